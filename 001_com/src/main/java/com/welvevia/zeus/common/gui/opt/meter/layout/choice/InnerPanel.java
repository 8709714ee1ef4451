/*
 * Shows one column of meter nodes as a bordered, 75-by-300, single-selection list inside a scroll
 * pane. setListModel builds a fresh model from only the nodes that MeterNode.allowed accepts for
 * the current row definition, so setRowDefn must be called first; a later setRowDefn does not
 * refilter the list. The other methods read or change the list's selection and register selection
 * listeners on the list.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout.choice;

import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.model.opt.meter.MeterNode;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

public class InnerPanel extends JPanel {
    private WelveviaList list = new WelveviaList();
    private BorderLayout borderLayout1 = new BorderLayout();
    private WelveviaScrollPane listScroll = new WelveviaScrollPane();
    /**
     * Defaults to EIGHT and is read only by setListModel.
     */
    private RowDefn rowDefn = RowDefn.EIGHT;

    public InnerPanel() {
        jbInit();
    }


    private void jbInit() {
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setMinimumSize(new Dimension(75, 300));
        this.setPreferredSize(new Dimension(75, 300));
        this.setLayout(borderLayout1);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.add(listScroll, BorderLayout.CENTER);
        listScroll.setViewportView(list);
    }

    public void setRowDefn(RowDefn newRowDefn) {
        rowDefn = newRowDefn;
    }

    /**
     * Every element must be a MeterNode or the cast throws ClassCastException; an empty list, or
     * one with no allowed nodes, yields an empty model.
     */
    public void setListModel(List items) {
        DefaultListModel model = new DefaultListModel();

        Iterator iter = items.iterator();
        while (iter.hasNext()) {
            MeterNode node = (MeterNode) iter.next();
            if (node.allowed(rowDefn)) {
                model.addElement(node);
            }
        }
        list.setModel(model);

    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }

    public Object getSelectedItem() {
        return list.getSelectedValue();
    }

    public void selectMeter(MeterNode meter) {
        list.setSelectedValue(meter, true);
    }

    public void clearSelection() {
        list.clearSelection();
    }

    public void addListener(ListSelectionListener listener) {
        list.addListSelectionListener(listener);
    }

    /**
     * Does nothing on an empty model; otherwise selecting index 0 notifies any listener added
     * through addListener.
     */
    public void selectFirstElement() {
        if (list.getModel().getSize() > 0) {
            list.setSelectedIndex(0);
        }
    }
}
