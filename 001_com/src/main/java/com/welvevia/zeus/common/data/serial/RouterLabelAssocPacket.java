package com.welvevia.zeus.common.data.serial;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Matches the labelId (supplied earlier in an <code>LabelRefPacket</code>) with a router node
 * and source.
 */
public class RouterLabelAssocPacket extends OutgoingPacket {
    private int labelId, node, source;

    /**
     * Construct a packet which will match the label text with a specified node and source.
     *
     * @param labelId id set in a previous <code>LabelRef</code>
     * @param node    router node index
     * @param source  router source index
     */
    public RouterLabelAssocPacket(int labelId, int node, int source) {
        this.labelId = labelId;
        this.node = node;
        this.source = source;
    }

    /**
     * Three 16-bit values in order: label id, router node, router source. The label id must match
     * one already sent in a LabelRefPacket.
     */
    public void siphonData(DataOutput dos) throws IOException {
        // writeShort keeps only the low 16 bits, so ids, nodes or sources above 65535 wrap
        // silently.
        dos.writeShort(labelId);
        dos.writeShort(node);
        dos.writeShort(source);
    }

    public int getProtocolID() {
        return 0x49;
    }
}
