/*
 * Carries a short label for one fader input: the path number as a short, the input number as one
 * byte, then the label padded by MiscUtils.padString to six characters.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.MiscUtils;
import com.welvevia.zeus.common.data.Path;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class LabelFaderPacket extends OutgoingPacket{
    private static final Logger logger = Logger.getLogger(LabelFaderPacket.class);

    private Path path;
    private String shortLabel;
    private int inputNumber;

    public LabelFaderPacket(Path path,String label,int inputNum){
        this.path=path;
        this.inputNumber=inputNum;
        this.shortLabel=label;
    }

    public int getProtocolID(){
        return 3;
    }

    public void siphonData(DataOutput dos) throws IOException{
        if (logger.isInfoEnabled()) {
            // Slashes around the label make padding or trailing spaces visible in the log.
            logger.info("path: " + path.getPathNumber() + " label /" + shortLabel + "/ inputNumber: " + inputNumber);
        }
        dos.writeShort(path.getPathNumber());
        // Only the low 8 bits of inputNum are written, so values above 255 wrap.
        dos.writeByte(inputNumber);
        dos.writeBytes(MiscUtils.padString(shortLabel, 6));
    }
}
