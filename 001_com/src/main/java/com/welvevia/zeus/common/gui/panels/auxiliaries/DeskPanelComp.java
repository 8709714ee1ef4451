/*
 * Abstract Swing panel base that holds a trimod and two ids; subclasses define how a numeric value
 * updates the trimod's text and its value.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries;

import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;

import javax.swing.JPanel;

public abstract class DeskPanelComp extends JPanel {

   protected BaseTrimod baseTrimod;
   protected int deskCompId;
   protected int componentId;


    abstract public void updateTrimodText(double val);

    public abstract void updateTrimodVal(int trimodVal);

    public int getDeskCompId() {
        return deskCompId;
    }

    public int getComponentId() {
        return componentId;
    }
}
