/*
 * Shows named IO lists as pages of mutually exclusive list buttons, one page at a time, with a
 * "More Lists" button that cycles through the pages. listHandler supplies a list of groups, each a
 * list of IOList; updateLists turns every group that has at least one non-empty list into a page
 * and records name-to-list lookups in listMap. It is rerun whenever AudioSystem fires
 * LISTS_CHANGED. The caller's buttonListener is attached only to the page on display, and
 * selectPanel moves it when the page changes. lastListSelected remembers each page's last
 * selection, so that cycling back to a page restores it.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.button.ListButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.PanelPushButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IOListBtns extends JPanel {

    private EventListener externalEventsListener = new EventListener() {
        public void eventGenerated(EventType type, Object obj, Object source) {
            if (type.equals(AudioSystem.LISTS_CHANGED)) {
                updateLists();
            }
        }
    };

    private List listButtonPanels = new ArrayList();
    /**
     * Keyed by list name; if two lists share a name, the later one overwrites the earlier and
     * getSelectedList returns it.
     */
    protected TreeMap listMap = new TreeMap();
    private MutexButtonPanel currentListButtonPanel = new MutexButtonPanel();

    /**
     * Index into listButtonPanels of the page on display; it is zero-based, while the label shows
     * it plus one.
     */
    private int currentListPanel = 0;
    private PanelPushButton otherListBtn = new PanelPushButton();


    /**
     * Maps a page index to the name that was selected on that page when the user moved away from
     * it.
     */
    private Map lastListSelected = new HashMap();
    private ListInterface listHandler;


    private GridBagLayout gridBagLayout1 = new GridBagLayout();


    private EventListener buttonListener;
    private JLabel viewLabel = new JLabel();


    public IOListBtns(EventListener buttonListener, ListInterface listHandler) {
        this.buttonListener = buttonListener;
        this.listHandler = listHandler;
        AudioSystem.getAudioSystem().addListener(externalEventsListener);


        jbInit();
    }


    private void jbInit() {
        this.setLayout(gridBagLayout1);

        otherListBtn.setMinimumSize(new Dimension(50, 40));
        otherListBtn.setPreferredSize(new Dimension(50, 40));
        otherListBtn.setText("<html><font face=Dialog>More<br>Lists</html>");
        otherListBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                otherListBtn_actionPerformed(e);
            }
        });

        viewLabel.setText("View");

        add(viewLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));
        add(otherListBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }


    /**
     * Returns null when no button is selected or the name is not in listMap.
     */
    public IOList getSelectedList() {
        String listName = currentListButtonPanel.getSelectedButton();
        return (IOList) listMap.get(listName);
    }

    public String getSelectedListName() {
        return currentListButtonPanel.getSelectedButton();
    }


    public void updateLists() {
        // Detached so the rebuild below does not notify the caller; it is reattached before
        // selectFirstList, so the first selection of the new pages does reach the caller through
        // selectPanel.
        currentListButtonPanel.removeListener(buttonListener);

        // Cleared because page indexes may mean different groups after the rebuild.
        lastListSelected.clear();
        listMap.clear();

        List ioLists = listHandler.getIOLists();
        List panelListNames = new ArrayList();
        Iterator panelIter = ioLists.iterator();
        while (panelIter.hasNext()) {
            List lists = (List) panelIter.next();
            List listNames = new ArrayList();
            Iterator listIter = lists.iterator();
            while (listIter.hasNext()) {
                IOList list = (IOList) listIter.next();
                // Empty lists get no button, and groups left with no names get no page. Example:
                // groups [[A empty, B], [C empty], [D]] become pages [[B], [D]].
                if (!list.isEmpty()) {
                    String listName = list.getName();
                    listMap.put(listName, list);
                    listNames.add(listName);
                }
            }

            if (listNames.size() > 0) {
                panelListNames.add(listNames);
            }
        }


        // No non-empty lists: fall back to the empty "NO LST" placeholder lists
        boolean dummyAdded = false;
        if (panelListNames.isEmpty()) {
            panelIter = ioLists.iterator();
            while (panelIter.hasNext()) {
                List lists = (List) panelIter.next();
                List listNames = new ArrayList();
                Iterator listIter = lists.iterator();
                while (listIter.hasNext()) {
                    IOList list = (IOList) listIter.next();
                    // Only empty lists named exactly "NO LST" qualify; if none exist either, no
                    // pages are built and the current page stays as it was.
                    if (list.isEmpty() && list.getName().equals("NO LST")) {
                        String listName = list.getName();
                        listMap.put(listName, list);
                        listNames.add(listName);
                        dummyAdded = true;
                    }
                }

                if (listNames.size() > 0) {
                    panelListNames.add(listNames);
                }
            }
        }

        // The cycling button appears only when there are at least two pages, e.g. shown for [[B],
        // [D]] and hidden for [[B, D]].
        otherListBtn.setVisible(panelListNames.size() > 1);
        initialiseLists(panelListNames, dummyAdded);

        currentListButtonPanel.addListener(buttonListener);
        selectFirstList();

        revalidate();
        repaint();
    }


    private void selectFirstList() {
        currentListPanel = 0;
        selectPanel();
        currentListButtonPanel.selectFirstButton();
    }


    private void initialiseLists(List panelListNames, boolean dummy) {
        listButtonPanels.clear();

        // A single prototype is passed to every page; for placeholder lists it is hidden and
        // disabled first.
        ListButton pb = new ListButton();
        pb.setMinimumSize(new Dimension(50, 29));
        pb.setPreferredSize(new Dimension(50, 29));

        if (dummy) {
            pb.setVisible(false);
            pb.setEnabled(false);
        }

        Iterator panelIter = panelListNames.iterator();
        while (panelIter.hasNext()) {
            MutexButtonPanel buttonPanel = new MutexButtonPanel();
            List buttonNames = (List) panelIter.next();
            buttonPanel.initButtonPanel(buttonNames, false,
                    MutexButtonPanel.VERTICAL, GridBagConstraints.NORTH, pb);

            listButtonPanels.add(buttonPanel);
        }
    }


    /**
     * Rebuilds listMap and the pages from the non-empty lists only, without the placeholder
     * fallback; it does not touch lastListSelected, the listener or the page on display, so the
     * caller must select a page afterwards.
     */
    public void initialiseLists() {
        List panels = listHandler.getIOLists();

        List panelListNames = new ArrayList();

        listMap.clear();

        Iterator panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            List lists = (List) panelIter.next();
            List listNames = new ArrayList();
            Iterator listIter = lists.iterator();
            while (listIter.hasNext()) {
                IOList list = (IOList) listIter.next();
                if (!list.isEmpty()) {
                    String listName = list.getName();
                    listMap.put(listName, list);
                    listNames.add(listName);
                }
            }

            if (listNames.size() > 0) {
                panelListNames.add(listNames);
            }
        }

        initialiseLists(panelListNames, false);
    }


    public int getCurrentListPanel() {
        return currentListPanel;
    }

    private String getLastSelected(int panelNum) {
        return (String) lastListSelected.get(new Integer(panelNum));
    }


    /**
     * Wraps to the first page after the last, e.g. with 3 pages index 2 becomes 3, which equals
     * the size, and resets to 0.
     */
    private void moveOnLists() {
        currentListPanel++;
        if (currentListPanel == listButtonPanels.size()) {
            currentListPanel = 0;
        }
    }

    private void otherListBtn_actionPerformed(ActionEvent e) {

        // save off selected last list for this panel
        lastListSelected.put(new Integer(currentListPanel), currentListButtonPanel.getSelectedButton());

        // Switches page only after the current selection is saved, because selectPanel clears the
        // outgoing page's selection.
        moveOnLists();
        selectPanel();

        // Null for a page not visited since the last updateLists, in which case its first button
        // is chosen.
        String lastSelected = getLastSelected(currentListPanel);

        if (lastSelected == null) {
            currentListButtonPanel.selectFirstButton();
        } else {
            currentListButtonPanel.selectButton(lastSelected);
        }

        revalidate();
        repaint();
    }


    /**
     * Changes the page only when it differs, so the listener is not moved needlessly; the name is
     * then selected on the page now shown.
     */
    public void setToCurrent(String listName, int panel) {
        if (panel != currentListPanel) {
            currentListPanel = panel;
            selectPanel();
        }

        currentListButtonPanel.selectButton(listName);
    }


    private void selectPanel() {
        // Ignores an index with no matching page, leaving the current page in place.
        if (listButtonPanels.size() > currentListPanel) {
            remove(currentListButtonPanel);
            // The outgoing page is cleared and loses the listener, so presses on a hidden page can
            // never reach the caller.
            currentListButtonPanel.clearSelection();
            currentListButtonPanel.removeListener(buttonListener);

            currentListButtonPanel = (MutexButtonPanel) listButtonPanels.get(currentListPanel);
            add(currentListButtonPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            // Shows the page number counting from 1, e.g. index 0 reads "View 1".
            viewLabel.setText("View " + (currentListPanel + 1));
            currentListButtonPanel.addListener(buttonListener);
        }
    }


    /**
     * Affects only the page on display and the cycling button; pages not on display keep their own
     * enabled state.
     */
    public void enableAllListButtons(boolean b) {
        currentListButtonPanel.setAllEnabled(b);
        otherListBtn.setEnabled(b);
    }


}
