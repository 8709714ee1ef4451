/*
 * Passes the desk state model's Ross video flag on to this object's own listeners. setActive(true)
 * adds an inner listener to the DeskStateModel from ConsoleState and activates that model. From
 * then on, each ROSS_VIDEO_STATE_EVT is re-fired as ROSS_VIDEO_UPDATE with its Boolean value.
 * getRossVideoActiveOption reads the flag from the desk model on every call.
 */
package com.welvevia.zeus.common.model.state;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.DeskStateModel;

public class RossVideoModel extends EventNotifier {
    public static EventType ROSS_VIDEO_UPDATE = new DefaultEventType();
    
    
    /**
     * The closure is cast to Boolean; other desk events are ignored.
     */
    private EventListener deskStateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event == DeskStateModel.ROSS_VIDEO_STATE_EVT) {
                rossVideoUpdated((Boolean) closure);
            }
        }
    };
        
    public void setActive(boolean active) {
        if (active) {
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
        } else {
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
        }
        // Activation is passed on whether the listener was just added or just removed.
        ConsoleState.getConsoleState().deskStateModelActivate(active);
    }
    

    public boolean getRossVideoActiveOption() {
        return ConsoleState.getConsoleState()
                .getDeskStateModel()
                .getRossVideoActive();
    }
    
    
    private void rossVideoUpdated(Boolean enabled) {
        fireEventChanged(ROSS_VIDEO_UPDATE,
                enabled,
                this);
    }
    
    

}
