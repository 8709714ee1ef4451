/*
 * Keeps Dolby E decoder patching for SDI devices in step with messages from the network. Queued
 * Apollo messages of memory subtype 229 carry one decoder's input, and subtype 230 carries a whole
 * box. Each input number is mapped to an input port of the device and stored on the decoder as its
 * requested patched port, then a change event is fired. While the model is active, ownership
 * updates from SDIOwnershipModel are passed on as SDI_OWNER_CHANGE, and the box chosen by label is
 * kept for callers.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.network.BasicRemoteSDIBDevice;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.owner.SDIOwnershipModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class SDIPatchingModel extends BaseModel {
    private static final Logger logger = Logger.getLogger(SDIPatchingModel.class.getName());

    /**
     * A message uses this input value to mean no port; it becomes -1 before the port lookup, so
     * the lookup key is -1.
     */
    private static final int NOT_PATCHED_PORT = 64;

    /**
     * SDI_SDI_BOX_CHANGE goes out with no closure after a box state or a selection,
     * SDI_DECODER_PATCH with the patched decoder, and SDI_OWNER_CHANGE with the decoder named in
     * an ownership update.
     */
    public static final EventType SDI_SDI_BOX_CHANGE = new DefaultEventType();
    public static final EventType SDI_DECODER_PATCH = new DefaultEventType();
    public static final EventType SDI_OWNER_CHANGE = new DefaultEventType();


    /**
     * A box state message holds one input byte and one label for each of this many slots, so this
     * count must match the message layout or every later read shifts.
     */
    private static final int MAX_DOLBYE_DECODERS = 8;
    private static final int DOLBYE_NAME_LEN =  6;

    private NetworkModel networkModel = NetworkModel.instance();
    private SDIOwnershipModel sdiOwnershipModel = ConsoleState.getConsoleState().getSDIOwnershipModel();

    /**
     * Lets start() run only on the first registerListeners call.
     */
    private boolean init = false;
    /**
     * Stays null until setSelectedSDIBox finds a box with a matching label.
     */
    private RemoteSDIDevice selectedSDIBox = null;

    // grabs iterator of remote devices and filters those that are not RemoteSDIDevices.
    public static List<RemoteSDIDevice> getValidSDIBoxes() {
        // A new list is built on each call, in the network model's iteration order.
        List<RemoteSDIDevice> sdiList = new ArrayList<RemoteSDIDevice>();
        Iterator<RemoteDevice> iter = NetworkModel.instance().getDeviceIterator();
        while(iter.hasNext()) {
            RemoteDevice device = iter.next();
            if (device instanceof RemoteSDIDevice) {
                RemoteSDIDevice sdiDevice = (RemoteSDIDevice)device;
                // only add nodes that have configured decoders
                if (sdiDevice.getNumberOfConfiguredDecoders() != 0) {
                    sdiList.add(sdiDevice);
                }
            }
        }
        return sdiList;
    }

    // grabs iterator of remote devices and filters those that are not BasicRemoteSDIBDevices.
    public static List<BasicRemoteSDIBDevice> fetchSDIBoxList() {
        // Unlike getValidSDIBoxes, this keeps every BasicRemoteSDIBDevice, whatever its decoder
        // count.
        List<BasicRemoteSDIBDevice> sdiList = new ArrayList<BasicRemoteSDIBDevice>();
        Iterator<RemoteDevice> iter = NetworkModel.instance().getDeviceIterator();
        while(iter.hasNext()) {
            RemoteDevice device = iter.next();
            if (device instanceof BasicRemoteSDIBDevice) {
                BasicRemoteSDIBDevice sdiDevice = (BasicRemoteSDIBDevice)device;
                sdiList.add(sdiDevice);
            }
        }
        return sdiList;
    }


    /**
     * Added and removed in setActive; the closure is cast to SDIDeviceUpdate, so any other closure
     * type throws ClassCastException.
     */
    private final EventListener ownerListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            SDIOwnershipModel.SDIDeviceUpdate update = (SDIOwnershipModel.SDIDeviceUpdate)closure;
            processSDIDecoderUpdate(update);
        }
    };

    public SDIPatchingModel() {
        super("SDIPatchingModel");
    }


    /**
     * Messages of any other subtype are dropped without a log.
     */
    protected void processQueueMsg(IncomingMsg msg) {
        // 229: decoder state, 230: box state
        if (msg.getMemorySubType() == 229) {
            processDecoderStateMsg(msg);
        } else if (msg.getMemorySubType() == 230) {
            processBoxStateMsg(msg);
        }


    }

    private void processBoxStateMsg(IncomingMsg msg) {
        // Box state layout: unsigned short node, eight input bytes, then eight six-byte labels, so
        // 2 + 8 + 48 = 58 bytes in all.
        WelveviaDataInput dis= msg.getInputStream();
        try {
            int node = dis.readUnsignedShort();
            RemoteDevice device = networkModel.getDevice(node);
            // For a node that is not an SDI device, the rest of the message is left unread and no
            // event is fired.
            if (device instanceof RemoteSDIDevice) {
                RemoteSDIDevice sdiDevice = (RemoteSDIDevice)device;
                for (int index = 0; index < MAX_DOLBYE_DECODERS; index++) {
                    int input = dis.readUnsignedByte();
                    DolbyEDecoder decoder = sdiDevice.getDecoder(index);
                    if (logger.isInfoEnabled()) {
                        logger.info("Decoder State Node("+ node +") Decoder(" + index + ") Input ("+ input + ") ");
                    }
                    // A slot with no decoder has already had its input byte read, so the following
                    // slots stay aligned.
                    if (decoder != null) {
                        if (input == NOT_PATCHED_PORT) {
                            input = -1;
                        }
                        // Example: input 64 becomes key -1; input 5 whose port has association 1
                        // is replaced by the port at key 4. A key with no port gives a null port,
                        // which is still set on the decoder.
                        AssignableSetupEntity port = (AssignableSetupEntity)device.getAllInputPorts().get(new Integer(input));
                        // association 1: use the preceding port instead
                        if (port != null && port.getAssociation() == 1) {
                            port = (AssignableSetupEntity)device.getAllInputPorts().get(new Integer(input - 1));
                        }
                        decoder.setRequestedPatchedPort(port);
                    }
                }

                // decoder labels are read but not applied
                for (int index =0; index < MAX_DOLBYE_DECODERS; index++) {
                    byte[ ] label = new byte[DOLBYE_NAME_LEN];
                    // Each call reads six bytes, which are the label for one slot.
                    dis.readToByteArray(label);
                    sdiDevice.getDecoder(index);
                }
                // One event after all slots, carrying no decoder, so listeners have to read every
                // decoder again.
                fireEventChanged(SDI_SDI_BOX_CHANGE);
            } else {
                if (logger.isInfoEnabled()) {
                    logger.info("Throwing away non sdi node/decoder info ("+ node +")");
                }
            }

        } catch (IOException ioe) {
            // A read failure part way leaves the decoders handled so far updated and fires no
            // event.
            logger.error("processBoxStateMsg ", ioe);
        }

    }

    /**
     * Decoder state layout: unsigned short node, unsigned byte decoder index, unsigned byte input,
     * four bytes in all.
     */
    private void processDecoderStateMsg(IncomingMsg msg) {
        WelveviaDataInput dis= msg.getInputStream();
        try {
            int node = dis.readUnsignedShort();
            int decoder = dis.readUnsignedByte();
            int input = dis.readUnsignedByte();
            if (logger.isInfoEnabled()) {
                logger.info("Decoder State Node("+ node +") Decoder(" + decoder + ") Input ("+ input + ") ");
            }
            RemoteDevice device = networkModel.getDevice(new Integer(node));
            if (device instanceof RemoteSDIDevice) {
                RemoteSDIDevice sdiDevice = (RemoteSDIDevice)device;
                if (input == NOT_PATCHED_PORT) {
                    input = -1;
                }
                AssignableSetupEntity port = (AssignableSetupEntity)device.getAllInputPorts().get(new Integer(input));
                // association 1: use the preceding port instead
                if (port != null && port.getAssociation() == 1) {
                    port = (AssignableSetupEntity)device.getAllInputPorts().get(new Integer(input - 1));
                }
                // An index with no decoder on this device gives a null here and the update is skipped.
                DolbyEDecoder dolbyDecoder = sdiDevice.getDecoder(decoder);
                if (dolbyDecoder != null) {
                    dolbyDecoder.setRequestedPatchedPort(port);
                    fireEventChanged(SDI_DECODER_PATCH, dolbyDecoder);
                }
            } else {
                // Nothing is changed and no event is fired for a node that is not an SDI device.
                logger.error("Recieved Decoder update for non SDI Node");
                logger.error("Decoder State Node("+ node +") Decoder(" + decoder + ") Input ("+ input + ")");
            }

        } catch (IOException ioe) {
            logger.error("processDecoderStateMsg ", ioe);
        }
    }

    private void processSDIDecoderUpdate(SDIOwnershipModel.SDIDeviceUpdate update) {
        // The device is found by IP through RemoteAudioSystem, not through the network model, and
        // the cast expects an SDI device.
        RemoteSDIDevice device = (RemoteSDIDevice)RemoteAudioSystem.instance().getRemoteDevice(update.getDeviceIP());
        // The closure is whatever getDecoder returns for the index in the update.
        fireEventChanged(SDI_OWNER_CHANGE,device.getDecoder(update.getDecoder()));
    }


    protected void registerListeners() {
        // start() runs once, but the Apollo listener is added on every call; only
        // SDI_DECODER_STATE messages are subscribed.
        if (!init ) {
            init = true;
            start();
        }
        ApolloMgr.instance().addListener(this, Apollo.SDI_DECODER_STATE);
    }

    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this,Apollo.SDI_DECODER_STATE);
    }

    public void setSelectedSDIBox(String label) {
        // Only boxes with configured decoders are searched; if several share the label, the last
        // one wins, and if none match, the selection is unchanged.
        Iterator iter = getValidSDIBoxes().iterator();
        while(iter.hasNext()) {
            RemoteSDIDevice sdiDevice = (RemoteSDIDevice)iter.next();
            if (sdiDevice.getBoxCharacter().equals(label)) {
                selectedSDIBox = sdiDevice;
            }
        }
        // Fired even when no box matched.
        fireEventChanged(SDI_SDI_BOX_CHANGE);
    }

    public RemoteSDIDevice getSelectedSDIBox() {
        return selectedSDIBox;
    }

    public void setActive(boolean active) {
        super.setActive(active);
        // The ownership listener follows the active state, not registerListeners, so owner events
        // arrive only while the model is active.
        if (active) {
            sdiOwnershipModel.addListener(ownerListener);
        } else {
            sdiOwnershipModel.removeListener(ownerListener);
        }
    }
}
