/*
 * Turns category-change events from the table model into ActionEvents for the singleton AWACS
 * panel button, using the category's icon name as the command. The event id separates the error
 * category, other unread categories and the all-read case. It starts the strobe on an unread event
 * and stops it on a read event, and strobeOn keeps start and stop from repeating.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.awacs.Category;

import java.awt.event.ActionEvent;

public class AwacsEventListener implements EventListener{

    private AwacsPanelButton thisButton;

    public static final int UNREAD_ERROR_EVENT_ID = 0;
    public static final int UNREAD_OTHER_EVENT_ID = 1;
    public static final int READ_EVENT_ID = 2;

    private boolean strobeOn;

    public AwacsEventListener() {
        // The button is a singleton created at class load, so this listener always drives the same
        // instance.
        thisButton = AwacsPanelButton.instance();
        strobeOn = false;
    }

    public void eventGenerated(EventType event, Object closure, Object source) {

        if (event == AwacsTableModel.CHANGED_CATEGORY_UNREAD){
            Category hCat = (Category) closure;
            // compareTo equal to zero selects the error case; every other unread category uses
            // UNREAD_OTHER_EVENT_ID.
            if (hCat.compareTo(Category.ERROR_MESSAGE) == 0){
                thisButton.actionPerformed( new ActionEvent( this, UNREAD_ERROR_EVENT_ID, hCat.getIconName()) );
            }
            else{
                thisButton.actionPerformed( new ActionEvent( this, UNREAD_OTHER_EVENT_ID, hCat.getIconName()) );
            }
            // Only the first unread event while not strobing registers with the strobe clock;
            // later unread events just swap the target icon.
            if (!strobeOn){
                thisButton.startStrobing();
                strobeOn = true;
            }
        }
        else if (event == AwacsTableModel.CHANGED_CATEGORY_READ){
            Category hCat = (Category) closure;
             thisButton.actionPerformed( new ActionEvent( this, READ_EVENT_ID, hCat.getIconName()) );
            if (strobeOn){
                thisButton.stopStrobing();
                strobeOn = false;
            }
        }
    }
}
