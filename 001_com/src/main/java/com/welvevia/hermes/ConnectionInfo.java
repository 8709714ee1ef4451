/*
 * Tracks which ConnectionType is active and tells registered listeners when it changes. setActive
 * records the type, adds it to the known list if it is absent, then fires ACTIVE_CHANGE. hardReset
 * does the same and then fires HARD_RESET, so listeners see both events in that order.
 */
package com.welvevia.hermes;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.util.LinkedList;
import java.util.List;

public class ConnectionInfo
{
    /**
     * Static, so every ConnectionInfo instance shares one list, while the active type and the
     * listeners belong to each instance.
     */
    private static List connections = new LinkedList();
    private ConnectionType activeConnection;
    private EventNotifier eventNotifier = new EventNotifier(false);
    public static EventType ACTIVE_CHANGE = new DefaultEventType();
    public static EventType HARD_RESET = new DefaultEventType();

    public ConnectionInfo()
    {

    }

    public void add(ConnectionType connection)
    {
        // Adds without a duplicate check; only setActive guards the add with contains.
        connections.add(connection);
    }

    public void setActive(ConnectionType connection)
    {
        this.activeConnection = connection;

        if(!connections.contains(connection))
        {
            add(connection);
        }

        eventNotifier.fireEventChanged(ACTIVE_CHANGE, activeConnection, this);
    }

    public void hardReset(ConnectionType connection)
    {
        setActive(connection);
        eventNotifier.fireEventChanged(HARD_RESET, activeConnection, this);
    }

    public ConnectionType getActiveConnection()
    {
        return activeConnection;
    }

    public List getConnections()
    {
        // Returns the shared live list, not a copy.
        return connections;
    }

    public void addListener(EventListener listener)
    {
        eventNotifier.addListener(listener);
    }

    public void removeListener(EventListener listener)
    {
        eventNotifier.removeListener(listener);
    }

    public String toString()
    {
        return "Active connection is " + activeConnection;
    }
}
