/*
 * Declares an int LCD label value accessor pair and a value-to-text display method.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries;

public interface AuxTrimodLabel {

    public int getAuxLcdLblVal();

    public void setAuxLcdLblVal(int auxLcdLblVal);


    public String getAuxDisplay(int val);
}
