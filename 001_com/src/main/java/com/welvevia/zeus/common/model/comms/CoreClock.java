/*
 * Sends a ClockPacket through the shared Communicator on a Timer, first at the next whole minute
 * and then once an hour. Building an instance starts the schedule.
 */
package com.welvevia.zeus.common.model.comms;

import com.welvevia.hermes.Communicator;

import java.util.Timer;
import java.util.TimerTask;

public class CoreClock
{
    private static final long SECOND_INTERVAL = 1000L;
    private static final long MINUTE_INTERVAL = 1000L * 60L;
    private static final long HOUR_INTERVAL = 1000L * 60L * 60L;

    private long interval = HOUR_INTERVAL;
    private Timer timer = new Timer();

    public CoreClock()
    {
        TimerTask timerTask = new TimerTask()
        {
            public void run()
            {
                clockEvent();
            }
        };

        long timeNow = System.currentTimeMillis();
        // Delay up to the next minute boundary: 25,000 ms into a minute gives 60,000 − 25,000 =
        // 35,000 ms.
        long initDelay = MINUTE_INTERVAL - (timeNow % MINUTE_INTERVAL);

        // Fixed-delay repeats at interval, which is always the hour value.
        timer.schedule(timerTask,initDelay,interval);
    }

    private void clockEvent()
    {
        Communicator.instance().sendPacket(new ClockPacket());
    }
}
