/*
 * Builds a panel with a sortable table of input ports and the connections patched to each, next to
 * a column of list-selection buttons. createPanel must run before activate, deactivate or any
 * button event, since it creates the table model from the direct-input model. It then wires the
 * buttons so that selection events call changeList, lays out the components and loads the
 * currently selected port list into the model. activate and deactivate forward to the table model
 * after the panel's own handling. An inner renderer stripes the rows and puts a port icon in the
 * first column.
 */
package com.welvevia.zeus.common.gui.io.inputs.all;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.IOListBtns;
import com.welvevia.zeus.common.gui.io.ListInterface;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.model.io.direct.DirectInputModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class AllInputsView extends WelveviaPanel implements ListInterface {
    private MultiHeaderCellTable allInputsTable;
    private AllInputsTableModel allInputsTableModel;
    private IOListBtns ioListBtns;

    private WelveviaScrollPane tableScroll = new WelveviaScrollPane();
    private JLabel headerLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private DirectInputModel directInputModel;

    /**
     * Only stores the model; the table, its model and the buttons are built later in createPanel.
     */
    public AllInputsView(DirectInputModel directInputModel) {
        this.directInputModel = directInputModel;
    }


    public void updateValues() {

    }

    /**
     * ioListBtns must exist before jbInit adds it to the layout, and updateLists runs before
     * changeList, which reads the selected list back from the buttons.
     */
    public void createPanel() {
        allInputsTableModel = new AllInputsTableModel(directInputModel);
        allInputsTable = new MultiHeaderCellTable();
        ioListBtns = new IOListBtns(btnListener, this);
        jbInit();
        ioListBtns.updateLists();
        changeList();

    }

    /**
     * Reacts only to BUTTON_SELECTED; every other event type is ignored, and closure and source
     * are unused.
     */
    private EventListener btnListener = new EventListener() {
        public void eventGenerated(EventType type,
                                   Object closure,
                                   Object source) {

            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                changeList();

            }
        }
    };


    /**
     * The table shows the model through a TableSorter, so header clicks handled by HeaderListener
     * reorder the rows without touching the model; only columns 0 and 1 get the sort-arrow header
     * renderer.
     */
    private void jbInit() {
        TableSorter ts = new TableSorter(allInputsTableModel);
        allInputsTable.setModel(ts);

        SortButtonRenderer renderer = new SortButtonRenderer();
        renderer.setArrowPos(1, 0);
        JTableHeader header = allInputsTable.getTableHeader();

        TableColumnModel colModel = allInputsTable.getColumnModel();

        colModel.getColumn(1).setHeaderRenderer(renderer);
        colModel.getColumn(0).setHeaderRenderer(renderer);
        HeaderListener basicHeaderListener = new HeaderListener(header, renderer, ts);

        header.addMouseListener(basicHeaderListener);

        basicHeaderListener.sortCol(0);
        // Registered for Object.class, so it draws every cell whose column class has no more
        // specific renderer.
        allInputsTable.setDefaultRenderer(Object.class, new CustomRenderer());

        // Row 0 holds the label spanning both grid columns; in row 1 the scroll pane takes all
        // spare width and height (weights 1.0), while the button panel only stretches vertically.
        this.setLayout(gridBagLayout1);
        tableScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Style 1 is Font.BOLD.
        this.headerLabel.setFont(new java.awt.Font("Dialog", 1, 16));
        this.headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
        this.headerLabel.setText("All Input Connections");
        this.add(tableScroll,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new Insets(10, 5, 5, 5), 0, 0));
        this.add(ioListBtns,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL,
                        new Insets(10, 0, 5, 5), 0, 0));
        this.add(headerLabel,
                new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 0), 0, 0));
        tableScroll.setViewportView(allInputsTable);

    }

    /**
     * createPanel must have run first, because the table model is created there and is null before
     * it.
     */
    public void activate() {
        super.activate();
        allInputsTableModel.activate();
    }

    public void deactivate() {
        super.deactivate();
        allInputsTableModel.deactivate();
    }

    /**
     * Gives the list buttons, through ListInterface, every input port list the audio system holds.
     */
    public List getIOLists() {
        return AudioSystem.getAudioSystem().getAllInputPortLists();
    }

    /**
     * Reloads the table rows from the list now selected; runs once at creation and again on each
     * button selection.
     */
    private void changeList() {
        IOList currentList = ioListBtns.getSelectedList();
        allInputsTableModel.initPorts(currentList);
    }


    /**
     * Centres text, stripes rows and shows a port icon in column 0 only.
     */
    private static final class CustomRenderer extends DefaultTableCellRenderer {
        private static final Color even = Color.white;
        private static final Color odd = new Color(248, 248, 248);

        public CustomRenderer() {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            Component comp = super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);

            // row is the view row, so the stripes keep alternating after a sort: even rows are
            // white, odd rows light grey.
            Color bg = odd;
            if (row % 2 == 0)
                bg = even;
            comp.setBackground(bg);
            comp.setForeground(Color.black);

            if (column == 0) {
                JWelveviaTable cTable = (JWelveviaTable) table;
                // Assumes the table is a JWelveviaTable whose sorter wraps an AllInputsTableModel;
                // any other table or model fails this cast.
                AllInputsTableModel tableModel = (AllInputsTableModel) cTable.getModelFromSorter();
                // The view row may be reordered by the sorter, so it is mapped back to the model's
                // row before fetching the port for the icon.
                Port port = tableModel.getPort(cTable.getRealRow(row));
                setIcon(PortIconMgr.getIconForInput(port.getPortKey()));
            } else {
                // The renderer component is reused for every cell, so without this an icon set for
                // column 0 would stay on later columns.
                this.setIcon(null);
            }
            // Stays transparent only when its background equals that of an opaque table; for
            // example, a white even row in an opaque white table gets setOpaque(false).
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table
                    .getBackground()) && table.isOpaque();
            this.setOpaque(!colorMatch);

            return comp;
        }//end of getTableCellRendererComponent
    }
}
