/*
 * Shows the main monitor insert table in a scroll pane and turns the user's cell selection into
 * patch, unpatch and output queries for the I/O screens. The table is built lazily: the
 * constructor only stores the table model and fetches the main-line model, and the first
 * activate() creates the table, attaches any column listener stored earlier and fills the panel.
 * Selection methods read the selected rows and columns, ask MainMonInsertTableModel for the insert
 * data or output port under each cell, and send disconnects through OutputsModel. Apart from
 * clearSelection, they use the table directly, so activate() must have run before they are called.
 */
package com.welvevia.zeus.common.gui.io.mainmon;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.MainMonInsertData;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.outputs.GrabOutputs;
import com.welvevia.zeus.common.gui.io.outputs.OutputDestinationInterface;
import com.welvevia.zeus.common.gui.io.outputs.Patchable;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;
import com.welvevia.zeus.common.gui.table.MultiRowTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.MainLineMonModel;
import com.welvevia.zeus.common.model.io.OutputModelInterface;
import com.welvevia.zeus.common.model.io.OutputsModel;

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

public class MainMonInsertSendsView extends JPanel implements OutputDestinationInterface, Patchable, GrabOutputs {
   /**
    * One renderer is shared by every view; it keeps no per-table state because each call reads the
    * model from the table it is given.
    */
   private static final MainMonRenderer renderer = new MainMonRenderer();

   private boolean isActive;
   private MainLineMonModel model;

   private MultiHeaderCellTable table;
   private MainMonInsertTableModel tableModel;
   /**
    * Set once jbInit() has run; until then table is null and a column listener is only remembered
    * in colListener.
    */
   private boolean init;
   private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();
   private TableColumnModelListener colListener;
   private BorderLayout borderLayout1 = new BorderLayout();
   private ImageIcon ficon = ImageMgr.getImageIcon("male");

   MainMonInsertSendsView(MainMonInsertTableModel tableModel) {
      super();
      this.isActive = false;
      this.tableModel = tableModel;
      model = ConsoleState.getConsoleState().getMainLineMonModel();
      init = false;
   }

   /**
    * Called only from the first activate(). Columns 3 and 4 (insert names) get the header renderer
    * with the icon, and the listener kept by addColSelectionListener before activation is added to
    * the column model here.
    */
   private void jbInit() {
      table = new MultiHeaderCellTable(tableModel);
      table.setDefaultRenderer(String.class, renderer);
      MultiLineHeaderRenderer irender = new MultiLineHeaderRenderer(ficon);
      final TableColumnModel colModel = table.getColumnModel();
      colModel.getColumn(3).setHeaderRenderer(irender);
      colModel.getColumn(4).setHeaderRenderer(irender);

      table.getColumnModel().addColumnModelListener(colListener);
      this.setLayout(borderLayout1);

      this.add(jScrollPane1, BorderLayout.CENTER);
      jScrollPane1.setViewportView(table);
      this.revalidate();
   }

   public boolean isActive() {
      return isActive;
   }

   /**
    * The main-line model is activated on every call, but the table is built only once, so later
    * activate/deactivate cycles reuse it.
    */
   public void activate() {
      model.activateModel();
      if (!init) {
         jbInit();
         init = true;
      }
      isActive = true;
   }

   public void deactivate() {
      model.deactivateModel();
      isActive = false;
   }

   public Component getSubComponent() {
      return null;
   }

   MultiRowTable getTable() {
      return table;
   }

   /**
    * Collects the core ids of the buss outputs in the selected table cells.
    */
   public Integer[] getSelectedBussOutputs() {
      // The TreeSet drops duplicate ids and keeps them in ascending order; rows of the same leg
      // pair return the same insert data, so duplicates are expected.
      Set<Integer> outputSet = new TreeSet<Integer>();

      int[] rows = table.getSelectedRows();
      int col = table.getSelectedColumn();

      int[] columns = table.getSelectedColumns();

      for (int i = 0; i < columns.length; i++) {
      for (int index = 0; index < rows.length; index++) {
         int thisRow = rows[index];

         // Every selected column is paired with every selected row; leg % 2 picks side 0 (left) or
         // 1 (right), so for leg 3 the core id at index 1 is taken.
         MainMonInsertData main = tableModel.getMainMonInsert(thisRow, columns[i]);
         if (main != null) {
            outputSet.add(new Integer(main.getCoreId(main.getLeg() % 2)));
         }
      }
      }

      Integer[] outputs = new Integer[outputSet.size()];
      return outputSet.toArray(outputs);
   }

   public void removePatch(Object[] patchesToRemove) {
      for (int aseNum = 0; aseNum < patchesToRemove.length; aseNum++) {
         AssignableSetupEntity ase = (AssignableSetupEntity) patchesToRemove[aseNum];
         OutputsModel.getOutputsModel().sendDisconnect(ase);
      }
   }

   public void clearSelection() {
      if (table != null) {
         table.clearSelection();
      }
   }

   public OutputModelInterface getOutputModel() {
      return (OutputModelInterface) model;
   }

   /**
    * Only the lead selected column is checked: removal is allowed when it is a send port column, 5
    * or 6.
    */
   public boolean removalAllowed() {

      int column = table.getSelectedColumn();
      if (column == 5 || column == 6) {
         return true;
      }

      return false;
   }

