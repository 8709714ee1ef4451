/*
 * Builds a Swing table of the input ports of one IO list, showing for each port the channel
 * inputs, inserts, direct inputs and outputs it is patched to. portMap holds one InputPatchData
 * per input port key across all lists and survives list changes. activate fills it once from every
 * input list, then initValues clears and rebuilds every entry from the path, main/mon, insert,
 * direct input and output models before registering for their events. Each event rewrites the
 * affected entries and repaints. initPorts turns the entries for the current list into rows, one
 * per channel-input patch, and merges the shared columns of a port's rows into spans.
 */
package com.welvevia.zeus.common.gui.io.inputs.all;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.AssInsert;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.DirectInput;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.InputBussOutput;
import com.welvevia.zeus.common.data.MainMonInsertData;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PortChannelInput;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.io.InsertsModel;
import com.welvevia.zeus.common.model.io.MainLineMonModel;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.io.direct.DirectInputModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Model listing the input ports of an IO list with the channel inputs, inserts,
 * direct inputs and outputs they are patched to.<br>
 * A port patched to more than one channel input uses one row per patch.
 */
public class AllInputsTableModel extends WelveviaTableModel implements EventListener, Activateable, AttributiveCellTableModel
{

	/**
	 * Column indices; the order matches HEADINGS and CELL_WIDTHS, which are indexed by these
	 * values.
	 */
	public static final int PORT = 0;
	public static final int RSP = 1;
	public static final int CH_INP_1 = 2;
	public static final int CH_INP_2 = 3;
	public static final int ASS_INS = 4;
    public static final int MAIN_INS = 5;
    public static final int DIRECT_INP = 6;
	public static final int OUTPUT = 7;
	public static final int DESC = 8;


	/**
	 * HTML header text per column; the br tags give two-line headings.
	 */
	private final static String[] HEADINGS = { "<html><center><font face=dialog>Port",
											   "<html><center><font face=dialog>R:S:P",
											   "<html><center><font face=dialog>Channel<br>Input 1",
											   "<html><center><font face=dialog>Channel<br>Input 2",
											   "<html><center><font face=dialog>Assignable<br>Inserts",
											   "<html><center><font face=dialog>Main<br>Inserts",
                                               "<html><center>Direct<br>Inputs",
											   "<html><center><font face=dialog>Outputs",
 											   "<html><center><font face=dialog>Port<br>Description"
											 };


	/**
	 * Sample text per column, handed out by getColumnWidthGuide to size each column.
	 */
	private final static String[] CELL_WIDTHS = { "WWWWWWWWWW",
												  "WW:SS:PP",
												  "WWWWWWWWWW",
												  "WWWWWWWWWW",
												  "WWWWWWWWWW",
												  "WWWWWWWWWWW",
												  "WWWWWWWWWWW",
												  "WWWWWWWWWW",
												  "WWWWWWWWWWWWWWWWWWWWWWW",
											   };


	/**
	 * One entry per table row; a port with several channel-input patches appears several times as
	 * the same InputPatchData object.
	 */
	private List portRows =  new ArrayList();
	/**
	 * Row index (as Integer) to the getInp1Fader value for that row's patch index; getValueAt
	 * casts it to String, so rows of one port can show different patches.
	 */
	private Map input1PortRows =  new HashMap();
 	private Map input2PortRows =  new HashMap();
	/**
	 * PortKey to InputPatchData for every input port seen; initPorts does not clear it, so patch
	 * data persists across IO list changes.
	 */
	private Map portMap =  new HashMap();

    private DirectInputModel directInputModel;

	private DefaultCellAttribute cellAtt;
	/**
	 * List currently shown; null yields an empty table, and initValues and updateChannel reuse it
	 * to rebuild rows.
	 */
	private IOList currentIOList = null;

