/*
 * Specialises the generic FileData transfer record for the options file. It supplies its own
 * start, middle and end event types and file ID 1, so shared transfer code can tag this file and
 * announce its progress.
 */
package com.welvevia.zeus.common.optfile;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.filexfer.FileData;

public class OptionsFileData extends FileData {
    public static final EventType OPT_FILE_START = new DefaultEventType();
    public static final EventType OPT_FILE_MID = new DefaultEventType();
    public static final EventType OPT_FILE_END = new DefaultEventType();
    public static final int OPT_FILE_ID = 1;


    public OptionsFileData(int fileSize, int totalPackets, int headerA, int headerB, boolean compressed) {
        super(fileSize, totalPackets, headerA, headerB, compressed);
    }

    /**
     * Wraps an existing byte array and passes 0 for the two arguments between the data and the
     * compressed flag.
     */
    public OptionsFileData(byte[] fileData, boolean compressed) {
        super(fileData, 0, 0, compressed);
    }

    public EventType getFileStartEvent() {
        return OPT_FILE_START;
    }

    public EventType getFileMiddleEvent() {
        return OPT_FILE_MID;
    }

    public EventType getFileEndEvent() {
        return OPT_FILE_END;
    }

    /**
     * The int constant 1 narrows to byte without a cast because it is a compile-time constant that
     * fits. A value above 127 would need an explicit cast.
     */
    public byte getFileID() {
        return OPT_FILE_ID;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (OptionsFileData) super.clone();
    }

}
