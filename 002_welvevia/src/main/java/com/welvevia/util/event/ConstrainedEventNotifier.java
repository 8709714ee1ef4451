/*
 * Routes listeners by event type: each EventType key maps to its own EventNotifier, created on the
 * first addListener for that type using the Swing-loop flag given to the constructor.
 * fireEventChanged reaches only the listeners registered under that exact key, and a type with no
 * notifier is silently ignored. Keys are compared with the EventType's equals, so separate
 * DefaultEventType instances are separate channels.
 */
package com.welvevia.util.event;

import java.util.HashMap;

public class ConstrainedEventNotifier implements ConstrainedInterface {
    private HashMap<EventType, EventNotifier> listeners = new HashMap<EventType, EventNotifier>();
    private boolean useSwingEventLoop;

    public ConstrainedEventNotifier() {
        // Defaults to delivering events on the Swing event loop.
        this(true);
    }

    public ConstrainedEventNotifier(boolean useSwingEventLoop) {
        this.useSwingEventLoop = useSwingEventLoop;
    }

    public int getListenerCount(EventType event) {
        int count = 0;
        EventNotifier notifier;
        if (listeners.containsKey(event)) {

            notifier = listeners.get(event);
            count = notifier.getListenerCount();
        }
        return count;
    }

    public synchronized void addListener(EventListener listener, EventType event) {
        EventNotifier notifier;
        if (listeners.containsKey(event)) {

            notifier = listeners.get(event);
            notifier.addListener(listener);
        } else {
            notifier = new EventNotifier(useSwingEventLoop);
            notifier.addListener(listener);
            listeners.put(event, notifier);
        }
    }

    public synchronized void removeListener(EventListener listener, EventType event) {
        EventNotifier notifier;
        if (listeners.containsKey(event)) {

            notifier = listeners.get(event);
            // The emptied notifier stays in the map, so getListenerCount then returns 0 for that
            // type.
            notifier.removeListener(listener);
        }
    }

    public void fireEventChanged(EventType event, Object closure, Object source) {
        EventNotifier notifier;
        if (listeners.containsKey(event)) {
            notifier = listeners.get(event);
            notifier.fireEventChanged(event, closure, source);
        }
    }
}
