/*
 * Shows four memory buttons (backup, relabel, restore, clear all) in a four-column grid and
 * exposes a listener hook for each, leaving the actions to the caller. On activation it reads the
 * console's tech mode and enables clear all only outside the field user mode; setBRButtonsEnabled
 * then keeps clear all off in that mode.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.MemPushButton;
import com.welvevia.util.usermode.TechMode;
import com.welvevia.zeus.common.model.ConsoleState;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class MemManagement extends JPanel implements Activateable
{
  	//	 	 Resource bundle translation
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");
	//	 	 End of resource bundle translation
    
    private MemPushButton clearAllMemBtn = new MemPushButton();
    private MemPushButton restoreMemBtn = new MemPushButton();
    private MemPushButton relabelMemBtn = new MemPushButton();
    private MemPushButton backupMemBtn = new MemPushButton();
    private GridLayout gridLayout1 = new GridLayout();
	/**
	 * Set only by activate and false until then, so setBRButtonsEnabled leaves clear all untouched
	 * if it is called before activation.
	 */
	private boolean inTechMode;

    public MemManagement()
    {
        jbInit();
    }

    private void jbInit()
    {
        clearAllMemBtn.setText(res.getString("clearAll")); //$NON-NLS-1$
        restoreMemBtn.setText(res.getString("restore")); //$NON-NLS-1$
        relabelMemBtn.setText(res.getString("relabel")); //$NON-NLS-1$
        backupMemBtn.setText(res.getString("_html_Backup_br")); //$NON-NLS-1$
        this.setLayout(gridLayout1);
        // The button order added below fixes the left-to-right order in the grid.
        gridLayout1.setColumns(4);
        gridLayout1.setHgap(10);
        gridLayout1.setVgap(10);
        this.add(backupMemBtn, null);
        this.add(relabelMemBtn, null);
        this.add(restoreMemBtn, null);
        this.add(clearAllMemBtn, null);
    }
    
    public void addActionListenerToClearAll(ActionListener listener) {
        clearAllMemBtn.addActionListener(listener);
    }

    public void addActionListenerToRestoreMem(ActionListener listener) {
        restoreMemBtn.addActionListener(listener);
    }

    public void addActionListenerToRelabelMem(ActionListener listener) {
        relabelMemBtn.addActionListener(listener);
    }

    public void addActionListenerTobackupMem(ActionListener listener) {
        backupMemBtn.addActionListener(listener);
    }
    
    /**
     * Restore and backup always follow b; relabel is never changed here, and clear all only
     * follows b in tech mode.
     */
    public void setBRButtonsEnabled(boolean b)
    {
        restoreMemBtn.setEnabled(b);
        backupMemBtn.setEnabled(b);
        if (inTechMode) {
        	clearAllMemBtn.setEnabled(b);
        }
    }

	public void activate()
	{
		TechMode mode = ConsoleState.getConsoleState().getTechModeModel()
				.getTechMode();
		// Any mode other than FE_USER_MODE counts as tech mode.
		inTechMode = !( mode.equals(TechMode.FE_USER_MODE));
		clearAllMemBtn.setEnabled(inTechMode);
	}

	public void deactivate()
	{	
	}
}
