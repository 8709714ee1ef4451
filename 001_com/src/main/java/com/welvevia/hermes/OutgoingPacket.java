/*
 * Base for every packet sent out: getDataPacket frames a packet as the HEADER byte, then the
 * protocol ID as one byte, then whatever the subclass writes in siphonData, and returns the bytes.
 * The static padString helpers fit a string to an exact length by padding or cutting.
 */
package com.welvevia.hermes;

import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.StreamFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public abstract class OutgoingPacket
{
    protected final static Logger packetLogger = Logger.getLogger(OutgoingPacket.class);

    protected final static byte HEADER = (byte)0xAA;

    public abstract int getProtocolID();

    public abstract void siphonData(DataOutput dos) throws IOException;

    public final byte[] getDataPacket()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        WelveviaDataOutput dos = StreamFactory.getOutputStream(baos);

        try
        {
            dos.writeByte(HEADER);
            // writeByte keeps only the low 8 bits, so a protocol ID above 255 would not survive.
            dos.writeByte(getProtocolID());
            siphonData(dos);
           if(packetLogger.isInfoEnabled())
           {
               packetLogger.info("sending packet with id " + getProtocolID() + " size: " + dos.size());
           }
        }
        catch(Exception e)
        {
            // Failures are logged, not thrown; the caller still gets whatever bytes were written
            // before the error.
            packetLogger.fatal("writing data to outgoing packet", e);
        }

        return baos.toByteArray();
    }


    public static String padString(String str, int length)
    {
        char padChar = ' ';
        return padString(str, length, padChar);
    }

    public static String padNullString(String str, int length)
    {
        // Pads with NUL characters instead of spaces.
        char padChar = '\0';
        return padString(str, length, padChar);
    }

    /**
     * Pads on the right or truncates: "AB" at length 4 with spaces gives "AB  ", and "ABCDEF" at
     * length 4 gives "ABCD".
     */
    public static String padString(String str, int length, char padChar)
    {
        String newStr;
        int labelLength = str.length();

        if(labelLength < length)
        {
            int pad = length - labelLength;
            newStr = str;

            for(int index = 0; index < pad; index++)
            {
                newStr += padChar;
            }
        }
        else if(labelLength > length)
        {
            newStr = str.substring(0, length);
        }
        else
        {
            newStr = str;
        }

        return newStr;
    }
}
