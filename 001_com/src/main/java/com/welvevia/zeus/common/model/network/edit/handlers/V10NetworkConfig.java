/*
 * Upgrades a network INI file to version 2.0. Each input port gets a zero Mic Buss value and a
 * zero nipLut checksum is added. Each node's single ip item becomes an ip port1 item holding the
 * old address, plus an ip port2 item of 0.0.0.0.
 */
package com.welvevia.zeus.common.model.network.edit.handlers;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.UpgradeIniFile;

public class V10NetworkConfig implements UpgradeIniFile {
    public IniFile upgrade(IniFile inifile) throws IniFileException {
        // give each input a mic bus 
        int numInputPorts = inifile.getIntValue("misc", "input port count");
        for (int portIndex=0;portIndex<numInputPorts;portIndex++) {
            inifile.setValue("Input Port "+portIndex, "Mic Buss", 0);
        }

        // add the nip checksum
        inifile.setValue("Checksum", "nipLut checksum", 0);

        // update the node configs with the new 2 ip addresses
        String noIP = "0.0.0.0";
        int numNodes = inifile.getIntValue("nodes", "nodes");
        for(int nodeIndex=0;nodeIndex<numNodes;nodeIndex++) {
            String heading = "node "+nodeIndex;
            // The old address must be read before removeItem deletes it; it is copied unchanged
            // into ip port1.
            String ip = inifile.getValue(heading, "ip");
            inifile.removeItem(heading, "ip");
            inifile.setValue(heading, "ip port1", ip);
            inifile.setValue(heading, "ip port2", noIP);
        }
        inifile.setValue("misc", "version", "2.0");
        return inifile;
    }
}
