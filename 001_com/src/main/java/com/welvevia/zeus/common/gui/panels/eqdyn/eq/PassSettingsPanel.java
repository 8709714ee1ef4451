/*
 * Read-only summary of a shelf-type band that shows its gain and frequency as text and its curve
 * shape as an icon in descLabel. redrawGraph refreshes all of these from an EqData snapshot and
 * brings the disabled state in line with that snapshot.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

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

public class PassSettingsPanel extends BaseSettingsPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private JLabel descLabel = new JLabel();

    public PassSettingsPanel(CoeffTypes coeff, GraphType graphType, EqModel eqModel, MouseListener panelListener) {
        super(coeff, graphType, eqModel, panelListener);
        jbInit();
    }

    private void jbInit() {
        // The option1 icon stays in place until the first redrawGraph picks the icon from the
        // band's data.
        descLabel.setIcon(ImageMgr.getImageIcon(getCoeff().getOption1()));
        settingsPanel.add(descLabel,
                          new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    void redrawGraph(EqData eqData) {
        EqBand eqBand = eqData.getEqBand(getCoeff());
        gainTF.setText(getLevelDisplay(eqBand.getLevel()));
        freqTF.setText(getFreqDisplay(eqBand.getFreq()));
        // A bell shows option1 and anything else shows option2. A filter then replaces either one
        // with the LF or HF shelf image, chosen by the band.
        if (eqData.isBell(getCoeff())) {
            descLabel.setIcon(ImageMgr.getImageIcon(getCoeff().getOption1()));
        } else {
            descLabel.setIcon(ImageMgr.getImageIcon(getCoeff().getOption2()));
        }
        if (eqData.isFilter(getCoeff())) {
            if (getCoeff() == CoeffTypes.LF) {
                descLabel.setIcon(ImageMgr.getImageIcon("lfShelf"));
            } else {
                descLabel.setIcon(ImageMgr.getImageIcon("hfShelf"));
            }
        }

        // setDisabled is called only when the inherited disable flag differs from the data, so an
        // unchanged state is not reapplied.
        if (disable != eqData.isEQDisabled()) {
            setDisabled(eqData.isEQDisabled());
        }
    }
}
