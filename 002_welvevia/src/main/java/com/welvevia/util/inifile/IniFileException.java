/*
 * Base checked exception for this package; heading and item failures extend it.
 */
package com.welvevia.util.inifile;

public class IniFileException extends Exception
{
    public IniFileException(String reason)
    {
        super(reason);
    }
}
