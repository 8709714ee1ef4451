/*
 * Builds a talkback output table model over three busses with three, one and two connections,
 * which gives six rows. It checks the cell spans the model reports for the name and leg columns
 * against the port columns, which stay one cell per row. The model is then put in a multi-header
 * table to check that the table uses those spans for cell bounds and for hit testing.
 */
package com.welvevia.zeus.common.gui.io.outputs.montbosc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.zeus.common.data.DefaultBussOutput;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

/**
 * The rows of a buss with several connections share one name and leg cell, drawn and hit as one
 * cell by the table; the port cells stay one per row.
 */
public class MonTalkBackOscSpanTest {

    /**
     * The loop fills positions 1 to connections-1 with NO_PORT. For example, buss(10, 3) sets
     * positions 1 and 2, and the buss then takes rows 0 to 2.
     */
    private static DefaultBussOutput buss(int number, int connections) {
        DefaultBussOutput bo = new DefaultBussOutput(number, "Buss " + number, number);
        for (int pos = 1; pos < connections; pos++) {
            bo.setPort(0, MiscValues.NO_PORT, pos);
        }
        return bo;
    }

    @Test
    public void connectionsOfOneBussMergeNameAndLegCells() {
        final List busses = new ArrayList();
        busses.add(buss(10, 3));
        busses.add(buss(20, 1));
        busses.add(buss(30, 2));
        // getBusses is overridden so the model sees exactly the three test busses, in list order.
        MonTalkBackOscTableModel model = new MonTalkBackOscTableModel() {
            protected Collection getBusses() {
                return busses;
            }
        };
        CellSpan span = model.getCellSpan();
        assertEquals(6, model.getRowCount());
        // The first row of a run holds the positive run length, and later rows hold a negative
        // offset back to it. Row 2 is two rows below row 0, hence -2.
        assertEquals(3, span.getSpan(0, MonTalkBackOscTableModel.OP_NAME).getRow());
        assertEquals(-2, span.getSpan(2, MonTalkBackOscTableModel.LEG2).getRow());
        assertFalse(span.isVisible(1, MonTalkBackOscTableModel.LEG1));
        assertTrue(span.isVisible(1, MonTalkBackOscTableModel.PORT1));
        assertEquals(1, span.getSpan(3, MonTalkBackOscTableModel.OP_NAME).getRow());
        // the run reaching the last row is merged too
        assertEquals(2, span.getSpan(4, MonTalkBackOscTableModel.LEG1).getRow());
        assertFalse(span.isVisible(5, MonTalkBackOscTableModel.LEG1));

        MultiHeaderCellTable table = new MultiHeaderCellTable(model);
        // Asking for the rect of covered row 1 returns the whole merged cell. It starts at the top
        // of row 0 and is three rows tall, less one row margin.
        Rectangle merged = table.getCellRect(1, MonTalkBackOscTableModel.OP_NAME, false);
        assertEquals(table.getCellRect(0, MonTalkBackOscTableModel.PORT1, false).y, merged.y);
        assertEquals(3 * table.getRowHeight() - table.getRowMargin(), merged.height);
        // This y lies inside row 2. In the name column it hits the merged cell, so rowAtPoint
        // gives the run's first row, 0; in the port column the same y gives row 2.
        Point inThirdRow = new Point(merged.x + 1, 2 * table.getRowHeight() + 1);
        assertEquals(0, table.rowAtPoint(inThirdRow));
        inThirdRow.x = table.getCellRect(2, MonTalkBackOscTableModel.PORT1, false).x + 1;
        assertEquals(2, table.rowAtPoint(inThirdRow));
    }
}
