/*
 * Holds the shared AWACS constants: the four message sources as Integer objects, and the numeric
 * message identifiers that arrive from the hardware. The identifiers from 0 to 25 form one
 * contiguous block, and two more sit apart at 100 and 101.
 */
package com.welvevia.zeus.common.model.awacs;

public class AwacsData {

    // AWACS sources
    public static final Integer CONTROL_SURFACE = new Integer("0");
    public static final Integer DSP_RACK = new Integer("1");
    public static final Integer DIG_IO_RACK = new Integer("2");
    public static final Integer PC_FRONT_END = new Integer("3");

    // message identifiers
    public final static int NO_ERROR = 0;
    /**
     * These values match the case labels in AwacsMessageMaker.getMessage, which picks the message
     * subclass for each one; NO_ERROR (0) produces no message there.
     */
    public final static int SYNC_ERROR = 1;
    public final static int PSU_ERROR = 2;
    public final static int CORE_FAIL = 3;
    public final static int IO_CONTROL_SWAP = 4;
    public final static int DSP_CONTROL_SWAP = 5;
    public final static int BULK_FAIL = 6;
    public final static int ANALOGUE_FAIL = 7;
    public final static int DSP_DSP_CARD_FAIL = 8;
    public final static int IO_DSP_CARD_FAIL = 9;
    public final static int DSP_LINK_DISCONNECT = 10;
    public final static int DSP_DSP_CARD_SWAP = 11;
    public final static int IO_DSP_CARD_SWAP = 12;
    public final static int ISOLATE_WARNING = 13;
    public final static int PROCESSOR_START = 14;
    public final static int FRONT_END_START = 15;
    public final static int SYNC_RESET_WARNING = 16;
    public final static int PARALLEL_WARNING = 17;
    public final static int TIME_CHECK_MESSAGE = 18;
    public final static int PANEL_ERROR_MESSAGE = 19;
    public final static int AWACS_RESET_MESSAGE = 20;
    public final static int DSP_CARD_POSITION = 21;
    public final static int PARTIAL_MEMORY_WARNING = 22;
    public final static int NETWORKING = 23;
    public final static int HYDRA_TO_HYDRA = 24;
    public final static int DSP_CONFIG = 25;
    /**
     * NO_HEARTBEAT and PC_NETWORK have no dedicated subclass; AwacsMessageMaker builds both as
     * GenericAwacs messages with fixed description text.
     */
    public final static int NO_HEARTBEAT = 100;

    public final static int PC_NETWORK = 101;


    /**
     * The private constructor stops other classes from creating instances, so the class is used
     * only through its static constants.
     */
    private AwacsData() {
    }
}
