package com.welvevia.util.logging;

import com.welvevia.util.PathIni;

import java.io.File;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * This class is used to do basic(!?) configuration of log4j.
 *
 *
 */
public class LogConfigurator
{

    private static final Logger logger = Logger.getLogger(LogConfigurator.class);

    private LogConfigurator()
    {
        super();
    }

    /**
     * Configure log4j to write to the given file in the given logs directory.
     *
     * @param logname Name of the logfile
     * @param logdir  Name of the directory under the logs directory
     */
    public static void init(String logname, String logdir)
    {
        // Basic console setup first, so errors while finding the directory are still logged
        // somewhere.
        BasicConfigurator.configure();

        LogProperties props = new LogProperties();
        String baseDir = null;

        try
        {
            baseDir = PathIni.instance().getCustPath();
        }
        catch (Exception e)
        {
            logger.error("getting basedir ", e);
            // Falls back to the working directory so logging still starts when the customer path
            // is unavailable.
            baseDir = ".";
        }

        // have the directory where the log will go.

        String fileSep = System.getProperty("file.separator");
        // No separator is added after baseDir, so the customer path must already end with one;
        // with "." this gives ".logs".
        String logDirLocation = baseDir + "logs" + fileSep + logdir;

        // now see if the directory exists and create if needed
        try
        {
            File logDir = new File(logDirLocation);
            if (!logDir.exists())
            {
                // mkdirs also makes a missing "logs" parent, so the file appender can open.
                logDir.mkdirs();
            }
        }
        catch (Exception ex)
        {
            logger.error("could not create " + logDirLocation, ex);
        }

        String fullLogLocation = logDirLocation + fileSep + logname;
        checkFilePermissions(fullLogLocation);
        // Only the file path is added here; every other appender setting comes from LogProperties.
        props.put("log4j.appender.R.File", fullLogLocation);
        PropertyConfigurator.configure(props);

        if (logger.isInfoEnabled())
        {
            logger.info("Configured Log4J");
        }
    }

    /**
     * Holds the same key written literally above; the two must stay in step.
     */
    private static final String LOGKEY = "log4j.appender.R.File";


    /**
     * Clears the read-only attribute of an existing log file that cannot be written.
     */
    private static void checkFilePermissions(String filename)
    {
        File logFile = new File(filename);

        if (logFile.exists())
        {
            if (!logFile.canWrite())
            {
                try
                {
                    // Runs the Windows attrib command to clear the read-only flag; elsewhere exec
                    // fails and the error is only logged.
                    Process proc = Runtime.getRuntime().exec("attrib -R " + logFile);
                    // Waits so the flag is cleared before log4j opens the file.
                    proc.waitFor();
                }
                catch (Exception ex)
                {
                    logger.error(ex);
                }
            }
        }

    }

}
