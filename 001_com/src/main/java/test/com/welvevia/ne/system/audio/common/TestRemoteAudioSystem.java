/*
 * JUnit tests for the RemoteAudioSystem singleton: adding, removing, saving and loading remote
 * devices. setUp builds two devices with different IPs that share the same 32 input and 32 output
 * ports on four AES8 cards in one rack. It then empties the singleton so that each test adds only
 * the devices it needs. testLoad reads back what testSave wrote to disk.
 */
package test.com.welvevia.ne.system.audio.common;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.RemoteAES8Card;
import com.welvevia.system.audio.common.racks.RIOBRack;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.network.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

import test.com.welvevia.LogConfigurator;

public class TestRemoteAudioSystem extends TestCase {
    private static final Logger logger = Logger.getLogger(TestRemoteAudioSystem.class);

    private RemoteDevice device1;

    private RemoteDevice device2;

    private String ip2 = "192.168.0.3";

    private String ip1 = "192.168.0.2";

    private String name1 = "test1";
    private String name2 = "test2";
    /**
     * Both maps key RemotePort objects by Integer index 0 to 31, and both devices receive the same
     * map instances.
     */
    private Map inputs;
    private Map outputs;
    private RIOBRack rack;


    public TestRemoteAudioSystem(String name) {
        super(name);
        LogConfigurator.configure();
    }


    public void setUp() {
        rack = new RIOBRack();
        inputs = new HashMap();
        for (int i = 0; i < 4; i++) {
            setupRack(i, inputs);

        }
        // The second pass calls setCard again for slots 0 to 3, so the rack ends up holding the
        // output cards while the input ports keep references to the earlier cards.
        outputs = new HashMap();
        for (int i = 0; i < 4; i++) {
            setupRack(i, outputs);
        }

        // Empties the shared singleton so device counts start at zero in every test, since state
        // would otherwise carry over between test methods.
        RemoteAudioSystem.instance().removeAllDevices();
        device1 = new RemoteDevice(NetworkUtils.convertIP(ip1), NetworkUtils.convertIP(ip1), name1);
        device1.setEquipmentType(0);
        device1.addInputPorts(inputs);
        device1.addOutputPorts(outputs);

        device2 = new RemoteDevice(NetworkUtils.convertIP(ip2), NetworkUtils.convertIP(ip2), name2);
        device2.setEquipmentType(0);
        device2.addInputPorts(inputs);
        device2.addOutputPorts(outputs);
    }

    private void setupRack(int rackId, Map map) {
        AudioCard card = new RemoteAES8Card();
        rack.setCard(card, rackId);
        for (int i = 0; i < 8; i++) {
            // Each card gets a block of eight consecutive indexes: rackId 2 and i 5 give index 21
            // and the labels lab21.
            int index = (rackId * 8) + i;
            map.put(new Integer(index), createPort(index, card));
        }
    }

    private Port createPort(int index, AudioCard card) {
        RemotePort port = new RemotePort(index, card);
        port.setAssociation(0);
        port.setDefaultLabel("lab" + index);
        port.setUserLabel("lab" + index);
        return port;
    }

    public void testAddRemoteDevice() {
        RemoteAudioSystem.instance().addDevice(device1);

        // The lookup key is the Integer form of the converted IP, not the dotted string.
        assertEquals(device1, RemoteAudioSystem.instance().getRemoteDevice(Integer.valueOf(NetworkUtils.convertIP(ip1))));

    }


    public void testRemoveDevice() {
        RemoteAudioSystem.instance().addDevice(device1);
        RemoteAudioSystem.instance().addDevice(device2);

        assertEquals(2, RemoteAudioSystem.instance().getAllDevices().size());

        // Removal takes the dotted string, while the lookup below uses the int form, so both key
        // forms must resolve to the same device.
        RemoteAudioSystem.instance().removeDevice(ip1);

        assertEquals(1, RemoteAudioSystem.instance().getAllDevices().size());

        RemoteDevice lDev = RemoteAudioSystem.instance().getRemoteDevice(NetworkUtils.convertIP(ip2));


        assertEquals(device2, lDev);
    }

    public void testSave() {
        logger.warn("testSave");
        RemoteAudioSystem.instance().addDevice(device1);
        RemoteAudioSystem.instance().addDevice(device2);
        RemoteAudioSystem.instance().saveDevices();

        IniFile inifile = new IniFile();
        try {
            // saveDevices writes devices.ini under the network path. The order of the DEVICE 0 and
            // DEVICE 1 sections is not fixed, so either IP may come first as long as the other
            // follows.
            inifile.loadText(NetworkPath.getNetworkPath() + "devices.ini");
            int num = inifile.getIntValue("DEVICE", "count");
            assertEquals(2, num);
            String ip1Tmp1 = inifile.getValue("DEVICE 0", "ip port1");
            assertTrue(ip1Tmp1.equals(ip1) || ip1Tmp1.equals(ip2));
            String ip1Tmp2 = inifile.getValue("DEVICE 1", "ip port1");
            if (ip1Tmp1.equals(ip1)) {
                assertEquals(ip1Tmp2, ip2);
            } else {
                assertEquals(ip1Tmp2, ip1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception while reading the file fails the test.
            assertTrue(false);
        }
    }

    public void testLoad() {
        // setUp has emptied the singleton, so the two devices can only come from a devices.ini
        // already on disk, such as the one testSave writes.
        RemoteAudioSystem.instance().loadDevices();
        assertEquals(2, RemoteAudioSystem.instance().getAllDevices().size());
        boolean dev1 = false;
        boolean dev2 = false;

        Set devs = RemoteAudioSystem.instance().getAllDevices();
        Iterator iter = devs.iterator();
        while (iter.hasNext()) {
            RemoteDevice dev = ((RemoteDevice)iter.next());
            if (dev.getIPAddresses().getIPPort1HostAddr().equals(ip1)) {
                assertEquals(device1, dev);
                dev1 = true;
            } else {
                assertEquals(device2, dev);
                dev2 = true;
            }
        }
        assertTrue(dev1 && dev2);
    }

}
