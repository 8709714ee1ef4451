/*
 * Makes a copy button flash: turnOn subscribes it to the shared strobe clock so each
 * STROBE_CHANGED flips its selected state, and turnOff unsubscribes it and leaves it unlit.
 */
package com.welvevia.zeus.common.gui.people.copy;

import com.welvevia.util.StrobeClock;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

public class CopyStrobeButton extends CopyButton implements EventListener
{
    public void turnOn()
    {
        StrobeClock.instance().addListener(this);
    }

    public void turnOff()
    {
        StrobeClock.instance().removeListener(this);
        setSelected(false);
    }

    public void eventGenerated(EventType event, Object closure, Object source)
    {
        if (event == StrobeClock.STROBE_CHANGED)
        {
            setSelected(!isSelected());
        }
    }
}
