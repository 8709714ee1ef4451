/*
 * English strings for the card buttons, column headings and grab-all dialog. Card keys reuse the
 * views' CARDNAME constants, while "decoderView" must match OwnerView's literal.
 */
package com.welvevia.zeus.common.gui.io.owner;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
	 static final Object contents[][] = {
		{InputsView.CARDNAME,"<html><center>Inputs</html>"},
		{OutputsView.CARDNAME,"<html><center>Outputs</html>"},
		{"decoderView","<html><center>Decoders</html>"},
		{"removeAll",
			"<html><font face=\"Dialog\"><center>Remove<p>All</html>"},
		{"Grab_All","Grab All"},
		{"Do_you_want_to_Grab","Do you want to Grab all patched sources?"},
		{"Source","Source"},
		{"List","Port List"}


	};


	public Object[][] getContents() { return contents; }
}
