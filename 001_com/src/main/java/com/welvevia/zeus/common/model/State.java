/*
 * Non-instantiable holder for a shared STATE_CHANGED event type.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;

public class State{
    private State(){}
    public static final EventType STATE_CHANGED = new DefaultEventType();
}
