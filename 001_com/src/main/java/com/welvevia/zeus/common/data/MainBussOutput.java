/*
 * Output buss for one main, on either its line side or its desk side, that maps leg indices to
 * core ids and back. The name is the main label for id / 2, plus the "Line" or "Desk" resource
 * text. Twelve leg slots start patched to NO_PORT. The set of valid leg ids depends on the buss
 * width and is rebuilt when updateMainsWidth reads the width from BussesModel.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MainBussOutput extends BussOutput {
    private static final int EXTRA_LEGS = 6;

    public static final int ACTUAL_NUMBER_OF_LEGS = 10;
    private static final int NUMBER_OF_LEGS = 12;
    private static final int S_LEG = 6;

    public static final int MONO_LEG = 10;

    private boolean isMainLine;

    /**
     * Sorted Integer leg indices valid for the current width; getLegIds hands out this set itself,
     * and createLegIds clears and refills it.
     */
    private Set legIds = new TreeSet();

    public MainBussOutput(int id, boolean isMainLine) {
        super(id);

        // The id is halved, so ids 4 and 5 both take the label of main number 2.
        name = LabelFactory.getMainLabel(id / 2);

        this.isMainLine = isMainLine;

        if (isMainLine) {
            name += " " + res.getString("Line");
        } else {
            name += " " + res.getString("Desk");
        }
        createLegIds();
    }

    public boolean isMonoLeg(int leg) {
        return ((leg == 7) || (leg == 11) || (leg == 11)) ? true : false;
    }

    public String getPatchName(int leg) {
        return getName() + " " + getLegLabel(leg);
    }

    /**
     * The base is 281 plus ten times the number, or the number plus one on the line side; legs
     * above S_LEG move up one. For desk output 2 the base is 301, so patch 304 gives leg 3 and
     * patch 309 gives 8, which becomes 9.
     */
    public int getLegFromCoreId(int patchNum) {
        int leg;
        if (isMainLine) {
            leg = patchNum - (getNumber() + 1) * 10 - 281;
        } else {
            leg = patchNum - getNumber() * 10 - 281;
        }

        if (leg > S_LEG) {
            leg++;
        }

        return leg;
    }

    /**
     * Initialises all the legs of the BussOutput. Puts NO_PORT
     * as the default patch for each leg.
     */
    protected void initLegs() {
        for (int index = 0; index < NUMBER_OF_LEGS; index++) {
            // Each leg holds a list of patches rather than a single key.
            List legsForLegs = new LinkedList();
            legsForLegs.add(MiscValues.NO_PORT);
            legs.put(new Integer(index), legsForLegs);
        }
    }

    /**
     * Cleared first so a width change drops stale ids. It adds 0 up to the width's leg count, plus
     * EXTRA_LEGS (6) more for STEREO_SURR or SURROUND, and STEREO also gets ids 10 and 11.
     */
    private void createLegIds() {
        legIds.clear();
        BussWidth mainWidth = getWidth();
        int numLegs = mainWidth.getNumLegs();

        if ((mainWidth == BussWidth.STEREO_SURR) || (mainWidth == BussWidth.SURROUND)) {
            numLegs += EXTRA_LEGS;
        }

        for (int index = 0; index < numLegs; index++) {
            legIds.add(new Integer(index));
        }

        if (mainWidth == BussWidth.STEREO) {
            legIds.add(new Integer(11));
            legIds.add(new Integer(10));
        }
    }

    public Set getLegIds() {
        return legIds;
    }

    public void updateMainsWidth() {
        // The main is looked up with the same number / 2 halving used for the name.
        MainData mainWidth = BussesModel.getBussesModel().getMain(getNumber() / 2);
        setWidth(mainWidth.getBussWidth());
        createLegIds();
    }

    public int getCoreId(int leg) {
        return getCoreId(leg, getWidth());
    }

    /**
     * For desk output 2 the base is 301: leg 3 gives 304 and leg 8 gives 308 - 1 = 307. With
     * STEREO width any leg above 1 starts from base + 10, so leg 10 gives 311 - 1 = 310.
     */
    public int getCoreId(int leg, BussWidth width) {
        int mainID;
        if (isMainLine) {
            mainID = (10 * (getNumber() + 1)) + 281;
        } else {
            mainID = (10 * getNumber()) + 281; // desk
        }

        int coreId = mainID + leg;
        if ((width == BussWidth.STEREO) && (leg > 1)) {
            coreId = mainID + 10;
        }

        if (leg > 6) {
            coreId--;
        }

        return coreId;
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("line", isMainLine)
                .append("abstractBuss", super.toString())
                .append("legs", legs)
                .toString();
    }


}
