/*
 * Presents the port descriptors of an I/O document as table rows, with the data list mapping each
 * row to a descriptor index. The three-argument constructor fills that list with every port whose
 * type is neither Empty nor GBit and that is not the right half of a stereo pair, so each pair
 * occupies one row. getValueAt reads the descriptor column by column. setValueAt writes user edits
 * back, copies labels, descriptions and insert list numbers to a pair's partner port, and adds or
 * removes rows when stereo is toggled. For insert documents, setList assigns a list number to the
 * selected rows.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.table.WelveviaTableModel;

import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table model listing the I/O ports of a document.
 */
public class DefaultIOView extends WelveviaTableModel implements ConsoleConstants {
     // the port titles for each name
     protected String[] inputColNames = {"Rack", "Card Slot", "Input", "Card Type", "Enable for stereo use", "User Label", "Description", ""};
     protected String[] outputColNames = {"Rack", "Card Slot", "Output", "Card Type", "Enable for stereo use", "User Label", "Description", ""};
     protected String[] insertColNames = {"Insert", "Use for mono or stereo", "User Label", "", "List"};
     // the column names in use
     protected String[] columnNames;
     // sample values used as column width guides
     public final Object[] longValues =
          {new Integer(80),
          new Integer(99),
          "64L+64R",
          "Mic/Line",
          Boolean.TRUE,
          "WWWWWW",
          "WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW",
          "LR",
          "WWWWWW"};
     // the port index shown in each row
     protected ArrayList<Integer> data = new ArrayList<>();
     /**
      * Taken from the document by the three-argument constructor; data holds indices into this
      * array.
      */
     protected IODesc[] ports;
     protected IODoc ioDoc;
     protected PortsInterface portsPanel;
     protected String[] alphaList = new String[8];
     /**
      * Document kind, compared against INPUTS and INSERTS; any value other than INPUTS gets the
      * output column titles.
      */
     protected int io;
     // column indices
     protected final int RACK = 0;
     protected final int SLOT = 1;
     protected final int PORT = 2;
     protected final int TYPE = 3;
     public static final int PAIR = 4;
     public static final int ULABEL = 5;
     public static final int DESC = 6;
     protected final int PFLAG = 7;
     protected final int LIST = 8;


     /**
      * Leaves ports, ioDoc and columnNames null, and the table methods use all three, so they need
      * the three-argument constructor's setup.
      */
     public DefaultIOView(PortsInterface portsPanel) {
          super();
          this.portsPanel = portsPanel;
     }
     public int getDescCol() {
          return DESC;
     }
     public Object getColumnWidthGuide(int colIndex) {
          return longValues[colIndex];
     }

     public DefaultIOView(IODoc i, PortsInterface portsPanel, int use) {
          super();
          ioDoc = i;
          ports = i.getDescs();
          this.portsPanel = portsPanel;
          io = use;
          if (io == INPUTS) {
               columnNames = inputColNames;
          } else {
               columnNames = outputColNames;
          }

          // For example, ports 0 and 1 as a stereo pair plus mono port 2 give rows [0, 2], and the
          // pair is reached through its left index.
          for (int index = 0; index < ports.length; index++) {
               if ( (!ports[index].getType().toString().equals("Empty")) && (!ports[index].getType().toString().equals("GBit"))) {
                    int assoc = ports[index].getAssociation();
                    // the right half of a stereo pair shares the left half's row
                    if (assoc == PAIR_RIGHT) {
                         continue;
                    }
                    data.add(new Integer(index));
               }
          }

     }
     public int getColumnCount() {
          return columnNames.length;
     }
     public int getRowCount() {
          return data.size();
     }
     public String getColumnName(int col) {
          return columnNames[col];
     }
     public Object getValueAt(int row, int col) {
          // Translates the row to the descriptor index that every column below reads.
          int index = data.get(row).intValue();
          Object value;
          int assoc = NO_ASSOC;    // Illegal value
          switch (col) {
               case RACK:
                    value = new Integer(ports[index].getRack());
                    break;
               case SLOT:
                    value = new Integer(ports[index].getCard());
                    break;
               case PORT:
                    value = ports[index].getPortName();
                    break;
               case TYPE:
                    value = ports[index].getType().toString();
                    break;
               case PAIR:
                    assoc = ports[index].getAssociation();
                    // TB_LEFT and TB_RIGHT have the same values as PAIR_LEFT and PAIR_RIGHT, so
                    // either half of a pair shows as stereo, while mono associations and NO_ASSOC
                    // read false.
                    if ( (assoc == TB_LEFT) || (assoc == TB_RIGHT)) {
                         value = Boolean.TRUE;
                    } else {
                         value = Boolean.FALSE;
                    }
                    break;
               case ULABEL:
                    value = new String(ports[index].getUserLabel());
                    break;
               case DESC:
                    value = ports[index].getDescription();
                    break;
               case PFLAG:
                    assoc = ports[index].getAssociation();

                    // Only the left half of a pair is marked LR; every other port shows blank.
                    switch (assoc) {
                         case TB_LEFT:
                              value = "LR";
                              break;
                         default:
                              value = "";
                              break;
                    }
                    ;
                    break;
               case LIST:
                    // Only insert documents have list numbers; the label is looked up in the
                    // InsertsPanel's label array by the port's list number, and a negative number
                    // shows nolist.
                    if (io == INSERTS) {
                         String[] listLabels = ( (InsertsPanel) portsPanel).getLabels();
                         int listNum = ( (InsertDesc) ports[index]).getListNumber();
                         if (listNum >= 0) {
                              value = listLabels[listNum];
                         } else {
                              value = "nolist";
                         }
                    } else {
                         value = "";
                    }
                    break;
               default:
                    value = "";
                    break;
          }
          return value;
     }
     public boolean isCellEditable(int row, int col) {
          boolean editable = false;

          // Only stereo, user label and description are editable.
          if ( (col == PAIR) || (col == ULABEL) || (col == DESC)) {
               editable = true;
          } else {
               editable = false;
          };

          return editable;
     }

