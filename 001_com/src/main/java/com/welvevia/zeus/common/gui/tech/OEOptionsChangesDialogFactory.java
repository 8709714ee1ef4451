package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.OptionPaneUtils;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Creates a Dialog that pops up to check weather a user wants to save
 * xml data to desk/file and weather to write to file.
 */
public class OEOptionsChangesDialogFactory {

    public static final String SAVE = "<html><center>Save Options<p>To File<p><p></center></html>";
    /**
     * The closing html tag here lacks its final '>'.
     */
    public static final String SAVE_LOAD = "<html><center>Save Options<p>To File<p>Load To Desk</center></html";
    public static final String CANCEL = "<html><center><p><p>Do Not Save<p><p></center></html>";
    /**
     * Shared across calls, so getValue reports on the most recently created dialog only.
     */
    private static JOptionPane pane;

    /**
     * Hidden constructor.
     */
    private OEOptionsChangesDialogFactory() {

    }

    /**
     * Create the save bundle dialog. The message and title depend on whether
     * the bundle data is newer than the desk options.
     *
     * @param oeNewer Is the data in the bundle newer then the desk options.
     * @return The new save bundle dialog.
     */
    public static JDialog getOEOptionsChangedDialog(boolean oeNewer) {

        // A new pane each call replaces the one getValue reads from.
        pane  = new JOptionPane();
        Dimension buttonSize = new Dimension(45, 20);
        JButton saveButton = OptionPaneUtils.getButton (pane, SAVE, pane.getBackground(), buttonSize);
        JButton saveLoadButton = OptionPaneUtils.getButton(pane, SAVE_LOAD, DeskColours.RED_ON, buttonSize);
        JButton noSaveButton = OptionPaneUtils.getButton(pane, CANCEL, pane.getBackground(), buttonSize);
        // Called before the dialog exists, so the focus request may have no effect.
        noSaveButton.requestFocusInWindow();

        Object[] options = { saveButton, saveLoadButton, noSaveButton};

        pane.setOptions(options);
        pane.setMessageType(JOptionPane.QUESTION_MESSAGE);

        JDialog dialog = null;
        if(oeNewer) {
            pane.setMessage("The options in the bundle contain changes\n" +
                    "Saving the bundle options will replace the desk options\n"+
                    "Would you like to:");
            dialog = pane.createDialog(ParentFrameHolder.instance().getMainFrame(), "Bundle options");
        } else {
            pane.setMessage("The Desk options have changed since you created your bundle\n" +
                    "Saving the bundle options will replace the desk options\n"+
                    "Would you like to:");
            dialog = pane.createDialog(ParentFrameHolder.instance().getMainFrame(), "Desk options changed");
        }

        return dialog;
    }

    /**
     * Get the users selection. This is only done if the dialog was shown.
     * @return The users choice.
     */
    public static String getValue() {
        return (String)pane.getValue();
    }
}
