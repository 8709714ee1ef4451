/*
 * Turns a FATAL log event into a modal error dialog and then an application exit.
 * LogConfigurator.init attaches one instance through BasicConfigurator after the properties are
 * applied, so it runs alongside the configured appenders.
 */
package com.welvevia.zeus.common.logging;

import com.welvevia.zeus.ShutDown;

import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j appender that shuts down the application when a FATAL log message is
 * received.
 */
public class WelveviaFatalAppender extends AppenderSkeleton {
    /**
     * Loaded once when the class initializes, so a missing bundle fails when the appender is first
     * constructed, not at the first fatal event.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.logging.Res");


    public WelveviaFatalAppender() {
        super();
        // With a FATAL threshold, lower-level events never reach append.
        this.setThreshold(Level.FATAL);
    }

    public void close() {
    }

    public boolean requiresLayout() {
        return true;
    }

    public void append(LoggingEvent event) {
        // Once shutdown is under way, a further fatal event neither shows a dialog nor calls exit
        // again.
        if (ShutDown.isExiting()) {
            return;
        }

        String msg = res.getString("_html_There_has_been");
        // The dialog is modal, so exit runs only after the user dismisses it.
        javax.swing.JOptionPane.showMessageDialog(null, msg, res.getString("Fatal_Error"),
            javax.swing.JOptionPane.ERROR_MESSAGE);
        com.welvevia.zeus.ShutDown.exit();
    }
}
