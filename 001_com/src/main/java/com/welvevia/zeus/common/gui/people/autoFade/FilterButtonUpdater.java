/*
 * Forwards selections from two MutexButtonPanels to whoever registered on the shared instance.
 * Panels are attached with the set methods, which add one of two fixed inner listeners, and
 * detached with the matching remove methods. Interested code subscribes through addListener and
 * tells the two sources apart by the event type.
 */
package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

/**
 * This is a simple class that listens to the  ab and mono/streo buttons in the
 * autofade view panel. When a selection is made it fires and event to any
 * non gui class that ios interested.
 *
 */
public class FilterButtonUpdater {

    public static final EventType AB_UPDATE           = new DefaultEventType();
    public static final EventType MONO_STEREO_UPDATE  = new DefaultEventType();

    /**
     * The private constructor makes this the only instance, so every button panel and every
     * subscriber meet in the one notifier.
     */
    public static final FilterButtonUpdater instance = new FilterButtonUpdater();

    private EventNotifier notifier = new EventNotifier(true);

    /**
     * Forwards only BUTTON_SELECTED, casting its closure to String; the re-fired event's source is
     * this inner listener, not the button panel.
     */
    private EventListener abButtonListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                notifier.fireEventChanged(AB_UPDATE, (String)closure, this);
            }
        }
    };

    private EventListener stereoMonoButtonListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                notifier.fireEventChanged(MONO_STEREO_UPDATE, (String)closure, this);
            }
        }
    };

    private FilterButtonUpdater() {
    }

    public void addListener(EventListener listener) {
        notifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        notifier.removeListener(listener);
    }

    public void setAbButtonListener(MutexButtonPanel abButtons) {
        abButtons.addListener(abButtonListener);
    }

    public void setMonoStereoButtonListener(MutexButtonPanel stereoMonoButtons) {
        stereoMonoButtons.addListener(stereoMonoButtonListener);
    }

    public void removeAbButtonListener(MutexButtonPanel abButtons) {
        abButtons.removeListener(abButtonListener);
    }

    public void removeMonoStereoButtonListener(MutexButtonPanel stereoMonoButtons) {
        stereoMonoButtons.removeListener(stereoMonoButtonListener);
    }
}
