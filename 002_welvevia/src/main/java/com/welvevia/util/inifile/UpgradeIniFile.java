/*
 * Matches the upgrade(IniFile) method that IniFileHandler calls, which discards the returned
 * value.
 */
package com.welvevia.util.inifile;

public interface UpgradeIniFile
{
    public IniFile upgrade(IniFile inifile)
        throws IniFileException;
    
}
