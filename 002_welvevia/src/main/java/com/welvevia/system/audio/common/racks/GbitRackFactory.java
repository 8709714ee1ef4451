package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.alpha.AlphaGbitRack;
import com.welvevia.system.audio.zeta.ZetaGbitRack;

public class GbitRackFactory {
	public static GBITRack getGBITRack(int deskType, int rackNum, int numCards) {
		GBITRack virtualRack = null;

		// desk type 2 is a Zeta desk
		if (deskType == 2) {
			virtualRack = new ZetaGbitRack(rackNum, numCards);
		} else {
			virtualRack = new AlphaGbitRack(rackNum, numCards);
		}

		return virtualRack;
	}
}
