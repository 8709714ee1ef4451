/*
 * Caches counts of free stereo, mono and surround paths from PATHS_FREE_STATE messages, and the
 * move path and move strip flags from the desk state's COPY_MOVE events, firing PATHS_UPDATED and
 * BTN_UPDATED in turn. Both sources are hooked up in registerListeners and released in
 * unregisterListeners; until a message arrives the getters return 0 and false.
 */
package com.welvevia.zeus.common.model.people;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.io.IOException;
import java.util.BitSet;

import org.apache.log4j.Logger;

/**
 * Processes the paths free state messages and caches the numbers of free stereo,
 * mono and surround paths. Also tracks the move path and move strip buttons from
 * the desk state.
 */
public class ChanModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(ChanModel.class);
    public static final EventType PATHS_UPDATED = new DefaultEventType();
    public static final EventType BTN_UPDATED = new DefaultEventType();

    private int freeStereoPaths = 0;
    private int freeMonoPaths = 0;
    private int freeSurrPaths = 0;
    private boolean moveStrip = false;
    private boolean movePath = false;

    /**
     * Kept in a field so unregisterListeners removes the same instance that was added; other event
     * types are ignored.
     */
    private EventListener deskStateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == DeskStateModel.COPY_MOVE) {
                setBtnsSelected((BitSet)closure);
                fireEventChanged(BTN_UPDATED);
            }
        }
    };

    public ChanModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    public int getNumFreeStereoPaths() {
        return freeStereoPaths;
    }

    public int getNumFreeMonoPaths() {
        return freeMonoPaths;
    }

    public int getNumFreeSurrPaths() {
        return freeSurrPaths;
    }

    public boolean getMovePathSelected() {
        return movePath;
    }

    public boolean getMoveStripSelected() {
        return moveStrip;
    }

    /**
     * Bit 1 is move path and bit 2 move strip; bit 0 of the same COPY_MOVE set is read by
     * CopyModel as its copy-to flag.
     */
    public void setBtnsSelected(BitSet bitSet) {
        movePath = bitSet.get(1);
        moveStrip = bitSet.get(2);
    }

    public void processQueueMsg(IncomingMsg msg) {
        if (msg.getEventType().equals(Apollo.PATHS_FREE_STATE)) {
            WelveviaDataInput inputStream = msg.getInputStream();
            try {
                // Three signed 16-bit values follow in order: free stereo, free mono, then a
                // surround limit.
                freeStereoPaths = inputStream.readShort();
                freeMonoPaths = inputStream.readShort();
                int maxSurrPaths = inputStream.readShort();
                if (logger.isInfoEnabled()) {
                    logger.info("received " + freeMonoPaths + " mono " + freeStereoPaths + " stereo " + maxSurrPaths + " surr");
                }
                // Integer halves of both counts, capped by the limit; for example 10 stereo, 7
                // mono and a limit of 4 give min(5, 3) = 3, then min(3, 4) = 3.
                int maxChannels = Math.min(freeStereoPaths / 2, freeMonoPaths / 2);
                freeSurrPaths = Math.min(maxChannels, maxSurrPaths);
                fireEventChanged(PATHS_UPDATED);
            }
            catch (IOException ex) {
                // If a read fails partway, stereo or mono may already hold new values while
                // freeSurrPaths keeps its old one and no event fires.
                logger.fatal("reading free paths", ex);
            }
        }
    }

    protected void registerListeners() {
        startReceiving(Apollo.PATHS_FREE_STATE);
        ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
    }

    protected void unregisterListeners() {
        stopReceiving(Apollo.PATHS_FREE_STATE);
        ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
    }
}
