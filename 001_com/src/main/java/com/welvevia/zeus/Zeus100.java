/*
 * Starts the front end by setting logging, fonts and the Plastic look and feel, refusing to run
 * beside another running instance, loading the configuration files and opening the comms dialog.
 * When that dialog reports a boot packet, the first one initialises the console state and replaces
 * the dialog with the main frame. No further load steps follow the boot.
 */
package com.welvevia.zeus;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.RunningCheck;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.MainFrame;
import com.welvevia.zeus.common.gui.comms.StartCommsDlg;
import com.welvevia.zeus.common.logging.LogConfigurator;
import com.welvevia.zeus.common.logging.ZeusDebugOptions;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.comms.StartCommsModel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * <p>
 * Entry point of the front end application.
 * <p>
 */
public class Zeus100 {
    /**
     * The main frame with tabs within it and
     * menu bar at the top.
     */
    private MainFrame mainFrame;
    /**
     * The splashscreen used at start up to 
     * resolve communication paths.
     */
    private StartCommsDlg splashScreen;
    /**
     * Have we recieved a boot packet ? 
     * Used internally to prevent listener receiving more
     * than one boot packet from Apollo.
     */
    private boolean receivedBoot = false;

    private static final Logger logger = Logger.getLogger( Zeus100.class.getName() );

    /**
     * Reacts only to BOOT_RECEIVED from the comms dialog; every other event is ignored.
     */
    private EventListener commsListener = new EventListener() {
        public void eventGenerated( EventType event, Object closure, Object source ) {
            if( event == StartCommsModel.BOOT_RECEIVED ) {
                bootReceived();
            }
        }
    };


    /**
     * The app type is set before the running check and the config load, and the comms dialog opens
     * last with its listener attached, so bootReceived can only run after setup is done.
     */
    public static void main( String[] args ) {
        BasicConfigurator.configure();
        LogConfigurator.init();
        ToStringBuilder.setDefaultStyle( new com.welvevia.util.StringBuilder() );

   //Create the font to use. Specify the size!
        Font FONT_STANDARD = new Font("Dialog", Font.PLAIN, 11);

        FontUIResource FONT_UI_RES_STANDARD = new FontUIResource(FONT_STANDARD);

        // Every default that is a FontUIResource becomes 11 point plain Dialog; this pass runs
        // before the look and feel is installed.
        Enumeration keys = UIManager.getDefaults().keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get (key);

            if (value instanceof FontUIResource)

                UIManager.put (key, FONT_UI_RES_STANDARD);
        }

        logger.warn( "Welvevia Front End started " + Version.FE_LONG_VER );

        // if we have a plastic laf the colour is set
        // for the UIManager
        try {
            PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        } catch( Exception ex ) {
            // if we cant set the look it is not fatal
            logger.warn( "attempting to set look and feel", ex );
        }
        // make the plastic selected background blue

        UIManager.put("ToggleButton.select", new ColorUIResource(DeskColours.VIEW_BTN_OFF));
        // A missing class while reading debug options is logged as fatal but does not stop
        // startup.
        try {
            ZeusDebugOptions.getAllDebugOptions();
        }
        catch( NoClassDefFoundError err ) {
            logger.fatal( err );
        }
        
        // Marks the process as the front end before anything else checks AppType.
        AppType.setAppType(AppType.FRONT_END);
        Zeus100 z = new Zeus100();

        // first lets check if this app is already running

        boolean exit = z.alreadyRunningCheck();

        // A second instance exits with status 0 before it loads config or opens comms.
        if (exit){
            logger.error("FrontEnd is already running");
            System.exit(0);
        }

        z.loadSetup();
        if( logger.isInfoEnabled() ) {
            logger.info( "Desk is " + DeskType.getCurrentDeskType().getDeskName() );
        }
        z.startComms();
    }

    /**
     * Delegates to RunningCheck; true means another copy is already running.
     */
    private boolean alreadyRunningCheck() {
        RunningCheck runningCheck = new RunningCheck();

        return runningCheck.isAppAlreadyRunning();
    }

    private void startComms() {
        splashScreen = new StartCommsDlg();
        splashScreen.addListener( commsListener );
        splashScreen.setVisible( true );

    }

    /**
     * Exits the process with status 1 when the configuration files fail to load; on success it
     * only logs.
     */
    private void loadSetup() {

        boolean filesOK = ConfigurationMgr.checkAndLoadConfigFiles();

        if( !filesOK ) {
            System.exit( 1 );
        } else {
            logger.warn("Configuration files successfully loaded");
        }


    }

    /**
     * Only the first boot packet builds the GUI; later ones are just logged.
     */
    private void bootReceived() {
        if( !receivedBoot ) {
            receivedBoot = true;

            if( logger.isInfoEnabled() ) {
                logger.info( "Creating GUI framework..." );
            }


            // Console state is initialised first, then the main frame is shown and the splash
            // dialog disposed.
            ConsoleState.getConsoleState().initialiseState( AudioSystem.getAudioSystem() );
            // The title puts the desk name between the prefix and the suffix, so a desk named X
            // gives Welvevia Audio X - Bluefin.
            mainFrame = new MainFrame("Welvevia Audio " + DeskType.getCurrentDeskType().getDeskName() + " - Bluefin");
            splashScreen.setVisible( false );
            splashScreen.dispose();            
            mainFrame.setVisible( true );

            if( logger.isInfoEnabled() ) {
                logger.info( "GUI framework created" );
            }

        } else {
            logger.warn("received another boot msg");
        }
    }


}
