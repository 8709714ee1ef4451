package com.welvevia.util.mem;

import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.io.LEDataOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Memory Header used by core audio.
 *
 *
 */
public class CoreMemoryHeader
{

    private static final Logger logger = Logger.getLogger(CoreMemoryHeader.class);

    private int nValidator;
    private int savedHeaderVersion;
    private int savedNumberOfPaths;
    private int savedNumTypes;
    private int recordType;
    private int pwrCycleCnt;
    private int VccElapsed;
    private int BatElapsed;
    private int seconds;
    private int minutes;
    private int hours;
    private int day;
    private int month;
    private int year;
    private int century;
    private int nTotalSizeBytes;
    private int dataChecksum;
    private int memNumber;
    private int memStatus;
    private ArrayList offsetList = new ArrayList();

    private char[] longLabel = new char[32];
    private char[] shortLabel = new char[6];
    private char[][] stateMemLabels;

    /**
     * After reading, holds only the last type's offset; the full set is in offsetList.
     */
    private int offset; // offset to start of state memory

    /**
     * Reads the bytes from the data input stream into the correct values in the header structure
     *
     * @param in DataInputStream
     * @throws IOException
     */
    public void readMemoryHeader(WelveviaDataInput in) throws IOException
    {
        nValidator = in.readInt();
        savedHeaderVersion = in.readInt();
        savedNumberOfPaths = in.readInt();
        savedNumTypes = in.readInt();
        recordType = in.readInt();
        pwrCycleCnt = in.readUnsignedShort();
        VccElapsed = in.readInt();
        BatElapsed = in.readInt();
        seconds = in.readUnsignedByte();
        minutes = in.readUnsignedByte();
        hours = in.readUnsignedByte();
        day = in.readUnsignedByte();
        // Stored zero based; the writers add the 1 back.
        month = (in.readUnsignedByte())-1;
        year = in.readUnsignedByte();
        century = in.readUnsignedByte();
        // Keeps the following ints aligned to the record layout; the writers emit a matching zero
        // byte.
        in.readUnsignedByte(); // need to skip 0 padding byte(s)
        nTotalSizeBytes = in.readInt();
        dataChecksum = in.readInt();
        memNumber = in.readUnsignedShort();
        memStatus = in.readUnsignedShort();


        for (int i = 0; i < 32; i++)
        {
            longLabel[i] = (char)in.readUnsignedByte();
        }
        // The labels are made filename safe, so characters like '/' or '.' are written back as '-'
        // and do not round-trip.
        longLabel = replaceInvalidFilenameChars(longLabel);
        for (int i = 0; i < 6; i++)
        {
            shortLabel[i] = (char)in.readUnsignedByte();
        }
        shortLabel = replaceInvalidFilenameChars(shortLabel);

        // Rejects a negative count before it drives the loop and the array size below.
        if (savedNumTypes < 0)
        {
            throw new IOException("Invalid number of state memory types: " + savedNumTypes);
        }
        ArrayList labels = new ArrayList();
        // Each type entry is an 8-byte label followed by a 4-byte offset, so a header is 12 bytes
        // longer per type.
        for (int i = 0; i < savedNumTypes; i++)
        {
            char[] label = new char[8];
            for (int j = 0; j < 8; j++)
            {
                label[j] = (char)in.readUnsignedByte();
            }
            labels.add(label);
            offset = in.readInt();
            if (logger.isInfoEnabled())
            {
                String desc = new String(label);
                logger.info(desc + " " + offset);
            }
            // Appends to offsetList without clearing, so reading twice into one object doubles the
            // list unless resetOffset is called.
            offsetList.add(i, new Integer(offset));
        }
        stateMemLabels = (char[][])labels.toArray(new char[labels.size()][]);
    }


    /**
     * Writes out all the memory header values. <p/>
     * This writes out as "BigEndian" not "littleEndian" (the default routine - writeLEMemoryHeader())
     *
     * @throws IOException
     */
    public ByteArrayOutputStream writeMemoryHeader() throws IOException
    {
        return writeMemoryHeader(false);
    }


