package com.welvevia.zeus.common.data;

import com.welvevia.util.BitSetFactory;

import java.util.BitSet;

/**
 * Information for which partial memories are available to store for a channel.
 */
public class PartialMemory {
    
    //All possible partial memory settings and the position in the bit set to check
    private BitSet settings = new BitSet(32);
        
    /** First input port settings */
    public static final int INP_1_PORTS = 0;
    
    /** second input port settings */
    public static final int INP_2_PORTS = 1;
    
    /** Input select  */
    public static final int INP_SEL = 2;
    
    /** The equaliser  */
    public static final int EQ = 3;
    
    /** The filters  */
    public static final int FILTERS = 4;
    
    /** The dynamics  */
    public static final int DYNAMICS = 5;
    
    /** Settings from insert location up to but not including the fader  */
    public static final int INSERTS_PORTS = 6; //inserts and ports
    
    /** The fader  */
    public static final int FADER = 7; //this is only fader level
    
    /** Direct output settings */
    public static final int DIR_OP_SETTING = 8;
    
    /** Direct output ports  */
    public static final int DIR_OP_PORT = 9;
    
    /** Aux sends */
    public static final int AUX_SEND = 10;
    
    /** Tracks send */
    public static final int TRACKS_SEND = 11;
    
    /** The track routing  */
    public static final int TRACK_ROUTING = 12;
    
    /** General purpose MN pan */
    public static final int GP_MN_PAN = 13;
    
    /** General purpose MN routing  */
    public static final int GP_MN_ROUTING = 14;
    
    /** All ie fader buttons  */
    public static final int ALL = 15;
    
    /** Downmix preference for surround path only */
    public static final int PM_D_MIX = 16;

    //keep for checking whether updates are required
    private int oldSettings;
    
    /**
     * Records the new settings and returns true if changed, otherwise
     * false.
     * @param setting
     * @return True if changed, otherwise false. 
     */
    public boolean setSettings(int setting) {
        // A repeat of the last value returns false without rebuilding the bit set. oldSettings
        // starts at 0, so a first call with 0 reports no change.
        if (oldSettings != setting) {
            settings = BitSetFactory.getBitSet(setting);
            oldSettings = setting;
            return true;
        }
        else {
            return false;
        }
            
    }
    
    /**
     * Gets the setting for all possible buttons.
     * @return The current settings.
     */
    public int getCurrentSettings() {
        // Packs the current bit set back into the int form that setSettings accepts.
        return BitSetFactory.convertBitSet(settings);
    }
    
    /**
     * Need this when a button on the partial memory buttons is pressed
     * Called with the pos passed, what it currently is checked.
     */
    public int changeSubComponentSetting(int pos) {
        // Returns only the bit for the pressed button, not the stored settings merged with it.
        // Only ALL toggles against the current state, and the stored settings are left unchanged.
        BitSet theSettings = new BitSet(32);
        if (pos == ALL) {
            //ALL toggles: clear it if currently set, otherwise set it
            if (settings.get(pos)) {
                theSettings.clear(pos);
            }
            else {
                theSettings.set(pos);              
            }
        }
        else {
            theSettings.set(pos);            
        }
        
        return BitSetFactory.convertBitSet(theSettings);
    }
    

    /**
     * Each has* bit index matches the public constant of the same meaning, for example 0 is
     * INP_1_PORTS and 16 is PM_D_MIX.
     */
    public boolean hasInput1Port() {
        return settings.get(0);        
    }
    public boolean hasInput2Port() {
        return settings.get(1);        
    }
    public boolean hasInputSel() {
        return settings.get(2);
    }
    public boolean hasEQ() {
        return settings.get(3);
    }
    public boolean hasFilters() {
        return settings.get(4);        
    }
    public boolean hasDynamics() {
        return settings.get(5);        
    }
    
    public boolean hasInsertsPort() {
        return settings.get(6);        
    }
    
    public boolean hasFader() {
        return settings.get(7);        
    }
    
    public boolean hasDirectOutputSetting() {
        return settings.get(8);        
    }
    
    public boolean hasDirectOutputPort() {
        return settings.get(9);
    }
    public boolean hasAuxSends() {
        return settings.get(10);
    }
    public boolean hasTracksSend() {
        return settings.get(11);        
    }
    
    public boolean hasTrackRouting() {
        return settings.get(12);

    }
    
    public boolean hasGpMnPan() {
        return settings.get(13);        
    }
    
    public boolean hasGpMnRouting() {
        return settings.get(14);        

    }
    
    public boolean hasAll() {
        return settings.get(15);        

    }
    
    public boolean hasDownMix() {
        return settings.get(16);                
    }

}
