/*
 * Holds the grab list as a sorted set of PortKeys and keeps each port owner's willGrab flag in
 * step with it: adding a key sets the flag, and removing or clearing resets it. Subclasses supply
 * port lookup, locality and which ownership updates concern them; on those updates the list is
 * rebuilt from the flags. grab and sendGrab pass keys through sortSources, which groups them by
 * node for the subclass's grabSelected to send.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This class contains the list of Grab sources
 */
public abstract class GrabPortOwnersModel extends EventNotifier implements GrabOwnersModel, EventListener {
	
	/**
	 * A raw TreeSet of PortKey whose order sets the row order of getObjectAt.
	 */
	protected Set grabList = new TreeSet();
	
	/**
	 * Hides the interface constant of the same name, so unqualified uses in this class fire this
	 * object rather than GrabOwnersModel.GRAB_LIST_CHANGED.
	 */
	public static final EventType GRAB_LIST_CHANGED = new DefaultEventType();
	
	/** The maximum number of ports that can be sent in a single packet */
    protected static final int PORTS_PER_PACKET = 128;
	
	protected static final Logger logger = Logger.getLogger(GrabPortOwnersModel.class);
	
	/** Constant that represents an empty(dummy) output source. */
    private static final int DUMMY_OUTPUT_VALUE = 0x100;
	
	private static final int WAIT_AND_CLEAR_TIMEOUT_MS = 3000;
	
	public static final EventType GRAB_LIST = new DefaultEventType();
	
	public static final EventType GRAB_ALL = new DefaultEventType();
	
	public GrabPortOwnersModel() {
		OwnershipModel model = ConsoleState.getConsoleState().getOwnershipModel();
		model.addListener(this);
	}
	
	public void eventGenerated(EventType eventType, Object closure, Object source) {
		if (eventType == OwnershipModel.INPUT_GRAB_UPDATE) {
			// closure must be a Boolean; unboxing a null closure throws NullPointerException. Only
			// this input branch calls checkListEmpty.
			if (isInputPorts((Boolean) closure)) {				
				populateGrabList();
			}
			fireEventChanged(GRAB_LIST_CHANGED);
			checkListEmpty();
		} 
		else if (eventType == OwnershipModel.OUTPUT_GRAB_UPDATE) {
			if (isInputPorts((Boolean) closure)) {
				populateGrabList();
			}
			fireEventChanged(GRAB_LIST_CHANGED);
		}
	}
	
	abstract boolean isInputPorts(boolean isInput);

	/**
	 * Only adds keys, so callers clear the list first; that way keys whose flag was reset drop
	 * out.
	 */
	void findPortsToGrab(Map portsToScan, boolean input) {
 		Iterator portsToScanIter = portsToScan.keySet().iterator();
 		while (portsToScanIter.hasNext()) {
 			Port port = (Port) portsToScan.get(portsToScanIter.next());
 			if (port.getOwner().willGrab()) {
				grabList.add(port.getPortKey());
			}
 		}
	}
	
	
	public void clear() {
		// Iterator.remove empties the set without a ConcurrentModificationException. Every key
		// must still resolve through getPort, because the owner is reset via its port. No event
		// fires here.
		Iterator iter = grabList.iterator();
		while (iter.hasNext()) {
			PortKey portKey = (PortKey) iter.next();
			Port port = getPort(portKey);
			port.getOwner().setWillGrab(false);
			iter.remove();
		}
	}


	public void add(List ids) {
		Iterator iter = ids.iterator();
		while (iter.hasNext()) {
			Object source = iter.next();
			if (source instanceof PortKey) {
				addPortKey((PortKey) source);
			} else if (source instanceof Port) {
				addPort((Port) source);
			}
		}
	}


	private void addPort(Port port) {
		if (port != null) {
			PortKey portKey = port.getPortKey();
			addPortKey(portKey);
		}
	}


	private void addPortKey(PortKey portKey) {
		// Invalid or duplicate keys are skipped silently. A key whose port is not found is also
		// skipped, and no owner is touched.
		if (portValidToGrab(portKey) && (!grabList.contains(portKey))) {
			Port port = getPort(portKey);
			if (port != null) {
				port.getOwner().setWillGrab(true);
				grabList.add(portKey);
				checkListEmpty();
			}
		}
	}


