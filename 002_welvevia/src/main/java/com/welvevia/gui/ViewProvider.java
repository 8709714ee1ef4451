/*
 * Factory for the window a Lockable view opens on the second screen.
 */
package com.welvevia.gui;

import javax.swing.JWindow;

public interface ViewProvider {
    public JWindow createNewView();
}
