package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.table.JWelveviaTable;

import javax.swing.table.JTableHeader;

/**
 * Table whose header is a GroupableTableHeader, so table models can add column groups to it.
 */
public class GroupableHeaderTable extends JWelveviaTable {

    protected JTableHeader createDefaultTableHeader() {
        // Built on the table's own column model, so the header and the table see the same columns.
        return new GroupableTableHeader(columnModel);
    }
}
