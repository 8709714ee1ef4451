package com.welvevia.zeus.common.model.opt.txreh;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A tx/reh option row; identity, ordering and equality all rest on the id alone, so a list of
 * these can be binary-searched by id.
 */
public class OptTxRehFunction implements Comparable {
    public static final int TX_BIT = 1;
    public static final int REH_BIT = 2;
    public static final int NEITHER_BIT = 4;
    private int id;
    private String label;
    private boolean tx;
    private boolean reh;
    private boolean neither;
    private boolean txLocked;
    private boolean rehLocked;
    private boolean neitherLocked;

    /**
     * Construct a new tx/reh function with the specified id, label and
     * initial tx, reh and neither states. All lock states start unlocked.
     *
     * @param id      - the id.
     * @param label   - name of the function.
     * @param tx      - initial tx state.
     * @param reh     - initial reh state.
     * @param neither - initial neither state.
     */
    public OptTxRehFunction(int id, String label, boolean tx, boolean reh, boolean neither) {
        this.id = id;
        this.label = label;
        this.tx = tx;
        this.reh = reh;
        this.neither = neither;

        txLocked = false;
        rehLocked = false;
        neitherLocked = false;
    }


    /**
     * Starts with tx, reh and neither all false.
     */
    public OptTxRehFunction(int id, String label) {
        this(id, label, false, false, false);
    }

    public int getID() {
        return id;
    }

    public void setLabel(String l) {
        label = l;
    }

    public String getLabel() {
        return label;
    }

    public void setTx(boolean tx) {
        this.tx = tx;
    }

    public void setReh(boolean value) {
        reh = value;
    }

    public void setNeither(boolean value) {
        neither = value;
    }

    public void setTxLocked(boolean value) {
        txLocked = value;
    }


    public void setRehLocked(boolean b) {
        this.rehLocked = b;
    }


    public void setNeitherLocked(boolean b) {
        this.neitherLocked = b;
    }


    public boolean isTx() {
        return tx;
    }

    public boolean isReh() {
        return reh;
    }

    public boolean isNeither() {
        return neither;
    }

    public boolean txLocked() {
        return txLocked;
    }


    public boolean rehLocked() {
        return rehLocked;
    }


    public boolean neitherLocked() {
        return neitherLocked;
    }

    /**
     * Decodes a status bitmask, e.g. 5 sets tx and neither and clears reh; bits above 4 are
     * ignored and lock flags are untouched.
     */
    public void setStatus(int status) {
        setTx((status & TX_BIT) == TX_BIT);
        setReh((status & REH_BIT) == REH_BIT);
        setNeither((status & NEITHER_BIT) == NEITHER_BIT);
    }

    /**
     * Equal only by id, and throws ClassCastException for a non-function argument; hashCode is
     * overridden to match.
     */
    public boolean equals(Object o) throws ClassCastException {
        if (o == null) {
            return false;
        }
        OptTxRehFunction f = (OptTxRehFunction) o;
        return getID() == f.getID();
    }

    public int hashCode() {
        return id;
    }

    public String toString() {
        return new ToStringBuilder(this).append("id", id)
                .append("label", label).append("tx", tx).append("reh", reh)
                .append("neither", neither).toString();
    }

    /**
     * Orders by ascending id, which is the order the model's binarySearch relies on.
     */
    public int compareTo(Object o) throws ClassCastException {
        OptTxRehFunction f = (OptTxRehFunction) o;

        Integer thisID = new Integer(getID());
        Integer fID = new Integer(f.getID());

        return thisID.compareTo(fID);
    }

}
