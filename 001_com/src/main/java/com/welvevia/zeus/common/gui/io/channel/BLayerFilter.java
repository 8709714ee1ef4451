package com.welvevia.zeus.common.gui.io.channel;

public class BLayerFilter implements ChannelTableRowFilter {

	/**
	 * Rejects layer 1 rows, so installing this hides the B layer.
	 */
	public boolean reject(ChannelTableRow tableRow) {
		// layer 1 is the B layer
		if(tableRow.getLayer() == 1) {
			return true;
		}
		return false;
	}

}
