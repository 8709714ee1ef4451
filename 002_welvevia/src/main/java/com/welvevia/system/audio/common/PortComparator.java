/*
 * Orders ports by ascending numeric ID. Both arguments are cast to RemotePort, so any other object
 * makes compare throw ClassCastException.
 */
package com.welvevia.system.audio.common;

import java.util.Comparator;

public class PortComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
        int res = 0;
        RemotePort p1 = (RemotePort)o1;
        RemotePort p2 = (RemotePort)o2;
        int id1 = p1.getID();
        int id2 = p2.getID();

        if (id1 == id2)
        {
            res = 0;
        }
        else if (id1 < id2)
        {
            res = -1;
        }
        else if (id1 > id2)
        {
            res = 1;
        } // end of else

        return res;
    }
}
