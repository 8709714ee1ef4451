/*
 * Presents the ports in a grab model as a two-column table: a short source label and the name of
 * the port's list. Row i is the grab model's object at i, used as a PortKey to look up the port
 * entity. activate refills the grab list and fires a full data change, and a GRAB_LIST_CHANGED
 * event repeats the same refresh. Subclasses supply getAllPortLists for inputs or outputs.
 */
package com.welvevia.zeus.common.gui.io.owner;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.model.io.GrabOwnersModel;

import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public abstract class PortOwnerTableModel extends WelveviaTableModel implements Activateable,
		EventListener, OwnerTableModel {
	/**
	 * Logs under the OwnerTableModel interface's class, not the concrete subclass.
	 */
	protected static final Logger logger=Logger.getLogger(OwnerTableModel.class);
	private static final ResourceBundle res=
		ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.owner.Res");
	private static final String[] HEADINGS ={
		res.getString("Source"),
		res.getString("List")
	};

	/**
	 * Sample strings that set each column's width guide; being Strings, they also make every
	 * column report String.class.
	 */
	private static final Object[] MAX_WIDTHS={"WWWWWWWWWW","WWWWWW"};
	
	private final GrabOwnersModel grabOwnersModel;

	private static final int LEFT=0;
	private static final int LIST=1;

	public PortOwnerTableModel(GrabOwnersModel grabOwnersModel) {
		this.grabOwnersModel=grabOwnersModel;
	}
	
	public void activate() {
		grabOwnersModel.populateGrabList();
		fireTableDataChanged();
	}

	public void deactivate() {

	}
	/**
	 * Subclasses return the audio system's input or output port lists; this class never calls it.
	 */
	abstract List getAllPortLists();
	
	public void eventGenerated(EventType eventType, Object closure,
			Object source) {
		if (eventType==GrabOwnersModel.GRAB_LIST_CHANGED){
			// The grab list is repopulated and the table redrawn through the same path as
			// activation.
			activate();
		}

	}

	public int getColumnCount() {
		return HEADINGS.length;
	}

	public String getColumnName(int column) {
		return HEADINGS[column];
	}
	public Class getColumnClass(int col){
		return MAX_WIDTHS[col].getClass();
	}
	public Object getColumnWidthGuide(int column){
		return MAX_WIDTHS[column];
	}
	/**
	 * A column other than 0 or 1 yields an empty string; for valid columns, the row's port and its
	 * list are dereferenced without a null check.
	 */
	public Object getValueAt(int rowIndex, int columnIndex){
		AssignableSetupEntity ase=getASE(rowIndex);
		Object retVal="";
		switch(columnIndex){
		case LEFT:
			retVal=LabelFactory.getShortLeftHandLabel(ase);
			break;
		case LIST:
			IOList list=ase.getList();
			retVal=list.getName();
			break;
		}
		return retVal;
	}

	public int getRowCount() {
		return grabOwnersModel.size();
	}
	/**
	 * The grab model's entry at this row must be a PortKey, otherwise the cast throws
	 * ClassCastException.
	 */
	public AssignableSetupEntity getASE(int row){
		PortKey portKey=(PortKey)grabOwnersModel.getObjectAt(row);
		return grabOwnersModel.getPort(portKey);
	}
	

}
