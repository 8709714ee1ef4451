/*
 * Contract for adding and removing listeners without distinguishing event types.
 */
package com.welvevia.util.event;

public interface EventNotifierInterface {
    void addListener(EventListener listener);
    void removeListener(EventListener listener);
}
