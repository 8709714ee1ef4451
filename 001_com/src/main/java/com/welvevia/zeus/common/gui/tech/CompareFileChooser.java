/*
 * Shows a modal dialog with two file name rows, each a text field plus a browse button, and OK and
 * Cancel buttons. Because the dialog is modal, showing it blocks until OK or Cancel hides it. ok
 * is cleared on each show and set only when OK finds both names to be existing files, so after the
 * show returns a caller reads isOK() and then getFile1 and getFile2. One file chooser serves both
 * rows and keeps the given starting directory and extension filter.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Modal dialog choosing the two files to compare, each picked with a file chooser that starts in
 * the given directory and offers the given extensions. After it closes, callers check isOK()
 * before reading the files.
 */
public class CompareFileChooser extends JDialog {
    /**
     * The dialog's messages and labels come from the Res bundle in this package, which is loaded
     * once for all instances.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");

    private JFileChooser fileChooser;
    private JTextField file1TF = new JTextField(30);
    private JTextField file2TF = new JTextField(30);
    private JLabel infoLabel = new JLabel(res.getString("Select_files_to"));
    private boolean ok = false;

    public CompareFileChooser(String path, Set extensions) {
        super(ParentFrameHolder.instance().getMainFrame(), res.getString("Select_Files_To"), true);
        fileChooser = new JFileChooser(path);
        // An empty set leaves the chooser's default all-files filter in place, because
        // FileNameExtensionFilter rejects an empty extension list. Otherwise the filter's
        // description is the set's text, such as "[txt, csv]".
        if (!extensions.isEmpty()) {
            fileChooser.setFileFilter(new FileNameExtensionFilter(extensions.toString(),
                    (String[]) extensions.toArray(new String[extensions.size()])));
        }
        JPanel mainPanel = new JPanel(new GridBagLayout());
        addFileRow(mainPanel, 0, file1TF);
        addFileRow(mainPanel, 1, file2TF);
        JButton okBtn = new JButton(res.getString("OK"));
        JButton cancelBtn = new JButton(res.getString("Cancel"));
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = false;
                setVisible(false);
            }
        });
        mainPanel.add(infoLabel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        getContentPane().add(mainPanel);
        // Pressing Enter in the dialog runs the same check as clicking OK.
        getRootPane().setDefaultButton(okBtn);
        pack();
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void addFileRow(JPanel panel, int row, final JTextField fileTF) {
        JButton browseBtn = new JButton("...");
        browseBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The path is written only when the user approves, so cancelling the chooser keeps
                // whatever the field held.
                if (fileChooser.showOpenDialog(CompareFileChooser.this) == JFileChooser.APPROVE_OPTION) {
                    fileTF.setText(fileChooser.getSelectedFile().getPath());
                }
            }
        });
        panel.add(new JLabel(res.getString("File_Name_")), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(fileTF, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(browseBtn, new GridBagConstraints(2, row, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
    }

    /**
     * Closes only when both names are readable files.
     */
    private void okBtn_actionPerformed() {
        // Both files are built from the field text on every check. An empty field gives a File
        // that is not a file, so the dialog stays open and the info label turns red.
        if (getFile1().isFile() && getFile2().isFile()) {
            ok = true;
            setVisible(false);
        } else {
            infoLabel.setForeground(Color.red);
        }
    }

    /**
     * Each show starts with no result.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            ok = false;
        }
        // ok is cleared before the modal show blocks, so a result set while the dialog is open is
        // still there when the show returns.
        super.setVisible(visible);
    }

    public boolean isOK() {
        return ok;
    }

    public File getFile1() {
        return new File(file1TF.getText());
    }

    public File getFile2() {
        return new File(file2TF.getText());
    }
}
