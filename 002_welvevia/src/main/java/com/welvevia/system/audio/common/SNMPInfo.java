/*
 * Holds SNMP settings: whether SNMP is on, the local IP to use and the remote host name. They are
 * either given to the two-argument constructor, which also turns SNMP on, or read from the NETWORK
 * section of a setup ini file by setRemoteHost. The no-argument form leaves SNMP off with empty
 * strings.
 */
package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class SNMPInfo {
    private static final Logger logger = Logger.getLogger(SNMPInfo.class);
    private boolean snmpEnabled = false;

    private String localHostIP = "";
    private String remoteHostName = "";

    public SNMPInfo(String localHostIP, String remoteHostName) {
        this.snmpEnabled = true;
        this.localHostIP = localHostIP;
        this.remoteHostName = remoteHostName;
    } // end of SNMPInfo()
    
    public SNMPInfo()
    {
    }

    public void setRemoteHost(IniFile setupIni) 
        throws IniFileItemException, IniFileHeadingException, IOException {
        this.snmpEnabled = setupIni.getBooleanValue("NETWORK","SNMP Enabled");
        // When SNMP is disabled, the IP and host name keep their previous values.
        if (snmpEnabled) {
        		// All addresses of the local host name are resolved and the configured interface
        		// number indexes into them. An index of 1 takes the second address, and an index
        		// one past the end throws ArrayIndexOutOfBoundsException.
        		InetAddress[] addresses = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
            int interfacePos = setupIni.getIntValue("NETWORK", "Interface to external network");
        		InetAddress localAddress = addresses[interfacePos];
            
        		this.localHostIP = localAddress.getHostAddress();

            logger.warn("Local Host IP for SNMP " + this.localHostIP);
            
            // trim any surrounding whitespace
            this.remoteHostName = setupIni.getValue("NETWORK", "SNMP remote host").trim();
        }
    } // end of setRemoteHost()

    public boolean isSNMPEnabled()
    {
        return snmpEnabled;
    }

    public String getLocalHostIP()
    {
        return localHostIP;
    }

    public String getRemoteHostName()
    {
        return remoteHostName;
    }

    public String toString() {
        ToStringBuilder builder = new ToStringBuilder(this);
        builder.append("enabled", this.snmpEnabled);
        builder.append("localhostIP", this.localHostIP);
        builder.append("remoteHostName", this.remoteHostName);
        return builder.toString();
    } // end of toString()
}
