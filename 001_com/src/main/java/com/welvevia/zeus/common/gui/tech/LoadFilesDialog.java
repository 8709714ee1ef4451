/*
 * Builds a modal file picker in its constructor. It lists the regular files in bundleDir whose
 * names end with the type's extension, sorts them and preselects them all. The caller makes it
 * visible, which blocks until Copy or Cancel hides it, then reads isSave, getFilesToSave and
 * getSaveLoaction. The dialog copies nothing itself and is only hidden, not disposed.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog listing the bundle's files of one kind, all selected at first. Copy closes it with
 * the selected files and the destination folder to copy them to; Cancel copies nothing.
 */
public class LoadFilesDialog extends JDialog {

    private JList fileList;
    private JTextField destinationTF = new JTextField(30);
    /**
     * Stays false if the window is closed without pressing either button.
     */
    private boolean save = false;

    public LoadFilesDialog(FileSelectionTableModel.FileSelectionTypes type, String bundleDir, String destination) {
        super(ParentFrameHolder.instance().getMainFrame(), "Load " + type + " from the bundle", true);
        // Both sides are lowercased, so an extension of MEM matches a.mem and B.Mem.
        final String ext = "." + type.getExtension().toLowerCase();
        File[] files = new File(bundleDir).listFiles(new java.io.FileFilter() {
            public boolean accept(File file) {
                return file.isFile() && file.getName().toLowerCase().endsWith(ext);
            }
        });
        // listFiles returns null when the folder is missing or cannot be read. An empty array then
        // gives an empty list.
        if (files == null) {
            files = new File[0];
        }
        // File's natural order compares the path names.
        Arrays.sort(files);
        fileList = new JList(files);
        fileList.setSelectionInterval(0, files.length - 1);
        destinationTF.setText(destination);

        JButton browseBtn = new JButton("...");
        JButton copyBtn = new JButton("Copy");
        JButton cancelBtn = new JButton("Cancel");
        browseBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at whatever folder is currently typed in the field.
                JFileChooser chooser = new JFileChooser(destinationTF.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showDialog(LoadFilesDialog.this, "Select") == JFileChooser.APPROVE_OPTION) {
                    // The field only changes when a folder is approved. The field stays editable,
                    // so the user can also type a path.
                    destinationTF.setText(chooser.getSelectedFile().getPath());
                }
            }
        });
        copyBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The flag is set before hiding because hiding a modal dialog returns control to
                // the caller, which reads the flag straight away.
                save = true;
                setVisible(false);
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                save = false;
                setVisible(false);
            }
        });
        JPanel destPanel = new JPanel();
        destPanel.add(new JLabel("Copy to"));
        destPanel.add(destinationTF);
        destPanel.add(browseBtn);
        JPanel southPanel = new JPanel(new BorderLayout());
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(copyBtn);
        buttonPanel.add(cancelBtn);
        southPanel.add(destPanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(new JLabel("Select the " + type + " files to copy"), BorderLayout.NORTH);
        getContentPane().add(new WelveviaScrollPane(fileList), BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        setSize(500, 400);
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    public boolean isSave() {
        return save;
    }

    /**
     * @return the selected files, as File objects
     */
    public List getFilesToSave() {
        // Returns the selected files in list order, which is the sorted order.
        return fileList.getSelectedValuesList();
    }

    public String getSaveLoaction() {
        // Returns the field text as typed; the path is not checked.
        return destinationTF.getText();
    }
}
