/*
 * Detects a second running copy of the application through a marker file in the JVM temp
 * directory. isAppAlreadyRunning treats the file as live when it exists and was modified within
 * the last 10 seconds, and then asks the user whether to continue or exit. When continuing, it
 * creates the file if needed, marks it for deletion on JVM exit, and starts a low-priority
 * FileUpdater thread that touches it every 5 seconds. A running instance therefore keeps the file
 * fresh, while a stale file left by a crashed run is simply reused.
 */
package com.welvevia.util;

import com.welvevia.gui.oas.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class RunningCheck {

    private static final ResourceBundle res = ResourceBundle.getBundle("com.welvevia.util.UtilRes");
    private static final Logger logger = Logger.getLogger(RunningCheck.class);
    private static final String FILENAME = "welvevia.txt";
    private static final String TMP_DIR_KEY = "java.io.tmpdir";
    private File tempFile;

    public boolean isAppAlreadyRunning() {

        String tmpdir = System.getProperty(TMP_DIR_KEY);
        if (tmpdir == null) {

            logger.error("cannot locate tmp directory so failing");
            // Returning true means "exit", so a missing temp directory stops startup just as the
            // user choosing Exit does.
            return true;
        }

        String fullname = tmpdir + "\\" + FILENAME;
        tempFile = new File(fullname);
        if (tempFile.exists() && isFileNew()) {

            logger.warn("file " + fullname + " already exists so app probably already running");
            boolean exit = displayWarningDialog();
            if (exit) {

                return true;
            }
        }

        try {
            if (logger.isInfoEnabled()) {
                logger.info("opening temp file " + fullname);
            }

            if (!tempFile.exists()) {

                tempFile.createNewFile();
            }

            tempFile.deleteOnExit();  // get rid of file if possible

            FileUpdater updater = new FileUpdater(tempFile);
            updater.start();
        } catch (IOException ex) {

            logger.fatal("opening " + fullname, ex);
        }

        return false;
    }

    private boolean displayWarningDialog() {

        Object[] options = {res.getString("Continue"), res.getString("Exit")};
        String title = res.getString("Application_already");
        String message = res.getString("The_frontend_is");

        int select = JOptionPane.showOptionDialog(null,
                TextUtils.convert(message),
                title,
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.ERROR_MESSAGE,
                null,
                options,
                options[1]);


        // Index 1 is the Exit option; closing the dialog yields -1, which counts as continue.
        return select == 1;
    }

    private boolean isFileNew() {

        long timeNow = new Date().getTime();
        long lastMod = tempFile.lastModified();

        // Example: a file touched 4 s ago gives 4000 < 10000, so it is live; a file untouched for
        // an hour fails and is reused.
        return timeNow - lastMod < 10000; // 10 seconds
    }

    private static class FileUpdater extends Thread {

        private File file;

        public FileUpdater(File file) {

            super("FileUpdater");
            setPriority(Thread.MIN_PRIORITY);
            this.file = file;
        }

        public void run() {

            while (true) {

                Date now = new Date();
                file.setLastModified(now.getTime());

                try {

                    // 5 s is half the 10 s freshness window, so a live instance's file never looks
                    // stale.
                    sleep(5000);
                } catch (InterruptedException ex) {
                }
            }
        }
    }

    /**
     * Configures log4j console output and exits with status 0 when the check asks to exit.
     */
    public static void main(String[] args) {

        BasicConfigurator.configure();

        RunningCheck runningCheck = new RunningCheck();
        boolean exit = runningCheck.isAppAlreadyRunning();
        if (exit) {

            System.exit(0);
        }
    }
}
