/*
 * English text for the meter screens, held in a ListResourceBundle that maps each key to a string.
 * The card keys configureMetersCard and tftSetupCard match the card names the views register.
 * config_edited and Console_Config_Name are the info panel captions used by MeterView.
 */
package com.welvevia.zeus.common.gui.opt.meter;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	/**
	 * Each entry is a key/value pair, and each key appears once. Values wrapped in html tags are
	 * rendered by Swing as HTML, so the p tag splits a button caption over two lines.
	 */
	static final Object[][] contents = new String[][] {
			{ "configureMetersCard", "Layout" },
			{ "alterScale", "Change Scale" },
			{ "tftSetupCard", "Setup" },
			{ "Stereo_Mix", "Stereo Mix (S)" },
			
			{ "Move_Down", "Move Down" },
			{ "Move_Up", "Move Up" },
			{ "PosChans", "Position of Channels on Meters" },
			{ "Green", "Green" },
			{ "Red", "Red" },
			{ "White", "White" },
			{ "Light_Blue", "Light Blue" },
			{ "Magenta", "Magenta" },
			{ "Blue", "Blue" },
			{ "Yellow", "Yellow" },
			{ "Cannot_find_colour", "Cannot find colour " },
			{ "Line_Up_Colour", "Line Up Colour" },
			{ "Middle_Colour", "Middle Colour" },
			{ "Top_Colour", "Top Colour" },
			{ "Bottom_Colour", "Bottom Colour" },
			{ "Send_Changes", "Send Changes" },
			{ "Reset_To_Defaults", "Reset To Defaults" },

			{ "brightness_level_screen", "Set the Brightness Levels for the TFT screens" },
			{ "global_offset", "Set the global Offset Level" },

			{ "Select_Brightness", "Select Brightness level" },
			{ "Change_Layout", "Change Layout" },
			{ "Change_Meter", "Change Meter" },
			{ "Change_Scale", "Change Scale" },
			{ "Copy_To_End", "Copy To End" },
			{ "select_meter", "Please select a meter first" },
			{ "Meter_Layout_Error", "Meter Layout Error" },
			{ "Change_meter_Error", "Change meter Error" },
			{ "Meter_Scale_Error", "Meter Scale Error" },
			{ "Cancel", "Cancel" },
			{ "OK", "<html>Apply<p>to Selected</html>" },


			{ "revert", "<html><center>Open<p>Active Config</html>" },
			{ "save_use", "<html><center>Save to File<p>Load into Desk</html>" },
			{ "config_edited", "Meter Config being viewed/edited" },
			{ "Console_Config_Name", "Active Meter Config" },
	};
	
	/**
	 * ListResourceBundle reads this table to build its key lookup.
	 */
	public Object[][] getContents() {
		return contents;
	}

}
