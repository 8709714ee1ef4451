/*
 * Sorts an IOListViewModel so that, in its ASE columns, rows order by port name while the members
 * of a set stay together in set-position order. Other columns use the base TableSorter comparison.
 * Within ASE columns, empty cells sort first and every result is reduced to -1, 0 or 1.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.ListEntity;

/**
 * Sorts the table on various types of columns e.g source
 */
public class IOPortTableSorter extends TableSorter {

	/**
	 * @param model
	 */
	public IOPortTableSorter(IOListViewModel model) {
		// The model must be an IOListViewModel, because compareRowsByColumn casts getModel to that
		// type on every comparison.
		super.setModel(model);
	}

	/**
	 * @see com.welvevia.gui.table.TableSorter#compareRowsByColumn(int, int, int)
	 */
	public int compareRowsByColumn(int row1, int row2, int column) {
		int result = 0;
		Integer columnValue = new Integer(column);
		
		IOListViewModel tableModel = ((IOListViewModel)getModel());
		// Whether a column is an ASE column is checked again on each comparison.
		if (tableModel.getASEColumns().contains(columnValue)) {
			String value1;
			String value2;

			Object o1 = tableModel.getValueAt(row1, column);
			Object o2 = tableModel.getValueAt(row2, column);
			int firstRow1;
			int firstRow2;
			// A null cell value sorts before any other value, and two nulls are equal.
			if (o1 == null && o2 == null) {
				return 0;
			} else if (o1 == null) { // Define null less than everything.
				return -1;
			} else if (o2 == null) {
				return 1;
			}

			ListEntity port1 = (ListEntity) tableModel.getASE(row1, column);
			ListEntity port2 = (ListEntity) tableModel.getASE(row2, column);

			// a set value of -1 means the port is not in a set
			if (port1.getSetValue() != -1 &&
				port2.getSetValue() != -1 &&
				port1.getSetValue() == port2.getSetValue()) {

				// Ports in the same set order by set position, so positions 0 and 2 give -1.
				result = compareInts(port1.getSetPos(), port2.getSetPos());
			} else if(port1.getSetValue() != -1 &&
				port2.getSetValue() != -1) {
					// Ports in different sets compare by the name in each set's position-0 row, so
					// whole sets sort by their leading port name.
					firstRow1 = tableModel.getFirstRowOfSet(port1.getSetValue(), column);
					value1 = (String) tableModel.getValueAt(firstRow1, column);
					firstRow2 =  tableModel.getFirstRowOfSet(port2.getSetValue(), column);
					value2 = (String) tableModel.getValueAt(firstRow2, column);
					result = getResultOfCompStrings(value1, value2);
			} else if (port1.getSetValue() != -1) {
				firstRow1 = tableModel.getFirstRowOfSet(port1.getSetValue(), column);
				value1 = (String) tableModel.getValueAt(firstRow1, column);
				value2 = (String) tableModel.getValueAt(row2, column);
				result = getResultOfCompStrings(value1, value2);
			} else if (port2.getSetValue() != -1) {
				value1 = (String) tableModel.getValueAt(row1, column);
				firstRow2 =  tableModel.getFirstRowOfSet(port2.getSetValue(), column);
				value2 = (String) tableModel.getValueAt(firstRow2, column);
				result = getResultOfCompStrings(value1, value2);

			} else {
				value1 = (String) tableModel.getValueAt(row1, column);
				value2 = (String) tableModel.getValueAt(row2, column);
				result = getResultOfCompStrings(value1, value2);
			}

			// Reduces the string comparison to -1, 0 or 1; for example, 7 becomes 1.
			if (result < 0) {
				result = -1;
			} else if (result > 0) {
				result = 1;
			}
			return result;
		} else {
			return super.compareRowsByColumn(row1, row2, column);
		}
	}

	private int compareInts(int value1, int value2) {
		return (value1 < value2 ? -1 : (value1 == value2 ? 0 : 1));
	}
}
