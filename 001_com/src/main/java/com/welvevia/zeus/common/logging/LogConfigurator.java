package com.welvevia.zeus.common.logging;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

import javax.swing.JTextArea;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Configure the log4j subsystem from the log.cfg configuration file.
 */
public class LogConfigurator {

    private static final Logger logger = Logger.getLogger(LogConfigurator.class);
    private static final String LOGKEY = "log4j.appender.R.File";
    private static final String AWACSKEY = "log4j.appender.Rawacs.File";
    /**
     * The separator is appended here because baseDir is joined to these names with no separator of
     * its own.
     */
    private static final String AWACSDIR = "awacs" + System.getProperty("file.separator");
    private static final String LOGDIR = "logs" + System.getProperty("file.separator");
    private static final String CONFIGNAME = "log.cfg";

    private LogConfigurator() {
    }

    public static void init() {
        // Initialize a basic configuration so that any logging that happens before we 
        // configure the system has somewhere to go.
        BasicConfigurator.configure();

        String baseDir = null;
        // Load the Zeus baseDir
        try {
            baseDir = PathIni.instance().getCustPath();
        } catch (IniFileException e) {
            logger.error("getting basedir ", e);
            // Falls back to the current directory, so the log directories become "./logs" and
            // "./awacs" unless the path already ends in a separator.
            baseDir = ".";
        } catch (IOException e) {
            logger.error("getting basedir ", e);
            baseDir = ".";
        }

        // Figure out the full name of the configuration file.
        // log.cfg is in the cwd.
        String configFileName = System.getProperty("user.dir") + System.getProperty("file.separator") + CONFIGNAME;
        Properties props = new Properties();

        // Attempt to load the configuration file.
        try {
            FileInputStream istream = new FileInputStream(configFileName);
            props.load(istream);
            istream.close();
        } catch (IOException e) {
            logger.error("Could not read configuration file [" + configFileName + "].", e);
            logger.error("Ignoring configuration file [" + configFileName + "].");
            // Returns before the fatal appender is added and before stderr is redirected.
            return;
        }

        // Get the log filenames from the configuration
        String logname = (String) props.get(LOGKEY);
        String awacsname = (String) props.get(AWACSKEY);

        // Construct the full log filenames.
        String logDirLocation = baseDir + LOGDIR;
        String awacsDirLocation = baseDir + AWACSDIR;

        // create the log_location dir if it is not there.
        try {
            File logDir = new File(logDirLocation);
            File awacsDir = new File(awacsDirLocation);
            // mkdir creates only the last directory level, so it fails without error if baseDir
            // itself does not exist.
            if (!logDir.exists()) logDir.mkdir();
            if (!awacsDir.exists()) awacsDir.mkdir();
        }
        catch (Exception ex) {
            logger.error("could not create " + logDirLocation, ex);
        }

        String fullLogLocation = logDirLocation + logname;
        // The values from the file are treated as bare file names and are rewritten into the log
        // and awacs directories before log4j sees them.
        props.put(LOGKEY, fullLogLocation);
        String fullAwacsLocation = awacsDirLocation + awacsname;
        props.put(AWACSKEY, fullAwacsLocation);

        // Configure the log4j environment with our changes.
        PropertyConfigurator.configure(props);

        // Add the fatal appender to our configuration. 
        BasicConfigurator.configure(new WelveviaFatalAppender());
        if (logger.isInfoEnabled()) {
            logger.info("Configured Log4J");
        }

        String stderrFilename = props.getProperty("log4j.stderr");
        if (stderrFilename != null) {
            // Construct the full stderr filename.
            stderrFilename = logDirLocation + System.getProperty("file.separator") + stderrFilename;

            // If the file exists, but it is readonly, attempt to make it writeable.
            File stderrFile = new File(stderrFilename);
            if (stderrFile.exists() && !stderrFile.canWrite()) {
                try {
                    // Uses the Windows attrib command, so this only has an effect on Windows.
                    Process proc = Runtime.getRuntime().exec("attrib -R " + stderrFile);
                    proc.waitFor();
                } catch (Exception ex) {
                    logger.error(ex);
                }
            }

            // Must run before the stream is opened, since the rename cannot happen while the file
            // is held open.
            checkStderrSpace(stderrFilename);

            // Create a new output stream and set it as the stderr file.
            try {
                // Opens in append mode so earlier stderr output is kept across runs until the size
                // check rotates it.
                System.setErr(new PrintStream(new FileOutputStream(stderrFilename, true)));
                logger.warn("stderr redirected to " + stderrFilename);
            } catch (Exception e) {
                logger.warn("failed redirect", e);
            }
        }
    }

    /**
     * Check that the standard error log takes up no more than 1000000 bytes of
     * disk space. If it is larger then rename the current file to filename.bak.
     *
     * @param filename The name of the log file for stderr.
     */
    private static void checkStderrSpace(String filename) {
        File file = new File(filename);
        if (file.exists() && file.length() > 1000000) {
            // An existing .bak file may stop renameTo from working; the result is not checked, so
            // the large file is then appended to.
            file.renameTo(new File(filename + ".bak"));
        }
    }

    /**
     * Return a reference to the text area on which the logging is written.
     *
     * @return The JTextArea.
     */
    public static JTextArea getTextArea() {
        return WelveviaDebugAppender.getTextArea();
    }
}