    private char[] replaceInvalidFilenameChars(char[] label)
    {
        String labelStr = new String(label);
        // Replaces the characters / \ ? " * : < > . with '-'.
        labelStr = labelStr.replaceAll("[/\\?\"*:<>.]", "-");
        return labelStr.toCharArray();
    }


    /**
     * Writes the Memory header out. Just tries to match the read in. When memories are read in its a fixed length.
     * the mem immediately follows the header. but if this is changed in emsize we could
     * have a problem.... think of a better way, maybe the mem the in file is only offset +stateSize rather
     * than the full rec size.
     *
     * @param asLittleEndian true to write little endian, false for big endian
     * @throws IOException
     */
    public ByteArrayOutputStream writeMemoryHeader(boolean asLittleEndian) throws IOException
    {
        int k;
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        WelveviaDataOutput dos;
        if (asLittleEndian)
        {
            // Same layout as the read; only byte order differs, so it must be the one the reader
            // expects.
            dos = new LEDataOutputStream(bin);
        }
        else
        {
            dos = new WelveviaDataOutputStream(bin);
        }

        dos.writeInt(nValidator);
        dos.writeInt(savedHeaderVersion);
        dos.writeInt(savedNumberOfPaths);
        dos.writeInt(savedNumTypes);
        dos.writeInt(recordType);
        dos.writeShort(pwrCycleCnt);
        dos.writeInt(VccElapsed);
        dos.writeInt(BatElapsed);
        dos.writeByte(seconds);
        dos.writeByte(minutes);
        dos.writeByte(hours);
        dos.writeByte(day);
        // writeByte keeps the low 8 bits, so month 11 is written as 12.
        dos.writeByte(month + 1); // month is held zero based
        dos.writeByte(year);
        dos.writeByte(century);
        dos.writeByte(0);  // write 0 to pad.
        dos.writeInt(nTotalSizeBytes);
        dos.writeInt(dataChecksum);
        dos.writeShort(memNumber);
        dos.writeShort(memStatus);

        for (int j = 0; j < longLabel.length; j++) // need to write out whole string.
        {
            dos.writeByte(longLabel[j]);
        }

        for (int z = 0; z < shortLabel.length; z++) // need to write out whole string.
        {
            dos.writeByte(shortLabel[z]);
        }

        // Needs at least savedNumTypes labels and offsets, or an index exception is thrown part
        // way through.
        for (int i = 0; i < savedNumTypes; i++)
        {
            for (k = 0; k < 8; k++)
            {
                dos.writeByte(stateMemLabels[i][k]);
            }
            dos.writeInt(((Integer)offsetList.get(i)).intValue());
        }
        return bin;
    }

    /**
     * Writes out all the memory header values. <p/>
     * This writes out as "littleEndian" (the default routine) not "BigEndian" ( writeMemoryHeader() )
     *
     * @throws IOException
     */
    public ByteArrayOutputStream writeLEMemoryHeader() throws IOException
    {
        int k;
        ByteArrayOutputStream bin = new ByteArrayOutputStream();
        LEDataOutputStream dos;
        dos = new LEDataOutputStream(bin);

        dos.writeInt(nValidator);
        dos.writeInt(savedHeaderVersion);
        dos.writeInt(savedNumberOfPaths);
        dos.writeInt(savedNumTypes);
        dos.writeInt(recordType);
        dos.writeShort(pwrCycleCnt);
        dos.writeInt(VccElapsed);
        dos.writeInt(BatElapsed);
        dos.writeByte(seconds);
        dos.writeByte(minutes);
        dos.writeByte(hours);
        dos.writeByte(day);
        dos.writeByte(month + 1); // month is held zero based
        dos.writeByte(year);
        dos.writeByte(century);
        dos.writeByte(0);  // write 0 to pad.
        dos.writeInt(nTotalSizeBytes);
        dos.writeInt(dataChecksum);
        dos.writeShort(memNumber);
        dos.writeShort(memStatus);

        for (int j = 0; j < longLabel.length; j++) // need to write out whole string.
        {
            dos.writeByte(longLabel[j]);
        }

        for (int z = 0; z < shortLabel.length; z++) // need to write out whole string.
        {
            dos.writeByte(shortLabel[z]);
        }

        for (int i = 0; i < savedNumTypes; i++)
        {
            for (k = 0; k < 8; k++)
            {
                dos.writeByte(stateMemLabels[i][k]);
            }
            dos.writeInt(((Integer)offsetList.get(i)).intValue());
        }
        return bin;
    }

