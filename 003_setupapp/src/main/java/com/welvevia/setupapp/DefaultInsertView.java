/*
 * Serves insert ports as table rows. The constructor takes the port descriptors from an InsertDoc
 * and stores in data the descriptor index of each visible row. getValueAt and setValueAt map a row
 * to its descriptor through data, and setValueAt pairs or splits ports and renames them. Pairing
 * and splitting add or remove entries in data, so row numbers and descriptor indices stay aligned
 * after each change. After a change, setValueAt asks the doc to update its list indices before it
 * fires a table refresh.
 */
package com.welvevia.setupapp;

public class DefaultInsertView extends DefaultIOView implements ConsoleConstants
{

	/**
	 * Column indices shared by getValueAt, setValueAt and isCellEditable.
	 */
	protected final int NUM=0;
	protected final int PAIR=1;
	protected final int ULABEL=2;
	protected final int PFLAG=3;
	protected final int LIST=4;

	public DefaultInsertView(PortsInterface portsPanel)
	{
		super(portsPanel);		
	}


	public DefaultInsertView(InsertDoc doc, PortsInterface portPanel)
	{
		super(portPanel);
		columnNames = insertColNames;
		ioDoc = doc;
		ports = doc.getDescs();
		io = INSERTS;
 
		// the right half of a stereo pair is not listed separately
		for(int i=0; i<ports.length; i++)
		{
			int assoc = ports[i].getAssociation();
			if(assoc != PAIR_RIGHT)
			{
				data.add(i);
			}
		}
	}

	public Object getValueAt(int row, int col)
	{
		Object value=""; 
		// Maps the visible row to a descriptor index. For example, if ports 0 and 1 form a pair,
		// row 1 maps to index 2.
		int index = data.get(row);

		switch (col) 
		{
			case NUM:
				int port =  ports[index].getPort();
				int assoc = ports[index].getAssociation();
				String num ="";

				// A left half of a pair at port 3 gives 3/2 + 1 = 2, so the cell reads "2L+2R".
				if(assoc == PAIR_LEFT) //stereo
				{
					num+=(port / 2 + 1) + "L+" + (port / 2 + 1)+"R";
				}
				else if(assoc == MONO_LEFT) //left half
				{
					num+=(port / 2 + 1)+"L";

				}
				else //right half
				{
					// An odd port such as 3 gives 3/2 + 1 = 2, so it reads "2R" and matches the "2L"
					// of port 2.
					num+=(port / 2 + 1) + "R";
				}

				value = num;
			break;

			// Both halves of a pair count as paired, although only the left half has a row here.
			case PAIR: {
						   int a = ports[index].getAssociation();
						   if (a == PAIR_LEFT || a == PAIR_RIGHT) {
							   value = new Boolean(true);
						   } else {
							   value = new Boolean(false);
						   }
					   }
					   break;

			case ULABEL:
					   value =  new String(ports[index].getUserLabel());
					   break;

			// Only the left half of a pair is flagged "LR"; any other association gives an empty
			// cell.
			case PFLAG: {
							int assoc2 = ports[index].getAssociation();
							switch (assoc2) {
								case PAIR_LEFT:
									value = "LR";
									break;

								default:
									value = "";
							}
						}
						break;
			case LIST:
						{
							// The list labels come from the panel, so portsPanel must be an
							// InsertsPanel here. A negative list number shows "nolist" instead of
							// indexing the array.
							String listLabels[]=((InsertsPanel)portsPanel).getLabels();
							int listNumber = ((InsertDesc)ports[index]).getListNumber();
							if(listNumber>=0)
							{
								value = listLabels[listNumber];
							}
							else
							{
								value="nolist";
							}
							
						}
						break;

			default:
					   value = "";
		}

		return value;
	}

	public boolean isCellEditable(int row, int col)
	{
		if(col == PAIR || col == ULABEL || col == 6)
			{ return true; }

		return false;
	}

	public void setValueAt(Object aValue, int row, int col)
	{
		int index = data.get(row);

		switch (col)
		{

			case PAIR: {
						   boolean pair = ((Boolean) aValue).booleanValue();

						   // Does nothing when the requested pairing already matches the port's
						   // current stereo state.
						   if (pair != ports[index].getStereo()) {
							   if (!pair) {
								   // Splitting: this row's port becomes mono, and its partner at
								   // index+1 gets its own row just below, with its default label
								   // restored.
								   ports[index].autoAssociate(MONO);
								   data.add(row + 1, index + 1);
								   ports[index + 1].autoAssociate(MONO);
								   ports[index + 1].setUserLabel(ports[index + 1].getDefaultLabel());
							   } else {
								   // Joining: autoAssociate picks the left or right half from port
								   // parity. The right half takes the left half's label and list
								   // number, and the right half's row is removed from data.
								   ports[index].autoAssociate(STEREO);
								   int assoc = ports[index].getAssociation();
								   if (assoc == PAIR_LEFT) //left
								   {
									   ports[index + 1].autoAssociate(STEREO);
                                                                           ((InsertDesc)ports[index + 1]).setListNumber(((InsertDesc)ports[index]).getListNumber());

									   ports[index + 1].setUserLabel(ports[index].getUserLabel());
                                                                           data.remove(row + 1);
								   } else {
									   ports[index - 1].autoAssociate(STEREO);
                                                                           ((InsertDesc)ports[index]).setListNumber(((InsertDesc)ports[index - 1]).getListNumber());
									   ports[index].setUserLabel(ports[index - 1].getUserLabel());
                                                                           data.remove(row);
								   }
							   }

							   ((InsertDoc)ioDoc).updateAllListIndices();
							   // List indices were recomputed just above, so the refreshed table
							   // shows the current list assignments.
							   this.fireTableDataChanged();
						   }
					   }
					   break;

			case ULABEL:
					   String label = (String)aValue;
					   // true while the label consists only of spaces
					   boolean whitespace = true;
					   // Stays true only if every character is a space, so an empty label is also
					   // rejected. For example, "  " is refused but " a" is accepted.
					   for(int i=0; i<label.length(); i++)
					   {
						   whitespace = whitespace && label.charAt(i) == ' ';
					   }

			if(whitespace)
			{
				portsPanel.setStatusText("User label not valid!");
				break;
			}
					   // Uniqueness is checked by the doc. For a stereo row, the right half at
					   // index+1 gets the same label.
					   if (ioDoc.isUniqueLabel((String) aValue)) 
				   		{
							
							ports[index].setUserLabel((String) aValue);
							if (ports[index].getStereo()) 
							{
								ports[index + 1].setUserLabel((String) aValue);
							}

							((InsertDoc)ioDoc).updateAllListIndices();
							this.fireTableDataChanged();
						} 
					else 
					{
						portsPanel.setStatusText("User label already exists!");
					}
					break;
		}
	}

}
