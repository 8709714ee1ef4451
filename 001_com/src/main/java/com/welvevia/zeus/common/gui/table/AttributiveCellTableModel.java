/*
 * Table model that exposes its cell attributes and its cell span state.
 */
package com.welvevia.zeus.common.gui.table;

public interface AttributiveCellTableModel 
{
	CellAttribute getCellAttribute();
	
	void setCellAttribute(CellAttribute cellAtt);
	
	CellSpan getCellSpan();
}
