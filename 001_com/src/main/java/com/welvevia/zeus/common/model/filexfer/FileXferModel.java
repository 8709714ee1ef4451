/*
 * Runs both directions of a packet-by-packet file transfer with the core, one file each way at a
 * time. Incoming messages are routed by subtype to the header, data and response handlers. When
 * receiving, a header creates inFileData and asks for packet 0, and each data packet is appended,
 * acknowledged and followed by a 10-second timer that asks again for the next packet. When
 * sending, sendFileData sends the header, and each OK or RESEND response from the core triggers
 * the next packet or a repeat. The busy, start, middle and end events report progress to
 * listeners.
 */
package com.welvevia.zeus.common.model.filexfer;

import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.CountRefModel;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class FileXferModel extends CountRefModel {
    private static final Logger logger = Logger.getLogger(FileXferModel.class.getName());
    public static final EventType OUT_BUSY = new DefaultEventType();
    public static final EventType IN_BUSY = new DefaultEventType();

    /**
     * Response codes, written as the second short of FilexferResponsePacket.
     */
    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_RESEND = 1;

    private FileData outFileData = null;
    private FileData inFileData = null;
    private Timer packetTimer = new Timer();
    private PacketTimerTask packetTimerTask;
    /**
     * Lowest packet number still accepted; a lower number is treated as a duplicate.
     */
    private int nextPacketNum = 0;


    public FileXferModel() {
        super("FileXferModel", false);
        activateModel();
        start();
    }


    protected void registerListeners() {
        ApolloMgr.instance().addListener(this, Apollo.FILEXFER);
    }

    /**
     * Subtypes other than the three handled here are ignored silently.
     */
    protected void processQueueMsg(IncomingMsg msg) {
        if (msg.getMemorySubType() == 80) {
            processFileXferHeader(msg.getInputStream());
        }
        else if (msg.getMemorySubType() == 81) {
            processFileXferData(msg.getInputStream());
        }
        else if (msg.getMemorySubType() == 82) {
            processFileXferResponse(msg.getInputStream());
        }
    }


    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.FILEXFER);
    }


    private void processFileXferHeader(WelveviaDataInput dis) {
        if (inFileData != null) {
            logger.warn("New file header detected in current transfer.  Aborting current transfer.");
        }

        // Fired before parsing so that the error path can clear it again with FALSE.
        fireEventChanged(IN_BUSY, Boolean.TRUE);

        try {
            int fileID = dis.readUnsignedByte();
            boolean compressed = dis.readBoolean();
            int totalPackets = dis.readUnsignedShort();
            int headerA = dis.readUnsignedShort();
            int headerB = dis.readUnsignedShort();
            int fileSize = dis.readInt();

            // The announced size must fit inside the announced packets: three packets allow from 0
            // to 510 bytes.
            if (fileSize < 0 || fileSize > (long) totalPackets * FileData.PACKET_SIZE) {
                throw new IOException("Invalid file size " + fileSize + " for " + totalPackets + " packets");
            }

            if (logger.isInfoEnabled()) {
                logger.info("received header for " + fileID);
            }

            inFileData = FileDataFactory.createFileData(fileID, fileSize, totalPackets, headerA, headerB, compressed);
            if (inFileData == null) {
                throw new IOException("Unknown file ID " + fileID);
            }
            // Restarts the duplicate check for the new file.
            nextPacketNum = 0;

            fireEventChanged(inFileData.getFileStartEvent(), inFileData);

            // A RESEND for packet 0 asks the sender for the first packet; processCoreResponse
            // treats that case as a normal start and does not log an error.
            FilexferResponsePacket fxrp = new FilexferResponsePacket(0, RESPONSE_RESEND);
            if (logger.isInfoEnabled()) {
                logger.info("Sending RESPONSE_RESEND");
            }
            Communicator.instance().sendPacket(fxrp);
        }
        catch (IOException e) {
            logger.fatal("Error in received file header", e);
            inFileData = null;
            fireEventChanged(IN_BUSY, Boolean.FALSE);
        }
    }

    private void processFileXferData(WelveviaDataInput dis) {
        if (inFileData == null) {
            logger.error("Data packet rxd with no prior header. Discarding data");
        }
        else {


            int packetNum = -1;
            try {
                packetNum = dis.readUnsignedShort();
                // Returns before the timer is cancelled, so the timer waiting for the next packet
                // keeps running.
                if (packetNum < nextPacketNum) {
                    logger.warn("Duplicate packet " + packetNum + " rxd. Discarding data");
                    return;
                }

                // Stops the resend request that was scheduled after the previous packet.
                if (packetTimerTask != null) {
                    packetTimerTask.cancel();
                }
                if (logger.isInfoEnabled()) {
                    logger.info("Received " + packetNum);
                }
                // Always reads a full 170-byte body; a shorter body throws IOException and leads
                // to a resend request.
                byte[] data = new byte[FileData.PACKET_SIZE];
                dis.readFully(data);
                inFileData.appendFileDatata(data);
                nextPacketNum = packetNum + 1;

                fireEventChanged(inFileData.getFileMiddleEvent(), new Integer(packetNum));

                if (logger.isInfoEnabled()) {
                    logger.info("Tell core received packet " + packetNum);
                }
                FilexferResponsePacket fxrp = new FilexferResponsePacket(packetNum, RESPONSE_OK);
                Communicator.instance().sendPacket(fxrp);


                // After the last packet no timer is scheduled; otherwise, if the next packet has
                // not arrived within 10 seconds, it is requested again.
                if (packetNum == inFileData.getTotalPackets() - 1) {
                    transferComplete();
                }
                else {
                    packetTimerTask = new PacketTimerTask(packetNum);
                    packetTimer.schedule(packetTimerTask, 10 * 1000); //10 seconds to respond.
                }

            }
            catch (IOException e) {
                logger.error("Corrupt packet rxd", e);
                logger.error(inFileData.toString());
                // If the packet number itself could not be read, packetNum is still -1, which goes
                // out as the short value 0xFFFF.
                FilexferResponsePacket fxrp = new FilexferResponsePacket(packetNum, RESPONSE_RESEND);
                Communicator.instance().sendPacket(fxrp);
            }
        }
    }

    public boolean isSending() {
        return outFileData != null;
    }

    public boolean isReceiving() {
        return inFileData != null;
    }

    public FileData getOutFileData() {
        return outFileData;
    }


    /**
     * The end event still carries the finished FileData, and the model forgets it only after
     * listeners have been told.
     */
    private void transferComplete() {
        if (logger.isInfoEnabled()) {
            logger.info("File transfer complete.");
        }
        fireEventChanged(IN_BUSY, Boolean.FALSE);
        fireEventChanged(inFileData.getFileEndEvent(), inFileData);
        inFileData = null;
    }

    /**
     * Replaces any transfer already under way. prepareToSend runs before the header is built, so
     * the header carries the real size and packet count, for example 400 bytes in 3 packets.
     */
    public void sendFileData(FileData fileData) {
        if (outFileData != null) {
            logger.warn("Current transfer already in progress.  Aborting current transfer.");
        }
        fireEventChanged(OUT_BUSY, Boolean.TRUE);
        outFileData = fileData;
        fileData.prepareToSend();
        fireEventChanged(outFileData.getFileStartEvent(), outFileData);
        Communicator.instance().sendPacket(outFileData.getFileHeader());
    }


    private void processFileXferResponse(WelveviaDataInput dis) {
        try {
            int packetNum = dis.readUnsignedShort();
            int response = dis.readUnsignedShort();
            processCoreResponse(packetNum, response);
        }
        catch (IOException e) {
            logger.fatal("Error reading response from Core", e);
        }
    }

    /**
     * With three packets, OK for 0 sends 1, OK for 1 sends 2, and OK for 2 ends the transfer.
     * RESEND for n sends packet n again.
     */
    private void processCoreResponse(int packetNum, int response) {
        if (response == RESPONSE_OK) {
            if (packetNum == outFileData.getTotalPackets() - 1) {  //Last packet
                if (logger.isInfoEnabled()) {
                    logger.info("File data sent OK: " + outFileData.toString());
                }
                try {
                    // The copy keeps the finished data for the end event while outFileData is
                    // cleared, so isSending reports false before listeners run.
                    FileData sentData = (FileData) outFileData.clone();
                    outFileData = null;
                    fireEventChanged(OUT_BUSY, Boolean.FALSE);
                    fireEventChanged(sentData.getFileEndEvent(), sentData);
                }
                catch (CloneNotSupportedException ex) {
                    logger.fatal("Cannot clone fileData ", ex);
                }
            }
            else {
                fireEventChanged(outFileData.getFileMiddleEvent(), new Integer(packetNum + 1));
                Communicator.instance().sendPacket(outFileData.getDataPacket(packetNum + 1));
            }
        }
        else if (response == RESPONSE_RESEND) {
            fireEventChanged(outFileData.getFileMiddleEvent(), new Integer(packetNum));
            Communicator.instance().sendPacket(outFileData.getDataPacket(packetNum));
            // A RESEND for packet 0 is the core's usual reply to the header, so only later packets
            // are logged as errors.
            if (packetNum != 0) {
                logger.error("Error sending packet " + packetNum + ": resending");
            }

        }
    }


    public void sendSnapShot() {
    }


    /**
     * Stores the number of the next expected packet and, if the task is not cancelled first, asks
     * the core to resend that packet.
     */
    private class PacketTimerTask extends TimerTask {
        private int packetNum;

        public PacketTimerTask(int packet) {
            packetNum = packet + 1;
        }

        public void run() {
            logger.error("Not received " + packetNum + " asking for it to be resent");
            FilexferResponsePacket fxrp = new FilexferResponsePacket(packetNum, RESPONSE_RESEND);
            Communicator.instance().sendPacket(fxrp);
        }
    }

}
