/*
 * A lazily created singleton that fires STROBE_CHANGED to its listeners at a fixed rate from a
 * java.util.Timer thread. The timer starts when a listener is added while stopped, and it is
 * cancelled when the listener count drops to zero. setTimePeriod stores half the given period as
 * the interval, which takes effect only at the next start.
 */
package com.welvevia.util;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;

import java.util.Timer;
import java.util.TimerTask;

public class StrobeClock extends EventNotifier {
    public static final EventType STROBE_CHANGED = new DefaultEventType();
    private Timer timer = new Timer();
    private boolean started = false;
    private long strobeRate = 250;

    private StrobeClock() {
    }

    private static StrobeClock instance;

    public static StrobeClock instance() {
        if (instance == null) {
            instance = new StrobeClock();
        }
        return instance;
    }

    private void clockEvent() {
        fireEventChanged(STROBE_CHANGED);
    }

    public void setTimePeriod(long milliseconds) {
        // Example: 1000 ms gives a 500 ms firing interval; the default 250 corresponds to a 500 ms
        // period.
        this.strobeRate = milliseconds / 2;
    }



    private class StrobeTimerTask extends TimerTask {
        public void run() {
            clockEvent();
        }
    }

    private void startStrobe() {
        started = true;
        // A cancelled Timer cannot schedule again, so each restart needs a fresh one.
        timer = new Timer();
        timer.schedule(new StrobeTimerTask(), 0, strobeRate);
    }

    public synchronized void addListener(EventListener listener) {
        if (!started) {
            startStrobe();
        }
        super.addListener(listener);
    }

    public synchronized void removeListener(EventListener listener) {
        super.removeListener(listener);
        if (getListenerCount() == 0) {
            stopStrobe();
        }
    }

    private void stopStrobe() {
        started = false;
        timer.cancel();
    }


}
