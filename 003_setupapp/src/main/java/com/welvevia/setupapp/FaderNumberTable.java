/*
 * Single-row table model with one column per group of four faders. Each cell holds the first fader
 * number of its group (1, 5, 9, …) or a marker value: 100 for the first assign section, 101 for
 * the second, 200 for the split. Markers display as blank cells and cannot be edited. setPos moves
 * a marker to another column and shifts the columns between. setValueAt renumbers the selected
 * columns and gives their displaced numbers to the columns that held the new ones.
 */
package com.welvevia.setupapp;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class FaderNumberTable extends AbstractTableModel implements ConsoleConstants
{
  private int data[];
  private JTable table;
  private int numFaders;

  private SetupMainFrame theApp;

  public FaderNumberTable(SetupMainFrame theApp, JTable table, int numFaders, int assign1Pos)
  {
    this.theApp = theApp;
    this.table = table;
    this.numFaders = numFaders;

    // One column per four faders plus one. For example, 48 faders give 13 columns.
    data = new int[numFaders/4 + 1];

    data[assign1Pos/4] = 100; // mark the first assign section

    // Numbers the columns around the marker, so sub skips it. With assign1Pos 8 the row reads 1,
    // 5, marker, 9, 13, ….
    for(int i=0, sub=0; i<data.length; i++)
    {
      if(data[i] < 100)
      {
        data[i] = (i - sub) * 4 + 1;
      }
      else
      {
        sub++;
      }
    }
  }

  /**
   * Finds the column holding num. Neighbouring columns simply swap. Otherwise num is taken out and
   * reinserted at pos, and the columns between shift by one. For example, [1,100,5,9] with
   * setPos(3,100) becomes [1,5,9,100].
   */
  void setPos(int pos, int num)
  {
    int tmpData[] = new int[data.length];

    int i=0;

    for(i=0; i<data.length; i++)
    {
      if(data[i] == num)
      {
        break;
      }
    }

    // A marker not present in the columns cannot be moved.
    if(i == data.length)
    {
      return;
    }

    if(Math.abs(i-pos)==1)
    {
      int tmp = data[pos];
      data[pos] = num;
      data[i] = tmp;
    }
    else if(i<pos)
    {
      for(int j=0; j<i; j++)
      {
        tmpData[j] = data[j];
      }

      for(int j=i+1; j<=pos; j++)
      {
        tmpData[j-1] = data[j];
      }

      tmpData[pos] = num;

      for(int j=pos+1; j<data.length; j++)
      {
        tmpData[j] = data[j];
      }

      data = tmpData;
    }
    else if(i>pos)
    {
      for(int j=0; j<pos; j++)
      {
        tmpData[j] = data[j];
      }

      tmpData[pos] = num;

      for(int j=pos+1; j<=i; j++)
      {
        tmpData[j] = data[j-1];
      }

      for(int j=i+1; j<data.length; j++)
      {
        tmpData[j] = data[j];
      }

      data = tmpData;
    }

    fireTableDataChanged();
  }

  /**
   * Fader positions become column indices; the second assign marker sits two columns further on
   * and the split marker one.
   */
  public void setAssign1Pos(int pos){ setPos(pos/4, 100); }
  public void setAssign2Pos(int pos){ setPos(pos/4 + 2, 101); }
  public void setSplitPos(int pos){ setPos(pos/4 + 1, 200); }

  public int getColumnCount()
  {
    return data.length;
  }

  public int getRowCount()
  {
    return 1;
  }

  public String getColumnName(int col)
  {
    return null;
  }

  public Object getValueAt(int row, int col)
  {
    Object retValue = "";

    // Marker columns return "", so getColumnClass gives String for them and Integer for numbered
    // columns.
    if(data[col] < 100)
    {
      retValue = data[col];
    }

    return retValue;
  }

  public Class getColumnClass(int col)
  {
    return getValueAt(0, col).getClass();
  }

  public boolean isCellEditable(int row, int col)
  {
    if(data[col] < 100)
    {
      return true;
    }

    return false;
  }

  public void setValueAt(Object value, int row, int col)
  {
    int v = (Integer) value;

    // Accepts only the first number of a group of four, from 1 up to 93.
    if(v%4==1 && v>=1 && v<=96)
    {
      ListSelectionModel colSM = table.getColumnModel().getSelectionModel();

      int selected[] = new int[30];
      int count = 0;

      int i = 0;

      // Collects the selected numbered columns, starting at the edited column and wrapping to the
      // start, so the edited column is first and receives v.
      for(i=col; i<data.length; i++)
      {
        if(colSM.isSelectedIndex(i) && data[i] < 100)
        {
          selected[count++] = i;
        }
      }

      for(i=0; i<col; i++)
      {
        if(colSM.isSelectedIndex(i) && (data[i] < 100))
        {
          selected[count++] = i;
        }
      }

      int selectedVals[] = new int[count];
      for(i=0; i<count; i++)
      {
        selectedVals[i] = data[selected[i]];
      }

      int newVals[] = new int[count];
      for(i=0; i<count; i++)
      {
        // Consecutive group numbers wrap at numFaders. With 48 faders and v = 45, two columns get
        // 45 and 49 % 48 = 1.
        newVals[i] = (v + i*4) % numFaders;
      }

      ArrayList<Integer> remainingSelVals = new ArrayList<Integer>();
      ArrayList<Integer> remainingNewVals = new ArrayList<Integer>();

      for(i=0; i<count; i++)
      {
        remainingSelVals.add(new Integer(selectedVals[i]));
        remainingNewVals.add(new Integer(newVals[i]));
      }

      // Numbers present in both the old and new sets are dropped; the remaining old and new
      // numbers are then paired in order.
      for(i=0; i<count; i++)
      {
        for(int j=0; j<count; j++)
        {
          if(selectedVals[j] == newVals[i])
          {
            remainingSelVals.remove(new Integer(selectedVals[j]));
            remainingNewVals.remove(new Integer(newVals[i]));
          }
        }
      }

      // Each other column holding a number the selection now takes receives a displaced old number
      // instead. For example, typing 5 over a selected 1 gives the column that held 5 the number
      // 1.
      for(i=0; i<remainingNewVals.size(); i++)
      {
        int oldV = remainingNewVals.get(i);
        int newV = remainingSelVals.get(i);

        for(int j=0; j<data.length; j++)
        {
          if(data[j] == oldV)
          {
            data[j] = newV;
          }
        }
      }

      for(i=0; i<count; i++)
      {
        data[selected[i]] = newVals[i];
      }

      this.fireTableDataChanged();
    }
    else
    {
      theApp.setStatusBarText("Invalid fader number!");
    }
  }
}
