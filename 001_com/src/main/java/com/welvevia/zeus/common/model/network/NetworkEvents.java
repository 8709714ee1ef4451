/*
 * Declares the network event types as constants, each its own DefaultEventType object, so that
 * models and listeners can tell events apart.
 */
package com.welvevia.zeus.common.model.network;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;

public class NetworkEvents {
    public static final EventType ASSIGNED_ADDED = new DefaultEventType();
    public static final EventType AVAILABLE_ADDED = new DefaultEventType();
    public static final EventType RESET = new DefaultEventType();
    /**
     * NetworkModel fires this after each full NIP table is processed, whether or not the devices
     * were reconfigured.
     */
    public static final EventType LOADED = new DefaultEventType();
    public static final EventType LIST_NAME_CHANGED = new DefaultEventType();
    public static final EventType DEVICE_NAME_CHANGED = new DefaultEventType();
    public static final EventType EDIT_FILENAME_CHANGE = new DefaultEventType();
    /**
     * Fired with an HTML message string as the closure when the console has no network
     * configuration or its checksum differs from the PC's.
     */
    public static final EventType LOAD_MSG = new DefaultEventType();
    public static final EventType LOAD_NETWORK_LISTS = new DefaultEventType();

    /**
     * The private constructor stops instances being made, so the class only holds constants.
     */
    private NetworkEvents() {
    }
}
