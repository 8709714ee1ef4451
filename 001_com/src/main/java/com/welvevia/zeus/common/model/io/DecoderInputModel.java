/*
 * Keeps the input patched to each decoder on remote SDI devices in step with state messages from
 * the core. It registers for SDI_DECODER_INPUT_STATE and reads node, decoder and input from each
 * queued message. It then sets the resolved input port on that device's decoder. Afterwards it
 * fires POST_DECODER_LABEL_CHANGED with the decoder as closure and makes the ownership model fire
 * OWNERSHIP.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.io.IOException;

import org.apache.log4j.Logger;

public class DecoderInputModel extends BaseMsgReceiver {

    private static final Logger logger = Logger.getLogger(DecoderInputModel.class);

    private static final int DECODERS_PER_NODE = 8;

    public static final EventType
            POST_DECODER_LABEL_CHANGED = new DefaultEventType();

    public DecoderInputModel(BaseMsgHandler handler) {
	super(handler);
    }

    protected void registerListeners() {
	// Must stay paired with unregisterListeners on the same event type so messages stop when the
	// receiver is switched off.
	startReceiving(Apollo.SDI_DECODER_INPUT_STATE);
    }

    protected void unregisterListeners()  {
	stopReceiving(Apollo.SDI_DECODER_INPUT_STATE);
    }

    protected void processQueueMsg(IncomingMsg msg) {

	if (msg.getEventType() == Apollo.SDI_DECODER_INPUT_STATE) {
	    WelveviaDataInput dis = msg.getInputStream();

	    try {
		int node = dis.readUnsignedShort();
		int decoder = dis.readUnsignedByte();
		// The byte cast maps input values above 127 to negative numbers before the port lookup.
		int decoder_input = (byte) dis.readUnsignedByte();

		logger.info("DecoderInput Update: Node = "+node+" decoder = "+decoder+" input = "+decoder_input);

		RemoteDevice device = NetworkModel.instance().getDevice(node);
		// Messages for unknown nodes or for non-SDI devices are dropped without firing any event.
		if ((Object) device instanceof RemoteSDIDevice) {
		    RemoteSDIDevice sdiDevice = (RemoteSDIDevice)(Object)device;

		    AssignableSetupEntity port = null;

		    // 64 means no input is patched to the decoder
		    if (decoder_input != 64)
			port = (AssignableSetupEntity)device.getAllInputPorts().get(new Integer(decoder_input));

		    DolbyEDecoder ddecoder = sdiDevice.getDecoder(decoder);
		    ddecoder.setRealPatchedPort(port);

		    fireEventChanged(POST_DECODER_LABEL_CHANGED, ddecoder, this);

		    // Ownership listeners are refreshed too, since the decoder's patched port has changed.
		    ConsoleState.getConsoleState().getOwnershipModel().fireEventChanged(OwnershipModel.OWNERSHIP);
		}
	    }
	    catch (IOException ioe) {
		// A truncated message is logged and dropped; state set before the failure is not rolled
		// back.
		logger.error("Error processQueueMsg", ioe);
	    }
	}
    }
}
