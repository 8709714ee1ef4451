package com.welvevia.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

/**
 * Gererates events to sort a table...
 */
public class HeaderListener extends MouseAdapter {
    private JTableHeader header;
    private SortButtonRenderer renderer;
    /**
     * Receives the model column index and the ascending or descending flag for each header click.
     */
    private TableSorter sorter;

    /**
     * constructor
     * @param header  table header
     * @param renderer title sorting renderer
     * @param sorter sorting logic
     */
    public HeaderListener(JTableHeader header, SortButtonRenderer renderer, TableSorter sorter) {
        this.header = header;
        this.renderer = renderer;
        this.sorter = sorter;
    }

    /**
     * Mouse pressed event.
     *
     * @param e mouse event
     */
    public void mousePressed(MouseEvent e) {
        // This is the view column index. Its conversion to a model index happens in sortCol.
        int col = header.columnAtPoint(e.getPoint());
        sortCol(col);
    }

    /**
     * Sort the Colummn..
     * @param col
     */
    public void sortCol(int col){
    	// The renderer and the header work with view indexes, but the sorter needs the model
    	// index.
    	int sortCol = header.getTable().convertColumnIndexToModel(col);
        renderer.setSelectedColumn(col);
        header.repaint();
        // Stops any edit in progress before rows are reordered, so the edited value is not written
        // to a row that has moved.
        if (header.getTable().isEditing()) {
            header.getTable().getCellEditor().stopCellEditing();
        }
        boolean isAscent;
        // A renderer state of 1 means ascending. Any other state sorts descending.
        if (1 == renderer.getState(col)) {
            isAscent = true;
        } else {
            isAscent = false;
        }
        sorter.sortByColumn(sortCol, isAscent);
    }

    /**
     * Mouse released
     *
     * @param e event
     */
    public void mouseReleased(MouseEvent e) {
        // Repaints so the header button is drawn released again.
        header.repaint();
    }
}
