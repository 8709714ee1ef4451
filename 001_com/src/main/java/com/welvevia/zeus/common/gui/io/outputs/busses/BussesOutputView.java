/*
 * Shows the console's buss outputs in a Swing table whose cells can be selected, patched and
 * unpatched. The constructor takes the buss output model from the console state, but the table is
 * built only on the first activate(). Listeners registered before that are held and attached when
 * the table is created. Model events either rebuild the table while keeping the user's selection
 * or just repaint every row. Selection queries turn the selected cells into core ids or port keys
 * for patching code, and removal sends disconnects for the selected patch cells.
 */
package com.welvevia.zeus.common.gui.io.outputs.busses;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.outputs.GrabOutputs;
import com.welvevia.zeus.common.gui.io.outputs.OutputDestinationInterface;
import com.welvevia.zeus.common.gui.io.outputs.Patchable;
import com.welvevia.zeus.common.gui.table.CellSpanValue;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.BussOutputModel;
import com.welvevia.zeus.common.model.io.OutputModelInterface;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Description: displays the buss outputs in a patchable table
 */
public class BussesOutputView extends JPanel
        implements OutputDestinationInterface, Patchable, GrabOutputs {
    /**
     * One renderer instance is shared by every view. It keeps no per-view state because it reads
     * the table model from the table passed to each render call.
     */
    private static final BussOutputRenderer renderer = new BussOutputRenderer();
    private BussOutputModel model;
    private MultiHeaderCellTable table;
    private BussesOutputTableModel tableModel;
    /**
     * Becomes true once jbInit has run. Until then table and tableModel are null, so the
     * selection, patch and status methods need activate() to have been called first.
     */
    private boolean init = false;
    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();
    private TableColumnModelListener colListener;
    private ListSelectionListener tableRowListener = null;
    private ImageIcon ficon = ImageMgr.getImageIcon("male");
    /**
     * Added to the buss output model once, on the first activation, and to the ownership model on
     * every activation. Deactivation removes it only from the ownership model, so buss model
     * events keep reaching this view.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == BussOutputModel.SNAPSHOT_REC) {
                updateTable();
            } else if (event == BussOutputModel.BUSS_CONNECT) {
                updateTable();
            } else if (event == BussOutputModel.BUSS_DISCONNECT) {
                updateTable();
            } else if (event == OwnershipModel.OWNERSHIP) {
                // Ownership and isolation changes only alter how cells look, so the rows are
                // repainted without rebuilding the table data or disturbing the selection.
                tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
            } else if (event == BussOutputModel.ISOLATED) {
                tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
            }
            else if (event == BussOutputModel.WIDTH_UPDATED) {
                updateTable();
            }
        }
    };
    private BorderLayout borderLayout2 = new BorderLayout();

    /**
     * Creates a new BussesOutputView object.
     */
    public BussesOutputView() {
        // Only the model is obtained here; the table and its model are created lazily in jbInit.
        model = ConsoleState.getConsoleState().getBussesOutputModel();
    }

    /**
     * Binds a new table model to the buss model and renders String cells with the shared renderer.
     * Columns 1 and 2 get an icon header, and the table goes into the scroll pane. Any listeners
     * stored by the add methods before initialisation are then attached.
     */
    private void jbInit() {
        tableModel = new BussesOutputTableModel();
        tableModel.setModel(model);
        table = new MultiHeaderCellTable(
                tableModel);
        table.setDefaultRenderer(String.class, renderer);

        MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(1).setHeaderRenderer(irender);
        colModel.getColumn(2).setHeaderRenderer(irender);

        this.setLayout(borderLayout2);
        this.revalidate();
        this.setMinimumSize(new Dimension(60, 70));
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.setViewportView(table);
        table.getColumnModel().addColumnModelListener(colListener);
        if (tableRowListener != null) {
            table.getSelectionModel().addListSelectionListener(tableRowListener);
        }
    }


    /**
     * Marks the model active and subscribes to ownership changes each time. Only the first call
     * also subscribes to buss model events and builds the table.
     */
    public void activate() {
        model.setActive(true);
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
        if (!init) {
            model.addListener(modelListener);
            jbInit();
            init = true;
        }
    }


    /**
     * Undoes activate's ownership subscription and deactivates the model, but leaves the table in
     * place for the next activation.
     */
    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel()
                .removeListener(modelListener);
        model.setActive(false);
    }


    public java.awt.Component getSubComponent() {
        return (null);
    }


    /**
     * Looks only at the first two selected columns of each selected row. A cell counts only if its
     * span row is above zero and the row has a buss output. Mono leg cells add a null so the list
     * keeps one slot per cell. Other cells add the core id of that cell's leg. For rows {2,3} and
     * columns {1,2}, the order is (2,1), (2,2), (3,1), (3,2). An empty row or column selection
     * gives an empty array.
     */
    public Integer[] getSelectedBussOutputs() {
        List outputList = new ArrayList();
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();

        if (cols.length != 0 && rows.length != 0) {
            for (int j = 0; j < rows.length; j++) {
                int thisRow = rows[j];
                CellSpanValue cellSpan = tableModel.getCellSpan()
                        .getSpan(thisRow, cols[0]);

                if (cellSpan.getRow() > 0) {
                    BussOutput bo = tableModel.getBussOutput(thisRow);

                    int leg = tableModel.getLeg(thisRow, cols[0]);
                    if (bo != null) {
                        if (tableModel.isMonoLeg(thisRow, cols[0])) {
                            outputList.add(null);
                        } else {
                            outputList.add(new Integer(bo.getCoreId(leg)));
                        }

                    }
                }

                if (cols.length > 1) {
                    cellSpan = tableModel.getCellSpan().getSpan(thisRow, cols[1]);
                    if (cellSpan.getRow() > 0) {
                        BussOutput bo = tableModel.getBussOutput(thisRow);
                        int leg = tableModel.getLeg(thisRow, cols[1]);
                        if (bo != null) {
                            if (tableModel.isMonoLeg(thisRow, cols[1])) {
                                outputList.add(null);
                            } else {
                                outputList.add(new Integer(bo.getCoreId(leg)));
                            }
                        }
                    }
                }
            }
            Integer[] outputs = new Integer[outputList.size()];
            return (Integer[]) outputList.toArray(outputs);
        } else {
            return new Integer[0];
        }
    }


    /**
     * Walks the selection column by column. Columns {3,4} with rows {0,1} give the order (0,3),
     * (1,3), (0,4), (1,4). Cells without a port key are skipped, so the list can be shorter than
     * the selection.
     */
    public List getSelectedOutputPorts() {
        List outputList = new ArrayList();
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();


        if (cols.length != 0 && rows.length != 0) {
            for (int colIndex = 0; colIndex < cols.length; colIndex++) {
                int column = cols[colIndex];

                for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                    int row = rows[rowIndex];
                    PortKey portKey = tableModel.getPortKey(row, column);
                    if (portKey != null) {
                        outputList.add(portKey);
                    }

                }
            }
            return outputList;
        } else {
            return new ArrayList();
        }


    }


    public void updateTableStatus() {
        tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
    }


    public OutputModelInterface getOutputModel() {
        return model;
    }


    /**
     * Rebuilding the table data would otherwise lose the selection, so it is cached first and
     * restored afterwards.
     */
    private void updateTable() {
        table.cacheUserSelection();
        tableModel.updateTable();
        table.resetUserSelection();
    }


    public int getSelectedColCount() {
        return (table.getSelectedColumnCount());
    }


    /**
     * Columns 3 and 4 hold existing patches. With no selection, getSelectedColumn returns -1, so
     * removal is refused.
     */
    public boolean removalAllowed() {
        int col = table.getSelectedColumn();
        return col == 3 || col == 4;
    }


    /**
     * Only selected cells in columns 3 and 4 send a disconnect; other selected columns are
     * ignored. Column 3 uses the row's own leg. Column 4 uses the next leg at the same position. A
     * row with leg (0, 2) therefore disconnects leg 0 position 2 from column 3 and leg 1 position
     * 2 from column 4.
     */
    public void removePatch() {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        for (int i = 0; i < cols.length; i++) {
            if (cols[i] == 3 || cols[i] == 4) {
                for (int j = 0; j < rows.length; j++) {
                    BussLegID leg = tableModel.getLegId(rows[j]);
                    BussOutput bo = tableModel.getBussOutput(rows[j]);

                    BussLegID adjustedLeg = null;
                    if (cols[i] == 4) {
                        adjustedLeg = new BussLegID(leg.getLeg() + 1, leg.getPosInLeg());
                    } else if (cols[i] == 3) {
                        adjustedLeg = leg;
                    }

                    if (adjustedLeg != null) {
                        model.sendDisconnect(bo.getOutputPortKey(adjustedLeg));
                    }
                }

            }
        }

    }


    /**
     * Every element must be an AssignableSetupEntity, or the cast throws part way through the
     * loop. Disconnects go through the global outputs model, not the buss model.
     */
    public void removePatch(Object[] patchesToRemove) {
        for (int aseNum = 0; aseNum < patchesToRemove.length; aseNum++) {
            AssignableSetupEntity ase = (AssignableSetupEntity) patchesToRemove[aseNum];
            OutputsModel.getOutputsModel().sendDisconnect(ase);
        }
    }

    /**
     * Before initialisation only one listener is held, so a second call replaces the first. After
     * initialisation listeners are added straight to the column model.
     */
    public void addColSelectionListener(TableColumnModelListener listener) {
        if (!init) {
            colListener = listener;
        } else {
            table.getColumnModel().addColumnModelListener(listener);
        }
    }


    /**
     * Same deferral as the column listener: before initialisation a later call replaces the stored
     * listener.
     */
    public void addRowSelectionListener(ListSelectionListener listener) {
        if (!init) {
            tableRowListener = listener;
        } else {
            table.getSelectionModel().addListSelectionListener(listener);
        }
    }


    /**
     * Patching needs the lead column to be 1 or 2 and the lead cell to be a stereo leg. The mono
     * check is skipped when no row is selected; that case still fails the column test.
     */
    public boolean patchAllowed() {
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();
        boolean isMono = false;
        if (row > -1) {
            BussesOutputTableModel model = (BussesOutputTableModel) table.getModel();
            isMono = model.isMonoLeg(row, col);
        }
        return !isMono && (col == 1 || col == 2);
    }


    /**
     * Columns 1 and 2 use patch colours, and column 5 is always greyed. Disabled or mono cells are
     * greyed in any column. Selection highlighting applies only in columns 1 to 4 and never on
     * mono cells. A selected cell that is disabled but not mono in column 1 or 2 still shows the
     * selected patch colour.
     */
    private static class BussOutputRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
                                                       Object value,
                                                       boolean isSelected,
                                                       boolean hasFocus,
                                                       int row,
                                                       int column) {

            BussesOutputTableModel tableModel = (BussesOutputTableModel) table.getModel();
            Color bg = null;
            Color selectedBg = null;

            if (column == 1 || column == 2) {
                bg = DeskColours.PATCH;
                selectedBg = DeskColours.SELECTED_PATCH;
            } else if (column == 5) {
                bg = DeskColours.DISABLE_COLOUR;
            }

            // The icon is set on every call because the one renderer component is reused for all
            // cells. Otherwise the previous cell's icon would linger.
            this.setIcon(PortIconMgr.getIconForOutput(tableModel.getPortKey(row, column)));

            boolean isMono = false;
            if (tableModel.isDisabled(row, column)) {
                bg = DeskColours.DISABLE_COLOUR;
            } else if (tableModel.isMonoLeg(row, column)) {
                isMono = true;
                bg = DeskColours.DISABLE_COLOUR;
            }

            if (isSelected && !isMono && (column == 1 || column == 2)) {
                super.setForeground(table.getSelectionForeground());
                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                } else if (bg != null) {
                    super.setBackground(bg.darker());
                } else {
                    super.setBackground(table.getSelectionBackground());
                }
            } else if (isSelected && !isMono && (column == 3 || column == 4)) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(DeskColours.SELECTED_PATCH);
            } else {
                super.setForeground(Color.black);

                if (bg != null) {
                    super.setBackground(bg);
                } else {
                    super.setBackground(Color.white);
                }
            }


            this.setFont(table.getFont());
            this.setValue(value);

            Color back = this.getBackground();

            // When the cell colour equals the opaque table's background, the cell is made
            // transparent and the table paints through it. Any other colour keeps the cell opaque
            // so that colour is drawn.
            boolean colorMatch = (back != null)
                    && (back.equals(table.getBackground()))
                    && table.isOpaque();
            this.setOpaque(!colorMatch);
            return this;
        }
    }
}
