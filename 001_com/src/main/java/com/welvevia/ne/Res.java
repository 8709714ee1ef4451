/*
 * English texts for the configuration-file error dialogs, looked up by short keys. getContents
 * hands out the one shared static array, so the table is built once.
 */
package com.welvevia.ne;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

    /**
     * Each row is a key followed by its text; some texts are fragments shown as consecutive lines
     * of one dialog.
     */
    static final Object[][] contents = new String[][]{
        {"The_configuration", "The configuration files were not found in"},
        {"Please_ensure_the", "Please ensure the files CONFIG.INI and SETUP.INI are"},
        {"in_the_above", "in the above directory and restart the application."},
        {"This_application", "This application cannot continue and will now exit."},
        {"Configuration_File", "Configuration File Problem"},
        {"The_configuration1", "The configuration files in "},
        {"do_not_appear_to_be", "do not appear to be valid."},
        {"The_message_returned", "The message returned was"},
        {"Please_contact_your", "Please contact your Northwind representative for advice."},
        {"Config_ini_and_setup", "Config.ini and setup.ini do not appear to be upto date"},
        {"Exit", "Exit"},
        {"Continue", "Continue"},
        {"Configuration_error", "Configuration error"}
    };

    /* (non-Javadoc)
     * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents() {
        return contents;
    }

}
