/*
 * A span-cell table whose columns get multi-line heading renderers, with icons from colToIcon,
 * each time the columns are rebuilt from the model.
 */
package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.table.WelveviaTableModel;

import java.util.Map;

/**
 * Span-cell table with multi-line column headings; colToIcon maps a column index (Integer) to the
 * ImageIcon shown in its heading.
 */
public class MultiHeaderCellTable extends MultiRowTable {

    private Map colToIcon;

    public MultiHeaderCellTable() {
        // The cast selects the Map constructor, because a bare null would also match the
        // WelveviaTableModel one.
        this((Map) null, false);
    }

    public MultiHeaderCellTable(Map colToIcon) {
        this(colToIcon, false);
    }

    public MultiHeaderCellTable(Map colToIcon, boolean useTooltip) {
        super(null, useTooltip);
        this.colToIcon = colToIcon;
    }

    public MultiHeaderCellTable(WelveviaTableModel tableModel) {
        this(tableModel, false);
    }

    public MultiHeaderCellTable(WelveviaTableModel tableModel, boolean useTooltip) {
        super(tableModel, useTooltip);
    }

    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        // This runs after the rebuild, because the rebuild replaces the columns that hold the
        // renderers.
        MultiLineHeaderTable.setHeaderRenderers(this, colToIcon);
    }
}
