package com.welvevia.util.threads;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed number of (daemon) worker threads running the requests added, in the order added.
 */
public class ThreadPool
{
    private final ExecutorService workers;

    /**
     * @param numThreads the number of worker threads
     */
    public ThreadPool(int numThreads)
    {
        workers = Executors.newFixedThreadPool(numThreads, r -> {
            Thread t = new Thread(r, "ThreadPool");
            t.setDaemon(true);
            return t;
        });
    }

    /**
     * Queue a request; the next free worker runs it.
     */
    public void addRequest(Runnable request)
    {
        workers.execute(request);
    }
}
