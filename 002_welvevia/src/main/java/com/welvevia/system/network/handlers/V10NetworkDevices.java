package com.welvevia.system.network.handlers;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.UpgradeIniFile;

public class V10NetworkDevices implements UpgradeIniFile {
    
    @Override
    public IniFile upgrade(IniFile inifile) throws IniFileException {
        String noIP = "0.0.0.0";
        
        // With a count of 3 the headings visited are DEVICE 0, DEVICE 1 and DEVICE 2; a count of 0
        // changes only the version.
        int numDevices = inifile.getIntValue("DEVICE", "count");
        
        for(int deviceIndex = 0; deviceIndex < numDevices; deviceIndex++) {
            String heading = "DEVICE " + deviceIndex;
            String ip = inifile.getValue(heading, "ip");
            inifile.removeItem(heading, "ip");
           
            inifile.setValue(heading, "ip port1", ip);
            inifile.setValue(heading, "ip port2", noIP);
        }
        
        inifile.setValue("DEVICE", "version", "1.1");
        
        return inifile;
    }
}
