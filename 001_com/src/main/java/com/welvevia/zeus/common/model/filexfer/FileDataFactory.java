/*
 * Maps a numeric file ID from a received header to the matching FileData subclass, built in its
 * incoming form. IDs 0 to 3 each have a type; any other ID is logged and the method returns null,
 * so callers have to check for null.
 */
package com.welvevia.zeus.common.model.filexfer;

import com.welvevia.zeus.common.model.mem.MemoryFileData;
import com.welvevia.zeus.common.model.opt.lists.ListFileData;
import com.welvevia.zeus.common.model.opt.meter.DisplaySettingsFileData;
import com.welvevia.zeus.common.optfile.OptionsFileData;

import org.apache.log4j.Logger;

public class FileDataFactory {
    private static final Logger logger = Logger.getLogger(FileDataFactory.class);

    private FileDataFactory() {

    }

    public static FileData createFileData(int fileID, int fileSize, int totalPackets, int headerA, int headerB, boolean compressed) {
        FileData fileData = null;
        // The IDs must match the value each subclass returns from getFileID, because the sender
        // puts that value in the header.
        switch (fileID) {
            case 0:
                fileData = new MemoryFileData(fileSize, totalPackets, headerA, headerB, compressed);
                break;
            case 1:
                fileData = new OptionsFileData(fileSize, totalPackets, headerA, headerB, compressed);
                break;
            case 2:
                fileData = new DisplaySettingsFileData(fileSize, totalPackets, headerA, headerB, compressed);
                break;
            case 3:
                fileData = new ListFileData(fileSize, totalPackets, headerA, headerB, compressed);
                break;
            default:
                logger.error("Received unknown file type " + fileID);
                break;
        }

        return fileData;

    }

}
