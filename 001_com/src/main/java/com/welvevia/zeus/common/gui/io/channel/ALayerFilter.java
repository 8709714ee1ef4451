package com.welvevia.zeus.common.gui.io.channel;

public class ALayerFilter implements ChannelTableRowFilter {

	/**
	 * Rejects layer 0 rows, so installing this hides the A layer.
	 */
	public boolean reject(ChannelTableRow tableRow) {
		// layer 0 is the A layer
		if(tableRow.getLayer() == 0) {
			return true;
		}
		return false;
	}

}
