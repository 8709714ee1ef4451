/*
 * Grabs ownership of output ports. Listed keys are grouped by node, and each key is sent as its
 * own GrabOutputPortPacket through Communicator, flagged as a selected grab. Ports are found by
 * scanning every remote device's output ports, and the list is rebuilt from the owners' willGrab
 * flags on output grab updates.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Owner;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

public class GrabOutputsModel extends GrabPortOwnersModel {

	private static final int GRAB_SELECTED_OUTPUTS = 0;

	private static final int GRAB_ALL_OUTPUTS = 1;
	
public void sendGrab() {
    	
	// An empty list sends nothing, because sortSources then returns an empty map.
	grabSelected(grabList, false);
    }

    /**
     * {@inheritDoc}
     */
	public void grabSelected(Set sources, boolean grabSel) {
		Map sourcesByNode = sortSources(sources, grabSel);
		sendOutputGrabMsgs(sourcesByNode);
	}


	private void sendOutputGrabMsgs(Map sourcesByNode) {
		Iterator iter = sourcesByNode.keySet().iterator();
		while (iter.hasNext()) {
			Integer node = (Integer) iter.next();
			List sources = (List) sourcesByNode.get(node);
			if (sources.size() > PORTS_PER_PACKET) {
				logger.error("There are " + sources.size() + " to be grabbed, there can only be " + PORTS_PER_PACKET);
			}
			// One packet goes out per key, so the PORTS_PER_PACKET check above only logs and
			// limits nothing.
			for (int index = 0; index < sources.size(); index++) {
				PortKey portKey = (PortKey) sources.get(index);
				Communicator.instance().sendPacket(new GrabOutputPortPacket(GRAB_SELECTED_OUTPUTS, portKey));
			}
		}
	}

	public class GrabOutputPortPacket extends OutgoingPacket {

		private int all;

		private PortKey portKey;

		public GrabOutputPortPacket(int all, PortKey portKey) {
			this.all = all;
			this.portKey = portKey;
		}

		public int getProtocolID() {
			return 31;
		}

		/**
		 * The body is six bytes: the all flag, the key's node value, then the key id, each written
		 * as a short.
		 */
		public void siphonData(DataOutput dos) throws IOException {
			dos.writeShort(all);
			dos.writeShort(portKey.getNodeValue());
			dos.writeShort(portKey.getId());
			if (logger.isInfoEnabled()) {
				logger.warn(this.toString());
			}
		}
		
		public String toString() {
			return new ToStringBuilder(this).
			append("send all " + all).
			append("portKey " + portKey).
			toString();
		}
	}
	
	public Port getPort(PortKey portKey) {
		Set devices = RemoteAudioSystem.instance().getAllDevices();
		Iterator deviceIter = devices.iterator();
		Port retPort = null;
		while (deviceIter.hasNext()) {
			RemoteDevice device = (RemoteDevice) deviceIter.next();
			Map portsToScan = device.getAllOutputPorts();
			Iterator portsToScanIter = portsToScan.keySet().iterator();
			while (portsToScanIter.hasNext()) {
				Port port = (Port) portsToScan.get(portsToScanIter.next());
				// The last matching port wins; the result is null when no device has the key.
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
		Owner owner = AudioSystem.getAudioSystem().getOutputPort(portKey).getOwner();
		return owner.isLocalIp();
	}

	boolean isInputPorts(boolean isInput) {
		// Inverts its argument, so the base class rebuilds this list only when the update's
		// closure is false.
		return !isInput;
	}
	
	@Override
	public void populateGrabList() {
		grabList.clear();
		Set devices = RemoteAudioSystem.instance().getAllDevices();
		Iterator deviceIter = devices.iterator();
		while (deviceIter.hasNext()) {
			RemoteDevice device = (RemoteDevice) deviceIter.next();
			findPortsToGrab(device.getAllOutputPorts(), false);
		}
	}
}
