package com.welvevia.zeus.common.gui.people.routingMatrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.table.XTableColumnModel;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import java.awt.Color;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * USER, ROUTE MATRIX: showing the matrix enables the core's routing (04) and spill (99, 9a) messages and
 * asks for every path's routing (RoutingSnapshot 83); leaving it disables all three messages again. A
 * cell neither routed nor selected shows its column's off colour, in the aux columns as in the track ones.
 */
public class RoutingMatrixViewTest {

    @Test
    public void leavingTheMatrixDisablesItsMessages() throws Exception {
        OptFixture.start();
        RoutingMatrixView view = new RoutingMatrixView(new BaseMsgHandler("User"));
        OptFixture.sent();

        SwingUtilities.invokeAndWait(view::activate);
        assertTrue(OptFixture.sent().containsAll(Arrays.asList("ff0401", "ff9901", "ff9a01", "530001")));

        JTable table = OptFixture.find(view, RoutingMatrixTable.class, null).getTable();
        RoutingMatrixTableModel model = (RoutingMatrixTableModel) table.getModel();
        assertEquals(DeskColours.PALE_BLUE_OFF, background(table, model.getTrackStartCol()));
        assertEquals(DeskColours.LILAC_OFF, background(table, model.getAuxStartCol()));

        SwingUtilities.invokeAndWait(view::deactivate);
        assertTrue(OptFixture.sent().containsAll(Arrays.asList("ff0400", "ff9900", "ff9a00")));
    }

    /** The background the table renders for the first row's cell in the model column, shown if hidden. */
    private static Color background(JTable table, int modelColumn) throws Exception {
        Color[] colour = {null};
        SwingUtilities.invokeAndWait(() -> {
            XTableColumnModel columns = (XTableColumnModel) table.getColumnModel();
            columns.setColumnVisible(columns.getColumnByModelIndex(modelColumn), true);
            int column = table.convertColumnIndexToView(modelColumn);
            colour[0] = table.prepareRenderer(table.getCellRenderer(0, column), 0, column).getBackground();
        });
        return colour[0];
    }
}
