/*
 * A Swing panel that shows the monitor talkback output table and turns the user's cell selection
 * into patch and unpatch requests. Columns 1 and 2 are the patchable leg columns, and selecting
 * them drives getSelectedBussOutputs and patchAllowed. Columns 3 and 4 show the connected output
 * ports with icons, and they drive removalAllowed and removePatch, which sends disconnects to
 * OutputsModel. One listener is attached to the outputs model for the panel's lifetime and to the
 * ownership model only between activate and deactivate. Connection changes rebuild the table
 * model, while isolation and ownership changes only repaint rows.
 */
package com.welvevia.zeus.common.gui.io.outputs.montbosc;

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
import com.welvevia.zeus.common.model.io.MonTBOscModel;
import com.welvevia.zeus.common.model.io.OutputModelInterface;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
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
 * This is the main panel for the OSS Mon TB Table.
 */
public class MonTalkBackOscView extends JPanel implements OutputDestinationInterface, Patchable, GrabOutputs {
    private MonTalkBackOscTableModel tableModel;
    private MultiHeaderCellTable table;
    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();
    private BorderLayout borderLayout1 = new BorderLayout();
    private ImageIcon ficon;

    /**
     * The same listener serves two sources: connect and disconnect events rebuild the table, and
     * an ISOLATED event carries an Object[] of {BussOutput, Integer position in leg} so that only
     * the affected row is repainted.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if (eventType == MonTBOscModel.BUSS_CONNECT) {
                updateConnections();
            } else if (eventType == MonTBOscModel.BUSS_DISCONNECT) {
                updateConnections();
            } else if (eventType == MonTBOscModel.ISOLATED) {
                Object theClosure[] = (Object[]) closure;
                BussOutput bo = (BussOutput) theClosure[0];
                Integer posInLeg = (Integer) theClosure[1];
                // getRow returns a negative value when the output has no row, so nothing is
                // repainted in that case.
                int row = tableModel.getRow(bo, posInLeg);
                if (row > -1) {
                    tableModel.fireTableRowsUpdated(row, row);
                }
            } else if (eventType == OwnershipModel.OWNERSHIP) {
                tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
            }
        }
    };

    public MonTalkBackOscView() {
        super();
        // The icon must be loaded before jbInit, because the header renderer for columns 1 and 2
        // is built from it.
        ficon = ImageMgr.getImageIcon("male");

        jbInit();
        // Registration comes after jbInit because the ISOLATED branch uses tableModel directly,
        // and an event arriving before the model existed would throw a NullPointerException.
        OutputsModel.getOutputsModel().addMonTbOscListener(modelListener);
    }

    private void jbInit() {

        tableModel = new MonTalkBackOscTableModel();
        table = new MultiHeaderCellTable(tableModel);

        // Cells whose column class is String are drawn by MonTbRenderer, which colours the patch,
        // port and disabled cells.
        table.setDefaultRenderer(String.class, new MonTbRenderer());
        MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);

        TableColumnModel colModel = table.getColumnModel();

        colModel.getColumn(1).setHeaderRenderer(irender);
        colModel.getColumn(2).setHeaderRenderer(irender);


        table.setCellSelectionEnabled(true);

        this.setLayout(borderLayout1);
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);
    }

    public Component getSubComponent() {
        return null;

    }

    private void updateConnections() {

        if (table != null) {

            // The user's cell selection is cached before the model refresh and restored
            // afterwards, so a connect or disconnect does not drop what the user had selected.
            table.cacheUserSelection();

            tableModel.refreshTable();

            table.resetUserSelection();
        }
    }

    /**
     * Only the ownership listener is tied to activation; the outputs-model registration made in
     * the constructor is left in place.
     */
    public void activate() {
        ConsoleState.getConsoleState().getOwnershipModel().addListener(modelListener);
    }

    public void deactivate() {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener(modelListener);
    }

    public OutputModelInterface getOutputModel() {

        return OutputsModel.getOutputsModel();
    }

