package com.welvevia.system.audio.common;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a ChannelPack and the details thats come with it.
 * 
 */
public class ChannelPack {
    
    /** The number of stereo channels per chip */
    private static final int STEREO_PER_CHIP = 54;
    
    /** The number of mono channels per chip */ 
    private static final int MONO_PER_CHIP = 52;
    
    /** The number of surround channels per chip */
    private static final int SURR_PER_CHIP = 26;
    
    /** The number of stereo channels per chip for Zeta */
    private static final int STEREO_PER_CHIP_ZETA = 48;
    
    /** The number of mono channels per chip for Zeta */ 
    private static final int MONO_PER_CHIP_ZETA = 64;
    
    
    /** The number of surround channels per chip for Zeta */
    private static final int SURR_PER_CHIP_ZETA = 24;
    

    /** THe number of channel chips - There can be a maximum of 3 chips */
    private static final int MAX_NUM_CHIPS = 3;
   
    /** Map to hold possible channel packs.  */
    private static final Map<Integer, ChannelPack> chanPacks = new HashMap<>();

    /** The id of the channel pack, used over the comms */
    private int id;

    /** A name representation for showing on the UI */
    private String desc;
    
    /** The number of surround (5.1) channels available */
    private int surr;

    /** The number of stereo channels available */
    private int stereo;

    /** The number of mono channels available */
    private int mono;

    /** Three Chip packs */
    public static final ChannelPack THREE = new ChannelPack(0, "Three Chips");

    /** Two Chip packs */
    public static final ChannelPack TWO = new ChannelPack(1, "Two Chips");

    /** One Chip pack */
    public static final ChannelPack ONE= new ChannelPack(2, 1.0, "One Chip");

    /** A one and a half chip pack */
    public static final ChannelPack ONE_HALF= new ChannelPack(3, 1.5, "Two Chips");

    /** Constructor */
    private ChannelPack(int id, String desc) {
        // for now id's start at zero and go up so if 0 is three chips
        this.id = id;
        this.desc = desc;
        // Ids count down from three chips, so id 0 gives 3 chips and id 1 gives 2 chips; for
        // example, id 1 gives 52 surround, 108 stereo and 104 mono.
        int numChips = (-1 * id) + MAX_NUM_CHIPS;
        this.surr = numChips * SURR_PER_CHIP;
        this.stereo = numChips * STEREO_PER_CHIP;
        this.mono = numChips * MONO_PER_CHIP;
        // Every instance registers itself at construction, so the static map has to be initialised
        // before the constants declared below it.
        chanPacks.put(id, this);
    }

    /** Constructor, using the Zeta channel counts per chip */
    private ChannelPack(int id, double numChips, String desc) {
        this.id = id;
        this.desc = desc;
        // Fractional chip counts are truncated, so 1.5 chips gives 36 surround, 72 stereo and 96
        // mono.
        this.surr = (int)(numChips * SURR_PER_CHIP_ZETA);
        this.stereo = (int)(numChips * STEREO_PER_CHIP_ZETA);
        this.mono = (int)(numChips * MONO_PER_CHIP_ZETA);
        chanPacks.put(id, this);
    }

    /**
     * id of the channel pack.
     * @return id of channel pack
     */
    public int id() {
        return id;
    }

    
    /** @return the number of surround channels available */
    public int getSurround() {
        return surr; 
    }
   /** @return the number of stereo channels available */
    public int getStereo() {
        return stereo; 
    }
    /** @return the number of mono channels available */
    public int getMono() {
        return mono; 
    }

        /**
     * The descrption of the channel pack used by the GUI at the moment
     * @return channel pack description
     */
    public String toString() {
        return desc;
    }

    /**
     * For getting a ChannelPack 
     * base on its pack id
     * @param id
     * @return the pack
     */
    public final static ChannelPack getChannelPack(int id) {
        // Returns null for an id with no pack.
        return chanPacks.get(id);
    }

    public final static Collection<ChannelPack> getPacks() {
        // This is a live view of the shared registry, in hash order rather than id order.
        return chanPacks.values();
    }



}
