package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.event.EventType;

import java.util.List;
import java.util.Set;

/**
 * An interface that Input\Local grab owners list should implement
 */
public interface GrabOwnersModel extends EventNotifierInterface {
	
	
	/**
	 * The interface and GrabPortOwnersModel each declare a separate GRAB_LIST_CHANGED instance;
	 * listeners must compare against the one their model fires.
	 */
	public static final EventType GRAB_LIST_CHANGED = new DefaultEventType();
	
    /**
     * Send the contents of the list out, setting the owners of those sources to the owner of the
     * local console.
     */
	public void sendGrab();
	
	
	/**
	 * With grabSel true every given source that resolves to a port is sent; with false only those
	 * also in the grab list are sent.
	 */
	public	void grabSelected(Set sources, boolean grabSel);
	
	
	
	
	
	
	/**
	 * Clear the grab list
	 */
	public void clear();
	
	/**
	 * Remove the List of sources given from the list (if they are there)
	 * @param ids - the List of sources to remove
	 */
	public void remove(List ids);
	
	
	
	/**
	 * how many element in the list
	 * @retun the number of element (if any)
	 */
	public int size();
	
	
	/**
	 * retuen the object in the list for position i
	 * @param i
	 * @return the corresponding object
	 */
	public Object getObjectAt(int i);
	
	
	/**
	 * add to the grab list the items in the given list if valid
	 * @param ids
	 */
	public void add(List ids);

	public void populateGrabList();
	
	public Port getPort(PortKey portKey);
	
	/**
	 * Implementations fire events telling listeners whether the list is now empty.
	 */
	public void checkListEmpty();
	
}
