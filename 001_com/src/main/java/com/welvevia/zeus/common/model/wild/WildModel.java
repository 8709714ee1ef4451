package com.welvevia.zeus.common.model.wild;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Wild;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

import java.util.BitSet;

/**
 * Model class for the Wild screens
 */
public class WildModel {

    private final Wild wild = new Wild();

    private EventNotifier eventNotifier = new EventNotifier();

    public static final EventType WILD_UPDATED = new DefaultEventType();

    /**
     * Handles only DeskStateModel.UPDATE_WILD. The closure must be an Object[] holding the wild
     * number as an Integer at index 0 and a BitSet at index 1. Any other layout throws
     * ClassCastException.
     */
    private EventListener wildUpdateListener = new EventListener() {

        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(DeskStateModel.UPDATE_WILD)) {
                Object[] params = (Object[]) closure;
                updateWild(((Integer) params[0]).intValue(), (BitSet) params[1]);
            }
        }
    };

    /**
     * this method handles both whether a wild has been selected or de selected
     * and what controls have been wilded if any
     *
     * @param selectedWild - the number of the wild selected
     * @param wildCtrl     - the bit set of wilded controls
     */
    public void updateWild(int selectedWild, BitSet wildCtrl) {
        // The shared Wild is reinitialised before the event fires, so listeners read the new
        // selection. The same Wild instance is passed with every event.
        wild.initWild(selectedWild, wildCtrl);
        eventNotifier.fireEventChanged(WILD_UPDATED, wild, this );
    }

    public void addListener(EventListener listener) {
        eventNotifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        eventNotifier.removeListener(listener);
    }

    /**
     * Only while active does this model receive wild updates from the desk state model.
     */
    public void setActive(boolean active) {
        if (active) {
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(wildUpdateListener);
            ConsoleState.getConsoleState().deskStateModelActivate(true);
        } else {
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(wildUpdateListener);
            ConsoleState.getConsoleState().deskStateModelActivate(false);
        }
    }
}
