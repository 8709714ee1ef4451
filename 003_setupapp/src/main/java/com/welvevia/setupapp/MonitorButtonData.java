/*
 * Holds the surround, stereo and mono selection values for each main line monitor, one MainLine
 * per index up to MAIN_CHECK_BOXES. The constructor creates the entries empty, and setCommunicator
 * fills them from the setup file.
 */
package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import javax.swing.JComboBox;

public class MonitorButtonData
    implements MonitorHeader, ConsoleConstants
{
    public MainLine[] mainLineSelection;
    JComboBox mainLineSelector = new JComboBox();

    public MonitorButtonData()
    {
        mainLineSelection = new MainLine[MAIN_CHECK_BOXES];

        for (int i = 0; i < MAIN_CHECK_BOXES; i++)
        {
            mainLineSelection[i] = new MainLine();
        }
    }

    /**
     * For each index i from 0 to 3, reads three integer selections from heading "Main Line Monitor
     * i". An exception from the IniFile stops the loop and leaves earlier indexes already updated.
     */
    void setCommunicator(IniFile setupIni, StatusBar statusBar)
        throws IniFileItemException, IniFileHeadingException, NumberFormatException
    {
        int numberOfButtons = MAIN_CHECK_BOXES;

        if (numberOfButtons > 0)
        {
            for (int i = 0; i < numberOfButtons; i++)
            {
                mainLineSelection[i].surroundCheckBoxSelection = setupIni.
                    getIntValue("Main Line Monitor " + i, "Surround Selection");
                mainLineSelection[i].stereoCheckBoxSelection = setupIni.
                    getIntValue("Main Line Monitor " + i, "Stereo Selection");
                mainLineSelection[i].monoCheckBoxSelection = setupIni.
                    getIntValue("Main Line Monitor " + i, "Mono Selection");

            }
        }
    }
}
