package com.welvevia.util.threads;

/**
 * A busy flag guarding the console: one thread at a time holds it (getBusyFlag waits until it is
 * free), and the holder may take it again. It is often taken by the thread that sends a request
 * and freed by the thread that handles the answer, so any thread may free it; freeing a free flag
 * does nothing.
 */
public class BusyFlag
{
    private Thread owner;
    private int count;

    /**
     * Wait until the flag is free (or already ours) and take it.
     */
    public synchronized void getBusyFlag()
    {
        Thread me = Thread.currentThread();
        boolean interrupted = false;
        while (owner != null && owner != me)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                interrupted = true;
            }
        }
        owner = me;
        count++;
        if (interrupted)
        {
            me.interrupt();
        }
    }

    /**
     * Give the flag up once; when it has been freed as often as it was taken, waiting threads go on.
     */
    public synchronized void freeBusyFlag()
    {
        if (owner != null && --count == 0)
        {
            owner = null;
            notifyAll();
        }
    }
}
