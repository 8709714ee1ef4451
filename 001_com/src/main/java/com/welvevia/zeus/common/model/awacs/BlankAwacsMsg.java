package com.welvevia.zeus.common.model.awacs;

import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.io.WelveviaDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * An AWACS error raised on the PC itself (link down/up, network), built as the payload the core
 * sends so it can be fed through the normal AWACS_ERROR path: id, clear flag, source (the PC front
 * end), the current time as second, minute, hour, day, month (1-based), year and century, then ten
 * zero data words.
 */
public class BlankAwacsMsg {
    /**
     * Filled once in the constructor; getData wraps a new stream around these bytes on each call.
     */
    private final byte[] data;

    public BlankAwacsMsg(int messageID, boolean cleared) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        Calendar now = Calendar.getInstance();
        try {
            // writeByte keeps only the low 8 bits, so an id above 255 wraps.
            out.writeByte(messageID);
            out.writeBoolean(cleared);
            out.writeByte(AwacsData.PC_FRONT_END.intValue());
            out.writeByte(now.get(Calendar.SECOND));
            out.writeByte(now.get(Calendar.MINUTE));
            out.writeByte(now.get(Calendar.HOUR_OF_DAY));
            out.writeByte(now.get(Calendar.DAY_OF_MONTH));
            out.writeByte(now.get(Calendar.MONTH) + 1);
            // The year goes out as two bytes: the last two digits first, then the century.
            out.writeByte(now.get(Calendar.YEAR) % 100);
            out.writeByte(now.get(Calendar.YEAR) / 100);
            // Ten zero 16-bit data words are 20 bytes, which keeps the payload the same length as
            // a message sent by the core.
            out.write(new byte[20]);
        } catch (IOException e) {
            // cannot happen on a byte array
        }
        data = bytes.toByteArray();
    }

    /**
     * @return a new stream over the payload, read in the PC's own byte order
     */
    public WelveviaDataInput getData() {
        return StreamFactory.getInputStream(new ByteArrayInputStream(data), false);
    }
}
