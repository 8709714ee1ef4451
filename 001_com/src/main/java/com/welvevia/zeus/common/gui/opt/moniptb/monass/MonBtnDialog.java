/*
 * Builds a modal dialog with a name field backed by a MaxLengthDocument of 6 and a width button
 * panel, and reports the outcome through the ok flag and the getters. Both setVisible overloads
 * reset ok to false and preselect a width before showing. Only Allocate sets ok to true, and
 * Allocate and Cancel both close the dialog through setVisible(false). Because the dialog is
 * modal, super.setVisible(true) blocks, so a caller reads isOK, getLabel and getWidthType after it
 * returns.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.editors.MaxLengthDocument;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorFunction;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that collects a name and a width (Mono, Stereo, Surround) for a monitor button
 * function; callers read isOK, getLabel and getWidthType after setVisible(true) returns.
 */
public class MonBtnDialog extends JDialog {


    /**
     * Cleared on every show and set only by Allocate, so Cancel or closing the window another way
     * leaves it false.
     */
    private boolean ok = false;

    private JPanel btnPanel = new JPanel();

    private JButton okButton = new JButton();

    private JButton cancelBtn = new JButton();

    private JPanel mainPanel = new JPanel();

    private BorderLayout borderLayout1 = new BorderLayout();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private JLabel nameLabel = new JLabel();

    private JTextField nameTF;

    private JLabel instructionLabel = new JLabel();

    /**
     * Built from buttonNames in jbInit; its selection is set and read back by button name string,
     * not by index.
     */
    private MutexButtonPanel widthPanel = new MutexButtonPanel();

    /**
     * Order matters: the list index of each name is the width id, so getWidthType and the
     * preselection in setVisible both depend on Mono, Stereo, Surround staying at 0, 1, 2.
     */
    private ArrayList buttonNames = new ArrayList();


    public MonBtnDialog() {
        super(ParentFrameHolder.instance().getMainFrame(), "External Button", true);

        buttonNames.add("Mono");
        buttonNames.add("Stereo");
        buttonNames.add("Surround");

        // Must follow the three adds, since initButtonPanel builds its buttons from buttonNames.
        jbInit();

        this.setLocationRelativeTo(ParentFrameHolder.instance().getMainFrame());
    }
    
    private void jbInit() {
        this.setSize(new Dimension(225, 350));
        this.okButton.setText("Allocate");
        this.okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        this.cancelBtn.setText("Cancel");
        this.cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelBtn_actionPerformed(e);
            }
        });
        getContentPane().setLayout(borderLayout1);
        mainPanel.setLayout(gridBagLayout1);
        nameLabel.setText("Name");
        // The document governs what can be typed; the 6 and then 10 columns given to the field
        // only set its preferred width.
        MaxLengthDocument labelDoc = new MaxLengthDocument(6);
        nameTF = new JTextField(labelDoc, "", 6);
        nameTF.setToolTipText("");
        nameTF.setColumns(10);
        // keyReleased is used so the length check sees the text after the key has taken effect.
        nameTF.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                nameTF_keyReleased(e);
            }
        });
        instructionLabel.setFont(new java.awt.Font("Dialog", 1, 12));
        instructionLabel.setText("Properties of Function ");
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(btnPanel, BorderLayout.SOUTH);
        mainPanel.add(nameTF,
                      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                             new Insets(0, 5, 0, 5), 0, 0));
        mainPanel.add(widthPanel,
                      new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                             new Insets(10, 0, 20,0), 0, 0));
        btnPanel.add(okButton, null);
        btnPanel.add(cancelBtn, null);
        mainPanel.add(nameLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(instructionLabel,
                      new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE,
                                             new Insets(10, 10, 10, 10), 0,
                                             0));

        PushButton pb = new PushButton();
        pb.setPreferredSize(new Dimension(70, 40));
        widthPanel.initButtonPanel(buttonNames, false, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP, pb);


    }
    

    public boolean isOK() {
        return this.ok;
    }


    /**
     * Prepares the dialog for an existing Msb before showing it, so allocFunc and msb must be
     * non-null when value is true. For ids other than 1 the name row is hidden and Allocate is
     * enabled at once; for id 1 the field is prefilled with label A and Allocate is enabled only
     * if that label is non-empty.
     */
    public void setVisible(boolean value, Msb  msb, MonitorFunction allocFunc) {
        if (value) {
            this.ok = false;
            // only external functions (id 1) take a name
            if( allocFunc.getId() != 1){
                nameTF.setVisible(false);
                nameLabel.setVisible(false);
                okButton.setEnabled(true);

            }else{
                nameTF.setVisible(true);
                nameLabel.setVisible(true);
                nameTF.setEditable(true);
                nameTF.setText(msb.getLabelA());

                // Placing the caret at 0 and then moving it to the end selects the whole label, so
                // typing replaces it: a label "VOX" ends up selected from 0 to 3.
                nameTF.requestFocus();
                nameTF.setCaretPosition(0);
                nameTF.moveCaretPosition(nameTF.getText().length());

                okButton.setEnabled(nameTF.getText().length() > 0);
            }

            // The width id indexes buttonNames directly, so it must be 0, 1 or 2, or get throws
            // IndexOutOfBoundsException; NO_SOURCE falls back to Mono.
            if (msb.getWidth() != BussWidth.NO_SOURCE) {
                widthPanel.selectButton((String)buttonNames.get(
                                                msb.getWidth().getId()));
            } else {
                widthPanel.selectButton((String)buttonNames.get(0));
            }
        }
        super.setVisible(value);
    }

    /**
     * Also reached with false from the Allocate and Cancel handlers, where it only hides the
     * dialog. When showing, it clears the name, preselects Mono and keeps Allocate disabled until
     * a name is typed.
     */
    public void setVisible(boolean value) {
        if (value) {
            this.ok = false;
            nameTF.setEditable(true);
            nameTF.setText("");
            widthPanel.selectButton((String)buttonNames.get(0));
            okButton.setEnabled(false);
        }
        super.setVisible(value);

    }


    /**
     * ok must be set before hiding, because hiding releases the blocked setVisible(true) caller,
     * which reads isOK straight away.
     */
    private void okButton_actionPerformed(ActionEvent e) {
        this.ok = true;
        this.setVisible(false);
    }

    private void cancelBtn_actionPerformed(ActionEvent e) {
        this.ok = false;
        this.setVisible(false);
    }


    public String getLabel() {
        return nameTF.getText();
    }

    /**
     * Reverses the name lookup: a selected "Stereo" gives 1, and a name not in buttonNames gives
     * -1.
     */
    public int getWidthType() {
        String selectedButtonName = widthPanel.getSelectedButton();
        return buttonNames.indexOf(selectedButtonName);
    }

    void nameTF_keyReleased(KeyEvent e) {
        okButton.setEnabled(nameTF.getText().length() > 0);
    }

}
