/*
 * Edit panel for a filter band that offers a frequency spinner and a notch toggle button in place
 * of the level spinner. setEqData copies the band's frequency index, flat state, notch flag and
 * filter-disabled state from the model into the controls. Pressing the button flips curveType and
 * reports the change through valuesChanged. getEqBand and getCurveType then give back the edited
 * frequency and curve.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.button.PushButton;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CurveTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FilterEditPanel extends BaseEditPanel {

    private PushButton  notch = new PushButton();
    private CurveTypes curveType = CurveTypes.NO_NOTCH;


    public FilterEditPanel(CoeffTypes coeff, GraphType graphType){

        super(coeff, graphType);
        jbInit();
    }

    /**
     * The button always takes HF_FILTER's option1 icon whatever this panel's coefficient is; it
     * sits in grid row 4.
     */
    @Override
    protected void jbInit() {
        super.jbInit();
        notch.setIcon(ImageMgr.getImageIcon(CoeffTypes.HF_FILTER.getOption1()));

        notch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                notch_actionPerformed(e);
            }
        });
        levelSpinner.setVisible(false);
        add(notch, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 5), 0, 0));

    }

    @Override
    public void setEqData(EqData eqData) {
        // The flat state decides whether the spinner shows FLAT or the frequency for this index.
        EqBand eqBand = eqData.getEqBand(getCoeff());
        freqSpinner.setSpinValue(eqBand.getFreqIndex(), isFlat(eqData));

        // The model's notch flag sets both the stored curve type and the button state, so a later
        // toggle starts from the model's value.
        if(eqData.isNotch(this.getCoeff())){
            curveType = CurveTypes.NOTCH;
            notch.setSelected(true);
        }else{
            curveType = CurveTypes.NO_NOTCH;
            notch.setSelected(false);
        }

        this.setDisabled(eqData.isFilterDisabled());
    }

    @Override
    protected void disableComponents(boolean disable) {
        notch.setEnabled(!disable);
    }


    @Override
    public EqBand getEqBand() {
        // Only the frequency is filled in; other band fields stay at whatever a new EqBand holds.
        EqBand eqBand = new EqBand();

        eqBand.setFreq(freqSpinner.getSpinValue(), freqSpinner.getFreqIndex());
        return eqBand;
    }

    @Override
    public CurveTypes getCurveType() {
        return curveType;
    }

    /**
     * Toggles between NOTCH and NO_NOTCH from the stored value rather than reading the button's
     * state.
     */
    private void notch_actionPerformed(ActionEvent e) {
        if(curveType == CurveTypes.NOTCH){
            curveType = CurveTypes.NO_NOTCH;
        }else{
            curveType = CurveTypes.NOTCH;
        }
        valuesChanged();
    }

    public FreqSpinner getFreqSpinner() {
        return freqSpinner;
    }

    /**
     * Only the HF and LF filter coefficients can be flat; any other coefficient returns false.
     */
    public boolean isFlat(EqData eqData){
        boolean isFlat = false;

        if(getCoeff() == CoeffTypes.HF_FILTER){
            isFlat = eqData.isHFfilterFlat();
        }else if(getCoeff() == CoeffTypes.LF_FILTER){
            isFlat = eqData.isLFfilterFlat();
        }
        return isFlat;
    }

}
