/*
 * Tracks one Dolby E decoder slot of a RemoteSDIDevice: whether it is fitted, the pre decoder port
 * it is actually patched to, the port that was requested, and which IP owns it. The decoder stores
 * no index of its own; its position in the device's decoders list serves as its index for naming,
 * labelling, ordering and toString. Setting the real patched port pushes new labels to the device
 * at once, and isConflicted compares the requested port with the real one.
 */
package com.welvevia.system.network;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Owner;

public class DolbyEDecoder implements Comparable {
    private final RemoteSDIDevice remoteSDIDevice;

    private boolean isPresent;

    private AssignableSetupEntity realPatchedPort;
    private AssignableSetupEntity requestedPatchedPort;

    public DolbyEDecoder(RemoteSDIDevice remoteSDIDevice) {
        this.remoteSDIDevice = remoteSDIDevice;
    }

    private Owner decoderOwner = new Owner();

    public String toString() {
        return remoteSDIDevice.getIPFriendlyName() + ":" + remoteSDIDevice.decoders.indexOf(this) +
                " Populated " + isPresent +
                " RealPP " + realPatchedPort +
                " ReqPP " + getRequestedPatchedPort() +
                " Owner " + decoderOwner;
    }

    public boolean isPresent() {
        return isPresent;
    }

    public void setIsPresent(boolean isPresent) {
        this.isPresent = isPresent;
    }

    public int getDecoderIndex() {
        return remoteSDIDevice.decoders.indexOf(this);
    }

    public AssignableSetupEntity getRealPatchedPort() {
        return realPatchedPort;
    }

    public AssignableSetupEntity getRequestedPatchedPort() {
        return requestedPatchedPort;
    }

    public void setRealPatchedPort(AssignableSetupEntity port) {
        realPatchedPort = port;
        // Relabels the device's post decoder ports for this decoder's list position; if this
        // decoder is not in the list, the index passed is -1.
        remoteSDIDevice.labelPostDecoderPorts(getDecoderIndex(), port);
    }

    public void setRequestedPatchedPort(AssignableSetupEntity port) {
        requestedPatchedPort = port;
    }

    public Owner getOwner() {
        return decoderOwner;
    }

    /**
     * Builds the name of the post decoder port from the patched pre decoder
     * port: box character, "S", stream number and group number.
     *
     * @return the name, e.g. xS31 for stream 3, group 1, or an empty string
     *         if no port is patched
     */

    public String getName() {
        StringBuffer label = new StringBuffer();
        AssignableSetupEntity prePort = getRealPatchedPort();
        if (prePort != null) {
            // note the patched port is 0 - NOOFINPORTS-1
            int prePortIndex = prePort.getID();
            // figure out the post decoder details
            char streamNumber = Integer.toString(prePortIndex / 16 + 1).charAt(0);
            // Stream is index / 16 + 1 and group is (index mod 16) / 2 + 1; e.g. index 37 gives
            // stream 3 (37 / 16 = 2) and group 3 (37 - 32 = 5, 5 / 2 = 2), so the label is the box
            // character followed by "S33".
            char groupNumber = Integer.toString(((prePortIndex - prePortIndex / 16 * 16)) / 2 + 1).charAt(0);
            label.append(remoteSDIDevice.getBoxCharacter());
            label.append("S");
            label.append(streamNumber);
            label.append(groupNumber);
        }
        return label.toString();
    }

    public boolean setOwner(int ownerIP, boolean claiming, boolean isLocal) {
        // Delegates to the Owner object, and the boolean result is whatever Owner.setOwnerIP
        // reports.
        return decoderOwner.setOwnerIP(ownerIP, claiming, isLocal);
    }

    public boolean isConflicted() {
        // Counts as conflicted unless a requested port exists and equals the real one, so a
        // decoder with nothing requested is always conflicted.
        boolean conflict = true;
        if (getRequestedPatchedPort() != null) {
            if (getRequestedPatchedPort().equals(realPatchedPort)) {
                conflict = false;
            }
        }
        return conflict;
    }

    public RemoteSDIDevice getDevice() {
        return remoteSDIDevice;
    }

    public int compareTo(Object object) throws ClassCastException {
        if (!(object instanceof DolbyEDecoder)) {
            throw new ClassCastException("A DolbyEDecoder object expected.");
        }

        DolbyEDecoder otherDolbyEDecoder = (DolbyEDecoder) object;
        int retVal;
        Integer otherNode = otherDolbyEDecoder.getDevice().getNodeId();
        // Orders first by the owning device's node id, then by position in that device's decoders
        // list, so the decoders of one box stay together in slot order.
        int compairedNode = getDevice().getNodeId().compareTo(otherNode);
        if (compairedNode == 0) {
            // show them in order based on id
            int otherIndex = otherDolbyEDecoder.getDecoderIndex();
            int compairedId = getDecoderIndex() - otherIndex;
            retVal = compairedId;
        }
        else {
            retVal = compairedNode;
        }
        return retVal;
    }
}
