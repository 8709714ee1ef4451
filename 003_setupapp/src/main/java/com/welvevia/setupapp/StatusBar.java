package com.welvevia.setupapp;

import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * Status bar to display status in setup app
 */
public class StatusBar extends JLabel
{
    private static final Logger logger = Logger.getLogger(StatusBar.class);

    public void setText(String text)
    {
        // Status texts containing "Retrieving" are shown but not logged, keeping repeated progress
        // messages out of the log; a null text would throw here.
        if (text.indexOf("Retrieving") < 0)
            logger.info("SB: " + text);
            
        super.setText(text);
    }
}
