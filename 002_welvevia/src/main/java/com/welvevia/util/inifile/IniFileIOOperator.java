/*
 * Describes the load(IniFile) and save() methods that IniFileHandler finds by name and calls
 * through reflection on IOOperator classes.
 */
package com.welvevia.util.inifile;

import java.io.IOException;

public interface IniFileIOOperator
{

    public void load(IniFile inifile)
        throws IniFileException, IniFileItemException, IniFileHeadingException;
    
    public IniFile save()
        throws IniFileException, IniFileItemException, IniFileHeadingException, IOException;

}
