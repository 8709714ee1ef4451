/*
 * Contract for views that can move into a separate lock window and be deactivated.
 */
package com.welvevia.gui;

public interface Lockable {
    boolean isLockable();

    ViewProvider getViewProvider();

    void modelDeactivate();
}
