/*
 * Lets the user mark individual cells of a JTable, using a bar of Select All, Start Cell Select
 * and Clear buttons and the mouse. The marks are kept in an int grid indexed by row and model
 * column, where 1 means marked. Each time the grid changes or is replaced, it is pushed to every
 * renderer in the list through MultiSelectable, so the renderers read the same array this panel
 * writes. In multi-select mode a mouse press toggles the pressed cell, and a drag switches the
 * renderers to highlight-only mode until release, when the table's selected block is marked.
 * Outside that mode a press goes to the helper's toggleSelection. Model and column listeners
 * rebuild the grid when its size stops matching the table.
 */
package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.WelveviaButton;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.button.PushButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class AbstractCellSelectionPanel extends JPanel
{
   /**
    * Holds the three buttons so setButtonSize can size them together; removeSelectAllBtn takes the
    * button off the panel but leaves it in this list.
    */
   protected List buttonList;
   /**
    * The constructor replaces this list; every element must implement MultiSelectable, or the
    * casts in the loops below throw ClassCastException.
    */
   protected List rendererList = new ArrayList();
   protected PushButton selectAllBtn;
   protected PanelButton startCellSelectBtn;
   protected PushButton clearBtn;
   protected JTable table;
   protected CellSelectionHelper selectionHelper;
   private TableModel tableModel;
   private AbstractTableModel tModel;
   protected JPanel selectionPanel;

   protected boolean multiSelect;
   private boolean dragging;
   /**
    * Indexed [row][model column]. Renderers keep a reference to this array, so any code that
    * assigns a new array must call setCellsForRenderers.
    */
   protected int[][] selectedCells;
   private int[] selColumns;
   private int[] maxRows = new int[0];
   private int[] maxCols = new int[0];
   /**
    * The last pressed cell, with its column in model terms. updateCells skips it so that the press
    * toggle is not overwritten during the release pass.
    */
   private CellLocation startCell;
   /**
    * Reused for each comparison in updateCells instead of allocating a new location per cell.
    */
   private CellLocation currCell = new CellLocation(0,0);

   public AbstractCellSelectionPanel(JTable table, CellSelectionHelper selectionHelper, List rendererList)
   {
      this.table = table;
      this.selectionHelper = selectionHelper;
      this.rendererList = rendererList;
      // Runs after the fields are set, because it reads the table model and pushes the grid to
      // rendererList.
      jbInit();
   }

   private void jbInit()
   {
      tableModel = table.getModel();
      // The model must be an AbstractTableModel, since fireTableDataChanged is called on it; any
      // other model throws ClassCastException here.
      tModel = (AbstractTableModel)tableModel;
      // The grid is sized from the model now; the two listeners below replace it when the row or
      // column count changes.
      selectedCells = new int[tableModel.getRowCount()][tableModel.getColumnCount()];
      setCellsForRenderers(selectedCells);

      // The fireTableDataChanged calls in this class also reach this listener, which keeps the
      // grid as long as the row count is unchanged.
      tModel.addTableModelListener( new TableChangedListener());
      table.getColumnModel().addColumnModelListener(new ColumnChangedListener());

      initButtons();
   }

   protected void initButtons()
   {
      buttonList = new ArrayList();

      selectAllBtn = new PushButton();
      startCellSelectBtn = new PanelButton();
      clearBtn = new PushButton();

      this.setLayout(new GridLayout(1,2,20,5));

      selectAllBtn.setText("<html><center>Select<p>All</html>");
      selectAllBtn.setSelectedColour(DeskColours.GREEN_ON);
      selectAllBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            selectAllBtn_actionPerformed();
         }
      });
      buttonList.add(selectAllBtn);

      setStartSelectText("<html><center>Start<p>Cell<p>Select</html>");
      startCellSelectBtn.setSelectedColour(DeskColours.GREEN_ON);
      startCellSelectBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            startCellSelectBtn_actionPerformed();
         }
      });
      buttonList.add(startCellSelectBtn);

      setClearText("<html><center>Clear<p>Selected<p>Cells</html>");
      clearBtn.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            clearBtn_actionPerformed();
         }
      });
      buttonList.add(clearBtn);

      table.addMouseMotionListener(new MouseMotionAdapter()
      {
         public void mouseDragged(MouseEvent me)
         {
            if(multiSelect)
            {
               dragAction();
            }
         }
      });

      // A press in multi-select mode records the start cell and toggles it; otherwise the table is
      // handed to the helper's toggleSelection.
      table.addMouseListener(new MouseAdapter()
      {
         public void mousePressed(MouseEvent mouseEvent)
         {
            if(multiSelect)
            {
               processStartCell();
            }
            else
            {
               sendToggle();
            }
         }

         public void mouseReleased(MouseEvent mouseEvent)
         {
            if(multiSelect)
            {
               // Highlight-only mode is cleared before the marks are written, so the repaint shows
               // real marks rather than the drag preview.
               setHighlightOnlyMode(false);
               selectAction();
               if(dragging)
               {
                  // Example: pressing unmarked (0,0) toggles it to 1, and dragging to (1,1) then
                  // marks (0,1), (1,0) and (1,1) on release. If (0,0) was already marked, the
                  // press cleared it, and this call sets it back to 1.
                  selectFirstCell();
                  dragging = false;
               }
               maxRows = new int[0];
               maxCols = new int[0];
            }
         }
      });


      selectionPanel = new JPanel(new GridBagLayout());
      selectionPanel.add(selectAllBtn, new GridBagConstraints(0, 0, 1, 1, 0.0
      , 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      selectionPanel.add(startCellSelectBtn, new GridBagConstraints(3, 0, 1, 1, 0.0
      , 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
      selectionPanel.add(clearBtn, new GridBagConstraints(4, 0, 1, 1, 0.0
      , 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));

      add(selectionPanel);
   }

   /**
    * Removes the button from the panel only; setButtonSize still resizes it.
    */
   public void removeSelectAllBtn()
   {
      selectionPanel.remove(selectAllBtn);
   }

   private void setCellsForRenderers(int[][] cells)
   {
      Iterator iter = rendererList.iterator();
      MultiSelectable multiSelectable;
      while(iter.hasNext())
      {
         multiSelectable = (MultiSelectable)iter.next();
         multiSelectable.setSelectableData(cells);
      }
   }

   private void setMultiselctMode(boolean select)
   {
      Iterator iter = rendererList.iterator();
      MultiSelectable multiSelectable;
      while(iter.hasNext())
      {
         multiSelectable = (MultiSelectable)iter.next();
         multiSelectable.setMultiSelectMode(select);
      }
   }

   private void setHighlightOnlyMode(boolean highlightOnly)
   {
      Iterator iter = rendererList.iterator();
      MultiSelectable multiSelectable;
      while(iter.hasNext())
      {
         multiSelectable = (MultiSelectable)iter.next();
         multiSelectable.setHighlightOnlyMode(highlightOnly);
      }
   }

   /**
    * Sets both preferred and minimum size on each button; every list entry must be a
    * WelveviaButton.
    */
   public void setButtonSize(Dimension btnSize)
   {
      WelveviaButton button;
      for(Iterator btnIter = buttonList.iterator(); btnIter.hasNext();)
      {
         button = (WelveviaButton)btnIter.next();
         button.setPreferredSize(btnSize);
         button.setMinimumSize(btnSize);
      }
   }

   public void setStartSelectText(String text)
   {
      startCellSelectBtn.setText(text);
   }

   public void setClearText(String text)
   {
      clearBtn.setText(text);
   }

   private void selectBtn_actionPerformed()
   {
      selectionHelper.makeSelection(CellSelectionHelper.SELECT, selectedCells, table, multiSelect);
   }


   private void deSelectBtn_actionPerformed()
   {
      selectionHelper.makeSelection(CellSelectionHelper.DESELECT, selectedCells, table, multiSelect);
   }

   private void startCellSelectBtn_actionPerformed()
   {
      // Flips the button state and mirrors it into multiSelect and the renderers.
      // fireTableDataChanged repaints the cells in the new mode. Turning the mode off also wipes
      // every mark.
      startCellSelectBtn.setSelected(!startCellSelectBtn.isSelected());
      multiSelect = startCellSelectBtn.isSelected();
      setMultiselctMode(multiSelect);
      tModel.fireTableDataChanged();

      if(!startCellSelectBtn.isSelected())
      {
         clearBtn_actionPerformed();
      }
   }

   /**
    * Turns multi-select on and sets every cell to 1 in place; the existing array is reused, so the
    * renderers already share it.
    */
   private void selectAllBtn_actionPerformed()
   {
      startCellSelectBtn.setSelected(true);
      multiSelect = true;
      setMultiselctMode(multiSelect);

      int[] cols;
      for(int rowIndex = 0; rowIndex < selectedCells.length; rowIndex++)
      {
         cols = selectedCells[rowIndex];
         for(int colIndex = 0; colIndex < cols.length; colIndex++)
         {
            cols[colIndex] = 1;
         }
      }
      setCellsForRenderers(selectedCells);
      tModel.fireTableDataChanged();
   }

   private void clearBtn_actionPerformed()
   {
      startCellSelectBtn.setSelected(false);
      multiSelect = false;
      setMultiselctMode(multiSelect);

      // Assigns a new zeroed array instead of clearing the old one, so the renderers must be given
      // the new reference.
      selectedCells = new int[tableModel.getRowCount()][tableModel.getColumnCount()];
      setCellsForRenderers(selectedCells);
      tModel.fireTableDataChanged();
   }

   /**
    * A drag only sets flags; no cells are marked until the mouse is released.
    */
   private void dragAction()
   {
      setHighlightOnlyMode(true);
      dragging = true;
   }

   private void selectAction()
   {
      // getSelectedColumns returns view indices, which updateCells converts to model columns; rows
      // are used as returned.
      int[] rows = table.getSelectedRows();
      int[] cols = table.getSelectedColumns();

      updateCells(rows, cols, CellSelectionHelper.SELECT);
   }

   /**
    * Writes selectionType into every cell of the rows-by-columns rectangle except the start cell,
    * then pushes the grid and repaints. Example: rows {2,3}, cols {1} with start (2,1) sets only
    * [3][1].
    */
   private void updateCells(int[] rows, int[] cols, int selectionType)
   {
      int row;
      int col;

      for(int rowIndex = 0; rowIndex < rows.length; rowIndex++)
      {
         row = rows[rowIndex];
         // Kept in a field holding the current row's array; writes go straight into selectedCells.
         selColumns = selectedCells[row];
         for(int colIndex = 0; colIndex < cols.length; colIndex++)
         {
            col = table.convertColumnIndexToModel(cols[colIndex]);
            currCell.setRow(row);
            currCell.setColumn(col);
            if(!startCell.equals(currCell))
            {
               selColumns[col] = selectionType;
            }
         }
      }
      setCellsForRenderers(selectedCells);
      table.repaint();
   }

   private void processSelectButton()
   {
      if(startCellSelectBtn != null && !startCellSelectBtn.isSelected())
      {
         startCellSelectBtn.setSelected(true);
         if(!multiSelect)
         {
            multiSelect = true;
            setMultiselctMode(multiSelect);
            processStartCell();
         }
      }
   }

   private void processStartCell()
   {
      int row = table.getSelectedRow();
      // With no selection, getSelectedRow gives -1, and JTable passes a negative column index
      // through unchanged; multiSelectionAction ignores both.
      int col = table.convertColumnIndexToModel(table.getSelectedColumn());
      startCell = new CellLocation(row, col);
      multiSelectionAction(row, col);

      // The repaint happens only when no drag is flagged.
      if (!dragging)
      {
         table.repaint();
      }
   }

   /**
    * Flips 1 to 0; any other value becomes 1. Outside multi-select the grid is only re-pushed.
    */
   private void multiSelectionAction(int row, int col)
   {
      if(row > -1 && col > -1)
      {
         int[] cols = selectedCells[row];

         if(multiSelect)
         {
            int val = cols[col];
            if(val == 1)
            {
               cols[col] = 0;
            }
            else
            {
               cols[col] = 1;
            }
         }
         setCellsForRenderers(selectedCells);
      }
   }

   /**
    * Only acts when the selection spans more than one cell, so a single click keeps the toggle
    * made on press.
    */
   private void selectFirstCell()
   {
      int[] rows = table.getSelectedRows();
      int[] columns = table.getSelectedColumns();

      if(rows.length > 1 || columns.length > 1)
      {
         int[] cols = selectedCells[startCell.getRow()];
         if(multiSelect)
         {
            cols[startCell.getColumn()] = 1;
         }
         setCellsForRenderers(selectedCells);
      }
   }

   private void sendToggle()
   {
      selectionHelper.toggleSelection(table);
   }

   /**
    * Only a change in row count rebuilds the grid, so a data change of the same size keeps the
    * marks.
    */
   private void checkForTableChange()
   {
      if(selectedCells.length != tableModel.getRowCount())
      {
         selectedCells = new int[tableModel.getRowCount()][tableModel.getColumnCount()];
         setCellsForRenderers(selectedCells);
      }
   }

   /**
    * Compares the first row's width with the table's view column count, but rebuilds at the
    * model's column count; an empty grid is never rebuilt here.
    */
   private void checkForColumnChange()
   {
      if(selectedCells.length > 0)
      {
         int[] cols = selectedCells[0];
         if(cols.length != table.getColumnCount())
         {
            selectedCells = new int[tableModel.getRowCount()][tableModel.getColumnCount()];
            setCellsForRenderers(selectedCells);
         }
      }
   }

   private class TableChangedListener implements TableModelListener
   {
      public void tableChanged(TableModelEvent evt)
      {
         checkForTableChange();
      }
   }

   private class ColumnChangedListener implements TableColumnModelListener
   {
      public void columnAdded(TableColumnModelEvent tableColumnModelEvent)
      {
         checkForColumnChange();
      }

      public void columnRemoved(TableColumnModelEvent tableColumnModelEvent)
      {
         checkForColumnChange();
      }

      public void columnMoved(TableColumnModelEvent tableColumnModelEvent)
      {
      }

      public void columnMarginChanged(ChangeEvent changeEvent)
      {
      }

      public void columnSelectionChanged(ListSelectionEvent listSelectionEvent)
      {
      }
   }
}
