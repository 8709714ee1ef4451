package com.welvevia.zeus.common.gui.io;

import static org.junit.Assert.assertEquals;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.zeus.common.gui.opt.OptFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Sorting a port column orders labels by their numbers (In2 before In10), and keeps the ports of a
 * set together, in set order, placed by the label of the set's first port. A sorted patch table
 * reads the port of a view row from its model row.
 */
public class IOPortTableSorterTest {

    private static final int PATCH = 1;

    @Test
    public void portLabelsSortAlphanumericallyWithSetsTogether() {
        String[] labels = {"In10", "In2", "Zz", "In3", "In1"};
        IOList list = new IOList("test");
        for (int i = 0; i < labels.length; i++) {
            Insert port = new Insert(i);
            port.setUserLabel(labels[i]);
            list.addEntity(port);
        }
        // Zz and In3 form set 7, In3 first.
        ((Insert) list.getAllEntities().get(2)).setSetValue(7);
        ((Insert) list.getAllEntities().get(2)).setSetPos(1);
        ((Insert) list.getAllEntities().get(3)).setSetValue(7);
        ((Insert) list.getAllEntities().get(3)).setSetPos(0);
        DiagnosticIOListViewModel model = new DiagnosticIOListViewModel();
        model.initModel(list, null);

        IOPortTableSorter sorter = new IOPortTableSorter(model);
        sorter.sortByColumn(PATCH, true);
        String[] expected = {"In1", "In2", "In3", "Zz", "In10"};
        for (int row = 0; row < expected.length; row++) {
            assertEquals(expected[row], sorter.getValueAt(row, PATCH));
        }
        assertEquals(0, sorter.getModelIndex(4));
        assertEquals(4, sorter.getViewIndex(0));

        sorter.sortByColumn(PATCH, false);
        assertEquals("In10", sorter.getValueAt(0, PATCH));
    }

    @Test
    public void patchCellOfASortedRowShowsItsOwnPort() throws Exception {
        OptFixture.start(); // a sample Alpha desk
        final List<Integer> read = new ArrayList<Integer>();
        DiagnosticIOListViewModel model = new DiagnosticIOListViewModel() {
            public AssignableSetupEntity getASE(int row, int col) {
                read.add(row);
                return super.getASE(row, col);
            }
        };
        IOList list = new IOList("MIC");
        for (String label : new String[] {"In2", "In1"}) {
            Insert port = new Insert(list.size());
            port.setUserLabel(label);
            list.addEntity(port);
        }
        model.initModel(list, null);
        IOPortTableSorter sorter = new IOPortTableSorter(model);
        IOPatchTable table = new IOPatchTable();
        table.setModel(sorter);
        sorter.sortByColumn(PATCH, true);
        read.clear();
        table.prepareRenderer(table.getCellRenderer(0, PATCH), 0, PATCH); // In1, model row 1
        assertEquals(List.of(1), read);
    }
}
