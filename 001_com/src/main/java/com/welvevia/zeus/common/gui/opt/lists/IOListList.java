/*
 * A Swing list that shows every IOList from a PortListModel by name and lets callers select and
 * read back an IOList directly. Entries are IOListHolder wrappers; selecting by IOList works
 * because holders compare equal by list name.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

public class IOListList extends WelveviaList {
	private IOListListModel listModel = new IOListListModel();
    private PortListModel portListModel;
	
	public IOListList(PortListModel portListModel) {
		super();
		this.portListModel = portListModel;
		setModel(listModel);
	}
	
	/**
	 * Drops all entries and adds one holder per list, in the order getAllLists returns them.
	 */
	public void initLists() {
		List allLists = portListModel.getAllLists();
		listModel.clear();

		Iterator listIter = allLists.iterator();
		while (listIter.hasNext()) {
			listModel.addElement(new IOListHolder((IOList)listIter.next()));
		}
	}
	
	/**
	 * Repaints the entries after list contents change, without rebuilding them.
	 */
	public void contentsChanged() {
		listModel.listChanged();
	}
	
	public void setSelectedList(IOList ioList) {
		// A fresh holder finds the matching entry through name equality, and the list scrolls to
		// it.
		IOListHolder listHolder = new IOListHolder(ioList);
		this.setSelectedValue(listHolder, true);
	}
	
    public IOList getSelectedList() {
        
        IOList selectedList = null;
        
        // Gives null when nothing is selected.
        if (this.getSelectedIndex() >= 0) {
            IOListHolder holder = (IOListHolder)this.getSelectedValue();
            
            selectedList = holder.getIOList();
        }
        
        return selectedList;
    }

	/**
	 * Wrapper for IOList, so we can do a toString()
	 */
	private static class IOListHolder {
		private IOList ioList;
		
		public IOListHolder(IOList ioList) {
			this.ioList = ioList;
		}
		
		public IOList getIOList() {
			return ioList;
		}
		
		public String toString() {
			return ioList.getName();
		}
		public boolean equals(Object o) {
			if (!(o instanceof IOListHolder)) {
				return false;
			}
			
			IOListHolder holder = (IOListHolder)o;

			return this.ioList.getName().equals(holder.getIOList().getName());
		}
	}
	
	public class IOListListModel extends DefaultListModel {
		
		/**
		 * Fires the content changed method without comparing to see if
		 * any have changed.
		 */
		public void listChanged() {
			// The range passed runs from index 0 to getSize(), one past the last entry.
			super.fireContentsChanged(this, 0, getSize());
		}
	}
	
	
}
