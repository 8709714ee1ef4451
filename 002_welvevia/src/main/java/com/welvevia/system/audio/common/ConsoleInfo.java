/*
 * Reads console settings once from the CONSOLE heading of an ini file and keeps them for the
 * getters. These are the loudspeaker and selection monitor types, the panel name, the fader count,
 * the channel pack, the two optional channel button assignments and the cut or on button choice.
 * Nothing is read again after construction, so picking up changed settings needs a new instance.
 */
package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

public class ConsoleInfo {
    /**
     * Some of these codes share a value: MY6006 and MY6048 are both 49, MY5403 and MP5631_SEL are
     * both 76, MP5405 and MP5631_LS are both 77.
     */
    public static final int MY6006 = 49;
    public static final int MY6048 = 49;
    public static final int MY5403 = 76;
    public static final int MP5405 = 77;

    public static final int MY4881 = 14;

    public static final int MP5321 = 59;

    public static final int MP5631_SEL = 76;
    public static final int MP5631_LS = 77;


    public static final String MY6006_NAME = "MY6006";
    public static final String MY6048_NAME = "MY6048";
    public static final String MP5405_NAME = "MP5405";
    public static final String MP5321_NAME = "MP5321";
    public static final String MP5631_NAME = "MP5631";


    private int numberOfFaders;
    private ChannelPack chanPack;
    private ChannelButton chanBtnOneTwo;
    private ChannelButton chanBtnThreeFour;

    private int lsMonitorType;
    private int selMonitorType;
    private String lsPanelName;
    
    private boolean cut;
    
    public ConsoleInfo(IniFile configIni) throws IniFileItemException, IniFileHeadingException {
        lsMonitorType = configIni.getIntValue("CONSOLE", "LS Monitor Type");
        lsPanelName = configIni.getValue("CONSOLE", "LS Panel Name");
        selMonitorType = configIni.getIntValue("CONSOLE", "Sel. Monitor Type");
        numberOfFaders = configIni.getIntValue("CONSOLE", "No.Of faders");
        // A pack id that was never registered gives null from the map lookup, and that null is
        // stored as the channel pack.
        chanPack = ChannelPack.getChannelPack(configIni.getIntValue("CONSOLE", "Channel Pack"));
        // The number is a position in ChannelButton's declaration order, so 0 is NOT_ASSIGNED and
        // 2 is AUTO_ALT_WILDS. Reordering that enum changes what a stored number means, and any
        // value outside 0 to 10 throws ArrayIndexOutOfBoundsException.
        chanBtnOneTwo = ChannelButton.values()[configIni.getIntValue("CONSOLE", "opt chan buttons")];
        chanBtnThreeFour = ChannelButton.values()[configIni.getIntValue("CONSOLE", "opt chan 3 4 buttons")];
        // The setting is inverted, so a true value means the console has on buttons and cut is
        // stored as false.
        cut = !configIni.getBooleanValue("CONSOLE", "Cut/On Button");
    }

    public String getLSPanelName() {
        return lsPanelName;
    }

    public int getLSMonitorType() {
        return lsMonitorType;
    }

    public int getSelMonitorType() {
        return selMonitorType;
    }

    public int getNumberOfFaders() {
        return numberOfFaders;
    }

    /**
     * Gets the current chan pack
     * from the Console
     * @return chan pack
     */
    public ChannelPack getChannelPack() {
        return chanPack;
    }
    
    /**
     * Gets the the first of the
     * optional channel buttons
     * @return the first optional button
     */
    public ChannelButton getChanBtnOneTwo() {
        return chanBtnOneTwo;
    }

    /**
     * The get the second of the
     * optional channel buttons
     * @return the second of the optional buttons
     */
    public ChannelButton getChanBtnThreeFour() {
        return chanBtnThreeFour;
    }

    /**
     * 
     * @return true if the console has Cuts, false if it has ONs
     */
    public boolean isCut() {
        return cut;
    }

}
