package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.MonitorOptions;
import com.welvevia.system.audio.common.SelData;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.DefaultBussOutput;

import java.util.ResourceBundle;

/**
 * Class ExtMeterModel represents the EXTMeter busses in the buss pool.
 * It is a collection of meter outputs, each stereo or surround.
 * Each meter feed is held as a BussOutput object, with another BussOutput
 * object representing the PFL and one representing the APFL.
 */
public class ExtMeterModel extends DefaultBussModel
{
    static ResourceBundle res = ResourceBundle
            .getBundle("com.welvevia.zeus.common.model.io.Res");

    /**
     * Constructor for ExtMeterModel
     */
    public ExtMeterModel()
    {
        initModel();
    }

    /**
     * Builds the meter output, PFL and APFL busses.
     *
     */
    void initModel()
	{

        MonitorOptions monOptions = AudioSystem.getAudioSystem().getMonitorOptions();
        for (int index = 0; index < monOptions.getNumMeterOutputs(); index++)
		{

            // Meter outputs use blocks of 10 IDs from 1308, so meter 2 starts at 1328. Four meters
            // reach 1347, just below PFL at 1348.
            int leftBussId = 1308 + (10 * index);
            SelData meterOutput = monOptions.getMeterOutput(index);
            BussWidth meterWidth;
            if (meterOutput.isStereo())
			{
                meterWidth = BussWidth.STEREO;
            }
            else
			{
                meterWidth = BussWidth.SURROUND;
            }
            int numLegs = meterWidth.getNumLegs();
            // The counter steps by 2, so one entry is made per leg pair, keyed by its even (left)
            // ID. With 6 legs that means keys +0, +2 and +4, all carrying the left ID as their
            // base.
            for (int leg = 0; leg < numLegs; leg++, ++leg)
			{
                DefaultBussOutput bo = new DefaultBussOutput(leftBussId + leg, meterOutput.getName(), leftBussId);
                bo.setWidth(meterWidth);
                bussOutputMap.put(new Integer(leftBussId + leg), bo);
            }
        }

        /**
         * PFL is always surround
         */
        BussWidth pflWidth = BussWidth.SURROUND;
        // PFL entries are keyed 1348, 1350 and so on, stepping by 2. They must stay clear of APFL
        // at 1360.
        for (int index = 0; index < pflWidth.getNumLegs(); index++, ++index)
		{
            DefaultBussOutput bo = new DefaultBussOutput(1348 + index, res.getString("PFL"), 1348);
            bo.setWidth(pflWidth);
            bussOutputMap.put(new Integer(1348 + index), bo);
        }

        /**
         * APFL is always surround
         */
        BussWidth apflWidth = BussWidth.SURROUND;
        for (int index = 0; index < apflWidth.getNumLegs(); index++, ++index)
		{
            DefaultBussOutput bo = new DefaultBussOutput(1360 + index, res.getString("APFL"), 1360);
            bo.setWidth(apflWidth);
            bussOutputMap.put(new Integer(1360 + index), bo);
        }
    }
}
