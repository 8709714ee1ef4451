/*
 * Starts the setup application: main installs basic log4j output and the Plastic look and feel,
 * then the constructor configures file logging, shows the main frame and only afterwards calls its
 * initialise method. A look-and-feel failure is only logged and startup continues; any other
 * exception escaping startup is logged and ends the process.
 */
package com.welvevia.setupapp;

import com.welvevia.util.logging.LogConfigurator;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;

import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * The Studio Console Setup Application
 */
public class StudioSetup
{
    private static final Logger logger = Logger.getLogger
    (StudioSetup.class);

    private SetupMainFrame mainFrame;

    /**
     * Constructor
     */
    public StudioSetup()
    {
        //Start log4j output
        LogConfigurator.init("setup.log", "setup");
        // create and initialise the main frame
        logger.info("main(): creating application");
        mainFrame = new SetupMainFrame();
        logger.info("main(): initialising application");
        // The frame is made visible before initialise, so it is on screen while initialisation
        // runs.
        mainFrame.setVisible(true);
        logger.info("main(): application initialised");
        mainFrame.initialise();
        logger.info("main(): application initialised");
    }

    /**
     * Main method for setup app
     * @param args
     */
    public static void main(String[] args)
    {
        try
        {
            // settup log4j properties
            BasicConfigurator.configure();

            // A separate catch keeps a look-and-feel failure from reaching the outer handler and
            // exiting.
            try
            {
                // The theme is set before installing the look and feel so it applies.
                PlasticLookAndFeel.setPlasticTheme (new com.jgoodies.looks.plastic.theme.ExperienceBlue());                
                UIManager.setLookAndFeel (new com.jgoodies.looks.plastic.PlasticXPLookAndFeel());
            }
            catch (Exception plasticEx)
            {
                logger.error(plasticEx);
            }

            // startup the application
            new StudioSetup();
        }
        catch (Exception e)
        {
            logger.error("StudioSetup:main():  Unhandled exception: ", e);
            // Exit status 1 marks failed startup.
            System.exit(1);
        }
    }   
}
