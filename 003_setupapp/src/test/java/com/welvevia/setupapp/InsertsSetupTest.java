/*
 * Exercises the Inserts tab through its private Swing fields, reached by reflection with
 * SetupFixture.get. The test steps are a user label typed into the inserts view, a list applied to
 * selected rows, a list renamed, and the insert lists put in a new order. The first test saves and
 * checks the resulting SETUP.INI keys. The second stays in memory and checks that the order can be
 * built and set a second time.
 */
package com.welvevia.setupapp;

import static com.welvevia.setupapp.SetupFixture.*;
import static org.junit.Assert.*;

import com.welvevia.util.inifile.IniFile;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

/** Tests of the Inserts tab: insert labels, insert lists, list labels and list order. */
public class InsertsSetupTest
{
    @Test(timeout = 120000)
    public void insertListsAreSaved() throws Exception
    {
        File cust = cust();
        SetupMainFrame frame = open();
        // Per the assertions, row 0, column 2 of the view is Insert 1's user label, and applying
        // list 1 to the selected rows leaves Insert 6 at list 0.
        InsertsPanel inserts = get(frame, "insertsTab");
        ((DefaultIOView) get(inserts, "insertsView")).setValueAt("VOX", 0, 2);
        ((JTable) get(inserts, "insertsTable")).setRowSelectionInterval(1, 2);
        ((JComboBox) get(inserts, "insertListSelector")).setSelectedIndex(1);
        ((AbstractButton) get(inserts, "insertListSelectExecutor")).doClick();
        JList lists = get(inserts, "defaultInsertListOrder");
        lists.setSelectedIndex(1);
        JTextField label = get(inserts, "insertLabelEdit");
        label.setText("FX");
        // postActionEvent fires the field's action listeners as Enter would, so the new label
        // reaches list 1, saved as Insert list 1 = FX.
        label.postActionEvent();
        // List 3 is moved first and Add All brings the rest in their old order, giving 3, 0, 1, 2:
        // position 0 holds 3 and position 2 holds 1.
        lists.setSelectedIndex(3);
        ((AbstractButton) get(inserts, "addInsertListButton")).doClick();
        ((AbstractButton) get(inserts, "addAllInsertListsButton")).doClick();
        ((AbstractButton) get(inserts, "setInsertListButton")).doClick();
        IniFile ini = save(frame, cust);

        assertEquals("VOX", ini.getValue("Insert 1", "User label"));
        assertEquals("1", ini.getValue("Insert 2", "List number"));
        assertEquals("1", ini.getValue("Insert 5", "List number"));
        assertEquals("0", ini.getValue("Insert 6", "List number"));
        assertEquals("FX", ini.getValue("Insert List Labels", "Insert list 1"));
        assertEquals("3", ini.getValue("Insert List Label Order", "Insert list position 0"));
        assertEquals("1", ini.getValue("Insert List Label Order", "Insert list position 2"));
        assertEquals("4", ini.getValue("Lists Info", "Insert list num sources 2"));
        assertEquals("2", ini.getValue("Insert Lists Order", "Item 188"));
    }

    @Test(timeout = 120000)
    public void setListOrderCanBeSetAgain() throws Exception
    {
        // The returned folder is unused, but the call still points PathIni at a fresh copy before
        // the frame opens.
        cust();
        SetupMainFrame frame = open();
        InsertsPanel inserts = get(frame, "insertsTab");
        JList lists = get(inserts, "defaultInsertListOrder");
        Object last = lists.getModel().getElementAt(3);
        lists.setSelectedIndex(3);
        ((AbstractButton) get(inserts, "addInsertListButton")).doClick();
        ((AbstractButton) get(inserts, "addAllInsertListsButton")).doClick();
        ((AbstractButton) get(inserts, "setInsertListButton")).doClick();

        // the four labels are back on the left, in the order just set, for a later reordering
        assertEquals(4, lists.getModel().getSize());
        assertEquals(last, lists.getModel().getElementAt(0));
        ((AbstractButton) get(inserts, "addAllInsertListsButton")).doClick();
        // After Add All moves the four labels over again, Set is expected to be enabled for a
        // second ordering.
        assertTrue(((AbstractButton) get(inserts, "setInsertListButton")).isEnabled());
        // This test never saves, and in the other tests save is what disposes the frame, so it is
        // disposed here.
        frame.dispose();
    }
}
