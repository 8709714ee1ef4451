/*
 * Checks that a cell range dragged out in multi-select mode over a table with a hidden column is
 * handed on with model columns. A 3x5 table is wrapped in a MultiCellSelectionPanel whose helper
 * records each makeSelection call. Multi-select mode is switched on, a range is dragged with
 * synthesized mouse events, and Route then Un Route are pressed. All of this runs on the Swing
 * thread.
 */
package com.welvevia.zeus.common.gui.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.welvevia.gui.table.XTableColumnModel;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A cell range dragged out in multi-select mode, over a table with a hidden column, reaches the
 * CellSelectionHelper as a grid of model rows and model columns when Route / Un Route is pressed.
 */
public class MultiCellSelectionPanelTest {

    /**
     * Each entry holds the selection type, the cell grid and the multiSelect flag of one
     * makeSelection call.
     */
    private final List<Object[]> calls = new ArrayList<Object[]>();
    private GroupableHeaderTable table;

    /**
     * Dispatches a left-button event two pixels inside the cell at this view row and column.
     */
    private void mouse(int id, int row, int viewCol) {
        Rectangle cell = table.getCellRect(row, viewCol, false);
        table.dispatchEvent(new MouseEvent(table, id, 0, InputEvent.BUTTON1_DOWN_MASK,
                cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void draggedRangeIsHandedOnInModelColumns() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                table = new GroupableHeaderTable();
                table.setModel(new DefaultTableModel(3, 5));
                XTableColumnModel columns = new XTableColumnModel();
                table.setColumnModel(columns);
                table.createDefaultColumnsFromModel();
                table.setCellSelectionEnabled(true);
                table.setSize(500, 100);
                // With model column 1 hidden, view columns 0 to 3 map to model columns 0, 2, 3 and
                // 4.
                columns.setColumnVisible(columns.getColumnByModelIndex(1), false);
                MultiCellSelectionPanel panel = new MultiCellSelectionPanel(table, new CellSelectionHelper() {
                    public void makeSelection(int type, int[][] cells, JTable t, boolean multiSelect) {
                        calls.add(new Object[]{type, cells, multiSelect});
                    }

                    public void toggleSelection(JTable t) {
                    }
                }, new ArrayList());
                panel.setSelectText("Route");
                panel.setDeSelectText("Un Route");

                panel.startCellSelectBtn.doClick();
                // View column 1 is model column 2, and view column 2 is model column 3.
                mouse(MouseEvent.MOUSE_PRESSED, 0, 1);
                mouse(MouseEvent.MOUSE_DRAGGED, 1, 2);
                mouse(MouseEvent.MOUSE_RELEASED, 1, 2);
                ((JButton) panel.buttonList.get(3)).doClick();
                ((JButton) panel.buttonList.get(4)).doClick();
            }
        });
        // The two clicks on buttonList entries 3 and 4 give one SELECT call and then one DESELECT
        // call.
        assertEquals(2, calls.size());
        assertEquals(CellSelectionHelper.SELECT, calls.get(0)[0]);
        assertEquals(CellSelectionHelper.DESELECT, calls.get(1)[0]);
        assertEquals(Boolean.TRUE, calls.get(0)[2]);
        // Rows 0 to 1 and view columns 1 to 2 become model columns 2 and 3. Those cells are 1, and
        // the hidden model column 1 stays 0.
        int[][] expected = {{0, 0, 1, 1, 0}, {0, 0, 1, 1, 0}, {0, 0, 0, 0, 0}};
        assertArrayEquals(expected, (int[][]) calls.get(0)[1]);
    }
}
