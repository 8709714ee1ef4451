/*
 * Makes a merged cell behave as one cell. getCellRect returns the union of its first and last
 * cells, rowAtPoint and columnAtPoint return its top-left cell, and a custom UI paints it once.
 * The spans are read from the model on every call, so swapping the model changes the drawing at
 * once.
 */
package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.WelveviaTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableModel;

/**
 * Table drawing the merged cells of an AttributiveCellTableModel's CellSpan as one cell; a point in
 * a merged cell maps to its top-left cell. Span indices are view columns (columns are not
 * reordered). Other models are drawn as a plain table.
 */
public class MultiSpanCellTable extends JWelveviaTable {

    public MultiSpanCellTable() {
        this(null, false);
    }

    public MultiSpanCellTable(WelveviaTableModel tableModel, boolean useTooltip) {
        super(tableModel, useTooltip);
    }

    public void updateUI() {
        super.updateUI();
        // This comes after super.updateUI, so a look-and-feel change cannot leave the plain UI in
        // place.
        setUI(new MultiSpanCellTableUI());
    }

    /**
     * The spans of the model, or null when it has none.
     */
    CellSpan getCellSpan() {
        TableModel model = getModel();
        return model instanceof AttributiveCellTableModel ? ((AttributiveCellTableModel) model).getCellSpan() : null;
    }

    /**
     * Returns {row, column} of the top-left cell of the merged cell holding (row, column).
     */
    private int[] getAnchor(CellSpan span, int row, int column) {
        // For a hidden cell the span holds the offset to its anchor. A visible cell is its own
        // anchor.
        if (!span.isVisible(row, column)) {
            CellSpanValue value = span.getSpan(row, column);
            row += value.getRow();
            column += value.getColumn();
        }
        return new int[]{row, column};
    }

    public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
        CellSpan span = getCellSpan();
        if (span == null || row < 0 || column < 0 || row >= getRowCount() || column >= getColumnCount()) {
            return super.getCellRect(row, column, includeSpacing);
        }
        int[] anchor = getAnchor(span, row, column);
        CellSpanValue value = span.getSpan(anchor[0], anchor[1]);
        Rectangle rect = super.getCellRect(anchor[0], anchor[1], includeSpacing);
        // For an anchor at (2, 1) spanning 2 rows and 3 columns, this unions cells (2, 1) and (3,
        // 3). The Math.min calls stop a span that runs past the last row or column at the table's
        // edge.
        return rect.union(super.getCellRect(Math.min(anchor[0] + value.getRow(), getRowCount()) - 1,
                Math.min(anchor[1] + value.getColumn(), getColumnCount()) - 1, includeSpacing));
    }

    private int[] cellAtPoint(Point point) {
        int row = super.rowAtPoint(point);
        int column = super.columnAtPoint(point);
        CellSpan span = getCellSpan();
        // A point outside the table keeps its -1 result and is not looked up in the spans.
        return span == null || row < 0 || column < 0 ? new int[]{row, column} : getAnchor(span, row, column);
    }

    public int rowAtPoint(Point point) {
        return cellAtPoint(point)[0];
    }

    public int columnAtPoint(Point point) {
        return cellAtPoint(point)[1];
    }

    /**
     * The row under the point itself, not the top row of a merged cell holding it.
     */
    private int plainRowAtPoint(Point point) {
        return super.rowAtPoint(point);
    }

    private static class MultiSpanCellTableUI extends BasicTableUI {

        public void paint(Graphics g, JComponent c) {
            CellSpan span = ((MultiSpanCellTable) table).getCellSpan();
            if (span == null) {
                super.paint(g, c);
                return;
            }
            Rectangle clip = g.getClipBounds();
            // This lookup is anchor-aware. If the column 0 cell at the top of the clip lies in a
            // merged cell that starts above the clip, painting starts at that merged cell's top
            // row.
            int rowMin = table.rowAtPoint(new Point(0, clip.y));
            if (rowMin < 0) {
                // A clip above the table starts at row 0. A clip below it starts at the row count,
                // so the loop paints nothing.
                rowMin = clip.y < 0 ? 0 : table.getRowCount();
            }
            // The plain row is used here, so the loop reaches the bottom row under the clip
            // instead of stopping at the top of a merged cell that covers it.
            int rowMax = ((MultiSpanCellTable) table).plainRowAtPoint(new Point(0, clip.y + clip.height - 1));
            if (rowMax < 0) {
                rowMax = table.getRowCount() - 1;
            }
            for (int row = rowMin; row <= rowMax; row++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    int[] anchor = ((MultiSpanCellTable) table).getAnchor(span, row, col);
                    // A merged cell is drawn once, at its first cell in the painted rows.
                    if (row == Math.max(anchor[0], rowMin) && col == anchor[1]) {
                        paintCell(g, anchor[0], anchor[1]);
                    }
                }
            }
            // Removes the renderer components that painting added to the renderer pane.
            rendererPane.removeAll();
        }

        private void paintCell(Graphics g, int row, int col) {
            // The rectangle with spacing is used to draw grid lines on its bottom and right edges
            // only, so a merged cell shows no inner grid lines.
            Rectangle rect = table.getCellRect(row, col, true);
            Color colour = g.getColor();
            g.setColor(table.getGridColor());
            int right = rect.x + rect.width - 1;
            int bottom = rect.y + rect.height - 1;
            if (table.getShowHorizontalLines()) {
                g.drawLine(rect.x, bottom, right, bottom);
            }
            if (table.getShowVerticalLines()) {
                g.drawLine(right, rect.y, right, bottom);
            }
            g.setColor(colour);
            rect = table.getCellRect(row, col, false);
            // The cell being edited is not rendered. Its editor component is only placed over the
            // cell's rectangle.
            if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == col) {
                Component editor = table.getEditorComponent();
                editor.setBounds(rect);
                editor.validate();
            } else {
                Component comp = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
                rendererPane.paintComponent(g, comp, table, rect.x, rect.y, rect.width, rect.height, true);
            }
        }
    }
}
