/*
 * Holds one external cue director slot: its fixed id and the PortKey on each of its two legs, with
 * both legs starting at MiscValues.NO_PORT. The leg setters report whether the value changed, and
 * CueDirModel uses that to decide whether to fire an event. The moving flags are only stored and
 * read back; nothing else here uses them.
 */
package com.welvevia.zeus.common.model.opt.cuedir;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.MiscValues;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ExternalIOMap implements Comparable {
    /**
     * Leg numbers accepted by getPortKey; any value other than LEFT_LEG selects the right leg.
     */
    public static final int LEFT_LEG = 0;
    public static final int RIGHT_LEG = 1;
    private int extPortID;
    private PortKey leftPortID;
    private PortKey rightPortID;

    private boolean isRightMoving = false;
    private boolean isLeftMoving = false;

    public ExternalIOMap(int extPortID) {
        this.extPortID = extPortID;
        leftPortID = MiscValues.NO_PORT;
        rightPortID = MiscValues.NO_PORT;
    }

    public int getExtPortID() {
        return extPortID;
    }

    public PortKey getPortKey(int leg) {
        final PortKey portKey;
        if (leg == LEFT_LEG) {
            portKey = leftPortID;
        } else {
            portKey = rightPortID;
        }
        return portKey;
    }

    public boolean setLeftPortID(PortKey port) {
        boolean change = false;
        // Compared with equals, so a key equal to the current one leaves the field as it is and
        // returns false.
        if (!leftPortID.equals(port)) {
            leftPortID = port;
            change = true;
        }
        return change;
    }

    public boolean setRightPortID(PortKey port) {
        boolean change = false;
        if (!rightPortID.equals(port)) {
            rightPortID = port;
            change = true;
        }
        return change;
    }


    public void setIsRightMoving(boolean moving) {
        isRightMoving = moving;
    }

    public boolean isRightMoving() {
        return isRightMoving;
    }

    public void setIsLeftMoving(boolean moving) {
        isLeftMoving = moving;
    }

    public boolean isLeftMoving() {
        return isLeftMoving;
    }

    /**
     * Orders slots by external id, for example slot 3 before slot 10; throws ClassCastException
     * for any argument that is not an ExternalIOMap.
     */
    public int compareTo(Object object) {
        final ExternalIOMap map = (ExternalIOMap)object;
        final Integer mapID = new Integer(map.getExtPortID());
        final Integer thisID = new Integer(getExtPortID());
        return thisID.compareTo(mapID);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("extPort", extPortID)
                .append("leftPortId", leftPortID)
                .append("rightPortId", rightPortID)
                .append("isLeftMoving", isLeftMoving)
                .append("isRightMoving", isRightMoving)
                .toString();
    }

    /**
     * A leg counts as connected when its port id lies from 0 to 1407 inclusive; any other id reads
     * as unconnected.
     */
    public boolean isLeftConnected() {
        return (leftPortID.getId() >= 0 && leftPortID.getId() < 1408);
    }

    public boolean isRightConnected() {

        return rightPortID.getId() >= 0 && rightPortID.getId() < 1408;
    }

}
