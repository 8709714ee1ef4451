/*
 * Panel that wraps an IOListView of owned ports and adds a button that forces ownership of the
 * selected ports to be dropped after a yes/no confirmation. The list view is set up with a single
 * stereoSurround mapping to PortsTableModel. While the panel is active it listens to the console's
 * ownership model and, on each OWNERSHIP event, rebuilds the current table model's rows. activate
 * also rebuilds once right away and then activates the list view; deactivate undoes both.
 */
package com.welvevia.zeus.common.gui.network.owner;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.IOListView;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class TableView extends JPanel implements Activateable {

    private static final String STEREO_SURROUND = "stereoSurround";

    private IOListView listView;

    private PushButton dropBtn = new PushButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * True for the inputs table; it is passed with each port to overrideOwnership.
     */
    private final boolean isInput;

    /**
     * Held in a field so that deactivate removes the same listener instance that activate added.
     */
    private EventListener ownershipListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == OwnershipModel.OWNERSHIP) {
                ownershipChanged();
            }
        }
    };

    public TableView(IOListView listView, boolean isInput) {
        super();
        this.isInput = isInput;
        this.listView = listView;
        // Layout and list setup read listView, so jbInit runs after both fields are assigned.
        jbInit();
    }

    public void activate() {
        ConsoleState.getConsoleState().getOwnershipModel().addListener(ownershipListener);
        ownershipChanged();
        listView.activate();
    }

    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(ownershipListener);
        listView.deactivate();
    }

    private void jbInit() {
        setLayout(gridBagLayout1);
        dropBtn.setText("<html><font face=\"Dialog\" size=\"2\"><center>Force Ownership<p>to be dropped </html>");
        dropBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dropBtn_actionPerformed(e);
            }
        });
        add(listView, new GridBagConstraints(0, 0, 1, 1, 1.0,
                1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
        add(dropBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));

        initListView();
    }

    private void initListView() {
        ArrayList buttonNames = new ArrayList();
        buttonNames.add(STEREO_SURROUND);
        // The single mapping names PortsTableModel with no extra parameters, which matches the
        // cast to PortsTableModel in ownershipChanged.
        listView.addMapping(STEREO_SURROUND, PortsTableModel.class, null);
        listView.initialise(buttonNames, false);
        listView.jbInit();
        // Turns off column selection so that clicks pick whole rows.
        listView.getTable().setColumnSelectionAllowed(false);
    }

    private void dropBtn_actionPerformed(ActionEvent e) {
        AssignableSetupEntity[] ases = listView.getSelectedASEs();
        // An empty selection does nothing. Otherwise each selected port is overridden, one call
        // per port, and only after the user answers yes.
        if (ases.length > 0) {
            int ans = MsgOptionPane.showConfirmDialog("Do you want to force ownership to be dropped on selected sources?",
                    "Drop Ownership",
                    MsgOptionPane.YES_NO_OPTION, MsgOptionPane.WARNING_MESSAGE);
            if (ans == MsgOptionPane.YES_OPTION) {
                for (int index = 0; index < ases.length; index++) {
                    Port port = (Port) ases[index];
                    ConsoleState.getConsoleState().getOwnershipModel().overrideOwnership(port, isInput);
                }
            }
        }
    }

    private void ownershipChanged() {
        PortsTableModel tableModel = (PortsTableModel) listView.getCurrentModel();
        // The list view may not have a current model yet, and in that case there is nothing to
        // refresh.
        if (tableModel != null) {
            tableModel.updateEntities();
            tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
        }
    }

}
