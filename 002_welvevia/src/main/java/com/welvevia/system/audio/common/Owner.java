package com.welvevia.system.audio.common;

import com.welvevia.util.network.NetworkUtils;

/**
 * The Class Owner - keeps track of the console owner IP address.
 * 
 */
public class Owner {
    /**
     * Zero stands for no owner, so an owner IP that packs to 0 reads as no owner.
     */
    public static final Integer NO_OWNER = new Integer("0");

    private Integer ownerIP = NO_OWNER;

    private boolean willGrab = false;
    private boolean isLocalIp;

    /**
     * Instantiates a new owner.
     * 
     */
    public Owner() {
    }

    /**
     * Gets the owner ip.
     * 
     * @return the owner ip
     */
    public Integer getOwnerIP() {
        return ownerIP;
    }
    
    public String getOwnerIPAddr() {
        // Gives "" when there is no owner.
        String ownerIPAddr = "";
        if (hasOwner()) {
            ownerIPAddr = NetworkUtils.getHostAddress(ownerIP.intValue());
        }
        
        return ownerIPAddr;
    }

    /**
     * Sets the owner ip.
     * 
     * @param newOwnerIP the new owner ip
     * @param claim the claim
     * @param isLocalIp whether the owner ip is local
     * 
     * @return true, if the owner changed
     */
    public boolean setOwnerIP(int newOwnerIP, boolean claim, boolean isLocalIp) {
        boolean changed = false;

        if (claim) {
            Integer newOwnerIPVal = new Integer(newOwnerIP);

            // Only a different address counts as a change; claiming again with the same IP returns
            // false.
            changed = !newOwnerIPVal.equals(ownerIP);
            setOwnership(newOwnerIPVal);
        } else {
            // Releasing returns true only if someone owned the console.
            changed = hasOwner();
            setOwnership(NO_OWNER);
        }
        // The local flag is stored even when nothing changed.
        this.isLocalIp = isLocalIp;
        return changed;
    }
    
    public boolean isLocalIp() {
        return isLocalIp;
    }
    

    /**
     * Sets the ownership.
     * 
     * @param ownerIP the new ownership
     */
    private void setOwnership(Integer ownerIP) {
        this.ownerIP = ownerIP;
    }

    public boolean hasOwner() {
        return(!ownerIP.equals(NO_OWNER));
    }
    
    /**
     * Sets the will grab flag.
     * @param value
     * @return true if the will grab flag differs from the new value
     */
    public boolean setWillGrab(boolean value) {
        // Reports a change before overwriting, so callers can react only to transitions.
        boolean result = willGrab != value;
        willGrab = value;
        return result;
    }
    
    /**
     * Getter for willGrab
     *
     * @return value of willGrab
     */
    public boolean willGrab() {
        return willGrab;
    }
}
