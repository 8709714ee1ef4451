package com.welvevia.zeus.common.gui.file;

import com.welvevia.gui.editors.FilenameEditor;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.SaveRestoreInterface;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides a panel containing labels and text fields for edit configuration
 * database name(s) and it also listens to the model for name changes, updating
 * the name(s) respectively throughout the system and maintaining consistency.
 */
public class LabelPanel extends JPanel {

    /**
     * Events are compared by reference, so the model must fire these exact constants; file events
     * refresh only the edited name, core events refresh both fields.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == SaveRestoreInterface.FILE_LOADED
                    || event == SaveRestoreInterface.FILE_SAVED
                    || event == SaveRestoreInterface.EDIT_FILENAME_CHANGE) {
                fileNameChanged();
            } else if (event == SaveRestoreInterface.CORE_CHANGED) {
                // The closure for CORE_CHANGED is taken to be the core's config name and is cast
                // straight to String.
                coreSettingsChanged((String) closure);
            } else if (event == SaveRestoreInterface.RCVD_CORE_SETTINGS
                    || event == SaveRestoreInterface.SETTINGS_SENT) {
                coreSettingsLoaded();
            }
        }
    };

    private SaveRestoreInterface model;

    private JLabel editedConfigLabel = new JLabel();
    private FilenameEditor editedNameTF = new FilenameEditor(32);
    private JLabel currentConfigLabel = new JLabel();
    private JTextField configLoadedTF = new JTextField();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();


    public LabelPanel(SaveRestoreInterface model, String configEdited, String consoleEdit) {
        this.model = model;
        // The listener is registered for the life of the model and never removed by this panel.
        model.addListener(modelListener);
        editedConfigLabel.setText(configEdited);
        currentConfigLabel.setText(consoleEdit);
        jbInit();
    }

    private void jbInit() {
        editedConfigLabel.setFont(new Font("Dialog", 1, 12));
        editedNameTF.setToolTipText("");
        editedNameTF.setColumns(40);
        configLoadedTF.setOpaque(false);
        configLoadedTF.setColumns(40);
        editedNameTF.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                editedNameTF_keyReleased(e);
            }
        });
        this.setLayout(gridBagLayout2);
        currentConfigLabel.setFont(new Font("Dialog", 1, 12));
        this.add(currentConfigLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        this.add(configLoadedTF, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(editedConfigLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        this.add(editedNameTF, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        // The loaded-config field is display only; only the edited name can be typed into.
        configLoadedTF.setEditable(false);
        updateConfigNames();
    }

    /**
     * update the configuration name(s)
     */
    public void updateConfigNames() {
        // Guards the first fill during construction; the event handlers assume a model is present.
        if (model != null) {
            editedNameTF.setText(model.getFilename());
            configLoadedTF.setText(model.getCoreName());
        }
    }

    /**
     * Method that deals with the running of commands for changing file name
     * when a key is released within the edited name text field
     * - if a key is released then the model gets updated with the name that is
     * currently set
     *
     * @param e awt.KeyEvent
     */
    private void editedNameTF_keyReleased(KeyEvent e) {
        // Every key release pushes the whole field text into the model, so the model name tracks
        // the field on each keystroke, including non-printing keys.
        model.setCurrentName(editedNameTF.getText());
    }

    /**
     * fileNameChanges handles the behaviour of when fileName have changed.
     */
    private void fileNameChanged() {
        editedNameTF.setText(model.getFilename());
    }

    /**
     * coreSettingsLoaded handles the behaviour of when the coreSettings have
     * been loaded.
     */
    private void coreSettingsLoaded() {
        // After settings are received or sent, both fields show the model's file name, marking the
        // edited config and the core config as the same.
        configLoadedTF.setText(model.getFilename());
        editedNameTF.setText(model.getFilename());
    }

    /**
     * coreSettingsChanged handles the behaviour of when the coreSettings have
     * changed.
     *
     * @param coreName the name of the config now loaded in the core
     */
    private void coreSettingsChanged(String coreName) {
        configLoadedTF.setText(coreName);
        editedNameTF.setText(model.getFilename());
    }
}
