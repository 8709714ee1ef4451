/*
 * Read-only summary of a bell-type band that shows its gain and frequency, plus either the numeric
 * Q or a curve icon in qTF. redrawGraph refreshes these from an EqData snapshot and brings the
 * disabled state in line with it.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.system.kind.DeskType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class QSettingsPanel extends BaseSettingsPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private JLabel qTF = new JLabel();

    public QSettingsPanel(CoeffTypes coeff, GraphType graphType, EqModel eqModel, MouseListener panelListener) {
        super(coeff, graphType, eqModel, panelListener);
        jbInit();
    }

    private void jbInit() {
        // qTF sits at grid row 2 of the inherited settingsPanel and stays empty until redrawGraph
        // runs.
        settingsPanel.add(qTF,
                          new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    void redrawGraph(EqData eqData) {
        EqBand eqBand = eqData.getEqBand(getCoeff());

        gainTF.setText(getLevelDisplay(eqBand.getLevel()));
        freqTF.setText(getFreqDisplay(eqBand.getFreq()));

        // Alpha desks show text made from getQ followed by " Q". Other desks show option2 for a
        // bell and option1 otherwise, the reverse of the shelf panel's mapping.
        if (DeskType.isAlpha()) {
            qTF.setText(String.valueOf(eqBand.getQ()) + " Q");
        } else {
            if (eqData.isBell(getCoeff())) {
                qTF.setIcon(ImageMgr.getImageIcon(getCoeff().getOption2()));
            } else {
                qTF.setIcon(ImageMgr.getImageIcon(getCoeff().getOption1()));
            }
        }

        // setDisabled is called only when the flag actually changes.
        if (disable != eqData.isEQDisabled()) {
            setDisabled(eqData.isEQDisabled());
        }
    }
}