	private boolean portValidToGrab(PortKey portKey) {
		
		// Rejects null, NO_PORT, node value 0x100, the local desk node and id 4000. The final
		// clause reduces to "not local, or has no owner": a local port with an owner fails, while
		// a remote port with an owner passes.
		boolean valid = ((portKey != null) && 
				(!portKey.equals(MiscValues.NO_PORT)) && 
				(portKey.getNodeValue() != DUMMY_OUTPUT_VALUE) && 
				(!portKey.getNode().equals(AudioSystem.LOCAL_DESK_NODE)) && 
				portKey.getId() != 4000 && (
				(isPortLocal(portKey) && !portHasOwner(portKey)) || 
				(!isPortLocal(portKey) || !portHasOwner(portKey))));
		
		return valid;
	}


	private boolean portHasOwner(PortKey portKey) {
		boolean hasOwner = false;
		Port port = getPort(portKey);
		if (port != null) {
			hasOwner = port.getOwner().hasOwner();
		}
		return hasOwner;
	}


	public void remove(List ids) {
		Iterator iter = ids.iterator();
		while (iter.hasNext()) {
			// Elements must be PortKeys here, whereas add also accepts Ports. Keys with no port
			// stay in the list.
			PortKey portKey = (PortKey) iter.next();
			Port port = getPort(portKey);
			if (port != null) {
				port.getOwner().setWillGrab(false);
				remove(portKey);
			}
		}
		checkListEmpty();
	}
	
	
	protected boolean remove(PortKey portKey) {
		// Fires the list events on every call, so removing n found keys through remove(List) fires
		// them n + 1 times.
		boolean retValue = grabList.remove(portKey);
		checkListEmpty();
		return retValue;
	}
	
	/**
	 * Fires GRAB_LIST or GRAB_ALL depending on whether the list has entries, then always
	 * GRAB_LIST_CHANGED.
	 */
	public void checkListEmpty() {
		if (size() > 0) {
			fireEventChanged(GRAB_LIST);
		} else {
			fireEventChanged(GRAB_ALL);
		}
		fireEventChanged(GRAB_LIST_CHANGED);
	}

	/** {@inheritDoc} */
    public int size() {
        return grabList.size();
    }

	public void grab(List sources) {
		// the valid sources given are grabbed whether or not they are in the grab list
		Set sourcesToGrab = new TreeSet();
		Iterator iter = sources.iterator();
		while (iter.hasNext()) {
			PortKey portKey = (PortKey) iter.next();
			if (portValidToGrab(portKey)) {
				sourcesToGrab.add(portKey);
			}
		}
		// Passing true makes canSend accept any existing port, so keys outside the grab list are
		// sent too.
		grabSelected(sourcesToGrab, true);
	}
	
	
	/**
	 * Put the sources into a Map by node and check they can be sent.
	 * @param sources
	 * @return - the map
	 */
    protected Map sortSources(Set sources, boolean grabSel) {
        // Example: keys a and b on node 3 with c on node 5 give {3: [a, b], 5: [c]}, each list in
        // set order. Keys failing canSend are dropped.
        HashMap sourcesByNode = new HashMap();
        Iterator iter = sources.iterator();
        while (iter.hasNext()) {
            PortKey portKey = (PortKey) iter.next();
            Port port = getPort(portKey);
            if (canSend(port, grabSel)) {
                if (sourcesByNode.containsKey(portKey.getNode())) {
                    List sortedSources = (List) sourcesByNode.get(portKey.getNode());
                    sortedSources.add(portKey);
                } else {
                    List sortedSources = new ArrayList();
                    sortedSources.add(portKey);
                    sourcesByNode.put(portKey.getNode(), sortedSources);
                }
            }
        }
        return sourcesByNode;
    }
    
    /**
	 * Checks to see if the port can be sent.
	 * @param port the port to check
	 * @return true if port exists and either grabSel is set or the port is in grabList.
	 */
    private boolean canSend(Port port, boolean grabSel) {
        if (grabSel) {
            return (port != null);
        } else {
            return ((port != null) && (grabList.contains(port.getPortKey())));
        }
    }
    
	abstract boolean isPortLocal(PortKey portKey);

	/** {@inheritDoc} */
    public Object getObjectAt(int rowIndex) {
    	return grabList.toArray()[rowIndex];
    }
	
	public abstract void sendGrab();
	
	public abstract void grabSelected(Set sources, boolean grabSel);
}
