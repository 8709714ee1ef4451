/*
 * Describes a memory file in transfer. It adds a memory number and version to the generic FileData
 * and supplies the memory-specific start, middle and end event types and the file ID that
 * transfers are fired and tagged with. Both constructors pass num and ver on to FileData and also
 * keep them locally for the getters.
 */
package com.welvevia.zeus.common.model.mem;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.filexfer.FileData;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MemoryFileData extends FileData {

  public static final EventType MEM_FILE_START = new DefaultEventType();
  public static final EventType MEM_FILE_MID = new DefaultEventType();
  public static final EventType MEM_FILE_END = new DefaultEventType();
  /**
   * File ID 0 marks a transfer as a memory file.
   */
  public static final byte MEMORY_FILE_ID = 0;

  private int memoryNumber;
  private int memoryVersion;

  public MemoryFileData(int totalBytes, int totalPackets, int num, int ver, boolean compressed) {
    super(totalBytes, totalPackets, num, ver, compressed);
    memoryNumber = num;
    memoryVersion = ver;
  }

  public MemoryFileData(byte[] fileData, int num, int ver, boolean compressed) {
    super(fileData, num, ver, compressed);
    memoryNumber = num;
    memoryVersion = ver;
  }

  public int getMemoryNumber() {
    return memoryNumber;
  }

  public int getMemoryVersion() {
    return memoryVersion;
  }

  public String toString() {
    return new ToStringBuilder(this).append("memoryNumber", memoryNumber).
            append("memoryVersion", memoryVersion).
            append(super.toString()).
            toString();
  }

  /**
   * MemFileReceiver compares fired event types to these constants by identity to tell start,
   * packet and end apart.
   */
  public EventType getFileStartEvent() {
    return MEM_FILE_START;
  }

  public EventType getFileMiddleEvent() {
    return MEM_FILE_MID;
  }


  public EventType getFileEndEvent() {
    return MEM_FILE_END;
  }

  public byte getFileID() {
    return MEMORY_FILE_ID;
  }

  public Object clone() throws CloneNotSupportedException {
    MemoryFileData theFileData = (MemoryFileData) super.clone();
    theFileData.memoryNumber = this.memoryNumber;
    theFileData.memoryVersion = this.memoryVersion;
    return theFileData;
  }

}
