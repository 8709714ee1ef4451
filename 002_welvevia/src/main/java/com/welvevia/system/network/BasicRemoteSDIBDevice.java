/*
 * Adds an optional box character to the base remote device; only the setter and the copy
 * constructor set it, so it stays null after the port constructor.
 */
package com.welvevia.system.network;

public class BasicRemoteSDIBDevice extends RemoteDevice {
    private String boxCharacter;

    /**
     * Shared placeholder with both ports -1 and the name "Default", handed out by getDummyDevice.
     */
    private static BasicRemoteSDIBDevice dummyDevice = new BasicRemoteSDIBDevice(new Integer(-1), new Integer(-1), "Default");

    public BasicRemoteSDIBDevice(Integer ipPort1, Integer ipPort2, String ipFriendlyName) {
        super(ipPort1, ipPort2, ipFriendlyName);
    }

    public BasicRemoteSDIBDevice(BasicRemoteSDIBDevice deviceToCopy) {
        super(deviceToCopy);
        boxCharacter = deviceToCopy.getBoxCharacter();
    }

    public String getBoxCharacter() {
        return boxCharacter;
    }

    public void setBoxCharacter(String character) {
        boxCharacter = character;
    }


    public static BasicRemoteSDIBDevice getDummyDevice() {
        return dummyDevice;
    }
}
