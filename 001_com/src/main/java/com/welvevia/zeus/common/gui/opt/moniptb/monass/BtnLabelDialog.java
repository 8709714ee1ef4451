/*
 * Modal dialog that shows an Msb's label A read-only and lets the user edit labels B and C in two
 * text fields. A caller opens it with setVisible(true, msb), which loads the three labels and
 * blocks until OK or Cancel hides the dialog. The caller then reads isOK and, if it is true,
 * getLabelB and getLabelC. The same dialog can be shown again, because each show reloads the
 * fields and resets the OK flag.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Dialog displayed when a user needs to enter the middle and
 * bottom labels of a button. The top label is only displayed,
 * it cannot be edited here.
 */
public class BtnLabelDialog extends JDialog {
    private JPanel btnPanel = new JPanel();
    private JButton cancelBtn = new JButton();
    private JButton okBtn = new JButton();
    /**
     * This stays false unless the last show ended with OK. Closing from the title bar hides the
     * dialog (the JDialog default) without touching the flag, so that counts as a cancel.
     */
    private boolean isOK = false;
    private JPanel labelPanel = new JPanel();
    private JLabel labelCLabel = new JLabel();
    private JLabel labelBLabel = new JLabel();
    /**
     * Both text fields are created in jbInit rather than here, because each needs its
     * MaxLengthDocument passed to the JTextField constructor.
     */
    private JTextField labelCTF;
    private JTextField labelBTF;
    private GridLayout gridLayout1 = new GridLayout();
    private JLabel headerLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel labelA = new JLabel();

    public BtnLabelDialog() {
        super(ParentFrameHolder.instance().getMainFrame(), "Label Button", true);
        // Layout and size are set before setLocationRelativeTo, so the dialog is centred using its
        // final 188 by 200 size.
        jbInit();
        this.setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }

    private void jbInit() {
        setSize(new Dimension(188, 200));

        // Each field gets its own document, both built with the argument 6, so the two fields
        // never share text.
        MaxLengthDocument labelBDoc = new MaxLengthDocument(6);
        labelBTF = new JTextField(labelBDoc, "", 15);
        MaxLengthDocument labelCDoc = new MaxLengthDocument(6);
        labelCTF = new JTextField(labelCDoc, "", 15);
        cancelBtn.setText("Cancel");
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }

        });
        okBtn.setText("OK");
        okBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okBtn_actionPerformed(e);
            }

        });
        labelCLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labelCLabel.setText("Bottom Label");
        labelBLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        labelBLabel.setText("Middle Label");
        labelCTF.setColumns(15);
        labelBTF.setColumns(15);
        // Two rows by two columns, filled row by row in the order the components are added: the
        // middle caption and field, then the bottom caption and field.
        labelPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(2);
        gridLayout1.setHgap(10);
        gridLayout1.setRows(2);
        gridLayout1.setVgap(10);
        headerLabel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        headerLabel.setText("Set the label for the button");
        // Content rows from the top are the header, read-only label A, the label grid, and then
        // the OK and Cancel buttons anchored bottom right.
        getContentPane().setLayout(gridBagLayout1);
        getContentPane().add(btnPanel, new GridBagConstraints(0, 3, 1, 1, 1.0, 1.0
                , GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        btnPanel.add(okBtn, null);
        btnPanel.add(cancelBtn, null);
        getContentPane().add(labelPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        labelPanel.add(labelBLabel, null);
        labelPanel.add(labelBTF, null);
        labelPanel.add(labelCLabel, null);
        labelPanel.add(labelCTF, null);
        getContentPane().add(headerLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
        getContentPane().add(labelA, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    private void okBtn_actionPerformed(ActionEvent e) {
        isOK = true;
        setVisible(false);
    }

    private void cancelBtn_actionPerformed(ActionEvent e) {
        isOK = false;
        setVisible(false);
    }

    public boolean isOK() {
        return isOK;
    }

    public void setVisible(boolean value, Msb msb) {
        // On show, isOK is cleared and all three labels are reloaded from msb, so msb must not be
        // null then; on hide, msb is not used. Because the dialog is modal, super.setVisible(true)
        // returns only once the dialog is hidden again.
        if (value) {
            isOK = false;
            labelA.setText(msb.getLabelA());
            labelBTF.setText(msb.getLabelB());
            labelCTF.setText(msb.getLabelC());
        }
        super.setVisible(value);
    }

    /**
     * Returns the field text whether or not it was edited; check isOK first to know whether the
     * user confirmed it.
     */
    public String getLabelB() {
        return labelBTF.getText();
    }

    public String getLabelC() {
        return labelCTF.getText();
    }

}
