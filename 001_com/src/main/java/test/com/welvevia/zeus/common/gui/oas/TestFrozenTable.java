/*
 * Builds a scroll pane whose first two columns stay in place while the others scroll sideways, and
 * shows it in a window when run. Two JTables read the same 20-column, 40-row model. Columns 0 and
 * 1 are moved into a separate column model for the second table. That table is installed as the
 * row header, so it scrolls vertically with the main viewport but not horizontally.
 */
package test.com.welvevia.zeus.common.gui.oas;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TestFrozenTable extends JScrollPane {

   public TestFrozenTable() {
      // Cells are computed on demand as row*col, so row 3 of Column 5 shows 15; nothing is stored.
      TableModel dataModel = new AbstractTableModel() {
         public int getColumnCount() {
            return 20;
         }

         public int getRowCount() {
            return 40;
         }

         public String getColumnName(int col) {
            return "Column "+col;
         }

         public Object getValueAt(int row, int col) {
            return new Integer(row*col);
         }
      };


      TableColumn column = null;
      JTable mainTable = new JTable(dataModel);
      JTable frozenTable = new JTable(dataModel);
      TableColumnModel mainModel = mainTable.getColumnModel();
      TableColumnModel frozenModel = new DefaultTableColumnModel();

      // move the first two columns into the frozen table
      TableColumn c0 = mainModel.getColumn(0);
      TableColumn c1 = mainModel.getColumn(1);
      // Both columns are fetched before either is removed, because removing column 0 shifts the
      // former column 1 down to index 0.
      mainModel.removeColumn(c0);
      mainModel.removeColumn(c1);
      frozenModel.addColumn(c0);
      frozenModel.addColumn(c1);

      for (int i = 0; i < 2; i++) {
         column = frozenModel.getColumn(i);
         column.setWidth(80);
         column.setMinWidth(80);
      }
      // The viewport size is read only after the frozen column model is set, so it reflects the
      // two frozen columns rather than all twenty.
      frozenTable.setColumnModel(frozenModel);
      frozenTable.setPreferredScrollableViewportSize(
               frozenTable.getPreferredSize());

      // With auto-resize off, the remaining 18 columns keep their widths and overflow, which
      // brings up the horizontal scroll bar.
      mainTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      mainTable.getTableHeader().setUpdateTableInRealTime(false);

      frozenTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      frozenTable.getTableHeader().setUpdateTableInRealTime(false);

      // A one-pixel black line on the right edge separates the frozen columns from the scrolling
      // ones.
      Border outsideBorder = new MatteBorder(0, 0, 0, 1, Color.black);
      frozenTable.setBorder(
         new CompoundBorder(outsideBorder, frozenTable.getBorder()));

      setViewportView(mainTable);
      setRowHeaderView(frozenTable);
      setCorner(JScrollPane.UPPER_LEFT_CORNER,
               frozenTable.getTableHeader());
   }


   public static void main(String args[]) {
      JFrame f = new JFrame();
      JPanel main = new JPanel();
      TestFrozenTable ft = new TestFrozenTable();

      main.setLayout(new GridLayout(1, 1));
      main.add(ft);
      f.getContentPane().add(main);
      f.setSize(500, 250);
      f.setVisible(true);
   }
}
