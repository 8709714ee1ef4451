/*
 * Lays out the main monitor inserts as table rows, one row per send patch position of each
 * left/right leg pair, and serves each cell from the main-line model on demand. setModel,
 * initTableModel or updateBussesWidth rebuild rowMapping from the mains and their bus widths, then
 * rebuild cellAtt, which spans the input-side and insert name columns over rows sharing a core id.
 * Cell values, insert data and output port keys come from a row's MainPair plus the row's offset
 * from the first row of its leg. The view reads this model for rendering, patching and
 * disconnecting.
 */
package com.welvevia.zeus.common.gui.io.mainmon;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.MainMonInsertData;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.io.MainLineMonModel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

public class MainMonInsertTableModel extends WelveviaTableModel implements AttributiveCellTableModel {
   static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
   private MainLineMonModel mainLineModel;
   /**
    * Each heading key is used for two columns: the left and right columns of a pair, or the input
    * and output isolate columns.
    */
   private static final String[] HEADINGS =
      {
         res.getString("ISOV"),
         res.getString("returnPort"),
         res.getString("returnPort"),
         res.getString("insertName"),
         res.getString("insertName"),
         res.getString("sendPort"),
         res.getString("sendPort"),
         res.getString("ISOV")
      };

   /**
    * Sample text per column, returned by getColumnWidthGuide; indexes match the column constants
    * below.
    */
   private static final String[] CELL_WIDTHS = {"WW", "WWWWWWWWWW", "WWWWWWWWWW", "WWWWWWW", "WWWWW", "WWWWWWWWWWW", "WWWWWWWWWWW", "WW"};

   public static final int IN_ISOLATE = 0;
   public static final int IN_PORT_1 = 1;
   public static final int IN_PORT_2 = 2;
   public static final int PORT1 = 3;
   public static final int PORT2 = 4;
   public static final int OUT_PORT_1 = 5;
   public static final int OUT_PORT_2 = 6;
   public static final int OUT_ISOLATE = 7;

   protected DefaultCellAttribute cellAtt;

   /**
    * One MainPair per row; consecutive rows hold equal pairs when a leg pair has more than one
    * send patch.
    */
   private List rowMapping = new ArrayList();

   /**
    * Static but assigned on each construction; it holds the return port columns 1 and 2.
    */
   private static Set PATCH_COLS;

   public MainMonInsertTableModel() {
      ArrayList list = new ArrayList();
      list.add(new Integer(IN_PORT_1));
      list.add(new Integer(IN_PORT_2));
      Set set = new HashSet(list);
      PATCH_COLS = Collections.unmodifiableSet(set);
   }

   public Set getPatchableColumns() {
      return PATCH_COLS;
   }

   /**
    * Must be called before any other query, since every lookup goes through mainLineModel.
    */
   public void setModel(MainLineMonModel model) {
      this.mainLineModel = model;
      initTableModel();

      cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);

