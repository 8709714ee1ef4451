/*
 * Contract for components whose active state can be switched on and off.
 */
package com.welvevia.gui;

public interface Activateable {
    public void activate();

    public void deactivate();
}
