/*
 * Table model for one insert list. Unlike the IO list view, it keeps ports of type "Empty"; it
 * still skips association 1. Both the user label (column 2) and the description (column 6) can be
 * edited.
 */
package com.welvevia.setupapp;

public class ListInsertView extends DefaultInsertView implements ConsoleConstants {

  public ListInsertView(InsertDoc doc, PortsInterface portsPanel, int list) {
    super(portsPanel);
    columnNames = insertColNames;
    ioDoc = doc;
    ports = doc.getDescs();
    io = INSERTS;
    for (int index = 0; index < ports.length; index++) {
      if (((InsertDesc)ports[index]).getListNumber() == list) {
	int assoc = ports[index].getAssociation();
	// association 1 marks a reserved port, which is not listed
	if ( assoc != 1) {
	  int listIndex = ((InsertDesc)ports[index]).getListIndex();
	  data.add(listIndex, Integer.valueOf(index));
	}
      }
    }
  }

  public boolean isCellEditable(int row, int col) {
    if (col == 2 || col == 6) return true;
    return false;
  }

  public void setValueAt(Object value, int row, int col) {
    int index = data.get(row);
    boolean whitespace;
    switch (col) {
    case 2:
      String v = (String)value;
	whitespace = true;
		  
	  for (int i=0; i<v.length(); i++){
      whitespace = whitespace && v.charAt(i)==' ';
      }
      if (whitespace){
      portsPanel.setStatusText("User label not valid!");
      break;
      }
      if (ioDoc.isUniqueLabel(v)) {
	ports[index].setUserLabel((String)value);
	if (ports[index].getStereo())
	  ports[index+1].setUserLabel((String)value);
	((InsertDoc)ioDoc).updateAllListIndices();
	fireTableDataChanged();
      }
      else
	portsPanel.setStatusText("User label already exists!");
      break;
    case 6:
      String desc = (String)value;
      // Descriptions are not checked for blanks or uniqueness. For a stereo port, the partner at
      // the next index gets the same text.
      ports[index].setDescription(desc);
      if (ports[index].getStereo()) {
	ports[index+1].setDescription(desc);
      }
      break;
    }
  }

}
