/*
 * Gives every TableColumnModelListener method an empty body, so a subclass overrides only the
 * column model events it reacts to and the rest do nothing.
 */
package com.welvevia.zeus.common.gui.table;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Empty TableColumnModelListener; subclasses override only the events they need.
 */
public abstract class TableColumnModelListenerAdapter implements TableColumnModelListener {

    public void columnAdded(TableColumnModelEvent e) {
    }

    public void columnRemoved(TableColumnModelEvent e) {
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
}
