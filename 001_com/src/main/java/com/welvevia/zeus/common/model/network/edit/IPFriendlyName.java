/*
 * Sends a name as a fixed 32-byte, null-terminated field: siphonData space-pads the name, encodes
 * it, truncates it and zeroes the last byte before writing.
 */
package com.welvevia.zeus.common.model.network.edit;

import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;

public class IPFriendlyName extends NetworkPacket{
    private String name;
    private static int MAX_NAME_LENGTH = 32;
    public IPFriendlyName(String name) {
        this.name = name;
    }

    public int getProtocolID() {
        return NetworkMsgType.TX_IP_FRIENDLY_NAME;
    }

    /**
     * Always writes exactly 32 bytes. Example: "abc" is padded with 29 spaces to 32 chars, so
     * bytes 3 to 30 are spaces and byte 31 is zero. The padded text replaces the name field, so
     * later calls see the padded name.
     */
    public void siphonData(DataOutputStream dos) throws IOException {
        byte[] nameArray = new byte[MAX_NAME_LENGTH];
        if (name.length() < MAX_NAME_LENGTH) {
            StringBuffer nameBuf = new StringBuffer(name);
            while(nameBuf.length() < MAX_NAME_LENGTH) {
                nameBuf.append(" ");
            }
            //The last byte is sent as a null
            name = nameBuf.toString();
        }
        // The encoded name is cut to 32 bytes, and its 32nd byte is zeroed.
        byte[] encoded = name.getBytes();
        System.arraycopy(encoded, 0, nameArray, 0, Math.min(encoded.length, MAX_NAME_LENGTH));
        nameArray[MAX_NAME_LENGTH-1] = '\0';
        logger.warn("changing name to /" + name + "/");
        dos.write(nameArray);
    }

}
