/*
 * Shows WabStatusModel as a table with its header placed above it by hand, because the table is
 * not inside a scroll pane. A listener on the model handles WAB_STATUS_CHANGED by firing a table
 * structure change. That makes the table read its column count and headers again, because both
 * depend on how many cards the model reports.
 */
package com.welvevia.zeus.common.gui.network.status;

import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.network.status.WabStatusModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class WabStatusPanel extends JPanel {

    private WabStatusModel wabStatusModel;
    private JWelveviaTable table = new JWelveviaTable();
    private WabStatusTableModel tableModel;

    private EventListener wabListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == WabStatusModel.WAB_STATUS_CHANGED) updateWabStatus();
        }
    };
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel tablePanel = new JPanel();

    public WabStatusPanel(final WabStatusModel wabStatusModel) {
        this.wabStatusModel = wabStatusModel;
        // Registered in the constructor, so the panel follows the model for its whole life.
        wabStatusModel.addListener(wabListener);
        jbInit();
    }

    private void jbInit() {
        tableModel = new WabStatusTableModel(wabStatusModel);

        this.setLayout(borderLayout1);
        table.setModel(tableModel);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(table.getTableHeader(), BorderLayout.NORTH);
        tablePanel.add(table, BorderLayout.CENTER);

        add(tablePanel, BorderLayout.CENTER);
    }

    private void updateWabStatus() {
        // A structure change is used instead of a data change because the number of card columns
        // can change.
        tableModel.fireTableStructureChanged();
    }
}
