/*
 * Relays heartbeat, memory-snapshot and connection changes to its own listeners as HBModel events.
 * While registered it listens on ApolloMgr for EGO_HEARTBEAT and MEM_SNAPSHOT messages, and
 * processQueueMsg maps them to HB and MEMORY. A separate listener on the Communicator's
 * ConnectionInfo forwards ACTIVE_CHANGE, passing its closure along. The constructor adds that
 * listener and starts the model, so one instance begins reporting as soon as it is built.
 */
package com.welvevia.zeus.common.model.comms;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseModel;

public class HBModel extends BaseModel
{
    /**
     * The event types are compared by identity, so each one must stay this single shared instance.
     */
    public static EventType HB = new DefaultEventType();
    public static EventType ACTIVE_CHANGE = new DefaultEventType();
    public static EventType MEMORY = new DefaultEventType();

    private EventListener activeConnectionListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            // Other ConnectionInfo events are ignored. The closure is passed on unchanged.
            if (event == ConnectionInfo.ACTIVE_CHANGE)
            {
                fireEventChanged(HBModel.ACTIVE_CHANGE, closure);
            }
        }
    };

    /**
     * listen for connection changes and start the model
     */
    public HBModel()
    {
        super("HeartBeat");
        setActive(true);
        getConnectionInfo().addListener(activeConnectionListener);
        start();
    }

    /**
     * Reads the Communicator singleton on every call, not a stored reference.
     */
    public final ConnectionInfo getConnectionInfo()
    {
        return Communicator.instance().getConnectionInfo();
    }


    public void processQueueMsg(IncomingMsg msg)
    {
        EventType event = msg.getEventType();
        // Any other message type is dropped without an event.
        if (event == Apollo.EGO_HEARTBEAT)
        {
            fireEventChanged(HB);
        }
        else if (event == Apollo.MEM_SNAPSHOT)
        {
            fireEventChanged(MEMORY);
        }

    }

    protected void registerListeners()
    {
        ApolloMgr.instance().addListener(this,Apollo.EGO_HEARTBEAT);
        ApolloMgr.instance().addListener(this,Apollo.MEM_SNAPSHOT);

    }

    /**
     * Removes exactly the two registrations that registerListeners adds.
     */
    protected void unregisterListeners()
    {
        ApolloMgr.instance().removeListener(this,Apollo.EGO_HEARTBEAT);
        ApolloMgr.instance().removeListener(this,Apollo.MEM_SNAPSHOT);

    }


}
