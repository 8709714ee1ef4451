package com.welvevia.zeus.common.gui;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.system.kind.AppType;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ExitDialog {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    public static final int EXIT = 0;
    public static final int CANCEL = 1;

    private ExitDialog() {
    }

    /*
    Display an exit / do not exit dialog
    returns EXIT (0) if "Exit" was chosen
    returns CANCEL (1) if "Do not Exit" was chosen
    otherwise returns JOptionPane.CLOSED_OPTION
     */
    public static int showExitDialog() {
        // The order of these options sets the return codes: index 0 is EXIT and index 1 is CANCEL.
        final Object[] options = {"Exit", "Do not Exit"};

        JOptionPane dialogPane =
                new JOptionPane
                        (getExitMsg(),
                         JOptionPane.QUESTION_MESSAGE,
                         JOptionPane.YES_NO_CANCEL_OPTION,
                         null,
                         options);

        JDialog reqDialog = dialogPane.createDialog(ParentFrameHolder.instance().getMainFrame(), "Exit");

        // This blocks until the modal dialog is dismissed, so getValue is read only after the user
        // has chosen.
        reqDialog.setVisible(true);

        Object selectedValue = dialogPane.getValue();
        return optionValue(options, selectedValue);
    }

    private static String getExitMsg() {
        String exitMsg = res.getString("Do_you_really_want_to");

        // The offline editor replaces the usual prompt with a reminder to back up, because unsaved
        // changes are lost.
        if (AppType.isOfflineEditor()) {
            exitMsg = "Remember to\n"
                    + "- backup Memories using MEM - SETUP page, \"Backup Memories \" button\n"
                    + "- save Options using OPT page, \"SAVE options to Disk and Flash\" button\n"
                    + "or latest changes will be lost.\n"
                    + "\n"
                    + "Do you stil want to EXIT";
        }

        return exitMsg;
    }

    /**
     * Maps the value selected in an option pane to the index of the matching option.
     *
     * @param dialogOptions options passed to the JOptionPane
     * @param value         value returned by dialogPane.getValue()
     * @return index of the selected option, or JOptionPane.CLOSED_OPTION if none matches
     */
    protected static int optionValue(Object[] dialogOptions, Object value) {
        // Null means the dialog was closed without choosing a button.
        if (value == null) {
            return JOptionPane.CLOSED_OPTION;
        }


        if (dialogOptions == null) {
            // With no custom options, JOptionPane gives back an Integer, which is passed through
            // unchanged.
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            }
            return JOptionPane.CLOSED_OPTION;
        }
        // Search the options array, looking for a match.
        int maxCounter = dialogOptions.length;
        for (int counter = 0; counter < maxCounter; counter++) {
            // The match uses equals, so equal option values always resolve to the first index.
            if (dialogOptions[counter].equals(value)) {
                return counter;
            }
        }
        return JOptionPane.CLOSED_OPTION;
    }
}
