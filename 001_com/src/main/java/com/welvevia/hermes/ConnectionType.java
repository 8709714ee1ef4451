/*
 * Fixed set of connection kinds: the private constructor allows only PRIMARY and SECONDARY, and
 * each loads its standby icon through ImageMgr when the class initialises. toString gives the
 * short name, "P" or "S", and getLongName gives the full one.
 */
package com.welvevia.hermes;

import com.welvevia.util.images.ImageMgr;

import javax.swing.ImageIcon;

public class ConnectionType
{
    private ImageIcon standbyIcon;
    private String shortName;
    private String longName;

    public final static ConnectionType PRIMARY = new ConnectionType("OnRedLed","P","Primary");
    public final static ConnectionType SECONDARY = new ConnectionType("OnOrangeLed","S","Secondary");

    private ConnectionType(String standby, String shortName, String longName)
    {
        standbyIcon = ImageMgr.getImageIcon(standby);
        this.shortName = shortName;
        this.longName = longName;
    }

    public String toString()
    {
        return shortName;
    }

    public String getLongName()
    {
        return longName;
    }

    public ImageIcon getStandbyIcon()
    {
        return standbyIcon;
    }
}
