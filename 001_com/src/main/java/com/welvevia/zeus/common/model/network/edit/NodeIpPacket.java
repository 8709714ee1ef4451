/*
 * Builds one page of a node-to-IP table. Each page has a header with the table checksum, the
 * network name padded to 32 by padNullString, the page index and the page count. Eight fixed-size
 * node records from the assigned device list follow.
 */
package com.welvevia.zeus.common.model.network.edit;

import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.RemoteDevice;

import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

import org.apache.log4j.Logger;

public class NodeIpPacket extends OutgoingPacket {
    private static final Logger logger = Logger.getLogger(NodeIpPacket.class);
    private int startIndex;
    private int numPackets;
    private long checksum;
    private String networkName;
    /**
     * Must hold RemoteDevice elements; siphonData casts each one it reads.
     */
    private List assignedDevices;

    public NodeIpPacket(int startIndex,int numPackets,String networkName,long checksum,List assignedDevices) {
        this.startIndex = startIndex;
        this.numPackets = numPackets;
        this.checksum = checksum;
        this.networkName = networkName;
        this.assignedDevices = assignedDevices;
    }

    public int getProtocolID() {
        return 59;
    }

    /**
     * Header fields go out before the records; writeShort keeps only the low 16 bits of startIndex
     * and numPackets.
     */
    public void siphonData(DataOutput dos) throws IOException {
        dos.writeLong(checksum);
        dos.writeBytes(OutgoingPacket.padNullString(networkName,32));

        dos.writeShort(startIndex);
        dos.writeShort(numPackets);

        if (logger.isInfoEnabled()) {
            logger.info("sending nipLutChecksum: " + checksum + " number of nodes: " + assignedDevices.size() + " index " + startIndex + " numPackets " + numPackets);
        }
        // startIndex is a page number, not a list index: startIndex 2 covers devices 16 to 23.
        // Every page has exactly eight records of 10 bytes (a short id and two ints), so the
        // record area is always 80 bytes.
        int nodesInPacket = 8;
        int index = startIndex * nodesInPacket;
        int size = index + nodesInPacket;
        for (; index < size; index++) {
            // Slots past the end of the list get a blank record with node id 0x100 and zero
            // addresses, so a short last page keeps its size. With 19 devices, page 2 carries
            // three real records and five blank ones.
            if (index >= assignedDevices.size()) {
                dos.writeShort(0x100);
                dos.writeInt(0);
                dos.writeInt(0);
                if (logger.isInfoEnabled()) {
                    logger.info(index + " sending blank ");
                }
            } else {
                RemoteDevice device = (RemoteDevice) assignedDevices.get(index);
                IPAddresses ipAddresses = device.getIPAddresses();
                dos.writeShort(device.getNodeId());
                dos.writeInt(ipAddresses.getIPPort1());
                dos.writeInt(ipAddresses.getIPPort2());
                if (logger.isInfoEnabled()) {
                    logger.info(index + " sending node: " + device.getNodeId() + " ip:" + ipAddresses.getIPPort1HostAddr());
                }
            }
        }
    }

}
