package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.RestoreData;

/**
 * This is a class that is used to hold the data on files for the
 * Restore file and any restored file memories
 */
public class MemoryDataHolder {
	private int pos; // the position of the memory in the stack
	private Memory memory; // used in normal operation
	private RestoreData restoreData = null; // used in new/restored memories

	/**
	 * Constuctor for use for 'normal' memories
	 * @param memory the memory to hold data about
	 */
	public MemoryDataHolder(Memory memory) {
		this.memory = memory;
		// The stack position is taken from the memory's id, so the two must stay in step.
		pos = memory.getId();
	}

	/**
	 * Constuctor for use for 'new' memories
	 * @param pos the position in the stack
	 * @param restoreData the filename etc of the memory
	 */
	public MemoryDataHolder(int pos, RestoreData restoreData) {
		this.pos = pos;
		this.restoreData = restoreData;
	}


	/**
	 * Is this a 'new' memory that needs to go on the tube
	 * @return true if its a restored memory
	 */
	public boolean hasNewMemory() {
		// Only a non-null restoreData marks the memory as new; clearRestoreData turns it back into
		// a normal one.
		return restoreData != null;
	}

	/**
	 * Clear the restore data when it has been restored.
	 */
	public void clearRestoreData() {
		restoreData = null;
	}

	/**
	 * Set the data to use when restored
	 * @param restoreData the filename etc
	 */
	public void setRestoreData(RestoreData restoreData) {
		this.restoreData = restoreData;
	}

	/**
	 * Get the holder of the restore data
	 * @return the data
	 */
	public RestoreData getRestoreData() {
		return restoreData;
	}

	/**
	 * Get the position in the stack
	 * @return the pos
	 */
	public int getPos() {
		return pos;
	}

	/**
	 * Get the label of the memory, for display in the list
	 * @return the label
	 */
	public String getLabel() {
		String label = "";
		// Invalid memories show an empty label rather than whatever the memory holds.
		if (memory.isValid()) {
			label = memory.getLabel();
		}
		return label;

	}

	/**
	 * Get the description of the memory, for display in the list
	 * @return the description
	 */
	public String getDesc() {
		String desc = "";
		if (memory.isValid()) {
			desc = memory.getDesc();
		}
		return desc;

	}

	/**
	 * Get the filename of a 'new' memory, for display in the list
	 * @return the filename
	 */
	public String getFilename() {
		String filename = "";
		// Normal memories have no restore data and so show an empty filename.
		if (restoreData != null) {
			filename = restoreData.getFilename();
		}
		return filename;

	}
}
