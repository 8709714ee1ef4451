package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.oas.TextUtils;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The class deals with the general set up of Memory Dialogs.
 *
 */
public class MemDlgMgr {
	
	  //	 Resource bundle translation
	static ResourceBundle res = ResourceBundle
			.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 End of resource bundle translation

	private static final String EXEC = res.getString("Exec");
    /**
     * A reference to the dialog so we can close it in code
     */
    private static JDialog currentDialog = null;
    
    /**
     * Starts as the option pane's "no value yet" marker until the first dialog closes.
     */
    private static Object lastVal = JOptionPane.UNINITIALIZED_VALUE;
    
    /**
     * Private constructor
     */
    private MemDlgMgr() {
    }
    
    public static void removeOptionDialog() {
        if (currentDialog!=null) {
            currentDialog.setVisible(false);
            currentDialog.dispose();
            currentDialog = null;
        }
    }
    
    /**
     * Shows the option dialog and returns true if the user chose the Exec option
     */
    public static final boolean showOptionDialog(Component parent, String message) {                
        Object []options = {res.getString("Exec"), res.getString("Cancel")}; //$NON-NLS-1$ //$NON-NLS-2$
    
      
        final JOptionPane pane = new JOptionPane(
           TextUtils.convert(message),
           JOptionPane.QUESTION_MESSAGE,
           JOptionPane.OK_CANCEL_OPTION,
           null,
           options        
        );
    
        // The dialog is stored so that removeOptionDialog can close it from other code while it is
        // showing.
        currentDialog = pane.createDialog(parent, res.getString("Confirm"));
        
        // The dialog from createDialog is modal, so this call blocks until the user answers or the
        // dialog is removed.
        currentDialog.setVisible(true);        
       
        Object selectedValue = pane.getValue();

         // The value is null when the dialog is closed without a choice, and the cast to String
         // passes null through.
         lastVal = (String) selectedValue;
         
        
        if (selectedValue == null) {
            return false;
        } else if( selectedValue instanceof  String){
            String value = (String) selectedValue;            
           
            // Only the translated Exec text counts as confirmation; Cancel, closing the window or
            // removeOptionDialog all give false.
            return  value.equals(EXEC);
        }
        return false;
        
    }

public static Object getLastVal() {
	return lastVal;
}
    
}
