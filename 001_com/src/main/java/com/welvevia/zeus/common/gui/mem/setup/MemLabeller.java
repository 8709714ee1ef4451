/*
 * Modal dialog that edits a memory's label and description in two text fields with OK and Cancel
 * buttons. The constructor fills the fields from the Memory and centres the dialog on its owner.
 * The caller shows it, which blocks until a button hides it, then reads isSaving and, if it is
 * TRUE, the edited texts through the getters; the dialog never writes back to the Memory itself.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.editors.FilenameEditor;
import com.welvevia.zeus.common.model.mem.setup.Memory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Dialog that lets the user edit the label and description of a memory.
 */
class MemLabeller extends JDialog {
	 //	 Resource bundle translation
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 End of resource bundle translation
    
      private FilenameEditor labelTF;
      private FilenameEditor descTF;

    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JLabel labelLabel = new JLabel();
    private JLabel descLabel = new JLabel();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    
    private Boolean isSaving = null;
        
    /**
     * The true passed to super makes the dialog modal, which is what lets callers read the results
     * right after setVisible(true) returns.
     */
    public MemLabeller(Frame owner, Memory mem) {

        super(owner, true);
        
        // Must run first, because the editor fields are created inside jbInit and are used just
        // below.
        jbInit();
        this.setTitle(res.getString("Memory") + mem.getNumberLabel()); //$NON-NLS-1$
        labelTF.setText(mem.getLabel());
        descTF.setText(mem.getDesc());
        // Both fields start fully selected so typing replaces the old text; focus then goes to the
        // label field.
        descTF.selectAll();
        labelTF.selectAll();
        labelTF.requestFocusInWindow();
        
        // Placed after jbInit has set the size, so the centring uses the final dialog dimensions.
        this.setLocationRelativeTo(owner);
        
    }
    


    private void jbInit()
    {
    	
    	labelTF = new FilenameEditor(6);
    	descTF = new FilenameEditor(32);
    	
    	getContentPane().setLayout(gridBagLayout1);
        this.setSize(new Dimension(490, 171));
        this.setVisible(false);
        labelTF.setColumns(6);
        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        // Row 0 holds the label caption and field, row 1 the description caption and field, and
        // row 2 the OK and Cancel buttons; only the description field has horizontal weight and
        // takes extra width.
        getContentPane().add(labelTF, new GridBagConstraints(1, 0, 1, 1, 0.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(18, 9, 0, 0), 0, 0));
        descTF.setColumns(32);
        getContentPane().add(descTF, new GridBagConstraints(1, 1, 1, 1, 1.0,
            0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
            new Insets(0, 0, 0, 0), 0, 0));
        okButton.setText(res.getString("OK")); //$NON-NLS-1$
        getContentPane().add(okButton,
                             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE,
                                                    new Insets(21, 53, 32, 91),
                                                    0, 0));
        cancelButton.setText(res.getString("Cancel")); //$NON-NLS-1$
        getContentPane()
            .add(cancelButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        labelLabel.setRequestFocusEnabled(false);
        labelLabel.setText(res.getString("Label")); //$NON-NLS-1$
        getContentPane().add(labelLabel,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(18, 27, 0, 24),
                                                    17, 4));
        labelLabel.setForeground(Color.black);
        labelLabel.setFont(new Font(res.getString("Dialog"), Font.PLAIN, 12));
        descLabel.setRequestFocusEnabled(false);
        descLabel.setText(res.getString("Description")); //$NON-NLS-1$
        getContentPane().add(descLabel,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                    GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(12, 27, 0, 0),
                                                    9, 4));
        descLabel.setForeground(Color.black);
        descLabel.setFont(new Font("Dialog", Font.PLAIN, 12)); //$NON-NLS-1$
        okButton.setMnemonic('O');
        cancelButton.setMnemonic('C');
        // Pressing Enter anywhere in the dialog triggers OK.
        this.getRootPane().setDefaultButton(okButton);
    }


    
    private void okButton_actionPerformed(ActionEvent e)
    {
        // Hiding the dialog ends the modal wait in the caller; it is not disposed, so the field
        // texts are still readable.
        isSaving = Boolean.TRUE;
        setVisible(false);
    }
    
    /**
     * Returns whatever is in the field when called, edited or not.
     */
    String getLabelText() {
        return labelTF.getText();
    }
    
    String getDescText() {
        return descTF.getText();
    }

    private void cancelButton_actionPerformed(ActionEvent e)
    {
        isSaving = Boolean.FALSE;
        setVisible(false);
    }
    
    /**
     * Null until a button is pressed, so it stays null if the dialog is closed from its window
     * frame; TRUE means OK and FALSE means Cancel.
     */
    Boolean isSaving() {
        return isSaving;
    }
    
  
}
