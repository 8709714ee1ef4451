/*
 * Tests EditNetworkModel, which keeps an assigned list and an available list of remote devices.
 * Adding a device assigns it and gives it a node id starting at 1. Removing a device moves it to
 * the available list. The model is a shared singleton, so its state carries from one test to the
 * next unless a test calls clear first. testSave writes a .net file of three devices, each with 32
 * ports; testRestore reads that file and expects them back in order.
 */
package test.com.welvevia.zeus.common.model.network.edit;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.CardsFactory;
import com.welvevia.system.audio.common.cards.SignalType;
import com.welvevia.system.audio.common.racks.RIOBRack;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.ConfigurationMgr;
import com.welvevia.zeus.common.model.SaveException;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import test.com.welvevia.LogConfigurator;

public class TestEditNetworkModel extends TestCase {
    private static final Integer IP_1 = NetworkUtils.convertIP("0.1.0.0");
    private static final Integer IP_2 = NetworkUtils.convertIP("0.1.0.1");
    private static final Integer IP_3 = NetworkUtils.convertIP("0.1.0.3");
    private static final String NAME_1 = "name1";
    private static final String NAME_2 = "name2";
    private static final String NAME_3 = "name3";

    /**
     * Every test instance gets the same singleton from instance(), so changes made by one test
     * remain visible in later tests.
     */
    private EditNetworkModel neModel;
    private RIOBRack rack = new RIOBRack();

    public TestEditNetworkModel(String name) {
        super(name);
        LogConfigurator.configure();

        // Configuration files are loaded before the singleton is fetched.
        ConfigurationMgr.checkAndLoadConfigFiles();
        neModel = EditNetworkModel.instance();
    }


    public void testAdd() {
        neModel.clear();
        int initialCount = neModel.getAssignedDeviceCount();

        RemoteDevice device = new RemoteDevice(IP_1, IP_1, NAME_1);
        neModel.add(device);

        int newCount = neModel.getAssignedDeviceCount();

        assertEquals(initialCount + 1, newCount);

        // Node ids follow the assigned count, so the device just added gets the new count as its
        // id.
        assertEquals(initialCount + 1, device.getNodeId().intValue());
    }

    public void testAddAll() {
        neModel.clear();

        for (int index = 0; index < 10; index++) {
            RemoteDevice device = new RemoteDevice(IP_1, IP_1, NAME_1);

            neModel.add(device);
        }

        assertEquals(10, neModel.getAssignedDeviceCount());

        RemoteDevice device = neModel.getAssignedDevice(0);
        // After clear the first device added gets node id 1.
        assertEquals(1, device.getNodeId().intValue());
    }

    public void testGetElementOnNode() {
        neModel.clear();

        RemoteDevice device = new RemoteDevice(IP_1, IP_1, NAME_1);

        neModel.add(device);

        RemoteDevice retreived = neModel.getAssignedDevice(0);

        assertNotNull(retreived);

        assertEquals(retreived.getIPAddresses().getIPPort1(), IP_1);
    }

    /**
     * Runs without clear, so it works on counts rather than absolute numbers: remove moves one
     * device from the assigned list to the available list.
     */
    public void testRemove() {
        RemoteDevice device = new RemoteDevice(IP_2, IP_2, NAME_2);
        neModel.add(device);

        int initialAssignedCount = neModel.getAssignedDeviceCount();
        int initialAvailableCount = neModel.getAvailableDeviceCount();

        neModel.remove(device);

        assertEquals(initialAssignedCount - 1, neModel
                .getAssignedDeviceCount());

        assertEquals(initialAvailableCount + 1, neModel
                .getAvailableDeviceCount());
    }

    public void testRemoveAll() {
        neModel.removeAll();

        assertEquals(neModel.getAssignedDeviceCount(), 0);
    }

    public void testGetAvailableDevice() {
        RemoteDevice device1 = new RemoteDevice(IP_1, IP_1, NAME_1);
        neModel.add(device1);

        RemoteDevice device2 = new RemoteDevice(IP_2, IP_2, NAME_2);
        neModel.add(device2);

        RemoteDevice device3 = new RemoteDevice(IP_3, IP_3, NAME_3);
        neModel.add(device3);

        assertEquals(3, neModel.getAssignedDeviceCount());

        // Each remove below must add one to the available count and take one from the assigned
        // count.
        int available = neModel.getAvailableDeviceCount();

        neModel.remove(device1);
        available++;

        assertEquals(2, neModel.getAssignedDeviceCount());

        assertEquals(available, neModel.getAvailableDeviceCount());

        neModel.remove(device2);
        available++;

        assertEquals(1, neModel.getAssignedDeviceCount());

        assertEquals(available, neModel.getAvailableDeviceCount());

        neModel.remove(device3);
        available++;

        assertEquals(0, neModel.getAssignedDeviceCount());

        assertEquals(available, neModel.getAvailableDeviceCount());
    }

