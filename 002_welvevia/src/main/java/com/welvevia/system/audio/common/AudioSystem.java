/*
 * Keeps one process-wide object that holds desk settings read from config.ini and forwards every
 * hardware query to a model-specific AudioSystemFactory. getAudioSystem creates the object on
 * first call, but only loadConfiguration fills it. Loading reads the DESKINFO and CONSOLE
 * sections, builds the serial interface list and info objects, has the factory base pick a factory
 * from config.ini, configures that factory from setup.ini, and finally sets the loaded flag. Any
 * forwarding method called before a successful load dereferences a null factory.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.DeskConstants;
import com.welvevia.system.audio.common.racks.DSPRack;
import com.welvevia.system.audio.common.racks.DigitalIORack;
import com.welvevia.system.audio.common.serial.SerialFunction;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.system.ini.SetupIni;
import com.welvevia.system.kind.DeskType;
import com.welvevia.system.meter.MeterDisplay;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <code>AudioSystem</code> is a static descriptor for the physical audio system desk
 * hardware. It starts by querying <code>ConfigIni</code> in order to establish the desk
 * type. It can then call a <code>getMethod</code> to retrieve an instance of an
 * <code>AudioSystemFactory</code> to which all other requests are delegated.
 */
public class AudioSystem {
    private static final Logger logger = Logger.getLogger(AudioSystem.class);
    /**
     * Node 0, the node every AssignableSetupEntity starts on.
     */
    public static final Integer LOCAL_DESK_NODE = new Integer("0"); // 0

    public static final EventType LISTS_CHANGED = new DefaultEventType();

    public static final EventType DEVICE_STATE_CHANGED = new DefaultEventType();

    /**
     * The single instance, created lazily under the class lock in getAudioSystem.
     */
    private static AudioSystem audioSystem = null;

    private AudioSystemFactory audioSystemFactory = null;

    /**
     * Static, and set only as the last step of loadConfiguration, so it stays false if any step of
     * loading throws.
     */
    private static boolean loaded = false;

    /**
     * Stays -1 until loadConfiguration reads the Desk Type entry.
     */
    private int deskType = -1;

    private String deskID;

    private String deskLabel = "";

    private boolean enableCueDir;

    private int revFdrMode;

    private boolean enableSerialInterface;

    private boolean enableNexusRouter;

    private boolean enableImageVideoRouter;

    private boolean enableRossVideo;

    /**
     * Null unless at least one serial feature is enabled; in that case getSerialInterfaces returns
     * null too.
     */
    private java.util.ArrayList interfaceList = null;

    private boolean enableDelay;

    private int delayBlockSize;

    private int numberOfDelayBlocks;

    private boolean groupDelayEnabled;

    private boolean offlineEditorEnabled;

    private boolean lockScreenEnabled;

    private MiscAudioInfo miscAudioInfo;

    private ConsoleInfo consoleInfo;

    private SNMPInfo snmpInfo;

