/*
 * Keeps the single registry of remote devices on the network, loads it from and saves it to
 * devices.ini in the network directory, and notifies listeners as devices are added, changed,
 * renamed or removed. Each device is held in a map under each of its two IP ports, and once in a
 * set used for listing, counting and saving. addDevice and the removeDevice methods keep the map
 * and the set in step and fire the events. The constructor also records the first three
 * dot-separated parts of this PC's IP address, returned by getIP1 to getIP3.
 */
package com.welvevia.system.network;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHandler;
import com.welvevia.util.network.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * Singleton class maintains list of devices that are on the network
 */
final public class RemoteAudioSystem extends EventNotifier {
    private static final Logger logger = Logger.getLogger(RemoteAudioSystem.class);
    public static final String DEVICES_CONFIG_VER = "1.1";
    private static String ip1;
    private static String ip2;
    private static String ip3;

    public static final EventType DEVICE_ADDED = new DefaultEventType();
    public static final EventType DEVICE_CHANGED = new DefaultEventType();
    public static final EventType DEVICE_REMOVED = new DefaultEventType();
    public static final EventType DEVICE_NAME_CHANGED = new DefaultEventType();
    public static final EventType RXD_DEFAULT_DEVICE_NAME = new DefaultEventType();


    /**
     * Built eagerly when the class is initialised, so the constructor's AudioSystem check runs the
     * first time this class is used.
     */
    private static final RemoteAudioSystem instance = new RemoteAudioSystem();
    private static final String DEVICE_FILENAME = "devices.ini";

    /**
     * Holds each registered device once, while the map below holds it under both port IPs.
     */
    private Set deviceSet = new HashSet();
    private Map<Integer, RemoteDevice> devices = new HashMap<Integer, RemoteDevice>();
    private String currentNetwork = "";


    /**
     * Private constructor
     */
    private RemoteAudioSystem() {
        String ip = "";
        try {
            String ipOfPCOnHydra = "";
            // An IP supplied by the audio system is preferred when that system is loaded and the
            // IP is non-empty; otherwise the local host address is used.
            if (AudioSystem.isLoaded()) {
                ipOfPCOnHydra = AudioSystem.getAudioSystem().getIPOfPCOnHydra();
            }

            if (ipOfPCOnHydra.length() > 0) {
                ip = ipOfPCOnHydra;
            } else {
                ip = InetAddress.getLocalHost().getHostAddress();
            }

            // If the address has fewer than three dot-separated parts, nextToken throws and the
            // catch below applies the fixed defaults.
            StringTokenizer st = new StringTokenizer(ip, ".");
            ip1 = st.nextToken();
            ip2 = st.nextToken();
            ip3 = st.nextToken();
        } catch (Exception ex) {
            logger.warn("getting default IP address ", ex);
            ip1 = "192";
            ip2 = "168";
            ip3 = "0";

        }

    }

    /**
     * Get the instance of the class
     */
    final public static RemoteAudioSystem instance() {
        return instance;
    }

    public void setCurrentNetwork(String name) {
        currentNetwork = name;
    }

    public String getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     * Called by the messaging system, it sees if the name is RIOB, if it is
     * it does not make the name of the RXD RIOB
     * <p/>
     * Sees if the new name is the same as the old name if it is it does
     * not change the name.
     *
     * @param device
     * @param newName
     */
    public void deviceNameChanged(RemoteDevice device, String newName) {
        if (newName.equals("RIOB")) {
            logger.warn("rxd " + newName + " for " + device.getIPFriendlyName()
                    + " not changing the local name");
            // The flag check makes RXD_DEFAULT_DEVICE_NAME fire only when the flag changes, so
            // repeated "RIOB" reports fire it once.
            if (device.doesBoxHasDefaultName() != true) {
                device.setBoxHasDefaultName(true);
                fireEventChanged(RXD_DEFAULT_DEVICE_NAME, device, this);
            }
        } else if (device.getIPFriendlyName().equals(newName) == true) {
            // no change nothing to do

        } else {
            // A real name from the device clears the default-name flag before the rename event
            // fires.
            device.setBoxHasDefaultName(false);
            device.setIPFriendlyName(newName);
            fireEventChanged(DEVICE_NAME_CHANGED, device, this);
        }
    }

    /**
     * See if the device already exists in the map.
     *
     * @param ip
     * @return true if a device with this ip exists
     */
    public boolean exists(Integer ip) {
        return devices.containsKey(ip);
    }


