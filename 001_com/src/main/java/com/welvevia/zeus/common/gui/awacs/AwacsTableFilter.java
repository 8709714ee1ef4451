/*
 * Rebuilds the index list whenever the model, the filter or the bypass flag changes, and whenever
 * the model reports a change. Each rebuild tests every model row's value in a single column. Cell
 * values, colours, fonts and edits use view rows and are translated to model rows before the call
 * goes to the TableMap superclass. The constructor builds the list at once, so a new filter can be
 * read right away.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.gui.table.DataFilter;
import com.welvevia.gui.table.TableMap;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

/**
 * A view over a WelveviaTableModel that exposes only the rows the filter accepts. indexes maps each
 * view row to its model row.
 */
class AwacsTableFilter extends TableMap {
    private List indexes;
    /**
     * Model column whose value each filter.accept call receives; the constructor sets it before
     * the first rebuild.
     */
    private int filterColumn = 0;
    private DataFilter filter;
    /**
     * When true, every model row is shown regardless of the filter.
     */
    private boolean bypass = false;

    public AwacsTableFilter( WelveviaTableModel model,
                            DataFilter filter,
                            int column ) {
        // filterColumn and filter are set before filterData runs, so the first rebuild uses both.
        this.filterColumn = column;
        super.setModel( model );
        this.filter = filter;
        filterData();
    }

    public void setModel( WelveviaTableModel model ) {
        super.setModel( model );
        filterData();
    }

    public void setFilter( DataFilter f ) {
        this.filter = f;
        filterData();
    }

    public int getRowCount() {
        // With no model, indexes is never built, so the count is guarded instead of reading the
        // list.
        return model == null ? 0 : indexes.size();
    }

    public Object getValueAt( int row,
                              int col ) {
        Object o;
        // A view row at or past the list size gives null instead of an out-of-range exception.
        if ( row >= indexes.size() ) {
            o = null;
        }
        else {
            // Example: model rows 0 to 4 with rows 1 and 3 accepted give indexes [1, 3], so view
            // row 1 reads model row 3.
            int modelIndex = ( (Integer) indexes.get( row ) ).intValue();
            o = super.getValueAt( modelIndex, col );
        }

        return o;
    }

    public Color getCellColour( int row, int col ) {
        checkModel();
        // checkModel only logs; the lookup goes ahead with the current list.
        int modelIndex = getModelIndex( row );
        return super.getCellColour( modelIndex, col );
    }

    /**
     * get the font, cells may be different fonts.
     */

    public Font getCellFont( int row, int col ) {
        checkModel();
        int modelIndex = getModelIndex( row );
        return super.getCellFont( modelIndex, col );
    }

    public void setValueAt( Object value,
                            int row,
                            int col ) {
        checkModel();
        // No bounds check here, so a view row past the list size throws from the list.
        int modelIndex = ( (Integer) indexes.get( row ) ).intValue();
        super.setValueAt( value, modelIndex, col );
    }

    /**
     * Rebuilds the list of model rows that pass the filter.
     */

    void filterData() {
        if ( model != null ) {

            // super.getRowCount reads the underlying model; this class's own getRowCount would
            // return the previous filtered size.
            int rowCount = super.getRowCount();

            // Capacity is the model row count, an upper bound on accepted rows.
            indexes = makeList( rowCount );

            // A null filter behaves like bypass: every row index is added in order.
            if ( bypass || filter == null ) {

                for ( int row = 0; row < rowCount; row++ ) {
                    indexes.add( new Integer( row ) );
                }
            }
            else {

                for ( int row = 0; row < rowCount; row++ ) {

                    // The value comes straight from the model by model row, not through this
                    // view's getValueAt.
                    Object item = model.getValueAt( row, filterColumn );
                    if ( filter.accept( item ) ) {
                        indexes.add( new Integer( row ) );
                    }
                }
            }

        }

        // Sends a whole-table change from this view so listeners re-read row counts, even when no
        // model is set.
        super.tableChanged( new TableModelEvent( this ) );
    }

    private List makeList( int capacity ) {
        return new ArrayList( capacity );
    }

    public void tableChanged( TableModelEvent e ) {
        // The list is rebuilt before the model's event is passed on, so listeners handling it see
        // new indexes; they also get the whole-table event from filterData first.
        filterData();
        super.tableChanged( e );
    }

    public void setBypass( boolean b ) {
        // Setting the same value again skips the rebuild and the change event.
        if ( this.bypass != b ) {
            this.bypass = b;
            filterData();
        }
    }

    public int getModelIndex( int viewIndex ) {
        checkModel();
        return ( (Integer) indexes.get( viewIndex ) ).intValue();
    }

    public void checkModel() {
        // More view rows than model rows means the model shrank without the list being rebuilt; a
        // warning is logged and nothing is corrected.
        if ( indexes.size() > model.getRowCount() ) {
            logger.warn( "Sorter not informed of a change in model." );
        }
    }
}
