/*
 * Modal login and password-entry dialog with username, password and optional confirm fields above
 * OK and Cancel buttons. Callers show it through setVisible(JTextField), which names the field to
 * focus. Because the dialog is modal, that call returns only after OK or Cancel hides it, and isOk
 * then reports which button closed it. The componentShown listener does the focusing and selects
 * the field's whole text, so a retyped value replaces the old one. The same instance can be shown
 * again in a loop, and field contents and the ok flag carry over between showings.
 */
package com.welvevia.util.usermode;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class PasswordDialog extends JDialog {
    /**
     * Field to focus on the next show. It is set by setVisible(JTextField) and cleared once used,
     * so a plain setVisible(true) focuses no particular field.
     */
    private JTextField selectedField = null;

    private JTextField usernameField = new JTextField();
    private JPasswordField passwordField = new JPasswordField();
    private JPasswordField confirmPasswordField = new JPasswordField();

    private JLabel usernameLabel = new JLabel();
    private JLabel passwordLabel = new JLabel();
    private JLabel confirmPasswordLabel = new JLabel();

    private JPanel buttonPanel = new JPanel();
    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();

    private GridLayout gridLayout1 = new GridLayout();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Set by the last OK or Cancel press and kept until the next one. Read it through isOk after
     * the modal show returns.
     */
    private boolean ok = false;

    public PasswordDialog(Frame parent, String title, boolean confirmationNeeded) {
        // The true argument makes the dialog modal, which lets callers read results right after
        // showing it.
        super(parent, title, true);
        jbInit();

        // jbInit always adds the confirm row and it is only hidden here, so getConfirmPassword
        // still works and returns empty text when the row is hidden.
        confirmPasswordLabel.setVisible(confirmationNeeded);
        confirmPasswordField.setVisible(confirmationNeeded);
        setLocationRelativeTo(parent);

    }

    public PasswordDialog(Frame parent, String title, String usr) {
        // Change-password form: confirmation is always shown, and the username is fixed to usr and
        // cannot be edited.
        this(parent, title, true);
        usernameField.setText(usr);
        usernameField.setEnabled(false);
    }

    private void jbInit() {
        getContentPane().setLayout(gridBagLayout1);
        setSize(new Dimension(329, 251));
        this.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent e) {
                this_componentShown(e);
            }
        });
        setVisible(false);
        buttonPanel.setLayout(gridLayout1);
        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });
        okButton.setPreferredSize(new Dimension(70, 40));
        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(20);
        gridLayout1.setVgap(20);
        // Grid rows are 0 username, 1 password, 2 confirm, and 3 the button panel spanning both
        // columns.
        getContentPane().add(usernameField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 20), 0, 0));
        getContentPane().add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 20), 0, 0));
        usernameLabel.setText("Username ");
        getContentPane().add(usernameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
        passwordLabel.setText("Password ");
        getContentPane().add(passwordLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
        confirmPasswordLabel.setText("Confirm Password ");
        getContentPane().add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(40, 20, 20, 20), 0, 0));
        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        getContentPane().add(confirmPasswordLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 20, 0, 0), 0, 0));
        getContentPane().add(confirmPasswordField, new GridBagConstraints(1, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 20), 0, 0));
        // Pressing Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);
    }

    public void clearPassword() {
        passwordField.setText("");
        confirmPasswordField.setText("");
    }

    public JTextField getUsernameField() {
        return usernameField;
    }

    public JTextField getPasswordField() {
        return passwordField;
    }

    public JTextField getConfirmPasswordField() {
        return confirmPasswordField;
    }

    public String getUsername() {
        return usernameField.getText();
    }

    public String getPassword() {
        // Builds a new String from the field's char array on each call.
        return new String(passwordField.getPassword());
    }

    public String getConfirmPassword() {
        return new String(confirmPasswordField.getPassword());
    }

    /**
     * This is an overload, not a Swing override. It records the field to focus, then shows the
     * modal dialog and blocks until it is hidden.
     */
    public void setVisible(JTextField tF) {
        selectedField = tF;
        setVisible(true);
    }

    private void this_componentShown(ComponentEvent e) {

        // Fields are compared by identity, so only this dialog's own fields match.
        if (selectedField == usernameField) {
            usernameField.requestFocus();
            // Putting the caret at 0 and then moving it to the end selects the whole text; for a
            // 5-character username the selection is 0 to 5.
            usernameField.setCaretPosition(0);
            usernameField.moveCaretPosition(usernameField.getText().length());
        } else if (selectedField == passwordField) {
            passwordField.requestFocus();
            passwordField.setCaretPosition(0);
            passwordField.moveCaretPosition(passwordField.getPassword().length);
        } else if (selectedField == confirmPasswordField) {
            confirmPasswordField.requestFocus();
            confirmPasswordField.setCaretPosition(0);
            confirmPasswordField.moveCaretPosition(confirmPasswordField.getPassword().length);

        }
        // Cleared so a later show without a target does not refocus the old field.
        selectedField = null;
    }

    private void okButton_actionPerformed(ActionEvent e) {
        // Hiding the modal dialog releases the caller blocked in setVisible.
        ok = true;
        setVisible(false);
    }

    private void cancelButton_actionPerformed(ActionEvent e) {
        ok = false;
        setVisible(false);
    }

    public boolean isOk() {
        return ok;
    }
}
