/*
 * Pairs a display label with an integer code; the public constants are the signal kinds that cards
 * report. Cards return these shared instances, and since equals is not overridden, comparing two
 * SignalTypes checks identity, not label or code.
 */
package com.welvevia.system.audio.common.cards;

public class SignalType {
    public final static SignalType EMPTY = new SignalType("Empty", 0);
    public final static SignalType MIC_LINE = new SignalType("M/L", 1);
    public final static SignalType LINE = new SignalType("Line", 2);
    public final static SignalType DIGITAL = new SignalType("Digital", 3);

    public final static SignalType MADI = new SignalType("Madi", 6);
    public final static SignalType GBIT = new SignalType("GBit", 7);

    public final static SignalType SDI_PostDecoder = new SignalType("SDI Post", 9);

    private String cardLabel;
    private int cardValue;

    public SignalType(String stringVal, int intVal) {
        this.cardLabel = stringVal;
        this.cardValue = intVal;
    }

    public String toString() {
        return cardLabel;
    }

    public int getIntValue() {
        return cardValue;
    }

    /**
     * Ignores the instance it is called on and returns a new SignalType with newLabel and the code
     * of signal. Both originals are left unchanged, and the result is not equal to any constant.
     */
    public SignalType setCardLabel(String newLabel, SignalType signal) {
        return new SignalType(newLabel, signal.getIntValue());
    }

}