    /**
     * returns the list of offsets.
     *
     * @return the list of offsets
     */
    public ArrayList getoffsetList()
    {
        // Returns the live list, so callers changing it change what is written.
        return offsetList;
    }

    /**
     * reset list of offsets. clears list.
     */
    public void resetOffset()
    {
        offsetList.clear();
    }

    /**
     * Reset number of types.
     * copies of original into a new array of the new size.
     */
    public void resetNumTypes(int newNumTypes)
    {
        // Labels past the new size are dropped; new slots stay all-zero until addShortLabel fills
        // them.
        savedNumTypes = newNumTypes;
        char[][] newLabels = new char[newNumTypes][8];
        // Copies row references, so kept labels are shared and not duplicated.
        System.arraycopy(stateMemLabels, 0, newLabels, 0, Math.min(stateMemLabels.length, newNumTypes));
        stateMemLabels = new char[newNumTypes][8];
        System.arraycopy(newLabels, 0, stateMemLabels, 0, newLabels.length);
    }

    /**
     * returns short label
     *
     * @param pos index of the state memory type
     * @return the label for that type
     */
    public char[] getShortLabel(int pos)
    {
        // Returns a state memory type label, not the header's shortLabel; the array is live.
        return stateMemLabels[pos];
    }

    /**
     * adds short label
     *
     * @param pos index of the state memory type
     * @param label the label for that type
     */
    public void addShortLabel(int pos, char[] label)
    {
        // Labels longer than 8 chars throw; shorter ones leave the remaining chars as they were.
        for (int i = 0; i < label.length; i++)
        {
            stateMemLabels[pos][i] = label[i];
        }
    }

    /**
     * adds to a list to keep track of offsets into file
     * to find start of each memory type.
     */
    public void addOffset(int pos, int newOffset)
    {
        // Inserts at pos, shifting later offsets up rather than replacing.
        offsetList.add(pos, new Integer(newOffset));
    }

    /**
     * sets the size of datastructure
     */
    public void setDataSize(int size)
    {
        nTotalSizeBytes = size;
    }

    /**
     * set version number to the current value
     *
     * @param coreVersion the current header version
     */
    public void setToCurrentVersion(int coreVersion)
    {
        savedHeaderVersion = coreVersion;
    }

    /**
     * return the saved header version
     *
     * @return header version
     */
    public int getSavedHeaderVersion()
    {
        return savedHeaderVersion;
    }


    /**
     * return number of paths for this version
     *
     * @return int savedNumPaths
     */
    public int getSavedNumberOfPaths()
    {
        return savedNumberOfPaths;
    }

    /**
     * Sets the number of paths
     *
     * @param numPaths
     */
    public void setSavedNumberOfPaths(int numPaths)
    {
        savedNumberOfPaths = numPaths;
    }


    /**
     * return the number of types of saved mem.
     *
     * @return numTypes
     */
    public int getSavedNumTypes()
    {
        return savedNumTypes;
    }

    /**
     * Set the memory number
     *
     * @param memNum
     */
    public void setMemoryNumber(int memNum)
    {
        memNumber = memNum;
    }

    /**
     * Get the memory number
     *
     * @return memory number
     */
    public int getMemoryNumber()
    {
        return memNumber;
    }

    /**
     * Get the memory Shortdescription
     * @return sdesc
     */
    public String getShortDesc()
    {
        // Trims whitespace and control chars, including zero padding, from both ends.
        return String.valueOf(shortLabel).trim();
    }

    /**
     * Get the longDesc
     * @return the long description
     */
    public String getLongDesc()
    {
        return String.valueOf(longLabel).trim();
    }

}
