/*
 * Feeds a hand-built lists file into the file transfer model as if it came from the Core, then
 * checks the input port lists that result. The header message is delivered first, then each data
 * packet; an AudioSystem listener flags LISTS_CHANGED and wakes the test thread through a shared
 * lock before the assertions run. setUp performs one-time global setup of configuration, console
 * state and the communicator.
 */
package test.com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.ConfigurationMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.filexfer.FileXferModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.lists.ListFileData;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

import test.com.welvevia.LogConfigurator;

/**
 * Test the Opt corrections Lists Model.<br>
 */
public class TestListModel extends TestCase {
    private static final Logger logger = Logger.getLogger(TestListModel.class);
    private static final String NAME = "testLists";
    private static final String INPUT_LIST = "I-L  0";
    private static final String OUTPUT_LIST = "O-L 0";

    /**
     * Static, so the global setup in setUp runs once per JVM even though JUnit makes a new
     * instance for each test.
     */
    private static boolean init = false;

    private Object lock = new Object();
    /**
     * Set by the listener when LISTS_CHANGED arrives; checked before waiting so an event already
     * delivered during the send loop skips the wait.
     */
    private boolean rxdResult = false;
    private EventListener eventListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == AudioSystem.LISTS_CHANGED) {
                rxdResult = true;
                synchronized (lock) {
                    // notify needs the monitor of lock held, which is why it sits inside the
                    // synchronized block.
                    lock.notify();
                }
            }
        }
    };


    public TestListModel(String name) {
        super(name);
        LogConfigurator.configure();
    }

    public void setUp() {
        if (!init) {
            init = true;
            ConfigurationMgr.checkAndLoadConfigFiles();
            ConsoleState.getConsoleState().initialiseState(AudioSystem.getAudioSystem());
            Communicator.instance();
        }
    }


    public void testCoreToFE() {
        try {
            // Created before any data arrives; its input port model is read after the lists
            // change.
            IOListModel listModel = new IOListModel();

            ListFileData listFileData = getSendingData();
            FileXferModel xferModel = ConsoleState.getConsoleState().getFileXferModel();

            //simulate listFileData going to the core
            listFileData.prepareToSend();

            //send the header message to the xferModel as if it is received from the Core
            IncomingMsg msg = ListModelUtil.getHeaderMsg(listFileData);
            xferModel.eventGenerated(new DefaultEventType(), msg, this);

            // Registered after the header but before the data packets, so the change event raised
            // while the packets are handled is caught.
            AudioSystem.getAudioSystem().addListener(eventListener);
            //send the data message(s) to the xferModel as if it is received from the Core
            for (int packetNum = 0; packetNum < listFileData.getTotalPackets(); packetNum++) {
                IncomingMsg dataMsg = ListModelUtil.getDataMsg(listFileData, packetNum);
                xferModel.eventGenerated(new DefaultEventType(), dataMsg, this);
            }

            //wait for the lists to change
            try {
                if (!rxdResult) {
                    synchronized (lock) {
                        lock.wait();
                    }
                }
            } catch (Exception ex) {
            }
            AudioSystem.getAudioSystem().removeListener(eventListener);

            //check
            PortListModel inputListsModel = listModel.getInputPortModel();
            // The file holds one input list of 32 items; the model adds a second, empty "NO LST"
            // list, so panel 0 holds 2 lists.
            assertEquals(1, inputListsModel.getNumPanels());
            List panel0 = inputListsModel.getLists(0);
            assertEquals(2, panel0.size());
            IOList list1 = (IOList) panel0.get(0);
            assertEquals(32, list1.size());
            assertEquals(INPUT_LIST, list1.getName());
            //there is an extra empty list named "NO LST"
            IOList noList = (IOList) panel0.get(1);
            assertEquals(0, noList.size());
            assertEquals("NO LST", noList.getName());
        } catch (Exception ex) {
            logger.error("sending from core to FE", ex);
            // Any exception during the exchange fails the test after logging it.
            assertTrue(false);
        }
    }

    /**
     * Same layout as ListModelUtil.getSendingData but fixed: checksum 0, one input and one output
     * list of 32 items each. That is 8 + 32 + 32 + 2 + 2 × 9 + 2 × 32 × 6 = 476 bytes before
     * compression.
     */
    private ListFileData getSendingData() throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        dos.writeLong(0L);
        dos.writeBytes(OutgoingPacket.padNullString(NAME, 32));

        // An empty network name still takes a full 32 padded bytes, so later fields stay at their
        // offsets.
        dos.writeBytes(OutgoingPacket.padNullString("", 32));//network name

        //write number of lists
        dos.writeByte(1);
        dos.writeByte(1);

        //write lists structures
        dos.writeBytes(OutgoingPacket.padNullString(INPUT_LIST, 7));
        int numItems = 32;
        dos.writeShort(numItems);
        dos.writeBytes(OutgoingPacket.padNullString(OUTPUT_LIST, 7));
        dos.writeShort(numItems);

        //write input and output items
        for (int portIndex = 0; portIndex < numItems; ++portIndex) {
            dos.writeShort(0);
            dos.writeShort(portIndex + 32); // ports are offset by 32
            dos.writeShort(0);
        }
        for (int portIndex = 0; portIndex < numItems; ++portIndex) {
            dos.writeShort(0);
            dos.writeShort(portIndex + 32); // ports are offset by 32
            dos.writeShort(0);
        }

        byte[] compressedData = WelveviaDLL.compress(baos.toByteArray(), false);

        return new ListFileData(compressedData, true);
    }

}
