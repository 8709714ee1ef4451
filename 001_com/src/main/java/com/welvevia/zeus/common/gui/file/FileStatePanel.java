package com.welvevia.zeus.common.gui.file;

import com.welvevia.util.event.EventListener;
import com.welvevia.zeus.common.model.SaveRestoreInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * File state strip of a config page: the edited and active config names beside the save, open and
 * send buttons, whose send button shows whether the edited config is saved and sent.
 */
public class FileStatePanel extends JPanel {

    private LabelPanel labelPanel;
    private FileBtnPanel fileBtnPanel;

    /**
     * @param model         the config model whose file state is shown
     * @param configEdited  label of the config being viewed/edited
     * @param consoleConfig label of the config active on the console
     */
    public FileStatePanel(SaveRestoreInterface model, String configEdited, String consoleConfig) {
        labelPanel = new LabelPanel(model, configEdited, consoleConfig);
        fileBtnPanel = new FileBtnPanel(model);
        setLayout(new GridBagLayout());
        // The names take the spare width (weightx 1); the buttons keep their own.
        add(labelPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        add(fileBtnPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
    }

    /**
     * Brings the names and the send button up to date with the model.
     */
    public void checkState() {
        // Names first, then the send button.
        labelPanel.updateConfigNames();
        fileBtnPanel.checkState();
    }

    /**
     * The listener the owner adds to the model: it follows the model's changed state.
     */
    public EventListener getListener() {
        // This panel does not add it to the model; the owner adds and removes it.
        return fileBtnPanel;
    }
}
