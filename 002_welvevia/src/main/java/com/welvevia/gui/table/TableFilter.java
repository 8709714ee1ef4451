/*
 * Filtered view over a WelveviaTableModel. indexes holds the model rows whose value in
 * filterColumn the DataFilter accepts. filterData rebuilds that list when the filter is
 * constructed, when setModel runs, when bypass changes and on every event from the wrapped model,
 * then fires a full data change. With bypass on or no filter, every row is kept. Reads, writes and
 * getModelIndex translate view rows through indexes.
 */
package com.welvevia.gui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * Takes some model data and masks the root model with the
 * filter.
 */
public class TableFilter extends TableMap {

    /**
     * Stays null until filterData runs with a model; getRowCount returns 0 while there is no
     * model.
     */
    private List indexes;
    private int filterColumn = 0;
    private DataFilter filter;
    private boolean bypass = false;

    public TableFilter() {
    }

    public TableFilter(WelveviaTableModel model, DataFilter filter, int column) {
        this.filterColumn = column;
        super.setModel(model);
        this.filter = filter;
        filterData();
    }

    public void setModel(WelveviaTableModel model) {
        super.setModel(model);
        filterData();
    }

    public int getRowCount() {
        return model == null ? 0 : indexes.size();
    }

    public Object getValueAt(int row, int col) {
    	Object o;

    	// Rows past the filtered list read as null instead of throwing.
    	if(row >= indexes.size()){
    		o = null;
    	}
    	else{
    		int modelIndex = ((Integer) indexes.get(row)).intValue();
    		o = model.getValueAt(modelIndex, col);
    	}
    	return o;

    }

    public boolean isCellEditable(int row, int col) {
        return model.isCellEditable(row, col);
    }

    public void setValueAt(Object value, int row, int col) {
        int modelIndex = ((Integer) indexes.get(row)).intValue();
        model.setValueAt(value, modelIndex, col);
    }

    void filterData() {
        if (model != null) {
            int rowCount = model.getRowCount();
            indexes = makeList(rowCount);

            // Each row's filterColumn value is tested in model order, so indexes stays ascending.
            if (!bypass && filter != null) {
                for (int i = 0; i < rowCount; i++) {
                    Object item = model.getValueAt(i, filterColumn);
                    if (filter.accept(item)) {
                         indexes.add(new Integer(i));
                    }
                }
            } else {
                for (int i = 0; i < rowCount; i++) {
                    indexes.add(new Integer(i));
                }
            }
        }
        // fire that data changed.
        super.fireTableDataChanged();
    }

    private List makeList(int capacity) {
        return new ArrayList(capacity);
    }

   /**
    * Every change to the wrapped model, even a single cell edit, rebuilds the whole list and fires
    * a full data change.
    */
   public void tableChanged(TableModelEvent e) {
        filterData();
    }

    public void setBypass(boolean b) {
        // Setting the same value again skips the refilter and its event.
        if (bypass != b) {
            bypass = b;
            filterData();
        }
    }

    public boolean getBypass() {
        return bypass;
    }

    /**
     * Example: with indexes [2, 5, 7], view row 1 maps to model row 5; if the wrapped model is
     * itself a TableMap, 5 is mapped again through it.
     */
    public int getModelIndex(int viewIndex) {
         int modelIndex = ((Integer) indexes.get(viewIndex)).intValue();
         if (model instanceof TableMap) {
             modelIndex = ((TableMap) model).getModelIndex(modelIndex);
         }
         return modelIndex;
     }

}
