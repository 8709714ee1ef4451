/*
 * Sends SNMP notifications built from caller-supplied variable values. The constructor sets up one
 * SnmpTarget from an SNMPInfo: the local address to send from, the remote host, SNMP version value
 * 1, compiled MIB loading, port 162 and six object IDs. sendTrap then reuses that target for every
 * notification under one fixed enterprise OID. Errors in either step are logged and not rethrown,
 * so callers never see an exception.
 */
package com.welvevia.zeus.common.model.awacs;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.welvevia.system.audio.common.SNMPInfo;

import java.util.Date;

import org.apache.log4j.Logger;

public class SnmpTrap
{
    private static final Logger logger = Logger.getLogger(SnmpTrap.class);
    
    private SnmpTarget target;
    private static final String OID_STR = ".1.3.6.1.4.1.21784.1";
    private static final SnmpOID OID = new SnmpOID(OID_STR);

    public SnmpTrap(SNMPInfo snmpInfo)
    {
        try
        {
            logger.warn("Send snmp to "+snmpInfo);
            target = new SnmpTarget(new String[]{snmpInfo.getLocalHostIP()},"Awacs");
            
            if(logger.isInfoEnabled())
            {
                logger.info("Sending out through "+target.getLocalAddresses()[0]);
            }
            // load MIBs from their compiled form
            target.setLoadFromCompiledMibs(true);
            target.setTargetHost(snmpInfo.getRemoteHostName());
            target.setSnmpVersion(1);
            // The MIB file is loaded after setLoadFromCompiledMibs(true), so the compiled-form
            // setting is already in place when it is read.
            target.loadMibs("WELVEVIA-TRAPS-MIB.txt");
            target.setTargetPort(162);
            // These six object IDs sit under the same prefix as OID and are the ones the target
            // holds for the notification's variable bindings.
            target.setObjectIDList(new String[]{
                    ".1.3.6.1.4.1.21784.1.1",
                    ".1.3.6.1.4.1.21784.1.2",
                    ".1.3.6.1.4.1.21784.1.3",
                    ".1.3.6.1.4.1.21784.1.4",
                    ".1.3.6.1.4.1.21784.1.5",
                    ".1.3.6.1.4.1.21784.1.6",}
            );
        }
        catch(Exception ex)
        {
            logger.error("Initialising SNMP",ex);
        }
    }

    
    public void sendTrap(SnmpVar[] varValues)
    {
        // The current wall-clock time in milliseconds is passed as the notification's time value.
        long upTime = new Date().getTime();
        try
        {
            target.snmpSendNotification(upTime,OID,varValues);
        }
        catch(Exception ex)
        {
            logger.error("error sending snmptrap ",ex);
        }
    }

}
