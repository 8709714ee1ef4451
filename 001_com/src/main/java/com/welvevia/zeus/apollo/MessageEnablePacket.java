/*
 * Outgoing packet that turns one message id on or off, written as a single byte followed by a
 * boolean byte.
 */
package com.welvevia.zeus.apollo;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

public class MessageEnablePacket extends OutgoingPacket {

    private int messageID;
    private boolean enable;

    public MessageEnablePacket(int msgID, boolean enab) {
        this.messageID = msgID;
        this.enable = enab;
    }

    public void siphonData(DataOutput dos) throws IOException {
        // writeByte keeps only the low eight bits, so ids above 255 wrap around.
        dos.writeByte(messageID);
        dos.writeBoolean(enable);
    }

    public int getProtocolID() {
        return 0xff; //protocol ID for hermes
    }
}
