/*
 * Signals a missing heading and keeps its name, so callers can tell which heading failed.
 */
package com.welvevia.util.inifile;

public class IniFileHeadingException extends IniFileException
{
    private String heading;

    public IniFileHeadingException(String reason, String heading)
    {
        super(reason);

        this.heading = heading;
    }

    public String getHeading()
    {
        return heading;
    }
}
