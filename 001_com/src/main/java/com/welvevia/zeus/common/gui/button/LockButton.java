package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.zeus.common.model.ConsoleState;

/**
 * Option lock button: showButton tells it whether a press should lock (LOCK, unlock colour) or
 * unlock (UNLOCK, lock colour) the selected option; the owner reads that back with shouldLock.
 * Locking needs tech mode, so the button is disabled in user mode.
 */
public class LockButton extends PanelButton {
    private boolean lock = true;

    public LockButton() {
        showLabel();
    }

    public void showButton(boolean lock) {
        this.lock = lock;
        showLabel();
        // The enabled state is set only here, from the mode at the time of this call.
        setEnabled(!ConsoleState.getConsoleState().getTechModeModel().isUserMode());
    }

    public boolean shouldLock() {
        return lock;
    }

    private void showLabel() {
        // The name, when set, follows after a space: name "EQ" gives "LOCK EQ".
        String name = (getName() == null) ? "" : " " + getName();
        setText("<html><center>" + (lock ? "LOCK" : "UNLOCK") + name);
        // Offering LOCK means the option is unlocked, so the colour is the unlock one, and the
        // reverse.
        setDeselectedColour(lock ? DeskColours.UNLOCK : DeskColours.LOCK);
    }
}