    public RemoteDevice getRemoteDevice(Integer ip) {
        return devices.get(ip);
    }

    /**
     * Get all devices connected to the network
     */
    public Set<RemoteDevice> getAllDevices() {
        // A read-only view of the live set, so it reflects later additions and removals.
        return Collections.unmodifiableSet(deviceSet);
    }

    /**
     * Add a remote device into the map
     *
     * @param device The device to add to the system
     */
    public void addDevice(RemoteDevice device) {
        // put the device in twice, once for each ip address
        // so we can easily get it
        Object oldDevice = devices.put(device.getIPAddresses().getIPPort1(), device);
        // Another device already stored under this port 1 key is replaced: its port 2 key and its
        // set entry are dropped. E.g. A (1, 2) then B (1, 3) removes key 2 and A, adds key 3 for
        // B, and fires DEVICE_CHANGED instead of DEVICE_ADDED.
        if (oldDevice != null) {
            devices.remove(((RemoteDevice) oldDevice).getIPAddresses().getIPPort2());
            deviceSet.remove(oldDevice);
        }

        devices.put(device.getIPAddresses().getIPPort2(), device);
        deviceSet.add(device);
        if (oldDevice == null) {
            fireEventChanged(DEVICE_ADDED, device, this);
        } else {
            fireEventChanged(DEVICE_CHANGED, device, this);
        }
    }

    /**
     * Clear all devices
     */
    public void removeAllDevices() {
        // Fires no DEVICE_REMOVED events.
        devices.clear();
        deviceSet.clear();
    }

    /**
     * @param ip The IP to remove
     */
    public void removeDevice(String ip) {
        // The text IP may be either port; an unknown IP returns without an event, otherwise both
        // port keys of the found device are removed.
        RemoteDevice removedDevice = devices.remove(NetworkUtils.convertIP(ip));
        if (removedDevice == null) {
            return;
        }

        // remove other potential links
        devices.remove(removedDevice.getIPAddresses().getIPPort1());
        devices.remove(removedDevice.getIPAddresses().getIPPort2());
        deviceSet.remove(removedDevice);
        fireEventChanged(DEVICE_REMOVED, removedDevice, this);
    }


    public void removeDevice(IPAddresses ips) {
        // Looks up the device only by the given port 1, and removes the keys given in ips rather
        // than those stored on the device.
        RemoteDevice removedDevice = devices.remove(ips.getIPPort1());

        // remove other potential links
        devices.remove(ips.getIPPort2());
        deviceSet.remove(removedDevice);
        fireEventChanged(DEVICE_REMOVED, removedDevice, this);
    }

    /**
     * Uses the handlers in package com.welvevia.system.network.handlers
     * to upgrade the file.
     *
     * @param inifile The inifile to upgrade
     */
    private void upgradeFile(IniFile inifile) {
        try {
            // Handlers are looked up under this package prefix; any failure is logged and loading
            // goes on with the file as read.
            IniFileHandler handler = new IniFileHandler("com.welvevia.system.network.handlers.");
            handler.upgrade(inifile, "NetworkDevices", DEVICES_CONFIG_VER, NetworkKeys.DEVICE, NetworkKeys.VERSION);
        } catch (Exception ex) {
            logger.error("could not upgrade file", ex);
        }

    }

