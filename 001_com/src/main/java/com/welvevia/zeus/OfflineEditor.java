/*
 * Starts the offline editor and, once a boot packet arrives, walks it through a chain of load
 * steps: options, then the network if the console has one, then the port lists, then a final step
 * that ends the booting state. An event listener or the previous step triggers each step. A
 * one-shot timer delays it, and it does its work on a new thread that busy-waits until the file
 * transfer model is idle. The done flags let each timer be scheduled at most once, and the try
 * flags let each step's body run at most once, however many duplicate events arrive.
 */
package com.welvevia.zeus;

import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.zeus.common.gui.MainFrame;
import com.welvevia.zeus.common.gui.comms.StartCommsDlg;
import com.welvevia.zeus.common.logging.LogConfigurator;
import com.welvevia.zeus.common.logging.ZeusDebugOptions;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.comms.StartCommsModel;
import com.welvevia.zeus.common.model.network.NetworkModel;
import com.welvevia.zeus.common.model.network.edit.EditNetworkModel;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;
import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Entry point of the <i>Offline Editor</i>. After the boot packet it loads
 * the options, the network and the port lists one after another.
 */
public class OfflineEditor {
    /**
     * The application name for display to the user.
     */
    public final static String APP_NAME = "Offline Editor";
    /**
     * Status text that loadTheNetworkListener compares with the closure of a STATUS_MSG event;
     * only an exact match moves the chain past the options step.
     */
    private final static String OPTIONS_LOADED =  "Options loaded";

    /**
     * The main frame with tabs within it and
     * menu bar at the top.
     */
    private MainFrame mainFrame;

    /**
     * The splashscreen used at start up to
     * resolve communication paths.
     */
    private StartCommsDlg commsDlg;

    /**
     * Have we recieved a boot packet ?
     * Used internally to prevent listener receiving more
     * than one boot packet from Apollo.
     */
    private boolean receivedBoot = false;

    /**
     * The log4j logger for this class.
     */
    private final static Logger logger = Logger.getLogger( OfflineEditor.class );

    /**
     * Set once the options file has been loaded, and checked first in options_timer_action so its
     * loading body runs at most once.
     */
    private boolean tryOptionsLoaded;
    /**
     * True when the audio system reports an enabled network or a RIOB fitted with no network. It
     * is decided in the boot thread, and the options step and loadTheNetworkListener read it to
     * choose between the network step and the port list step.
     */
    private boolean hasNetwork;
    private boolean tryNetworkLoaded;
    private boolean tryPortListsLoaded;
    /**
     * Each step has its own Timer and TimerTask, and a TimerTask can be scheduled only once; the
     * matching done flag stops a second schedule call, which would throw IllegalStateException.
     */
    private Timer optionsTimer;
    private TimerTask optionsTimerTask;
    private boolean doneOptionsTimerAction;
    private Timer networkTimer;
    private TimerTask networkTimerTask;
    private boolean doneNetworkTimerAction;
    private Timer listTimer;
    private TimerTask listTimerTask;
    private boolean doneListTimerAction;
    private Timer doneTimer;
    private TimerTask doneTimerTask;
    /**
     * With a network, at least 4 × 2500 ms = 10 s pass from the options trigger to OELoaded
     * (options, network, lists, done); without one it is 3 × 2500 ms = 7.5 s.
     */
    private int timerDelay = 2500; // delay in ms before each load step

