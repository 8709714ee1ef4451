/*
 * JTable subclass with shared defaults: a 20-pixel row height, a header whose columns can't be
 * reordered, grey grid lines, optional tooltips, and a selection model built with a 32-row limit.
 * When its model is a WelveviaTableModel, resizeColumns derives each column's preferred width from
 * the header text and the model's width guides; this runs again on every setModel with such a
 * model. Helper methods translate rows between view and model when the model is a TableSorter, and
 * select contiguous row and column ranges.
 */
package com.welvevia.gui.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * WelveviaTable to allow defaults to be set
 */
public class JWelveviaTable extends JTable {

    /**
     * Applied by the constructors as the default height of every row.
     */
    public static final int MIN_ROW_HEIGHT = 20;
    //Maximum number of rows that can be selected
    private static final int MAX_SELECTABLE = 32;

    public JWelveviaTable() {
        this(null, false);
    }

    public JWelveviaTable(boolean useTooltip) {
        this(null, useTooltip);
    }

    public JWelveviaTable(TableModel tableModel) {
        this(tableModel, false);
    }

    /**
     * Even this overload gets column sizing when the model is a WelveviaTableModel, because
     * JTable's constructor calls the overridden setModel.
     */
    public JWelveviaTable(TableModel tableModel, boolean useTooltip) {
        super(tableModel);
        setRowHeight(MIN_ROW_HEIGHT);
        getTableHeader().setReorderingAllowed(false);
        if (useTooltip) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
    }
    
    /**
     * Passing a null column model keeps the default one already built from the model and
     * re-enables creating columns from the model.
     */
    public JWelveviaTable(TableModel dm, TableColumnModel cm) {
        this(dm);
        if (cm == null) {
            cm = getColumnModel();
            autoCreateColumnsFromModel = true;
        }
        
        super.setColumnModel(cm);
    }

    /**
     * JTable's constructor calls this, so every instance starts with a
     * WelveviaTableListSelectionModel built with MAX_SELECTABLE.
     */
    protected ListSelectionModel createDefaultSelectionModel() {
        return new WelveviaTableListSelectionModel(MAX_SELECTABLE);
    }
    
    /**
     * A fresh selection model replaces the current one, so the current selection is not carried
     * over.
     */
    public void setMaxSelectedRows(int maxSelectableRows) {
    	ListSelectionModel listSelectionModel = new WelveviaTableListSelectionModel(maxSelectableRows);
    	setSelectionModel(listSelectionModel);
    }

    public JWelveviaTable(WelveviaTableModel tableModel) {
        this(tableModel, false);
    }

    /**
     * JTable's constructor calls setModel before it creates its header and default renderers, so
     * that early resizeColumns call skips width setting; the explicit call here runs once both
     * exist.
     */
    public JWelveviaTable(WelveviaTableModel tableModel, boolean useTooltip) {
        super(tableModel);
        setRowHeight(MIN_ROW_HEIGHT);
        getTableHeader().setReorderingAllowed(false);
        if (tableModel != null) {
            resizeColumns();
        }
        if (useTooltip) {
            ToolTipManager.sharedInstance().registerComponent(this);
        }
    }

    /**
     * Override for setmodel to allow for column sizing.
     *
     * @param model
     */
    public void setModel(TableModel model) {
        super.setModel(model);
        if(model != null) {
            if(model instanceof WelveviaTableModel) {
                resizeColumns();
            }
        }
    }

    protected void resizeColumns(){
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;

        // Any model that is not a WelveviaTableModel throws ClassCastException here.
        final WelveviaTableModel model = (WelveviaTableModel) getModel();
        if (model == null) {
            return;
        }
        final double relativeTotal = model.getRelativeTotal();
        for (int colIndex = 0; colIndex < model.getColumnCount(); colIndex++) {
            column = getColumnModel().getColumn(colIndex);
            // Guards against the header still being null when setModel runs from inside the JTable
            // constructor.
            if(getTableHeader() != null) {
                comp = getTableHeader().getDefaultRenderer().getTableCellRendererComponent(
                        this, model.getColumnName(colIndex), false, false, 0, colIndex);
                headerWidth = comp.getPreferredSize().width;
            }
            // A non-null guide is rendered like a cell value and its width is used; a null guide
            // falls back to the relative weights.
            Object columnWidthGuide = model.getColumnWidthGuide(colIndex);
            // Also null during the JTable constructor, in which case no preferred widths are set.
            if(defaultRenderersByColumnClass != null) {
                if(columnWidthGuide != null) {
                    comp = getDefaultRenderer(model.getColumnClass(colIndex)).getTableCellRendererComponent(
                            this, columnWidthGuide, false, false, 0, colIndex);
                    cellWidth = comp.getPreferredSize().width;
                } else {
                    double relativeColWidth = model.getRelativeColumnWidthGuide(colIndex);
                    // Example: weights 1, 1 and 2 give a total of 4, so with a current total
                    // column width of 300 the third column gets 300 * 2 / 4 = 150.
                    double ratio = relativeColWidth / relativeTotal;
                    cellWidth = (int) (getColumnModel().getTotalColumnWidth() * ratio);
                }

                // Whichever is wider wins, so a column is never narrower than its header text.
                column.setPreferredWidth(Math.max(headerWidth, cellWidth));
            }
        }
    }

    /**
     * Only the first and last entries are used, so the arrays must be in ascending order and gaps
     * are filled: rows {2, 5, 9} select rows 2 through 9.
     */
    public void changeSelection( int rows[], int[] cols) {
        if (rows.length > 0 && cols.length > 0) {
            getSelectionModel().setSelectionInterval(rows[0], rows[rows.length - 1]);
            getColumnModel().getSelectionModel().setSelectionInterval(cols[0], cols[cols.length - 1]);
        }
    }

    public void changeSelection(int startRow, int numRows,  int[] cols) {
        if (numRows > 0 && cols.length > 0) {
            // Example: startRow 4 and numRows 3 select rows 4 through 6.
            getSelectionModel().setSelectionInterval(startRow, startRow + numRows - 1);
            getColumnModel().getSelectionModel().setSelectionInterval(cols[0], cols[cols.length - 1]);
        }
    }

    /**
     * Set the new look and feel.
     *
     */
    public void updateUI() {
        super.updateUI();
        // Set after super.updateUI so the grey is reapplied on every look-and-feel change,
        // including the one made during construction.
        setGridColor(new Color(180, 180, 180));
    }

    /**
     * Unwraps only one TableSorter layer; any other model is returned as it is.
     */
    public TableModel getModelFromSorter(){
    	TableModel model = this.getModel();
    	if(model instanceof TableSorter){
    		TableSorter ts = (TableSorter) model;
    		model = ts.getModel();
    	}

        return model;
    }
    
    /**
     * returns the view index of a model row.
     * @param modelIndex index in model
     * @return index in view if its a sorting model
     */
    
    public int getViewIndex(int modelIndex){
    	// Without a sorter the view and model orders match, so the index is returned unchanged.
    	int viewIndex = modelIndex;
    	TableModel model = this.getModel();
    	if(model instanceof TableSorter){
    		TableSorter sorterModel = (TableSorter) model;
    		viewIndex = sorterModel.getViewIndex(modelIndex);
    	}
    	return viewIndex;
    }

    /**
     * Maps a view row to its row in the sorter's wrapped model, or returns it unchanged when the
     * model is not a TableSorter.
     */
    public int getRealRow(int row){
    	TableModel model = this.getModel();
    	if(model instanceof TableSorter){
    		TableSorter sorterModel = (TableSorter)model;
    		row = sorterModel.getModelIndex(row);
    	}

        return row;
    }
}
