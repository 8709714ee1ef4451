/*
 * Panel for one numbered view that lists I/O lists by name above a "View n" label, numbered from
 * one, so panel 0 shows "View 1". Each I/O list is wrapped in an IOListHolder whose text is the
 * list's name, with "(Screen only)" added when the list is screen-only. Callers refresh the
 * contents, select or read an I/O list, and listen for selection changes on the inner list.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.system.audio.common.IOList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionListener;

public class PanelOfIOList extends JPanel {
    private int panelNumber;

    private WelveviaList ioListList = new WelveviaList();

    private JLabel panelLabel = new JLabel();

    private BorderLayout borderLayout1 = new BorderLayout();

    private DefaultListModel listModel = new DefaultListModel();

    public PanelOfIOList(int panelNumber, List ioLists) {
        this.panelNumber = panelNumber;
        jbInit();
        refreshPanel(ioLists);
    }

    private void jbInit() {
        // Fixed minimum and preferred size of 120 by 300.
        Dimension size = new Dimension(120, 300);
        this.setMinimumSize(size);
        this.setPreferredSize(size);
        panelLabel.setHorizontalAlignment(SwingConstants.CENTER);
        panelLabel.setText("View " + (panelNumber + 1));
        this.setLayout(borderLayout1);
        this.setBorder(BorderFactory.createEtchedBorder());
        this.add(ioListList, BorderLayout.CENTER);
        this.add(panelLabel, BorderLayout.SOUTH);
        ioListList.setModel(listModel);
    }

    /**
     * Replaces every entry with the given lists, in their order. It is final so the call from the
     * constructor cannot reach a subclass override.
     */
    public final void refreshPanel(List ioLists) {
        listModel.clear();
        for (Iterator listIter = ioLists.iterator(); listIter.hasNext();) {
            IOList ioList = (IOList) listIter.next();
            listModel.addElement(new IOListHolder(ioList));
        }
    }

    public void clearSelection() {
        ioListList.clearSelection();
    }

    /**
     * Returns null when nothing is selected.
     */
    public IOList getSelectedList() {
        IOList ioList = null;
        if (ioListList.getSelectedIndex() >= 0) {
            IOListHolder listHolder = (IOListHolder) ioListList.getSelectedValue();
            ioList = listHolder.getIOList();
        }
        return ioList;
    }

    /**
     * Selects the first entry whose list equals the given one. If none matches, the selection is
     * left as it was.
     */
    public void selectIOList(IOList ioList) {
        for (int elementIndex = 0; elementIndex < listModel.size(); elementIndex++) {
            IOListHolder element = (IOListHolder) listModel.getElementAt(elementIndex);
            if (element.getIOList().equals(ioList)) {
                ioListList.getSelectionModel().setSelectionInterval(elementIndex, elementIndex);
                break;
            }
        }
    }

    public int getPanelNumber() {
        return panelNumber;
    }


    /**
     * Listeners are attached to the inner list, so they receive its selection events rather than
     * the panel's.
     */
    public void addListener(ListSelectionListener listener) {
        ioListList.addListSelectionListener(listener);
    }

    private static class IOListHolder {
        private IOList ioList;

        public IOListHolder(IOList ioList) {
            this.ioList = ioList;
        }

        public IOList getIOList() {
            return ioList;
        }

        public String toString() {
            String desc = ioList.getName();
            if (ioList.isScreenOnly()) {
                desc += " (Screen only)";
            }
            return desc;
        }
    }
}
