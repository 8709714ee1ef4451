/*
 * Tracks the delay interrogate mode and the delay units by listening to the console's desk state
 * model and re-firing its own events. setActive(true) attaches the listener and setActive(false)
 * detaches it. In both cases the desk state model is then activated or deactivated to match. The
 * getters return the last values received and default to false and 0.
 */
package com.welvevia.zeus.common.model.panels.delay;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

public class DelayStateModel extends EventNotifier {

    public static EventType DELAY_INTERROGATE_UPDATE = new DefaultEventType();
    public static EventType DELAY_UNITS_UPDATE = new DefaultEventType();

    private boolean interrogateMode = false;
    private int delayUnits;
    private EventListener deskStateListener =
            new EventListener() {
                public void eventGenerated(EventType event, Object closure, Object source) {
                    if (event == DeskStateModel.INTERROGATE_STATE_CHANGE) {
                        // Interrogate mode is re-read from the desk state model instead of being
                        // taken from the event closure.
                        interrogateUpdated();
                    } else if (event == DeskStateModel.DELAY_UNITS) {
                        // The closure must be an Integer for this event, or the cast throws.
                        delayUnits = ((Integer) closure);
                        fireEventChanged(DELAY_UNITS_UPDATE);
                    }
                }
            };

    public DelayStateModel() {
    }

    public void setActive(boolean active) {
        if (active) {
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
        } else {
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
        }
        // Runs after the listener is added or removed, whichever direction was requested.
        ConsoleState.getConsoleState().deskStateModelActivate(active);
    }

    private void interrogateUpdated() {
        interrogateMode = ConsoleState.getConsoleState().getDeskStateModel().getDelayInter();
        fireEventChanged(DELAY_INTERROGATE_UPDATE);
    }

    public boolean getInterrogateMode() {
        return interrogateMode;
    }

    public int getDelayUnits() {
        return delayUnits;
    }
}
