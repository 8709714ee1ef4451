/*
 * Modal dialog that edits a scene name, starting from a StackItem's current scene and owned by the
 * main frame. After setVisible(true) returns, callers read isOK to see whether OK was pressed and
 * getSceneName for the text. OK is set true only by an accepted OK press; Cancel and closing the
 * window set it false.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.gui.oas.TextUtils;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.Document;

public class SceneLabeller extends JDialog {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    private JTextField sceneTF = new JTextField();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel sceneLabel = new JLabel();
    /**
     * Result flag read after the modal dialog is hidden; stays false unless the OK handler accepts
     * the text.
     */
    private boolean OK = false;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();


    /**
     * jbInit must run before setText because it replaces sceneTF with a new length-limited field;
     * text set earlier would go into the discarded field.
     */
    public SceneLabeller(StackItem stackItem) {
        super(ParentFrameHolder.instance().getMainFrame(), true);
        jbInit();
        sceneTF.setText(stackItem.getScene());
        setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }


    public boolean isOK() {
        return OK;
    }


    public String getSceneName() {
        return sceneTF.getText();
    }

    private void jbInit() {
        getContentPane().setLayout(gridBagLayout1);
        setSize(367, 126);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing(e);
            }
        }
        );
        setVisible(false);
        // The field is rebuilt on a MaxLengthDocument of 32, replacing the instance created at
        // field initialisation, and only this new one is added to the layout.
        Document sceneDoc = new MaxLengthDocument(32);
        sceneTF = new JTextField(sceneDoc, "", 32);
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        }
        );
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        }
        );
        getContentPane().add(sceneTF, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 10), 0, 0));
        okButton.setText(res.getString("OK"));
        okButton.setActionCommand(res.getString("OK"));
        getContentPane().add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 20, 0), 0, 0));
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.setActionCommand(res.getString("Cancel"));
        getContentPane().add(cancelButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 20, 10), 0, 0));
        sceneLabel.setRequestFocusEnabled(false);
        sceneLabel.setText(res.getString("Scene"));
        getContentPane().add(sceneLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
        sceneLabel.setForeground(java.awt.Color.black);
        sceneLabel.setFont(new java.awt.Font(res.getString("Dialog"), 0, 12));
        okButton.setMnemonic(KeyEvent.VK_O);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        // Makes Enter in the dialog trigger the OK handler.
        getRootPane().setDefaultButton(okButton);
        setTitle(res.getString("Set_scene_description"));
    }


    /**
     * Every time the dialog is shown it moves to screen position 50,50, overriding the centring
     * done in the constructor.
     */
    public void setVisible(boolean b) {
        if (b) {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }


    private void okButton_actionPerformed(ActionEvent event) {

        // Text over 32 characters keeps the dialog open with an error and leaves OK unchanged, so
        // the user can edit and retry.
        if (sceneTF.getText().length() > 32) {
            JOptionPane.showMessageDialog(this,
                    TextUtils.convert(res.getString("Scene_text_must_be_no")),
                    res.getString("Scene_error"), JOptionPane.ERROR_MESSAGE, null);
        }
        else {
            OK = true;
            setVisible(false);
        }
    }


    private void cancelButton_actionPerformed(ActionEvent event) {
        OK = false;
        setVisible(false);

    }


    /**
     * Only resets the flag; the dialog's default close behaviour does the hiding.
     */
    private void this_windowClosing(WindowEvent e) {
        OK = false;
    }
}
