package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.table.XTableColumnModel;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Toggle button showing (selected) or hiding the model columns startCol to endCol, inclusive. Once
 * a table is given, showing the columns scrolls it to the first of them.
 */
public class HideColumnsButton extends PanelButton {

    /**
     * Model index of the first column in the range; the range includes endCol.
     */
    protected int startCol;
    protected int endCol;
    /**
     * Width of a shown column when no other column is visible to take the width from.
     */
    protected int columnWidth;
    protected XTableColumnModel xColumnModel;
    protected JTable table;

    public HideColumnsButton(int startCol, int endCol, int columnWidth, XTableColumnModel xColumnModel) {
        this.startCol = startCol;
        this.endCol = endCol;
        this.columnWidth = columnWidth;
        this.xColumnModel = xColumnModel;
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A click flips the state through setButtonSelected, so the columns are shown or
                // hidden along with the selection.
                setButtonSelected(!isSelected());
            }
        });
    }

    public void setButtonSelected(boolean selected) {
        setSelected(selected);
        if (selected) {
            addCols();
        } else {
            for (int col = startCol; col <= endCol; col++) {
                // Columns are looked up by model index, so the range stays the same however the
                // view is ordered.
                xColumnModel.setColumnVisible(xColumnModel.getColumnByModelIndex(col), false);
            }
        }
    }

    /**
     * Shows the columns at the width of the columns already shown.
     */
    protected void addCols() {
        // Worked out once, before any column of the range is made visible.
        int width = xColumnModel.calcColumnWidth(columnWidth);
        for (int col = startCol; col <= endCol; col++) {
            TableColumn column = xColumnModel.getColumnByModelIndex(col);
            // A model index with no column is skipped.
            if (column != null) {
                column.setPreferredWidth(width);
                xColumnModel.setColumnVisible(column, true);
            }
        }
        if (table != null) {
            // startCol is a model index. The view index is -1 when that column is not in the view,
            // and then nothing scrolls.
            int viewCol = table.convertColumnIndexToView(startCol);
            if (viewCol >= 0) {
                Rectangle rect = table.getVisibleRect();
                // Only x moves, so the table scrolls sideways and keeps its vertical position.
                rect.x = table.getCellRect(0, viewCol, true).x;
                table.scrollRectToVisible(rect);
            }
        }
    }

    public void enableTableScrollToColumn(JTable table) {
        this.table = table;
    }
}
