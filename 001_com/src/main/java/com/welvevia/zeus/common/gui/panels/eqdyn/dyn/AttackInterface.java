/*
 * Common calls EditCompPanel makes on its attack-time control, whatever the desk type.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

public interface AttackInterface
{
    public void setSpinValue(Object value);

    public int getTimeIndex();

    public void setEnabled(boolean display);
}
