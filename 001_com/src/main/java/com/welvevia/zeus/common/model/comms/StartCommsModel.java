/*
 * Drives the comms startup handshake. startComms starts Apollo, waits on the lock it hands to
 * startApollo, then opens the connection. initialise schedules a PC_BOOTING memory request every
 * ten seconds and a one-shot timeout at fifty seconds. When BOOT_MSG arrives, processQueueMsg
 * cancels both timers, starts CoreClock, adds a CORE_DEBUG_MSG listener and fires BOOT_RECEIVED.
 * If no boot message comes within fifty seconds, TimeOutTask fires TIMEOUT.
 */
package com.welvevia.zeus.common.model.comms;

import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseModel;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class StartCommsModel extends BaseModel
{
    private static final Logger logger = Logger.getLogger(StartCommsModel.class.getName());
    public static final EventType BOOT_RECEIVED = new DefaultEventType();
    public static final EventType TIMEOUT = new DefaultEventType();

    private Timer memTimer = new Timer();
    private Timer timeoutTimer = new Timer();

    /**
     * Shared only with Apollo startup; it is the monitor startComms waits on.
     */
    private Object lock = new Object();

    public StartCommsModel()
    {
        super("StartCommsModel");
        setActive(true);
        start();
    }

    public void startComms()
    {
        logger.warn("start Comms");
        Communicator.instance();
        // startApollo runs while this lock is held. A notify from another thread then cannot
        // happen until wait has released the lock, so it cannot be missed.
        synchronized(lock)
        {
            try
            {
                logger.warn("Obtained lock, starting apollo");
                ApolloMgr.instance().startApollo(lock);
                // wait until apollo has started
                lock.wait();
            }
            catch(InterruptedException ex)
            {
            }
        }
        // An interrupt also ends the wait and is ignored, so the connection is opened either way.
        logger.warn("Started Apollo");
        Communicator.instance().openConnection();
    }

    /**
     * Synchronized with initialise, so a boot acknowledgement and a timer reset never interleave.
     */
    public synchronized void processQueueMsg(IncomingMsg msg)
    {
        if (msg.getEventType().equals(Apollo.BOOT_MSG))
        {
            logger.warn("Booting ACK received");
            if (logger.isInfoEnabled())
            {
                logger.info("Booting ACK received");
            }
            // A cancelled Timer cannot be rescheduled, which is why initialise builds fresh ones.
            memTimer.cancel();
            timeoutTimer.cancel();
            new CoreClock();
            ApolloMgr.instance().addListener(this,Apollo.CORE_DEBUG_MSG);
            fireEventChanged(BOOT_RECEIVED);
        }
    }

    public synchronized void initialise()
    {
        logger.warn("initialise timers");
        // Old timers are cancelled before they are replaced, so calling initialise again leaves no
        // earlier schedule running.
        memTimer.cancel();
        timeoutTimer.cancel();
        memTimer = new Timer();
        timeoutTimer = new Timer();
        // Runs at once, then every 10,000 ms, until a boot message or the next initialise cancels
        // it.
        memTimer.schedule(new MemTimerTask(),0,10000);
        timeoutTimer.schedule(new TimeOutTask(),50000);
    }

    /**
     * Static because it needs only the Communicator singleton, not model state.
     */
    private static class MemTimerTask extends TimerTask
    {
        public void run()
        {
            MemoryRequestPacket mrp = new MemoryRequestPacket(MemoryRequestPacket.PC_BOOTING);
            if (logger.isInfoEnabled())
            {
                logger.info("send memory request");
            }
            Communicator.instance().sendPacket(mrp);
        }
    }

    /**
     * An inner class because it fires events on this model.
     */
    private class TimeOutTask extends TimerTask
    {
        public void run()
        {
            logger.error("Timed out waiting for boot message");
            fireEventChanged(TIMEOUT);
        }
    }

    protected void registerListeners()
    {
        ApolloMgr.instance().addListener(this,Apollo.BOOT_MSG);

    }

    protected void unregisterListeners()
    {
        ApolloMgr.instance().removeListener(this,Apollo.BOOT_MSG);

    }
}
