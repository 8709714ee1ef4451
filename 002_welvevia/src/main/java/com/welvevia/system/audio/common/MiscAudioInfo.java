package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

/**
 * A class that contains misc audio information.
 */
public class MiscAudioInfo {
    
    /**
     * -1 marks the value before it is read, though the constructor always overwrites it or throws.
     */
    private int numRelayOptoCards = -1;
    
    /**
     * Extracts misc audio information from an inifile.
     * 
     * @param configFile the configuration file 
     * 
     */
    public MiscAudioInfo(IniFile configFile) throws IniFileItemException, IniFileHeadingException {
        // A missing item throws instead of leaving -1 in place.
        numRelayOptoCards = configFile.getIntValue("RACKS", "No. Of Opto/Relay Cards");
    }
    
    public int getNumRelayOptoCards() {
        return numRelayOptoCards;
    }

}
