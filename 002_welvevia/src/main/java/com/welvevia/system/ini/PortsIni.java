/*
 * Reads ports.ini from the cust directory once, when the class is initialised, and caches console
 * and DSP port strings from PORTS and per-port logging flags from LOGGING. Each secondary item
 * name is the primary name prefixed with Secondary. Ports default to empty strings, which the
 * is...Valid methods report as invalid, and logging flags default to true. The PC ports and the
 * DEBUG flag are instead read from the loaded file on each call.
 */
package com.welvevia.system.ini;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import org.apache.log4j.Logger;

/**
 * A wrapper for the ports.ini file.
 */
public class PortsIni extends AbstractIniFile {
	private static final Logger logger = Logger.getLogger(PortsIni.class);


	public static final String FILENAME = "ports.ini";

	/**
	 * SEC + CONSOLE_PORT gives SecondaryConsolePort, and SEC + FE_PORT gives SecondaryPCPort.
	 */
	private static final String SEC = "Secondary";

	private static final String PORTS = "PORTS";

	/**
	 * Uses the same item names as PORTS, holding booleans that fill the four logging flags.
	 */
	private static final String LOGGING	= "LOGGING";

    private static final String CONSOLE_PORT = "ConsolePort";
    private static final String DSP_RACK_PORT = "DspRackPort";

	private static final String SEC_CONSOLE_PORT	= SEC	+ CONSOLE_PORT;
	private static final String SEC_DSP_RACK_PORT	= SEC	+ DSP_RACK_PORT;
    private static final String FE_PORT 	        = "PCPort";
	private static final String SEC_FE_PORT	        = SEC	+ FE_PORT;

	private static final String DEBUG = "DEBUG";

    private String consolePrimary = "";
    private String consoleSecondary = "";
    private String dspPrimary = "";
    private String dspSecondary = "";
    private String ioPrimary = "";
    private String ioSecondary = "";

    /**
     * A true default keeps logging on for any port whose LOGGING item is absent or never read.
     */
    private boolean consPLogging = true;
    private boolean consSLogging = true;
    private boolean dspPLogging = true;
    private boolean dspSLogging = true;


    /**
     * Built during class initialisation rather than lazily, so the constructor's reads happen
     * once, before getInstance first returns.
     */
    private static final PortsIni instance = new PortsIni();


    private PortsIni() {
        try {
		        // Must come first, since getIniFile holds nothing until it loads. Any exception
		        // from here on skips every later read, leaving those fields at their defaults.
		        createFromCust(FILENAME);
                IniFile iniFile = getIniFile();

                // Each read is guarded by itemExists, so a missing item keeps its default instead
                // of throwing and skipping the rest.
                if (iniFile.itemExists(PORTS, CONSOLE_PORT)) {
                    consolePrimary = iniFile.getValue(PORTS, CONSOLE_PORT);
                    logger.warn("primary console: "+consolePrimary);
                }
                else {
                    // Only the primary console is logged when missing; the other items are skipped
                    // silently.
                    logger.warn("No primary console "+PORTS+" "+CONSOLE_PORT);
                }
                if (iniFile.itemExists(PORTS, DSP_RACK_PORT)) {
                    dspPrimary = iniFile.getValue(PORTS, DSP_RACK_PORT);
                }
                if (iniFile.itemExists(PORTS, SEC_CONSOLE_PORT)) {
                    consoleSecondary = iniFile.getValue(PORTS, SEC_CONSOLE_PORT);
                }
                if (iniFile.itemExists(PORTS, SEC_DSP_RACK_PORT)) {
                    dspSecondary = iniFile.getValue(PORTS, SEC_DSP_RACK_PORT);
                }

                if (iniFile.itemExists(LOGGING, CONSOLE_PORT)) {
                    consPLogging = iniFile.getBooleanValue(LOGGING, CONSOLE_PORT);
                }
                if (iniFile.itemExists(LOGGING, DSP_RACK_PORT)) {
                    dspPLogging = iniFile.getBooleanValue(LOGGING, DSP_RACK_PORT);
                }
                if (iniFile.itemExists(LOGGING, SEC_CONSOLE_PORT)) {
                    consSLogging = iniFile.getBooleanValue(LOGGING, SEC_CONSOLE_PORT);
                }
                if (iniFile.itemExists(LOGGING, SEC_DSP_RACK_PORT)) {
                    dspSLogging = iniFile.getBooleanValue(LOGGING, SEC_DSP_RACK_PORT);
                }
        }
        catch(Exception ex ) {
            logger.error("reading ports.ini", ex);
        }
    }

    /**
     * Return an instance of the PortsIni.
     *
     * @return a PortsIni instance
     */
    public static final PortsIni getInstance() {
        return instance;
    }

	/**
	 * The declared item and heading exceptions reach the caller instead of falling back to a
	 * default.
	 */
	public String getFEPrimary() throws IniFileItemException,
                                        IniFileHeadingException {
        return getIniFile().getValue(PORTS, FE_PORT);

	}

	public String getFESecondary() throws IniFileItemException,
                                           IniFileHeadingException {
        return getIniFile().getValue(PORTS, SEC_FE_PORT);
	}

    public String getConsolePrimary() {
        return consolePrimary;
    }

    public String getConsoleSecondary() {
        return consoleSecondary;
    }

    public String getDspPrimary() {
        return dspPrimary;
    }

    public String getDspSecondary() {
        return dspSecondary;
    }

    public String getIoPrimary() {
        return ioPrimary;
    }

    public String getIoSecondary() {
        return ioSecondary;
    }

    /**
     * Valid means non-empty: a value such as 5000 passes, while the empty default fails.
     */
    public boolean isConsolePrimaryValid() {
        return (consolePrimary.length() > 0);
    }
    public boolean isConsoleSecondaryValid() {
        return (consoleSecondary.length() > 0);
    }
    public boolean isDspPrimaryValid() {
        return (dspPrimary.length() > 0);
    }
    public boolean isDspSecondaryValid() {
        return (dspSecondary.length() > 0);
    }
    public boolean isIoPrimaryValid() {
        return (ioPrimary.length() > 0);
    }
    public boolean isIoSecondaryValid() {
        return (ioSecondary.length() > 0);
    }



    public boolean isConsolePrimaryLogging() {
        return consPLogging;
    }
    public boolean isConsoleSecondaryLogging() {
        return consSLogging;
    }
    public boolean isDspPrimaryLogging() {
        return dspPLogging;
    }
    public boolean isDspSecondaryLogging() {
        return dspSLogging;
    }

    public boolean isDebugMode() {
        boolean debug = false;
        try {
            // Reads item DEBUG under heading DEBUG; any exception is swallowed and leaves false.
            debug = getIniFile().getBooleanValue(DEBUG, DEBUG);
        } catch (Exception ex) {
        }

        return debug;
    }
}
