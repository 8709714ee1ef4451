/*
 * Tests the port list model and two of its dialogs without a user. ModifyDia is driven by finding
 * its text field and buttons in its component tree and clicking them, while a listener on the
 * model records each event it fires. Other tests load a saved panel layout into the model, send
 * the lists while a file transfer is under way and check the console busy flag is free afterwards,
 * and close a set selection dialog from its window.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.zeus.common.gui.opt.OptFixture;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.lists.NoPortsListModel;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;
import com.welvevia.zeus.common.optfile.OptionsFileData;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Modify List renames the chosen list and sets its screen-only flag in the port list model; a
 * label another list already has is refused and changes nothing.
 */
public class ModifyDiaTest {

    @Test
    public void renamesListAndMakesItScreenOnly() throws Exception {
        PortListModel model = new NoPortsListModel();
        // Two lists exist so that renaming one to the other's name can be tried.
        model.addList("MIC", new LinkedList(), false);
        model.addList("DRUM", new LinkedList(), false);
        IOList mic = (IOList) model.getAllLists().get(0);
        final List<EventType> events = new ArrayList<EventType>();
        model.addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                events.add(event);
            }
        });

        ModifyDia dia = new ModifyDia(model);
        dia.setList(mic);
        // With a null text, find returns the first JTextField met depth-first, which holds the
        // list's current name.
        JTextField label = (JTextField) find(dia.getContentPane(), JTextField.class, null);
        assertEquals("MIC", label.getText());

        // DRUM is already the second list's name, so OK must leave MIC unchanged.
        label.setText("DRUM");
        button(dia, "OK").doClick();
        assertEquals("MIC", mic.getName());

        label.setText("VOX");
        // Yes is clicked before OK, and the checks below expect the list to become screen-only.
        button(dia, "Yes").doClick();
        button(dia, "OK").doClick();
        // An empty task run with invokeAndWait returns only after events already queued on the
        // event thread have run, so work OK posted there is done before the asserts.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertEquals("VOX", mic.getName());
        assertTrue(mic.isScreenOnly());
        assertFalse(((IOList) model.getAllLists().get(1)).isScreenOnly());
        // A single LISTS_MODIFIED means the refused rename fired no event.
        assertEquals(1, events.size());
        assertEquals(PortListModel.LISTS_MODIFIED, events.get(0));
        dia.dispose();
    }

    @Test
    public void savedPanelLayoutKeepsOneNoList() throws Exception {
        PortListModel model = new NoPortsListModel();
        model.addList("MIC", new LinkedList(), false);
        model.addList("DRUM", new LinkedList(), false);
        IniFile layout = new IniFile();
        layout.setValue("INPUT LISTS", "Num panels", 1);
        layout.setValue("INPUT LISTS", "Panel num lists 0", 2);
        layout.setValue("INPUT LISTS", "List name 0", "MIC");
        layout.setValue("INPUT LISTS", "List name 1", "NO LST");

        // The layout names MIC and one NO LST entry; DRUM is expected to stay, placed before a
        // single NO LST list.
        model.loadPanelsForCore(layout); // DRUM is not in the saved layout
        List<String> names = new ArrayList<String>();
        for (Object list : model.getAllLists()) {
            names.add(((IOList) list).getName());
        }
        assertEquals(List.of("MIC", "DRUM", "NO LST"), names);
    }

    @Test
    public void listsNotSentDuringATransferFreeTheConsole() throws Exception {
        OptFixture.start();
        // A four-byte options file sent with the flag true puts the console in a transfer, during
        // which send is expected to return false.
        ConsoleState.getConsoleState().getFileXferModel().sendFileData(new OptionsFileData(new byte[4], true));
        assertFalse(ConsoleState.getConsoleState().getIOListModel().send());

        // Taking the busy flag on a daemon thread: if it is still alive after the five-second
        // join, the flag was still held, and as a daemon it cannot keep the JVM running.
        Thread other = new Thread(() -> ConsoleState.getConsoleState().getBusyFlag().getBusyFlag());
        other.setDaemon(true);
        other.start();
        other.join(5000);
        assertFalse("busy flag still held", other.isAlive());
    }

    @Test
    public void setDialogClosedByTheWindowChoosesNoSet() throws Exception {
        final SetSelectionDialog dia = new SetSelectionDialog(new TreeSet<Integer>(List.of(0, 3)));
        // WINDOW_CLOSING is dispatched on the event thread, as closing the window would; -1 means
        // no set was chosen.
        SwingUtilities.invokeAndWait(() -> dia.dispatchEvent(new WindowEvent(dia, WindowEvent.WINDOW_CLOSING)));
        assertEquals(-1, dia.getSelectedSet());
        dia.dispose();
    }

    private static AbstractButton button(ModifyDia dia, String text) {
        return (AbstractButton) find(dia.getContentPane(), AbstractButton.class, text);
    }

    /**
     * Searches depth-first and returns the first component of the type whose text contains text,
     * or null. A non-null text casts the match to AbstractButton, so only buttons can be matched
     * by text.
     */
    private static Component find(Container parent, Class type, String text) {
        for (Component c : parent.getComponents()) {
            if (type.isInstance(c) && (text == null || ((AbstractButton) c).getText().contains(text))) {
                return c;
            }
            Component found = c instanceof Container ? find((Container) c, type, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
