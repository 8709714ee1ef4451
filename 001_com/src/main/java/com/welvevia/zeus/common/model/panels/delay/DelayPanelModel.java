/*
 * Decodes delay-pane status messages into the delay state shown on a panel and tells listeners
 * when it changes. registerListeners and unregisterListeners add and remove this receiver on
 * ApolloMgr for DELAY_PANE_STATUS, and the base class passes queued messages to processQueueMsg.
 * Only memory subtype 75 is decoded. Decoding overwrites the fields that the getters return, then
 * fires events. The fields max and resourceAvail keep their previous values so that their events
 * fire only when a value changes.
 */
package com.welvevia.zeus.common.model.panels.delay;

import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;

import java.util.BitSet;

import org.apache.log4j.Logger;

public class DelayPanelModel extends BaseMsgReceiver {

    private static final Logger logger = Logger.getLogger(DelayPanelModel.class);

    public static final int MAX_DELAY_BLOCK_TIME = 2730;


    /**
     * Fired after every message that decodes without error, with no closure.
     */
    public static EventType DELAY_UPDATED = new DefaultEventType();
    /**
     * Fired only when the decoded max differs from the stored one, with the new max as an Integer
     * closure.
     */
    public static EventType DELAY_MAX_UPDATED = new DefaultEventType();
    /**
     * Fired only when the decoded available resource count changes, with the new count as an
     * Integer closure.
     */
    public static EventType DELAY_AVAILABLE = new DefaultEventType();

    /**
     * Starts at 0, so the first message with a nonzero max fires DELAY_MAX_UPDATED.
     */
    private int max;
    private int delayMs;
    private boolean delayInLED;
    private boolean assLED;
    private int delayLayer;
    private int delaySel;
    private int resourceUsed;
    private int resourceAvail;
    private Path path;

    public DelayPanelModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }


    @Override
    protected void registerListeners() {
        ApolloMgr.instance().addListener(this,
                Apollo.DELAY_PANE_STATUS);
    }

    public boolean getAssLED() {
        return assLED;
    }

    public int getDelayMs() {
        return delayMs;
    }

    public boolean getDelayInLED() {
        return delayInLED;
    }

    public int getDelayLayer() {
        return delayLayer;
    }

    public int getDelaySel() {
        return delaySel;
    }

    public int getResourcesUsed() {
        return resourceUsed;
    }

    public int getResourceAvail() {
        return resourceAvail;
    }

    /**
     * False when no path has been decoded yet, because instanceof is false for null.
     */
    public boolean isCurrentPathAGroup() {
        return (path instanceof Group);
    }

    public Path getCurrentPath() {
        return path;
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        // Messages of any other subtype are ignored and leave the state unchanged.
        if (msg.getMemorySubType() == 75) {
            processDelayStateMemory(msg);
        }
    }

    /*
     *  Reads the delay state memory and fires events for the changed values.
     */

    private void processDelayStateMemory(IncomingMsg msg) {
        try {
            WelveviaDataInput dataInputStream = msg.getInputStream();
            // Fields must be read in this fixed order: two ints, four unsigned shorts, then three
            // unsigned bytes. Reordering any read shifts every later value.
            int newMax = dataInputStream.readInt();

            // Some fields are assigned as soon as they are read. A failure partway through leaves
            // them updated while no event fires.
            delayMs = dataInputStream.readInt();
            int delayLeft = dataInputStream.readUnsignedShort();

            int pathNum = dataInputStream.readUnsignedShort();
            resourceUsed = dataInputStream.readUnsignedShort();
            int newResourceAvail = dataInputStream.readUnsignedShort();
            int delayIn = dataInputStream.readUnsignedByte();

            delayLayer = dataInputStream.readUnsignedByte();

            delaySel = dataInputStream.readUnsignedByte();

            // Only bit 0 of the bit set built from the delayIn byte is used.
            BitSet delayInSet = BitSetFactory.getBitSet(delayIn);

            delayInLED = delayInSet.get(0);

            // 65535 is the largest unsigned short. For example, delayLeft 65535 turns assLED off
            // and 120 turns it on.
            assLED = delayLeft != 65535;

            // The path number is resolved through the console's path model, so the path reflects
            // that model at decode time.
            path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);

            if (logger.isInfoEnabled()) {
                logger.info("Delay " + newMax + " ms: " + delayMs
                        + " left:" + delayLeft + " path: " + path + " resourceUsed: " + resourceUsed
                        + " in: " + delayIn + " layer: " + delayLayer + " delaySel: "
                        + delaySel);
            }

            // The values are compared before assignment so that an unchanged max or availability
            // fires no event.
            if (max != newMax) {
                max = newMax;
                fireEventChanged(DELAY_MAX_UPDATED, new Integer(max), this);
            }
            if (resourceAvail != newResourceAvail) {
                resourceAvail = newResourceAvail;
                fireEventChanged(DELAY_AVAILABLE, new Integer(resourceAvail), this);
            }

            fireEventChanged(DELAY_UPDATED);

        } catch (Exception ex) {
            // Any read or lookup failure is logged and swallowed, so no events fire for that
            // message.
            logger.warn("Error Reading Delay State Memory", ex);
        }
    }

    @Override
    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this,
                Apollo.DELAY_PANE_STATUS);
    }
}
