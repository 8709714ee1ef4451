/*
 * Shows a memory's number, label and description as three read-only text fields, each beside a
 * caption, laid out on two grid rows. Callers push a Memory in through setMemory, which shows a
 * placeholder label and an empty description for an invalid memory. The large constructor uses a
 * bigger font, and setEnabled greys out the captions and fields together.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.model.mem.setup.Memory;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MemDescPanel extends JPanel {
	
	  //	 Resource bundle translation
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 End of resource bundle translation
      
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JTextField noLabelTF = new JTextField();
    private JLabel noLabel = new JLabel();
    private JLabel labelLabel = new JLabel();
    private JTextField labelTF = new JTextField();
    private JLabel descLabel = new JLabel();
    private JTextField descTF = new JTextField();
    
    /**
     * Calls the no-argument constructor first, so jbInit builds everything in 14-point bold and
     * the large variant then replaces only the three field fonts with 18-point.
     */
    public MemDescPanel(boolean large) {
    	this();
    	
    	if (large) {    		
    		noLabelTF.setFont(new Font("SansSerif", Font.BOLD, 18));    		 //$NON-NLS-1$
       		labelTF.setFont(new Font("SansSerif", Font.BOLD, 18));    		 //$NON-NLS-1$    		
       		descTF.setFont(new Font("SansSerif", Font.BOLD, 18));    		 //$NON-NLS-1$
    	}
    }
    
    public MemDescPanel() {
        jbInit();
    }
    
        private void jbInit() {
            
            // Each field is made transparent, borderless and non-editable so it reads like a label
            // while its text can still be selected; the column counts set each field's preferred
            // width.
            noLabelTF.setFont(new Font("SansSerif", Font.BOLD, 14));    		 //$NON-NLS-1$
        noLabelTF.setOpaque(false);        
        noLabelTF.setBorder(null);
        noLabelTF.setEditable(false);
        noLabelTF.setColumns(5);
        
        this.setLayout(gridBagLayout1);
        noLabel.setText(res.getString("No_")); //$NON-NLS-1$
        labelLabel.setText(res.getString("Label_")); //$NON-NLS-1$
        labelTF.setFont(new Font("SansSerif", Font.BOLD, 14));    		 //$NON-NLS-1$
        labelTF.setOpaque(false);        
        labelTF.setEditable(false);
        labelTF.setBorder(null);
        labelTF.setColumns(9);        
        descLabel.setText(res.getString("Description_")); //$NON-NLS-1$        
        descTF.setFont(new Font("SansSerif", Font.BOLD, 14));    		 //$NON-NLS-1$
        descTF.setOpaque(false);
        descTF.setEditable(false);
        descTF.setColumns(40);        
        descTF.setBorder(null);
        
        // Row 0 holds the number caption and field in columns 0 and 1 and the label caption and
        // field in columns 2 and 3; the description field spans columns 1 to 3 of row 1. Extra
        // width goes to the number field at weight 0.5 and to the label and description fields at
        // weight 1.0.
        this.add(noLabelTF, new GridBagConstraints(1, 0, 1, 1, 0.5, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 0), 0, 0));
        this.add(noLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
        this.add(labelLabel, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 20, 0, 0), 0, 0));
        this.add(labelTF, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
        this.add(descLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(15, 5, 5, 0), 0, 0));
        this.add(descTF, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 5, 5, 5), 0, 0));
    }
    
        /**
         * Overridden because disabling a JPanel does not disable its children.
         */
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            
            noLabel.setEnabled(enabled);
            noLabelTF.setEnabled(enabled);
            labelLabel.setEnabled(enabled);
            labelTF.setEnabled(enabled);
            descLabel.setEnabled(enabled);
            descTF.setEnabled(enabled);
        }
    
        /**
         * Clears the description so no text is left over from an earlier valid memory.
         */
        private void setInvalidMemory() {
       
            labelTF.setText("------");
            descTF.setText("");
        }
    
    /**
     * Sets the contents of this group of labels to depict the memory.
     */
    public void setMemory(Memory mem) {
        // The number label is shown for every memory, valid or not; mem must not be null, since
        // its methods are called directly.
        noLabelTF.setText(mem.getNumberLabel());
                
        if (!mem.isValid()) {
            setInvalidMemory();
        } else {
            labelTF.setText(mem.getLabel());
            descTF.setText(mem.getDesc());
        }
    }
    
}
