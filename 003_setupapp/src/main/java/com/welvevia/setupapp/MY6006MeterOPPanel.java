/*
 * Studio panel that reads nothing from the setup file. On save, it writes fixed meter output names
 * and widths for slots 0 to 3 under "LS Monitor Options".
 */
package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

public class MY6006MeterOPPanel extends AbstractStudioPanel {

    public void loadSettings(IniFile inifile) throws IniFileHeadingException, IniFileItemException {
		// nothing for now
    }

    public void saveSettings(IniFile inifile) {
        	inifile.setValue("LS Monitor Options", "Meter Output 0", "Main Mtr Sel");
	        inifile.setValue("LS Monitor Options", "Meter Output Width 0", 16);    	
	        inifile.setValue("LS Monitor Options", "Meter Output 1", "Anc 1");
	        inifile.setValue("LS Monitor Options", "Meter Output Width 1", 16);    	
	        inifile.setValue("LS Monitor Options", "Meter Output 2", "Anc 2");
	        inifile.setValue("LS Monitor Options", "Meter Output Width 2", 7);    	
	        inifile.setValue("LS Monitor Options", "Meter Output 3", "");
	        // Slot 3 gets an empty name and width -1, the same width MainLinePanel's defaults
	        // write for every slot.
	        inifile.setValue("LS Monitor Options", "Meter Output Width 3", -1);
    }

}
