/*
 * Builds a registry of monitor source functions once, in a static initializer, keyed by integer id
 * in a shared map that every private constructor adds itself to. init() sizes it from audio-system
 * counts and the desk type. It gives fixed id bands for blank and external, per-width main fader
 * entries, groups, auxes, track pairs, select, PFL, tone and follow modes, plus a 1000-range of
 * width-independent main entries. Callers look a function up by id, or by a 1000-range id plus a
 * buss width. getAllFunctions lists every entry except the per-width ones, ordered by id.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.MiscValues;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Monitor function represents a type within a monitor section.  The source for this input.
 *
 */
public class MonitorFunction implements Comparable {

    /**
     * monitor type
     */
    public static final String CRLS = "CRLS";
    /**
     * monitor type
     */
    public static final String LS_SEL = "LS SEL";
    /**
     * monitor type
     */
    public static final String FOLLOW = "FOLLOW";

    public static final int BLANK = 0;
    public static final int EXTERNAL = 1;
    public static final int MAIN_DESK_FUNC_START = 2;
    /**
     * Each main fader takes three consecutive ids, one per buss width, so the Desk, Line and Main
     * bands start at 2, 14 and 26 and the last ends at 37.
     */
    private static final int MAIN_LINE_FUNC_START = MAIN_DESK_FUNC_START + 12;
    private static final int MAIN_MAIN_FUNC_START = MAIN_LINE_FUNC_START + 12;
    public static final int MAIN_FUNC_END = MAIN_MAIN_FUNC_START + 11;
    public static final int FOLLOW_CRLS = 94;
    public static final int FOLLOW_LS_SEL = 95;
    /**
     * Width-independent main entries start here, with four ids per band: Desk at 1000, Line at
     * 1004 and Main at 1008.
     */
    public static final int OFFSET_MAIN_DESK_START = 1000;
    private static final int OFFSET_MAIN_LINE_START = OFFSET_MAIN_DESK_START + 4;
    private static final int OFFSET_MAIN_MAIN_START = OFFSET_MAIN_LINE_START + 4;
    private static final int GROUP_START = 38;
    private static final int AUX_START = GROUP_START + 8;
    private static final int TRACK_START = 66;
    /**
     * id of the SEL 1 monitor
     */
    public static final int SEL_1_ID = 90;
    /**
     * id of the SEL 2 monitor
     */
    public static final int SEL_2_ID = SEL_1_ID + 1;
    /**
     * These are set only when getSelMonitorType() is not 76; otherwise they stay null and ids 94
     * and 95 are registered instead.
     */
    public static MonitorFunction SEL_1;
    public static MonitorFunction SEL_2;

    /**
     * This map is declared before the static block so that it exists when init() runs, because
     * static initializers run in textual order. A later registration with an existing id replaces
     * the earlier one.
     */
    private static final Map funcList = new HashMap();

    static {
        // do not change the order of these
        init();
    }

    private int id;
    private String longName;
    private String shortName;

    /**
     * Registration is a side effect of construction, which is why init() creates instances without
     * keeping references.
     */
    private MonitorFunction(int id, String longName, String shortName) {
        this.id = id;
        this.longName = longName;
        this.shortName = shortName;
        funcList.put(new Integer(id), this);
    }

    private MonitorFunction(int id, String longName) {
        this(id, longName, longName);
    }

    private static void init() {

        new MonitorFunction(BLANK, "Blank", "");
        new MonitorFunction(EXTERNAL, "External", "");
        String shortDesk;
        String shortLine;
        String shortMain;


        int id = OFFSET_MAIN_DESK_START;
        shortDesk = "DESK";
        shortLine = "LINE";
        shortMain = "MAIN";
        // Sigma desks use shorter prefixes for both the width-independent and the per-width main
        // labels.
        if (DeskType.isSigma()) {
            shortDesk = "DSK";
            shortLine = "LNE";
            shortMain = "MN";
        }
        MonitorFunction.makeMain("Desk", shortDesk, OFFSET_MAIN_DESK_START);
        MonitorFunction.makeMain("Line", shortLine, OFFSET_MAIN_LINE_START);
        MonitorFunction.makeMain("Main", shortMain, OFFSET_MAIN_MAIN_START);

        id = MonitorFunction.MAIN_DESK_FUNC_START;
        // Three entries per fader share one name and are created in width order, so Desk 1 gets
        // ids 2, 3 and 4.
        for (int i = 1; i <= AudioSystem.getAudioSystem().getNumberOfMainFaders(); ++i) {
            String name = makeMainLabel("Desk", i);
            String shortName = makeMainLabel(shortDesk, i);
            new MonitorFunction(id++, name, shortName);
            new MonitorFunction(id++, name, shortName);
            new MonitorFunction(id++, name, shortName);
        }

        // 14 and 26 equal MAIN_LINE_FUNC_START and MAIN_MAIN_FUNC_START.
        id = 14;
        for (int i = 1; i <= AudioSystem.getAudioSystem().getNumberOfMainFaders(); ++i) {
            String name = makeMainLabel("Line", i);
            String shortName = makeMainLabel(shortLine, i);
            new MonitorFunction(id++, name, shortName);
            new MonitorFunction(id++, name, shortName);
            new MonitorFunction(id++, name, shortName);
        }
        id = 26;
        for (int i = 1; i <= AudioSystem.getAudioSystem().getNumberOfMainFaders(); ++i) {
            String name = makeMainLabel("Main", i);
            String shortName = makeMainLabel(shortMain, i);
            new MonitorFunction(id++, name, shortName);
            new MonitorFunction(id++, name, shortName);
            new MonitorFunction(id++, name, shortName);
        }

        id = GROUP_START;
        for (int i = 1; i <= 8; ++i) {
            new MonitorFunction(id++, "Group " + i, "GP " + i);
        }
        doAuxes();

        // these are in pairs..
        int mode = AudioSystem.getAudioSystem().getNumberOfTracks() / 2;

        // Tracks are listed in pairs, so an odd count drops its last track; with 4 tracks, ids 66
        // and 67 become Track 1/2 and Track 3/4.
        int trackNo = 1;
        id = TRACK_START;
        for (int i = 1; i <= mode; ++i) {
            // Java evaluates the two increments left to right, giving 1/2 and then 3/4.
            String trackDesc = trackNo++ + "/" + trackNo++;
            new MonitorFunction(id++, "Track " + trackDesc, "T " + trackDesc);

        }

        // Consoles of the 76 type get the two follow entries below instead of Sel 1 and Sel 2.
        if (AudioSystem.getAudioSystem().getConsoleInfo().getSelMonitorType() != 76) {
            SEL_1 = new MonitorFunction(SEL_1_ID, "Sel 1");
            SEL_2 = new MonitorFunction(SEL_2_ID, "Sel 2");
        }

        new MonitorFunction(92, "PFL");
        new MonitorFunction(93, "Tone");
        if (AudioSystem.getAudioSystem().getConsoleInfo().getSelMonitorType() == 76) {
            new MonitorFunction(FOLLOW_CRLS, "CRLS FOLLOW");
            new MonitorFunction(FOLLOW_LS_SEL, "LS SEL FOLLOW");
        }
    }

