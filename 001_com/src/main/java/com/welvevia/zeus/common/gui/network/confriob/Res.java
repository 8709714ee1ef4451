package com.welvevia.zeus.common.gui.network.confriob;

import java.util.ListResourceBundle;

/**
 * This <code>Res</code> class contains all text to be displayed to a user through UI elements.
 * 
 */
public class Res extends ListResourceBundle {

	/** The contents of the bundle. */
	static final Object[][] contents = new String[][] {

			{ "IP", "IP:" }, { "Name", "Name:" }, { "Reset", "Reset" }, { "Load_loaded_Config", "Load loaded Config" },
			{ "Input", "<html><font face=dialog size=-1>Input" }, { "Output", "<html><font face=dialog size=-1>Output" },
			{ "Slot", "Slot" }, { "Type", "Type" }, { "User_Label", "User Label" }, { "Default_Label", "Default Label" },
			{ "LR", "LR" }, { "Model_error", "Model error" }, { "AES", "AES" }, { "Mic_Line", "Mic/Line" },
			{ "Line_OP_", "Line (OP)" },

	};

	/**
	 * Keys are looked up by the table models and panels in this package; a missing key makes
	 * getString throw MissingResourceException.
	 */
	@Override
	public Object[][] getContents() {
		return contents;
	}
}
