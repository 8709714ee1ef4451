/*
 * Extends the generic cell-selection panel with three buttons that send lock A, lock B or unlock
 * requests for the selected locking cells. Each button passes a fixed status code, the inherited
 * selectedCells grid, the table and the multiSelect flag to the shared CellSelectionHelper.
 * initButtons builds the inherited buttons first, registers the new ones in buttonList and adds a
 * model listener. It then rebuilds selectionPanel so the new buttons sit to the left of the
 * inherited start and clear buttons. The listener disables the A or B button while the matching
 * layer filter is installed on the table's filtered model.
 */
package com.welvevia.zeus.common.gui.people.LayerLocking;

import com.welvevia.gui.button.PushButton;
import com.welvevia.zeus.common.gui.io.channel.ALayerFilter;
import com.welvevia.zeus.common.gui.io.channel.BLayerFilter;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRowFilter;
import com.welvevia.zeus.common.gui.io.channel.FilteredWelveviaTableModel;
import com.welvevia.zeus.common.gui.table.AbstractCellSelectionPanel;
import com.welvevia.zeus.common.gui.table.CellSelectionHelper;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class LayerLockingSelectionPanel extends AbstractCellSelectionPanel {
    private PushButton selectALayerBtn;

    private PushButton selectBLayerBtn;

    private PushButton unlockBtn;

    /**
     * The constructor replaces this with its argument. The model listener reads this field when
     * each event arrives, so it checks the filter that was passed in.
     */
    private ChannelTableRowFilter aFilter = new ALayerFilter();

    private ChannelTableRowFilter bFilter = new BLayerFilter();

    /**
     * LayerLockingView passes its filter panel's own A and B layer filters here, so
     * isFilterInstalled is asked about the filters that panel installs.
     */
    public LayerLockingSelectionPanel(JTable table, CellSelectionHelper selectionHelper, List rendererList, ChannelTableRowFilter aFilter, ChannelTableRowFilter bFilter) {
        super(table, selectionHelper, rendererList);
        this.aFilter = aFilter;
        this.bFilter = bFilter;
    }

    protected void initButtons() {
        // The inherited buttons, including startCellSelectBtn and clearBtn, have to exist before
        // the layout below places them.
        super.initButtons();
        selectALayerBtn = new PushButton();
        selectALayerBtn.setText("<html><center>Lock<p>A<p>Layer</html>");
        selectBLayerBtn = new PushButton();
        selectBLayerBtn.setText("<html><center>Lock<p>B<p>Layer</html>");
        unlockBtn = new PushButton();
        unlockBtn.setText("<html><center>Unlock</html>");

        selectALayerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectALayerBtn_actionPerformed();
            }
        });
        buttonList.add(selectALayerBtn);

        selectBLayerBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectBLayerButton_actionPerformed();
            }
        });
        buttonList.add(selectBLayerBtn);

        unlockBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                unlockBtnButton_actionPerformed();
            }
        });
        buttonList.add(unlockBtn);

        // The listener runs on every model event, so the lock buttons follow filter changes only
        // as far as those changes fire table model events.
        table.getModel().addTableModelListener(new FilterTableModelListener(table));

        // Clears whatever the base class placed, so the row can be rebuilt in this order: unlock,
        // lock A, lock B, then a 20-pixel gap before start-select and clear.
        selectionPanel.removeAll();
        selectionPanel.add(unlockBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                             GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        selectionPanel.add(selectALayerBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                   GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        selectionPanel.add(selectBLayerBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                   GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        selectionPanel.add(startCellSelectBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                                      GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        selectionPanel.add(clearBtn, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));


        add(selectionPanel);
    }

    private void selectALayerBtn_actionPerformed() {
        // Status 0 goes to each selected lock cell. LockingCellSelection sends it with each row's
        // own layer, so a selected B-layer row also receives code 0.
        selectionHelper.makeSelection(0, selectedCells, table, multiSelect);
    }

    private void selectBLayerButton_actionPerformed() {
        selectionHelper.makeSelection(1, selectedCells, table, multiSelect);
    }

    private void unlockBtnButton_actionPerformed() {
        // Status 3. Within this code, code 2 is sent only by single-cell toggling in
        // LockingCellSelection.
        selectionHelper.makeSelection(3, selectedCells, table, multiSelect);
    }

    public class FilterTableModelListener implements TableModelListener {
        JTable table;

        FilterTableModelListener(JTable table) {
            this.table = table;
        }

        public void tableChanged(TableModelEvent e) {
            // Models of any other type leave both lock buttons unchanged.
            if (table.getModel() instanceof FilteredWelveviaTableModel) {
                FilteredWelveviaTableModel filterModel = (FilteredWelveviaTableModel) table.getModel();
                boolean aInstalled = filterModel.isFilterInstalled(aFilter);
                boolean bInstalled = filterModel.isFilterInstalled(bFilter);
                // A lock button is enabled only while its layer filter is absent. For example,
                // aInstalled true disables selectALayerBtn. The unlock button is not touched here.
                selectALayerBtn.setEnabled(!aInstalled);
                selectBLayerBtn.setEnabled(!bInstalled);
            }
        }
    }
}
