/*
 * Per-cell attribute store whose rows follow the table's row changes, with an overall size.
 */
package com.welvevia.zeus.common.gui.table;

import java.awt.Dimension;

public interface CellAttribute 
{
	void addRow();

	void insertRow(int row);

	void removeRow(int row);

    Dimension getSize();

    void setSize(Dimension dim);
}
