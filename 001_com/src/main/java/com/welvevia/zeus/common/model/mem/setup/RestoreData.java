/*
 * Loads a saved memory file and keeps its PC header, decompressed body and core header in memory.
 * It can rebuild the compressed image for sending, optionally under a new memory number. The
 * constructor runs readFile, which fills all three, so every getter works once construction
 * succeeds. getMemoryFileData does one of two things. It re-wraps the current contents in memory,
 * or, when the number was changed or the file was converted, stamps the new number into both
 * headers and rewrites the file on disk before returning the compressed data.
 */
package com.welvevia.zeus.common.model.mem.setup;

import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.io.LEDataInputStream;
import com.welvevia.util.mem.CoreMemoryHeader;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.common.model.mem.MemoryFileData;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;

public class RestoreData {

    private CheckSumHelper checksumHelper = new CheckSumHelper();

    private File memFile;
    private MemoryHeader pcHeader;
    private CoreMemoryHeader coreHeader;

    private int origMemNum;
    private int currentMemNum;

    private byte[] decompressedData;
    private ByteArrayInputStream memDataNoHeader;



    public RestoreData(File memFile) throws IOException, FileNotFoundException {
        this(memFile, false);
    }

    public RestoreData(File memFile, boolean offline) throws IOException, FileNotFoundException {
        this.memFile = memFile;

        readFile(offline);

        origMemNum = pcHeader.getMemoryNumber();
        currentMemNum = origMemNum;
    }


    private void readFile(boolean offline) throws IOException, FileNotFoundException {


        // The PC header is read first, straight from the file; everything after it is treated as
        // one compressed block.
        WelveviaDataInput in = new WelveviaDataInputStream(
                new BufferedInputStream(new FileInputStream(memFile)));

        pcHeader = new MemoryHeader();
        pcHeader.readMemoryHeader(in);

        //read the data to a byte array
        int numBytes = in.availableBytes();
        byte[] compressedData = new byte[numBytes];
        in.readFully(compressedData);
        in.close();

        decompressedData = WelveviaDLL.decompress(compressedData, compressedData.length, false);

        // The core header is read from the start of the decompressed bytes through this stream.
        // The later mark/reset copies in getMemoryFileData take whatever remains in it as the body
        // to append after a freshly written core header.
        memDataNoHeader = new ByteArrayInputStream(decompressedData);

        coreHeader = new CoreMemoryHeader();

        // Offline files hold the core header little-endian; otherwise the Welvevia stream order is
        // used.
        if (offline) {
            in = new LEDataInputStream(memDataNoHeader);
        } else {
            in = new WelveviaDataInputStream(memDataNoHeader);
        }
        coreHeader.readMemoryHeader(in);
    }

    public String getFilename() {
        return memFile.getName();
    }

    public File getMemFile() {
        return memFile;
    }

    public MemoryHeader getPCHeader() {
        return pcHeader;
    }

    public boolean isFileTrusted() {
        // Checks the checksum stored in the PC header against decompressedData. getMemoryFileData
        // replaces that array, so after such a call the check covers the rebuilt bytes.
        return checksumHelper.isFileTrusted(pcHeader.getCheckSum(), decompressedData);
    }

    //member functions for returning various header info
    public int getOrigMemoryNumber() {
        return origMemNum;
    }

    public int getCurrentMemoryNumber() {
        return currentMemNum;
    }

    /**
     * Only records the number; neither header changes until getMemoryFileData runs. For example,
     * an original 5 set to 12 sends the next call down the rewriting branch.
     */
    public void setMemoryNumber(int memNum) {
        currentMemNum = memNum;
    }

    public String getShortDesc() {
        return coreHeader.getShortDesc();
    }

    public String getLongDesc() {
        return coreHeader.getLongDesc();
    }




    public MemoryFileData getMemoryFileData(boolean converted, boolean offline) throws IOException, FileNotFoundException {
        byte[] compressedData;

        // An unchanged number on an unconverted file is rebuilt in memory only and the file on
        // disk is left alone.
        if (!converted && (origMemNum == currentMemNum)) {
            ByteArrayOutputStream memDataBaos = coreHeader.writeMemoryHeader(offline);
            DataOutputStream memDataDos = new DataOutputStream(memDataBaos);

            // The shared body stream is marked and reset, so a second call without readFile
            // still finds the body.
            memDataNoHeader.mark(0);
            byte[] dataWithoutHeader = new byte[memDataNoHeader.available()];
            memDataNoHeader.read(dataWithoutHeader, 0, memDataNoHeader.available());
            memDataNoHeader.reset();
            memDataDos.write(dataWithoutHeader);

            decompressedData = memDataBaos.toByteArray();

            // In both branches the checksum covers the serialised core header plus body before
            // compression.
            pcHeader.setCheckSum(checksumHelper.getCheckSum(decompressedData));
            compressedData = WelveviaDLL.compress(decompressedData, false);
        } else {
            if (converted) {
                // A converted file is re-read from disk, replacing all three held parts before
                // renumbering.
                readFile(offline);
            }

            // Once origMemNum equals currentMemNum, a later call with the same number takes the
            // in-memory branch.
            origMemNum = currentMemNum;

            pcHeader.setMemoryNumber(currentMemNum);
            coreHeader.setMemoryNumber(currentMemNum);
            ByteArrayOutputStream memDataBaos = coreHeader.writeMemoryHeader(offline);
            DataOutputStream memDataDos = new DataOutputStream(memDataBaos);

            memDataNoHeader.mark(0);
            byte[] dataWithoutHeader = new byte[memDataNoHeader.available()];
            memDataNoHeader.read(dataWithoutHeader, 0, memDataNoHeader.available());
            memDataNoHeader.reset();
            memDataDos.write(dataWithoutHeader);

            long checksum = checksumHelper.getCheckSum(memDataBaos.toByteArray());
            pcHeader.setCheckSum(checksum);


            decompressedData = memDataBaos.toByteArray();
            compressedData = WelveviaDLL.compress(decompressedData, false);

            // Overwrites the loaded file at its own path with the renumbered PC header followed by
            // the compressed bytes.
            WelveviaDataOutput completeDos = new WelveviaDataOutputStream(new FileOutputStream(new File(memFile.getPath())));

            pcHeader.writeMemoryHeader(completeDos);

            WelveviaDataOutputStream cdos = (WelveviaDataOutputStream) completeDos;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            DataOutputStream fullDos = new DataOutputStream(cdos);

            baos.write(compressedData, 0, compressedData.length);
            baos.writeTo(fullDos);

            completeDos.close();

        }

        // The memory number comes from the PC header, which holds the new number after the
        // rewriting branch.
        MemoryFileData memFileData = new MemoryFileData(compressedData,
                pcHeader.getMemoryNumber(), pcHeader.getMemoryVersion(), true);

        return memFileData;
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("pos", pcHeader.getMemoryNumber())
                .append("pathName", memFile.getName())
                .toString();
    }

    /**
     * Compares only the bare file name, not its directory, plus both descriptions. Same-named
     * files in different folders with equal descriptions are therefore equal.
     */
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof RestoreData)) {
            return false;
        }

        RestoreData data = (RestoreData) o;

        return (data.getFilename().equals(getFilename()) && data.getLongDesc().equals(getLongDesc())
                && data.getShortDesc().equals(getShortDesc()));
    }

    /**
     * Sums the same three hashes that equals compares, keeping the two consistent.
     */
    public int hashCode() {
        int result;
        result = getFilename().hashCode();
        result += getLongDesc().hashCode();
        result += getShortDesc().hashCode();
        return result;

    }
}
