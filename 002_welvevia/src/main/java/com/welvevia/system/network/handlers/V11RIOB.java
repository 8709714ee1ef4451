/*
 * Sets the DEVICE Box Type to Custom and the version to 1.2 on the given IniFile and returns that
 * same object, making no other changes.
 */
package com.welvevia.system.network.handlers;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;
import com.welvevia.util.inifile.UpgradeIniFile;

public class V11RIOB implements UpgradeIniFile {

    @Override
    public IniFile upgrade(IniFile inifile) throws IniFileException, IniFileItemException, IniFileHeadingException {        
        inifile.setValue("DEVICE", "Box Type", "Custom");
        inifile.setValue("DEVICE", "version", "1.2");        
        
        return inifile;
    }

}
