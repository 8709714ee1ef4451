package com.welvevia.util;

import java.util.zip.Adler32;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * Utility used to perform hash calculations, and check the results of hashes.
 * 
 *
 */
public class CheckSumHelper {
    /**
     * The checksum object is shared by all calls, so one helper must not be used from several
     * threads at once.
     */
    private Checksum  checksum;
    public static final String CRC = "CRC32";
    public static final String ADLER= "ADLER32";
    /**
     * Constructor using the CRC32 checksum routine
     */
    public CheckSumHelper() {
        this(CRC);
        
    }
    
    /**
     * Constructor that chooses the checksum routine
     *
     * @param algo the routine to use. One of the following: CRC, ADLER
     */
    public CheckSumHelper(String algo) {
        if (algo.equals(CRC) ) {
            checksum = new CRC32();
        }
        else if (algo.equals(ADLER) ) {
            checksum = new Adler32();
        } else {
            // Unknown names fall back to CRC32 without error; a null name throws.
            checksum = new CRC32();
        }
    } 
    
    /**
     * Get the checksum that relates to the array passed in
     *
     * @param data the data to get the checksum for
     *
     * @return the checksum
     */
    public long getCheckSum(byte[] data) {
        // Reset first so every call gives the value for this data alone.
        checksum.reset();
        // A null array gives the value of an empty input.
        if (data != null) {
            checksum.update(data,0,data.length);
        }
        return checksum.getValue();
    }
    
    /**
     * Determines if the old checksum passed in equals the array. 
     *
     * @param oldChecksum the original hash of the array passed in.
     * @param data the array that you want to compare
     *
     * @return true if the checksums are equal
     */
    public boolean isFileTrusted(long oldChecksum,byte[] data) {
        return ((oldChecksum == getCheckSum(data)));
    }
    
}
