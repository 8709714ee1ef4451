/*
 * Shows the relay list in a lockable table, with a mode button panel below it, and drives relay
 * testing through the shared GPIO testing model. setModel must run before jbInit, because jbInit
 * reads the column count from the table model that setModel creates. Events from the relays,
 * ownership and GPIO testing models all reach one listener, which repaints the affected rows and
 * rebuilds the table selection afterwards. The test column holds a button cell whose select and
 * deselect callbacks send test messages for the row being edited, and three renderers colour and
 * decorate cells by relay state.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.SelectionAction;
import com.welvevia.gui.table.TableCellButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.lockabletable.LockableJTable;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;
import com.welvevia.zeus.common.model.opt.GPIOTestingModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysChannel;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysTrigger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableCellRenderer;

public class RelaysPanel extends JPanel implements Activateable {
    /**
     * Tick drawn in the STATUS column when a relay's function is active.
     */
    private static final ImageIcon FUNCTION_ENABLED_ICON = ImageMgr.getImageIcon("StatusActiveTick");

    private WelveviaScrollPane relaysTableScroll = new WelveviaScrollPane();
    private LockableJTable relaysTable = new LockableJTable();
    private RelaysModeButtonPanel relaysModeButtonPanel = new RelaysModeButtonPanel();

    private static final String TEST = "Test";

    private RelaysTableModel relaysTableModel;
    private GPIOTestingModel gpioTestingModel;
    private ListSelectionModel listSelectionModel;

    /**
     * Subscribes to ownership and GPIO testing events, then activates the shared testing model;
     * deactivate undoes both.
     */
    public void activate() {
        ConsoleState.getConsoleState().getOwnershipModel().addListener(relaysListener);
        ConsoleState.getConsoleState().getGPIOTestingModel().addListener(relaysListener);

        ConsoleState.getConsoleState().activateGPIOTestingModel();

    }

    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(relaysListener);
        ConsoleState.getConsoleState().deactivateGPIOTestingModel();
        ConsoleState.getConsoleState().getGPIOTestingModel().removeListener(relaysListener);

    }

    /**
     * Wraps the given relay model in a new table model and subscribes to its RELAYS_UPDATE events.
     */
    public void setModel(RelaysModel relaysModel) {
        relaysTableModel = new RelaysTableModel(relaysModel);
        relaysTable.setModel(relaysTableModel);
        relaysModel.addListener(relaysListener);
    }

    /**
     * Precondition: setModel has already run, otherwise relaysTableModel is null and the header
     * loop below throws NullPointerException.
     */
    public void jbInit() {
        setLayout(new BorderLayout(5, 5));

        add(BorderLayout.SOUTH, relaysModeButtonPanel);
        add(BorderLayout.CENTER, relaysTableScroll);

        relaysTableScroll.getViewport().add(relaysTable);

        relaysTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        listSelectionModel = relaysTable.getSelectionModel();
        gpioTestingModel = ConsoleState.getConsoleState().getGPIOTestingModel();
        // Installs the yellow "Test" button on column RELAY_TEST and wires it to RelayTestAction.
        new TableCellButton(relaysTable,
                            RelaysTableModel.RELAY_TEST,
                            TEST,
                            Color.YELLOW,
                            getBackground(),
                            new RelayTestAction());

        // Renderers are chosen by column class, which the table model takes from the row 0 values.
        // String columns go to RelaysCellRenderer, Boolean columns (RELAY_TEST and STATUS) to
        // RelaysStatusRenderer, and Integer columns (CARD and RELAY) to SelectionRenderer.
        relaysTable.setDefaultRenderer(String.class, new RelaysCellRenderer());
        relaysTable.setDefaultRenderer(Boolean.class, new RelaysStatusRenderer());
        relaysTable.setDefaultRenderer(Integer.class, new SelectionRenderer());



        // One header renderer instance is shared by every column.
        MultiLineHeaderRenderer multiRenderer = new MultiLineHeaderRenderer();
        int colCount =  relaysTableModel.getColumnCount();
        for (int colIndex=0;colIndex < colCount;colIndex++){
            relaysTable.getColumnModel().getColumn(colIndex).setHeaderRenderer(multiRenderer);
        }

        relaysTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                // The literal 3 equals RelaysTableModel.RELAY_TEST. Selecting the test column
                // limits rows to single selection, and any other column restores multiple-interval
                // selection.
                if (relaysTable.getSelectedColumn() == 3) {
                    listSelectionModel.setSelectionMode
                            (ListSelectionModel.SINGLE_SELECTION);
                }
                else {
                    listSelectionModel.setSelectionMode
                            (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                }
            }
        });    }

    /**
     * Callbacks for the test button cell: select sends SELECT_TEST and deselect sends
     * DESELECT_TEST for the row currently being edited.
     */
    private final class RelayTestAction implements SelectionAction {
        @Override
        public void selectAction() {
            cellSelect(GPIOTestingModel.SELECT_TEST);
        }

        @Override
        public void deSelectAction() {
            cellSelect(GPIOTestingModel.DESELECT_TEST);
        }
    }

    /**
     * The closure is a row index for RELAYS_UPDATE and a relay number for RELAY_TEST; OWNERSHIP
     * ignores it.
     */
    private EventListener relaysListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(RelaysModel.RELAYS_UPDATE)) {
                int row = ((Integer) closure).intValue();
                // getSelectedRow and getSelectedColumn return the lowest selected index, so the
                // selection is anchored at its top-left corner.
                int selectedRow = relaysTable.getSelectedRow();

                relaysTableModel.fireTableRowsUpdated(row, row);
                int column = relaysTable.getSelectedColumn();
                int[] rows = relaysTable.getSelectedRows();
                int[] cols = relaysTable.getSelectedColumns();
                // The selection is rebuilt as one block, from the first selected row and column to
                // the last selected row and column. Example: rows 2 and 5 selected over columns 1
                // to 4 become rows 2 to 5 over columns 1 to 4, so rows 3 and 4 are added.
                relaysTable.clearSelection();
                // With no row selected before the update, the table stays cleared.
                if (selectedRow > -1) {
                    boolean toggle = false;
                    boolean extend = false;
                    relaysTable.changeSelection(selectedRow, column, toggle, extend);
                    if (rows.length > 0) {
                        row = rows[rows.length - 1];
                    }
                    if (cols.length > 0) {
                        column = cols[cols.length - 1];
                    }
                    toggle = false;
                    extend = true;
                    relaysTable.changeSelection(row, column, toggle, extend);
                }
            } else if (event.equals(OwnershipModel.OWNERSHIP)) {
                    // Ownership can affect any relay, so every row is repainted.
                    relaysTableModel.fireTableRowsUpdated(0, relaysTableModel.getRowCount());
            } else if (event.equals(GPIOTestingModel.RELAY_TEST)) {
                int relayNum = ((Integer) closure).intValue();
                // The relay number is used as the first row to repaint.
                updateRelayTest(relayNum);
            }
        }
    };

    private void updateRelayTest(int relayNum) {
        relaysTableModel.updateTestRelay(relayNum);

    }

    /**
     * Returns the first selected row, or -1 when nothing is selected.
     */
    public int getSelectedRow() {
        return relaysTable.getSelectedRow();
    }

    public RelaysModeButtonPanel getModeButtons() {
        return relaysModeButtonPanel;
    }

    public JTable getRelaysTable() {
        return relaysTable;
    }


    /**
     * Uses the editing row, which is only set while the test button cell is being edited; a
     * negative row means no cell is being edited and nothing is sent.
     */
    private void cellSelect(int testOn) {
        int row = relaysTable.getEditingRow();
        if (row >= 0) {
            gpioTestingModel.sendGPIOTestMsg(GPIOTestingModel.RELAY_TYPE,testOn,row);
        }
    }

    /**
     * Draws String columns. A channel trigger in the FUNCTION column gets its port icon, and every
     * other cell has its icon cleared because this one component is reused for all cells.
     */
    public static class RelaysCellRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            RelaysTableModel tableModel = (RelaysTableModel) table.getModel();

            super.setForeground(Color.black);

            if (column == RelaysTableModel.FUNCTION) {
                RelaysTrigger trigger = tableModel.getRelayTrigger(row);
                if (trigger instanceof RelaysChannel) {
                    setIcon(PortIconMgr.getIcon(((RelaysChannel) trigger).getPort()));
                }
                else {
                    setIcon(null);
                }
            }
            else {
                setIcon(null);
            }
            // Background priority: locked first, then fixed (not assignable, light grey), then
            // moving; a row with none of these gets white or the selection colour.
            Color bg = null;
            if (tableModel.isLocked(row, column)) {
                bg = DeskColours.LOCK;
            } else if (!tableModel.isRowAssignable(row)) {
                bg = Color.lightGray;
            } else if (tableModel.isMoving(row)) {
                bg = DeskColours.MOVING;
            }

            // Selected FUNCTION and LP cells show the selection as a darker shade of the state
            // colour, or as the table's selection background when the row has no state colour.
            if (isSelected && (column == RelaysTableModel.FUNCTION || column == RelaysTableModel.LP)) {
                super.setForeground(table.getSelectionForeground());

                if (bg != null) {
                    super.setBackground(bg.darker());
                } else {
                    super.setBackground(table.getSelectionBackground());
                }
            } else {
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                }
                else {
                    super.setBackground(Color.white);
                }
            }
            // Runs after the branch above, so selected CARD, RELAY and TYPE cells always end white
            // and show no selection highlight.
            if(isSelected && (column == RelaysTableModel.CARD || column == RelaysTableModel.RELAY || column == RelaysTableModel.TYPE)) {
                 super.setBackground(Color.WHITE);
            }

            // Only a Boolean in the STATUS column is replaced by the tick with empty text; any
            // other value is shown as is.
            if (value instanceof Boolean) {
                if (column == RelaysTableModel.STATUS) {
                    setIcon(FUNCTION_ENABLED_ICON);
                    value = "";
                }
            }

            setFont(table.getFont());
            setValue(value);

            // The cell is opaque only when its background differs from an opaque table's own
            // background; matching cells stay transparent and let the table paint through.
            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();

            setOpaque(!colorMatch);

            return this;
        }

    }

    /**
     * Draws Boolean cells. In STATUS, true shows a centred tick and false clears the icon, because
     * the reused component would otherwise keep the tick from the previous cell.
     */
    public static class RelaysStatusRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            if (value instanceof Boolean) {
                if (column == RelaysTableModel.STATUS) {
                    boolean functionActive  =  ((Boolean)value).booleanValue();
                    value = "";
                    setHorizontalAlignment(SwingConstants.CENTER);
                    if (functionActive){
                        setIcon(FUNCTION_ENABLED_ICON);
                    }
                    else{
                        setIcon(null);
                    }
                }
            }

            setFont(table.getFont());
            setValue(value);

            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();

            setOpaque(!colorMatch);

            return this;
        }
    }

    /**
     * Draws Integer cells without calling the superclass method, so the foreground and background
     * stay as last set on this instance. Only selected CARD and RELAY cells are set to white.
     */
    public static class SelectionRenderer extends DefaultTableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            if (isSelected&& (column == RelaysTableModel.CARD || column == RelaysTableModel.RELAY )) {
                super.setBackground(Color.WHITE);
            }
            setValue(value);

            Color back = getBackground();
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();

            return this;
        }
    }
}
