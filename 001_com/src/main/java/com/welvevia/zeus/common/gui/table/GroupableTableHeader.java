package com.welvevia.zeus.common.gui.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header that draws each ColumnGroup's heading in a row above the column headings of its
 * columns. Only columns in the column model are drawn, so a group spans just its shown columns;
 * ungrouped columns take the full header height.
 */
public class GroupableTableHeader extends JTableHeader {

    private Vector colGroup = new Vector();

    public GroupableTableHeader(TableColumnModel model) {
        super(model);
    }

    public void updateUI() {
        super.updateUI();
        // The group UI is set after the look-and-feel's own, so every look-and-feel change still
        // ends with group painting.
        setUI(new GroupableTableHeaderUI());
    }

    public void addColumnGroup(ColumnGroup group) {
        colGroup.add(group);
        resizeAndRepaint();
    }

    /**
     * Returns the live list of groups; removing from it removes the group from the header.
     */
    public Vector getColGroup() {
        return colGroup;
    }

    /**
     * Returns the first group holding the column, or null.
     */
    public ColumnGroup getColumnGroup(TableColumn column) {
        for (Iterator iter = colGroup.iterator(); iter.hasNext();) {
            ColumnGroup group = (ColumnGroup) iter.next();
            if (group.contains(column)) {
                return group;
            }
        }
        return null;
    }

    private Component getRendererComponent(TableCellRenderer renderer, Object value, int col) {
        // A column with no header renderer of its own uses the header's default one. Row -1 marks
        // a header cell.
        return (renderer == null ? getDefaultRenderer() : renderer).getTableCellRendererComponent(
                getTable(), value, false, false, -1, col);
    }

    /**
     * Height of the group row: 0 without groups.
     */
    private int getGroupHeight() {
        if (colGroup == null || colGroup.isEmpty()) {
            return 0;
        }
        Object value = ((ColumnGroup) colGroup.get(0)).getHeaderValue();
        // Every group row uses the height of the first group's heading.
        return getRendererComponent(null, value, 0).getPreferredSize().height;
    }

    private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

        public void paint(Graphics g, JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) header;
            TableColumnModel cm = h.getColumnModel();
            int groupHeight = h.getGroupHeight();
            ColumnGroup previous = null;
            int x = 0;
            for (int col = 0; col < cm.getColumnCount(); col++) {
                TableColumn column = cm.getColumn(col);
                ColumnGroup group = h.getColumnGroup(column);
                int y = 0;
                if (group != null) {
                    // The group heading is drawn once, over the run of its columns starting here.
                    if (group != previous) {
                        int width = 0;
                        // Widths are added while the following columns share the group. A group
                        // broken by another column gets a heading over each of its runs.
                        for (int next = col; next < cm.getColumnCount()
                                && h.getColumnGroup(cm.getColumn(next)) == group; next++) {
                            width += cm.getColumn(next).getWidth();
                        }
                        rendererPane.paintComponent(g, h.getRendererComponent(null, group.getHeaderValue(), col),
                                h, x, 0, width, groupHeight, true);
                    }
                    // Grouped columns start below the group row. Ungrouped columns start at 0 and
                    // take the full header height.
                    y = groupHeight;
                }
                previous = group;
                rendererPane.paintComponent(g, h.getRendererComponent(column.getHeaderRenderer(),
                        column.getHeaderValue(), col), h, x, y, column.getWidth(), h.getHeight() - y, true);
                x += column.getWidth();
            }
            // Removes the renderer components from the pane after painting so they do not stay as
            // children of the header.
            rendererPane.removeAll();
        }

        public Dimension getPreferredSize(JComponent c) {
            GroupableTableHeader h = (GroupableTableHeader) header;
            TableColumnModel cm = h.getColumnModel();
            int height = 0;
            for (int col = 0; col < cm.getColumnCount(); col++) {
                TableColumn column = cm.getColumn(col);
                // The tallest column heading sets the height, and the group row is added on top of
                // it.
                height = Math.max(height, h.getRendererComponent(column.getHeaderRenderer(),
                        column.getHeaderValue(), col).getPreferredSize().height);
            }
            // The width is the sum of the column widths; for example, three 80 px columns give
            // 240.
            return new Dimension(cm.getTotalColumnWidth(), height + h.getGroupHeight());
        }
    }
}
