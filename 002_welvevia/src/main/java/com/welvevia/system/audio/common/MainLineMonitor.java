package com.welvevia.system.audio.common;

/**
 * The MainLineMonitor represents the definitions of what main outputs can be used
 * for monitoring the various signals sent to the main LS.
 */
public class MainLineMonitor {
    /**
     * These constants are not used in this class itself.
     */
    public static final int INTERNAL = 0;
    public static final int EXTERNAL = 1;
    
    private int id;
    
    private int surrSelection;
    
    private int stereoSelection;
    
    private int monoSelection;

    /**
     * Constructs a MainLineMonitor with the given id.
     * 
     * @param id The id of this monitor
     */
    public MainLineMonitor(int id) {
        // The selections default to 0 until the setters are called.
        this.id = id; 
    }

    /** @return the id of this monitor */
    public int getID() {
        return id;
    }

    /**
     * Setter for surround monitor
     *
     * @param surrSelection The main to be used for surround
     */
    public void setSurrSelection(int surrSelection) {
        this.surrSelection = surrSelection;
    }

    /**
     * Getter for surround monitor
     *
     * @return value of surround monitor
     */
    public int getSurrSelection() {
        return surrSelection;
    }

    /**
     * Setter for stereo monitor
     *
     * @param stereoSelection The main to be used for stereo
     */
    public void setStereoSelection(int stereoSelection) {
        this.stereoSelection = stereoSelection;
    }

    /**
     * Getter for stereo monitor
     *
     * @return The main to be used for stereo
     */
    public int getStereoSelection() {
        return stereoSelection;
    }

    /**
     * Setter for monoSelection monitor
     *
     * @param monoSelection The main to be used for mono
     */
    public void setMonoSelection(int monoSelection) {
        this.monoSelection = monoSelection;
    }

    /**
     * Getter for mono monitor
     *
     * @return The main to be used for mono
     */
    public int getMonoSelection() {
        return monoSelection;
    }

     /**
     * Equals.
     * 
     * @param otherObject the other object
     * 
     * @return true, if successful
     */
    public boolean equals(Object otherObject) {
        // Equality compares the id only; a non-MainLineMonitor argument throws ClassCastException.
        return id == ((MainLineMonitor)otherObject).getID();
    }

    /**
     * Hash code.
     * 
     * @return the int
     */
    public int hashCode() {
        int result = 17;
        // Hashes the id only, to match equals.
        result = 37 * result + id;
        return result;
    }
}
