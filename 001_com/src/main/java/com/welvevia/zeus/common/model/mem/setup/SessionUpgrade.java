/*
 * Rewrites a session file in place so that its memory list holds file names instead of numbers.
 * The method reads the whole old file into memory and closes it, then reopens the same path for
 * writing. The header fields are copied unchanged, apart from the type string, which is replaced
 * by "session".
 */
package com.welvevia.zeus.common.model.mem.setup;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// Used to convert saved session files to the newer format, storing
// memory file names instead of memory numbers

public class SessionUpgrade {

    /**
     * Not instantiable; only the static method is used.
     */
    private SessionUpgrade() {
    }

    public static void upgradeSession(File sessFile) throws IOException {
        DataInputStream in = new DataInputStream(
                                new BufferedInputStream(
                                    new FileInputStream(sessFile)));
        
        // Skip the file type, it is rewritten below
        in.readUTF();
        String ver = in.readUTF();
        int currentPos = in.readShort();
        int lastLoadPos = in.readShort();
        boolean recalledAutoPrev = in.readBoolean();
        boolean recalledAutoNext = in.readBoolean();
        
        int numMems = in.readShort();
        int memNumbers[] = new int[numMems];
        
        // Each memory number is read as a signed two-byte value.
        for(int i=0; i<numMems; i++) {
            memNumbers[i] = in.readShort();
        }
        
        // Read the rest of the bytes in the file
        byte remainingData[] = new byte[in.available()]; 
        // Everything after the number list is copied back byte for byte after the new list.
        in.readFully(remainingData);
        in.close();
        
        // Opening the path truncates it, so a failure from here on leaves a partial file.
        DataOutputStream dos = new DataOutputStream(new FileOutputStream(sessFile));
        dos.writeUTF("session");
        dos.writeUTF(ver);
        dos.writeShort(currentPos);
        dos.writeShort(lastLoadPos);
        dos.writeBoolean(recalledAutoPrev);
        dos.writeBoolean(recalledAutoNext);
        
        dos.writeShort(numMems);
        
        for(int memIndex=0; memIndex<numMems; memIndex++) {
            // A stored number 7, for example, becomes "7.mem".
            String filename = memNumbers[memIndex] + "." + "mem";
            // The name length goes out as a short and then each char as two bytes, so "7.mem"
            // takes 2 + 10 bytes; this is not writeUTF's encoding.
            dos.writeShort(filename.length());
            char chars[] = filename.toCharArray();
            for(int index=0; index<chars.length; index++) {
                dos.writeChar(chars[index]);
            }
        }
        
        dos.write(remainingData);
        dos.close();
    }
}
