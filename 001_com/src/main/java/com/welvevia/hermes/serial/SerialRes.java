/*
 * Default English strings for serial-port prompts and errors, keyed by short ids and served
 * through Java's ResourceBundle lookup.
 */
package com.welvevia.hermes.serial;

import java.util.ListResourceBundle;

/**
 * Resources for the serial module.
 */

public class SerialRes extends ListResourceBundle {

	 
    /**
     * Texts containing {0} and {1} are MessageFormat-style patterns with numbered slots.
     */
    static final Object[][] contents = new String[][]{
    	{"P", "P"},
    	{"S", "S"},
        {"COM1", "COM1"},
        {"COM2", "COM2"},
        {"Retry", "Retry"},
        {"Exit", "Exit"},
        {"Could_not_open_0", "Could not open {0} serial port ({1}).  Check that no other applications \n are running then click 'Retry'"},
        {"_0_Serial_Port_Error", "{0} Serial Port Error"},
        {"primary", "primary"},
        {"secondary", "secondary"},
    };
   
    public Object[][] getContents() {
        return contents;
    }
}
