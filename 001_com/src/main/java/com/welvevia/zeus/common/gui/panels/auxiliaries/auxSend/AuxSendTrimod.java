/*
 * An editable trimod that also carries an aux number; setting that number fires a property change
 * under the name in the panel resource bundle's auxNumber entry.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxSend;

import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;

import java.util.ResourceBundle;

public class AuxSendTrimod extends EditableTrimod {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    protected int auxNumber = 0;

    public AuxSendTrimod(BaseTrimodUI baseTrimodUI){
        // Starts at value 0 within a 0 to 100 range.
        this(0, 0, 100, baseTrimodUI);
    }

    public AuxSendTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI){
        super(value, min, max, baseTrimodUI);
    }

    /**
     * Returns the number of the aux
     * @return aux number
     */
    public int getAuxNumber() {
        return auxNumber;
    }

    /**
     * Sets the aux number
     * @param val aux number
     */
    public void setAuxNumber(int val) {
        // The old number is read before assignment so listeners get both the old and new values.
        int oldAuxLcdLblVal = this.getAuxNumber();
        this.auxNumber = val;
        firePropertyChange(res.getString("auxNumber"), oldAuxLcdLblVal, this.auxNumber);
    }
}