    private AudioSystem() {
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * The first call only creates the object and never logs. Later calls made before loading
     * finishes log a warning but still return the same, unloaded object.
     */
    public static synchronized AudioSystem getAudioSystem() {
        if (audioSystem == null) {
            audioSystem = new AudioSystem();
        } else if (!loaded) {
            logger.warn("AudioSystem has not been loaded yet");
        }

        return audioSystem;
    }

    /**
     * Synchronized on the instance, so two loads cannot interleave. Running it again rereads
     * everything and reassigns the factory and the info objects.
     */
    public synchronized void loadConfiguration() throws IOException, IniFileException {
        IniFile configIni = ConfigIni.instance().getIniFile();
        try {
            // The desk type is handed to DeskType before the info objects and the factory are
            // built.
            deskType = configIni.getIntValue("DESKINFO", "Desk Type");
            DeskType.setDeskType(deskType);
            deskLabel = configIni.getValue("DESKINFO", "Desk Label");
            deskID = configIni.getValue("DESKINFO", "Desk ID");
            offlineEditorEnabled = configIni.getBooleanValue("DESKINFO", "offline editor");
            lockScreenEnabled = configIni.getBooleanValue("DESKINFO", "lock screen");
            revFdrMode = configIni.getIntValue("CONSOLE", "opt reverse fader enable");
            enableCueDir = configIni.getBooleanValue("CONSOLE", "Cue Director");
            revFdrMode = configIni.getIntValue("CONSOLE", "opt reverse fader enable");
            enableNexusRouter = configIni.getBooleanValue("CONSOLE", "Nexus Router");
            enableImageVideoRouter = configIni.getBooleanValue("CONSOLE", "Image Video Router");
            enableRossVideo = configIni.getBooleanValue("CONSOLE", "Ross Video");

            // Any one of the four serial devices turns the serial interface on; with none of them,
            // the list below is never created.
            enableSerialInterface = (enableCueDir || enableNexusRouter || enableImageVideoRouter || enableRossVideo);

            if (enableSerialInterface) {
                // A new list is made on each load and filled in a fixed order: cue director,
                // Nexus, Image Video, then Ross Video. For example, cue director plus Ross Video
                // gives a two-entry list in that order.
                interfaceList = new ArrayList();

                if (enableCueDir) {
                    interfaceList.add(SerialFunction.CUEDIR_FUNCTION);
                }

                if (enableNexusRouter) {
                    interfaceList.add(SerialFunction.NEXUS_FUNCTION);
                }

                if (enableImageVideoRouter) {
                    interfaceList.add(SerialFunction.IV_FUNCTION);
                }

                if (enableRossVideo) {
                    interfaceList.add(SerialFunction.ROSS_VIDEO_FUNCTION);
                }
            }

            // ConsoleInfo and MiscAudioInfo are built from the same config.ini object that
            // supplied the fields above.
            consoleInfo = new ConsoleInfo(configIni);

            miscAudioInfo = new MiscAudioInfo(configIni);
            // SNMPInfo starts empty here; its remote host is filled from setup.ini only after the
            // factory is configured.
            snmpInfo = new SNMPInfo();

        } catch (IniFileException e) {
            logger.error("Could not establish desk type from config.ini", e);
            throw e;
        }

        /*
         * Lookup the machine type in ConfigIni and return the appropriate Audio System that
         * models that machine's physical configuration
         */
        audioSystemFactory = AudioSystemFactory.createAudioSystem(configIni);

        /*
         * Once we know what machine type extends AudioSystem, we can ask that object to
         * configure itself by reading setup.ini
         */
        IniFile setupIni = SetupIni.instance().getIniFile();
        // setup.ini, a second file, is applied only once the model factory has been chosen from
        // config.ini.
        audioSystemFactory.configureAudioSystem(setupIni);

        snmpInfo.setRemoteHost(setupIni);

        // The drive used by FileCopyUtil comes from the Misc section of setup.ini.
        FileCopyUtil.setDrive(setupIni.getValue("Misc", "Drive"));

        // Set last, so isLoaded reports true only after every step above has succeeded.
        loaded = true;
    }

    /**
     * The rack getters hand back the racks the chosen factory built, for example the Alpha model's
     * rack 0 and rack 100.
     */
    public DSPRack getDSPRack() {
        return audioSystemFactory.getDSPRack();
    }

    public DigitalIORack getDigitalIORack() {
        return audioSystemFactory.getDigitalIORack();
    }

    public Port getInputPort(PortKey portKey) {
        return audioSystemFactory.getInputPort(portKey);
    }

    public Port getInputPort(int id, Integer node) {
        return audioSystemFactory.getInputPort(id, node);
    }

    public Port getInputPort(int num) {
        return audioSystemFactory.getInputPort(num);
    }

    public Port getOutputPort(int num) {
        return audioSystemFactory.getOutputPort(num);
    }

    public Port getOutputPort(PortKey portKey) {
        return audioSystemFactory.getOutputPort(portKey);
    }

    public boolean inputPortExists(PortKey portKey) {
        return audioSystemFactory.inputPortExists(portKey);
    }

    public boolean outputPortExists(PortKey portKey) {
        return audioSystemFactory.outputPortExists(portKey);
    }

    public Insert getInsert(int num) {
        return audioSystemFactory.getInsert(num);
    }

    public Port[] getInputPorts(Integer node) {
        return audioSystemFactory.getInputPorts(node);
    }

    public Port[] getOutputPorts(Integer node) {
        return audioSystemFactory.getOutputPorts(node);
    }

    public Insert[] getInserts() {
        return audioSystemFactory.getInserts();
    }

    public List getAllInputPortLists() {
        return audioSystemFactory.getAllInputPortLists();
    }

    public List getAllOutputPortLists() {
        return audioSystemFactory.getAllOutputPortLists();
    }

    public List getAllInsertLists() {
        return audioSystemFactory.getAllInsertLists();
    }

    /**
     * The settings getters below return whatever loadConfiguration stored. Before a load they give
     * -1, a null desk id, an empty desk label, false flags and null info objects.
     */
    public int getDeskType() {
        return deskType;
    }

    public String getDeskID() {
        return deskID;
    }

    public String getDeskLabel() {
        return deskLabel;
    }

    public ConsoleInfo getConsoleInfo() {
        return consoleInfo;
    }

    public SNMPInfo getSNMPInfo() {
        return snmpInfo;
    }

    public boolean getCueDirMode() {
        return enableCueDir;
    }

    public boolean hasNexusRouter() {
        return enableNexusRouter;
    }

    public boolean hasImageVideoRouter() {
        return enableImageVideoRouter;
    }

    public boolean hasSerialInterface() {
        return enableSerialInterface;
    }

    public boolean hasRossVideo() {
        return enableRossVideo;
    }

    public java.util.ArrayList getSerialInterfaces() {
        return interfaceList;
    }

    public int getRevFdrMode() {
        return revFdrMode;
    }

    public void updateLists(List inputLists, List outputLists) {
        audioSystemFactory.updateLists(inputLists, outputLists);
    }

    /**
     * Adds the console's own fader count to the physical main faders: with 24 console faders and a
     * factory reporting 4 mains, the total is 28. Throws NullPointerException before loading,
     * because consoleInfo is still null.
     */
    public int getTotalNumberOfFaders() {
        return consoleInfo.getNumberOfFaders() + audioSystemFactory.getActualNumberOfMainFaders();
    }

    public int getNumberOfMainFaders() {
        return audioSystemFactory.getNumberOfMainFaders();
    }

    /**
     * This is the figure the total fader count adds. It may differ from getNumberOfMainFaders on
     * other models; on the Alpha model both are 4.
     */
    public int getPhysicalNumberOfMainFaders() {
        return audioSystemFactory.getActualNumberOfMainFaders();
    }

    /**
     * Offsets from FIRST_MAIN_PATH with no range check: path 390 gives 0 and 393 gives 3, while a
     * path below 390 gives a negative number.
     */
    public int getMainNumber(int pathNumber) {
        return pathNumber - DeskConstants.FIRST_MAIN_PATH;
    }

    /**
     * Plain group paths 350 to 357 map one to one onto groups 0 to 7. Spill paths from 358 come in
     * runs of four, one per spill fader, so 358 to 361 give 0, 362 gives 1 and 389 gives 7.
     * Nothing is range-checked: a path below 350 gives a negative number, and paths from 390 give
     * 8 or more.
     */
    public int getGroupNumber(int pathNumber) {
        int groupNumber;

        if (pathNumber < DeskConstants.FIRST_SPILL_GROUP_PATH) {
            groupNumber = pathNumber - DeskConstants.FIRST_GROUP_PATH;
        } else {
            groupNumber = (pathNumber - DeskConstants.FIRST_SPILL_GROUP_PATH) / 4;
        }

        return groupNumber;
    }

    public int getNumberOfAuxPairs() {
        return audioSystemFactory.getNumberOfAuxPairs();
    }

    public MiscAudioInfo getMiscAudioInfo() {
        return miscAudioInfo;
    }

    public Monitors getMonitors() {
        return audioSystemFactory.getMonitors();
    }

    public ExternalMeters getExternalMeters() {
        return audioSystemFactory.getExternalMeters();
    }

    public MonitorOptions getMonitorOptions() {
        return audioSystemFactory.getMonitorOptions();
    }

    public OperatingLevels getOperatingLevels() {
        return audioSystemFactory.getOperatingLevels();
    }

    public TalkbackLSRTB getTalkbackLSRTB() {
        return audioSystemFactory.getTalkbackLSRTB();
    }

    public int getNumberOfOptosPerCard() {
        return audioSystemFactory.getNumberOfOptosPerCard();
    }

    public int getNumberOfRelayOutputPerCard() {
        return audioSystemFactory.getNumberOfRelayOutputPerCard();
    }

    public int getNumberOfDarlingtonOutputPerCard() {
        return audioSystemFactory.getNumberOfDarlingtonOutputPerCard();
    }

    public int getNumberOfOptoOutputPerCard() {
        return audioSystemFactory.getNumberOfOptoOutputPerCard();
    }

    public MeterDisplay getMeterDisplay(int positionInUpstand) {
        return audioSystemFactory.getMeterDisplay(positionInUpstand);
    }

    public int getNumberOfTracks() {
        return audioSystemFactory.getNumberOfTracks();
    }

    public Iterator getAllMeters() {
        return audioSystemFactory.getAllMeters();
    }

    public void clearRemoteSettings() {
        audioSystemFactory.clearRemoteSettings();
    }

    public Map removeInputNetworkNodes() {
        return audioSystemFactory.removeInputNetworkNodes();
    }

    public Map removeOutputNetworkNodes() {
        return audioSystemFactory.removeOutputNetworkNodes();
    }

    public void addListener(EventListener listener) {
        audioSystemFactory.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        audioSystemFactory.removeListener(listener);
    }

    public void deviceStateChanged(RemoteDevice device) {
        audioSystemFactory.deviceStateChanged(device);
    }

    public boolean isInputDelayEnabled() {
        return enableDelay;
    }

    public int getDelayBlockSize() {
        return delayBlockSize;
    }

    public int getNumberOfDelayBlocks() {
        return numberOfDelayBlocks;
    }

    public boolean isGroupInputDelayEnabled() {
        return groupDelayEnabled;
    }

    public boolean isOfflineEditorEnabled() {
        return offlineEditorEnabled;
    }

    public boolean isLockScreenEnabled() {
        return lockScreenEnabled;
    }

    public void addRemoteDevice(RemoteDevice device) {
        audioSystemFactory.addRemoteDevice(device);
    }

    public void updateNodes(Integer oldNode, RemoteDevice device, Map oldInputPorts, Map oldOutputPorts) {
        audioSystemFactory.updateNodes(oldNode, device, oldInputPorts, oldOutputPorts);
    }

    public boolean isNetworkEnabled() {
        return audioSystemFactory.isNetworkEnabled();
    }

    public boolean isRIOBFittedWithNoNetwork() {
        return audioSystemFactory.isRIOBFittedWithNoNetwork();
    }

    /**
     * Return the ip address of the local pc connected to hydra.
     * 
     * @return a String ip address
     */
    public String getIPOfPCOnHydra() {
        return audioSystemFactory.getIPOfPCOnHydra();
    }

    public int getMaxOutputMeters() {
        return audioSystemFactory.getMaxOutputMeters();
    }

    public MeterStyleInfo getMeterStyleInfo() {
        return audioSystemFactory.getMeterStyleInfo();
    }

    public Map allInputPorts() {
        return audioSystemFactory.allInputPorts();
    }

    public Map allOutputPorts() {
        return audioSystemFactory.allOutputPorts();
    }
}
