package com.adventnet.snmp.beans;

import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Replaces the AdventNet SNMP API's SnmpTarget bean for sending notifications, sent with snmp4j
 * over UDP from the first local address to the target host and port.
 */
public class SnmpTarget {
    private final String[] localAddresses;
    private final String community;
    private String targetHost;
    private int targetPort = 162;
    private int snmpVersion = SnmpConstants.version2c;
    private String[] objectIDs = new String[0];

    public SnmpTarget(String[] localAddresses, String community) {
        this.localAddresses = localAddresses;
        this.community = community;
    }

    public String[] getLocalAddresses() {
        return localAddresses;
    }

    /** MIBs only name the OIDs; notifications are sent by numeric OID, so there is nothing to load. */
    public void setLoadFromCompiledMibs(boolean compiled) {
    }

    /** See {@link #setLoadFromCompiledMibs}. */
    public void loadMibs(String mibs) {
    }

    public void setTargetHost(String targetHost) {
        this.targetHost = targetHost;
    }

    public void setTargetPort(int targetPort) {
        this.targetPort = targetPort;
    }

    /** 0 = v1, 1 = v2c (the same codes as snmp4j's). */
    public void setSnmpVersion(int snmpVersion) {
        this.snmpVersion = snmpVersion;
    }

    /** The OIDs the variables of a notification are bound to, in order. */
    public void setObjectIDList(String[] objectIDs) {
        this.objectIDs = objectIDs;
    }

    /**
     * Sends a notification: sysUpTime.0 = upTime (cut to the 32 bits of TimeTicks), snmpTrapOID.0 =
     * trapOID, then each variable bound to the OID at its index in the object ID list.
     */
    public void snmpSendNotification(long upTime, SnmpOID trapOID, SnmpVar[] vars) throws IOException {
        PDU pdu = new PDU();
        pdu.setType(PDU.NOTIFICATION);
        pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(upTime & 0xFFFFFFFFL)));
        pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, trapOID.toVariable()));
        for (int i = 0; i < vars.length; i++) {
            pdu.add(new VariableBinding(new OID(objectIDs[i]), vars[i].toVariable()));
        }
        CommunityTarget<UdpAddress> target = new CommunityTarget<>(
                new UdpAddress(InetAddress.getByName(targetHost), targetPort), new OctetString(community));
        target.setVersion(snmpVersion);
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getByName(localAddresses[0]), 0)))) {
            snmp.send(pdu, target);
        }
    }
}
