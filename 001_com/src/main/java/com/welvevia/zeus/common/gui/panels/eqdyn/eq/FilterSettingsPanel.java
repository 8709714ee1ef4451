/*
 * Read-only display of a filter band's settings. redrawGraph sets the frequency text to FLAT when
 * the model marks this HF or LF filter flat, and to the formatted band frequency otherwise. It
 * also picks the notch label icon from the notch flag and syncs the disabled state. The gain field
 * is hidden, since a filter band shows no gain.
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

import javax.swing.JLabel;

public class FilterSettingsPanel extends BaseSettingsPanel {
    public static final String FLAT = "FLAT";
    private JLabel notch = new JLabel();

    public FilterSettingsPanel(CoeffTypes coeff, GraphType graphType, EqModel eqModel, MouseListener panelListener){
        super(coeff, graphType, eqModel, panelListener);
        jbInit();
    }

    private void jbInit() {
        notch.setIcon(null);
        settingsPanel.add(notch, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        gainTF.setVisible(false);
    }

    @Override
    void redrawGraph(EqData eqData) {
        setFilterValue(eqData);

        // A notched band shows the coefficient's option1 icon, and a band without a notch shows
        // option2.
        if(eqData.isNotch(getCoeff() )){
            notch.setIcon(ImageMgr.getImageIcon(getCoeff().getOption1()));
        }else{
            notch.setIcon(ImageMgr.getImageIcon(getCoeff().getOption2()));
        }

        // setDisabled is called only when the model's filter-disabled flag differs from the
        // current state.
        if(disable != eqData.isFilterDisabled()){
            this.setDisabled(eqData.isFilterDisabled());
        }
    }


    private void setFilterValue(EqData eqData) {

        // get the eq band
        EqBand eqBand = eqData.getEqBand(getCoeff());

        // set freq text
        if( getCoeff()  == CoeffTypes.LF_FILTER && eqData.isLFfilterFlat()) {
            freqTF.setText( FLAT );
        } else if(getCoeff() == CoeffTypes.HF_FILTER && eqData.isHFfilterFlat()){
            freqTF.setText(FLAT);
        } else {
            freqTF.setText( getFreqDisplay(eqBand.getFreq()) );
        }

    }


}
