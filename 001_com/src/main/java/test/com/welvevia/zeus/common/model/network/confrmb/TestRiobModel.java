/*
 * Checks that RiobModel counts input and output ports correctly as cards are added to slots,
 * removed and reset. It also checks port properties and an ini-file save and load round trip. Most
 * tests call resetRemoteMicBox first, so they do not depend on cards left by an earlier test. The
 * one exception is testLoadFile, which reads the file that testSaveFile writes and so only passes
 * after that save has run.
 */
package test.com.welvevia.zeus.common.model.network.confrmb;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.io.File;

import junit.framework.TestCase;

import test.com.welvevia.LogConfigurator;

public class TestRiobModel extends TestCase {


    /**
     * One model per test-case instance, built at field initialisation; tests reset it rather than
     * build a new one.
     */
    private RiobModel riobModel = new RiobModel();

    public TestRiobModel(String name) {
        super(name);
        LogConfigurator.configure();
    }

    /**
     * An AES card adds both directions: 8 input and 8 output ports for one slot.
     */
    public void testAddAesCard() {
        riobModel.resetRemoteMicBox();
        riobModel.addAesCard(0);
        assertEquals(8, riobModel.getNumInputPorts());
        assertEquals(8, riobModel.getNumOutputPorts());
    }

    /**
     * A mic/line card adds inputs only, so only the input count is checked.
     */
    public void testAddMicLineCard() {
        riobModel.resetRemoteMicBox();
        riobModel.addMicLineCard(0);
        assertEquals(8, riobModel.getNumInputPorts());
    }

    /**
     * A line card adds outputs only.
     */
    public void testAddLineCard() {
        riobModel.resetRemoteMicBox();
        riobModel.addLineCard(0);
        assertEquals(8, riobModel.getNumOutputPorts());
    }

    /**
     * Input counts add up across slots: 8 from the mic/line card in slot 0 plus 8 from the AES
     * card in slot 1 gives 16.
     */
    public void testAddInputCards() {
        riobModel.resetRemoteMicBox();
        riobModel.addMicLineCard(0);
        riobModel.addAesCard(1);
        assertEquals(16, riobModel.getNumInputPorts());
    }
 /**
  * Same as the input case for outputs: 8 from the line card plus 8 from the AES card gives 16.
  */
 public void testAddOutputCards() {
        riobModel.resetRemoteMicBox();
        riobModel.addLineCard(0);
        riobModel.addAesCard(1);
        assertEquals(16, riobModel.getNumOutputPorts());
    }
    /**
     * Removing the only card must bring both counts back to zero.
     */
    public void testRemoveAesCard() {
        riobModel.resetRemoteMicBox();
        riobModel.addAesCard(0);
        riobModel.removeCard(0);
        assertEquals(0, riobModel.getNumOutputPorts());
        assertEquals(0, riobModel.getNumInputPorts());
    }

    /**
     * Before removal there are 16 inputs and 8 outputs; removing slot 0 leaves only the AES card's
     * 8 inputs and 8 outputs.
     */
    public void testRemoveMicLineCard() {
        riobModel.resetRemoteMicBox();
        riobModel.addMicLineCard(0);
        riobModel.addAesCard(1);
        riobModel.removeCard(0);
        assertEquals(8, riobModel.getNumOutputPorts());
        assertEquals(8, riobModel.getNumInputPorts());
    }

    /**
     * Before removal there are 16 outputs and 8 inputs; removing slot 0 leaves the AES card's 8 in
     * each direction.
     */
    public void testRemoveLineCard() {
        riobModel.resetRemoteMicBox();
        riobModel.addLineCard(0);
        riobModel.addAesCard(1);
        assertEquals(16 ,riobModel.getNumOutputPorts());
        riobModel.removeCard(0);
        assertEquals(8, riobModel.getNumOutputPorts());
        assertEquals(8, riobModel.getNumInputPorts());
    }

    public void testGetInputPort() {
        riobModel.resetRemoteMicBox();
        riobModel.addAesCard(0);
        // The cast is needed for getAssociation, which the test reads from LocalPort; port 0 must
        // belong to the AES card in slot 0.
        LocalPort port = (LocalPort) riobModel.getInputPort(0);
        assertEquals(0, port.getAssociation());
        assertTrue(port.getCard() instanceof AbstractAESCard);
        assertEquals(port.getID(), 0);
    }

