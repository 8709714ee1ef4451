/*
 * Writes values low byte first: each multi-byte value has its bytes reversed and is then passed to
 * a wrapped DataOutputStream, which writes it high byte first, so writeInt(0x01020304) gives 04 03
 * 02 01. Single bytes, booleans, writeBytes and writeUTF go through unchanged.
 */
package com.welvevia.util.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Little-endian writer: writes multi-byte values low byte first (the offline editor's byte order),
 * the counterpart of LEDataInputStream.
 */
public class LEDataOutputStream implements WelveviaDataOutput
{
    private final DataOutputStream out;

    public LEDataOutputStream(OutputStream out)
    {
        this.out = new DataOutputStream(out);
    }

    public void close() throws IOException
    {
        out.close();
    }

    /**
     * Counts every byte written, because all writes go through the wrapped stream; an int followed
     * by a short gives 6.
     */
    public int size()
    {
        return out.size();
    }

    public void write(int b) throws IOException
    {
        out.write(b);
    }

    public void write(byte[] b) throws IOException
    {
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        out.write(b, off, len);
    }

    public void writeBoolean(boolean v) throws IOException
    {
        out.writeBoolean(v);
    }

    public void writeByte(int v) throws IOException
    {
        out.writeByte(v);
    }

    public void writeShort(int v) throws IOException
    {
        // Only the low 16 bits of v are kept, so 0x0506 is written as 06 05.
        out.writeShort(Short.reverseBytes((short) v));
    }

    public void writeChar(int v) throws IOException
    {
        out.writeChar(Character.reverseBytes((char) v));
    }

    public void writeInt(int v) throws IOException
    {
        out.writeInt(Integer.reverseBytes(v));
    }

    public void writeLong(long v) throws IOException
    {
        out.writeLong(Long.reverseBytes(v));
    }

    public void writeFloat(float v) throws IOException
    {
        writeInt(Float.floatToIntBits(v));
    }

    public void writeDouble(double v) throws IOException
    {
        writeLong(Double.doubleToLongBits(v));
    }

    public void writeBytes(String s) throws IOException
    {
        out.writeBytes(s);
    }

    public void writeChars(String s) throws IOException
    {
        // Each char goes through writeChar, so every character takes two bytes, low byte first.
        for (int i = 0; i < s.length(); i++)
        {
            writeChar(s.charAt(i));
        }
    }

    /**
     * DataOutputStream writes the length prefix itself, unswapped and big-endian.
     */
    public void writeUTF(String s) throws IOException
    {
        out.writeUTF(s);
    }
}
