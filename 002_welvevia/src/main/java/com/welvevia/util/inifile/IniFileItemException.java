/*
 * Signals a problem with one item and keeps both the heading and item names, so callers can report
 * or recover that exact entry.
 */
package com.welvevia.util.inifile;

public class IniFileItemException extends IniFileException
{
    private String heading;
    private String item;

    public IniFileItemException(String reason, String heading, String item)
    {
        super(reason);

        this.heading = heading;
        this.item    = item;
    }

    public String getHeading()
    {
        return heading;
    }

    public String getItem()
    {
        return item;
    }

}
