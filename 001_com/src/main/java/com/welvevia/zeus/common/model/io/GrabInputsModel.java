/*
 * Grabs ownership of input ports for this console. When the grab list is empty, sendGrab sends one
 * SwingOwnersPacket through Communicator. Otherwise it groups the listed keys by node and sends
 * each node one GrabInputPortsPacket carrying the local PC address. Ports are found by scanning
 * every remote device's input ports, and GRAB_LIST or GRAB_ALL signal whether the list has
 * entries.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Owner;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GrabInputsModel extends GrabPortOwnersModel {

	public void sendGrab() {
		// An empty list means grab everything, so no per-port packets are built.
		if (size() == 0) {
			sendAll();
		} else {
			grabSelected(grabList, false);
		}
	}


	private void sendAll() {
		Communicator.instance().sendPacket(new SwingOwnersPacket());
	}


	public void grabSelected(Set sources, boolean grabSel) {
	
		Map sourcesByNode = sortSources(sources, grabSel);
		sendGrabMsgs(sourcesByNode);
	}
	
	
	private void sendGrabMsgs(Map sourcesByNode) {
		// The PC address is written into every packet. If it is unknown, no packet goes to any
		// node.
		InetAddress localIp = NetworkComms.instance().getLocalhostHydra();
		if (localIp == null) {
			logger.error("Cannot grab owners, do not know IP address of PC");
		} else {
			Iterator iter = sourcesByNode.keySet().iterator();
			while (iter.hasNext()) {
				Integer node = (Integer) iter.next();
				Integer ip = NetworkModel.instance().getIPForNode(node);
				if (ip != null) {
					
					List sources = (List) sourcesByNode.get(node);
					// Too many keys for one node are only logged. The packet still goes out, but
					// siphonData writes just the first 128 keys.
					if (sources.size() > PORTS_PER_PACKET) {
						logger.error("There are " + sources.size() + " to be grabbed, there can only be " + PORTS_PER_PACKET);
					}
					if (logger.isInfoEnabled()) {
						logger.info("Sending grab for " + localIp + " " + localIp.getHostAddress());
					}
					NetworkComms.instance().sendPacket(ip, new GrabInputPortsPacket(sources, NetworkUtils.convertIP(localIp.getHostAddress())));
				} else {
					logger.error("Cannot grab owners, cannot find IP for " + node);
				}
			}
		}
	}
	
	public class GrabInputPortsPacket extends NetworkPacket {
	
		private List sources;
		
		private int ip;
		
		public GrabInputPortsPacket(List sources, int ip) {
			this.sources = sources;
			this.ip = ip;
		}
		
		public int getProtocolID() {
			return NetworkMsgType.TX_GRAB_OWNERS;
		}
		
	    /**
	     * The body is a zero short, the int IP, then exactly PORTS_PER_PACKET shorts: 2 + 4 + 256
	     * = 262 bytes every time. With 3 keys, slots 0-2 hold their ids and slots 3-127 hold 256,
	     * which is logged as blank.
	     */
	    public void siphonData(DataOutputStream dos) throws IOException {
	    	dos.writeShort(0);
	    	dos.writeInt(ip);
	    	
	        for (int index = 0; index < PORTS_PER_PACKET; index++) {
	            if (index >= sources.size()) {
	            	if (logger.isInfoEnabled()) {
	            		logger.info(index + " write blank");
	            	}
	                dos.writeShort(256);
	            } else {
	                PortKey portKey = (PortKey) sources.get(index);
	                if (logger.isInfoEnabled()) {
	                	logger.info(index + " " + portKey);
	                }
	                dos.writeShort(portKey.getId());
	            }
	        }
	
	    }
	}
	
	

	/**
	 * {@inheritDoc}
	 */
	public void add(List ids) {
		super.add(ids);
		if (size() > 0) {
			// super.add already fires events through checkListEmpty for each added key; this fires
			// one more GRAB_LIST.
			fireEventChanged(GRAB_LIST);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void remove(List ids) {
		super.remove(ids);
		if (size() > 0) {
			fireEventChanged(GRAB_LIST);
		} else {
			fireEventChanged(GRAB_ALL);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void clear() {
		super.clear();
		// The base clear fires no events, so GRAB_ALL is announced here.
		fireEventChanged(GRAB_ALL);
	}

	public Port getPort(PortKey portKey) {
		// Scans every input port of every remote device. When several match, the last one seen
		// wins; null means no device has the key.
		Set devices = RemoteAudioSystem.instance().getAllDevices();
		Iterator deviceIter = devices.iterator();
		Port retPort = null;
		while (deviceIter.hasNext()) {
			RemoteDevice device = (RemoteDevice) deviceIter.next();
			Map portsToScan = device.getAllInputPorts();
			Iterator portsToScanIter = portsToScan.keySet().iterator();
			while (portsToScanIter.hasNext()) {
				Port port = (Port) portsToScan.get(portsToScanIter.next());
				if (port.getPortKey().equals(portKey)) {
					retPort = port;
				}
			}
		}
		return retPort;
	}
	
	public boolean removeFromGrabList(PortKey portKey) {
		return remove(portKey);
	}

	@Override
	protected boolean isPortLocal(PortKey portKey) {
		Owner owner = AudioSystem.getAudioSystem().getInputPort(portKey).getOwner();
		return owner.isLocalIp();
	}

	boolean isInputPorts(boolean isInput) {
		// Returns its argument, so the base class rebuilds this list only for updates whose
		// closure is true.
		return isInput;
	}
	
	@Override
	public void populateGrabList() {
		// Rebuilds the list from the owners' willGrab flags rather than editing it in place.
		grabList.clear();
		Set devices = RemoteAudioSystem.instance().getAllDevices();
		Iterator deviceIter = devices.iterator();
		while (deviceIter.hasNext()) {
			RemoteDevice device = (RemoteDevice) deviceIter.next();
			findPortsToGrab(device.getAllInputPorts(), true);
		}
	}
}
