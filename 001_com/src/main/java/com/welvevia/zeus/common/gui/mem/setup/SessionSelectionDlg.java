/*
 * Modal dialog in which the user picks a directory for a backup or a restore session. The mode
 * constructor relabels the action button and prompt for BACKUP or RESTORE and pre-fills the path.
 * Browse replaces the path with a directory chosen in MemFileDlg. Go validates the path through
 * checkPath, creating it if missing. Only when it passes is ok set true and the dialog hidden;
 * callers then read isOK and getSelectedPath.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SessionSelectionDlg extends JDialog {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    public static final int BACKUP = 0;
    public static final int RESTORE = 1;
    private JPanel pathPanel = new JPanel();
    private JLabel pathText = new JLabel();
    private JTextField pathSelect = new JTextField();
    private JButton goButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton browseButton = new JButton();
    private JPanel buttonPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private BorderLayout borderLayout2 = new BorderLayout();


    /**
     * Set only by the mode constructor; any value other than BACKUP or RESTORE leaves the default
     * "Go" and "Directory" texts from jbInit.
     */
    private int mode;
    private boolean ok = false;


    public SessionSelectionDlg(Frame parent) {
        super(parent, true);
        jbInit();
        setLocationRelativeTo(parent);
    }


    /**
     * Delegates with a null owner so jbInit runs first; the mode-specific texts below then
     * overwrite the generic ones jbInit set.
     */
    public SessionSelectionDlg(int mode, String path) {
        this((Frame) null);
        this.mode = mode;
        if (this.mode == BACKUP) {
            goButton.setText(res.getString("Backup"));
            pathText.setText(res.getString("Directory_to_backup"));
            pathSelect.setText(path);
        }
        else if (this.mode == RESTORE) {
            goButton.setText(res.getString("Restore"));
            pathText.setText(res.getString("Directory_to_restore"));
            pathSelect.setText(path);
        }
    }


    private void jbInit() {
        setTitle(res.getString("Select_session_path"));
        getContentPane().setLayout(borderLayout1);
        setSize(302, 148);

        setVisible(false);
        pathPanel.setLayout(gridBagLayout1);
        buttonPanel.setLayout(borderLayout2);
        goButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                goButton_actionPerformed(e);
            }
        }
        );
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        }
        );
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browseButton_actionPerformed(e);
            }
        }
        );
        getContentPane().add(pathPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        pathText.setText(res.getString("Directory"));
        pathPanel.add(pathText, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 10, 0, 0), 0, 0));
        pathText.setForeground(java.awt.Color.black);
        pathPanel.add(pathSelect, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 20, 10), 0, 0));
        pathPanel.add(browseButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        cancelButton.setText(res.getString("Cancel"));
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        browseButton.setText(res.getString("Browse_"));
        goButton.setText(res.getString("Go"));
        buttonPanel.add(goButton, BorderLayout.WEST);
        SymWindow symWindow = new SymWindow();
        this.addWindowListener(symWindow);
    }


    /**
     * Each show places the dialog at 50,50, overriding setLocationRelativeTo from the constructor.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }


    public boolean isOK() {
        return ok;
    }


    public String getSelectedPath() {
        return pathSelect.getText();
    }


    /**
     * Filters window-closed events to those whose source is this dialog before resetting the
     * result flag.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowClosed(WindowEvent event) {
            Object object = event.getSource();
            if (object == SessionSelectionDlg.this) {
                SessionSelectionDlg_windowClosed(event);
            }
        }
    }


    private void SessionSelectionDlg_windowClosed(WindowEvent event) {
        ok = false;
    }


    /**
     * On a failed check the dialog stays open with ok unchanged, since checkPath has already shown
     * the error.
     */
    private void goButton_actionPerformed(ActionEvent event) {
        if (checkPath()) {
            ok = true;
            setVisible(false);
        }
    }


    private void cancelButton_actionPerformed(ActionEvent event) {
        ok = false;
        setVisible(false);
    }


    /**
     * Checks in a fixed order, showing one error dialog for the first failure: missing directories
     * are created with mkdirs; then the path must be readable, then writable, then a directory.
     * For example, an existing read-only directory fails at the canWrite step with the "cannot
     * write" message. Returns true only when all checks pass.
     */
    private boolean checkPath() {
        boolean pathOK = false;

        String path = pathSelect.getText();
        // A trailing separator is appended before building the File; the text field itself is not
        // changed.
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }
        File f = new File(path);

        if (!f.exists()) {
            //try and create
            if (!f.mkdirs()) {
                //couldn't create
                JOptionPane.showMessageDialog(this, res.getString("Could_not_create"), res.getString("Disk_error"), JOptionPane.ERROR_MESSAGE);
                // Returns straight away, so no read, write or directory check runs on a path that
                // could not be created.
                return false;

            }
        }

        if (!f.canRead()) {
            JOptionPane.showMessageDialog(this, res.getString("Cannot_read_from_this"), res.getString("Disk_error"), JOptionPane.ERROR_MESSAGE);
        }
        else if (!f.canWrite()) {
            JOptionPane.showMessageDialog(this, res.getString("Cannot_write_to_this"), res.getString("Disk_error"), JOptionPane.ERROR_MESSAGE);
        }
        else if (!f.isDirectory()) {
            JOptionPane.showMessageDialog(this, res.getString("Directory_name_is_not"), res.getString("Directory_error"), JOptionPane.ERROR_MESSAGE);
        }
        else {
            pathOK = true;
        }

        return pathOK;
    }


    /**
     * A null result from MemFileDlg leaves the current text unchanged; the current text is passed
     * in as the starting directory.
     */
    private void browseButton_actionPerformed(ActionEvent event) {
        MemFileDlg dia = new MemFileDlg(pathSelect.getText());
        String newDir = new String("");
        newDir = dia.getDirectory(res.getString("Please_select_new"));
        if (newDir != null) {
            pathSelect.setText(newDir);
        }

    }
}
