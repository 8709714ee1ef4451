/*
 * Picks the rack subclass by desk type. The Zeta type gets a ZetaGbitRack, and any other value
 * gets an AlphaGbitRack.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.alpha.AlphaGbitRack;
import com.welvevia.system.audio.zeta.ZetaGbitRack;
import com.welvevia.system.kind.DeskType;

public class GbitRackFactory {
	public static GBITRack getGBITRack(int deskType, int rackNum, int numCards) {
		GBITRack virtualRack = null;

		if (deskType == DeskType.ZETA_DESK_TYPE) {
			virtualRack = new ZetaGbitRack(rackNum, numCards);
		} else {
			virtualRack = new AlphaGbitRack(rackNum, numCards);
		}

		return virtualRack;
	}
}
