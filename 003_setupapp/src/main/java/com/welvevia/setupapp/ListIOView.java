/*
 * Table model showing the ports of one list from an IO document and letting the user rename them.
 * The constructor chooses which descriptors appear and in what row order. setValueAt writes into
 * the shared descriptor array and reports rejected input through the ports panel's status text.
 */
package com.welvevia.setupapp;

public class ListIOView extends DefaultIOView implements ConsoleConstants {

  public ListIOView(IODoc doc, PortsInterface portsPanel, int list, int use) {
    super(portsPanel);
    ioDoc = doc;
    ports = (InsertDesc [])doc.getDescs();
    io = use;
    // Column headings follow the use. INPUTS and OUTPUTS have their own headings, and any other
    // value gets the insert headings.
    if (io == INPUTS)
      columnNames = inputColNames;
    else if (io == OUTPUTS)
      columnNames = outputColNames;
    else
      columnNames = insertColNames;
    for (int index = 0; index < ports.length; index++) {
      if (((InsertDesc)ports[index]).getListNumber() == list &&
	  !((Object)ports[index].getType()).equals("Empty")) {
	int assoc = ports[index].getAssociation();
	// association 1 marks a reserved port, which is not listed
	if ( assoc != 1) {
	  int listIndex = ((InsertDesc)ports[index]).getListIndex();
	  // Each row stores the port's array index. It is inserted at the port's list index, so rows
	  // follow list order rather than array order.
	  data.add(listIndex, Integer.valueOf(index));
	}
      }
    }
  }

  public boolean isCellEditable(int row, int col) {
    if (col == ULABEL) return true;
    return false;
  }


  public void setValueAt(Object value, int row, int col) {
    int index = data.get(row);
    boolean whitespace;
    switch (col) {
    case ULABEL:
      String v = (String)value;
      whitespace = true;

	  // An empty string leaves whitespace true, so it is rejected just like an all-space label.
	  for (int i=0; i<v.length(); i++){
      whitespace = whitespace && v.charAt(i)==' ';
      }
      if (whitespace){
      portsPanel.setStatusText("User label not valid!");
      break;
      }
      if (ioDoc.isUniqueLabel(v)) {
	ports[index].setUserLabel((String)value);
	// A stereo port's partner is the next descriptor, and it gets the same label.
	if (ports[index].getStereo())
	  ports[index+1].setUserLabel((String)value);
	if (io == INSERTS) ((InsertDoc)ioDoc).updateAllListIndices();
	fireTableDataChanged();
      }
      else
	portsPanel.setStatusText("User label already exists!");
      break;
    }
  }

}
