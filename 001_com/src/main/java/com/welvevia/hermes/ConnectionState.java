package com.welvevia.hermes;

import org.apache.log4j.Logger;

/**
 * A typesafe enum of connection states, with static methods holding
 * the current state.
 */
public class ConnectionState
{
    private static Logger logger = Logger.getLogger(ConnectionState.class);

    /**
     * Enumeration constants.
     */
    public final static ConnectionState INITIAL = new ConnectionState("INITIAL");
    public final static ConnectionState PC_IS_BOOTING = new ConnectionState("PC_IS_BOOTING");
    public final static ConnectionState PC_UPDATE_PENDING = new ConnectionState("PC_UPDATE_PENDING");
    public final static ConnectionState PC_IS_UPDATING = new ConnectionState("PC_IS_UPDATING");
    public final static ConnectionState PC_IS_RUNNING = new ConnectionState("PC_IS_RUNNING");
    public final static ConnectionState PC_IS_RESETTING = new ConnectionState("PC_IS_RESETTING");

    /**
     * The name
     */
    private final String name;

    /**
     * The current state
     */
    private static ConnectionState currentState = INITIAL;

    /**
     * Create an instance of the class.
     *
     * @param  name
     */
    private ConnectionState(final String name)
    {
        this.name = name;
    }

    /**
     * Returns a String representation of the instance.
     *
     * @return  String
     */
    public String toString()
    {
        return name;
    }

    /**
     * Change the state.
     *
     * @param  newState
     */
    public static synchronized void changeState(final ConnectionState newState)
    {
        if (logger.isInfoEnabled())
        {
            logger.info(currentState + " -> " + newState);
        }

        currentState = newState;
    }

    /**
     * Return the current state of the connection.
     *
     * @return  the current state
     */
    public static ConnectionState getCurrentState()
    {
        return currentState;
    }
}
