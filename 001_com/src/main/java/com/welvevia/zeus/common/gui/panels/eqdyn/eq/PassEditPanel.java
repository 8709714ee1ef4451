/*
 * Edit panel for a shelf-type equaliser band that adds shelf and bell buttons to the inherited
 * frequency and level spinners and tracks which curve type is chosen. setEqData loads a band and
 * its curve flags into the spinners and buttons. The button handlers change curveType and call
 * valuesChanged. getEqBand and getCurveType read the edited state back.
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
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class PassEditPanel extends BaseEditPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private JPanel btnPanel = new JPanel();
    private GridLayout gridLayout = new GridLayout();
    private PushButton shelf = new PushButton();
    private EditBtn bell = new EditBtn();
    private PushButton filter = new PushButton();

    /**
     * Curve type reported by getCurveType; setEqData sets it, and the shelf and bell handlers
     * change it.
     */
    private CurveTypes curveType = CurveTypes.SHELF;

    public PassEditPanel(CoeffTypes coeff, GraphType graphType){
        super(coeff, graphType);

        bell.setIcon(ImageMgr.getImageIcon(coeff.getOption1()));
        shelf.setIcon(ImageMgr.getImageIcon(coeff.getOption2()));

        // Button order depends on the band and the desk type. For LF an alpha desk shows shelf
        // then bell and other desks show bell then shelf; every other band uses the reverse order.
        if(coeff == CoeffTypes.LF){
            if(DeskType.isAlpha()){
                btnPanel.add(shelf, null);
                btnPanel.add(bell, null);
            } else {
                btnPanel.add(bell, null);
                btnPanel.add(shelf, null);
            }
            filter.setIcon(ImageMgr.getImageIcon("lfShelf"));
        } else {
            if(DeskType.isAlpha()){
                btnPanel.add(bell, null);
                btnPanel.add(shelf, null);
            } else {
                btnPanel.add(shelf, null);
                btnPanel.add(bell, null);
            }
            filter.setIcon(ImageMgr.getImageIcon("hfShelf"));
        }
        jbInit();
    }

            
    protected void jbInit() {
        // The base layout is built first; btnPanel then goes in at grid row 4, stretched
        // horizontally.
        super.jbInit();

        btnPanel.setLayout(gridLayout);
        gridLayout.setRows(1);
        gridLayout.setHgap(5);
        gridLayout.setVgap(5);

        shelf.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shelf_actionPerformed(e);
            }
        });
        bell.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                bell_actionPerformed(e);
            }
        });

        add(btnPanel,
            new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 5, 10, 5), 0, 0));
    }

    protected void disableComponents(boolean disable) {
        bell.setEnabled(!disabled);
        shelf.setEnabled(!disabled);
        filter.setEnabled(!disabled);
    }

    public void setEqData(final EqData eqData) {
        EqBand eqBand = eqData.getEqBand(getCoeff());
        freqSpinner.setSpinValue(new Integer(eqBand.getFreqIndex()));
        levelSpinner.setSpinValue(eqBand.getLevel());
        boolean bellSelected = eqData.isBell(getCoeff());
        boolean filterSelected = eqData.isFilter(getCoeff());
        // Exactly one button ends up selected: filter wins, then bell, otherwise shelf. For
        // example, bell true and filter false selects only bell.
        bell.setSelected(bellSelected && !filterSelected);
        shelf.setSelected(!bellSelected && !filterSelected);
        filter.setSelected(filterSelected);

        setDisabled(eqData.isEQDisabled());
        // Runs after setDisabled, so on an enabled panel the level spinner is switched off while a
        // filter is selected.
        if (!disabled) {
            levelSpinner.setEnabled(!filterSelected);
        }

        // The bell flag is tested before the filter flag, so when both are set curveType becomes
        // WIDE_BELL.
        if (bellSelected) {
            curveType = CurveTypes.WIDE_BELL;
        } else if (filterSelected) {
            curveType = CurveTypes.FILTER;
        } else {
            curveType = CurveTypes.SHELF;
        }
    }


    public EqBand getEqBand() {
        EqBand eqBand = new EqBand();
        // Each call builds a new band from the spinner values, with the Q argument fixed at 1.0.
        eqBand.setValues(levelSpinner.getSpinValue(), freqSpinner.getSpinValue(), freqSpinner.getFreqIndex(), 1.0);
        return eqBand;
    }

    public CurveTypes getCurveType() {
        return curveType;
    }

    private void shelf_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.SHELF;
        // Deselecting the other buttons leaves shelf as the only selected curve before
        // valuesChanged is called.
        bell.setSelected(false);
        filter.setSelected(false);
        valuesChanged();
    }

    private void bell_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.WIDE_BELL;
        shelf.setSelected(false);
        valuesChanged();
    }

    private void filter_actionPerformed(ActionEvent e) {
        curveType = CurveTypes.FILTER;
        bell.setSelected(false);
        shelf.setSelected(false);
        filter.setSelected(false);
        valuesChanged();
    }

    /**
     * A press remembers whether the button was already selected and, if it is enabled, shows it
     * selected. The release clears it again only when it was not selected before the press, so an
     * already selected button stays selected.
     */
    private static final class EditBtn extends PushButton {
        private boolean state = false;

        protected void PushButton_mousePressed(MouseEvent event) {
            state = isSelected();
            if(isEnabled()){
                setSelected(true);
            }
        }

        protected void PushButton_mouseReleased(MouseEvent event) {
            if (!state) {
                setSelected(false);
            }
        }
    }
}
