/*
 * Predicate that decides whether a single channel table row is rejected.
 */
package com.welvevia.zeus.common.gui.io.channel;

public interface ChannelTableRowFilter {

	public boolean reject(ChannelTableRow tableRow);

}
