/*
 * Reads values low byte first: each multi-byte value is read big-endian through a wrapped
 * DataInputStream and then has its bytes reversed, so the four bytes 04 03 02 01 give the int
 * 0x01020304. Single-byte, boolean, line and UTF reads pass straight through to the wrapped stream
 * without any swap.
 */
package com.welvevia.util.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Little-endian reader: reads multi-byte values low byte first (the offline editor's byte order),
 * the counterpart of LEDataOutputStream.
 */
public class LEDataInputStream implements WelveviaDataInput
{
    private final DataInputStream in;

    public LEDataInputStream(InputStream in)
    {
        this.in = new DataInputStream(in);
    }

    public int availableBytes() throws IOException
    {
        return in.available();
    }

    /**
     * readNBytes blocks until the array is full or the stream ends, and returns how many bytes it
     * read; at the end of the stream it returns 0 rather than -1.
     */
    public int readToByteArray(byte[] bytes) throws IOException
    {
        return in.readNBytes(bytes, 0, bytes.length);
    }

    public int readToByteArray(byte[] bytes, int offset, int times) throws IOException
    {
        return in.readNBytes(bytes, offset, times);
    }

    public int read() throws IOException
    {
        return in.read();
    }

    public void close() throws IOException
    {
        in.close();
    }

    public void readFully(byte[] b) throws IOException
    {
        in.readFully(b);
    }

    public void readFully(byte[] b, int off, int len) throws IOException
    {
        in.readFully(b, off, len);
    }

    public int skipBytes(int n) throws IOException
    {
        return in.skipBytes(n);
    }

    public boolean readBoolean() throws IOException
    {
        return in.readBoolean();
    }

    public byte readByte() throws IOException
    {
        return in.readByte();
    }

    public int readUnsignedByte() throws IOException
    {
        return in.readUnsignedByte();
    }

    public short readShort() throws IOException
    {
        return Short.reverseBytes(in.readShort());
    }

    /**
     * Masking keeps the 16 swapped bits as an unsigned value from 0 to 65535, so the bytes FF 00
     * give 255 and the bytes 00 FF give 65280.
     */
    public int readUnsignedShort() throws IOException
    {
        return readShort() & 0xFFFF;
    }

    public char readChar() throws IOException
    {
        return Character.reverseBytes(in.readChar());
    }

    public int readInt() throws IOException
    {
        return Integer.reverseBytes(in.readInt());
    }

    public long readLong() throws IOException
    {
        return Long.reverseBytes(in.readLong());
    }

    /**
     * Floats and doubles reuse the swapped int and long reads, so their IEEE bit patterns are
     * taken low byte first as well.
     */
    public float readFloat() throws IOException
    {
        return Float.intBitsToFloat(readInt());
    }

    public double readDouble() throws IOException
    {
        return Double.longBitsToDouble(readLong());
    }

    @SuppressWarnings("deprecation")
    public String readLine() throws IOException
    {
        return in.readLine();
    }

    /**
     * DataInputStream reads the two-byte length before the text in its own big-endian order,
     * without a swap.
     */
    public String readUTF() throws IOException
    {
        return in.readUTF();
    }
}