    public void testSetName() {
        neModel.clear();

        String name = "name";
        neModel.setCurrentName(name);

        assertEquals(name, neModel.getFilename());
    }

    public void testNewIpFriendlyName() {
    }

    /**
     * This test builds, registers and saves the devices in the .net file that testRestore reads.
     */
    public void testSave() throws SaveException {
        final String filename = NetworkPath.getNetworkPath() + "unitTestNetwork.net";
        File file = new File(filename);

        // An old file is deleted first so that the final exists check proves this save created it.
        if (file.exists()) {
            file.delete();
        }

        neModel.clear();

        neModel.setCurrentName("unitTestNetwork");

        RemoteDevice device1 = new RemoteDevice(IP_1, IP_1, NAME_1);
        device1.setEquipmentType(0x00);
        // createPorts builds 4 cards of 8 ports each, so every device gets 32 ports per direction.
        device1.addInputPorts(createPorts(SignalType.DIGITAL.getIntValue()));
        device1.addOutputPorts(createPorts(SignalType.DIGITAL.getIntValue()));
        neModel.add(device1);
        // Devices are also registered with the RemoteAudioSystem singleton as well as with the
        // edit model.
        RemoteAudioSystem.instance().addDevice(device1);

        RemoteDevice device2 = new RemoteDevice(IP_2, IP_2, NAME_2);
        device2.setEquipmentType(0x00);
        device2.addInputPorts(createPorts(SignalType.MIC_LINE.getIntValue()));
        // The second device gets mic/line inputs and line outputs; the other two get digital ports
        // both ways.
        device2.addOutputPorts(createPorts(SignalType.LINE.getIntValue()));        neModel.add(device2);
        RemoteAudioSystem.instance().addDevice(device2);


        RemoteDevice device3 = new RemoteDevice(IP_3, IP_3, NAME_3);
        device3.setEquipmentType(0x00);
        device3.addInputPorts(createPorts(SignalType.DIGITAL.getIntValue()));
        device3.addOutputPorts(createPorts(SignalType.DIGITAL.getIntValue()));        neModel.add(device3);
        RemoteAudioSystem.instance().addDevice(device3);

        neModel.save(file);
        assertTrue(file.exists());
    }

    public void testRestore() {
        final String filename = NetworkPath.getNetworkPath() + "unitTestNetwork.net";
        File file = new File(filename);

        // Depends on the file written by testSave.
        assertTrue(file.exists());

        neModel.clear();

        neModel.restore(file);

        assertEquals(3, neModel.getAssignedDeviceCount());
        assertEquals(0, neModel.getAvailableDeviceCount());

        // The restored devices keep their saved order, so index 0 has node id 1 and index 2 has
        // node id 3.
        RemoteDevice restored1 = neModel.getAssignedDevice(0);
        assertEquals(1, restored1.getNodeId().intValue());

        RemoteDevice restored3 = neModel.getAssignedDevice(2);
        assertEquals(3, restored3.getNodeId().intValue());


    }


    /**
     * Puts the card in the given slot of the shared rack and adds its 8 ports under the keys
     * slot*8 to slot*8+7; slot 2 gives keys 16 to 23.
     */
    private void setupRack(int slot, Map portMap, AudioCard card) {
        rack.setCard(card, slot);
        for (int index = 0; index < 8; index++) {
            int portIndex = slot * 8 + index;
            portMap.put(new Integer(portIndex), createPort(portIndex, card));
        }
    }

    /**
     * Creates a new card for each of slots 0 to 3 and returns a raw Map from port index (0 to 31)
     * to port. The rack slots are reused by every call, so later calls replace the cards set by
     * earlier ones.
     */
    public Map createPorts(int signalType) {
        Map ports = new HashMap();
        for (int index = 0; index < 4; index++) {
            AudioCard card =  CardsFactory.getRemoteCard(signalType);
            setupRack(index, ports, card);
        }
        return ports;
    }

    /**
     * Each port starts with association 0, and its default and user labels are both "lab" plus its
     * id, such as lab17.
     */
    private Port createPort(int id, AudioCard card) {
        RemotePort port = new RemotePort(id, card);
        port.setAssociation(0);
        port.setDefaultLabel("lab" + id);
        port.setUserLabel("lab" + id);
        return port;
    }
}
