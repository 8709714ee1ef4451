/*
 * Builds a single row of four push buttons: backup, restore, clear stack and set scene, in that
 * order, with captions read from the MemRes bundle. The panel holds no logic of its own. Callers
 * attach ActionListeners to each button through the addActionListenerTo methods, and they can
 * enable or disable the backup and restore pair together.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.button.MemPushButton;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class StackManagement extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    private MemPushButton restoreSessionBtn = new MemPushButton();
    private MemPushButton clearStackBtn = new MemPushButton();
    private MemPushButton backupSessionBtn = new MemPushButton();
    private MemPushButton setSceneBtn = new MemPushButton();

    private GridLayout gridLayout1 = new GridLayout();

    public StackManagement() {
        super();
        jbInit();
    }

    private void jbInit() {
        restoreSessionBtn.setMinimumSize(new Dimension(60, 45));
        restoreSessionBtn.setText(res.getString("_html_Restore_br1"));
        clearStackBtn.setText(res.getString("_html_Clear_br_Stack"));
        backupSessionBtn.setText(res.getString("_html_Backup_br1"));
        setSceneBtn.setText(res.getString("_html_Set_br_Scene"));
        this.setLayout(gridLayout1);
        // GridLayout keeps its default of one row, which takes precedence over the column count,
        // so the four buttons sit side by side with 10-pixel gaps.
        gridLayout1.setColumns(4);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(10);
        this.add(backupSessionBtn, null);
        this.add(restoreSessionBtn, null);
        this.add(clearStackBtn, null);
        this.add(setSceneBtn, null);
    }

    public void addActionListenerToRestoreSession(ActionListener l) {
        restoreSessionBtn.addActionListener(l);
    }

    public void addActionListenerToBackupSession(ActionListener l) {
        backupSessionBtn.addActionListener(l);
    }

    public void addActionListenerToSetScene(ActionListener l) {
        setSceneBtn.addActionListener(l);
    }

    public void addActionListenerToClearStack(ActionListener l) {
        clearStackBtn.addActionListener(l);
    }

    /**
     * Clear stack and set scene keep their state.
     */
    public void setBRButtonsEnabled(boolean enabled) {
        backupSessionBtn.setEnabled(enabled);
        restoreSessionBtn.setEnabled(enabled);
    }

}
