/*
 * Reads and writes a memory header through the WelveviaDataInput and WelveviaDataOutput streams,
 * and holds the values between the two calls. readMemoryHeader picks one of two layouts from the
 * first UTF string. "memory" means the full layout of five strings, five shorts and a long
 * checksum. Any other value means an older layout of that string, one more string and a short
 * memory number. writeMemoryHeader always emits the full layout, so a header read in the older
 * form is written out in the full form.
 */
package com.welvevia.util.mem;

import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;

import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MemoryHeader
{
    /**
     * Set only by readMemoryHeader. It starts true, so a header made by either constructor writes
     * its frontEndType as given.
     */
    private boolean feV2 = true;   // whether this is a fe2 mem header.

    /**
     * These defaults let a header made with the no-argument constructor write "memory" and empty
     * strings.
     */
    private String frontEndType = "memory";
    private String frontEndVer = "";
    private String deskType = "";
    private String deskId = "";
    private String deskLabel = "";

    /**
     * Count and number fields pass through signed 16-bit shorts, so 40000 written out reads back
     * as -25536.
     */
    private int chanPack;
    private int numStereoChans;
    private int numMonoChans;

    private int memNum;
    private int memVer;

    private long checksum;

    public MemoryHeader()
    {
    }

    public MemoryHeader(String frontEndType, String frontEndVer, String deskType,
                        String deskId, String deskLabel, int chanPack, int numStereoChans,
                        int numMonoChans, int memNum, int memVer, long checksum)
    {

        this.frontEndType = frontEndType;
        this.frontEndVer = frontEndVer;
        this.deskType = deskType;
        this.deskId = deskId;
        this.deskLabel = deskLabel;
        this.chanPack = chanPack;
        this.numStereoChans = numStereoChans;
        this.numMonoChans = numMonoChans;
        this.memNum = memNum;
        this.memVer = memVer;
        this.checksum = checksum;

    }

    // read in the header.
    public void readMemoryHeader(WelveviaDataInput in) throws IOException
    {
        frontEndType = in.readUTF();

        // The match is exact and case-sensitive, so any other tag, even "Memory", takes the older
        // layout.
        if (frontEndType.equals("memory"))
        {
            feV2 = true;

            frontEndVer = in.readUTF();
            deskType = in.readUTF();
            deskId = in.readUTF();
            deskLabel = in.readUTF();

            chanPack = in.readShort();
            numStereoChans = in.readShort();
            numMonoChans = in.readShort();
            memNum = in.readShort();
            memVer = in.readShort();

            checksum = in.readLong();
        }
        else  // use "old" fe protocol.
        {
            // Fields the older layout lacks are not reset here, so they keep their defaults or the
            // values from an earlier read into this object.
            feV2 = false;

            // This string is read and dropped, so it is not kept for writing back.
            in.readUTF(); // skip the next string

            memNum = in.readShort();
        }
    }

    public boolean isFeV2()
    {
        return feV2;
    }

    // write out values
    public void writeMemoryHeader(WelveviaDataOutput dos) throws IOException
    {
        // Always writes the new format; an old-format header read in is written with the "memory"
        // type and empty strings for the fields that format lacks.
        dos.writeUTF(feV2 ? frontEndType : "memory");
        dos.writeUTF(frontEndVer);
        dos.writeUTF(deskType);
        dos.writeUTF(deskId);
        dos.writeUTF(deskLabel);

        dos.writeShort(chanPack);
        dos.writeShort(numStereoChans);
        dos.writeShort(numMonoChans);
        dos.writeShort(memNum);
        dos.writeShort(memVer);

        dos.writeLong(checksum);
    }

    public String getFrontEndType()
    {
        return frontEndType;
    }

    public String getReleaseVer()
    {
        return frontEndVer;
    }

    public String getDeskType()
    {
        return deskType;
    }

    public String getDeskId()
    {
        return deskId;
    }

    public String getDeskLabel()
    {
        return deskLabel;
    }

    public int getMemoryNumber()
    {
        return memNum;
    }

    public int getMemoryVersion()
    {
        return memVer;
    }

    public int getChanPack()
    {
        return chanPack;
    }

    public int getNumStereoChans()
    {
        return numStereoChans;
    }

    public int getNumMonoChans()
    {
        return numMonoChans;
    }

    public long getCheckSum()
    {
        return checksum;
    }


    /**
     * Only these two fields change, and they take effect on the next writeMemoryHeader.
     */
    public void setToCurrentVersion(int coreVersion, String feLongVer)
    {
        memVer = coreVersion;
        frontEndVer = feLongVer;
    }

    public void setMemoryNumber(int memNum)
    {
        this.memNum = memNum;
    }

    public void setCheckSum(long checksum)
    {
        this.checksum = checksum;
    }


    public String toString()
    {
        // The checksum is left out of this text.
        return new ToStringBuilder(this)
          .append(frontEndType, "Front End Type")
          .append(frontEndVer, "Front End Version")
          .append(deskType, "Desk Type")
          .append(deskId, "Desk ID")
          .append(deskLabel, "Desk Label")
          .append(Integer.toString(chanPack), "Channel Pack")
          .append(Integer.toString(numStereoChans), "number of Stereo Channels")
          .append(Integer.toString(numMonoChans), "number of Mono Channels")
          .append(Integer.toString(memNum), "Memory Number")
          .append(Integer.toString(memVer), "Memory Version")
          .toString();
    }
}
