/*
 * Moves a network INI file to version 3.0 by changing only the misc version item; no other section
 * is touched.
 */
package com.welvevia.zeus.common.model.network.edit.handlers;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.UpgradeIniFile;

public class V20NetworkConfig implements UpgradeIniFile {

    public IniFile upgrade(IniFile inifile) throws IniFileException {
        inifile.setValue("misc", "version", "3.0");
        return inifile;
    }
}
