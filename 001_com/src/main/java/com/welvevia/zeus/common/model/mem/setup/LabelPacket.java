package com.welvevia.zeus.common.model.mem.setup;

import com.welvevia.hermes.OutgoingPacket;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Writes a memory number followed by a fixed seven-byte label field and a fixed thirty-three-byte
 * description field, space padded with a zero at the end.
 */
public class LabelPacket extends OutgoingPacket {

    private int protocolID;
    private int memNum;
    private String label;
    private String desc;

    public LabelPacket(int protocolID, int memNum, String label, String desc) {
        this.protocolID = protocolID;
        this.memNum = memNum;
        this.label = label;
        this.desc = desc;
    }

    public void siphonData(DataOutput dos) throws IOException {
        dos.writeShort(memNum);

        char labelArray[] = new char[7];

        for (int i = 0; i < labelArray.length; i++) {
            labelArray[i] = 0x20;
        }

        labelArray[6] = 0;

        // A label longer than six characters is cut so the terminating zero stays; write keeps
        // only the low byte of each char.
        label.getChars(0, Math.min(label.length(), labelArray.length - 1), labelArray, 0);

        for (int i = 0; i < labelArray.length; i++) {
            dos.write(labelArray[i]);
        }

        labelArray = new char[33];
        for (int i = 0; i < labelArray.length; i++) {
            labelArray[i] = 0x20;
        }

        labelArray[32] = 0;

        // Same limits as the label: at most thirty-two characters are kept, before the
        // terminator.
        desc.getChars(0, Math.min(desc.length(), labelArray.length - 1), labelArray, 0);

        for (int i = 0; i < labelArray.length; i++) {
            dos.write(labelArray[i]);
        }

    }

    public int getProtocolID(){
        return protocolID;
    }
}
