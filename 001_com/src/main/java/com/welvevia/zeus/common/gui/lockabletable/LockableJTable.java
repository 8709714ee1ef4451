/*
 * Table over a LockableTableModel that installs the lock-aware renderers for Boolean and String
 * columns.
 */
package com.welvevia.zeus.common.gui.lockabletable;

import com.welvevia.gui.table.JWelveviaTable;

public class LockableJTable extends JWelveviaTable {

    /**
     * Static, so every LockableJTable shares these two renderer instances.
     */
    private static final LockableBooleanCellRenderer lockableBooleanRenderer =
            new LockableBooleanCellRenderer();
    private static final LockableCellRenderer lockableRenderer =
            new LockableCellRenderer();

    public LockableJTable(final LockableTableModel tableModel) {
        super(tableModel);

        // Columns of other classes keep the superclass's default renderers.
        setDefaultRenderer(Boolean.class, lockableBooleanRenderer);
        setDefaultRenderer(String.class, lockableRenderer);
    	
        setLayout(null);
        setSize(400, 300);
    }

    public LockableJTable() {
  	    this(null);
    }
}
