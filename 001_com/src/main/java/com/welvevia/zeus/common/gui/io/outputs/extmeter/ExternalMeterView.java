/*
 * Shows the external meter outputs in a spanning-cell table and turns table selections into patch
 * and unpatch actions. Connect and disconnect events from the outputs model rebuild the whole row
 * map, while isolation and ownership events only repaint rows. Ownership events arrive only
 * between activate and deactivate. Selection queries map the leg columns (1, 2) to core ids for
 * patching, and the port columns (3, 4) to port keys for disconnecting. A private renderer colours
 * each cell from the model's disabled and mono-leg state.
 */
package com.welvevia.zeus.common.gui.io.outputs.extmeter;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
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
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.ExtMeterModel;
import com.welvevia.zeus.common.model.io.OutputModelInterface;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

public class ExternalMeterView extends JPanel implements OutputDestinationInterface,
        Patchable, GrabOutputs {

    /**
     * Built in jbInit before the table; every selection method indexes rows and columns of this
     * model, so the two must stay in step.
     */
    private ExtMeterTableModel tableModel;

    private MultiHeaderCellTable table;

    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();

    private BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Icon drawn in the headers of the two leg columns, whose heading text is empty.
     */
    private ImageIcon ficon = ImageMgr.getImageIcon("male");

    /**
     * One listener serves both the outputs model registration and the ownership model
     * registration, so it dispatches on the event type.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // A connect or disconnect can change how many rows a buss occupies, so the row map is
            // rebuilt rather than one row repainted.
            if(event == ExtMeterModel.BUSS_CONNECT) {
                updateConnections();
            } else if(event == ExtMeterModel.BUSS_DISCONNECT) {
                updateConnections();
            } else if (event == ExtMeterModel.ISOLATED) {
                // The isolation closure is expected to be an Object array holding the BussOutput,
                // then its Integer position in the leg.
                Object[] theClosure = (Object[]) closure;
                BussOutput bo = (BussOutput) theClosure[0];
                Integer posInLeg = (Integer) theClosure[1];
                int row = tableModel.getRow(bo, posInLeg);
                // getRow gives -1 when that buss and position have no row, and then nothing is
                // repainted.
                if(row > -1) {
                    tableModel.fireTableRowsUpdated(row, row);
                }
            } else if (event == OwnershipModel.OWNERSHIP) {
                // An ownership change can affect any row, so every row is repainted.
                tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
            }
        }
    };

    public ExternalMeterView()
    {
        jbInit();
        // Registered only after jbInit, so an event never finds the table unbuilt.
        OutputsModel.getOutputsModel().addExtMeterListener(modelListener);
    }

    private void jbInit()
    {
        tableModel = new ExtMeterTableModel();

        table = new MultiHeaderCellTable(tableModel);
        // The model reports String for every column, so this one renderer draws every cell.
        table.setDefaultRenderer(String.class, new MonTbRenderer());
        MultiLineHeaderRenderer irender =
                new MultiLineHeaderRenderer(ficon);
        TableColumnModel colModel = table.getColumnModel();

        // Columns 1 and 2 are the model's LEG1 and LEG2.
        colModel.getColumn(1).setHeaderRenderer(irender);
        colModel.getColumn(2).setHeaderRenderer(irender);

        table.setCellSelectionEnabled(true);
        setLayout(borderLayout1);
        add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);
    }

    private void updateConnections()
    {
        if(table != null) {
            // refreshTable fires a data change that clears the selection, so the selection is
            // saved before the refresh and restored after it.
            table.cacheUserSelection();
            tableModel.refreshTable();
            table.resetUserSelection();
        }

    }

    public Component getSubComponent()
    {

        return null;
    }

    public void activate()
    {
        // Adds the shared listener to the ownership model; deactivate removes it, so the two calls
        // should come in pairs.
        ConsoleState.getConsoleState().getOwnershipModel()
                .addListener(modelListener);
    }

    public void deactivate()
    {
        ConsoleState.getConsoleState().getOwnershipModel()
                .removeListener(modelListener);
    }

    public OutputModelInterface getOutputModel()
    {
        return OutputsModel.getOutputsModel();
    }

    public boolean removalAllowed()
    {
        // getSelectedColumn returns the first selected column, or -1 when none is selected; only
        // PORT1 and PORT2 hold patches that can be removed.
        int col = table.getSelectedColumn();
        return col == 3 || col == 4;
    }

    public void removePatch()
    {
        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();
        for(int i=0;i<cols.length;i++) {

        for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            // Each selected cell in a port column sends one disconnect, with column 3 mapping to
            // leg 0 and column 4 to leg 1; cells in other columns are skipped.
            if(cols[i] == 3 || cols[i] == 4) {
            // The position is the row's offset from the first row of its buss; for a buss starting
            // at row 4, row 6 gives position 2.
            int posInLeg = tableModel.getPosInLegForRow(rows[rowIndex]);
            int leg = 0;
            if(cols[i] == 4) {
                leg = 1;
            }
            BussLegID legId = new BussLegID(leg, posInLeg);
            BussOutput bo = tableModel.getBussOutput(rows[rowIndex]);
            PortKey bussNum = bo.getOutputPortKey(legId);
            OutputsModel.getOutputsModel().sendDisconnect(bussNum);
            }
        }
        }

    }

    public Integer[] getSelectedBussOutputs()
    {
        // TreeSet sorts the core ids and drops duplicates, so several rows of one buss add each
        // core id once.
        Set outputSet = new TreeSet(); //natural order
        int[] rows = table.getSelectedRows();
        table.getSelectedColumn();
        int[] cols = table.getSelectedColumns();

        int leg;
        // Assumes that at least one column is selected, because an empty selection throws on
        // cols[0]. A first column of 0 or 1 means leg 0 and anything else means leg 1.
        if(cols[0] <= 1) {
            leg = 0;
        } else {
            leg = 1;
        }

        for (int index = 0; index < rows.length; index++) {
            int thisRow = rows[index];
            BussOutput bo = tableModel.getBussOutput(thisRow);
            if (bo != null) {
                outputSet.add(new Integer(bo.getCoreId(leg)));
            }
            // When more than one column is selected and the first is a leg-0 column, the right
            // leg's core id is added too. Selecting columns 1 and 2 on rows 0 and 1 of one buss
            // therefore yields coreId(0) and coreId(1), once each.
            if(cols.length > 1 && leg == 0) {
            thisRow = rows[index];
            bo = tableModel.getBussOutput(thisRow);
            if (bo != null) {
                outputSet.add(new Integer(bo.getCoreId(leg + 1)));
            }
            }
        }

        Integer[] outputs = new Integer[outputSet.size()];
        return (Integer[]) outputSet.toArray(outputs);
    }

    public boolean patchAllowed()
    {
        // Patching needs at least one selected row, with the first selected column on a leg
        // column.
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();
        return row > -1 && (col == 1 || col == 2);
    }

    public void addColSelectionListener(TableColumnModelListener listener)
    {
        table.getColumnModel().addColumnModelListener(listener);
    }

    public int getSelectedColCount()
    {
        return table.getSelectedColumnCount();
    }


    /**
     * Returns a list of PortKeys for the selected output ports
     *@return List of PortKey
     */
    public List getSelectedOutputPorts()
    {
        List outputList = new ArrayList();

        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();

        // An empty row or column selection gives an empty list.
        if((cols.length == 0 ) || (rows.length == 0)) {
            return new ArrayList();
        }

        for (int colIndex = 0; colIndex < cols.length; colIndex++) {
            int column = cols[colIndex];
            for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                int row = rows[rowIndex];
                // Only port columns yield a key; other columns return null and are skipped, so a
                // mixed selection collects just the ports, column by column.
                PortKey portKey = tableModel.getOutputPort(row, column);
                if (portKey != null) {
                    outputList.add(portKey);
                }
            }
        }
        return outputList;
    }

    public void updateTableStatus()
    {
        // Repaints every row without rebuilding the row map, so spans and row count stay as they
        // are.
        tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
    }

    /**
     * One instance draws every cell and returns itself, so each call must reset the colours, icon
     * and value left from the previous cell.
     */
    private static final class MonTbRenderer extends DefaultTableCellRenderer
    {
        //this is a custom cell renderer for the external meter table
        //ensures the correct colours are displayed for each cell

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row,
                                                       int column)
        {

            ExtMeterTableModel tableModel = (ExtMeterTableModel) table.getModel();

            // Leg columns get patch colours and the ISO column gets the disabled colour; columns
            // 0, 3 and 4 start with none and fall back to white.
            Color bg = null;
            Color selectedBg = null;

            //set the background colour for the leg and isolate columns - others are left null
            if (column == 1 || column == 2) {
                bg = DeskColours.PATCH;
                selectedBg = DeskColours.SELECTED_PATCH;
            } else if (column == 5) {
                bg = DeskColours.DISABLE_COLOUR;
            }

            boolean isMono = false;

            // The disabled state is checked before the mono check, and either one overrides the
            // column colour set above.
            if (tableModel.isDisabled(row, column)) {
                bg = DeskColours.DISABLE_COLOUR;
                //a mono second leg is shown disabled
            } else if (tableModel.isMonoLeg(row, column)) {
                isMono = true;
                bg = DeskColours.DISABLE_COLOUR;
            }

            // Only the mono case is excluded here, so a disabled leg cell that is selected still
            // takes the selection colours.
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

               //set the colour up from a set of colours specifically chosen for this table
                super.setForeground(Color.black);
                if (bg != null) {
                    super.setBackground(bg);
                } else {
                    super.setBackground(Color.white);
                }
            }

            //if the cell is a port get the appropriate icon to display in that cell
            setIcon(null);
            // The icon is cleared first because the shared component would otherwise keep the icon
            // of the last port cell.
            if(column == 3 || column == 4) {
            setIcon(PortIconMgr.getIconForOutput(tableModel.getOutputPort(row, column)));
            }

            setFont(table.getFont());
            setValue(value);
            Color back = getBackground();
            // The cell turns transparent when its background matches an opaque table's background,
            // so the table's own paint shows through.
            boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }

}
