package com.welvevia.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A wrapper class for any DataInputStreams (big-endian). Allows us to implement the
 * WelveviaDataInput interface; mirror of WelveviaDataOutputStream.
 */
public class WelveviaDataInputStream extends DataInputStream implements WelveviaDataInput
{
    public WelveviaDataInputStream(InputStream in)
    {
        super(in);
    }

    public int availableBytes() throws IOException
    {
        return available();
    }

    public int readToByteArray(byte[] bytes) throws IOException
    {
        return readNBytes(bytes, 0, bytes.length);
    }

    public int readToByteArray(byte[] bytes, int offset, int times) throws IOException
    {
        return readNBytes(bytes, offset, times);
    }
}