    /**
     * Inform calling code if removal is allowed on this selection
     */
    public boolean removalAllowed() {

        // JTable.getSelectedColumn returns the lowest selected column, so removal depends only on
        // that column. For example, a selection spanning columns 2 and 3 gives 2 and is refused.
        int col = table.getSelectedColumn();

        boolean remAllowed = false;

        remAllowed = col == 3 || col == 4;

        return remAllowed;

    }

    /**
     * Instruct the outputs module to remove an output connection
     */
    public void removePatch() {

        // Every selected cell in column 3 or 4 sends one disconnect, and selected cells in other
        // columns are skipped. For example, rows {2, 5} across columns {3, 4} send four
        // disconnects.
        int rows[] = table.getSelectedRows();

        int cols[] = table.getSelectedColumns();

		  for (int i = 0; i < cols.length; i++) {


			 for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {

				 if (cols[i] == 3 || cols[i] == 4) {


					int posInLeg = tableModel.getPosInLegForRow(rows[rowIndex]);

					int leg = 0;
					// Column 3 maps to leg 0 and column 4 maps to leg 1. Together with the row's
					// position in the leg, this identifies the port to disconnect.
					if (cols[i] == 4) {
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


    /**
     * Get the Buss Outputs Selected by the user
     */
    public Integer[] getSelectedBussOutputs() {

        // Core IDs are collected without duplicates. Each distinct disabled row adds a single null
        // instead of an ID, so callers can see that part of the selection was refused.
        List outputList = new ArrayList();
        List disabledRows = new ArrayList();

        int[] rows = table.getSelectedRows();
        int[] cols = table.getSelectedColumns();

        BussOutput bo;

        int column = table.getSelectedColumn();

        int leg;

        // The leg comes from the lead selected column: column 1 gives leg 0, and anything else
        // gives leg 1. A second column selected after leg 0 is read as leg 1.
        if (column == 1) {
            leg = 0;
        }
        else {
            leg = 1;
        }

        for (int index = 0; index < rows.length; index++) {

            int thisRow = rows[index];

            bo = tableModel.getBussOutput(thisRow);

            // The disabled check uses the row returned by findRealBussRow rather than the selected
            // table row.
            int realRow = tableModel.findRealBussRow(bo);

            if (bo != null) {
                //NOW CHECK ISOLATED
                if (tableModel.isDisabled(realRow, cols[0])) {
                    if (!disabledRows.contains(new Integer(realRow))) {
                        outputList.add(null);
                    }
                    disabledRows.add(new Integer(realRow));
                }
                else {
                    if (!outputList.contains(new Integer(bo.getCoreId(leg)))) {
                        outputList.add(new Integer(bo.getCoreId(leg)));
                    }
                }

            }

            if (cols.length > 1 && leg == 0) {
                bo = tableModel.getBussOutput(thisRow);

                realRow = tableModel.findRealBussRow(bo);

                if (bo != null) {
                    //NOW CHECK ISOLATED
                    if (tableModel.isDisabled(realRow, cols[1])) {
                        if (!disabledRows.contains(new Integer(realRow))) {
                            outputList.add(null);
                        }
                        disabledRows.add(new Integer(realRow));
                    }
                    else {
                        if (!outputList.contains(new Integer(bo.getCoreId(leg + 1)))) {
                            outputList.add(new Integer(bo.getCoreId(leg + 1)));
                        }
                    }

                }

            }
        }

        // The array is sized to the list, so toArray fills it in place and returns it.
        Integer[] outputs = new Integer[outputList.size()];

        return (Integer[]) outputList.toArray(outputs);
    }

    /**
     * Inform calling code if patching is allowed on this selection
     */
    public boolean patchAllowed() {

        // Patching is allowed when a row is selected and at least one selected cell in column 1 or
        // 2 is not disabled. For example, with rows {0, 1} selected in column 1 and only row 0
        // disabled, the answer is true.
        int cols[] = table.getSelectedColumns();

        int row = table.getSelectedRow();

        int rows[] = table.getSelectedRows();


        boolean patchAllowed = false;

        for (int i = 0; i < cols.length; i++) {

            int col = cols[i];

            if ((col == 1 || col == 2) && row > -1) {

                MonTalkBackOscTableModel model = (MonTalkBackOscTableModel) table.getModel();

                boolean disabled = false;

                for (int index = 0; index < rows.length; index++) {
                    disabled = model.isDisabled(rows[index], cols[i]);


                    if (!disabled) {
                        patchAllowed = true;
                    }

                }


            }

        }

        return patchAllowed;

    }

    /**
     * Add in a column listener
     */
    public void addColSelectionListener(TableColumnModelListener listener) {

        table.getColumnModel().addColumnModelListener(listener);
    }

    /**
     * Add in a row selection listener
     */
    public void addRowSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    public int getSelectedColCount() {

        return table.getSelectedColumnCount();
    }

    /**
     * Port keys are gathered column by column over every selected cell, skipping cells without a
     * port. Nothing removes duplicates, and an empty selection gives an empty list.
     */
    public List getSelectedOutputPorts() {
        List outputList = new ArrayList();
        PortKey portKey;
        int row, column;
        int rows[] = table.getSelectedRows();
        int cols[] = table.getSelectedColumns();

        if (cols.length == 0 || rows.length == 0) {
            return new ArrayList();
        }

        for (int colIndex = 0; colIndex < cols.length; colIndex++) {
            column = cols[colIndex];

            for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
                row = rows[rowIndex];

                portKey = tableModel.getOutputPort(row, column);

                if (portKey != null) {
                    outputList.add(portKey);
                }
            }
        }
        return outputList;
    }

    /**
     * This repaints every row without rebuilding the model, just as the ownership event does.
     */
    public void updateTableStatus(){
        tableModel.fireTableRowsUpdated(0,tableModel.getRowCount());
    }

    /**
     * One renderer instance paints every String cell, so every property it sets must be reset for
     * each cell.
     */
    private final static class MonTbRenderer extends DefaultTableCellRenderer {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            MonTalkBackOscTableModel tableModel = ((MonTalkBackOscTableModel) table.getModel());

            boolean disabled = false;

            Color bg = null;
            Color selectedBg = null;
            // Columns 1 and 2 get the patch colours and column 5 is always drawn in the disable
            // colour. Other columns start with no colour and fall back to white.
            switch (column) {
                case 1:
                case 2: {
                    bg = DeskColours.PATCH;
                    selectedBg = DeskColours.SELECTED_PATCH;
                    break;
                }
                case 5:
                    bg = DeskColours.DISABLE_COLOUR;;
            }

            boolean isMono = false;

            // A disabled or mono-leg cell is drawn in the disable colour, and the selection
            // branches below are skipped so that it never looks selected.
            if (tableModel.isDisabled(row,column)) {
                disabled = true;
                bg = DeskColours.DISABLE_COLOUR;
            }
            else if (tableModel.isMonoLeg(row,column)){
                isMono = true;
                bg = DeskColours.DISABLE_COLOUR;
            }


            if (isSelected && !isMono && !disabled && (column == 1 || column == 2)) {
                super.setForeground(table.getSelectionForeground());
                if (selectedBg != null) {
                    super.setBackground(selectedBg);
                }
                else if (bg != null) {
                    super.setBackground(bg.darker());
                }
                else {
                    super.setBackground(table.getSelectionBackground());
                }
            }
            else {
                if (isSelected && !isMono && !disabled && (column == 3 || column == 4)) {
                    super.setForeground(table.getSelectionForeground());
                    super.setBackground(DeskColours.SELECTED_PATCH);
                }
                else {
                    super.setForeground(Color.black);
                    if (bg != null) {
                        super.setBackground(bg);
                    }
                    else {
                        super.setBackground(Color.white);
                    }
                }
            }

            // The icon is cleared first because the renderer is reused across cells; otherwise a
            // port icon from column 3 or 4 would carry over into other columns.
            setIcon(null);

            if (column == 3 || column == 4) {
                setIcon(PortIconMgr.getIconForOutput(tableModel.getOutputPort(row, column)));
            }

            setFont(table.getFont());

            setValue(value);

            Color back = getBackground();
            // The cell is drawn opaque unless its background already matches an opaque table
            // background, in which case painting it again is unnecessary.
            boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
            setOpaque(!colorMatch);

            return this;
        }
    }

}
