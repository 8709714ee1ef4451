/*
 * Resource bundle holding the mains label prefix and the surround patching warning template that
 * the Alpha mains strip formats.
 */
package com.welvevia.zeus.alpha.gui.people.busses;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {
    final static Object[][] contents = new String[][] {
        {"Main", "Main "},
        {"Warning_0_surround", "Warning: {0} surround legs input & output patching will be lost.\nContinue?"}
     };

	public Object[][] getContents() {
		return contents;
	}
}
