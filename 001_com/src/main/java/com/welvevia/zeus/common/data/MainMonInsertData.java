/*
 * Models one leg of a main's monitor insert (legs 0 to 6, named by the MAIN_MON_INSERT constants).
 * It holds the port patched into the insert, that port's label, isolation and width. Its legs and
 * portLabels maps use only key leg % 2, so even legs sit in slot 0 and odd legs in slot 1. addLeg
 * copies the other slot from the partner object, so one object can carry both sides. Core ids are
 * 1061 + id × 7 + leg, and equality and hashing use id, leg and the patched port.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MainMonInsertData extends BussOutput {
    public static final int MAIN_MON_INSERTL = 0;
    public static final int MAIN_MON_INSERTR = 1;
    public static final int MAIN_MON_INSERTC = 2;
    public static final int MAIN_MON_INSERTLFE = 3;
    public static final int MAIN_MON_INSERTLS = 4;
    public static final int MAIN_MON_INSERTRS = 5;
    public static final int MAIN_MON_INSERTS = 6;
    public static final int ACTUAL_NUMBER_OF_LEGS = 7;
    private int id;
    private String legName;
    private int leg;
    private PortKey inputPatch = MiscValues.NO_PORT;
    private boolean isolated;
    private BussWidth bussWidth = BussWidth.SURROUND;
    private String portName = "";

    /**
     * leg must be set before initLegs, because initLegs keys the map on leg % 2.
     */
    public MainMonInsertData(int id, int leg) {
        super(id);
        this.id = id;
        this.leg = leg;
        initLegs();
        legName = getLegLabel(leg);
    }

    /**
     * An even leg takes the partner's slot 1 lists. An odd leg takes the partner's slot 0 lists
     * and puts a single "" label into its own slot 1. A missing slot on the partner is stored as
     * null.
     */
    public void addLeg(MainMonInsertData data) {
        if ((leg % 2) == 0) { // even leg: take the paired data's leg 1
            legs.put(new Integer(1), data.getLegsOnLegs(1));
            portLabels.put(new Integer(1), data.getPortLabelsForLeg(1));
        } else {
            legs.put(new Integer(0), data.getLegsOnLegs(0));
            portLabels.put(new Integer(0), data.getPortLabelsForLeg(0));

            List labels = new ArrayList();
            labels.add(""); // empty label for leg 1
            portLabels.put(new Integer(1), labels);
        }
    }

    private List getLegsOnLegs(int leg) {
        return (List) legs.get(new Integer(leg));
    }

    private List getPortLabelsForLeg(int leg) {
        return (List) portLabels.get(new Integer(leg));
    }

    public int getID() {
        return id;
    }

    public PortKey getPortKey() {
        return inputPatch;
    }

    public String getLegName() {
        return legName;
    }

    public int getLeg() {
        return leg;
    }

    public String getMainName() {
        return LabelFactory.getMainLabel(id);
    }

    public void setIsolated(boolean val) {
        isolated = val;
    }

    public boolean isIsolated() {
        return isolated;
    }

    public void setBussWidth(BussWidth width) {
        this.bussWidth = width;
    }

    public BussWidth getBussWidth() {
        return bussWidth;
    }

    public void update(PortKey newSourceNum) {
        inputPatch = newSourceNum;
    }

    public String getPortLabel() {
        return portName;
    }

    public void updatePortLabels(PortKey otherSide) {
        // The test is by identity, so only the shared NO_PORT instance counts as unpatched and
        // then clears the label.
        if (inputPatch == MiscValues.NO_PORT) {
            portName = "";
        } else {
            // Even legs are labelled as the left side. Odd legs are labelled as the right side
            // against otherSide, so a matching stereo pair shows just "R" or "L".
            if ((leg % 2) == 0) {
                portName = LabelFactory.getInputShortLeftHandLabel(inputPatch);
            } else {
                portName = LabelFactory.getInputShortRightHandLabel(inputPatch, otherSide);
            }
        }
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("id", id)
                .append("leg", legName)
                .append("port", inputPatch)
                .append("isolated", isolated)
                .append("output Connections", (List) legs.get(new Integer(leg % 2)))
                .append("portLabels", portLabels.get(new Integer(leg % 2)))
                .toString();
    }

    /**
     * Clears the legs and puts NO_PORT as the default patch for this
     * insert's leg (stored under leg % 2).
     */
    protected void initLegs() {
        legs.clear();
        List legsOnLegs = new LinkedList();

        legsOnLegs.add(MiscValues.NO_PORT);
        legs.put(new Integer(leg % 2), legsOnLegs);
    }

    /**
     * The parameter is ignored and this object's own leg is used: id 2 with leg 3 gives 1061 + 14
     * + 3 = 1078, and getLegFromCoreId(1078) gives back 3.
     */
    public int getCoreId(int leg) {
        return 1061 + (id * ACTUAL_NUMBER_OF_LEGS) + this.leg;
    }

    public int getLegFromCoreId(int patchNum) {
        int leg = patchNum - 1061 - (id * ACTUAL_NUMBER_OF_LEGS);
        return leg;
    }

    public String getPatchName(int leg) {
        return getMainName() + " " + getLegName() + " ins";
    }

    /**
     * Combines the same id, leg and port that equals compares, so equal objects hash alike.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + id;
        result = 37 * result + leg;
        result = 37 * result + inputPatch.hashCode();
        return result;
    }

    /**
     * The superclass equality must hold first; then id, leg and patched port must all match.
     */
    public boolean equals(Object o) {
        if (!super.equals(o)) {
            return false;
        }

        if (!(o instanceof MainMonInsertData)) {
            return false;
        }

        MainMonInsertData mainMon = (MainMonInsertData) o;
        return ((mainMon.getID() == id) && (mainMon.getLeg() == leg) && inputPatch.equals(mainMon.getPortKey()));
    }

}
