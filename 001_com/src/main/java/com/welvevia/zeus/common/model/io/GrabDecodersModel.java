/*
 * Keeps a static, sorted set of Dolby E decoders waiting to be grabbed and runs the grab.
 * grabSelected asks each SDI device for ownership of its decoders. It then registers one listener
 * per decoder on the SDI ownership model, which waits up to three seconds for that decoder's ACK
 * before sending its patch request. A second listener, added by the constructor, drops any
 * acknowledged decoder from the set. All instances share that one set.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteNodeState;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.io.sdi.SDIPatchController;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.owner.SDIOwnershipModel;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class GrabDecodersModel extends EventNotifier implements GrabOwnersModel {

	private static final Logger logger = Logger.getLogger(GrabDecodersModel.class);

	private static final int WAIT_AND_PATCH_TIMEOUT_MS = 3000;

	/**
	 * Static, so isInList can read it without an instance. The TreeSet's natural order fixes the
	 * row order returned by getObjectAt.
	 */
	private static final Set<DolbyEDecoder> decoderList = new TreeSet<DolbyEDecoder>();


	public GrabDecodersModel() {
		// Handles every event from the SDI ownership model and casts each closure to
		// SDIDeviceUpdate without checking the event type. The decoder is found by device IP and
		// decoder index, then removed from the pending set.
		ConsoleState.getConsoleState().getSDIOwnershipModel().addListener(new EventListener() {
			public void eventGenerated(EventType eventType, Object closure, Object source) {
				SDIOwnershipModel.SDIDeviceUpdate update = (SDIOwnershipModel.SDIDeviceUpdate) closure;
				if (logger.isInfoEnabled()) {
					logger.info("GrabDecodersModel: SDI got ACK " + update);
				}

				RemoteDevice remoteDevice = RemoteAudioSystem.instance().getRemoteDevice(update.getDeviceIP());
				if (remoteDevice instanceof RemoteSDIDevice) {
					RemoteSDIDevice device = (RemoteSDIDevice) remoteDevice;
					DolbyEDecoder dec = device.getDecoder(update.getDecoder());
					if (dec != null) {
						decoderList.remove(dec);
						fireEventChanged(GrabOwnersModel.GRAB_LIST_CHANGED, dec, this);
					} else {
						logger.error("Cannot find decoder " + update.toString());
					}
				} else {
					logger.error("SDI update for non SDI node: " + update.toString());
				}
			}
		});
	}


	/**
	 * Sends nothing when the list is empty.
	 */
	public void sendGrab() {
		// grabSel is passed as false, but this class never reads it.
		if (decoderList.size() > 0) {
			grabSelected(decoderList, false);
		}
	}


	/**
	 * Ownership is asked of each SDI device for its own decoders in the set.
	 */
	public void grabSelected(Set sources, boolean grabSel) {
		// First get ownership.
		SDIOwnershipModel sdiOwnershipModel = ConsoleState.getConsoleState().getSDIOwnershipModel();

		Set<DolbyEDecoder> decoders = (Set<DolbyEDecoder>) sources;
		// Works on a copy so the caller's set stays intact. Each pass takes the device of the
		// first remaining decoder, gathers all of that device's decoders and removes them, so each
		// device gets one ownership request. Example: A1 and A2 on device A with B1 on device B
		// give grabOwnership(A, {A1, A2}), then grabOwnership(B, {B1}).
		Set<DolbyEDecoder> remaining = new TreeSet<DolbyEDecoder>(decoders);
		while (!remaining.isEmpty()) {
			RemoteSDIDevice device = remaining.iterator().next().getDevice();
			Set<DolbyEDecoder> sameDevice = new TreeSet<DolbyEDecoder>();
			for (DolbyEDecoder d : remaining) {
				if (d.getDevice().equals(device)) {
					sameDevice.add(d);
				}
			}
			remaining.removeAll(sameDevice);
			SDIOwnershipModel.grabOwnership(device, sameDevice);
		}

		// Each decoder gets its own listener and Timer thread, and stays registered until its own
		// ACK arrives or the timeout fires.
		for (final DolbyEDecoder decoder : decoders) {
			// Waits for the ownership ACK of one decoder, then sends its patch request
			class WaitandPatchListener implements EventListener {

				private final Timer timer = new Timer("SDI Patch Listener");

				private final DolbyEDecoder decoderToPatch;

				public WaitandPatchListener(final DolbyEDecoder decoderToPatch) {
					this.decoderToPatch = decoderToPatch;

					// On timeout the listener only unregisters and logs, so no patch is sent for
					// that decoder.
					timer.schedule(new TimerTask() {
						public void run() {
							sdiOwnershipModel.removeListener(WaitandPatchListener.this);
							logger.error("Time out waiting for SDI Ownership ACK " + decoderToPatch);
						}
					}, WAIT_AND_PATCH_TIMEOUT_MS);

				}

				public void eventGenerated(EventType eventType, Object closure, Object source) {
					if (eventType == SDIOwnershipModel.SDI_DECODER_UDPATE) {
						SDIOwnershipModel.SDIDeviceUpdate update = (SDIOwnershipModel.SDIDeviceUpdate) closure;
						if (logger.isInfoEnabled()) {
							logger.info("GrabDecodersModel.WaitandPatchListener: SDI got ACK " + update
									+ " for " + decoderToPatch.getDecoderIndex());
						}

						// Matches on the device's first port IP and the decoder index, so each
						// listener ignores ACKs meant for other decoders.
						if (update.getDeviceIP() == decoderToPatch.getDevice().getIPAddresses().getIPPort1() &&
								update.getDecoder() == decoderToPatch.getDecoderIndex()) {
							// The timer is cancelled first so the timeout cannot fire after a
							// successful ACK. The listener is then removed so later updates cannot
							// resend the patch.
							timer.cancel();
							sdiOwnershipModel.removeListener(this);

							fireEventChanged(GRAB_LIST_CHANGED, decoderToPatch, this);

							if (logger.isInfoEnabled()) {
								logger.info("GrabDecodersModel: SDI Sending Patch request for device " + decoderToPatch.getDevice().getBoxCharacter() +
										"Decoder " + decoderToPatch.getDecoderIndex() + "Port " + decoderToPatch.getRequestedPatchedPort().getID());
							}
							SDIPatchController.sendDecoderPatch(decoderToPatch.getDevice(), decoderToPatch, decoderToPatch.getRequestedPatchedPort());
						}
					}
				}
			}
		;
		sdiOwnershipModel.addListener(new WaitandPatchListener(decoder));
	}
	}


	public void clear() {
		decoderList.clear();
		fireEventChanged(GRAB_LIST_CHANGED);
	}


	public void remove(List decoders) {
		for (Iterator iter = decoders.iterator(); iter.hasNext();) {
			Object o = iter.next();
			DolbyEDecoder output = (DolbyEDecoder) o;
			decoderList.remove(output);
			fireEventChanged(GRAB_LIST_CHANGED, output, this);
		}

	}


	public void add(List decoders) {
		for (Iterator iter = decoders.iterator(); iter.hasNext();) {
			Object o = iter.next();
			DolbyEDecoder decoder = (DolbyEDecoder) o;
			// Queues only decoders whose device is in REMOTE state, that have a requested patch
			// port and whose owner is not the local IP. A duplicate makes add return false, and
			// then no event fires.
			if (decoder.getDevice().getNodeState()==RemoteNodeState.REMOTE && decoder.getRequestedPatchedPort() != null && !decoder.getOwner().isLocalIp()) {
				boolean ok = decoderList.add(decoder);
				if (ok) {
					fireEventChanged(GRAB_LIST_CHANGED, decoder, this);
				}
			}
		}

	}

	public int size() {
		return decoderList.size();
	}


	public Object getObjectAt(int rowIndex) {
		// Copies the set to an array on each call, so indexes follow TreeSet order. An index
		// outside 0 to size()-1 throws ArrayIndexOutOfBoundsException.
		return decoderList.toArray()[rowIndex];
	}


	public static final boolean isInList(DolbyEDecoder decoder) {
		return decoderList.contains(decoder);
	}


	public void populateGrabList() {
	}


	public void checkListEmpty() {
	}


	public Port getPort(PortKey portKey) {
		return null;

	}
}
