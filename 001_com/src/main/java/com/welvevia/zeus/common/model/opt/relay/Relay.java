/*
 * Models one output relay addressed by card and relay number, with its action code, type, driving
 * trigger or function ID, source port and locked, fixed and moving flags. Identity rests only on
 * the card and relay pair, which equals, compareTo and hashCode all use, so relays sort by card
 * then relay.
 */
package com.welvevia.zeus.common.model.opt.relay;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.MiscValues;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Relay implements Comparable {
    /**
     * Action codes for setAction, 0 to 15: off, latch, flash, occult, then pulse on, off and both,
     * each in 50, 100, 150 and 200 variants.
     */
    public static final int OFF = 0;
    public static final int LATCH = 1;
    public static final int FLASH = 2;
    public static final int OCCULT = 3;
    public static final int PULSE_ON_50 = 4;
    public static final int PULSE_ON_100 = 5;
    public static final int PULSE_ON_150 = 6;
    public static final int PULSE_ON_200 = 7;
    public static final int PULSE_OFF_50 = 8;
    public static final int PULSE_OFF_100 = 9;
    public static final int PULSE_OFF_150 = 10;
    public static final int PULSE_OFF_200 = 11;
    public static final int PULSE_BOTH_50 = 12;
    public static final int PULSE_BOTH_100 = 13;
    public static final int PULSE_BOTH_150 = 14;
    public static final int PULSE_BOTH_200 = 15;

    public static final String RELAY = "Relay";
    public static final String OPTO = "Opto";
    public static final String DARLINGTON = "Darlington";
    public static final String INTERNAL = "Internal";

    private int card;
    private int relay;
    private int action;
    private boolean locked;
    private boolean fixed;
    private boolean moving;
    private String type;

    private int funcID;
    /**
     * Starts as MiscValues.NO_PORT rather than null, so an unset source is that shared value.
     */
    private PortKey source = MiscValues.NO_PORT;
    private RelaysTrigger trigger;

    /**
     * A new relay has no trigger and is neither locked nor fixed; moving, action and funcID keep
     * their zero defaults and type stays null.
     */
    public Relay(int card, int relay) {
        this.card = card;
        this.relay = relay;
        trigger = null;
        locked = false;
        fixed = false;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public int getCard() {
        return card;
    }

    public int getRelay() {
        return relay;
    }

    public void setFuncID(int funcId) {
        this.funcID = funcId;
    }

    public int getFuncID() {
        return funcID;
    }

    /**
     * Any nonzero value locks, so 1 and -1 both give true; only 0 unlocks.
     */
    public void setLocked(int lockedValue) {
        locked = (lockedValue != 0);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setSource(PortKey source) {
        this.source = source;
    }

    public PortKey getSource() {
        return source;
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setTrigger(RelaysTrigger trigger) {
        this.trigger = trigger;
    }

    public RelaysTrigger getTrigger() {
        return trigger;
    }

    public void removeTrigger(){
        trigger = null;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Reports only card, relay, trigger, locked and fixed; action, type, source, funcID and moving
     * are left out.
     */
    public String toString() {
        return new ToStringBuilder(this)
                .append("card", card)
                .append("relay", relay)
                .append("trigger", trigger)
                .append("locked", locked)
                .append("fixed", fixed).toString();
    }

    public boolean equals(Object o) throws ClassCastException {
        return compareTo(o) == 0;
    }

    /**
     * Orders by card, then relay; e.g. card 1 relay 9 sorts before card 2 relay 0 since the cards
     * differ. The argument must be a Relay.
     */
    public int compareTo(Object o) throws ClassCastException {
        Relay relay = (Relay)o;

        int result = new Integer(getCard()).compareTo(new Integer(relay.getCard()));
        if (result == 0) {
            result = new Integer(getRelay()).compareTo(new Integer(relay.getRelay()));
        }
        return result;
    }

    /**
     * Mixes card and relay with the 17/37 scheme, matching equals; e.g. card 2, relay 5 gives
     * (17*37+2)*37+5 = 631*37+5 = 23352.
     */
    public int hashCode() {
        int result = 17;

        result = 37 * result + getCard();
        result = 37 * result + getRelay();

        return result;
    }
}
