/*
 * Describes one desk model to the AudioSystemFactory base. It builds a digital I/O rack and a DSP
 * rack at construction. Every other override answers with a fixed slot range, a slot-to-rack
 * mapping, or a count of faders, aux pairs, control-card I/O, meters or tracks. Apart from the two
 * racks nothing is stored, so the answers never change after construction.
 */
package com.welvevia.system.audio.alpha;

import com.welvevia.system.audio.common.AudioSystemFactory;
import com.welvevia.system.audio.common.racks.DSPRack;
import com.welvevia.system.audio.common.racks.DigitalIORack;

public class AlphaAudioSystemFactory extends AudioSystemFactory {

    private AlphaDigitalIORack digitalIORack;

    private AlphaDSPRack dspRack;

    private static final int FIRST_DSP_SLOT = 0;

    private static final int LAST_DSP_SLOT = 5;

    public static final int FIRST_DIG_SLOT = 9;

    private static final int LAST_DIG_SLOT = 19;

    private static final int PRIMARY_PROC_SLOT = 7;

    private static final int SECONDARY_PROC_SLOT = 8;

    /**
     * The racks are created only after super() returns, so a rack getter reached while the base
     * constructor is still running would return null.
     */
    public AlphaAudioSystemFactory() {
        super();
        initialise();
    }

    private void initialise() {
        final int NUM_DSP_RACK_CARDS = 21;

        final int NUM_DIG_RACK_CARDS = 20;
        // Rack number 0 is the one AlphaDigitalIORack.getSystemFirstPortNumber treats specially,
        // giving cards from slot 9 onwards 128 ports each.
        final int DIG_RACK_ID = 0;
        final int DSP_RACK_ID = 100;

        digitalIORack = new AlphaDigitalIORack(DIG_RACK_ID, NUM_DIG_RACK_CARDS);
        dspRack = new AlphaDSPRack(DSP_RACK_ID, NUM_DSP_RACK_CARDS);
    }

    /**
     * Indexed by slot 0 to 19. Slots up to 8, which cover the DSP and processor slots, map to -1,
     * and digital slots 9 to 19 map to slot minus 8, so slot 9 gives 1 and slot 19 gives 11.
     */
    private static final int[] bulkRackMap = {-1, // 0
                                              -1, // 1
                                              -1, // 2
                                              -1, // 3
                                              -1, // 4
                                              -1, // 5
                                              -1, // 6
                                              -1, // 7
                                              -1, // 8
                                              1, // 9
                                              2, // 10
                                              3, // 11
                                              4, // 12
                                              5, // 13
                                              6, // 14
                                              7, // 15
                                              8, // 16
                                              9, // 17
                                              10, // 18
                                              11 // 19
    };

    @Override
    protected DigitalIORack getDigitalIORack() {
        return digitalIORack;
    }

    @Override
    protected DSPRack getDSPRack() {
        return dspRack;
    }

    @Override
    protected int getFirstDSPSlot() {
        return FIRST_DSP_SLOT;
    }

    @Override
    protected int getLastDSPSlot() {
        return LAST_DSP_SLOT;
    }

    @Override
    protected int getPrimaryProcessorSlot() {
        return PRIMARY_PROC_SLOT;
    }

    @Override
    protected int getSecondaryProcessorSlot() {
        return SECONDARY_PROC_SLOT;
    }

    @Override
    protected int getFirstDigIOSlot() {
        return FIRST_DIG_SLOT;
    }

    @Override
    protected int getLastDigIOSlot() {
        return LAST_DIG_SLOT;
    }

    /**
     * Plain table lookup with no range check: slot 12 gives 4, and a slot below 0 or above 19
     * throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public int getRackNumberAtSlot(int slot) {
        return bulkRackMap[slot];
    }

    @Override
    protected int getConfigSlotAdjustment() {
        return 0;
    }

    @Override
    protected int getConfigRackAdjustment() {
        return 0;
    }

    @Override
    protected int getNumberOfMainFaders() {
        return 4;
    }

    /**
     * On this model the physical main fader count equals the nominal one, 4.
     */
    @Override
    protected int getActualNumberOfMainFaders() {
        return getNumberOfMainFaders();
    }

    @Override
    protected int getNumberOfAuxPairs() {
        return 10;
    }

    @Override
    protected int getNumberOfOptosPerCard() {
        return 8;
    }

    @Override
    protected int getNumberOfRelayOutputPerCard() {
        return 16;
    }

    /**
     * Cards here have only relay outputs; Darlington and opto outputs are 0.
     */
    @Override
    protected int getNumberOfDarlingtonOutputPerCard() {
        return 0;
    }

    @Override
    protected int getNumberOfOptoOutputPerCard() {
        return 0;
    }

    @Override
    protected int getMaxOutputMeters() {
        return 122;
    }

    @Override
    protected int getNumberOfTracks() {
        return 48;
    }
}
