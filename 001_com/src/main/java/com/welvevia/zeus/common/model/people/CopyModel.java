/*
 * Follows the desk state's COPY_MOVE and PATH_COPY events and republishes them to its own
 * listeners. setActive(true) subscribes and activates the desk state model, and false reverses
 * both. Every PATH_COPY event updates the held PathCopyData and fires PATH_COPY_UPDATE with it,
 * while COPY_MOVE fires COPY_TO_UPDATE with a Boolean only when bit 0 differs from the cached
 * flag.
 */
package com.welvevia.zeus.common.model.people;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.busses.PathCopyData;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.util.BitSet;

import org.apache.log4j.Logger;

/**
 * Model for handling stuff to do with copying and moving paths.
 * Also if the COPY_TO button has been pressed.
 */
public class CopyModel {
	private static final Logger logger = Logger.getLogger(CopyModel.class);

    public static final EventType PATH_COPY_UPDATE = new DefaultEventType();

	public static final EventType COPY_TO_UPDATE = new DefaultEventType();
    public static final EventType MOVE_TO_UPDATE = new DefaultEventType();

    /**
     * The class does not extend EventNotifier, so listeners register through addListener and
     * removeListener on this private notifier.
     */
    private final EventNotifier eventNotifier = new EventNotifier();

    private boolean copyTo = false;
    private boolean moveTo = false;

    /**
     * The same instance is passed as the closure of every PATH_COPY_UPDATE and returned by
     * getPathCopyData.
     */
    private PathCopyData pathCopyData = new PathCopyData();

    private EventListener copyUpdateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(DeskStateModel.COPY_MOVE)) {
                updateCopyMove((BitSet)closure);
            } else if (event.equals(DeskStateModel.PATH_COPY)){
                updatePathCopy((BitSet)closure);
            }
        }
    };


    public CopyModel() {

    }

    public void addListener(EventListener listener) {
        eventNotifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        eventNotifier.removeListener(listener);
    }

    public void updatePathCopy(BitSet bitset) {
        pathCopyData.updateData(bitset);
        if (logger.isInfoEnabled()) {
            logger.info("received pathCopyUpdate: " + pathCopyData);
        }
        eventNotifier.fireEventChanged(PATH_COPY_UPDATE, pathCopyData, this);
    }

	/**
	 * Only bit 0 is read. Since copyTo starts false, a first message with bit 0 clear fires
	 * nothing, and repeated messages with it set fire once.
	 */
	public void updateCopyMove(BitSet bits) {
		boolean newCopyTo = bits.get(0);

		if (logger.isInfoEnabled()) {
                logger.info("received pathMoveUpdate: " + bits);
		}

		// Notify any listeners if copyTo has changed.
		if (newCopyTo != copyTo) {
			copyTo = newCopyTo;
			eventNotifier.fireEventChanged(COPY_TO_UPDATE, new Boolean(copyTo), this);
		}
	}

	public PathCopyData getPathCopyData() {
        return pathCopyData;
    }

	public boolean getCopyTo() {
		return copyTo;
	}

	public boolean getMoveTo() {
		return moveTo;
	}

    public void setActive(boolean active) {
    	// The listener is added before the desk state model is activated and removed before it is
    	// deactivated.
    	if (active) {
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(copyUpdateListener);
            ConsoleState.getConsoleState().deskStateModelActivate(active);
        } else {
    		ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(copyUpdateListener);
            ConsoleState.getConsoleState().deskStateModelActivate(active);
        }
	}
}
