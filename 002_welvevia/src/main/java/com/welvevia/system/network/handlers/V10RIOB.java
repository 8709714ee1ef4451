package com.welvevia.system.network.handlers;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;
import com.welvevia.util.inifile.UpgradeIniFile;

public class V10RIOB implements UpgradeIniFile {

    @Override
    public IniFile upgrade(IniFile inifile) throws IniFileException, IniFileItemException, IniFileHeadingException
    {      
        // The value is read before the item is removed, so the old address is kept and written to
        // ip port1.
        String ip =  inifile.getValue("DEVICE", "ip");
        inifile.removeItem("DEVICE", "ip");
        
        inifile.setValue("DEVICE", "ip port1", ip);
        inifile.setValue("DEVICE", "ip port2", "0.0.0.0");
        
        inifile.setValue("DEVICE", "version", "1.1");        
                
        return inifile;
        
    }

}
