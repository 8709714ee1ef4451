/*
 * Tracks the console's partial-memory state and sends partial-memory commands to it. Incoming
 * Apollo messages of the partial-memory status sub type carry a leading id. That id routes them
 * either to a global enabled/activated status or to a per-path settings word, and each result is
 * published as an event to this model's listeners. Outgoing requests are wrapped in small packet
 * classes and handed to the Communicator singleton. No send method touches local state, so the
 * fields change only when a status message arrives.
 */
package com.welvevia.zeus.common.model.mem.partial;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.PartialMemory;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefModel;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class PartialMemoryModel extends CountRefModel {

    private static final Logger logger = Logger.getLogger(PartialMemoryModel.class.getName());

    /**
     * Values of the leading short in a status message: 0 selects the enabled/activated pair and 1
     * a per-path settings word.
     */
    private static final int PARTIAL_MEM_STATUS = 0;
    private static final int PARTIAL_MEM_DATA = 1;

    /**
     * Mode values for sendPartialMemoryControl; all fit in the single byte that its packet writes.
     */
    public static final int PARTIAL_MEM_DISABLE = 0;
    public static final int PARTIAL_MEM_ENABLE = 1;
    public static final int PARTIAL_MEM_CLEAR_ALL = 2;

    /**
     * Fired with the affected Path, and only when the new settings word actually changed that
     * path's stored settings.
     */
    public static final EventType PARTIAL_MEM_UPDATED = new DefaultEventType();

    /**
     * Both of these fire with a Boolean on every status message, even when the value is unchanged.
     */
    public static EventType PART_MEM_ENABLED = new DefaultEventType();
    public static EventType PART_MEM_ACTIVATED = new DefaultEventType();

    private boolean partMemEnabled;
    private boolean partMemActivated;

    public PartialMemoryModel() {
        super("Partial memory");
        start();
    }


    protected void registerListeners() {
        ApolloMgr.instance().addListener(this, Apollo.PARTIAL_MEMORY_STATUS);
    }

    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.PARTIAL_MEMORY_STATUS);
    }

    protected void processQueueMsg(IncomingMsg msg) {
        // 117 is the partial memory status sub type
        if (msg.getMemorySubType() == 117) {
            try {

                WelveviaDataInput dataInputStream = msg.getInputStream();
                int id = dataInputStream.readShort();

                // The payload after the id is copied into a fixed ten-byte block and each handler
                // reads from its own stream over it, so no handler reads past that block. The
                // status handler uses two of these bytes and the data handler six.
                byte[] data = new byte[10];
                dataInputStream.readFully(data);

                WelveviaDataInput memIn = StreamFactory.getInputStream(new ByteArrayInputStream(data));

                // Any id other than the two known values is ignored.
                switch(id) {
                    case PARTIAL_MEM_STATUS :
                        processPartialMemoryState(memIn);
                        break;
                    case PARTIAL_MEM_DATA :
                        processPartialMemoryData(memIn);
                        break;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void processPartialMemoryData(WelveviaDataInput memIn) {
        try {
            int pathNum = memIn.readShort();
            Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
            // An unknown path number skips the rest silently; the settings int is not even read.
            if (path != null) {
                PartialMemory partialMemory = path.getPartMemorySettings();
                int value = memIn.readInt();

                boolean settingsChanged = partialMemory.setSettings(value);
                if (settingsChanged) {
                    fireEventChanged(PARTIAL_MEM_UPDATED, path);
                }
            }
        } catch (Exception ex) {
            logger.fatal("Error reading Partial Memory Data : ", ex);
        }
    }

    private void processPartialMemoryState(WelveviaDataInput memIn) {
        try {
            int partMemValue = memIn.readUnsignedByte();
            int partMemStatus = memIn.readUnsignedByte();

            // Only the value 1 counts as true, so 0, 2 or 255 all give false. The enabled event is
            // always fired before the activated one.
            partMemEnabled = partMemValue == 1;
            fireEventChanged(PART_MEM_ENABLED, new Boolean(partMemEnabled));

            partMemActivated = partMemStatus == 1;
            fireEventChanged(PART_MEM_ACTIVATED, new Boolean(partMemActivated));

        } catch (Exception ex) {
            logger.fatal("Error reading Partial Memory State : ", ex);
        }

    }

    /**
     * Layout is a two-byte path number followed by a four-byte settings int, the same six bytes
     * the data handler reads back.
     */
    public void sendFaderPartialSettings(Path path, int settings) {
        Communicator.instance().sendPacket(new PartialMemoryPacket(path, settings));
    }

    /**
     * Same six-byte layout as the single-path packet; only the protocol id differs.
     */
    public void sendSetAllFaderPartialSettings(Path path, int settings) {
        Communicator.instance().sendPacket(new PartialMemoryAllPacket(path, settings));
    }

    public void sendPartialMemoryControl(int mode) {
        Communicator.instance().sendPacket(new PartialMemoryControlPacket(mode));
    }


    public void sendSnapShot() {
    }

    /**
     * Class handling the actual sending of the partial memory settings
     */
    private class PartialMemoryPacket extends OutgoingPacket {
        private Path path;
        private int settings;

        public PartialMemoryPacket(Path path, int settings) {
            this.path = path;
            this.settings = settings;
        }

        public int getProtocolID() {
            return 67;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(path.getPathNumber());

            dos.writeInt(settings);
        }

    }

    /**
     * Class handling the sending of the partial memory settings for all faders
     */
    private class PartialMemoryAllPacket extends OutgoingPacket {
        private Path path;
        private int settings;

        public PartialMemoryAllPacket(Path path, int settings) {
            this.path = path;
            this.settings = settings;
        }

        public int getProtocolID() {
            return 69;
        }

        public void siphonData(DataOutput dos) throws IOException {
            dos.writeShort(path.getPathNumber());
            dos.writeInt(settings);
        }

    }

    /**
     * Class handling the sending of the partial memory control mode
     */
    private class PartialMemoryControlPacket extends OutgoingPacket {
        private int mode;

        public PartialMemoryControlPacket(int mode) {
            this.mode = mode;
        }

        public int getProtocolID() {
            return 68;
        }

        public void siphonData(DataOutput dos) throws IOException {
            // writeByte keeps only the low eight bits of mode.
            dos.writeByte(mode);
        }

    }

}