	/**
	 * The direct input model is both a listener target and the source of DirectInput lookups in
	 * initValues and eventGenerated.
	 */
	public AllInputsTableModel(DirectInputModel directInputModel)
	{
	    this.directInputModel = directInputModel;
	}

	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}


	public int getRowCount()
	{
		return portRows.size();
	}

	/**
	 * Walks every panel's list of IO lists, creating an entry for each input port, then drops any
	 * portMap key not met in that walk. The Iterator.remove call is needed because removing
	 * through the key set while iterating would throw ConcurrentModificationException.
	 */
	private void initAllPorts()
	{
		Set existingPorts = new HashSet();
		List allLists = AudioSystem.getAudioSystem().getAllInputPortLists();
		Iterator panelIter = allLists.iterator();
		while(panelIter.hasNext())
		{
			List ioLists = (List)panelIter.next();
			Iterator ioListIter = ioLists.iterator();
			while(ioListIter.hasNext())
			{
				IOList ioList = (IOList)ioListIter.next();
				Iterator portIter = ioList.iterator();
				while(portIter.hasNext())
				{
					Port port = (Port)portIter.next();
					getInputPatchData(port);
					// port key is in this list
					existingPorts.add(port.getPortKey());
				}
			}
		}
		Iterator inputPatchIter = portMap.keySet().iterator();
		while(inputPatchIter.hasNext())
		{
			PortKey inputPatchKey = (PortKey)inputPatchIter.next();
			if(!existingPorts.contains(inputPatchKey))
			{
				inputPatchIter.remove();
			}
		}
	}

	/**
	 * Rebuilds the rows of ioList from portMap. Each port gets max(numInp1, numInp2) rows, and at
	 * least one even with no patches. For example, 3 input-1 patches and 1 input-2 patch give 3
	 * rows, with patch indices 0, 1 and 2 requested for both columns. The cell attributes are
	 * recreated to the new size before spans are set, then listeners are told all data changed.
	 */
	public void initPorts(IOList ioList )
	{
		currentIOList = ioList;
		portRows.clear();
		input1PortRows.clear();
		input2PortRows.clear();
		int rowIndex = 0;
		if(currentIOList != null)
		{
			Iterator iter = ioList.iterator();
			while(iter.hasNext())
			{
				Port port = (Port)iter.next();
				InputPatchData data = getInputPatchData(port);
				portRows.add(data);
				input1PortRows.put(new Integer(rowIndex), data.getInp1Fader(0));
				input2PortRows.put(new Integer(rowIndex), data.getInp2Fader(0));
				rowIndex++;
				int numInp1Patches = data.getNumInp1();
				int numInp2Patches = data.getNumInp2();
				int maxInpPatches = Math.max(numInp1Patches, numInp2Patches);
				for(int patchIndex = 1; patchIndex < maxInpPatches; patchIndex++)
				{
					portRows.add(data);
					input1PortRows.put(new Integer(rowIndex), data.getInp1Fader(patchIndex));
					input2PortRows.put(new Integer(rowIndex), data.getInp2Fader(patchIndex));
					rowIndex++;
				}
			}
		}

		cellAtt = new DefaultCellAttribute(getRowCount(),HEADINGS.length);
		initCellAtt();
		fireTableDataChanged();
	}

	/**
	 * rowIndex must be in range; rows of the same port return the same Port.
	 */
	public Port getPort(int rowIndex)
	{
		InputPatchData data = (InputPatchData)portRows.get(rowIndex);
		return data.getPort();
	}

	/**
	 * @param rowIndex    the row whose value is to be queried
	 * @param columnIndex the column whose value is to be queried
	 * @return The Object at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Channel input columns come from the per-row maps, while the other columns come from the
		// port's shared data, which initCellAtt merges across the port's rows.
		String retVal = "";
		InputPatchData data = (InputPatchData)portRows.get(rowIndex);
		switch(columnIndex)
		{
			case PORT:
				Port port = data.getPort();
				// The user label goes through MiscUtils.padString with width 7; L or R is then
				// appended for the left or right member of a pair.
				retVal = MiscUtils.padString(port.getUserLabel(), 7);
				if(port.getAssociation() == AssignableSetupEntity.PAIR_LEFT)
				{
					retVal += "L";
				}
				else if(port.getAssociation() == AssignableSetupEntity.PAIR_RIGHT)
				{
					retVal += "R";
				}
				break;
			case RSP:
				retVal = data.getRSP();
				break;
			case CH_INP_1:
				retVal = (String)input1PortRows.get(new Integer(rowIndex));
				break;
			case CH_INP_2:
				retVal = (String)input2PortRows.get(new Integer(rowIndex));
				break;
			case ASS_INS:
				retVal = data.getAssInsertLabel();
				break;
			case MAIN_INS:
				retVal = data.getMainInsertDesc();
				break;
			case DIRECT_INP:
				retVal = data.getDirectInputLabel();
				break;
			case OUTPUT:
				retVal = data.getOutputLabel();
				break;
			case DESC:
				retVal = data.getDescription();
				break;
			default:
				retVal = "";
				break;
		}
		return retVal;
	}

	/**
	 * portMap is filled only on the first activation, when it is empty. initValues rebuilds patch
	 * data before this object listens and the models are activated. The ownership listener only
	 * triggers repaints.
	 */
	public void activate()
	{
		if(portMap.size() == 0)
		{
			initAllPorts();
		}

		initValues();
		ConsoleState.getConsoleState().getFaderModel().addListener(this);
		ConsoleState.getConsoleState().getPathModel().addListener(this);
		ConsoleState.getConsoleState().getMainLineMonModel().addListener(this);
		ConsoleState.getConsoleState().getInsertsModel().addListener(this);
        directInputModel.addListener(this);
		OutputsModel.getOutputsModel().addListener(this);
		ConsoleState.getConsoleState().activateFaderModel();
		ConsoleState.getConsoleState().activatePathModel();
		ConsoleState.getConsoleState().mainLineMonModelActivate(true);
		ConsoleState.getConsoleState().activateInsertsModel();
        directInputModel.setActive(true);
		OutputsModel.getOutputsModel().setActive(true);
		ConsoleState.getConsoleState().getOwnershipModel().addListener(this);
	}


	/**
	 * Mirrors activate: removes every listener and deactivates every model it activated, leaving
	 * portMap in place for the next activate.
	 */
	public void deactivate()
	{
		ConsoleState.getConsoleState().getFaderModel().removeListener(this);
		ConsoleState.getConsoleState().getPathModel().removeListener(this);
		ConsoleState.getConsoleState().getMainLineMonModel().removeListener(this);
		ConsoleState.getConsoleState().getInsertsModel().removeListener(this);
        directInputModel.removeListener(this);
		OutputsModel.getOutputsModel().removeListener(this);
		ConsoleState.getConsoleState().deactivateFaderModel();
		ConsoleState.getConsoleState().deactivatePathModel();
		ConsoleState.getConsoleState().mainLineMonModelActivate(false);
		ConsoleState.getConsoleState().deactivateInsertsModel();
        directInputModel.setActive(false);
		OutputsModel.getOutputsModel().setActive(false);
		ConsoleState.getConsoleState().getOwnershipModel().removeListener(this);
	}


	/**
	 * Each branch updates portMap from the event closure and then repaints all rows. Channel and
	 * fader changes may also rebuild the rows through updateChannel. A fader update refreshes both
	 * of its paths.
	 */
	public void eventGenerated(EventType eventType, Object closure, Object source)
	{
		if(eventType == PathModel.CHANNEL_UPDATED)
		{
			Path path = (Path)closure;
			updateChannel(path);
			fireTableRowsUpdated(0, getRowCount());
		}
		else if(eventType == FaderModel.FADER_UPDATED)
		{
			Fader fader  = (Fader)closure;
			updateChannel(fader.getPathA());
			updateChannel(fader.getPathB());
			fireTableRowsUpdated(0, getRowCount());
		}
		else if(eventType == MainLineMonModel.MAINMON_UPDATED)
		{
			updateMainInsert((MainMonInsertData)closure);
			fireTableRowsUpdated(0, getRowCount());
		}
		else if(eventType == InsertsModel.INSERT_UPDATED)
		{
			updateAssInsert((AssInsert)closure);
			fireTableRowsUpdated(0, getRowCount());
		}
        else if(eventType == DirectInputModel.DIRECTIP_UPDATED)
        {
            // The closure carries the direct input number first; the whole DirectInput is fetched
            // again and reapplied.
            Object[] diInfo = (Object[])closure;
            int diNum = ((Integer)diInfo[0]).intValue();
            int leg = ((Integer)diInfo[1]).intValue();
            DirectInput di = directInputModel.getDirectInput(diNum);

            updateDirectInput(di);
            fireTableRowsUpdated(0, getRowCount());
        }
		else if(eventType == OutputsModel.INPUT_UPDATED)
		{
			PortKey outputPortKey = (PortKey)closure;
			updateInputOutput(outputPortKey);
			fireTableRowsUpdated(0, getRowCount());
		}
		else if(eventType == OwnershipModel.OWNERSHIP)
		{
			fireTableRowsUpdated(0, getRowCount());
		}
	}

	/**
	 * Returns the port's entry, creating and storing one on first use so later lookups by the same
	 * key share it.
	 */
	private InputPatchData getInputPatchData(Port port)
	{
		InputPatchData data = (InputPatchData)portMap.get(port.getPortKey());
		if(data == null)
		{
			data = new InputPatchData(port);
			portMap.put(port.getPortKey(), data);
		}
		return data;
	}

	/**
	 * Same lazy lookup by key; a new entry gets its Port from the audio system's input port
	 * lookup.
	 */
	private InputPatchData getInputPatchData(PortKey portKey)
	{
		InputPatchData data = (InputPatchData)portMap.get(portKey);
		if(data == null)
		{
			data = new InputPatchData(AudioSystem.getAudioSystem().getInputPort(portKey));
			portMap.put(portKey, data);
		}
		return data;
	}

	/**
	 * Clears every entry and reapplies all patches in turn: channel paths, the inputs of each main
	 * fader (6 legs each), assignable inserts, direct inputs, and each output port whose source is
	 * an input output. Rows of the current list are rebuilt at the end.
	 */
	private void initValues()
	{
		Iterator iter = portMap.keySet().iterator();
		while(iter.hasNext())
		{
			PortKey portKey = (PortKey)iter.next();
			InputPatchData inputData = (InputPatchData)portMap.get(portKey);
			if(inputData != null)
			{
				inputData.clear();
			}
		}

		PathModel pathModel = ConsoleState.getConsoleState().getPathModel();
		Path[] paths = pathModel.getPaths();
		for(int pathIndex = 0; pathIndex < paths.length; pathIndex++)
		{
			Path path = paths[pathIndex];
			updateChannel(path);
		}

		MainLineMonModel mainLineModel = ConsoleState.getConsoleState().getMainLineMonModel();
		for(int mainIndex = 0; mainIndex < AudioSystem.getAudioSystem().getNumberOfMainFaders(); mainIndex++)
		{
			for(int legIndex = 0; legIndex < 6; legIndex++)
			{
				MainMonInsertData mainMonData = mainLineModel.getConnectionData(mainIndex, legIndex);
				updateMainInsert(mainMonData);
			}
		}


		InsertsModel insertModel = ConsoleState.getConsoleState().getInsertsModel();
		for(int insertIndex = 0; insertIndex < AudioSystem.getAudioSystem().getInserts().length; insertIndex++)
		{
			AssInsert insert = insertModel.getInsertConnection(insertIndex);
			updateAssInsert(insert);
		}

        for(int diIndex =0 ; diIndex < directInputModel.getNumberDirectInputs(); diIndex++){
            DirectInput di = directInputModel.getDirectInput(diIndex);
            updateDirectInput(di);
        }

		OutputsModel.getOutputsModel();

		// Only output ports whose source buss ID is an input output are mapped back to an input
		// port.
		List allLists = AudioSystem.getAudioSystem().getAllOutputPortLists();
		Iterator panelIter = allLists.iterator();
		while(panelIter.hasNext())
		{
			List ioLists = (List)panelIter.next();
			Iterator listIter = ioLists.iterator();
			while(listIter.hasNext())
			{
				IOList list = (IOList)listIter.next();
				Iterator iter1 = list.iterator();
				while(iter1.hasNext())
				 {
					 Port outputPort = (Port)iter1.next();
					 int sourceID = OutputsModel.getOutputsModel().getSourceBussIDFromOutputID(outputPort.getPortKey());
					 if(OutputsModel.getOutputsModel().isInputOutput(sourceID))
					 {
						 updateInputOutput(outputPort.getPortKey());
					 }
				 }
			}
		}
        if(currentIOList != null)
		{
			initPorts(currentIOList);
		}
	}

	/**
	 * Moves outputPortKey to the input port that feeds it. If the source has no input output
	 * record, nothing changes and any earlier assignment of this output stays.
	 */
	private void updateInputOutput(PortKey outputPortKey)
	{
		OutputsModel.BussId inputBussId = OutputsModel.getOutputsModel().getSourceIDFromOutputID(outputPortKey);
		InputBussOutput inputOutput = OutputsModel.getOutputsModel().getInputOutput(inputBussId.getPortKey());

		if(inputOutput != null)
		{
			// Clearing the output from every port first ensures it is listed under only one input
			// port.
			removeOutput(outputPortKey);
			InputPatchData inputData = getInputPatchData(inputOutput.getInput());
			inputData.setOutputPort(outputPortKey);
		}
	}

	private void removeOutput(PortKey outputPortKey)
	{
		Iterator portIter = portMap.keySet().iterator();
		while(portIter.hasNext())
		{
			InputPatchData inputData = (InputPatchData)portMap.get(portIter.next());
			inputData.checkOutput(outputPortKey);
		}
	}

    /**
     * Clears the direct input from every port, then assigns each leg whose connection is neither
     * null nor MiscValues.NO_PORT.
     */
    private void updateDirectInput(DirectInput di){
        removeDirectInput(di);

        for(int legIndex = 0; legIndex < di.getNumberOfLegs(); legIndex++){
            PortKey conn = di.getConnection(legIndex);
			if((conn != null) && (!conn.equals(MiscValues.NO_PORT)))
            {
                InputPatchData inputData = getInputPatchData(conn);
                inputData.setDirectInput(di, legIndex);
            }
        }
    }

    private void removeDirectInput(DirectInput di){
        Iterator portIter = portMap.keySet().iterator();
        while (portIter.hasNext()) {
            InputPatchData inputData = (InputPatchData) portMap.get(portIter.next());
            inputData.checkDirectInput(di);
        }
    }


	/**
	 * Clears this insert from every port, then assigns it to its connected port; a null or
	 * BlankPort.BLANK connection leaves it unassigned.
	 */
	private void updateAssInsert(AssInsert insert)
	{
		removeAssInsert(insert.getInsert());
		Port port = insert.getConnection();
		if((port != null) && (!port.equals(BlankPort.BLANK)))
		{
			InputPatchData inputData = getInputPatchData(port);
			inputData.setAssInsert(insert.getInsert());
		}
	}

	private void removeAssInsert(Insert insert)
	{
		Iterator portIter = portMap.keySet().iterator();
		while(portIter.hasNext())
		{
			InputPatchData inputData = (InputPatchData)portMap.get(portIter.next());
			inputData.checkAssInsert(insert);
		}
	}

	/**
	 * Only Channel paths carry port inputs; other paths are ignored. For each of 6 legs, the path
	 * is removed from every port and then set on the input-1 and input-2 ports, which are compared
	 * with BlankPort.BLANK and so must be non-null. Rows are rebuilt only if something was removed
	 * or added.
	 */
	private void updateChannel(Path path)
	{
		if(path instanceof Channel)
		{
			Channel chan = (Channel)path;
			PortChannelInput input1 = chan.getInput1();
			PortChannelInput input2 = chan.getInput2();
			boolean changed = false;
			for(int leg = 0; leg < 6; leg++)
			{
				// removePath is placed before the || so it always runs; with changed first, a true
				// value would skip the removal.
				changed = removePath(path, leg)||changed;
				Port port = input1.getPort(leg);
				if(!port.equals(BlankPort.BLANK))
				{
					InputPatchData inputData = getInputPatchData(port);
					inputData.setInp1Path(path, leg);
					changed = true;
				}
				Port port2 = input2.getPort(leg);
				if(!port2.equals(BlankPort.BLANK))
				{
					InputPatchData inputData = getInputPatchData(port2);
					inputData.setInp2Path(path, leg);
					changed = true;
				}
			}
			if(changed)
			{
				initPorts(currentIOList);
			}
		}
	}

	/**
	 * A null record is ignored. Otherwise the main/leg pair is cleared from every port and set
	 * again unless its key is MiscValues.NO_PORT.
	 */
	private void updateMainInsert(MainMonInsertData mainMonData)
	{
		if(mainMonData != null)
		{
			int main = mainMonData.getNumber();
			int leg = mainMonData.getLeg();
			removeMainInsert(main, leg);
			PortKey portKey = mainMonData.getPortKey();
			if(!portKey.equals(MiscValues.NO_PORT))
			{
				InputPatchData inputData = getInputPatchData(portKey);
				inputData.setMainInsert(main, leg);
			}
		}
	}

	private void removeMainInsert(int main, int leg)
	{
		Iterator portIter = portMap.keySet().iterator();
		while(portIter.hasNext())
		{
			InputPatchData inputData = (InputPatchData)portMap.get(portIter.next());
			inputData.checkMainInsert(main, leg);
		}
	}

	/**
	 * Asks every entry to drop path at leg and reports whether any did. The call is placed before
	 * the || so no entry is skipped once removed is true.
	 */
	private boolean removePath(Path path, int leg)
	{
		boolean removed = false;
		Iterator portIter = portMap.keySet().iterator();
		while(portIter.hasNext())
		{
			InputPatchData inputData = (InputPatchData)portMap.get(portIter.next());
			removed = inputData.removePath(path, leg) || removed;
		}
		return removed;
	}


	public String getColumnName(int col)
	{
		return HEADINGS[col];
	}


	public int getColumnCount()
	{
		return HEADINGS.length;
	}


	public Object getColumnWidthGuide(int col)
	{
		return CELL_WIDTHS[col];
	}

	/**
	 * Scans rows and counts how many in a row share the previous row's port key; when a run ends,
	 * its rows are merged. For ports A, A, A, B, the count reaches 2 at row 2, and at row 3 rows
	 * 3-2+i-1 give 0, 1 and 2. Starting from the blank key makes the first row start a new run.
	 */
	protected void initCellAtt()
	{
		int cellSpan = 0;
		PortKey portKey = BlankPort.BLANK.getPortKey();
		for(int rowIndex = 0; rowIndex < getRowCount(); rowIndex++)
		{
			PortKey newPortKey = getPort(rowIndex).getPortKey();
			if(portKey.equals(newPortKey))
			{
				cellSpan++;
			}
			else if(cellSpan > 0)
			{
				int[] rows = new int[cellSpan + 1];
				for(int cellIndex = 0; cellIndex <= cellSpan; cellIndex++)
				{
					rows[cellIndex] = rowIndex - cellSpan + cellIndex - 1;
				}
				combineCells(rows);
				cellSpan = 0;
			}
			portKey = newPortKey;

		}
		// A run reaching the last row has no following row to end it, so it is merged here. For A,
		// B, B, the count is 1 and rows 1 and 2 are combined.
		if(cellSpan > 0)
		{
			int[] rows = new int[cellSpan + 1];
			for(int cellIndex = 0; cellIndex <= cellSpan; cellIndex++)
			{
				rows[cellIndex] = getRowCount() - cellSpan + cellIndex - 1;
			}
			combineCells(rows);
			cellSpan = 0;
		}



	}

	/**
	 * Merges each shared column separately over the given rows; CH_INP_1 and CH_INP_2 are left out
	 * so each patch keeps its own cell.
	 */
	private void combineCells(int[] rows)
	{
		cellAtt.combine(rows, new int[]{
				PORT});
		cellAtt.combine(rows, new int[]{
				RSP});
		cellAtt.combine(rows, new int[]{
				ASS_INS });
        cellAtt.combine(rows, new int[]{
				DIRECT_INP});
		cellAtt.combine(rows, new int[]{
				MAIN_INS });
		cellAtt.combine(rows, new int[]{
				OUTPUT});
		cellAtt.combine(rows, new int[]{
				DESC});
	}

	/**
	 * The same DefaultCellAttribute serves as both the attribute and the span source.
	 */
	public CellAttribute getCellAttribute()
	{
		return cellAtt;
	}

	public CellSpan getCellSpan()
	{
		return cellAtt;
	}

	/**
	 * Resizes the new attributes to the table's columns and rows if they differ. The object must
	 * be a DefaultCellAttribute or the cast throws ClassCastException. Then a full data change is
	 * fired.
	 */
	public void setCellAttribute(CellAttribute newCellAtt)
	{
		int numColumns = getColumnCount();
		int numRows = getRowCount();
		if(newCellAtt.getSize().width != numColumns ||
		   newCellAtt.getSize().height != numRows)
		{
			newCellAtt.setSize(new Dimension(numColumns, numRows));
		}
		cellAtt = (DefaultCellAttribute)newCellAtt;
		fireTableDataChanged();
	}

}
