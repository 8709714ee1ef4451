package com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.network.RemoteDevice;
import com.welvevia.zeus.common.model.network.NetworkModel;

import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * Turns the network fault words of an AWACS message into display text. Layout of messageData: [0]
 * category, [1] fault level, [2] fault type, [3] wab/hydra id, [4] node, [5] port.
 */
public class NetworkNodeFail extends AwacsMessage {
    private static final Logger logger = Logger.getLogger(NetworkNodeFail.class);

    /**
     * Network connection fault levels
     */
    private static final int NOTIFY = 1;
    /**
     * A level that a fault type does not handle still yields that type's opening text, with
     * nothing appended after it.
     */
    private static final int FAILURE = 2;
    /**
     * No describer below handles RECOVERED, so a recovered fault shows only the opening text for
     * its type.
     */
    private static final int RECOVERED = 3;
    private static final int REROUTED = 4;

    /**
     * position of fault type id element in messageData
     */
    private static final int FAULT_TYPE_POS = 2;

    /**
     * Network connection fault type id element values
     */
    private static final int NODE_BOX = 1; // fault relates to node boxes
    private static final int NODE_PORT = 2; // fault relates to node box input ports
    private static final int WAB_HYDRA = 3; // fault relates to the wab / connected hydra
    private static final int WAB_NODE = 4; // fault relates to wab to node box failures or errors
    private static final int SWITCH = 5; // fault relates to inter switch connection failures

    public NetworkNodeFail(int messageId,
                           boolean clearFlag,
                           int messageSourceId,
                           Calendar time,
                           short data[]) {
        // A zero in data[0] marks a warning. Any other value marks an error.
        super(messageId, clearFlag, messageSourceId, time, data);

        // which category of message (warning / error)
        if (data[0] == 0) {
            messageCategory = Category.WARNING_MESSAGE;
        } else {
            messageCategory = Category.ERROR_MESSAGE;
        }
    }

    /**
     * @return the message description.
     *
     */
    @Override
    public String getMessageDescription() {

        // Reads indexes 1 to 5 for every fault type, so the data must hold at least six elements,
        // even for types that use fewer of them.
        int faultLevel = messageData[1];
        int faultType = messageData[FAULT_TYPE_POS];
        int wabHydraId = messageData[3];
        int node = messageData[4];
        int port = messageData[5];

        String description = "";
        switch (faultType) {
            case NODE_BOX: {
                description = nodeBoxFault(faultLevel, node);
                break;
            }
            case NODE_PORT: {
                description = nodePortFault(faultLevel, port, node);
                break;
            }
            case WAB_HYDRA: {
                description = wabHydraFault(faultLevel, wabHydraId);
                break;
            }
            case WAB_NODE: {
                description = wabNodeFault(faultLevel, wabHydraId, node);
                break;
            }
            case SWITCH: {
                description = switchFault(faultLevel);
                break;
            }
            default: {
                // An unknown type is logged and gives an empty description rather than an
                // exception.
                logger.error("unknown network fault type " + faultType);
                description = "";
                break;
            }
        }

        return description;
    }

    /**
     * @param faultLevel
     * @param node
     * @return description of node box fault
     */
    private String nodeBoxFault(int faultLevel, int node) {
        // The node name comes straight after "I/O box " with no added space. Only NOTIFY and
        // FAILURE append a reason.
        StringBuffer desc = new StringBuffer("I/O box ");
        // get RemoteDevice to obtain device IP friendly name, if it exists
        appendDeviceName(node, desc);
        switch (faultLevel) {
            case NOTIFY: {
                desc.append(" disconnected or failed");
                desc.append(" - not in use");
                break;
            }
            case FAILURE: {
                desc.append(" disconnected or failed");
                desc.append(" - cannot recover");
                break;
            }
            default:
                break;
        }
        return desc.toString();
    }

    /**
     * @param faultLevel
     * @param port
     * @param node
     * @return description of node port fault
     */
    private String nodePortFault(int faultLevel, int port, int node) {
        // Only NOTIFY and REROUTED name the I/O box. Any other level gives just "Port <n>".
        StringBuffer desc = new StringBuffer("Port ");
        desc.append(port);
        switch (faultLevel) {
            case NOTIFY: {
                desc.append(" has failed on I/O box ");
                appendDeviceName(node, desc);
                desc.append(" - not in use");
                break;
            }
            case REROUTED: {
                desc.append(" has failed on I/O box ");
                appendDeviceName(node, desc);
                desc.append(" - audio rerouted");
                break;
            }
            default:
                break;
        }
        return desc.toString();
    }

