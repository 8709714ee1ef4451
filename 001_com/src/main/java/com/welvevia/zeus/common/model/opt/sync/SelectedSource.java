/*
 * Models one of the sync priority slots: its ordinal text, the source patched to it, and the rate
 * and current/locked flags the desk last reported. The constants give codes for the non-port
 * sources, and Rate pairs display text with the index carried in outgoing rate requests.
 */
package com.welvevia.zeus.common.model.opt.sync;

public class SelectedSource {

    /**
     * Source codes for the non-port inputs, matched against the source field of sync messages.
     * SYNC_NOSRC means the desk reports no source for the slot.
     */
    public static final int SYNC_NTSC = 1000;
    public static final int SYNC_PAL = 1001;
    public static final int SYNC_TTLWC = 1002;
    public static final int SYNC_INT = 1003;
    public static final int SYNC_NOSRC = 2000;

    public static final Rate INTERNAL_RATE = new Rate("48");
    public static final Rate AES_RATE = new Rate("48 +/- 100 Hz");
    public static final Rate EMPTY_RATE = new Rate("");
    /**
     * These two NTSC rates sit at positions 0 and 1 of SyncModel's NTSC rate list, so their ids
     * equal the rate index used on the wire.
     */
    public static final Rate NTSC_RATE1 = new Rate("48", 0);
    public static final Rate NTSC_RATE2 = new Rate("47.952", 1);

    /**
     * UNUSED marks source and status until the first accepted update, which switches status to
     * NORMAL.
     */
    private final int UNUSED = -1;
    private final int NORMAL = 0;

    private boolean current = true;
    private String order = "";
    private String label = "";
    private String rsi = "";
    private Rate rate = EMPTY_RATE;
    private int source = UNUSED;
    private boolean locked = false;
    private int status = UNUSED;

    /**
     * The index is zero-based and becomes ordinal text. Index 0 gives "1st", 2 gives "3rd" and 4
     * gives "5th".
     */
    public SelectedSource(int index) {
        order += (index + 1);
        if (index == 0)
            order += "st";
        else if (index == 1)
            order += "nd";
        else if (index == 2)
            order += "rd";
        else
            order += "th";
    }

    /**
     * A report of SYNC_NOSRC changes nothing, so the slot keeps its previous source, rate and
     * flags.
     */
    public void update(String label, String rsi, int source, Rate rate, boolean current, boolean locked) {
        if (source != SYNC_NOSRC) {
            this.current = current;
            this.locked = locked;
            this.label = label;
            this.rsi = rsi;
            this.source = source;
            this.rate = rate;
            this.status = NORMAL;
        }
    }

    public boolean isCurrent() {
        return current;
    }

    public String getOrder() {
        return order;
    }

    public String getLabel() {
        return label;
    }

    public String getRSI() {
        return rsi;
    }

    public Rate getRate() {
        return rate;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public void setCurrent(boolean value) {
        current = value;
    }

    /**
     * Display text paired with a rate index. The id stays 0 unless it is given, so only the 47.952
     * rate carries a non-zero index.
     */
    public static class Rate {
        private String name;
        private int id = 0;

        public Rate(String name) {
            this.name = name;
        }

        public Rate(String name, int id) {
            this(name);
            this.id = id;
        }

        public String toString() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
