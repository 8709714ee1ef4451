/*
 * Marks a file transfer as a list file by giving FileData file id 3 and list-specific start,
 * middle and end event types. The first constructor takes a size, a packet count and two header
 * values; the second wraps a byte array and passes both headers as 0.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.filexfer.FileData;

public class ListFileData extends FileData {
    public static final EventType LIST_START = new DefaultEventType();
    public static final EventType LIST_MID = new DefaultEventType();
    public static final EventType LIST_END = new DefaultEventType();

    public static final int LIST_ID = 3;

    public ListFileData(int fileSize, int totalPackets, int headerA, int headerB,
                        boolean compressed) {
        super(fileSize, totalPackets, headerA, headerB, compressed);
    }

    public ListFileData(byte[] fileData, boolean compressed) {
        super(fileData,0,0,compressed);
    }

    @Override
    public EventType getFileStartEvent() {
        return LIST_START;
    }

    @Override
    public EventType getFileMiddleEvent() {
        return LIST_MID;
    }

    @Override
    public EventType getFileEndEvent() {
        return LIST_END;
    }

    @Override
    public byte getFileID() {
        return LIST_ID;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return (ListFileData)super.clone();
    }
}
