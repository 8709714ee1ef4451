/*
 * Mono aux output trimod: an aux send trimod that also carries an LCD label code and maps that
 * code to its display text.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.zeus.common.gui.panels.auxiliaries.AuxTrimodLabel;
import com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend.AuxSendTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;

import java.util.ResourceBundle;

public class AuxOutputTrimod extends AuxSendTrimod implements AuxTrimodLabel{

    static ResourceBundle res = ResourceBundle
                                   .getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    /**
     * Label code, where 1 selects the output label and any other value the direct label.
     */
    private int auxLcdLblVal = 1;

    public AuxOutputTrimod(BaseTrimodUI UI) {
        // Defaults to a range of 0 to 100, starting at 0.
        this(0, 0, 100, UI);
    }

    public AuxOutputTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI) {
        super(value, min, max, baseTrimodUI);
    }

    public int getAuxLcdLblVal() {
        return auxLcdLblVal;
    }

    public void setAuxLcdLblVal(int val) {
        int oldAuxLcdLblVal = getAuxLcdLblVal();
        auxLcdLblVal = val;
        // The property name is itself read from the bundle, so listeners must register under that
        // localised string.
        firePropertyChange(res.getString("auxLcdLblVal"), oldAuxLcdLblVal, auxLcdLblVal);
    }

    /**
     * Uses the argument, not the stored field: 1 gives the OP text and every other value gives the
     * DIR text.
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
