package com.welvevia.util.event;

/** This class is used by the EventListener implementer
 *  so that it can distinguish between different types of event.
 *  Changes to the data within the notifying object will
 *  be of differing amounts depending upon the requirements of the listener.
 *  The notifying object can send this event type to the listener
 *  thus the listener knows what type of data has changed.
 */
public interface EventType {

}
