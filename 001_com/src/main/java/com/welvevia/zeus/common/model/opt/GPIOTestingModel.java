/*
 * Tracks the test state of 64 optos and 128 relays for GPIO testing and sends test requests to the
 * system. Each GPIO_TEST_STATUS message carries a type byte, a status byte and an unsigned short
 * index, which are kept in fields. sendSnapShot then stores the status in the matching array and
 * fires OPTOS_TEST or RELAY_TEST with the index. Requests go out as a GPIOTestPacket with protocol
 * ID 34 and the same byte, byte, short layout. Receiving starts and stops through
 * registerListeners and unregisterListeners.
 */
package com.welvevia.zeus.common.model.opt;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.CountRefReceiver;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class GPIOTestingModel extends CountRefReceiver {

    private static final Logger logger = Logger.getLogger(GPIOTestingModel.class);

    /**
     * The event closure is the Integer index that changed, so listeners read the new value back
     * through getOptoStatus or getRelayStatus.
     */
    public static final EventType OPTOS_TEST = new DefaultEventType();
    public static final EventType RELAY_TEST = new DefaultEventType();

    // opto/relay type constants
    public static final int OPTO_TYPE = 1;
    public static final int RELAY_TYPE = 2;

    /**
     * Array sizes, and the exclusive upper bounds that incoming indexes are checked against.
     */
    private static final int NUM_OPTOS = 64;
    private static final int NUM_RELAYS = 128;

    // opto and relay "status" constants
    public static final int SELECT_TEST = 1;
    public static final int DESELECT_TEST = 0;

    /**
     * Each slot keeps the raw status byte last reported for that index. All slots start at 0,
     * which equals DESELECT_TEST.
     */
    private int optoStatus[] = new int[NUM_OPTOS];
    private int replayStatus[] = new int[NUM_RELAYS];

    /**
     * Fields from the most recent status message. sendSnapShot applies them again each time it is
     * called.
     */
    private int isOptoOrRelay;
    private int optoRelayStatus;
    private int optoRelayNumber;

    public GPIOTestingModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    /**
     * Reads the fields in wire order (byte, byte, unsigned short) and then applies them. A read
     * error is logged and the message is dropped.
     */
    @Override
    public void processQueueMsg(IncomingMsg msg) {
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            this.isOptoOrRelay = dataInputStream.readUnsignedByte();
            this.optoRelayStatus = dataInputStream.readUnsignedByte();
            // The index ranges from 0 to 65535, so the range checks in sendSnapShot are needed.
            // For example, 70 is rejected for an opto (70 >= 64) but accepted for a relay (70 <
            // 128).
            this.optoRelayNumber = dataInputStream.readUnsignedShort();
            sendSnapShot();
        } catch (IOException ex) {
            logger.fatal("reading Opto or Replay test message ", ex);
        }
    }

    /**
     * Any type other than OPTO_TYPE takes the relay branch. Before any message arrives, the fields
     * are all 0, so a call here writes 0 to relay 0 and fires RELAY_TEST for index 0.
     */
    @Override
    public void sendSnapShot() {
        if (isOptoOrRelay == OPTO_TYPE) {
            // An out-of-range index is logged and returns early, with no array write and no event.
            if (!isValidIndex(optoRelayNumber, optoStatus.length)) {
                logger.warn("Opto number out of range: " + optoRelayNumber);
                return;
            }
            updateOptoStatus(optoRelayNumber, optoRelayStatus);
            fireEventChanged(OPTOS_TEST, new Integer(optoRelayNumber), this);
        } else {
            if (!isValidIndex(optoRelayNumber, replayStatus.length)) {
                logger.warn("Relay number out of range: " + optoRelayNumber);
                return;
            }
            updateRelayStatus(optoRelayNumber, optoRelayStatus);
            fireEventChanged(RELAY_TEST, new Integer(optoRelayNumber), this);
        }
    }

    private static boolean isValidIndex(int index, int length) {
        return index >= 0 && index < length;
    }

    private void updateOptoStatus(int optoNum, int optoVal) {
        optoStatus[optoNum] = optoVal;
    }

    /**
     * True for any stored nonzero status, not just SELECT_TEST. The index is not checked, so a
     * value outside 0 to 63 throws ArrayIndexOutOfBoundsException.
     */
    public boolean getOptoStatus(int optoNum) {
        return optoStatus[optoNum] != DESELECT_TEST;
    }

    private void updateRelayStatus(int replayNum, int replayVal) {
        replayStatus[replayNum] = replayVal;
    }

    public boolean getRelayStatus(int replayNum) {
        return replayStatus[replayNum] != DESELECT_TEST;
    }

    /**
     * Only sends the request. The local arrays change when the system answers with a
     * GPIO_TEST_STATUS message.
     */
    public void sendGPIOTestMsg(int optoOrRelay, int buttonState, int optoRelayNum) {
        GPIOTestPacket packet = new GPIOTestPacket(optoOrRelay, buttonState, optoRelayNum);
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Subscribes this receiver to GPIO_TEST_STATUS messages. unregisterListeners below stops the
     * same message ID.
     */
    @Override
    protected void registerListeners() {
        startReceiving(Apollo.GPIO_TEST_STATUS);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.GPIO_TEST_STATUS);
    }

    /**
     * Outgoing request whose field order matches the incoming status message.
     */
    private static final class GPIOTestPacket extends OutgoingPacket {

        private int optoOrRelay;
        private int buttonState;
        private int optoRelayNum;

        public GPIOTestPacket(int optoOrRelay, int buttonState, int optoRelayNum) {
            this.optoOrRelay = optoOrRelay;
            this.buttonState = buttonState;
            this.optoRelayNum = optoRelayNum;

            if (logger.isInfoEnabled()) {
                logger.info(toString());
            }
        }

        /**
         * The fixed protocol ID that identifies this packet to the receiving side.
         */
        @Override
        public int getProtocolID() {
            return 34;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
            // writeByte keeps only the low 8 bits, so type and button state values above 255 are
            // truncated.
            dos.writeByte(optoOrRelay);
            dos.writeByte(buttonState);
            // writeShort sends the low 16 bits high byte first. For example, index 300 goes out as
            // 0x01 0x2C.
            dos.writeShort(optoRelayNum);
        }

        @Override
        public String toString() {
            return new ToStringBuilder(this).
                    append("optoOrRelay", optoOrRelay).
                    append("buttonState", buttonState).
                    append("optoRelayNum", optoRelayNum).
                    toString();
        }
    }
}
