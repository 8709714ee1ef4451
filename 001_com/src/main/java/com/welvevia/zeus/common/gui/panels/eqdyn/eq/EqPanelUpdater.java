/*
 * Relays EQ panel events from view notifiers to its own listeners through one shared instance. A
 * view notifier is hooked up with addViewUpdaterNotifier, and listeners join with addListener.
 * Each EQ_PANEL_MESSAGE the view sends is re-fired as EQ_PANEL_UPDATER_MESSAGE, with the same
 * closure.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

public class EqPanelUpdater {

    public static final EventType EQ_PANEL_UPDATER_MESSAGE = new DefaultEventType();
    public static final EqPanelUpdater instance = new EqPanelUpdater();
    private EventNotifier notifier = new EventNotifier(true);



    /**
     * Handles events from every notifier passed to addViewUpdaterNotifier and ignores any type
     * other than EQ_PANEL_MESSAGE; the re-fired event names this inner listener as its source.
     */
    private EventListener viewListener = new EventListener() {

        public void eventGenerated(EventType type, Object closure, Object source) {
            if(type.equals(EqDynPanel.EQ_PANEL_MESSAGE)){
                notifier.fireEventChanged(EQ_PANEL_UPDATER_MESSAGE, closure, this);
            }

        }

    };

    private EqPanelUpdater(){



    }

    public void addListener(EventListener l){
        notifier.addListener(l);
    }

    public void removeListener(EventListener l){
        notifier.removeListener(l);
    }

    /**
     * Removing a notifier needs the same object, because the one shared viewListener is what gets
     * attached.
     */
    public void addViewUpdaterNotifier(EventNotifier viewUpdaterNotifier){
        viewUpdaterNotifier.addListener(viewListener);
    }

    public void removeViewUpdaterNotifier(EventNotifier viewUpdaterNotifier) {
        viewUpdaterNotifier.removeListener(viewListener);
    }



}
