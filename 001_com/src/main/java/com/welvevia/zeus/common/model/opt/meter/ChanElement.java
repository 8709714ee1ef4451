/*
 * Fixed set of channel elements, each a display name plus an integer id from 0 to 12. A static
 * id-to-element map lets getChanElement turn a stored number back into its constant. The first six
 * names come from the Res resource bundle; the rest are fixed English strings. Elements sort by
 * id.
 */
package com.welvevia.zeus.common.model.opt.meter;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class ChanElement  implements Comparable  {
    private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");

    /**
     * Must stay declared above the constants: static fields initialise in order, and each
     * constructor call puts into this map.
     */
    private static Map allChannels = new HashMap();

    public static final ChanElement LEFT = new ChanElement(res.getString("Left"), new Integer("0"));
    public static final ChanElement RIGHT = new ChanElement(res.getString("Right"), new Integer("1"));
    public static final ChanElement CENTRE = new ChanElement(res.getString("Centre"), new Integer("2"));
    public static final ChanElement LFE = new ChanElement(res.getString("LFE"), new Integer("3"));
    public static final ChanElement LS = new ChanElement(res.getString("Left_Surround"), new Integer("4"));
    public static final ChanElement RS = new ChanElement(res.getString("Right_Surround"), new Integer("5"));
    public static final ChanElement SPARE = new ChanElement("S", new Integer("6"));
    public static final ChanElement LEFT_ST = new ChanElement("Stereo Left", new Integer("7"));
    public static final ChanElement RIGHT_ST = new ChanElement("Stereo Right", new Integer("8"));
    public static final ChanElement MONO = new ChanElement("Mono", new Integer("9"));
    public static final ChanElement MONO_ALT = new ChanElement("Mono Alt", new Integer("10"));
    public static final ChanElement MS_MONO = new ChanElement("M/S Mono", new Integer("11"));
    public static final ChanElement MS_STEREO = new ChanElement("M/S Stereo", new Integer("12"));

    private String name;
    private Integer id;

    private ChanElement(String name, Integer id) {
        this.name = name;
        this.id = id;

        // A second element with the same id would replace the first in the map.
        allChannels.put(id, this);
    }

    public static ChanElement getChanElement(int id) {
        // Returns null for an id with no constant, for example 13.
        return ((ChanElement) allChannels.get(new Integer(id)));
    }

    public Integer getID() {
        return id;
    }

    public String toString() {
        return name;
    }

    /**
     * A non-ChanElement argument gives -1. Otherwise ids are compared, so LEFT (0) against LFE (3)
     * gives a negative result.
     */
    public int compareTo(Object o) {
        if( !(o instanceof  ChanElement)){
            return -1;
        }

        return id.compareTo(((ChanElement)o).id);
    }
}
