/*
 * Contract for a table model whose rows can be hidden by installing, removing or querying row
 * filters.
 */
package com.welvevia.zeus.common.gui.io.channel;

public interface FilteredWelveviaTableModel {

	public void updateFilters(ChannelTableRowFilter[] filtersToInstall,
			ChannelTableRowFilter[] filtersToRemove);

	public void installFilter(ChannelTableRowFilter filterToInstall);

	public boolean isFilterInstalled(ChannelTableRowFilter filter);

}