    public void loadDevices() {
        String filename = "";
        try {
            filename = NetworkPath.getNetworkPath() + DEVICE_FILENAME;
            IniFile inifile = new IniFile();
            inifile.loadText(filename);

            upgradeFile(inifile);
            RemoteDevice device;

            // Device sections run from "DEVICE 0" to "DEVICE count-1", each giving two port IPs, a
            // name and a box flavour.
            int numDevices = inifile.getIntValue(NetworkKeys.DEVICE, NetworkKeys.COUNT);

            for (int index = 0; index < numDevices; index++) {
                String heading = NetworkKeys.DEVICE + " " + index;
                String ipPort1 = inifile.getValue(heading, NetworkKeys.IP_PORT1);
                String ipPort2 = inifile.getValue(heading, NetworkKeys.IP_PORT2);
                String name = inifile.getValue(heading, NetworkKeys.NAME);
                String boxFlavourString = inifile.getValue(heading, NetworkKeys.BOX_FLAVOUR);
                NetworkBoxConfiguration.BoxFlavour boxFlavour;
                try {
                    // A missing or unknown flavour makes valueOf throw, and the device is then
                    // treated as PreDefined.
                    boxFlavour = NetworkBoxConfiguration.BoxFlavour.valueOf(boxFlavourString);
                } catch (Exception iae) {
                    boxFlavour = NetworkBoxConfiguration.BoxFlavour.PreDefined;
                }


                // SDI and SDI_8_INPUT get their SDI device classes, while Custom and PreDefined
                // get a plain RemoteDevice.
                if (boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI) {
                    device = new RemoteSDIDevice(new Integer(NetworkUtils.convertIP(ipPort1)),
                            new Integer(NetworkUtils.convertIP(ipPort2)),
                            name);
                } else if (boxFlavour == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT) {
                    device = new RemoteSDI8InputDevice(new Integer(NetworkUtils.convertIP(ipPort1)),
                            new Integer(NetworkUtils.convertIP(ipPort2)),
                            name);
                } else {
                    device = new RemoteDevice(new Integer(NetworkUtils.convertIP(ipPort1)),
                            new Integer(NetworkUtils.convertIP(ipPort2)),
                            name);
                }
                // The device's own file is loaded from the network directory before the device is
                // registered and DEVICE_ADDED fires.
                device.loadFile(NetworkPath.getNetworkPath());
                addDevice(device);
            }
            // Read only after every device section is processed; a read or parse error, logged
            // below, leaves any devices already added in place.
            currentNetwork = inifile.getValue(NetworkKeys.DEVICE, NetworkKeys.NET_NAME);
        } catch (IOException ex) {
            logger.error("Could not read " + filename, ex);
        } catch (IniFileException ex) {
            logger.error("Could not parse inifile " + filename, ex);
        }
    }

    public void saveDevices() {
        try {
            IniFile inifile = new IniFile();
            inifile.addHeading(NetworkKeys.DEVICE);
            inifile.setValue(NetworkKeys.DEVICE, NetworkKeys.VERSION, DEVICES_CONFIG_VER);
            // The count is the set size, which matches the sections written because each set
            // member gets exactly one section.
            inifile.setValue(NetworkKeys.DEVICE, NetworkKeys.COUNT, deviceSet.size());
            inifile.setValue(NetworkKeys.DEVICE, NetworkKeys.NET_NAME, currentNetwork);

            int deviceCount = 0;
            Iterator deviceIter = deviceSet.iterator();
            while (deviceIter.hasNext()) {
                RemoteDevice device = (RemoteDevice) deviceIter.next();
                // Each device writes its own file before its section is added; section order
                // follows the set's iteration order, not the order of loading.
                device.saveFile(NetworkPath.getNetworkPath());
                String heading = NetworkKeys.DEVICE + " " + deviceCount++;
                inifile.addHeading(heading);
                inifile.setValue(heading, NetworkKeys.IP_PORT1, device.getIPAddresses().getIPPort1HostAddr());
                inifile.setValue(heading, NetworkKeys.IP_PORT2, device.getIPAddresses().getIPPort2HostAddr());
                inifile.setValue(heading, NetworkKeys.NAME, device.getIPFriendlyName());
                inifile.setValue(heading, NetworkKeys.BOX_FLAVOUR, device.getBoxFlavour().name());

                if (device instanceof RemoteSDIDevice) {
                    RemoteSDIDevice sdiDevice = (RemoteSDIDevice) device;
                    StringBuffer csv = new StringBuffer();
                    // One flag per decoder slot, each followed by a comma, e.g. "1,0,1," for three
                    // slots with the middle one empty; no key is written when the device has no
                    // slots.
                    for (int decoderIndex = 0; decoderIndex < sdiDevice.getMaxDecoders(); decoderIndex++) {
                        csv.append(sdiDevice.getDecoder(decoderIndex).isPresent() ? "1" : "0");
                        csv.append(",");

                    }
                    if (csv.length() > 0) {
                        inifile.setValue(heading, NetworkKeys.DECODERS_AVAILABLE, csv.toString());
                    }
                }
            }

            logger.warn("saving to " + NetworkPath.getNetworkPath() + DEVICE_FILENAME);
            String filename = NetworkPath.getNetworkPath() + DEVICE_FILENAME;
            inifile.saveText(filename);

        } catch (Exception ex) {
            // Any failure, including one while saving a device's own file, is logged, and
            // devices.ini may then not be written.
            logger.error("unable to save devices.ini", ex);
        }
    }


    /**
     * get the IP
     */
    public String getIP1() {
        // Returns the first part recorded by the constructor, or the fallback default.
        return ip1;
    }

    public String getIP2() {
        return ip2;
    }

    public String getIP3() {
        return ip3;
    }

}