     public Class getColumnClass(int c) {
          // An empty table falls back to the sample values; otherwise row 0 decides the class, for
          // example Boolean for PAIR, which JTable draws as a check box.
          if (getRowCount() == 0) {
               return longValues[c].getClass();
          } else {
               return getValueAt(0, c).getClass();
          }
     }
     public void setValueAt(Object value, int row, int col) {
          int index = data.get(row).intValue();
          switch (col) {
               case PAIR:
                    boolean stereo = ( (Boolean) value).booleanValue();
                    boolean isPortStereo = (ports[index].association == TB_LEFT) ||
                         (ports[index].association == TB_RIGHT);
                    // Acts only when the tick differs from the current state. Unticking splits the
                    // pair: both ports become mono, and the right port index+1 gets its own row
                    // just after, with its default label.
                    if (stereo != isPortStereo) {
                         if (stereo == false) {
                              ports[index].autoAssociate(MONO);
                              data.add(row + 1, new Integer(index + 1));
                              ports[index + 1].autoAssociate(MONO);
                              ports[index + 1].setUserLabel(ports[index + 1].getDefaultLabel());
                         } else {
                              // When ticked, the descriptor sets its own pairing. If it becomes
                              // the left half, port index+1 joins it, takes its label and list
                              // number, and the following row is dropped. Otherwise it joins
                              // index-1 as the right half and its own row is dropped. For example,
                              // rows [4, 5] with port 4 ticked and paired as left become [4].
                              ports[index].autoAssociate(STEREO);
                              int assoc = ports[index].getAssociation();
                              if (assoc == TB_LEFT) {
                                   ports[index + 1].autoAssociate(STEREO);
                                   if (io == INSERTS) {
                                        ( (InsertDesc) ports[index + 1]).setListNumber( ( (InsertDesc) ports[index]).getListNumber());
                                   }
                                   ports[index + 1].setUserLabel(ports[index].getUserLabel());
                                   data.remove(row + 1);
                              } else {
                                   ports[index - 1].autoAssociate(STEREO);
                                   if (io == INSERTS) {
                                        ( (InsertDesc) ports[index]).setListNumber( ( (InsertDesc) ports[index - 1]).getListNumber());
                                   }
                                   ports[index].setUserLabel(ports[index - 1].getUserLabel());
                                   data.remove(row);
                              }
                         }
                         // Insert list indices are recomputed after the pairing change, and the
                         // whole table is refreshed because rows were added or removed.
                         if (io == INSERTS) {
                              ( (InsertDoc) ioDoc).updateAllListIndices();
                         }
                         fireTableDataChanged();
                    }
                    break;
               case ULABEL:
                    String v = (String) value;
                    // A label of only spaces is rejected, and so is the empty string, because
                    // whitespace starts true and the loop never runs.
                    boolean whitespace = true;
                    for (int i = 0; i < v.length(); i++) {
                         whitespace = whitespace && (v.charAt(i) == ' ');
                    }
                    if (whitespace) {
                         portsPanel.setStatusText("User label not valid!");
                    } else {
                         // Labels must be unique in the whole document, and both ports of a stereo
                         // pair store the same label.
                         if (ioDoc.isUniqueLabel(v)) {
                              ports[index].setUserLabel( (String) value);
                              if (ports[index].getStereo()) {
                                   ports[index + 1].setUserLabel( (String) value);
                              }
                              if (io == INSERTS) {
                                   ( (InsertDoc) ioDoc).updateAllListIndices();
                              }
                              fireTableDataChanged();
                         } else {
                              portsPanel.setStatusText("User label already exists!");
                         }
                    }
                    break;
               case DESC:
                    // Descriptions are not checked and are copied to the partner of a stereo port.
                    String newDesc = (String) value;
                    ports[index].setDescription(newDesc);
                    if (ports[index].getStereo()) {
                         ports[index + 1].setDescription(newDesc);
                    }
                    fireTableDataChanged();
                    break;
          }
          fireTableCellUpdated(row, col);
     }

     /**
      * For insert documents only, gives every selected row list number list, copying it to the
      * right half when the row holds a left half. The selection can be non-contiguous, hence the
      * isSelectedIndex test across min..max; with no selection both bounds are -1 and the single
      * pass matches nothing.
      */
     public void setList(JTable t, int list) {

          if (io == INSERTS) {
               ListSelectionModel rowSM = t.getSelectionModel();
               int first = rowSM.getMinSelectionIndex();
               int last = rowSM.getMaxSelectionIndex();
               for (int i = first; i <= last; i++) {
                    if (rowSM.isSelectedIndex(i)) {
                         int index = data.get(i).intValue();
                         ( (InsertDesc) ports[index]).setListNumber(list);
                         int assoc = ports[index].getAssociation();
                         if (assoc == TB_LEFT) {
                              ( (InsertDesc) ports[index + 1]).setListNumber(list);
                         }
                         fireTableCellUpdated(i, LIST);
                    }
               }
          }
     }

     public void fireUpdate() {
          fireTableDataChanged();
     }
}
