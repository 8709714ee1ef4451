/*
 * Edit panel for a bell-type equaliser band that works in one of two modes, chosen by
 * DeskType.isAlpha. On an alpha desk a Q spinner is added and its value is written into the band.
 * On other desks, wide and narrow bell buttons choose the curve type and Q is fixed at 1.0.
 * setEqData loads a band into the controls, and edits reach valuesChanged or the inherited
 * spinListener. getEqBand and getCurveType read the result.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.button.PushButton;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CurveTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class QEditPanel extends BaseEditPanel {
    private JPanel btnPanel = new JPanel();
    private GridLayout gridLayout = new GridLayout();
    private PushButton narrowBell = new PushButton();
    private PushButton wideBell = new PushButton();

    /**
     * Stays BELL on an alpha desk, because only the non-alpha path changes it.
     */
    private CurveTypes curveType = CurveTypes.BELL;

    private QSpinner qSpinner = new QSpinner();

    public QEditPanel(CoeffTypes coeff, GraphType graphType) {
        super(coeff, graphType);
        // Hooks the Q spinner to the inherited spinListener before jbInit places it.
        qSpinner.addListener(spinListener);
        jbInit();
    }

    protected void jbInit() {
        super.jbInit();

        // Non-alpha desks get the wide and narrow bell buttons at grid row 4 and start as
        // WIDE_BELL. Alpha desks get only the Q spinner, at grid row 1.
        if (!DeskType.isAlpha()) {
            btnPanel.setLayout(gridLayout);
            gridLayout.setRows(1);
            gridLayout.setHgap(5);
            gridLayout.setVgap(5);

            curveType = CurveTypes.WIDE_BELL;
            btnPanel.add(wideBell, null);
            btnPanel.add(narrowBell, null);

            wideBell.setIcon(ImageMgr.getImageIcon(getCoeff().getOption1()));
            narrowBell.setIcon(ImageMgr.getImageIcon(getCoeff().getOption2()));

            wideBell.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    wideBell_actionPerformed(e);
                }
            });
            narrowBell.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    narrowBell_actionPerformed(e);
                }
            });

            add(btnPanel,
                       new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                              GridBagConstraints.HORIZONTAL, new Insets(0, 2, 10, 0), 0, 0));
        } else {
            add(qSpinner,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                       new Insets(0, 2, 10, 0), 0, 0));
        }
    }

    public void setEqData(final EqData eqData) {
        EqBand eqBand = eqData.getEqBand(getCoeff());
        freqSpinner.setSpinValue(new Integer(eqBand.getFreqIndex()));
        levelSpinner.setSpinValue(eqBand.getLevel());

        if (DeskType.isAlpha()) {
            // On an alpha desk the curve buttons are never shown, so only the Q value is loaded.
            qSpinner.setSpinValue(eqBand.getQ());
        } else {
            boolean narrowBellSelected = eqData.isNarrowBell(getCoeff());
            boolean wideBellSelected = eqData.isWideBell(getCoeff());
            // Narrow is checked first, so it wins when both flags are set. If neither flag is set,
            // curveType keeps its previous value while both buttons are cleared.
            if (narrowBellSelected) {
                curveType = CurveTypes.NARROW_BELL;
            } else if (wideBellSelected) {
                curveType = CurveTypes.WIDE_BELL;
            }
            wideBell.setSelected(wideBellSelected);
            narrowBell.setSelected(narrowBellSelected);
        }
        setDisabled(eqData.isEQDisabled());
    }

    protected void disableComponents(boolean disable) {
        qSpinner.setEnabled(!disabled);
        wideBell.setEnabled(!disable);
        narrowBell.setEnabled(!disable);
    }

    public EqBand getEqBand() {
        EqBand eqBand = new EqBand();
        // Only the alpha path sends the Q spinner value; the button mode always sends 1.0.
        if (DeskType.isAlpha()) {
            eqBand.setValues(levelSpinner.getSpinValue(), freqSpinner.getSpinValue(), freqSpinner.getFreqIndex(),
                             qSpinner.getSpinValue());
        } else {
            eqBand.setValues(levelSpinner.getSpinValue(), freqSpinner.getSpinValue(), freqSpinner.getFreqIndex(), 1.0);
        }
        return eqBand;
    }

    public CurveTypes getCurveType() {
        return curveType;
    }

    private void narrowBell_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.NARROW_BELL;
        // Clearing the other button leaves one bell width selected before valuesChanged runs.
        wideBell.setSelected(false);
        valuesChanged();
    }

    private void wideBell_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.WIDE_BELL;
        narrowBell.setSelected(false);
        valuesChanged();
    }
}
