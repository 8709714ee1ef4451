package com.welvevia.setupapp;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import javax.swing.JPanel;

/**
 * A card of the Monitoring tab that reads and writes its own part of setup.ini (studio/misc
 * outputs or meter outputs).
 */
public abstract class AbstractStudioPanel extends JPanel
{
    public abstract void loadSettings(IniFile setupIni) throws IniFileHeadingException, IniFileItemException;

    public abstract void saveSettings(IniFile setupIni);
}
