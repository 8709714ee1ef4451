/*
 * Card view with three panels (input-port ownership, output-port ownership and decoder ownership)
 * that are switched by a vertical button panel on the east edge, with button labels taken from
 * Res. The two port panels are TableViews wrapping the shared input and output list views, with
 * the port-name column swapped to OwnershipRenderer so each name carries a port icon. The decoders
 * button is shown only while at least one valid SDI box exists. That is checked once in the
 * constructor and again each time the network model reports LOADED.
 */
package com.welvevia.zeus.common.gui.network.owner;

import com.welvevia.gui.WelveviaView;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.ListButton;
import com.welvevia.system.audio.common.Port;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.InputsListView;
import com.welvevia.zeus.common.gui.io.OutputsListView;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class OwnershipView extends WelveviaView {
    public static final String CARDNAME = "ownershipCard";

    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.owner.Res");
    /**
     * One stateless renderer serves both port-name columns; each call resets the icon, colours,
     * font and opacity, so nothing carries over from one cell to the next.
     */
    private static final TableCellRenderer renderer = new OwnershipRenderer();

    private static final String INPUT_PORT_BTN = "inputPorts"; //$NON-NLS-1$
    private static final String OUTPUT_PORT_BTN = "outputPorts"; //$NON-NLS-1$
    private static final String DECODERS_BTN = "decoders";

    private static final WelveviaButton prototypeButton = new ListButton();

    /**
     * The boolean marks which table holds inputs; TableView passes it to overrideOwnership when it
     * drops ownership.
     */
    private TableView inputsView = new TableView(new OwnerInputsPortsListView(), true);
    private TableView outputsView = new TableView(new OwnerOutputsPortsListView(), false);
    private DecoderOwnerListView decoderView = new DecoderOwnerListView();

    public OwnershipView() {
        super();

        addPanel(INPUT_PORT_BTN, inputsView);
        addPanel(OUTPUT_PORT_BTN, outputsView);
        addPanel(DECODERS_BTN, decoderView);

        // The buttons are built from the card names, so the three addPanel calls must come first;
        // the input-ports card is the one selected at start.
        buttonPanel.initButtonPanel(getCardNames(), true, ButtonPanel.VERTICAL, ButtonPanel.TOP, res);
        buttonPanel.selectButton(INPUT_PORT_BTN);

        buttonPanel.setOpaque(true);

        // Re-checks the decoders button on every LOADED event, so it follows the current list of
        // valid SDI boxes after each network load.
        NetworkModel.instance().addListener(new EventListener() {
            public void eventGenerated(EventType eventType, Object o, Object o1) {
                if (eventType == NetworkEvents.LOADED) {
                    showButton(DECODERS_BTN, (SDIPatchingModel.getValidSDIBoxes().size() > 0), 0, res, 11, prototypeButton);
                }
            }
        });
        // Sets the decoders button state now, without waiting for the first LOADED event.
        showButton(DECODERS_BTN, (SDIPatchingModel.getValidSDIBoxes().size() > 0), 0, res, 11, prototypeButton);
    }

    protected void initPanelLayout() {

        setLayout(new BorderLayout(0, 0));
        // The buttons sit on the east edge with a 5-pixel top and right margin, and the card panel
        // fills the rest.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 5));
        add(buttonPanel, BorderLayout.EAST);
        add(mainPanel, BorderLayout.CENTER);
    }

    private class OwnerInputsPortsListView extends InputsListView {

        /**
         * Only the renderer of the port-name column changes; every other column keeps what
         * InputsListView installs.
         */
        protected void installRenderers() {
            getTable().getColumnModel()
                    .getColumn(PortsTableModel.PORT_NAME).setCellRenderer(renderer);
        }

    }

    private class OwnerOutputsPortsListView extends OutputsListView {

        protected void installRenderers() {
            getTable().getColumnModel()
                    .getColumn(PortsTableModel.PORT_NAME).setCellRenderer(renderer);
        }

    }

    /**
     * Draws a port-name cell as its text plus the icon that PortIconMgr gives for that row's port.
     */
    private static class OwnershipRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            PortsTableModel model = (PortsTableModel) table.getModel();
            setIcon(null);
            // getASE returns null for an empty table or a row past the end, and the icon then
            // stays cleared from the line above.
            Port port = (Port) model.getASE(row, column);

            if (port != null) {
                setIcon(PortIconMgr.getIcon(port));
            }

            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }
            setFont(table.getFont());

            setValue(value);

            // The label is opaque only when its background differs from the table's, or when the
            // table itself is not opaque; a selected row on an opaque table is one example.
            // Otherwise the table's own paint shows through.
            Color back = getBackground();
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }
    }
}
