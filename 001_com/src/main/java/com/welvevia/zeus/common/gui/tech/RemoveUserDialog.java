/*
 * Shows a modal dialog listing the given user names and reports which of them were chosen for
 * removal. Because the dialog is modal, a caller's setVisible(true) returns only after OK or
 * Cancel hides it; the caller then checks isSave and reads getUsersToRemove. OK copies the list's
 * current selection into a new set, while Cancel or closing the window leaves save false.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.oas.WelveviaScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * This class provides a modal dialog that displays a list of user names to select for removal.
 */
public class RemoveUserDialog extends JDialog {
    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.gui.tech.Res");

    /**
     * Starts as an empty set and is replaced only on OK, so it stays empty unless OK was pressed.
     */
    private Set result;

    private JPanel buttonPanel = new JPanel();

    private JButton cancelButton = new JButton();

    private JButton okButton = new JButton();

    private BorderLayout borderLayout1 = new BorderLayout();

    private JPanel usersPanel = new JPanel();

    private BorderLayout borderLayout2 = new BorderLayout();

    private JList userList = new JList();

    private WelveviaScrollPane listScroll = new WelveviaScrollPane();

    private BorderLayout borderLayout3 = new BorderLayout();

    private JLabel infoLabel = new JLabel();

    /**
     * Set to true by OK and to false by Cancel; it is false by default, which also covers closing
     * the window.
     */
    private boolean save;

    public RemoveUserDialog(Frame parent, Set userNames) {
        // The third argument makes the dialog modal.
        super(parent, res.getString("Remove_User"), true);
        result = new HashSet();
        jbInit();
        // The list shows the names in the given set's iteration order; a null set throws here.
        userList.setListData(userNames.toArray());
        setLocationRelativeTo(parent);
    }

    private void jbInit() {
        this.setSize(329, 251);
        cancelButton.setPreferredSize(new Dimension(80, 50));
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        okButton.setPreferredSize(new Dimension(80, 50));
        okButton.setText(res.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });

        buttonPanel.setLayout(borderLayout1);

        this.getContentPane().setLayout(borderLayout2);

        usersPanel.setLayout(borderLayout3);
        infoLabel.setText(res.getString("Select_Users_to"));

        borderLayout2.setHgap(20);
        borderLayout2.setVgap(20);

        usersPanel.add(listScroll, BorderLayout.CENTER);
        usersPanel.add(infoLabel, BorderLayout.NORTH);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        buttonPanel.add(okButton, BorderLayout.WEST);
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        this.getContentPane().add(usersPanel, BorderLayout.CENTER);

        listScroll.setViewportView(userList);
    }

    private void okButton_actionPerformed(ActionEvent e) {
        // A new set is made on each OK, so a second OK replaces an earlier selection instead of
        // adding to it; with nothing selected the result is empty but save is still true.
        result = new HashSet();
        Object[] selection = userList.getSelectedValues();
        for (int index = 0; index < selection.length; index++) {
            result.add(selection[index]);
        }
        save = true;
        // Hiding the modal dialog is what returns control to the caller that showed it.
        this.setVisible(false);
    }

    private void cancelButton_actionPerformed(ActionEvent e) {
        save = false;
        this.setVisible(false);
    }

    public Set getUsersToRemove() {
        return result;
    }

    public boolean isSave() {
        return save;
    }
}
