package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.WelveviaScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Modal dialog, shown before a bundle is unpacked, where the user ticks the kinds of file to copy
 * from the bundle. The choices are read once the bundle is ready to copy.
 */
public class FileSelectionDialog extends JDialog {

    private FileSelectionTableModel selectionModel = new FileSelectionTableModel();

    public FileSelectionDialog() {
        // Modal, so setVisible(true) returns only after OK or a close, and the ticks can then be
        // read.
        super(ParentFrameHolder.instance().getMainFrame(), "Files to load from the bundle", true);
        JTable table = new JTable(selectionModel);
        JButton okBtn = new JButton("OK");
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK only hides the dialog. The ticks stay in selectionModel, and a later show
                // starts with them.
                setVisible(false);
            }
        });
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okBtn);
        getContentPane().add(new JLabel("Select the files to copy from the bundle"), BorderLayout.NORTH);
        getContentPane().add(new WelveviaScrollPane(table), BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okBtn);
        setSize(350, 250);
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    /**
     * @return the SelectionData rows, selected or not
     */
    public List getSelectionList() {
        return selectionModel.getSelectionList();
    }

    public boolean isInSelectionList(String fileType) {
        // fileType is a FileSelectionTypes constant name, such as "LISTS". Unknown names give
        // false.
        return selectionModel.isInSelectionList(fileType);
    }
}