    /**
     * Only BOOT_RECEIVED is acted on; every other event from the comms dialog is ignored.
     */
    private EventListener commsListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if( event == StartCommsModel.BOOT_RECEIVED ) {
                bootReceived();
            }
        }
    };

    /**
     * Starts the options step when the IO list model reports core settings; options_timer_action
     * removes it first so later reports cannot restart that step.
     */
    private EventListener ioListListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if( event == IOListModel.RCVD_CORE_SETTINGS ) {
               loadOptions();
            }
        }

    };

    private EventListener loadTheNetworkListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(StatusMsgTypes.STATUS_MSG)) {
                // Expects a STATUS_MSG event to carry its text as a String closure.
                String msg = (String)closure;
                if(msg.equals(OPTIONS_LOADED)) {

                    logger.warn("Options loaded msg received, is a network available " + hasNetwork);

                    if (hasNetwork) {
                        loadNetwork();
                    } else {

                        loadPortLists(); // go straight to send list
                    }
                }
            }
        }
    };

    /**
     * Starts the port list step only for a load error whose text is exactly this HTML string, and
     * ignores other error texts. After a network file has been sent, this listener is the only
     * path in this class to the list step.
     */
    private EventListener loadPortListListener = new EventListener() {
        @Override
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(IOListModel.LOAD_ERROR)) {
                String msg = (String)closure;
                if("<html>Need to update Opt->Lists<br>Please check all settings".equals(msg)) {
                    loadPortLists();
                }
            }
        }
    };


    /**
     * Runs the whole startup in order: logging, fonts, debug options, app type, config files and
     * the comms dialog. It then builds the four timer tasks that the load steps schedule later.
     */
    public OfflineEditor() {

        LogConfigurator.init();

        ToStringBuilder.setDefaultStyle(new com.welvevia.util.StringBuilder());

        //Create the font to use. Specify the size!
        Font FONT_STANDARD = new Font("Dialog", Font.PLAIN, 11);

        FontUIResource FONT_UI_RES_STANDARD = new FontUIResource(FONT_STANDARD);

        // Replaces every default that is a FontUIResource with 11 point plain Dialog; defaults
        // held as other types are left as they are.
        Enumeration keys = UIManager.getDefaults().keys();

        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);

            if (value instanceof FontUIResource)

                UIManager.put(key, FONT_UI_RES_STANDARD);
        }

        logger.warn( "Offline Editor started 2.6" );

        try {
            // A missing class while reading debug options is logged as fatal, but startup carries
            // on.
            ZeusDebugOptions.getAllDebugOptions();
        }
        catch( NoClassDefFoundError err ) {
            logger.fatal( err );
        }

        // Must come before bootReceived and the load methods, whose AppType.isOfflineEditor()
        // checks would otherwise reject every trigger.
        AppType.setAppType(AppType.OFFLINE_EDITOR);
        loadConfigFiles();
        // The options, network and list tasks only hand their work to a new thread; the done task
        // ends the booting state directly on its timer thread.
        optionsTimerTask = new TimerTask() {
            public void run() {
                options_timer_action();

            }
        };

        networkTimerTask = new TimerTask() {
            public void run() {
                network_timer_action();
            }
        };

        listTimerTask = new TimerTask() {
            public void run() {
                list_timer_action();
            }
        };

        doneTimerTask = new TimerTask() {
            public void run() {
                logger.warn("Offline editor loaded");
                OELoaded();
            }
        };


    }

    /**
     * Installs the Plastic XP look and feel before the editor is constructed, so the constructor's
     * font pass works on that look's defaults. A failure to install it is logged and startup
     * continues.
     */
    public static void main(String args[]) {
        BasicConfigurator.configure();

        try {
            PlasticLookAndFeel.setPlasticTheme(new ExperienceBlue());
            UIManager.setLookAndFeel(new PlasticXPLookAndFeel());
        } catch (Exception e) {
            logger.warn("attempting to set look and feel", e);
        }

        new OfflineEditor();
    }

    /**
     * The dialog's listener calls bootReceived when a boot packet arrives; no other path in this
     * class builds the main frame.
     */
    private void startComms() {

        logger.warn("starting comms");
        commsDlg = new StartCommsDlg();
        commsDlg.addListener( commsListener );
        commsDlg.setVisible( true );
    }

    /**
     * Exits with status 1 when the configuration files fail to load, before any dialog is shown;
     * otherwise it opens the comms dialog.
     */
    private void loadConfigFiles() {
        boolean filesOK = ConfigurationMgr.checkAndLoadConfigFiles();

        if( !filesOK ) {
            System.exit(1);
        } else {
            logger.warn("Configuration files successfully loaded");
            
        }

        if( logger.isInfoEnabled() ) {
            logger.info( "Desk is " + DeskType.getCurrentDeskType() );
        }
        startComms();
    }

    /**
     * Builds the GUI on the first boot packet only and starts a background thread that wires up
     * the load chain; later boot packets are only logged.
     */
    private void bootReceived() {

        // lets check this is real.
        if (!receivedBoot && AppType.isOfflineEditor()) {
            receivedBoot = true;

            if( logger.isInfoEnabled() ) {
                logger.info( "Creating GUI framework..." );
            }


            // Console state is initialised with the audio system before the main frame is created.
            ConsoleState.getConsoleState().initialiseState( AudioSystem.getAudioSystem() );
            
            mainFrame = new MainFrame(getTitle());
            commsDlg.setVisible( false );
            commsDlg.dispose();
            mainFrame.setVisible( true );
            // Marks the list message view as booting until OELoaded clears the mark.
            mainFrame.getListMsgView().setOfflineEditorBooting(true);
            ParentFrameHolder.instance().startWaitAnimation();
            
            // Runs on its own thread so the busy-wait below does not block whoever delivered the
            // boot event.
            new Thread() {
                @Override
                public void run() {
                    try {
                        boolean checkConsole = false;
                        boolean checkNetwork = false;
                        boolean wait = true;

                        // Spins with no pause until the console has an IO list model and a loaded
                        // audio system has a network model instance; hasNetwork is settled only
                        // then.
                        while (wait) {
                            // console set up properly
                            if (ConsoleState.getConsoleState() != null) {
                                if (ConsoleState.getConsoleState().getIOListModel() != null) {
                                    ConsoleState.getConsoleState().getIOListModel().addListener(ioListListener);
                                    checkConsole = true;
                                }
                                }
                            // now do network have any external ports

                            if (AudioSystem.getAudioSystem() != null && AudioSystem.isLoaded()) {
                                if (NetworkModel.instance() != null) {
                                    hasNetwork = AudioSystem.getAudioSystem().isNetworkEnabled() ||
                                            AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork();
                                    checkNetwork = true;
                                }
                                }
                            if (checkConsole && checkNetwork) {
                                wait = false;
                            }
                        }


                        // These listeners are added before the options step is triggered, so the
                        // Options loaded status and the list load error reach them.
                        FlashFileModel.instance().addListener(loadTheNetworkListener);

                        ConsoleState.getConsoleState().getIOListModel().setActive(true);
                        ConsoleState.getConsoleState().getIOListModel().addListener(loadPortListListener);
                        ParentFrameHolder.instance().setText("Loading Options");

                        // With a network, the options step instead waits for the core settings
                        // event that ioListListener catches.
                        if (!hasNetwork) {
                            loadOptions();  // no network so go straight to options
                        }

                    } catch (Exception e) {
                        // On any failure the busy flag is freed and no later step is triggered
                        // from here.
                        logger.error("loading options at offline editor bootup", e);
                        ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                    }
                }
            }.start();
            
            
            if( logger.isInfoEnabled() ) {
                logger.info( "GUI framework created" );
            }

        } else {
            logger.warn("received another boot msg");
        }

    }


    /**
     * Schedules the options task once, timerDelay ms later; repeat calls from the core settings
     * event or the direct boot-thread call are only logged.
     */
    private void loadOptions() {

        if (!doneOptionsTimerAction && AppType.isOfflineEditor()) {
            doneOptionsTimerAction = true;
            logger.warn("Load Options Message Received");
            optionsTimer = new Timer();
            optionsTimer.schedule(optionsTimerTask, timerDelay);
        } else {
            logger.warn("Another Load Options Message Received");
        }
    }

    /**
     * Reached only from loadTheNetworkListener when hasNetwork is true, and scheduled once like
     * the other steps.
     */
    private void loadNetwork() {
        if (!doneNetworkTimerAction && AppType.isOfflineEditor()) {
            doneNetworkTimerAction = true;
            logger.warn("Load Network Message Received");
            networkTimer = new Timer();
            networkTimer.schedule(networkTimerTask, timerDelay);
        } else {
            logger.warn("Another Load Network Message Received");
        }
    }


    /**
     * Three places call this: the options listener when there is no network, the network step when
     * nothing was sent, and the list load-error listener. The done flag keeps it to a single
     * schedule.
     */
    private void loadPortLists() {
        if (!doneListTimerAction && AppType.isOfflineEditor()) {
            doneListTimerAction = true;
            logger.warn("Load List Message Received");
            listTimer = new Timer();
            listTimer.schedule(listTimerTask, timerDelay);
        } else {
            logger.warn("Another Load List Message Received");
        }
    }

    /**
     * Appends the last name of the top path to the title, so a top path ending in show1 gives a
     * title ending in ( show1 ). If the path cannot be read, the stack trace is printed and the
     * title has no suffix.
     */
    private String getTitle() {
        String title = "Welvevia Audio " + DeskType.getCurrentDeskType().getDeskName() + " " + APP_NAME;
        if (AppType.isOfflineEditor()) {
            try {
                File file = new File(PathIni.instance().getTopPath());
                title += "  ( " + file.getName() + " )";
            }
            catch (IniFileException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        }
        return title;
    }

    /**
     * Runs the options load on a new thread instead of the timer thread. A missing options file
     * ends the booting state and tells the user instead of loading anything.
     */
    private void options_timer_action() {

        new Thread() {
                @Override
                public void run() {
                    try {
                        // Removed first so further core settings events cannot schedule the
                        // options step again.
                        ConsoleState.getConsoleState().getIOListModel().removeListener(ioListListener);
            // Proceeds only when both transfer directions are idle. Either direction being busy
            // keeps it waiting.
            if (!tryOptionsLoaded) {
                if (FlashFileModel.getOptionsFile().exists()) {
                    boolean wait = true;
                    while (wait) {
                        if (!ConsoleState.getConsoleState().getFileXferModel().isReceiving() &&
                                !ConsoleState.getConsoleState().getFileXferModel().isSending()) {

                            FlashFileModel.instance().load();

                            tryOptionsLoaded = true;

                            wait = false;
                        }
                    }
                    // The status text names the step that comes next after the options load.
                    if (hasNetwork) {
                        ParentFrameHolder.instance().setText("Loading Network");
                    } else {
                        ParentFrameHolder.instance().setText("Loading Port Lists");
                    }
                } else {
                    OELoaded();

                    MsgOptionPane.showMessageDialog("The options file was not found and could not be loaded",
                        "Options file is missing");

                }
            }
                }   catch (Exception e) {
                        logger.error("loading options at offline editor bootup", e);
                        ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                    }
                }
                }.start();
    }

    /**
     * If the network model has a file for the offline editor, it is sent once the transfer model
     * is idle, then the busy flag is freed and the state change fired; the list step is then left
     * to loadPortListListener. With no file, the list step is started here directly.
     */
    private void network_timer_action() {
        new Thread() {
                @Override
                public void run() {
                    try {
            boolean wait;
            if (!tryNetworkLoaded) {
                EditNetworkModel model = EditNetworkModel.instance();
                boolean networkLoaded = false;
                if (model.isNetFileForOELoad()) {
                    wait = true;
                    while (wait) {
                        if (!ConsoleState.getConsoleState().getFileXferModel().isReceiving() &&
                                !ConsoleState.getConsoleState().getFileXferModel().isSending()) {

                            model.send();
                            ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                            model.fireStateChanged(false);
                            networkLoaded = true;
                            wait = false;
                        }
                    }

                }
                // Set whether or not a file was sent, so this step's body never runs twice.
                tryNetworkLoaded = true;
                ParentFrameHolder.instance().setText("Loading Port Lists"); // might be false does not matter UI

                if (!networkLoaded) {loadPortLists();}

            }
                }   catch (Exception e) {
                        logger.error("loading network at offline editor bootup", e);
                        ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                    }
                }
                }.start();
    }

    /**
     * Prepares the port list file and then keeps calling send until it returns true. Only a
     * successful send fires the state change, frees the busy flag and lets the done task be
     * scheduled.
     */
    private void list_timer_action() {
        new Thread() {
                @Override
                public void run() {
                    try {
            boolean wait;
            if (!tryPortListsLoaded) {

                IOListModel model = ConsoleState.getConsoleState().getIOListModel();
                model.prepareFileForOELoad();
                wait = true;
                while (wait) {
                    if (!ConsoleState.getConsoleState().getFileXferModel().isReceiving() ||
                            !ConsoleState.getConsoleState().getFileXferModel().isSending()) {

            
                    if (model.send()) {
                        model.fireStateChanged(false);
                        ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                        wait = false;
                    }
                    // A failed send has freed the busy flag itself. With no pause, this loop
                    // spins on the failure.

            }
                }
                tryPortListsLoaded = true;
                ParentFrameHolder.instance().setText("Please wait.......");
                // The done task fires after one more timerDelay and calls OELoaded.
                doneTimer = new Timer();
                doneTimer.schedule(doneTimerTask, timerDelay);
            }
                }   catch (Exception e) {
                        logger.error("loading portListsLoaded at offline editor bootup", e);
                        ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                    }
                }
                }.start();
    }

    /**
     * Ends the booting state by clearing the flag set in bootReceived and stopping the wait
     * animation. It relies on mainFrame, which bootReceived creates before any load step can be
     * triggered.
     */
    private void OELoaded() {
        mainFrame.getListMsgView().setOfflineEditorBooting(false);
        ParentFrameHolder.instance().stopWaitAnimation();
        ParentFrameHolder.instance().setText("");
    }
}
