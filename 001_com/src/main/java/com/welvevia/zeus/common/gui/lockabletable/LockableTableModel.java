/*
 * Table model base whose subclasses report per-cell locks for the lockable renderers.
 */
package com.welvevia.zeus.common.gui.lockabletable;

import com.welvevia.gui.table.WelveviaTableModel;

public abstract class LockableTableModel extends WelveviaTableModel {

    public abstract boolean isLocked(int row, int col);

}
