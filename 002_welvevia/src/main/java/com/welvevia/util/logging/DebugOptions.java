package com.welvevia.util.logging;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Gives us the ability to switch debugging features on/off at run time.
 * <p/>
 * Store the currently active options. to activate or deactivate call setIsActive(<b>true</b>).
 * When retriving an option then isActive() will return <b>true</b> if the option
 * is active.
 */
public abstract class DebugOptions
{

    protected boolean isActive = false;
    /**
     * One static registry shared by every option, keyed by name; a second option with the same
     * name replaces the first.
     */
    protected static Map debugOptions;
    private String name;
    protected String[] activePkgs; // the package names which use this option

    /**
     * Constructor by name.
     */
    protected DebugOptions(String name, String[] pkgs)
    {
        this.name = name;
        this.activePkgs = pkgs;

        if (debugOptions == null)
        {
            // Created lazily by the first constructor, so getDebugOption throws
            // NullPointerException if no option has been built yet.
            debugOptions = new HashMap(30);
        }
        debugOptions.put(name, this);

        // make sure we use the correct logging settings
        setIsActive(isActive);
    }

    /**
     * Constructor by name with an initial active state.
     */
    protected DebugOptions(String name, boolean isActive, String[] pkgs)
    {
        this(name, pkgs);
        setIsActive(isActive);
    }

    public void setIsActive(boolean active)
    {
        isActive = active;

        Level rootLevel = Logger.getRootLogger().getLevel();

        // never set a level less verbose than the root logger's when active
        Level level;
        // Active means INFO, or the root level when that is more verbose, e.g. root DEBUG gives
        // DEBUG; inactive is always WARN.
        if (isActive)
        {
            level = Level.INFO;

            // A null root level makes isGreaterOrEqual throw, so the root logger must have a level
            // before any option is built.
            if (level.isGreaterOrEqual(rootLevel))
            {
                level = rootLevel;
            }
        }
        else
        {
            level = Level.WARN;
        }

        // Level changes apply only to these package loggers, and activePkgs must not be null.
        for (int i = 0; i < activePkgs.length; i++)
        {
            String pkg = activePkgs[i];
            Logger logger = Logger.getLogger(pkg);
    		logger.setLevel(level);
        }
    }

    public boolean isActive()
    {
        return isActive;
    }

    public String toString()
    {
        return name;
    }

    /**
     * Returns the DebugOption for the given name, or null if there is not one.
     */
    public static DebugOptions getDebugOption(String name)
    {
        return (DebugOptions)debugOptions.get(name);
    }
}
