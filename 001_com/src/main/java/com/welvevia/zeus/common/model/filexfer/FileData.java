/*
 * Holds one file's bytes as it moves between this side and the core, split into fixed 170-byte
 * packets. An incoming instance is built from a received header, fed packet bodies through
 * appendFileDatata, and later trimmed to the announced size by getFileData. An outgoing instance
 * is built from the full byte array, must have prepareToSend called to fix its size and packet
 * count, and then hands out a header packet and numbered data packets. Subclasses supply the file
 * ID and the three events fired at the start, middle and end of a transfer.
 */
package com.welvevia.zeus.common.model.filexfer;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.EventType;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public abstract class FileData implements Cloneable {
    private static final Logger logger = Logger.getLogger(FileData.class.getName());
    /**
     * Serves only as the starting capacity of each instance's byte buffer.
     */
    public static final int MAX_FILE_SIZE = 128 * 1024;
    /**
     * Every data packet body is exactly this many bytes, and the last one is zero-padded when the
     * file does not fill it.
     */
    public static final int PACKET_SIZE = 170;
    /**
     * Two marker instances told apart by identity; which one an object gets depends on the
     * constructor used.
     */
    public static final Direction INCOMING = new Direction();
    public static final Direction OUTGOING = new Direction();


    /**
     * Assembled file contents, null until prepareToSend or the first getFileData call fills it.
     */
    private byte[] fileData = null;
    private boolean compressed;
    private int headerA;
    private int headerB;
    private int totalPackets;
    private int fileSize;
    private Direction fileDirection = null;

    /**
     * Both streams write into the same buffer: incoming packets arrive through packetStore, while
     * outgoing content is written to primaryStoreOut directly.
     */
    private ByteArrayOutputStream primaryStoreOut;
    private OutputStream packetStore;


    /**
     * Receiving side: size and packet count come from the received header, and the buffer starts
     * empty until packets are appended.
     */
    public FileData(int fileSize, int totalPackets, int headerA, int headerB, boolean compressed) {
        primaryStoreOut = new ByteArrayOutputStream(MAX_FILE_SIZE);
        this.packetStore = new DataOutputStream(primaryStoreOut);
        this.fileSize = fileSize;
        this.totalPackets = totalPackets;
        this.compressed = compressed;
        this.headerA = headerA;
        this.headerB = headerB;
        this.fileDirection = INCOMING;
    }

    /**
     * Sending side: fileSize and totalPackets stay 0 here and are set only by prepareToSend.
     */
    public FileData(byte[] fileData, int headerA, int headerB, boolean compressed) {
        primaryStoreOut = new ByteArrayOutputStream(MAX_FILE_SIZE);
        this.packetStore = new DataOutputStream(primaryStoreOut);
        setFileData(fileData);
        this.headerA = headerA;
        this.headerB = headerB;
        this.compressed = compressed;
        this.fileDirection = OUTGOING;
    }

    public int getFileSize() {
        return fileSize;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("size", getFileSize())
                .append("headerA", headerA)
                .append("headerB", headerB)
                .append("compressed", compressed)
                .toString();
    }

    public boolean isCompressed() {
        return compressed;
    }


    public int getHeaderA() {
        return headerA;
    }

    public int getHeaderB() {
        return headerB;
    }

    /**
     * Built lazily on first call and cached afterwards; if the buffer is still shorter than
     * fileSize, it stays null and the next call tries again.
     */
    public byte[] getFileData() {
        if (fileData == null) {
            transferData();
        }
        return fileData;
    }


    public int getTotalPackets() {
        return totalPackets;
    }


    /**
     * Appends the whole array as given, so each received 170-byte body grows the buffer by 170
     * bytes, padding included.
     */
    void appendFileDatata(byte[] data) {
        try {
            packetStore.write(data);
        }
        catch (IOException e) {
            logger.fatal("Error appending packet.", e);
        }
    }

    /**
     * The reset makes this replace earlier content instead of appending to it; fileSize and
     * totalPackets are left unchanged.
     */
    public void setFileData(byte[] data) {
        try {
            primaryStoreOut.reset();
            primaryStoreOut.write(data);
        }
        catch (IOException e) {
            logger.fatal("Could not write data to byte stream", e);
        }
    }


    /**
     * Drops the padding from the last packet: with fileSize 400 and three packets, the buffer
     * holds 510 bytes and the first 400 are kept.
     */
    private void transferData() {
        byte[] completeData = primaryStoreOut.toByteArray();
        if (fileSize > completeData.length) {
            logger.fatal("Filesize > total data rxd.");
            fileData = null;
        }
        else {
            if (fileSize == completeData.length) {
                fileData = completeData;
            }
            else {
                fileData = new byte[fileSize];
                System.arraycopy(completeData, 0, fileData, 0, fileSize);
            }
        }
    }


    public abstract byte getFileID();

    public FileHeaderPacket getFileHeader() {
        return new FileHeaderPacket();
    }

    /**
     * Reads from fileData, so prepareToSend must have run first. With fileSize 400, packet 2 is
     * the last one and copies 400 - 340 = 60 bytes, leaving the other 110 bytes zero.
     */
    public FileDataPacket getDataPacket(int packetNum) {
        byte[] packetData = new byte[PACKET_SIZE];

        if (packetNum == totalPackets - 1) {
            int finalLength = fileSize - (packetNum * PACKET_SIZE);
            System.arraycopy(fileData, packetNum * PACKET_SIZE, packetData, 0, finalLength);
        }
        else {
            System.arraycopy(fileData, packetNum * PACKET_SIZE, packetData, 0, PACKET_SIZE);
        }
        return new FileDataPacket(packetNum, packetData);
    }

    /**
     * Fixes the outgoing size and packet count from the buffer, rounding up: 400 bytes gives
     * ceil(400 / 170) = 3 packets.
     */
    public void prepareToSend() {
        fileData = primaryStoreOut.toByteArray();
        fileSize = fileData.length;
        totalPackets = (int) Math.ceil((double) fileSize / (double) PACKET_SIZE);
    }

    public Direction getDirection() {
        return fileDirection;
    }

    public abstract EventType getFileStartEvent();

    public abstract EventType getFileMiddleEvent();

    public abstract EventType getFileEndEvent();

    public class FileHeaderPacket extends OutgoingPacket {

        /**
         * The field order and widths here must match the reads in
         * FileXferModel.processFileXferHeader.
         */
        public void siphonData(DataOutput dos) throws IOException {
            dos.writeByte(getFileID());
            dos.writeBoolean(compressed);
            dos.writeShort(totalPackets);
            dos.writeShort(headerA);
            dos.writeShort(headerB);
            dos.writeInt(fileSize);
        }


        public int getProtocolID() {
            return 56;
        }
    }

    public class FileDataPacket extends OutgoingPacket {
        private int packetNum;
        private byte[] packetData;

        FileDataPacket(int packetNum, byte[] packetData) {
            this.packetNum = packetNum;
            this.packetData = packetData;
        }


        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(packetNum);
            dos.write(packetData);
        }


        public int getProtocolID() {
            return 57;
        }
    }

    /**
     * A shallow copy: the clone shares the byte array and both streams with the original. The
     * explicit assignments repeat what super.clone already copies.
     */
    public Object clone()
            throws CloneNotSupportedException {

        FileData theFileData = (FileData) super.clone();
        theFileData.fileData = fileData;
        theFileData.compressed = compressed;
        theFileData.fileDirection = fileDirection;
        theFileData.fileSize = fileSize;
        theFileData.headerA = headerA;
        theFileData.headerB = headerB;
        theFileData.packetStore = packetStore;
        theFileData.primaryStoreOut = primaryStoreOut;
        theFileData.totalPackets = totalPackets;

        return theFileData;
    }

    /**
     * Has no members and exists only to provide distinct identities.
     */
    private static class Direction {
    }


}