    /**
     * Aux pairs get two banks: the first starts at AUX_START, and the second starts at AUX_START
     * plus MiscValues.MAX_AUXES and is numbered after the first. With 4 pairs, Aux 1 to 4 take ids
     * 46 to 49 and Aux 5 starts at 46 + MAX_AUXES.
     */
    private static void doAuxes() {
        int number = AudioSystem.getAudioSystem().getNumberOfAuxPairs();

        int auxId = AUX_START;
        for (int i = 1; i <= number; ++i) {
            new MonitorFunction(auxId++, "Aux " + i, "AUX " + i);
        }
        auxId = AUX_START + MiscValues.MAX_AUXES;
        for (int i = 1; i <= number; ++i) {
            new MonitorFunction(auxId++, "Aux " + (i + number), "AUX " + (i + number));
        }
    }

    /**
     * On Sigma desks, faders after the second are labelled S1, S2 and so on, so fader 3 becomes
     * Desk S1; other desks give Desk 3.
     */
    private static String makeMainLabel(String prefix, int faderNo) {
        String suffix = "";
        if (DeskType.isSigma() && faderNo > 2) {
            suffix = String.valueOf(faderNo - 2);
            suffix = "S" + suffix;
        } else {
            suffix = String.valueOf(faderNo);
        }

        return prefix + " " + suffix;
    }

    /**
     * Creates one entry per main fader from startId upward and returns the next unused id.
     */
    private static int makeMain(String label, String shortLabel, int startId) {
        for (int i = 1; i <= AudioSystem.getAudioSystem().getNumberOfMainFaders(); ++i) {
            new MonitorFunction(startId++,
                    makeMainLabel(label, i), makeMainLabel(shortLabel, i));
        }
        return startId;
    }


    /**
     * Gets a Monitor Function depending on id and type.  If the id is 1000 or
     * greater then this is a special main fader function, so the id is converted
     * to the per-width main function: three ids per main fader, offset by the
     * width of the buss.
     *
     * @param id   the original monitor function id
     * @param type the width of the fader.
     * @return the matching monitor function for that width.
     */
    public static MonitorFunction getMonitorFunction(int id, BussWidth type) {
        MonitorFunction func = getMonitorFunction(BLANK);

        if (id >= OFFSET_MAIN_DESK_START) {
            int divId = id - 1000;
            divId = (divId * 3 + type.getId() + 2);
            func = getMonitorFunction(divId);

        } else {
            func = getMonitorFunction(id);
        }

        return func;
    }

    /**
     * Returns null when nothing is registered for the id, such as Sel 1 on a console of the 76
     * type.
     */
    public static MonitorFunction getMonitorFunction(int id) {
        return (MonitorFunction)funcList.get(new Integer(id));
    }

    /**
     * Skips ids 2 to 37, the per-width main entries, and returns a read-only set sorted by id
     * through compareTo.
     */
    public static Set getAllFunctions() {
        Set funcSet = new TreeSet();
        Iterator iter = funcList.keySet().iterator();
        // bins the list for main..
        while (iter.hasNext()) {
            MonitorFunction func = (MonitorFunction)funcList.get(iter.next());
            if (!(func.getId() >= 2 && func.getId() <= 37)) {
                funcSet.add(func);
            }
        }
        return Collections.unmodifiableSet(funcSet);

    }

    public int getId() {
        return id;
    }

    public String getLongName() {
        return longName;
    }

    public String getShortName() {
        return shortName;
    }

    public String toString() {
        return getLongName();
    }

    public String getInfo() {
        return new ToStringBuilder(this).append("id", id).append("longName", longName).toString();
    }

    /**
     * Orders by ascending id, and this object sorts before any argument that is not a
     * MonitorFunction.
     */
    public int compareTo(Object o) {
        if (!(o instanceof MonitorFunction)) {
            return -1;
        }
        MonitorFunction func = (MonitorFunction)o;
        Integer funcID = new Integer(func.id);
        Integer thisID = new Integer(id);
        return thisID.compareTo(funcID);
    }
}
