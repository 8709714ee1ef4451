/*
 * Shows an error dialogue for each failure event from any notifier it is registered with, using a
 * single instance that is created when the class loads.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Displays a dialogue box whenever a failure event is received.
 * It takes a generic error string and just displays it.
 */
public class FailureDlg
        implements EventListener {

    /**
     * Supplies the dialogue title from the GuiRes bundle, which is loaded once at class
     * initialisation.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    private static FailureDlg dialogue = new FailureDlg();

    /**
     * Private, so the static dialogue field is the only instance.
     */
    private FailureDlg() {

    }

    public static FailureDlg instance() {
        return dialogue;
    }

    public void addMsgNotifier(EventNotifier notifier) {
        notifier.addListener(this);
    }

    public void eventGenerated(EventType eventType, Object closure, Object source) {
        // Only FlashFileModel.FAILURE events are acted on, and their closure must be the message
        // String.
        if (eventType.equals(FlashFileModel.FAILURE)) {
            String errorMessage = (String) closure;
            displayMessage(errorMessage);
        }
    }

    private void displayMessage(String message) {
        // Uses the frame that MainFrame registers with ParentFrameHolder in its constructor as the
        // dialogue's parent.
        JOptionPane.showMessageDialog(
                ParentFrameHolder.instance().getMainFrame(),
                message,
                res.getString("Failure_Title"),
                JOptionPane.ERROR_MESSAGE);
    }

}
