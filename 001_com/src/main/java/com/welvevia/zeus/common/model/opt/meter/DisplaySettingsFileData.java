/*
 * FileData for meter display settings transfers. It returns its own start, middle and end event
 * types and file id 2; everything else comes from FileData.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.filexfer.FileData;

public class DisplaySettingsFileData extends FileData {

    /**
     * One distinct event instance for each phase of a transfer: start, middle and end.
     */
    public static final EventType METER_FILE_START = new DefaultEventType();

    public static final EventType METER_FILE_MID = new DefaultEventType();


    public static final EventType METER_FILE_END = new DefaultEventType();

    public static final byte METER_FILE_ID = 2;

    public DisplaySettingsFileData(int fileSize, int totalPackets, int headerA, int headerB, boolean compressed) {
        super(fileSize, totalPackets, headerA, headerB, compressed);
    }

    /**
     * Builds the object from an existing byte array, passing 0 for both integer header values to
     * FileData.
     */
    public DisplaySettingsFileData(byte[] fileData, boolean compressed) {
        super(fileData, 0, 0, compressed);
    }


    public EventType getFileStartEvent() {
        return METER_FILE_START;
    }

    public EventType getFileMiddleEvent() {
        return METER_FILE_MID;
    }

    public EventType getFileEndEvent() {
        return METER_FILE_END;
    }

    public byte getFileID() {
        return METER_FILE_ID;
    }

    public Object clone() throws CloneNotSupportedException {
    	return (DisplaySettingsFileData) super.clone();
    }


}
