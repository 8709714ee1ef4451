/*
 * Sends meter settings through a MeterModel, waits for its SETTINGS_SENT event, then decompresses
 * the data handed to the file transfer model and checks its leading fields. setUp runs a one-time
 * audio system and console state load behind a static flag, then gives each test a new MeterModel,
 * an empty channel list and a closed unit-test connection. The test reopens the connection before
 * sending, and ModelListener signals completion through its own monitor.
 */
package test.com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.filexfer.FileXferModel;
import com.welvevia.zeus.common.model.opt.meter.MSTypes;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;
import junit.textui.TestRunner;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class TestTFTMeterModel extends TestCase {
    private static final Logger logger = Logger.getLogger(TestTFTMeterModel.class);
    private static boolean configured = false;
    private MeterModel meterModel;
    private List chanElements = new LinkedList();

    public void setUp() {
        if (!configured) {
            try {
                configured = true;
                BasicConfigurator.configure();
                logger.warn("configuring");
                AudioSystem.getAudioSystem().loadConfiguration();
                ConsoleState.getConsoleState().initialiseState(AudioSystem.getAudioSystem());
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        meterModel = new MeterModel(new BaseMsgHandler("Opt"));
        chanElements.clear();
        // Each test begins with the connection closed; testGlobalSettingsPacket opens it before
        // sending.
        UnitTestConnection.instance().closeConnection();
    }

    public void tearDown() {
    }

    public void testGlobalSettingsPacket() {
        logger.warn("testTFTSetupPacket");
        UnitTestConnection.instance().openConnection();

        meterModel.setCurrentName("test");
        meterModel.updateChanOrder(chanElements);
        ModelListener listener = new ModelListener();
        // Added before send() so a SETTINGS_SENT raised during the send is not missed.
        meterModel.addListener(listener);
        meterModel.send();

        try {
            synchronized (listener) {
                // Looping on the flag covers both an event that fired before the wait and a wakeup
                // that comes without it.
                while (!listener.sent) {
                    listener.wait();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        //read back the data handed to the file transfer model
        FileXferModel xfer = ConsoleState.getConsoleState().getFileXferModel();
        byte[] dataToSend = xfer.getOutFileData().getFileData();

        // The returned bytes are the compressed file; they are expanded with their full length
        // before parsing.
        byte[] data = WelveviaDLL.decompress(dataToSend, dataToSend.length, true);
        DataInputStream dis = null;

        try {
            dis = new DataInputStream(new ByteArrayInputStream(data));
            byte[] name = new byte[32];
            dis.readFully(name);
            // The first 32 bytes are the name; trim removes trailing NULs and spaces, and any NUL
            // left inside the string also cuts it short.
            String coreName = new String(name).trim();
            int nullIndex = coreName.indexOf((char) 0);
            if (nullIndex > -1) {
                coreName = coreName.substring(0, nullIndex);
            }
            coreName.trim();
            assertEquals("test", coreName);
            assertEquals(8, dis.readUnsignedByte());
            assertEquals(0, dis.readUnsignedByte());
            assertEquals(MSTypes.THREE_DB.getID(), dis.readUnsignedShort());
            assertEquals(0, dis.readUnsignedShort());
        }
        catch (IOException ex) {
            // Running out of bytes before all fields are read fails the test.
            assertTrue(false);
        }
    }


    /**
     * Static nested listener; sent is read and written only while holding this object's monitor.
     */
    private static class ModelListener implements EventListener{
        private boolean sent = false;

        public void eventGenerated(EventType eventType, Object data, Object source) {
            if (eventType == MeterModel.SETTINGS_SENT) {
                synchronized (this) {
                    sent = true;
                    notify();
                }
            }
        }
    }

    /**
     * Runs all tests
     */
    public static void main(String[] argv) {
        // Lets the class run alone through the JUnit text runner.
        String[] testCaseList = {TestTFTMeterModel.class.getName()};
        TestRunner.main(testCaseList);
    }
}
