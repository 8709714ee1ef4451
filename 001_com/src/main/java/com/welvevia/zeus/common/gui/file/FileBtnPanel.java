package com.welvevia.zeus.common.gui.file;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.file.IniFileChooser;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.RestoreException;
import com.welvevia.zeus.common.model.SaveRestoreInterface;
import com.welvevia.zeus.common.model.State;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This class provides a panel containing save and load button for saving and
 * restoring configuration databases, it also implements EventListener to allow
 * updating of state of Send button (SendBtn class ).
 */
public class FileBtnPanel extends JPanel implements EventListener {

    private static final Logger logger = Logger.getLogger(FileBtnPanel.class);
    private SaveRestoreInterface saveRestoreModel;

    private SendBtn sendBtn = new SendBtn();
    private PushButton revertBtn = new PushButton();
    private PushButton saveBtn = new PushButton();
    private PushButton restoreBtn = new PushButton();

    private GridLayout gridLayout1 = new GridLayout();
    private IniFileChooser fileChooser;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * The chooser is created inside a try whose exceptions are swallowed, so if construction or
     * setting the default directory fails the panel is still built; fileChooser may then be null
     * and the save and open buttons would fail when pressed.
     */
    public FileBtnPanel(SaveRestoreInterface model, String fileExt) {
        saveRestoreModel = model;
        try {
            fileChooser = new IniFileChooser(fileExt);
            fileChooser.setCurrentDirectory(new File(model.getDefaultPath()));
        } catch (Exception ex) {
        }
        jbInit();
    }

    public FileBtnPanel(SaveRestoreInterface model) {
        this(model, "ini");
    }

