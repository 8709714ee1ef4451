/*
 * Lays out the locking screen: the locking table, a channel filter panel on the right and the lock
 * selection panel below the table. The filter panel drives the table's filtered model. It also
 * supplies the A and B layer filters that the selection panel checks when enabling its lock
 * buttons. Activation and deactivation are passed straight to the table.
 */
package com.welvevia.zeus.common.gui.people.LayerLocking;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.gui.io.ChannelAndGroupView;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.model.people.LayerLocking.LayerLockingModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTable;

public class LayerLockingView extends JPanel 
        implements Activateable {
    public static final String CARDNAME="lockingCard";

    /**
     * Field initializers run in textual order, so this model exists before the table below is
     * built with it.
     */
    private LayerLockingModel lockingModel = new LayerLockingModel();

    private LayerLockingTable lockingTableScroll = new LayerLockingTable(lockingModel);

    public LayerLockingView() {
         jbInit();
    }

    private void jbInit() {
        GridBagLayout gridBagLayout = new GridBagLayout();
        this.setLayout(gridBagLayout);

        JTable table=lockingTableScroll.getTable();
        Dimension btnSize = new Dimension(80,55);
        // The cast relies on the table model being a FilteredWelveviaTableModel, which the channel
        // filter panel needs.
        FilteredWelveviaTableModel tModel = (FilteredWelveviaTableModel) table.getModel();
        ChannelAndGroupView filterPanel=new ChannelAndGroupView(tModel);
        // Selects the filter panel's "allView" and "aAndBView" buttons as the starting filter
        // state.
        filterPanel.selectMonoStereoButton("allView");
        filterPanel.selectABButton("aAndBView");
        // LockingCellSelection turns this panel's button presses into sendLock calls on the table
        // model. The renderer list comes from the table, so both refer to the same lock renderer.
        LayerLockingSelectionPanel layerLockingSelectionPanel = new LayerLockingSelectionPanel(table, new LockingCellSelection(), lockingTableScroll.getRenderers(), 
            filterPanel.getALayerFilter(), filterPanel.getBLayerFilter());
        layerLockingSelectionPanel.setButtonSize(btnSize);	

        JPanel southPanel=new JPanel(new GridBagLayout());
        southPanel.add(layerLockingSelectionPanel, new GridBagConstraints(0,0,1,1,0,0,
        		GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(3, -65, 3, 0), 0,0));

        // Only the 420-pixel preferred width matters here. The BOTH fill with weights of 1 lets
        // the table stretch into the available space.
        lockingTableScroll.setPreferredSize(new Dimension(420,0));
        JPanel scrollHolder = new JPanel(new GridBagLayout());
        scrollHolder.add(lockingTableScroll, new GridBagConstraints(0,0,1,1,1,1,
        		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));

        JPanel centerPanel=new JPanel(new BorderLayout());
        centerPanel.add(scrollHolder, BorderLayout.CENTER);	
        centerPanel.add(southPanel, BorderLayout.SOUTH);

		// The filter panel is anchored top-right and is not stretched.
		JPanel eastPanel=new JPanel(new GridBagLayout());
		eastPanel.add(filterPanel, new GridBagConstraints(0,0,2,1,1,1,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0,0));
		centerPanel.add(eastPanel, BorderLayout.EAST);

        add(centerPanel, new GridBagConstraints(0,0,2,1,1,1,
        		GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,0));
    }

    /**
     * Delegates to the table, which turns its model's listeners on or off.
     */
    public void activate(){
    	lockingTableScroll.activate();
    }

    public void deactivate(){
    	lockingTableScroll.deactivate();
    }
}
