package com.welvevia.util.event;

/** Implemented by classes that wish to receive event notifications */
public interface EventListener {

    /** Called by the {@link EventNotifier} when an event occurs
     * @param eventType the event type causing the event
     * @param closure arbitrary object data passed to the method
     * @param source arbitrary object representing the source of the notification
     */
    void eventGenerated(EventType eventType, Object closure, Object source);

}
