/*
 * JUnit tests for a single RemoteDevice: address round-tripping, port maps, equals and hashCode,
 * and saving to and loading from its per-device ini file. setUp builds 32 input and 32 output
 * ports over four AES8 cards. testSave writes the file named after IP1, and testLoad reads that
 * same file back, so it relies on that file existing.
 */
package test.com.welvevia.ne.system.audio.common;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.RemoteAES8Card;
import com.welvevia.system.audio.common.racks.RIOBRack;
import com.welvevia.system.audio.common.racks.Rack;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.network.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

import test.com.welvevia.LogConfigurator;

public class TestRemoteDevice extends TestCase {
    private static final String IP1 = "0.0.0.1";
    private String ip2 = "0.0.0.2";
    private String name = "test";
    private Map inputs;
    private Map outputs;
    /**
     * JUnit creates a fresh instance for each test method, so every test gets a new rack. setUp
     * fills slots 0 to 3 twice, and the outputs pass replaces the cards used by the inputs.
     */
    private Rack rack = new RIOBRack();

    public TestRemoteDevice(String name) {
        super(name);
        LogConfigurator.configure();
    }




    public void setUp() {
        inputs = new HashMap();
        for (int i = 0; i < 4; i++) {
            setupRack(i, inputs);

        }
        outputs = new HashMap();
        for (int i = 0; i < 4; i++) {
            setupRack(i, outputs);
        }
    }

    private void setupRack(int rackId, Map map) {
        AudioCard card = new RemoteAES8Card();
        rack.setCard(card, rackId);
        for (int i = 0; i < 8; i++) {
            // Card 3 covers indexes 24 to 31, which gives each map 32 entries.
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

    public void testGetters() {
        String ip = "192.168.0.20";
        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(ip),NetworkUtils.convertIP(ip), name);
        int index = 1;
        // Checks that converting the dotted IP to an int and back through getIPPort1HostAddr gives
        // the original string.
        assertEquals(ip, pkg.getIPAddresses().getIPPort1HostAddr());
    }


    public void testAddInputPorts() {
        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(IP1),NetworkUtils.convertIP(IP1), name);
        pkg.addInputPorts(inputs);
        Map map = pkg.getAllInputPorts();
        assertEquals(inputs, map);
    }


    public void testAddOutputPorts() {

        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(IP1),NetworkUtils.convertIP(IP1), name);
        pkg.addOutputPorts(outputs);
        Map map = pkg.getAllOutputPorts();
        assertEquals(outputs, map);
    }

    public void testEquals() {
        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(IP1),NetworkUtils.convertIP(IP1), name);
        RemoteDevice pkg2 = new RemoteDevice(NetworkUtils.convertIP(ip2),NetworkUtils.convertIP(ip2), name);
        // The two devices differ only in IP, so this checks that equality depends on the address.
        assertFalse(pkg.equals(pkg2));
        assertTrue(pkg.equals(pkg));
    }

    public void testHashcode() {
        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(IP1),NetworkUtils.convertIP(IP1), name);
        RemoteDevice pkg2 = new RemoteDevice(NetworkUtils.convertIP(ip2),NetworkUtils.convertIP(ip2), name);
        int hash = pkg.hashCode();
        int hash2 = pkg2.hashCode();
        // The test requires that different IPs produce different hash codes, not merely that equal
        // devices hash equally.
        assertFalse(hash == hash2);
    }

    public void testSave() {
        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(IP1),NetworkUtils.convertIP(IP1), name);
        int mod = 2;
        int eq = 0;
        pkg.setEquipmentType(eq);
        pkg.addInputPorts(inputs);
        pkg.addOutputPorts(outputs);

        pkg.saveFile(NetworkPath.getNetworkPath());

        // The file name is derived from IP1 alone, which is also how testLoad locates the file.
        String fileName = NetworkPath.getNetworkPath() + NetworkUtils.convertIpToFilename(IP1);
        File file = new File(fileName);
        assertTrue(file.exists() );
        IniFile inifile = new IniFile();
        try {
            inifile.loadText(fileName);
            String friendly = inifile.getValue("DEVICE", "name");
            assertEquals(name, friendly);

            int s = inifile.getIntValue("DEVICE", "input port count");
            assertEquals(inputs.size(), s);

            int o = inifile.getIntValue("DEVICE", "output port count");
            assertEquals(outputs.size(), o);

            // The test expects a modification index of 2, which it never sets itself. The
            // equipment type is expected to be the 0 set above.
            int m = inifile.getIntValue("DEVICE", "Modification Index");
            assertEquals(mod, m);

            int e = inifile.getIntValue("DEVICE", "Equipment Type");
            assertEquals(eq, e);

        } catch (Exception ex) {
            ex.printStackTrace();
            assertTrue(true);
        }
    }

    public void testLoad() {

        RemoteDevice pkg = new RemoteDevice(NetworkUtils.convertIP(IP1),NetworkUtils.convertIP(IP1), name);
        // loadFile reads the file that testSave wrote for IP1, so the expected name, type and
        // ports are the ones saved there.
        pkg.loadFile(NetworkPath.getNetworkPath());

        assertEquals(0, pkg.getEquipmentType());
        assertEquals("test", pkg.getIPFriendlyName());
        assertEquals(IP1, pkg.getIPAddresses().getIPPort1HostAddr());
        // The loaded ports are compared with maps freshly built in setUp, so equality rests on the
        // RemotePort contents rather than on object identity.
        assertEquals(inputs, pkg.getAllInputPorts());
        assertEquals(outputs, pkg.getAllOutputPorts());
    }

}