    private void jbInit() {

        this.setLayout(gridBagLayout1);
        revertBtn.setText("<html><center>Open<p>Active Config</html>");
        revertBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                revertBtn_actionPerformed(e);
            }
        });
        sendBtn.setText("<html><center>Save to File<p>Load into Desk</html>");
        sendBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendBtn_actionPerformed(e);
            }
        });

        // Called before the button is added so its colour matches the model's changed state from
        // the start; later updates come through eventGenerated.
        checkState();

        saveBtn.setMinimumSize(new Dimension(60, 50));
        saveBtn.setPreferredSize(new Dimension(60, 50));
        saveBtn.setMaximumSize(new Dimension(60, 50));
        saveBtn.setText("<html><font face=\"Dialog\"><center>Save<br>To File </font></html>");
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveBtn_actionPerformed(e);
            }
        });
        restoreBtn.setText("<html><font face=\"Dialog\"><center>Open<br>File</font></html>");
        restoreBtn.setMinimumSize(new Dimension(60, 50));
        restoreBtn.setPreferredSize(new Dimension(60, 50));
        restoreBtn.setMaximumSize(new Dimension(60, 50));
        restoreBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                restoreBtn_actionPerformed(e);
            }
        });
        // Grid cells 0 to 3 in one row give the left-to-right order Save, Open, Open Active
        // Config, Send; each button after the first has a 5 pixel left inset.
        this.add(saveBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
        this.add(restoreBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 0), 0, 0));
        this.add(revertBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 0), 0, 0));
        this.add(sendBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 0), 0, 0));
    }

    /**
     * Check the state of the current model to determine the colour of the send
     * button. This sets to the boolean state of the model to make it obvious
     * that you *must* do something to change the state of the send button.
     */
    public void checkState() {
        // True turns the send button red, false green, so the colour always follows
        // hasStateChanged at the time of the call.
        sendBtn.setState(saveRestoreModel.hasStateChanged());
    }

    /**
     * Method that deals with the running of commands for when the "Save to File"
     * button is pressed. It saves the model to the current file, asking before
     * overwriting if something has been changed, and then "sends" the data to
     * the core
     *
     * @param e awt.ActionEvent
     */
    private void sendBtn_actionPerformed(ActionEvent e) {
        try {
            // An empty edited name blocks the save and send entirely and only shows the error
            // dialog.
            if (saveRestoreModel.getFilename().length() <= 0) {
                showEmptyNameDialog();
            } else {
                // When the model has changed, the overwrite question is asked first and a "no"
                // cancels both the save and the send; when unchanged it saves over the current
                // file without asking.
                if (saveRestoreModel.hasStateChanged()) {
                    if (canOverwrite(saveRestoreModel.getCurrentFile())) {
                        saveRestoreModel.save(saveRestoreModel.getCurrentFile());
                        doSend();
                    }
                } else {
                    saveRestoreModel.save(saveRestoreModel.getCurrentFile());
                    doSend();
                }
            }
        } catch (Exception ex) {
            // Any failure in save or send ends up here, so a send is never attempted after a save
            // that threw.
            logger.error("Cannot save ", ex);
            MsgOptionPane.showMessageDialog(ex.getMessage(), "Saving Error");
        }

    }

    /**
     * Calls the send and fires stateChanged(false) so that the send button's state
     * is correctly set
     */
    private void doSend() {
        // The send comes first and the changed flag is cleared after it, so if send throws the
        // button stays red.
        saveRestoreModel.send();
        saveRestoreModel.fireStateChanged(false);
    }

    /**
     * Loads up the current config: clears the changed state and asks the core
     * for its current settings.
     *
     * @param e awt.ActionEvent
     */
    private void revertBtn_actionPerformed(ActionEvent e) {
        // The changed flag is cleared before asking the core, which discards local edits from the
        // point of view of the send button.
        saveRestoreModel.fireStateChanged(false);
        saveRestoreModel.askCoreForSettings();

    }

    /**
     * Implemented Event Listeners method.  Receives events fired by the model class(s)
     * and will deal with it accordingly
     *
     * @param event       an event type as defined in com.welvevia.util.event.EventType,
     *                    the specific event that has been invoked within the model
     * @param closure     additional data for the event
     * @param source      the source of the event
     */
    public void eventGenerated(EventType event, Object closure, Object source) {
        // Only STATE_CHANGED matters here; every other event type is ignored.
        if (event.equals(State.STATE_CHANGED)) {
            checkState();
        }
    }

    /**
     * Checks whether the destination file would be overwritten and if so open a
     * dialog asking the user for permission to proceed
     *
     * @param file the file to overwrite.
     * @return true if the file doesn't exist or permission has been granted to
     *         overwrite the current file, false otherwise.
     */
    public boolean canOverwrite(File file) {
        // A file that does not exist needs no question and returns true; an existing one is kept
        // only on an explicit Yes, and closing the dialog counts as No.
        boolean canOverwrite = false;
        if (file.exists()) {
            int ans = JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame()
                    , file.getName() + " already exists, do you want to overwrite?", "Overwrite"
                    , JOptionPane.YES_NO_OPTION);
            canOverwrite = (ans == JOptionPane.YES_OPTION);
        } else
            canOverwrite = true;
        return canOverwrite;
    }

    /**
     * Method that deals with the running of commands for when the "Save" button
     * is pressed
     * - it checks whether the name entered is valid and if it is then it continues
     * further and allows the file name to be set
     * - JOptionPane message warning is displayed if something is going wrong
     *
     * @param e awt.ActionEvent
     */
    private void saveBtn_actionPerformed(ActionEvent e) {
        doSave();
    }

    /**
     * Shows the empty name dialog.
     */
    public void showEmptyNameDialog() {
        JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame()
                , "A name must be specified before saving", "Save"
                , JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Saves the item to a file unless the user cancels the save.
     *
     * @return true if the save is successful. <br/>false if the save fails or
     *         is cancelled.
     */
    public boolean doSave() {
        boolean success = false;
        // Same empty-name rule as the send button: nothing is chosen or saved and false is
        // returned.
        if (saveRestoreModel.getFilename().length() <= 0) {
            showEmptyNameDialog();
        } else {
            try {
                File file = selectFileToSave();
                if (file != null) {
                    saveRestoreModel.save(file);
                    success = true;
                }
            } catch (Exception ex) {
                success = false;
                JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(), ex.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
            }
        }
        return success;

    }


    /**
     * This method opens a file dialog requesting a filename and checks whether
     * the file exists and asks the user if the user wants to overwrite the file.
     *
     * @return the file the user wishes to save to, or null if cancelled.
     */
    private File selectFileToSave() {
        // The loop repeats the save dialog each time the user declines to overwrite, starting
        // again from the file they last picked; it ends on an accepted file or on cancel, which
        // returns null.
        boolean success = false;
        File file = saveRestoreModel.getCurrentFile();
        while (!success) {
            fileChooser.setSelectedFile(file);
            int ans = fileChooser.showSaveDialog(ParentFrameHolder.instance()
                    .getMainFrame());
            if (ans == IniFileChooser.APPROVE_OPTION) {
                // getSelectedFileWithExtension is used so the overwrite check looks at the name
                // that will actually be written.
                file = fileChooser.getSelectedFileWithExtension();
                success = canOverwrite(file);
            } else {   //else if cancel has been pressed or any transient effects... just do nothing
                success = true;
                file = null;
            }
        }

        return file;
    }

    /**
     * Method that deals with the running of commands for when the "Restore From
     * File" button is pressed
     * - it allows the user to select a file to load the model with the contents
     * contained in the file
     * - JOptionPane is shown if the restore fails
     *
     * @param e awt.ActionEvent
     */
    private void restoreBtn_actionPerformed(ActionEvent e) {
        int ans = fileChooser.showOpenDialog(ParentFrameHolder.instance()
                .getMainFrame());
        if (ans == IniFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFileWithExtension();
            try {
                // Only RestoreException is caught here; other runtime failures from restore pass
                // out of the handler.
                saveRestoreModel.restore(file);
            } catch (RestoreException ex) {
                JOptionPane.showMessageDialog(ParentFrameHolder.instance()
                        .getMainFrame(), ex.getMessage(), "Error Restoring"
                        , JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Class sets the colours of the send button, where red is on if the model
     * state has changed (i.e has actually changed) where green off if the model
     * state is unchanged (i.e has not changed)
     */
    private class SendBtn extends PushButton {

        private boolean state = false;

        /**
         * Keeps the button red after a press ends when there are unsaved changes, since the base
         * deselect would otherwise reset the background.
         */
        @Override
        protected void deselect() {
            super.deselect();
            if (state) {
                setBackground(DeskColours.RED_ON);
            }
        }

        public void setState(boolean state) {
            this.state = state;
            if (state) {
                this.setBackground(DeskColours.RED_ON);
            } else {
                this.setBackground(DeskColours.GREEN_OFF);
            }
        }
    }

}
