/*
 * Applies select, deselect or toggle actions to table cells. SELECT and DESELECT match the 1 and 0
 * values kept in the selection grid.
 */
package com.welvevia.zeus.common.gui.table;

import javax.swing.JTable;

public interface CellSelectionHelper
{
   final static int SELECT = 1;
   final static int DESELECT = 0;
   final static int TOGGLE = 2;
   void makeSelection(int selectionType, int[][] cells, JTable table, boolean multiSelect);
   void toggleSelection(JTable table);
}
