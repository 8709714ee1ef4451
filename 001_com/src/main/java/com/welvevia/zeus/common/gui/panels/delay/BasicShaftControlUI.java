package com.welvevia.zeus.common.gui.panels.delay;

import java.awt.event.MouseEvent;

/**
 * The basic shaft control implementation
 */
public class BasicShaftControlUI extends BasicRotaryControlUI {
    /**
     * Time of the last press or applied drag step, so each drag measures only the time since the
     * previous movement.
     */
    protected long startTime;

    /**
     * Called by the component when mouse is pressed
     * @param e the mouse event
     */
    public void mousePressed(MouseEvent e) {
        startTime = System.currentTimeMillis();
    }

    /**
     * Sets the component's value according to the displacement calculated by
     * the getPulses method when the mouse is being dragged
     * @param e the mouse event
     */
    public void mouseDragged(MouseEvent e) {
        RotaryControl shaft = (RotaryControl) e.getComponent();
        int ratio = shaft.getSpeedRatio();
        int maxSpeed = shaft.getMaxSpeed();
        double change = 0.0;
        change = getPulses(e);
        long speed = 0L;
        if (Math.abs(change) > 0.0) {
            // Speed is pulses per millisecond times the ratio, e.g. ratio 10, change 3.0 over 15
            // ms gives 30 / 15 = 2.
            long timeConsumed = System.currentTimeMillis();
            long diff = timeConsumed - startTime;
            // Reset before clamping so the next drag event measures its own interval.
            startTime = timeConsumed;
            // Two events in the same millisecond would divide by zero, so the interval is at least
            // 1.
            diff = (diff == 0) ? 1 : diff;
            speed = (long) (ratio * change) / diff;
            // Slow movement truncates to zero, so any nonzero change still moves one step in its
            // direction.
            if (speed == 0) {
                if (change > 0.0) {
                    speed = 1;
                }
                if (change < 0.0) {
                    speed = -1;
                }
            }
            // Speed is clamped to the range -maxSpeed..maxSpeed before being applied.
            if (speed > maxSpeed) {
                speed = maxSpeed;
            }
            if (speed < -maxSpeed) {
                speed = -maxSpeed;
            }
        }
        // The value is set even when there was no change, so an idle drag sets zero.
        shaft.setValue((int) speed);
    }

}