    public void testGetOutputPort() {
        riobModel.resetRemoteMicBox();
        riobModel.addAesCard(0);
        // Output port 0 must carry the same ID, association and card as input port 0.
        LocalPort port = (LocalPort)riobModel.getOutputPort(0);
        assertEquals(0, port.getAssociation());
        assertTrue(port.getCard() instanceof AbstractAESCard);
        assertEquals(port.getID(), 0);
    }
    public void testResetRemoteMicBox() {
        riobModel.resetRemoteMicBox();
        riobModel.addAesCard(0);
        // A second reset must clear the card added after the first one.
        riobModel.resetRemoteMicBox();
        assertEquals(0, riobModel.getNumInputPorts());
        assertEquals(0, riobModel.getNumOutputPorts());
    }
    /**
     * Saves a model with one AES card in slot 0 and reads back the ini text to check the device
     * section and the first and last ports of that card. This run writes the file that
     * testLoadFile later reads.
     */
    public void testSaveFile() {
       String ip = "0.0.1.0";
        riobModel.resetRemoteMicBox();
        // The same converted address is passed for both IP arguments; the test then checks it
        // under the "ip port1" key.
        riobModel.setIp(NetworkUtils.convertIP(ip), NetworkUtils.convertIP(ip));
        riobModel.setName("test");
        riobModel.addAesCard(0);
        riobModel.saveFile();
        IniFile inifile = new IniFile();
        try {
            // The ini file name is expected to be 000000001000 for the address 0.0.1.0.
            inifile.loadText(NetworkPath.getNetworkPath() + "000000001000" + ".ini");
            assertEquals("test", inifile.getValue("DEVICE", "name"));
            assertEquals(ip, inifile.getValue("DEVICE", "ip port1"));
            assertEquals(8, inifile.getIntValue("DEVICE", "input port count"));
            assertEquals(8, inifile.getIntValue("DEVICE", "input port count"));
            String heading = "Input Port 0";
            assertEquals(0, inifile.getIntValue(heading, "source number"));
            assertEquals(0, inifile.getIntValue(heading, "Association"));
            assertEquals("testA1", inifile.getValue(heading, "User Label"));
            assertEquals(3, inifile.getIntValue(heading, "Type"));
            assertEquals(0, inifile.getIntValue(heading, "slot"));
            heading = "Output Port 0";
            assertEquals(0, inifile.getIntValue(heading, "source number"));
            assertEquals(0, inifile.getIntValue(heading, "Association"));
            assertEquals("testA1", inifile.getValue(heading, "User Label"));
            assertEquals(3, inifile.getIntValue(heading, "Type"));
            assertEquals(0, inifile.getIntValue(heading, "slot"));

            // Port 7 is the last of the card's 8 ports; it expects association 1 and label testA4,
            // where port 0 expects 0 and testA1.
            heading = "Input Port 7";
            assertEquals(7, inifile.getIntValue(heading, "source number"));
            assertEquals(1, inifile.getIntValue(heading, "Association"));
            assertEquals("testA4", inifile.getValue(heading, "User Label"));
            assertEquals(3, inifile.getIntValue(heading, "Type"));
            assertEquals(0, inifile.getIntValue(heading, "slot"));
            heading = "Output Port 7";
            assertEquals(7, inifile.getIntValue(heading, "source number"));
            assertEquals(1, inifile.getIntValue(heading, "Association"));
            assertEquals("testA4", inifile.getValue(heading, "User Label"));
            assertEquals(3, inifile.getIntValue(heading, "Type"));
            assertEquals(0, inifile.getIntValue(heading, "slot"));

        } catch (Exception e) {
           e.printStackTrace();


            // Any load or parse exception becomes a test failure after its stack trace is printed.
            assertTrue(false);
        }

    }
    public void testLoadFile() {
        String ip = "0.0.1.0";
        // No reset is done here; loadFile must rebuild the ports from the saved file alone.
        riobModel.loadFile(new File(NetworkPath.getNetworkPath() + "000000001000" + ".ini"));
        assertEquals(8, riobModel.getNumInputPorts());
        assertEquals(8, riobModel.getNumOutputPorts());
        // The values read back must match what testSaveFile wrote, so the name and IP round-trip.
        assertEquals("test", riobModel.getRemoteMicBox().getIPFriendlyName());
        assertEquals(ip, riobModel.getRemoteMicBox().getIPPort1HostAddr());
        Port port = riobModel.getInputPort(0);
        assertEquals("testA1", port.getUserLabel());
        assertEquals(0, port.getID());
        assertEquals(0, port.getAssociation());
        assertEquals(3, port.getTypeValue());
        assertEquals(0, port.getCard().getCardNumber());
        port = riobModel.getOutputPort(0);
        assertEquals("testA1", port.getUserLabel());
        assertEquals(0, port.getID());
        assertEquals(0, port.getAssociation());
        assertEquals(3, port.getTypeValue());
        assertEquals(0, port.getCard().getCardNumber());

    }
}
