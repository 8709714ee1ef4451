package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.button.PanelButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Allows selection of the mic open busses. One of the busses can also be none.
 * <p/>
 * If the selected mic Open is none then there is no mic open busses.
 * If selected then, there is a mic open bus or busses from that list associated
 * with the port.
 */
public class MicOpenPanel extends JPanel {
    /**
     * Counts real busses; button 0 is None, so six buttons are built.
     */
    private  static final int NUM_MIC_OPEN_BUSSES = 5;
    private  JPanel btnPanel = new JPanel();
    private  BorderLayout borderLayout1 = new BorderLayout();
    private  JLabel descLabel = new JLabel();
    private  GridLayout gridLayout1 = new GridLayout();
    private  ListController controller;

    public MicOpenPanel(ListController controller) {
        this.controller = controller;
        jbInit();
    }


    private void jbInit() {
        this.setLayout(borderLayout1);
        descLabel.setToolTipText("");
        descLabel.setText("Mic Open Busses");
        btnPanel.setLayout(gridLayout1);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(5);
        this.add(btnPanel, BorderLayout.CENTER);
        this.add(descLabel, BorderLayout.NORTH);
        // Inclusive bound gives ids 0 to 5, the extra one being None.
        for (int index = 0; index <= NUM_MIC_OPEN_BUSSES; index++) {
            initButton(index);
        }
    }

    private void initButton(int id) {
        PanelButton pb = new PanelButton();
        final Dimension size = new Dimension(50, 40);
        pb.setMinimumSize(size);
        pb.setPreferredSize(size);
        pb.setMaximumSize(size);
        // The controller sees the bus number through this id, with 0 meaning no mic open bus.
        pb.setButtonID(id);
        if (id > 0) {
            pb.setText(String.valueOf(id));
        }
        else {
            pb.setText("None");
        }
        // All buttons share one command, so the button id is what tells them apart.
        pb.setActionCommand("mic open");
        pb.addActionListener(controller);
        btnPanel.add(pb, null);
    }

    /**
     * Index is the button position, which matches its id because buttons are added in id order;
     * outside 0 to 5 the component lookup throws.
     */
    public void selectBtn(int index) {
        for (int cmpIndex = 0; cmpIndex < btnPanel.getComponentCount(); cmpIndex++) {
            PanelButton cmp = (PanelButton) btnPanel.getComponent(cmpIndex);
            cmp.setSelected(false);
        }
        PanelButton pb = (PanelButton) btnPanel.getComponent(index);
        pb.setSelected(true);
    }
}
