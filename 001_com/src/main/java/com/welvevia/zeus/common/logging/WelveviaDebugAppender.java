package com.welvevia.zeus.common.logging;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Log4j appender that appends to a JTextArea.
 */
public class WelveviaDebugAppender extends AppenderSkeleton {
    /**
     * The text area is static, so every instance of this appender writes to the same one, and
     * getTextArea returns it whether or not an appender was ever created.
     */
    private static JTextArea textArea = new JTextArea();

    public WelveviaDebugAppender() {
        super();
        this.setThreshold(Level.INFO);
        this.setLayout(new PatternLayout("%d{dd/MM/yyyy HH:mm:ss} %c{1} - %m%n"));
    }

    /**
     * Return a reference to the text area on which the logging is written.
     *
     * @return The JTextArea.
     */
    public static JTextArea getTextArea() {
        return textArea;
    }

    public void close() {
    }

    public boolean requiresLayout() {
        return true;
    }

    public void append(final LoggingEvent event) {
        // Swing components must be changed on the event dispatch thread, so the append is queued
        // there instead of running on the logging thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                textArea.append(layout.format(event));
                // Trim the oldest text once the area grows too large
                if (textArea.getLineCount() > 2500 && textArea.getText().length() >= 20000) {
                    // Removes the first 10000 characters once both limits are passed, which keeps
                    // roughly the newer half of a 20000-character buffer.
                    textArea.replaceRange("", 0, 10000);
                }
            }
        });
    }
}
