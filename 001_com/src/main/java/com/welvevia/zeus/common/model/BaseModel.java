/*
 * Runs each model on its own thread. eventGenerated is called by whatever notifier the model
 * listens to; it appends non-null closures to a synchronized queue and wakes the thread through
 * lock. run drains that queue in arrival order and hands each IncomingMsg to the subclass's
 * processQueueMsg. setActive calls the subclass's registerListeners and unregisterListeners, and
 * results go out through the inherited EventNotifier.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This is a base Model class.  Received closures are queued and processed in order
 * on the model's own thread.
 */
public abstract class BaseModel extends Thread implements EventListener
{
    private static final Logger logger = Logger.getLogger(BaseModel.class.getName());
    
    /**
     * Used only for wait and notify between feeding threads and the model thread; it is separate
     * from the model's own monitor, which eventGenerated and processQueueMsg hold.
     */
    private Object lock = new Object();
    private static int MAX_QUEUE_SIZE = 20;
    
    private List queue = new LinkedList();

    private EventNotifier eventNotifier;
    private boolean active = false;
    private boolean processTailOnly = false;

    private Timer timer = new Timer();
    /**
     * True while a NotifyTimerTask is pending, so only one delayed wake-up is scheduled at a time.
     */
    private boolean scheduledTimer = false;

    /**
     * Ctor
     * @param name
     */
    public BaseModel(String name)
    {
        this(name, true);
    }

    /**
     * Ctor
     * @param name
     * @param useSwingEventThread should events be fired on the Swing event thread
     */
    public BaseModel(String name, boolean useSwingEventThread)
    {
        super(name);
        queue = Collections.synchronizedList(queue);
        eventNotifier = new EventNotifier(useSwingEventThread);
    }
    
    /**
     * Setting this to true means that only the LAST entry in the queue will be processed.
     * This is suitable for models that only need to be aware of the current state of something.
     * @param tailOnly
     */
    public void setProcessTailOnly(boolean tailOnly)
    {
        processTailOnly = tailOnly;
    }

    public final EventNotifier getEventNotifier()
    {
        return eventNotifier;
    }

    public final void addListener(EventListener listener)
    {
        eventNotifier.addListener(listener);
    }

    public final void removeListener(EventListener listener)
    {
         eventNotifier.removeListener(listener);
    }

    public final void fireEventChanged(EventType eventType)
    {
        eventNotifier.fireEventChanged(eventType, null, this);
    }

    public final void fireEventChanged(EventType eventType, Object closure)
    {
        eventNotifier.fireEventChanged(eventType, closure, this);
    }


    /**
     * Queues the closure for processing on this model's thread.
     * A null closure is discarded.
     * @param eventType
     * @param closure
     * @param source
     */
    public final synchronized void eventGenerated(EventType eventType, Object closure, Object source)
    {
        if (closure != null)
        {
            // Tail-only models keep just the newest closure, so their queue never exceeds one
            // entry and always takes the immediate-notify branch.
            if (processTailOnly)
            {
                queue.clear();
            }
            queue.add(closure);
            // Example: the 21st queued closure gives size 21 > 20, so a warning is logged and a
            // wake-up is scheduled 500 ms ahead; closures added before it runs neither log nor
            // schedule again.
            if (queue.size() > MAX_QUEUE_SIZE)
            {
                if (!scheduledTimer)
                {
                    logger.warn(this.getName() + " Q is growing " + queue.size());
                    scheduledTimer = true;
                    timer.schedule(new NotifyTimerTask(), 500);
                }
            }
            else
            {
                synchronized (lock)
                {
                    lock.notify();
                }
            }
        }
        else
        {
            logger.warn("no closure from " + eventType + " disgarding");
        }
    }
    
    private class NotifyTimerTask extends TimerTask
    {
        public void run()
        {
            // Cleared before notifying so the next overflow can schedule a fresh wake-up.
            scheduledTimer = false;
            synchronized (lock)
            {
                lock.notify();
            }
        }
    }
    
    /**
     * Handles the count fixed by run, so closures arriving meanwhile wait for the next loop pass.
     */
    private void processQueueMsgs(int number)
    {
        for (int i = 0;  i < number; i++)
        {
            processQueueMsg();
        }
    }
    
    /**
     * Runs the subclass handler under the model's monitor, so eventGenerated callers block until
     * it returns; entries that are not IncomingMsg are logged and dropped.
     */
    public final synchronized void processQueueMsg()
    {
        if (!queue.isEmpty() )
        {
            Object o = queue.remove(0);
            if (o instanceof IncomingMsg)
            {
                processQueueMsg((IncomingMsg)o);
            }
            else
            {
            	logger.error("Message on queue not of type IncomingMsg is " + o.getClass().getName() );
            }
        }
    }
    
    protected abstract void processQueueMsg(IncomingMsg msg);

    public final void run()
    {
        while (true)
        {
            if (queue.size() > 0)
            {
                processQueueMsgs(queue.size());
            }
            else
            {
                synchronized (lock)
                {
                    try
                    {
                        // Rechecking under lock catches a closure added after the outer size
                        // check; a later one must wait for lock before notifying, so its notify
                        // cannot be missed.
                        if (queue.isEmpty())
                        {
                            lock.wait();
                        }
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }
        }
    }

    public void setActive(boolean active)
    {
        // Only a change of state calls a hook, so repeated setActive(true) registers listeners
        // once.
        if (this.active != active)
        {
            this.active = active;
            if (this.active)
            {
                registerListeners();
            }
            else
            {
                unregisterListeners();
            }
        }
    }

    public boolean isActive()
    {
        return active;
    }

    protected abstract void registerListeners();
    protected abstract void unregisterListeners();
}
