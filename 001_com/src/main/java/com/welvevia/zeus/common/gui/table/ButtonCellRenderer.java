/*
 * Paints Boolean cells of a path-to-fader table as buttons, taking the path, leg and master status
 * from a PathToFaderTableModel and the marks from the shared grid given through MultiSelectable. A
 * connected cell shows the selected colour and text, and a marked selectable cell gets a thick
 * black border and the highlight colour. While a multi-select drag is in progress, cells that
 * JTable reports as selected are only darkened. activate and deactivate forward to the BussesModel
 * singleton.
 */
package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.people.PathToFaderTableModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

public class ButtonCellRenderer  extends JButton  implements TableCellRenderer, Activateable, MultiSelectable
{
   /**
    * A black border two pixels wide that is drawn around cells marked in the shared grid.
    */
   private Border selectedBorder = BorderFactory.createLineBorder(Color.black, 2);
   protected Color basebg;
   protected final Color selectedColour = new Color(255, 255, 128);
   protected Color highlight;
   protected Border originalBorder;
   protected int[][] selectedCells;
   protected Path path;
   protected int leg;
   protected boolean isSelectable;
   protected boolean multiSelect;
   protected boolean highlightOnly;
   protected String selectedString;
   protected Color defaultColour = DeskColours.DEFAULT_GRAY;

   public ButtonCellRenderer(Color bg, Color highlight)
   {
      this(bg, highlight, "");
   }

   public ButtonCellRenderer(Color bg, Color highlight, String selectedString)
   {
      setOpaque(true);
      basebg = bg;
      this.highlight = highlight;
      setBackground(bg);
      originalBorder = super.getBorder();
      this.selectedString = selectedString;
   }

   public void activate()
   {
      BussesModel.getBussesModel().setActive(true);
   }

   public void deactivate()
   {
      BussesModel.getBussesModel().setActive(false);
   }

   public void setSelectableData(int[][] selectedCells)
   {
      this.selectedCells = selectedCells;
   }

   public void setMultiSelectMode(boolean multiSelect)
   {
      this.multiSelect = multiSelect;
   }

   public void setHighlightOnlyMode(boolean highlightOnly)
   {
      this.highlightOnly = highlightOnly;
   }


   /**
    * The base version ignores column and accepts any non-null path; subclasses can narrow this.
    */
   protected boolean isSelectable(Path path, int column)
   {
      return path != null;
   }

   public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
   {
      // The table's model must be a PathToFaderTableModel, or this cast fails.
      PathToFaderTableModel model = (PathToFaderTableModel)table.getModel();
      path = model.getPathAtRow(row);

      // Values that are not Boolean, and rows past the grid, skip all styling, so the component
      // keeps the look of the last cell painted.
      if(value instanceof Boolean && row < selectedCells.length)
      {
         boolean connected = ((Boolean) value).booleanValue();

         if(isSelected && multiSelect && highlightOnly)
         {
            setBorder(originalBorder);
            if(connected)
            {
               setBackground(selectedColour);
            }
            else
            {
               setBackground(basebg);
            }
            // The colour picked just above is darkened once as the drag preview.
            setBackground(getBackground().darker());
         }
         else
         {
            int[] columns = selectedCells[row];
            // The grid is indexed by model column, so the view column is converted first.
            int colSelect = columns[table.convertColumnIndexToModel(column)];
            isSelected = colSelect == 1;

            leg = model.getLHSLegAtRow(row);

            boolean isMaster = model.isMaster(path, leg);

            setBorder(originalBorder);
            setBackground(basebg);

            isSelectable = isSelectable(path, column);

            if(isSelected && isSelectable)
            {
               setBorder(selectedBorder);
               setBackground(highlight);
            }
            // A connected cell overrides the highlight background but keeps the selected border.
            setSelected(connected);
            if(connected)
            {
               setBackground(selectedColour);
               setText(selectedString);
            }
            else
            {
               if(isSelectable)
               {
                  setText("");
                  // An unconnected master path that is a surround channel, group surround or
                  // surround main is drawn darker than the base colour.
                  if(isMaster && (path instanceof SurroundChannel || BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path)))
                  {
                     setBackground(basebg.darker());
                  }
                  else
                  {
                     setBackground(basebg);
                  }
               }
               else
               {
                  // A cell that cannot be selected shows the default gray.
                  setBackground(defaultColour);
               }
            }
         }
      }
      return this;
   }
}
