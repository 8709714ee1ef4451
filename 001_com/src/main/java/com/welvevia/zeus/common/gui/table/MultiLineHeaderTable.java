package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.WelveviaTableModel;

import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Table whose columns get multi-line headings each time they are made from the model.
 */
public class MultiLineHeaderTable extends JWelveviaTable {

    public MultiLineHeaderTable(WelveviaTableModel tableModel, boolean useTooltip) {
        super(tableModel, useTooltip);
    }

    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        // A null map gives every column the shared plain renderer.
        setHeaderRenderers(this, null);
    }

    /**
     * Gives every column a MultiLineHeaderRenderer, with the icon colToIcon maps its model index
     * (an Integer) to, if any.
     */
    static void setHeaderRenderers(JTable table, Map colToIcon) {
        // One icon-less renderer is shared by all plain columns. Each column with an icon gets its
        // own renderer.
        MultiLineHeaderRenderer plain = new MultiLineHeaderRenderer();
        TableColumnModel colModel = table.getColumnModel();
        for (int col = 0; col < colModel.getColumnCount(); col++) {
            // The map must hold Integer keys and ImageIcon values. Any other value type throws
            // ClassCastException here.
            ImageIcon icon = colToIcon == null ? null : (ImageIcon) colToIcon.get(new Integer(col));
            colModel.getColumn(col).setHeaderRenderer(icon == null ? plain : new MultiLineHeaderRenderer(icon));
        }
    }
}