    /**
     * @param faultLevel
     * @param wabHydraId
     * @param node
     * @return description of wab node box fault
     */
    private String wabNodeFault(int faultLevel, int wabHydraId, int node) {
        // Every handled level builds the same link sentence and differs only in the suffix. Any
        // other level leaves just "Link ".
        StringBuffer desc = new StringBuffer("Link ");
        switch (faultLevel) {
            case NOTIFY: {
                constructWabNodeFault(desc, wabHydraId, node);
                desc.append(" - not in use");
                break;
            }
            case FAILURE: {
                constructWabNodeFault(desc, wabHydraId, node);
                desc.append(" - cannot recover");
                break;
            }
            case REROUTED: {
                constructWabNodeFault(desc, wabHydraId, node);
                desc.append(" - audio rerouted");
                break;
            }
            default:
                break;
        }
        return desc.toString();
    }

    /**
     * @param faultLevel
     * @param wabHydraId
     * @return description of wab hydra fault
     */
    private String wabHydraFault(int faultLevel, int wabHydraId) {
        // Only FAILURE finishes the sentence. Any other level ends on "...connected Hydra has".
        StringBuffer desc = new StringBuffer("Wab in rack slot ");
        desc.append(wabHydraId);
        desc.append(" or connected Hydra has");
        switch (faultLevel) {
            case FAILURE: {
                desc.append(" failed");
                break;
            }
            default:
                break;
        }
        return desc.toString();
    }

    /**
     * @param faultLevel
     * @return description of switch fault
     */
    private String switchFault(int faultLevel) {
        // NOTIFY and REROUTED use a " - " suffix, but FAILURE continues the sentence with " has
        // failed".
        StringBuffer desc = new StringBuffer("Inter Switch connection fault");
        switch (faultLevel) {
            case NOTIFY: {
                desc.append(" - not in use");
                break;
            }
            case FAILURE: {
                desc.append(" has failed");
                break;
            }
            case REROUTED: {
                desc.append(" - audio rerouted");
                break;
            }
            default:
                break;
        }
        return desc.toString();
    }

    /**
     * The text is appended straight after "Link ", so it starts in lower case to read as one
     * sentence.
     */
    private void constructWabNodeFault(StringBuffer desc, int wabHydraId, int node) {
        desc.append("failure between Hydra Interface box ");
        desc.append(wabHydraId);
        desc.append(" and I/O box ");
        // get RemoteDevice to obtain device IP friendly name, if it exists
        appendDeviceName(node, desc);
    }

    /**
     * Uses the device's IP friendly name when a device exists and its name is non-empty. Otherwise
     * it appends the numeric node followed by a note, for example "7 (Do not have a device for
     * this node)".
     */
    private void appendDeviceName(int node, StringBuffer desc) {
        RemoteDevice device = NetworkModel.instance().getDevice(new Integer(node));
        String deviceName = "";
        if (device != null) {
            deviceName = device.getIPFriendlyName();
        }
        if (deviceName.length() > 0) {
            desc.append(deviceName);
        } else {
            // we dont have a device - append node id
            desc.append(node);
            desc.append(" (Do not have a device for this node)");
        }
    }

    /**
     * Two faults are equal when their id, source and data from index 2 onward match. Category and
     * fault level are ignored, so a fault that changes level still matches the earlier message.
     * The loop runs over this message's data length, so the other message's data must be at least
     * as long.
     */
    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (!(other instanceof AwacsMessage)) {
            equal = false;
        } else {
            AwacsMessage msg = (AwacsMessage) other;
            equal &= getMessageID() == msg.getMessageID();
            equal &= getMessageSourceID() == msg.getMessageSourceID();
            // fault level is not compared, comparison starts at the fault type
            for (int index = 2; index < messageData.length; index++) {
                equal &= (messageData[index] == msg.messageData[index]);
            }
        }
        return equal;
    }
}
