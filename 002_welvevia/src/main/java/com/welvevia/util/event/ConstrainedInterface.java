/*
 * Contract for registering and removing a listener for one event type.
 */
package com.welvevia.util.event;

public interface ConstrainedInterface {

    void addListener(EventListener listener, EventType eventType);

    void removeListener(EventListener listener, EventType eventType);
}
