/*
 * Sets each JTable row's height to fit its tallest rendered cell. updateRowSizes turns a model
 * event into either a full repack or a row range, and packTable walks that range. For each row,
 * getPreferredRowHeight asks the cell renderers for their preferred heights. When the model is an
 * ASETableModel only its ASE columns are measured; otherwise every column is. The result is
 * floored at 20 pixels and the row margin is subtracted before it is applied.
 */
package com.welvevia.gui.table;

import java.awt.Component;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;

/**
 * Row height packing helper for ASETable implementations
 */
public class ASETableImpl {
    
    private int getPreferredRowHeight(JTable tableToPack, int row) {
        // The starting value is the table's default row height, so rows never come out shorter
        // than it (before the margin); a full repack lowers it to 1 first.
        int height = tableToPack.getRowHeight();
        if (tableToPack.getModel() instanceof ASETableModel) {
            Set cols = ((ASETableModel)tableToPack.getModel()).getASEColumns();
            Iterator iter = cols.iterator();
            while (iter.hasNext()) {
                // The ASE column set must hold Integer model column indexes, or this cast fails.
                int col = (Integer)iter.next();
                height = getPreferredRowHeight(tableToPack, row, col, height);
            }
        } else {
            for (int col = 0; col < tableToPack.getModel().getColumnCount(); col++) {
                height = getPreferredRowHeight(tableToPack, row, col, height);
            }
        }
        // Keeps rows at least 20 pixels high, the same as JWelveviaTable.MIN_ROW_HEIGHT, even when
        // every cell prefers less.
        if (height < 20) {
            height = 20;
        }
        return height;
        
    }
    
    /**
     * prepareRenderer fills the renderer with this cell's value, so the preferred height reflects
     * the actual content; the running maximum is carried across columns.
     */
    private int getPreferredRowHeight(JTable tableToPack, int row, int col, int height) {
        TableCellRenderer renderer = tableToPack.getCellRenderer(row, col);
        Component comp = tableToPack.prepareRenderer(renderer, row, col);
        int prefHeight = comp.getPreferredSize().height;
        return Math.max(height, prefHeight);
    }

    private void packTable(JTable tableToPack) {
        // Dropping the default height to 1 lets rows shrink to their content instead of being held
        // at the old default by the starting value in getPreferredRowHeight.
        tableToPack.setRowHeight(1);
        packTable(tableToPack, 0, tableToPack.getRowCount());
    }

    public void packTable(JTable tableToPack, int startRow, int endRow) {
        // Only the upper bound is clamped, so a range ending at Integer.MAX_VALUE stops at the
        // last real row.
        if (endRow > tableToPack.getRowCount()) {
            endRow = tableToPack.getRowCount();
        }
        for (int i = startRow; i < endRow; i++) {
            // Example: the tallest cell prefers 16, which is raised to 20; with a row margin of 1
            // the row is set to 19.
            int prefHeight = getPreferredRowHeight(tableToPack, i) - tableToPack.getRowMargin();
            int currentHeight = tableToPack.getRowHeight(i);
            if (currentHeight != prefHeight) {
                tableToPack.setRowHeight(i, prefHeight);
            }
        }
    }
    
    public void updateRowSizes(TableModelEvent event, JTable table) {
        // A first row of -1 is TableModelEvent.HEADER_ROW, a structure change, so every row is
        // repacked.
        if (event.getFirstRow() == -1) {
            packTable(table);
        } else if (event.getFirstRow() ==0 && event.getLastRow() == Integer.MAX_VALUE && event.getColumn() == -1) {
            packTable(table);
        } else {
            // The last row is inclusive in the event, so one past it is passed as the exclusive bound.
            int lastRow = event.getLastRow();
            // Example: an update of rows 3 to 5 packs rows 3, 4 and 5 through packTable(table, 3,
            // 6).
            packTable(table, event.getFirstRow(), lastRow == Integer.MAX_VALUE ? lastRow : lastRow + 1);
        }
    }
}
