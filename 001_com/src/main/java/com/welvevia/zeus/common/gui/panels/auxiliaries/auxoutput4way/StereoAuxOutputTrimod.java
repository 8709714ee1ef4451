/*
 * Stereo counterpart of AuxOutputTrimod: an editable trimod that carries an LCD label code, with
 * the same label mapping and the same change event.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.zeus.common.gui.panels.auxiliaries.AuxTrimodLabel;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;

import java.util.ResourceBundle;

public class StereoAuxOutputTrimod extends EditableTrimod implements AuxTrimodLabel {
    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    /**
     * Starts at 1, which getAuxDisplay maps to the OP label.
     */
    private int auxLcdLblVal = 1;
    public StereoAuxOutputTrimod( BaseTrimodUI baseTrimodUI) {
        // Defaults to a range of 0 to 100, starting at 0.
        this(0,0,100, baseTrimodUI);
    }

    public StereoAuxOutputTrimod(int value, int min, int max,  BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);
    }

    public int getAuxLcdLblVal() {
        return auxLcdLblVal;
    }

    public void setAuxLcdLblVal(int val) {
        int oldAuxLcdLblVal = getAuxLcdLblVal();
        auxLcdLblVal = val;
        // Fires under a property name read from the bundle, so listeners must use that localised
        // key.
        firePropertyChange(res.getString("auxLcdLblVal"), oldAuxLcdLblVal, auxLcdLblVal);
    }

    /**
     * Ignores the stored field: 1 maps to OP and any other value to DIR.
     */
    public String getAuxDisplay(int auxLcdLblVal) {
        String lcdLbl = "";
        switch (auxLcdLblVal) {
            case 1  :
            {
                lcdLbl = res.getString("OP");
                break;
            }
            default : {
                lcdLbl = res.getString("DIR");
                break;
            }
        }

        return lcdLbl;
    }

}