      initCellAtt();
   }

   /**
    * Legs are taken two at a time, left = leg and right = leg + 1, so four legs give pairs (0,1)
    * and (2,3). A pair gets as many rows as the larger send patch count of its legs: left with 2
    * and right with 1 gives 2 rows, both 0 gives none.
    */
   public void initTableModel() {
      rowMapping.clear();
      for (int index = 0; index < mainLineModel.getNumberOfMains(); index++) {
         int leg = 0;
         BussWidth width = mainLineModel.getConnectionData(index, 0).getBussWidth();
         while (leg < width.getNumLegs()) {
            int left = leg;
            leg++;
            int right = leg;
            leg++;
            MainMonInsertData leftLegData = mainLineModel.getConnectionData(index, left);
            MainMonInsertData rightLegData = mainLineModel.getConnectionData(index, right);
            int numPatches = Math.max(leftLegData.getNumberOfLegsForLeg(0), rightLegData.getNumberOfLegsForLeg(1));
            for (int numLegs = 0; numLegs < numPatches; numLegs++) {
               MainPair mainPair = new MainPair(index, left, right);
               rowMapping.add(mainPair);
            }
         }
      }

      // Spans refer to row indexes that have just changed, so the attributes are resized to the
      // new row count and recomputed.
      cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);

      initCellAtt();

      fireTableDataChanged();
   }

   public Object getColumnWidthGuide(int col) {
      return CELL_WIDTHS[col];
   }

   public String getColumnName(int col) {
      return HEADINGS[col];
   }

   public int getColumnCount() {
      return HEADINGS.length;
   }

   public int getRowCount() {
      return rowMapping.size();
   }

   public Object getValueAt(int row, int col) {
      String value = "";
      MainPair mainPair = (MainPair) rowMapping.get(row);

      MainMonInsertData leftData;
      MainMonInsertData rightData;
      switch (col) {

         case IN_ISOLATE:

            leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
            rightData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());
            // Left isolated gives "L" and right appends "R": both gives "LR", only right " R",
            // neither " ".
            value = " ";
            if (leftData.isIsolated()) {
               value = "L";
            }
            if (rightData.isIsolated()) {
               value += "R";
            }
            break;
         case IN_PORT_1:

            leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
            value = leftData.getPortLabel();
            break;
         case IN_PORT_2:

            rightData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());
            value = rightData.getPortLabel();
            break;

         case PORT1:

            leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
             // Only leg 0 is prefixed with the main's name; other left legs show a leading space
             // before the leg name.
             if(leftData.getLeg() == 0)
             {
                 value = leftData.getMainName();

             }
             value = value + " " + leftData.getLegName(); //legs name
            break;
         case PORT2:

            rightData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());

            value = rightData.getLegName();
            break;

         case OUT_PORT_1:

            leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
            // posInLeg counts rows from the first row of this leg, so the second row of a pair
            // reads send position 1.
            int posInLeg = row - getStartRowForInsert(leftData);
            value = leftData.getPortLabel(new BussLegID(0, posInLeg));
            break;
         case OUT_PORT_2:

            rightData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());
            posInLeg = row - getStartRowForInsert(rightData);
            value = rightData.getPortLabel(new BussLegID(1, posInLeg));
            break;
         case OUT_ISOLATE:

            leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
            rightData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());

            int leftPosInLeg = row - getStartRowForInsert(leftData);
            int rightPosInLeg = row - getStartRowForInsert(rightData);
            boolean lIsolated = OutputsModel.getOutputsModel().isOutputIsolated(leftData.getOutputPortKey(new BussLegID(0, leftPosInLeg)));
            boolean rIsolated = OutputsModel.getOutputsModel().isOutputIsolated(rightData.getOutputPortKey(new BussLegID(1, rightPosInLeg)));

            value = " ";
            if (lIsolated) {
               value = "L";
            }
            if (rIsolated) {
               value += "R";
            }
            break;

         default:
            value = "";
            break;
      }
      return value;
   }

   /**
    * Every case returns a String, matching the renderer the view registers for String.class; row 0
    * is read, so at least one row must exist.
    */
   public Class getColumnClass(int col) {
      return getValueAt(0, col).getClass();
   }

   /**
    * Finds the first row whose main index equals data.getID(), then fires updates from leg / 2
    * rows below it: leg 3, first row 10 and a column 3 span row value of 2 update rows 11 to 14.
    * Nothing fires when no row has that main.
    */
   public void update(MainMonInsertData data) {
      int mainNum = data.getID();
      int firstRow = -1;
      for (int index = 0; index < rowMapping.size(); index++) {
         MainPair pair = (MainPair) rowMapping.get(index);
         if (pair.getInsertNum() == mainNum) {
            firstRow = index;
            break;
         }
      }

      if (firstRow != -1) {
         int rowSpan = cellAtt.getSpan(firstRow, 3).getRow();
         int leg = data.getLeg();
         int row = (leg / 2) + firstRow;
         fireTableRowsUpdated(row, row + rowSpan+1);
      }

   }

   /**
    * Insert name columns map to the matching return port column, so columns 1 and 3 give the left
    * leg, 2 and 4 the right; other columns give -1.
    */
   public int getLeg(int row, int col) {
      int leg = -1;

      if (col == PORT1) {
         col = IN_PORT_1;
      } else if (col == PORT2) {
         col = IN_PORT_2;
      }

      if (col == IN_PORT_1 || col == IN_PORT_2) {
         MainPair mainPair = (MainPair) rowMapping.get(row);

         if (col == IN_PORT_1) {
            leg = mainPair.getLeftLegNum();
         } else {
            leg = mainPair.getRightLegNum();
         }

      }
      return leg;
   }

   /**
    * Columns 1, 3 and 5 read the left leg; every other column, including isolates 0 and 7, reads
    * the right leg.
    */
   public MainMonInsertData getMainMonInsert(int row, int col) {
      MainMonInsertData data = null;

      MainPair mainPair = (MainPair) rowMapping.get(row);

      if (col == IN_PORT_1 || col == OUT_PORT_1 || col == PORT1) {
         data = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
      } else {

         data = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());

      }

      return data;
   }

   public int getMain(int row) {
      MainPair mainPair = (MainPair) rowMapping.get(row);

      return mainPair.getInsertNum();

   }

    /**
     * Rebuilds rows and spans when bus widths change, since a width sets how many leg pairs a main
     * has.
     */
    public void updateBussesWidth() {
        initTableModel();

        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt();

        fireTableDataChanged();
    }

   /**
    * On a stereo-surround main, the insert name cells of legs beyond the
    * first pair are disabled.
    */
   public boolean isDisabled(int row, int col) {
      boolean disabled = false;
      // For columns 3 and 4 the leg is that of the row's pair, so pair (2,3) on a STEREO_SURR main
      // gives legs 2 and 3, both disabled.
      int main = getMain(row);
      int leg = getLeg(row, col);

      MainMonInsertData data = mainLineModel.getConnectionData(main, leg);

      if (data.getBussWidth() == BussWidth.STEREO_SURR &&
         (col == PORT1 || col == PORT2)) {
         disabled = leg > 1;
      }

      return disabled;
   }


   /**
    * Each row's left-leg core id is compared with the previous row's; a repeat increments cellSpan
    * and a change closes the run. With rows 0 to 2 sharing an id and row 3 different, cellSpan
    * reaches 2 and combineCellSpan(2, 3) spans rows 0 to 2.
    */
   protected void initCellAtt() {
      int cellSpan = 0;
      int lhsCoreId = -1;

      for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
         MainPair mainPair = (MainPair) rowMapping.get(rowIndex);
         MainMonInsertData leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
         int newLhsCoreId = leftData.getCoreId(0);

         if (lhsCoreId == newLhsCoreId) { // adjacent with same core Id
            cellSpan++; // so increase the cell span
         } else {
            if (cellSpan > 0) { // previous cells to be spanned
               // so combine the cells together
               combineCellSpan(cellSpan, rowIndex);
               cellSpan = 0;
            }
         }

         // Store the current ones as the old ones
         lhsCoreId = newLhsCoreId;
      }
      // There's a possibility that the whole of the end of the table requires
      // combining
      if (cellSpan > 0) {
         // A run reaching the last row meets no change, so it is spanned here with the row count
         // as the following row.
         combineCellSpan(cellSpan, getRowCount());
      }
   }

   /**
    * Span the input isolate, return port and insert name columns over the rows
    * ending just before rowIndex
    *
    * @param cellSpan number of additional rows to span
    * @param rowIndex row following the spanned rows
    */
   private void combineCellSpan(int cellSpan, int rowIndex) {
      // rows holds the cellSpan + 1 indexes just before rowIndex: cellSpan 2, rowIndex 3 gives 0,
      // 1, 2. Columns 5 to 7 stay unspanned because each row has its own send port.
      int[] rows = new int[cellSpan + 1];
      for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
         rows[cellIndex] = rowIndex - cellSpan + cellIndex - 1;
      }
      cellAtt.combine(rows, new int[]{IN_PORT_1});
      cellAtt.combine(rows, new int[]{IN_PORT_2});
      cellAtt.combine(rows, new int[]{PORT1});
      cellAtt.combine(rows, new int[]{PORT2});
      cellAtt.combine(rows, new int[]{IN_ISOLATE});
   }

   public CellAttribute getCellAttribute() {
      return cellAtt;
   }

   public CellSpan getCellSpan() {
      return cellAtt;
   }

   public void setCellAttribute(CellAttribute newCellAtt) {
      int numColumns = getColumnCount();
      int numRows = getRowCount();
      // A size that does not match is replaced with one of columns by rows before the attribute
      // is used.
      if ((newCellAtt.getSize().width != numColumns) || (newCellAtt.getSize().height != numRows)) {
         newCellAtt.setSize(new Dimension(numColumns, numRows));
      }
      cellAtt = (DefaultCellAttribute) newCellAtt;
      fireTableDataChanged();
   }

   /**
    * Even legs are matched against the left leg of each pair and odd legs against the right. The
    * row's main index is compared with insert.getID(), so the two numberings must agree; -1 when
    * no row holds the leg.
    */
   public int getStartRowForInsert(MainMonInsertData insert) {

      boolean lhs = (insert.getLeg() % 2) == 0;

      int startRow = -1;

      for (int row = 0; row < getRowCount(); row++) {
         MainPair mainPair = (MainPair) rowMapping.get(row);
         int legNum;
         if (lhs) {
            legNum = mainPair.getLeftLegNum();
         } else {
            legNum = mainPair.getRightLegNum();
         }
         if (mainPair.getInsertNum() == insert.getID() &&
            legNum == insert.getLeg()) {
            startRow = row;
            break;
         }
      }

      return startRow;
   }

   public int getLastRowForInsert(MainMonInsertData insert) {
      return getLastRowForInsert(insert, 0);
   }

   /**
    * A leg's rows are contiguous, so the scan returns at the first non-matching row after a match;
    * a leg running to the table's end returns the last row, and -1 means no match.
    */
   private int getLastRowForInsert(MainMonInsertData insert, int startRow) {
      boolean started = false;
      boolean lhs = (insert.getLeg() % 2) == 0;

      int endRow = -1;
      for (int row = startRow; row < getRowCount(); row++) {
         MainPair mainPair = (MainPair) rowMapping.get(row);
         int legNum;
         if (lhs) {
            legNum = mainPair.getLeftLegNum();
         } else {
            legNum = mainPair.getRightLegNum();
         }
         if (mainPair.getInsertNum() == insert.getID() &&
            legNum == insert.getLeg()) {
            started = true;
            endRow = row;
         } else if (started) {
            return endRow;
         }
      }

      return endRow;
   }

   /**
    * Only send columns 5 and 6 yield a port, using side 0 or 1 with the row's offset within its
    * leg as in getValueAt; other columns give null.
    */
   public PortKey getOutputPort(int row, int column) {
      PortKey portKey = null;

      MainPair mainPair = (MainPair) rowMapping.get(row);
      if (column == OUT_PORT_1) {
         MainMonInsertData leftData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getLeftLegNum());
         int posInLeg = row - getStartRowForInsert(leftData);
         portKey = leftData.getOutputPortKey(new BussLegID(0, posInLeg));
      } else if (column == OUT_PORT_2) {
         MainMonInsertData rightData = mainLineModel.getConnectionData(mainPair.getInsertNum(), mainPair.getRightLegNum());

         int posInLeg = row - getStartRowForInsert(rightData);
         portKey = rightData.getOutputPortKey(new BussLegID(1, posInLeg));
      }


      return portKey;
   }

   private class MainPair {
      private int leftLegNum = 1408;
      private int rightLegNum = 1408;
      private int insertNum;

      public MainPair(int insertNum, int left, int right) {
         this.insertNum = insertNum;
         leftLegNum = left;
         rightLegNum = right;
      }

      public int getInsertNum() {
         return insertNum;
      }

      public int getLeftLegNum() {
         return leftLegNum;
      }

      public int getRightLegNum() {
         return rightLegNum;
      }

      /**
       * Value equality over all three fields, with hashCode combining the same fields, so rows of
       * one pair compare equal.
       */
      public boolean equals(Object o) {
         if (!(o instanceof MainMonInsertTableModel.MainPair)) {
            return false;
         }

         MainPair mp = (MainPair) o;
         return mp.getInsertNum() == insertNum && mp.getLeftLegNum() == leftLegNum && mp.getRightLegNum() == rightLegNum;
      }

      public int hashCode() {
         int result = 17;
         result = 37 * result + insertNum;
         result = 37 * result + leftLegNum;
         result = 37 * result + rightLegNum;

         return result;
      }

   }
}
