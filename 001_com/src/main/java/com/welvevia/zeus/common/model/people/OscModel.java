/*
 * Receives oscillator memory messages, decodes each into the single OscData this model owns, and
 * fires OSC_UPDATED so listeners can read it through getOscData. Messages arrive only between
 * registerListeners and unregisterListeners, which start and stop receiving
 * Apollo.OSCILLATOR_MEMORY. It also has stepping helpers. getFreqStartPoint and getNextFreq move
 * through a fixed 31-entry frequency table by index, and getNextLevel moves a level by INC within
 * MIN_LEVEL..MAX_LEVEL.
 */
package com.welvevia.zeus.common.model.people;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.busses.OscData;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class OscModel extends BaseMsgReceiver
{
    private static final Logger logger = Logger.getLogger(OscModel.class);

    public static final EventType OSC_UPDATED = new DefaultEventType();

    private static final int MIN_LEVEL = -600;
    private static final int MAX_LEVEL = 0;
    public static final int INC = 2;

    private boolean started = false;

    private OscData data = new OscData();

    /**
     * Shared by every instance and filled only while still empty, so each step appears once and
     * size() and the clamp in getNextFreq match the table.
     */
    private static final List OSC_VALUES = new ArrayList();


    public OscModel(BaseMsgHandler msgHandler)
    {
        super(msgHandler);

        // Ascending list of 31 steps, indices 0 to 30. It is copied as Integer objects into the
        // static list, and only by the first constructor call.
        int[] oscValues = {20, 25, 31, 40, 50, 63, 80, 100,
                           125, 160, 200, 250, 315, 400,
                           500, 630, 800, 1000, 1250, 1600,
                           2000, 2500, 3200, 4000, 5000, 6350,
                           8000, 10000, 12500, 16000, 20000};

        if (OSC_VALUES.isEmpty())
        {
            for (int inc = 0; inc < oscValues.length; inc++)
            {
                OSC_VALUES.add(new Integer(oscValues[inc]));
            }
        }

    }

    protected void registerListeners()
    {
        startReceiving(Apollo.OSCILLATOR_MEMORY);
    }

    protected void unregisterListeners()
    {
        stopReceiving(Apollo.OSCILLATOR_MEMORY);
    }

    /**
     * OSC_UPDATED is fired only after updateData returns normally. Any exception while reading is
     * logged as fatal and no event is fired.
     */
    protected void processQueueMsg(IncomingMsg msg)
    {
        if (msg.getEventType() == Apollo.OSCILLATOR_MEMORY)
        {
            try
            {
                data.updateData(msg.getInputStream());
                if (logger.isInfoEnabled())
                {
                    logger.info("Oscillator - " + data);
                }

                fireEventChanged(OSC_UPDATED);
            }
            catch (Exception ex)
            {
                logger.fatal("Reading oscillator data", ex);
            }
        }
    }

    public OscData getOscData()
    {
        return data;
    }

    /**
     * Returns the table index of the displayed frequency, or -1 when that value is not one of the
     * steps. Integer.equals compares values, so a display of 1000 gives 17.
     */
    public int getFreqStartPoint()
    {
        Integer freq = new Integer(data.getFreqDisplay());
        return OSC_VALUES.indexOf(freq);
    }

    /**
     * Clamps pos to 0..size-1 instead of failing. For example, pos 40 gives index 30 (20000), and
     * pos -1 gives index 0 (20).
     */
    public Integer getNextFreq(int pos)
    {
        int posInList = pos;
        if (pos >= OSC_VALUES.size())
        {
            posInList = OSC_VALUES.size() - 1;
        }
        else if (pos < 0)
        {
            posInList = 0;
        }
        return (Integer)OSC_VALUES.get(posInList);
    }

    /**
     * Moves by 2 in either direction, then clamps. -5 up gives -3, -1 up gives 1 and is clamped to
     * 0, and -599 down gives -601 and is clamped to -600.
     */
    public double getNextLevel(double currentVal, boolean isUp)
    {
        double newVal = currentVal;
        if (isUp)
        {
            newVal += INC;
            if (newVal > MAX_LEVEL)
            {
                newVal = MAX_LEVEL;
            }
        }
        else
        {
            newVal -= INC;
            if (newVal < MIN_LEVEL)
            {
                newVal = MIN_LEVEL;
            }
        }

        return newVal;
    }
}
