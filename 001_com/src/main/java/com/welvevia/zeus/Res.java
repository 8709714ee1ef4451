/*
 * Resource bundle holding the user-facing text for configuration file problems and the Exit and
 * Continue choices, looked up by key.
 */
package com.welvevia.zeus;

import java.util.ListResourceBundle;

/**
 * Localisation class to enable messages to be given
 * to the users.
 */
public class Res extends ListResourceBundle {
	/**
	 * Each row pairs a key with its English text. Some texts are fragments meant to be joined,
	 * such as Please_ensure_the followed by in_the_above.
	 */
	static final Object[][] contents = {
		{"The_configuration", "The configuration files were not found in" },
		{"Please_ensure_the", "Please ensure the files CONFIG.INI and SETUP.INI are" },
		{"in_the_above", "in the above directory and restart the application." },
		{"This_application", "This application cannot continue and will now exit." },
		{"Configuration_File", "Configuration File Problem" },
		{"The_configuration1", "The configuration files in " },
		{"do_not_appear_to_be", "do not appear to be valid." },
		{"The_message_returned", "The message returned was" },
		{"Please_contact_your", "Please contact your Welvevia representative for advice." },
        {"Config_ini_and_setup", "Config.ini and setup.ini do not appear to be upto date" },
		{"Exit", "Exit" },
		{"Continue", "Continue" },
		{"Configuration_error", "Configuration error" },
	};

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
