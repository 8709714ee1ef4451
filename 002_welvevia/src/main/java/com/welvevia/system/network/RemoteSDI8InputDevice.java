package com.welvevia.system.network;

import com.welvevia.system.ini.DefaultIniFile;
import com.welvevia.util.inifile.IniFile;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Extends BasicRemoteSDIBDevice class
 * 
 */
public class RemoteSDI8InputDevice extends BasicRemoteSDIBDevice {
    /**
     * The logger is registered under RemoteDevice, so messages from this class appear under that
     * category.
     */
    private static final Logger logger = Logger.getLogger(RemoteDevice.class);

    /** The 8 input SDI value */
    public static final String SDI_BOX_TYPE_NAME_VI5698  = "VI56-- (8 Input SDI)";
    /** The number of pre decoder ports */
    public static final int NUMBER_OF_PREDECODER_PORTS = 128;

    /**
     * Constructor that passes ip port 1, ip port 2 and a friendly name for the ip address to the super class BasicRemoteSDIBDevice.
     * 
     * @param ipPort1 first ip port
     * @param ipPort2 second ip port
     * @param ipFriendlyName the friendly name of the ip
     */
    public RemoteSDI8InputDevice(Integer ipPort1, Integer ipPort2, String ipFriendlyName) {
        super(ipPort1, ipPort2, ipFriendlyName);
    }

    /**
     * Returns 0 for 8 input SDI
     */
    public int getMaxDecoders() {
        // No Dolby E decoders exist on this box type, so callers that loop up to this value do
        // nothing.
        return 0;
    }
    
    /**
     * Constructor that passes the copied device to the super class BasicRemoteSDIBDevice.
     *
     * @param deviceToCopy the device we want to copy
     */
    public RemoteSDI8InputDevice(RemoteSDI8InputDevice deviceToCopy) {
        super(deviceToCopy);
    }
    
    /**
     * Loads a new ini file for this device.
     *
     * @param file the file to load to this device
     */
    @Override
    public void loadFile(File file) {
        // The superclass reads its own settings first; the box character is then set here from the
        // same file.
        super.loadFile(file);
        try {
            DefaultIniFile deviceIni = new DefaultIniFile(file);
            IniFile inifile = deviceIni.getIniFile();

            setBoxCharacter(SDINumberToLabelConverter.fetchBoxLabel(inifile.getIntValue("DEVICE", "Box Number")));
          
        } catch (Exception ex) {
            logger.error("reading configuration " + file, ex);
        }
        
    }
}