   /**
    * Selected cells outside columns 5 and 6 are skipped. posInLeg is the row's offset from the
    * first row of its leg, e.g. row 12 of a leg starting at row 10 gives send position 2, which
    * with leg % 2 forms the BussLegID of the port to disconnect.
    */
   public void removePatch() {

      int[] rows = table.getSelectedRows();
      int[] cols = table.getSelectedColumns();

      for (int i = 0; i < cols.length; i++) {
         if (cols[i] == 5 || cols[i] == 6) {
         for (int rowCount = 0; rowCount < rows.length; rowCount++) {
            int rowNum = rows[rowCount];
            MainMonInsertData insert = tableModel.getMainMonInsert(rowNum, cols[i]);
            int posInLeg = rowNum - tableModel.getStartRowForInsert(insert);
            PortKey connKey = insert.getOutputPortKey(new BussLegID(insert.getLeg() % 2, posInLeg));
            OutputsModel.getOutputsModel().sendDisconnect(connKey);
         }
         }

      }


   }

   /**
    * Before activation the table does not exist, so the listener is kept for jbInit(); a second
    * call before then replaces it. After activation it goes straight to the column model.
    */
   public void addColSelectionListener(TableColumnModelListener listener) {
      if (!init) {
         colListener = listener;
      } else {
         table.getColumnModel().addColumnModelListener(listener);
      }
   }

   /**
    * True when a row is selected and the lead column is an insert name column (3 or 4), whichever
    * leg it shows.
    */
   public boolean patchAllowed() {
      int col = table.getSelectedColumn();
      int row = table.getSelectedRow();

      if (row > -1) {
         if (col == 3 || col == 4) {//dont care what leg.
            return true;
         }
      }
      return false;
   }

   public int getSelectedColCount() {
      return table.getSelectedColumnCount();
   }

   /**
    * getOutputPort gives null outside send columns 5 and 6, so only send cells add ports; an empty
    * selection returns an empty list.
    */
   public List getSelectedOutputPorts() {
      List outputList = new ArrayList();
      int[] rows = table.getSelectedRows();
      int[] cols = table.getSelectedColumns();

      if (cols.length == 0 || rows.length == 0) {
         return new ArrayList();
      }

      for (int colIndex = 0; colIndex < cols.length; colIndex++) {
         int column = cols[colIndex];
         for (int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            int row = rows[rowIndex];
            PortKey portKey = tableModel.getOutputPort(row, column);
            if(portKey!=null)
            {
               outputList.add(portKey);
            }
         }
      }

      return outputList;
   }

   public void updateTableStatus() {
      tableModel.fireTableRowsUpdated(0, tableModel.getRowCount());
   }

   /**
    * Colours cells by column: columns 0 to 2 and 7 get the disabled colour, insert names (3, 4)
    * the patch colour unless isDisabled is true, and selected insert name or send cells the
    * selected patch colour. It also sets the port icon beside the text.
    */
   private static class MainMonRenderer extends DefaultTableCellRenderer {
      public Component getTableCellRendererComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     boolean hasFocus, int row, int column) {
         MainMonInsertTableModel tableModel = (MainMonInsertTableModel) table.getModel();

         Color bg = null;
         Color selectedBg = null;
         if (column == MainMonInsertTableModel.PORT1 || column == MainMonInsertTableModel.PORT2) {
            bg = DeskColours.PATCH;
            selectedBg = DeskColours.SELECTED_PATCH;
         }

         if (column == MainMonInsertTableModel.OUT_ISOLATE || column <= MainMonInsertTableModel.IN_PORT_2) {
            bg = DeskColours.DISABLE_COLOUR;
         }

         if ((column == MainMonInsertTableModel.PORT1 || column == MainMonInsertTableModel.PORT2) &&
            tableModel.isDisabled(row, column)) {
            bg = DeskColours.DISABLE_COLOUR;
         }



         if (isSelected && (column == MainMonInsertTableModel.PORT1 || column == MainMonInsertTableModel.PORT2)) {
            super.setForeground(table.getSelectionForeground());
            if (selectedBg != null) {
               super.setBackground(selectedBg);
            } else if (bg != null) {
               super.setBackground(bg.darker());
            } else {
               super.setBackground(table.getSelectionBackground());
            }
         } else if (isSelected &&
            (column == MainMonInsertTableModel.OUT_PORT_1 || column == MainMonInsertTableModel.OUT_PORT_2)) {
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

         // The same label renders every cell, so the icon must be cleared before columns 1, 2, 5
         // and 6 set one, or it would carry into other columns.
         setIcon(null);// Reset every time
         if (column == 1) {

            // Return port icons use the insert data of the same side: column 1 reads the left leg
            // through column 3, column 2 the right leg through column 4.
            MainMonInsertData data = tableModel.getMainMonInsert(row, 3);
            setIcon(PortIconMgr.getIconForInput(data.getPortKey()));
         }
         else if (column == 2) {

            MainMonInsertData data = tableModel.getMainMonInsert(row, 4);
            setIcon(PortIconMgr.getIconForInput(data.getPortKey()));
         }
         else if (column == 5) {
            PortKey portKey = tableModel.getOutputPort(row, 5);
            setIcon(PortIconMgr.getIconForOutput(portKey));
         }
         else if (column == 6) {
            setIcon(PortIconMgr.getIconForOutput(tableModel.getOutputPort(row, 6)));
         }

         setFont(table.getFont());

         setValue(value);

         // When the background equals the opaque table's own, the label stays non-opaque and the
         // table's background shows through.
         Color back = getBackground();

         boolean colorMatch = (back != null) && (back.equals(table.getBackground())) && table.isOpaque();
         setOpaque(!colorMatch);

         return this;
      }
   }
}
