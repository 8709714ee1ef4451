/*
 * Builds the main Setup window, reads config.ini and setup.ini from the customer directory, and
 * writes setup.ini back. initialise() runs loadConfig() first, which sets the global desk type,
 * accepts config.ini by checksum or sync time, and sizes the inputs, outputs, inserts and faders.
 * Only then does loadSetup() either build a blank setup in memory through the add...Data methods
 * or merge an existing file into each tab panel. The configIni and setupIni fields, the path and
 * the shared StatusPanel and StatusBar are used by every later step, so loading must finish before
 * any save. saveIniFile() copies the panels' state back into setupIni, adds checksums and writes
 * SETUP.INI; the Save and Exit menu items run it on a new thread.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.JAboutDialog;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.system.audio.common.cards.SignalType;
import com.welvevia.system.ini.VersionIni;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.PathIni;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;
import com.welvevia.util.pc.WelveviaDLL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Main Setup window, loads and saves setup.ini files.
 *
 */
public class SetupMainFrame extends JFrame implements ConsoleConstants
{
    private static final Logger logger = Logger.getLogger(SetupMainFrame.class);

    /**
     * Parsed config.ini, assigned in loadConfig(); loadSetup() and saveIniFile() read it again for
     * the desk label, the desk-type options and the config checksum.
     */
    private IniFile configIni;
    /**
     * The setup.ini being edited; loadSetup() either fills it from SETUP.INI or builds it from
     * defaults, and saveIniFile() writes it back to the same file name.
     */
    private IniFile setupIni;

    /**
     * Static, so the value is shared by every frame in the process; only the two accessors below
     * read or write it.
     */
    private static int lastView = 0;

    /**
     * Progress and status display; the same instance goes into the inputs, outputs and inserts
     * panels and into statusPanel, so all of them report through one widget.
     */
    StatusPanel sp = new StatusPanel();
    private StatusBar statusBar = new StatusBar();

    /**
     * Customer directory from PathIni, used as a prefix with no separator added, as in path +
     * "config.ini", so it must end with one; it is set in loadConfig() before any other file
     * access.
     */
    private String path;

    private MainLinePanel mainLinePanel = new MainLinePanel();
    private ConsolePanel consoleTab = new ConsolePanel();
    private MetersPanel metersTab = new MetersPanel();
    private OptMonPanel optMonTab = new OptMonPanel();
    private InputsPanel inputsTab = new InputsPanel(sp, statusBar);
    private OutputsPanel outputsTab = new OutputsPanel(sp, statusBar);
    private InsertsPanel insertsTab = new InsertsPanel(sp, statusBar);

    /**
     * Fader count from the CONSOLE section of config.ini; set in loadConfig() and passed to
     * initFaderTable() in loadSetup().
     */
    private int numFaders;

    /**
     * Guard so addNotify() grows the frame by its insets and menu bar only on the first call.
     */
    private boolean frameSizeAdjusted = false;
    private JTabbedPane screenTabs = new JTabbedPane();
    private JPanel monitoringTab = new JPanel();
    /**
     * Created in loadConfig() once the desk type is set, then handed to mainLinePanel in
     * loadSetup() or addMonitoringData().
     */
    private MonitorButtonData monitorData;
    /**
     * South area of the frame; after jbInit() its only child is sp.
     */
    private JPanel statusPanel = new JPanel();

    private JMenuBar menuBar = new JMenuBar();
    private JMenu fileMenu = new JMenu();
    private JMenuItem saveItem = new JMenuItem();
    private JSeparator separator = new JSeparator();
    private JMenuItem exitItem = new JMenuItem();
    private JMenu helpMenu = new JMenu();
    private JMenuItem aboutItem = new JMenuItem();

    /**
     * Constructor.
     */
    public SetupMainFrame()
    {
        // The frame registers itself with ParentFrameHolder and sets the application type and the
        // process-wide ToStringBuilder style before jbInit() wires the panels and menus.
        setIconImage(ImageMgr.getImage("setup"));

        ParentFrameHolder.instance().setMainFrame(this);

        AppType.setAppType(AppType.SETUP);
        ToStringBuilder.setDefaultStyle(new com.welvevia.util.StringBuilder());
        jbInit();
    }

    /**
     * Initialise components.
     */
    private void jbInit()
    {
        // Lays out the tabs, menus and status area and attaches the listeners; no file is read
        // here, so the tabs stay hidden until loading shows them.
        setJMenuBar(menuBar);
        setTitle("Welvevia Setup");
        setResizable(false);
        // Closing the window is routed through SymWindow to exitApplication(), which asks about
        // saving; DO_NOTHING_ON_CLOSE stops Swing from hiding the frame before that question is
        // answered.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout(5, 5));
        // Treated as the content size: addNotify() later adds the insets and menu bar height, and
        // resizing is turned off so the fixed panel layout holds.
        setSize(970, 695);
        setVisible(false);

        getContentPane().add("Center", screenTabs);
        // Tabs stay hidden until initialise() or the end of loadSetup() makes them visible.
        screenTabs.setVisible(false);
        screenTabs.add(consoleTab);
        screenTabs.add(metersTab);
        screenTabs.add(optMonTab);
        screenTabs.add(inputsTab);
        screenTabs.add(outputsTab);

        // Titles are set by index, so they must follow the add order: 0 console, 1 meters, 2
        // monitoring options, 3 inputs, 4 outputs.
        screenTabs.setTitleAt(0, "Console");
        screenTabs.setTitleAt(1, "Meters / Levels");
        screenTabs.setTitleAt(2, "Monitoring");
        screenTabs.setTitleAt(3, "Inputs");
        screenTabs.setTitleAt(4, "Outputs");

        statusPanel.setLayout(new GridLayout(1, 1, 0, 0));
        getContentPane().add("South", statusPanel);
        statusPanel.setBounds(0, 583, 800, 17);
        statusBar.setText("Welvevia ");
        statusBar.setForeground(Color.black);
        statusBar.setBounds(2, 2, 796, 13);
        // The menu bar is disabled here and enabled only at the end of loadSetup(), once every
        // panel holds loaded data.
        menuBar.setEnabled(false);
        fileMenu.setText("File");
        fileMenu.setActionCommand("File");
        fileMenu.setMnemonic((int)'F');
        menuBar.add(fileMenu);
        saveItem.setText("Save");
        saveItem.setActionCommand("Save");
        saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_MASK));
        saveItem.setMnemonic((int)'S');
        fileMenu.add(saveItem);
        fileMenu.add(separator);
        exitItem.setText("Exit");
        exitItem.setActionCommand("Exit");
        exitItem.setMnemonic((int)'X');
        fileMenu.add(exitItem);
        helpMenu.setText("Help");
        helpMenu.setActionCommand("Help");
        helpMenu.setMnemonic((int)'H');
        menuBar.add(helpMenu);
        aboutItem.setText("About...");
        aboutItem.setActionCommand("About...");
        aboutItem.setMnemonic((int)'A');
        helpMenu.add(aboutItem);
        // The inserts panel and the main line monitor panel are added after the menus, taking
        // indices 5 and 6 for the titles set below.
        screenTabs.add(insertsTab);
        // Null layout, so mainLinePanel is placed by its own bounds.
        monitoringTab.setLayout(null);
        screenTabs.add(monitoringTab);
        monitoringTab.setVisible(false);
        monitoringTab.add(mainLinePanel);

        screenTabs.setTitleAt(5, "Inserts");
        screenTabs.setTitleAt(6, "Main Line Mon");
        screenTabs.setSelectedIndex(0);
        screenTabs.setSelectedComponent(consoleTab);

        // Defaults to the first entry of each switch list; loadSetup() replaces these with the
        // stored indices when a setup file exists.
        consoleTab.getTrackAflSwitches().setSelectedIndex(0);
        consoleTab.getPflSwitches().setSelectedIndex(0);
        consoleTab.getDirectOpAflSwitches().setSelectedIndex(0);

        // Clears statusPanel and puts sp in it, so the version text and progress bar of sp fill
        // the south area.
        statusPanel.removeAll();
        statusPanel.add(sp);
        sp.setVersionText(VersionIni.instance().getVersion());

        //listeners
        SymWindow windowListener = new SymWindow();
        this.addWindowListener(windowListener);

        SymAction actionListener = new SymAction();
        saveItem.addActionListener(actionListener);
        exitItem.addActionListener(actionListener);
        aboutItem.addActionListener(actionListener);

        // Only the PFL combo gets an item listener; it keeps the fader-cancels-PFL box in step
        // with the chosen PFL mode.
        SymItem itemListener = new SymItem();
        consoleTab.getPflSwitches().addItemListener(itemListener);

        // Showing any of these five tabs ends pending cell edits in the tables; the main line
        // monitor tab is not watched.
        SymComponent componentListener = new SymComponent();
        consoleTab.addComponentListener(componentListener);
        metersTab.addComponentListener(componentListener);
        inputsTab.addComponentListener(componentListener);
        outputsTab.addComponentListener(componentListener);
        insertsTab.addComponentListener(componentListener);
    }

    public static void setLastView(int value)
    {
        SetupMainFrame.lastView = value;
    }

    public static int getLastView()
    {
        return SetupMainFrame.lastView;
    }

    /**
     * Showing the frame puts it at the top of the screen, centred across: with a 1920-pixel screen
     * and a 970-pixel frame, x = 960 - 485 = 475. Hiding leaves the bounds as they are.
     */
    public void setVisible(boolean visible)
    {
        if (visible)
        {
            Dimension screenSize  = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension splashSize = getSize();
            int x = ((screenSize.width / 2) - (splashSize.width / 2));
            setBounds(x, 0, splashSize.width, splashSize.height);
        }
        super.setVisible(visible);
    }

    /**
     * Constructor
     *
     * @param sTitle String value.
     */
    public SetupMainFrame(String sTitle)
    {
        // Builds the whole frame first; the title set here is replaced later when loadSetup() or
        // createSetup() sets its own.
        this();
        logger.info("this() called.  Setting title...");
        setTitle(sTitle);
        logger.info("Title set.  Returning.");
    }

    /**
     * Loads config.ini and setup.ini, then shows the tabs.
     */
    void initialise()
    {
        // The tabs are shown after both files are processed; any load failure has already ended
        // the process before this point.
        initIniFiles();
        screenTabs.setVisible(true);
    }

    /**
     * Loads setup.ini once config.ini has loaded.
     */
    private void initIniFiles()
    {

        // loadConfig() exits the process on every failure it detects, so reaching loadSetup()
        // means config.ini was read and accepted.
        if (loadConfig())
        {
            loadSetup();
        }
    }

    /**
     * Load the config.ini file
     * Returns false if the file cannot be found.
     */
    private boolean loadConfig()
    {
        // Reads config.ini, sets the desk type, checks that the file is genuine and sizes the
        // panels from it; returns true only when all of that succeeded, as every failure path
        // exits.
        boolean ok = false;

        // load config file
        try
        {
            statusBar.setText("Loading...");
            // Any exception while getting the path lands in the last catch below, which reports it
            // as a path.ini problem and exits.
            path = PathIni.instance().getCustPath();

            statusBar.setText("Path set to " + path);

            configIni  = new IniFile();
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            // loadText reports a missing or unreadable file through its return value, which is
            // handled after this try block.
            ok = configIni.loadText(path + "config.ini");
            this.setCursor(Cursor.getDefaultCursor());

            // The desk type is set globally before MonitorButtonData is built and before
            // showDeskType() and the panel set-up below read it.
            int deskType = configIni.getIntValue("DESKINFO", "Desk Type");
            DeskType.setDeskType(deskType);
            statusBar.setText("..." + DeskType.getCurrentDeskType() + " configuration...");

            monitorData = new MonitorButtonData();
        }
        catch (IniFileHeadingException e)
        {
            // Failures while reading the path or desk type are fatal: the error is logged, a
            // dialog names the heading, and the process exits with status 1.
            logger.error("StudioSetup:initialise(): error in config.ini." + "cannot find " + e.getHeading(), e);
            JOptionPane.showMessageDialog(this, "Could not find heading \"" + e.getHeading()
                                          + "\" in config.ini", "Config.ini error!", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        catch (IniFileItemException e)
        {
            logger.error("StudioSetup:initialise(): error in path.ini." + "cannot find " + e.getHeading(), e);
            JOptionPane.showMessageDialog(this, "Could not find heading \"" + e.getHeading()
                                          + "\" in path.ini", "Config.ini error!", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        catch (Exception e)
        {
            logger.error("StudioSetup:initialise(): error in path.ini.", e);
            JOptionPane.showMessageDialog(this, "Could not find path.ini", "Config.ini error!",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }

        // A config.ini that could not be loaded is fatal: status texts are set, a dialog asks for
        // a valid file, the frame is disposed and the process exits with status 1.
        if (!ok)
        {
            statusBar.setText("Configuration file not found!");
            sp.setStatusText("Configuration file config.ini not found!");

            // display error
            JOptionPane.showMessageDialog(this, "Make sure that a valid 'config.ini"
                                          + "' is in the current directory " + "and restart the program.",
                                          "No configuration file found!", JOptionPane.ERROR_MESSAGE);

            // end the application
            setVisible(false);
            dispose();
            System.exit(1);
        }
        else
        {
            try
            {
                // config.ini is accepted in one of two ways: a stored Checksum Value equal to the
                // recomputed checksum, or, without that item, the sync-time test below; a mismatch
                // beeps, shows showConfigFileError() and exits.
                if (configIni.itemExists("Checksum", "Value"))
                {
                    long checksumInFile = configIni.getLongValue("Checksum", "Value");
                    long actualChecksum = configIni.getChecksum("Checksum");

                    if (checksumInFile != actualChecksum)
                    {
                        logger.warn("StudioSetup:initialise(): checksum in file " + checksumInFile + " actual "
                                                + actualChecksum);
                        Toolkit.getDefaultToolkit().beep();
                        showConfigFileError();
                        System.exit(1);
                    }
                }
                else
                {
                    // Without a checksum, the "Sync ID" in config.ini must lie within 5000 ms of
                    // the file's modification time as seen either by Java or by WelveviaDLL; only
                    // when both differ by more than 5 seconds does the program exit.
                    long configSync = configIni.getLongValue("MISC", "Sync ID");

                    File f = new File(path + "config.ini");
                    long configMod1 = f.lastModified();
                    // WelveviaDLL gives seconds, so it is multiplied by 1000 to compare with the
                    // millisecond values; for example 1000 seconds becomes 1000000 ms.
                    long configMod2 = WelveviaDLL.fileLastModified(f.getPath(), false) * 1000L;

                    // Example: Sync ID 1000000, Java time 1003000 and DLL time 1010000 give diff1
                    // = -3000 and diff2 = -10000; diff1 is within 5000, so loading goes on.
                    long diff1 = configSync - configMod1;
                    long diff2 = configSync - configMod2;

                    if ((Math.abs(diff1) > 5000L) && (Math.abs(diff2) > 5000L))
                    {
                        Toolkit.getDefaultToolkit().beep();
                        showConfigFileError();
                        System.exit(1);
                    }
                }

                statusBar.setText("Loading configuration...");
                sp.setStatusText("Loading desk configuration...");

                // Order matters: inputs and outputs are built from configIni here, before
                // readPorts() in loadSetup() merges setup.ini values into those same descriptors.
                showDeskType();

                inputsTab.initInputs(configIni);
                outputsTab.initOutputs(configIni);
                insertsTab.initInserts();
                // Stored in numFaders so loadSetup() can build the fader table with the same
                // count.
                numFaders = configIni.getIntValue("CONSOLE", "No.Of faders");
                consoleTab.initFaders(numFaders);

            }
            catch (IniFileHeadingException e)
            {
                // Failures during validation or panel set-up are fatal like those above; the item
                // variant names both the item and its heading in the dialog.
                logger.error("StudioSetup:initialise(): error in config.ini." + " Cannot find " + e.getHeading(), e);
                JOptionPane.showMessageDialog(this, "Could not find heading \"" + e.getHeading()
                                              + "\" in config.ini", "Config.ini error!", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            catch (IniFileItemException e)
            {
                logger.error("StudioSetup:initialise(): error in config.ini." + " Cannot find " + e.getHeading() + " " + e.getItem(),
                     e);
                JOptionPane.showMessageDialog(this, "Could not find item \"" + e.getItem()
                                              + "\" in heading \"" + e.getHeading() + "\" in config.ini",
                                              "Config.ini error!", JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
            catch (Exception e)
            {
                logger.error("StudioSetup:initialise(): error in config.ini. ", e);
                JOptionPane.showMessageDialog(this, e.getMessage() + " in config.ini", "Config.ini error!",
                                              JOptionPane.ERROR_MESSAGE);
                System.exit(1);
            }
        }
        return ok;
    }

    /**
     * Loads the setup.ini file.
     * Creates a new file if one does not exist.
     */
    private void loadSetup()
    {
        try
        {
            // Reads SETUP.INI, or creates a blank setup when it cannot be read, then loads every
            // tab from setupIni and enables the menus; each failure is fatal after a dialog.
            boolean ok = false;

            statusBar.setText("Configuration loaded.  Looking for existing setup...");

            setupIni = new IniFile();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ok = setupIni.loadText(path + "SETUP.INI");
            setCursor(Cursor.getDefaultCursor());

            // A failed read means no setup exists yet, so createSetup() builds one in memory;
            // nothing is written to disk until the user saves.
            if (!ok)
            {
                createSetup();
            }
            else
            {

                // Progress for an existing file runs from 0 to 23, and the steps below advance it
                // one at a time.
                sp.setProgressText("Processing...");
                sp.setProgressMinimum(0);
                sp.setProgressMaximum(23);
                sp.setProgressValue(0);

                try
                {
                    // The file as read is copied to setupBackup.ini before any upgrade or edit
                    // changes setupIni.
                    setupIni.saveText(path + "setupBackup.ini");

                    // Recomputes the checksum and compares it with the stored Checksum Value;
                    // unlike config.ini a difference only warns and loading goes on. An
                    // IniFileException from the backup write or this check shows the checksum
                    // dialog and loading also continues.
                    long checksum = setupIni.getChecksum("Checksum");
                    sp.setProgressValue(sp.getProgressValue() + 1);
                    if (checksum != setupIni.getLongValue("Checksum", "Value"))
                    {
                        showSetupError();
                    }
                }
                catch (IniFileException ex)
                {
                    JOptionPane.showMessageDialog(this, "Checksum error in setup.ini!", "Checksum error",
                                                  JOptionPane.ERROR_MESSAGE);
                }

                // Setups that stored the config checksum are checked against the current
                // config.ini; an older file without "Config Value", or a config.ini without a
                // checksum, skips this test.
                if (setupIni.itemExists("Checksum", "Config Value") && configIni.itemExists("Checksum", "Value"))
                {
                    long configChecksumInSetup = setupIni.getLongValue("Checksum", "Config Value");
                    long configChecksumInConfig = configIni.getLongValue("Checksum", "Value");

                    if (configChecksumInSetup != configChecksumInConfig)
                    {
                        showConfigSetupError();
                    }
                }

                // When the setup has a Sync ID it must lie within 5000 ms of the file's
                // modification time; for example a gap of 7000 ms shows showSetupError() but the
                // file still loads.
                if (setupIni.itemExists("Misc", "Sync ID"))
                {
                    File f = new File(path + "SETUP.INI");
                    long setupMod = f.lastModified();
                    long setupSync = setupIni.getLongValue("Misc", "Sync ID");

                    logger.info("Sync difference: " + Math.abs(setupMod - setupSync));
                    sp.setProgressValue(sp.getProgressValue() + 1);
                    if (Math.abs(setupMod - setupSync) > 5000L)
                    {
                        showSetupError();
                    }
                }

                statusBar.setText("Setup loaded.  Initialising...");

                // set window title and status

                String deskLabel = configIni.getValue("DESKINFO", "Desk Label");
                // The title combines the desk type name with the desk label from config.ini.
                String deskTypeLabel = DeskType.getCurrentDeskType().getDeskName();

                setTitle("Welvevia " + deskTypeLabel + " Setup Application: " + deskLabel + " - setup.ini");
                setCursor(new Cursor(Cursor.WAIT_CURSOR));

                sp.setProgressValue(sp.getProgressValue() + 1);

                // checkVersion() may upgrade setupIni in place before any value is read into the
                // panels, so every read below sees the current file layout.
                checkVersion();

                sp.setProgressValue(sp.getProgressValue() + 1);

                statusBar.setText("Configuring inputs...");

                // readPorts() merges setup.ini values into the descriptors built from config.ini;
                // the heading prefixes end in a space, so port 5 is read from "Input 5".
                readPorts(inputsTab.getInputs().getDescs(), "Input ");
                statusBar.setText("Configuring outputs...");
                sp.setProgressValue(sp.getProgressValue() + 1);
                readPorts(outputsTab.getOutputs().getDescs(), "Output ");
                sp.setProgressValue(sp.getProgressValue() + 1);

                // Inserts are configured from setupIni here; their lists and tables are built
                // further down, for new and existing setups alike.
                insertsTab.configureInserts(setupIni);
                sp.setProgressValue(sp.getProgressValue() + 1);

                // configure console
                statusBar.setText("Configuring console...");

                // Console values are stored as integers: combo choices as selected indices, and
                // Fader cancels PFL as 0 for unchecked with any other value checked.
                consoleTab.getAssignPosition1().setValue(setupIni.getIntValue("Console", "Assign fader 1"));

                // get aux settings
                consoleTab.getAuxClear().setSelectedIndex(setupIni.getIntValue("Console", "Aux sends clear to"));

                // Changing the PFL selection can fire SymItem, which disables the
                // fader-cancels-PFL box when Momentary is chosen.
                consoleTab.getPflSwitches().setSelectedIndex(setupIni.getIntValue("Console", "PFL switch"));

                consoleTab.getTrackAflSwitches().setSelectedIndex(setupIni.getIntValue("Console", "Track AFL switch"));
                consoleTab.getDirectOpAflSwitches().setSelectedIndex(setupIni.getIntValue("Console",
                                                                                          "Direct output AFL"));

                if (setupIni.getIntValue("Console", "Fader cancels PFL") == 0)
                {
                    consoleTab.getFaderCancelPfl().setSelected(false);
                }
                else
                {
                    consoleTab.getFaderCancelPfl().setSelected(true);
                }
                sp.setProgressValue(sp.getProgressValue() + 1);
            }

            // Runs for both new and existing setups, so from here setupIni must hold every section
            // the panels read; createSetup() supplies them for a new file.
            consoleTab.initFaderTable(this, numFaders);
            consoleTab.load(setupIni);

            sp.setProgressValue(sp.getProgressValue() + 1);

            // Builds the maximum level label from the stored number; the default 28 written by
            // addOperatingData() gives "+28 dBu".
            String mal  = "+";
            mal += setupIni.getValue("Operating Levels", "Max analogue level");
            mal += " dBu";
            metersTab.initMaxAnalogue(mal);
            metersTab.initSetup(setupIni, sp); //set up the meters page
            sp.setProgressValue(sp.getProgressValue() + 1);

            // configure lists
            statusBar.setText("Configuring lists...");
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // Insert lists are read first, then the table models, default labels and list buttons
            // are built from them, in that order.
            insertsTab.setupInsertLists(setupIni);
            sp.setProgressValue(sp.getProgressValue() + 1);
            insertsTab.setupTableModels();
            insertsTab.createDefaultLabels();
            insertsTab.initListButtons();
            sp.setProgressValue(sp.getProgressValue() + 1);

            // configure tables
            statusBar.setText("Configuring tables...");
            // Each table view is built after its data has been loaded above.
            inputsTab.initView();
            sp.setProgressValue(sp.getProgressValue() + 1);
            outputsTab.initView();
            sp.setProgressValue(sp.getProgressValue() + 1);
            insertsTab.initView();
            sp.setProgressValue(sp.getProgressValue() + 1);

            //configure monitoring page
            statusBar.setText("Configuring User Monitoring...");

            // monitorData was created in loadConfig(); it gets setupIni and the status bar here,
            // before mainLinePanel takes it.
            monitorData.setCommunicator(setupIni, statusBar);
            mainLinePanel.setCommunicator(monitorData);

            String heading = "LS Monitor Options";
            // Desk-type data is applied to the options panel before the stored loudspeaker and
            // headphone choices are set.
            optMonTab.initDeskType(configIni); //set data based on desk type
            optMonTab.setSw3Settings(setupIni.getIntValue(heading, "Switch 3 Input"));

            optMonTab.setMainLSSettings(setupIni.getIntValue(heading, "Main LS Output"));
            optMonTab.setSmallLSSettings(setupIni.getIntValue(heading, "Small LS Output"));
            optMonTab.setDeskHPhonesSettings(setupIni.getIntValue("LS Sel 0", "Output"));

            heading = "Talkback Left";
            // Object 0 is the left talkback and 1 the right; each takes its LRM value and four RTB
            // flags from its own heading.
            TalkBack tbLeft = optMonTab.getControlRmPanel().getTBObject(0);

            tbLeft.setLRM(setupIni.getIntValue(heading, "LRM"));
            tbLeft.setRTB(TB_RTB1, setupIni.getBooleanValue(heading, "RTB1"));
            tbLeft.setRTB(TB_RTB2, setupIni.getBooleanValue(heading, "RTB2"));
            tbLeft.setRTB(TB_RTB3, setupIni.getBooleanValue(heading, "RTB3"));
            tbLeft.setRTB(TB_RTB4, setupIni.getBooleanValue(heading, "RTB4"));

            heading = "Talkback Right";
            TalkBack tbRight = optMonTab.getControlRmPanel().getTBObject(1);

            tbRight.setLRM(setupIni.getIntValue(heading, "LRM"));
            tbRight.setRTB(TB_RTB1, setupIni.getBooleanValue(heading, "RTB1"));
            tbRight.setRTB(TB_RTB2, setupIni.getBooleanValue(heading, "RTB2"));
            tbRight.setRTB(TB_RTB3, setupIni.getBooleanValue(heading, "RTB3"));
            tbRight.setRTB(TB_RTB4, setupIni.getBooleanValue(heading, "RTB4"));

            // Paths are drawn only after both objects hold their loaded values; the four calls per
            // side use indices 0 to 3, then the LMR path and output.
            tbLeft.showRTBPath(0, tbLeft, optMonTab.getControlRmPanel());
            tbLeft.showRTBPath(1, tbLeft, optMonTab.getControlRmPanel());
            tbLeft.showRTBPath(2, tbLeft, optMonTab.getControlRmPanel());
            tbLeft.showRTBPath(3, tbLeft, optMonTab.getControlRmPanel());
            tbLeft.showLMRPathAndOutput(tbLeft, optMonTab.getControlRmPanel());

            tbRight.showRTBPath(0, tbRight, optMonTab.getControlRmPanel());
            tbRight.showRTBPath(1, tbRight, optMonTab.getControlRmPanel());
            tbRight.showRTBPath(2, tbRight, optMonTab.getControlRmPanel());
            tbRight.showRTBPath(3, tbRight, optMonTab.getControlRmPanel());
            tbRight.showLMRPathAndOutput(tbRight, optMonTab.getControlRmPanel());

            // Desk-type data is applied once more before the remaining monitoring settings are
            // loaded from setupIni.
            optMonTab.initDeskType(configIni); //set data based on desk type
            optMonTab.loadSettings(setupIni);
            sp.setProgressValue(sp.getProgressValue() + 1);

            consoleTab.initDeskType(setupIni);

            // Tabs and menus become usable only here, after every panel has been loaded.
            screenTabs.setVisible(true);
            menuBar.setEnabled(true);
            setCursor(Cursor.getDefaultCursor());

            statusBar.setText("Ready.");
            sp.setStatusText("Ready.");
            sp.showStatusText();
            setCursor(Cursor.getDefaultCursor());

        }
        catch (IniFileHeadingException e)
        {
            // Any problem reading setup.ini during load is fatal: it is logged, a dialog names the
            // heading or item, and the process exits with status 1.
            logger.error("StudioSetup:initialise(): error in setup.ini." + " Heading " + e.getHeading(), e);
            JOptionPane.showMessageDialog(this, "Could not find heading \"" + e.getHeading()
                                          + "\" in setup.ini", "Setup.ini error!", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        catch (IniFileItemException e)
        {
            logger.error("StudioSetup:initialise(): error in setup.ini." + " Heading " + e.getHeading()
                         + " " + e.getItem(), e);
            JOptionPane.showMessageDialog(this, e.getMessage() + " in setup.ini", "Setup.ini error!",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        catch (Exception e)
        {
            logger.error("StudioSetup:initialise(): error in setup.ini.", e);
            JOptionPane.showMessageDialog(this, e.getMessage() + " in setup.ini", "Setup.ini error!",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
    }

    /**
     * Method createSetup - creates the setup
     *
     * @throws IniFileHeadingException
     * @throws IniFileItemException
     */
    private void createSetup() throws IniFileHeadingException, IniFileItemException
    {
        // Builds each setup.ini section from defaults and the panels' current state; loadSetup()
        // uses the result at once, and it reaches disk only on a save.
        statusBar.setText("Previous setup not found - creating new one...");

        sp.setProgressMinimum(0);
        sp.setProgressMaximum(25);
        sp.setProgressValue(0);
        sp.setProgressText("Creating blank setup...");
        sp.showProgressBar();
        // Title for a new setup, quoting the desk label read from config.ini.
        setTitle("Welvevia Alpha Setup Application: " + "\"" + configIni.getValue("DESKINFO", "Desk Label")
                 + "\" - new setup");
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // addMiscData() must run before addVersionData(), which writes into the Misc heading
        // without adding it.
        addMiscData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addVersionData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addListData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addInputData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addOutputData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addInsertData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addConsoleData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addOperatingData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addMeteringData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        // The checksum items start at 0; saveIniFile() writes the real values.
        addChecksum();
        sp.setProgressValue(sp.getProgressValue() + 1);
        addMonitoringData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        // The talkback methods are static and take the file as a parameter, so they depend on no
        // frame state.
        addTalkbackLeftData(setupIni);
        sp.setProgressValue(sp.getProgressValue() + 1);
        addTalkbackRightData(setupIni);
        sp.setProgressValue(sp.getProgressValue() + 1);
        addNetworkData();
        sp.setProgressValue(sp.getProgressValue() + 1);
        setCursor(Cursor.getDefaultCursor());
        statusBar.setText("New setup created.");
    }

    /**
     * warning message to be displayed if config.ini has changed since the setup was created
     */
    private void showConfigSetupError()
    {
        // Only warns: after the dialog closes, loading goes on.
        Box b = new Box(BoxLayout.Y_AXIS);
        b.add(new JLabel("Warning!"));
        b.add(new JLabel("config.ini has been altered"));
        b.add(new JLabel("since this setup was created."));
        b.add(new JLabel("This application may behave abnormally."));
        b.add(new JLabel(" "));
        b.add(new JLabel("Recommendation: quit and create a new setup."));

        JOptionPane.showMessageDialog(this, b, "Configuration warning", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * show the desk type in the status bar
     */
    private void showDeskType()
    {
        sp.setStatusText("... " + DeskType.getCurrentDeskType().getDeskName() + " configuration...");
    }

    /**
     * warning message to be displayed if setup has been altered
     */
    private void showSetupError()
    {
        // Only warns: after the dialog closes, loading goes on.
        Box b = new Box(BoxLayout.Y_AXIS);
        b.add(new JLabel("Warning!"));
        b.add(new JLabel("setup.ini may have been altered manually."));
        b.add(new JLabel("This application may behave abnormally."));
        b.add(new JLabel(" "));
        b.add(new JLabel("Recommendation: check all settings."));

        JOptionPane.showMessageDialog(this, b, "Configuration warning", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * error message to be displayed if config.ini has been altered
     */
    private void showConfigFileError()
    {
        // Callers exit right after this dialog is dismissed.
        Box b = new Box(BoxLayout.Y_AXIS);
        b.add(new JLabel("Error!"));
        b.add(new JLabel("config.ini must only be altered by"));
        b.add(new JLabel("Welvevia approved agents."));
        b.add(new JLabel(" "));
        b.add(new JLabel("Press OK to close this application."));

        JOptionPane.showMessageDialog(this, b, "Configuration Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * On the first call the size set in jbInit() is taken as the content size and the frame grows
     * by insets and menu bar; for example 970 x 695 with insets left 4, top 30, right 4, bottom 4
     * and a 20-pixel menu bar gives 978 x 749.
     */
    public void addNotify()
    {
        // record the size of the window prior to component's add call
        Dimension size = getSize();

        // invoke it
        super.addNotify();

        // has the adjustment already been made?
        if (frameSizeAdjusted)
        {
            return;
        }
        else
        {
            frameSizeAdjusted = true;
        }

        // adjust the size to account for the menu bar and insets
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null)
        {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width,
            insets.top + insets.bottom + size.height + menuBarHeight);
    }

    /**
     * No exits at once with status 0; Yes saves on a new thread and exits only after a successful
     * save; Cancel or closing the dialog leaves the application running.
     */
    void exitApplication()
    {
        try
        {
            Toolkit.getDefaultToolkit().beep();
            int reply = JOptionPane.showConfirmDialog(this, "Do you want to save before exiting?",
                                                      "Welvevia Audio Setup - Exit", JOptionPane.YES_NO_CANCEL_OPTION,
                                                      JOptionPane.QUESTION_MESSAGE);

            if (reply == JOptionPane.NO_OPTION)
            {
                logger.info("exitApplication(): exiting");
                setVisible(false);
                System.exit(0);
            }
            else if (reply == JOptionPane.YES_OPTION)
            {
                Runnable r = new Runnable() {
                    public void run()
                    {
                        // saveIniFile() returns false when SETUP.INI was not written; the status
                        // bar already shows the error.
                        if (!saveIniFile())
                        {
                            // keep the application open so the changes are not lost
                            return;
                        }
                        logger.info("exitApplication(): exiting");
                        setVisible(false);
                        dispose();
                        System.exit(0);
                    }
                };

                // A non-daemon thread keeps the JVM alive until the save ends, and the save runs
                // off the event thread so progress updates can paint.
                Thread t = new Thread(r);
                t.setDaemon(false);
                t.start();
            }
        }
        catch (Exception e)
        {
            // Any unexpected exception while asking or starting the save ends the process with
            // status 1.
            logger.error("StudioSetup:exitApplication():", e);
            System.exit(1);
        }
    }

    /**
     * Forwards a close request for this frame to exitApplication() through the two handler methods
     * below.
     */
    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == SetupMainFrame.this)
            {
                StudioSetup_windowClosing(event);
            }
        }
    }

    void StudioSetup_windowClosing(WindowEvent event)
    {
        StudioSetup_windowClosing_Interaction1(event);
    }

    void StudioSetup_windowClosing_Interaction1(WindowEvent event)
    {
        // Exceptions from exitApplication() are ignored here; it already catches its own failures
        // and exits.
        try
        {
            exitApplication();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Sends each menu action to its handler by comparing the event source with the three menu
     * items.
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == saveItem)
            {
                saveItem_actionPerformed(event);
            }
            else if (object == exitItem)
            {
                exitItem_actionPerformed(event);
            }
            else if (object == aboutItem)
            {
                aboutItem_actionPerformed(event);
            }
        }
    }

    /**
     * Returns true once setup.ini is written.
     */
    boolean saveIniFile()
    {
        // get table data

        statusBar.setText("Saving setup.ini...");

        // Progress is set up for 13 steps; the increments below advance it.
        sp.setProgressMaximum(13);
        sp.setProgressMinimum(0);
        sp.setProgressValue(0);
        sp.setProgressText("Saving...");
        sp.showProgressBar();

        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        boolean saved = false;
        try
        {
            // save insert lists info

            TreeMap<Integer, Integer> data = new TreeMap<Integer, Integer>(); //key=index in list: data=index in inserts
            int totalSources = 0;

            // linked sources are not saved to the lists

            IODesc[] ports = insertsTab.getInserts().getDescs();
            totalSources = 0;

            String[] lists = insertsTab.getLabels();
            int[] order = insertsTab.getOrder();

            // For each list position o, the inserts whose list number equals order[o] are gathered
            // into data keyed by list index, so TreeMap iteration writes them in list order;
            // totalSources numbers Items across all lists, so list 1's items follow list 0's.
            for (int o = 0; o < lists.length; o++)
            {
                setupIni.setValue("Insert List Labels", "Insert list " + o, lists[o]);
                int numSources = 0;
                data.clear();

                //put the inserts into a list by list position and index in list
                for (int i = 0; i < ports.length; i++)
                {
                    // Inserts with association 1 are left out; an association-0 insert also writes
                    // index num + 1 as the next Item.
                    if ( (((InsertDesc)ports[i]).getListNumber() == order[o]) && (!((Object)ports[i].getType()).equals("Empty")) &&
                        (ports[i].getAssociation() != 1))
                    {
                        int index = ((InsertDesc)ports[i]).getListIndex();
                        data.put(index, i);
                    }
                }

                //save the inserts in the order they are required
                for (Iterator it = data.keySet().iterator(); it.hasNext(); )
                {
                    // Example: insert 10 at list index 0 with association 0 and insert 20 at index
                    // 1 with association 2 give Item 0 = 10, Item 1 = 11, Item 2 = 20.
                    int num = data.get(it.next());
                    setupIni.setValue("Insert Lists Order", "Item " + totalSources++, num);
                    numSources++;
                    if (ports[num].getAssociation() == 0)
                    {
                        setupIni.setValue("Insert Lists Order", "Item " + totalSources++, ++num);
                        numSources++;
                    }
                }

                // Rows count list entries and sources count written Items; in the example above
                // that is 2 rows and 3 sources, one extra for each association-0 pair.
                setupIni.setValue("Lists Info", "Insert list num rows " + o, data.size());
                setupIni.setValue("Lists Info", "Insert list num sources " + o, numSources);
            }

            // Records, for each position, the list number shown there.
            int[] labelOrder = insertsTab.getOrder();
            for (int i = 0; i < labelOrder.length; i++)
            {
                setupIni.setValue("Insert List Label Order", "Insert list position " + i, labelOrder[i]);
            }

            sp.setProgressValue(sp.getProgressValue() + 1);

            IODesc[] ips = inputsTab.getInputs().getDescs();
            IODesc[] ops = outputsTab.getOutputs().getDescs();

            // copy table data to setup.ini
            for (int i = 0; i < ips.length; i++)
            {
                // ips and ops are indexed together, so the outputs array must be at least as long
                // as the inputs array; the source number is simply the array index.
                setupIni.setValue("Input " + i, "Source number", i);
                setupIni.setValue("Input " + i, "Rack", ips[i].getRack());
                setupIni.setValue("Input " + i, "Slot", ips[i].getCard()); //slot
                setupIni.setValue("Input " + i, "Port", ips[i].getPort());
                setupIni.setValue("Input " + i, "Type", ips[i].getType().getIntValue());

                setupIni.setValue("Output " + i, "Source number", i);
                setupIni.setValue("Output " + i, "Rack", ops[i].getRack());
                setupIni.setValue("Output " + i, "Slot", ops[i].getCard()); //slot
                setupIni.setValue("Output " + i, "Port", ops[i].getPort());
                setupIni.setValue("Output " + i, "Type", ops[i].getType().getIntValue());

                setupIni.setValue("Input " + i, "Association", ips[i].getAssociation());
                setupIni.setValue("Input " + i, "Default label", ips[i].getDefaultLabel());
                setupIni.setValue("Input " + i, "User label", ips[i].getUserLabel());
                setupIni.setValue("Input " + i, "Description", ips[i].getDescription());

                setupIni.setValue("Output " + i, "Association", ops[i].getAssociation());
                setupIni.setValue("Output " + i, "Default label", ops[i].getDefaultLabel());
                setupIni.setValue("Output " + i, "User label", ops[i].getUserLabel());
                setupIni.setValue("Output " + i, "Description", ops[i].getDescription());
            }

            InsertDesc[] insertDescs = (InsertDesc[])insertsTab.getInserts().getDescs();

            // Fixed at 192 inserts, the count addMiscData() records, so the inserts panel must
            // hold at least that many descriptors.
            for (int i = 0; i < 192; i++)
            {
                setupIni.setValue("Insert " + i, "Association", insertDescs[i].getAssociation());
                setupIni.setValue("Insert " + i, "List number", insertDescs[i].getListNumber());
                setupIni.setValue("Insert " + i, "List index", insertDescs[i].getListIndex());
                setupIni.setValue("Insert " + i, "Default label", insertDescs[i].getDefaultLabel());
                setupIni.setValue("Insert " + i, "User label", insertDescs[i].getUserLabel());
                setupIni.setValue("Insert " + i, "Description", insertDescs[i].getDescription());
            }

            sp.setProgressValue(sp.getProgressValue() + 1);

            // console tab 1

            setupIni.setValue("Console", "Assign fader 1", consoleTab.getAssignPosition1().getValue());

            setupIni.setValue("Console", "Aux sends clear to", consoleTab.getAuxClear().getSelectedIndex());

            // Stored as 1 or 0, matching the test against 0 when the file is loaded.
            if (consoleTab.getFaderCancelPfl().isSelected())
            {
                setupIni.setValue("Console", "Fader cancels PFL", 1);
            }
            else
            {
                setupIni.setValue("Console", "Fader cancels PFL", 0);
            }

            setupIni.setValue("Console", "PFL switch", consoleTab.getPflSwitches().getSelectedIndex());

            setupIni.setValue("Console", "Track AFL switch", consoleTab.getTrackAflSwitches().getSelectedIndex());

            setupIni.setValue("Console", "Direct output AFL",
                                  consoleTab.getDirectOpAflSwitches().getSelectedIndex());
            sp.setProgressValue(sp.getProgressValue() + 1);

            metersTab.saveMeters(setupIni);
            sp.setProgressValue(sp.getProgressValue() + 1);

            // Four main line monitor buttons, each saved under "Main Line Monitor i" with its
            // surround, stereo and mono selections.
            int numberOfButtons = 4;

            // save user monitor configuration info - user buttons
            if (numberOfButtons > 0)
            {
            	if("2.B.0".equals("1.8.0")){
	                for (int i = 0; i < numberOfButtons; i++)
	                {
	                	setupIni.setValue("Main Line Monitor " + i,
	                            "Surround Selection",1);
	                	setupIni.setValue("Main Line Monitor " + i,
	                        "Stereo Selection",mainLinePanel.mainLineSelection[i].stereoCheckBoxSelection);

	                	setupIni.setValue("Main Line Monitor " + i,
	                            "Mono Selection",mainLinePanel.mainLineSelection[i].monoCheckBoxSelection);
	                }
            	}
            	else{
	                // mainLineSelection must have at least four entries for this loop.
	                for (int i = 0; i < numberOfButtons; i++)
	                {
	                	setupIni.setValue("Main Line Monitor " + i,
	                            "Surround Selection",mainLinePanel.mainLineSelection[i].surroundCheckBoxSelection);
	                	setupIni.setValue("Main Line Monitor " + i,
	                        "Stereo Selection",mainLinePanel.mainLineSelection[i].stereoCheckBoxSelection);

	                	setupIni.setValue("Main Line Monitor " + i,
	                            "Mono Selection",mainLinePanel.mainLineSelection[i].monoCheckBoxSelection);
	                }
            	}
            }

            // save optional monitor configuration info
            setupIni.setValue("LS Monitor Options", "Switch 3 Input", optMonTab.getSw3Settings());
            setupIni.setValue("LS Monitor Options", "Main LS Output", optMonTab.getMainLSSettings());
            setupIni.setValue("LS Monitor Options", "Small LS Output", optMonTab.getSmallLSSettings());
            setupIni.setValue("LS Sel 0", "Output", optMonTab.getDeskHPhonesSettings());
            // The name of the desk headphone selector is always written as "Desk H/P".
            setupIni.setValue("LS Sel 0", "Name", "Desk H/P");

            // save talkback configuration info
            TalkBack tbLeft = optMonTab.getControlRmPanel().getTBObject(0);

            // Talkback values are saved under the same headings and items loadSetup() reads: LRM
            // plus four RTB flags per side.
            setupIni.setValue("Talkback Left", "LRM", tbLeft.getLRM());
            setupIni.setValue("Talkback Left", "RTB1", tbLeft.getRTB(TB_RTB1));
            setupIni.setValue("Talkback Left", "RTB2", tbLeft.getRTB(TB_RTB2));
            setupIni.setValue("Talkback Left", "RTB3", tbLeft.getRTB(TB_RTB3));
            setupIni.setValue("Talkback Left", "RTB4", tbLeft.getRTB(TB_RTB4));

            TalkBack tbRight = optMonTab.getControlRmPanel().getTBObject(1);

            setupIni.setValue("Talkback Right", "LRM", tbRight.getLRM());
            setupIni.setValue("Talkback Right", "RTB1", tbRight.getRTB(TB_RTB1));
            setupIni.setValue("Talkback Right", "RTB2", tbRight.getRTB(TB_RTB2));
            setupIni.setValue("Talkback Right", "RTB3", tbRight.getRTB(TB_RTB3));
            setupIni.setValue("Talkback Right", "RTB4", tbRight.getRTB(TB_RTB4));

            optMonTab.saveSettings(setupIni);
            consoleTab.save(setupIni);

            // Computed after every other section has been written and before the Checksum items
            // are set.
            long checksum = setupIni.getChecksum("Checksum");
            setupIni.setValue("Checksum", "Value", checksum);

            // The config checksum is stored next to it so a later load can tell whether config.ini
            // changed; without one in config.ini the item keeps its earlier value.
            if (configIni.itemExists("Checksum", "Value"))
            {
                long configChecksum = configIni.getLongValue("Checksum", "Value");
                setupIni.setValue("Checksum", "Config Value", configChecksum);
            }

            setupIni.saveText(path + "SETUP.INI");
            // saved turns true once SETUP.INI is written; a later failure while copying config.ini
            // is logged and shown, and the method still returns true.
            saved = true;

            File configFile = new File(path + "config.ini");
            if (configFile.exists())
            {
                FileCopyUtil.copyFile(configFile);
            }

            statusBar.setText("setup.ini saved.");
            sp.setProgressValue(sp.getProgressValue() + 1);

            sp.setStatusText("Ready.");
            sp.showStatusText();
            setCursor(Cursor.getDefaultCursor());
        }
        catch (Exception e)
        {
            // Failures are reported in the status bar and the log only, with no dialog; the method
            // returns saved, which is false when the file write itself did not finish.
            statusBar.setText("Error saving setup.ini!");
            sp.setStatusText("Error saving setup file!");
            sp.showStatusText();
            logger.error("Could not save setup", e);
        }
        return saved;
    }

    /**
     * Asks for confirmation, then saves on a new thread so the event thread stays free while the
     * progress bar updates; the result is not used here, since saveIniFile() shows it in the
     * status bar.
     */
    void saveItem_actionPerformed(ActionEvent event)
    {
        try
        {
            Toolkit.getDefaultToolkit().beep();
            int response = JOptionPane.showConfirmDialog(this, "About to save setup.ini - are you sure?",
                                                         "Confirm save", JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.QUESTION_MESSAGE);

            if (response == JOptionPane.YES_OPTION)
            {
                Runnable r = new Runnable() {
                    public void run()
                    {
                        saveIniFile();
                    }
                };

                Thread t = new Thread(r);
                t.start();
            }
            else
            {
                statusBar.setText("setup.ini not saved - user cancelled operation");
                sp.setStatusText("Save cancelled.");
            }
        }
        catch (Exception e)
        {
            logger.error("Could not save setup", e);
        }
    }

    void exitItem_actionPerformed(ActionEvent event)
    {
        exitApplication();
    }

    void aboutItem_actionPerformed(ActionEvent event)
    {
        // The About box is passed as the message of a plain dialog.
        JAboutDialog aboutDialog = new JAboutDialog("", "Setup Application", " 2.4.1");
        JOptionPane.showMessageDialog(this, aboutDialog, "About Setup Application", 
            JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Forwards PFL combo changes to pflSwitches_itemStateChanged(); other sources are ignored.
     */
    class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();
            if (object == consoleTab.getPflSwitches())
            {
                pflSwitches_itemStateChanged(event);
            }
        }
    }

    /**
     * Same dispatch as SymComponent: showing any of the five tabs stops editing in all three
     * tables.
     */
    public void componentShown(ComponentEvent event)
    {
        Object object = event.getSource();
        if (object == consoleTab)
        {
            stopTableEdit();
        }
        else if (object == metersTab)
        {
            stopTableEdit();
        }
        else if (object == inputsTab)
        {
            stopTableEdit();
        }
        else if (object == outputsTab)
        {
            stopTableEdit();
        }
        else if (object == insertsTab)
        {
            stopTableEdit();
        }
    }

    /**
     * If 'Momentary' is selected, fader cancels PFL is cleared and disabled.
     * @param event
     */
    void pflSwitches_itemStateChanged(ItemEvent event)
    {
        // Chooses by the selected item's text; any other choice re-enables the box but leaves its
        // checked state as it was.
        if (consoleTab.getPflSwitches().getSelectedItem().equals("Momentary"))
        {
            consoleTab.getFaderCancelPfl().setSelected(false);
            consoleTab.getFaderCancelPfl().setEnabled(false);
        }
        else
        {
            consoleTab.getFaderCancelPfl().setEnabled(true);
        }
    }

    /**
     * Ends any in-progress cell edit in the inputs, outputs and inserts tables.
     */
    void stopTableEdit()
    {
        inputsTab.stopTableEdit();
        outputsTab.stopTableEdit();
        insertsTab.stopTableEdit();
    }

    /**
     * Method addMiscData
     */
    void addMiscData()
    {
        // These counts match the fixed loop bounds used elsewhere in this class: 4 insert lists,
        // 1408 inputs and outputs, 192 inserts.
        statusBar.setText("Creating lists...");

        setupIni.addHeading("Misc");
        setupIni.setValue("Misc", "Number of insert lists", 4);
        setupIni.setValue("Misc", "Number of inputs", 1408);
        setupIni.setValue("Misc", "Number of outputs", 1408);
        setupIni.setValue("Misc", "Number of inserts", 192);
        setupIni.setValue("Misc", "Drive", "");
    }

    /**
     * Method addListData
     *
     * @throws IniFileHeadingException
     */
    void addListData() throws IniFileHeadingException
    {
        // Default labels come out as "insL 0" to "insL 3" with positions 0 to 3; every list starts
        // with no rows and no sources, and all 192 order items start at 0.
        setupIni.addHeading("Insert List Labels");
        setupIni.addHeading("Insert List Label Order");
        for (int i = 0; i < 4; i++)
        {
            if (i < 10)
            {
                setupIni.setValue("Insert List Labels", "Insert list " + i, "insL " + i);
            }
            else
            {
                setupIni.setValue("Insert List Labels", "Insert list " + i, "insL" + i);
            }
            setupIni.setValue("Insert List Label Order", "Insert list position " + i, i);
        }

        setupIni.addHeading("Lists Info");
        for (int i = 0; i < 4; i++)
        {
            setupIni.setValue("Lists Info", "Insert list num rows " + i, 0);
            setupIni.setValue("Lists Info", "Insert list num sources " + i, 0);
        }

        for (int i = 0; i < 192; i++)
        {
            setupIni.setValue("Insert Lists Order", "Item " + i, 0);
        }
    }

    /**
     * add input data
     */
    void addInputData() throws IniFileHeadingException, IniFileItemException
    {
        // One section per port, 1408 of them, copied from the descriptors built from config.ini;
        // Description is not written here, but saveIniFile() adds it on save.
        IODesc[] inputDescs = inputsTab.getInputs().getDescs();

        statusBar.setText("Creating inputs...");
        for (int i = 0; i < 1408; i++)
        {
            setupIni.addHeading("Input " + i);
            setupIni.setValue("Input " + i, "Source number", i);
            setupIni.setValue("Input " + i, "Rack", inputDescs[i].getRack());
            setupIni.setValue("Input " + i, "Slot", inputDescs[i].getCard());
            setupIni.setValue("Input " + i, "Port", inputDescs[i].getPort());
            setupIni.setValue("Input " + i, "Type", inputDescs[i].getType().getIntValue());
            setupIni.setValue("Input " + i, "Association", inputDescs[i].getAssociation());
            setupIni.setValue("Input " + i, "Default label", inputDescs[i].getDefaultLabel());
            setupIni.setValue("Input " + i, "User label", inputDescs[i].getUserLabel());
        }
    }

    /**
     * add output data
     */
    void addOutputData() throws IniFileHeadingException, IniFileItemException
    {
        // Mirrors addInputData() for the 1408 output ports, again without Description.
        IODesc[] outputDescs = outputsTab.getOutputs().getDescs();

        statusBar.setText("Creating outputs...");
        for (int i = 0; i < 1408; i++)
        {
            setupIni.addHeading("Output " + i);
            setupIni.setValue("Output " + i, "Source number", i);
            setupIni.setValue("Output " + i, "Rack", outputDescs[i].getRack());
            setupIni.setValue("Output " + i, "Slot", outputDescs[i].getCard());
            setupIni.setValue("Output " + i, "Port", outputDescs[i].getPort());
            setupIni.setValue("Output " + i, "Type", outputDescs[i].getType().getIntValue());
            setupIni.setValue("Output " + i, "Association", outputDescs[i].getAssociation());
            setupIni.setValue("Output " + i, "Default label", outputDescs[i].getDefaultLabel());
            setupIni.setValue("Output " + i, "User label", outputDescs[i].getUserLabel());
        }
    }

    void addInsertData() throws IniFileHeadingException, IniFileItemException
    {
        // Writes 192 insert sections with the list number and index each insert starts with.
        InsertDesc[] insertDescs = (InsertDesc[])insertsTab.getInserts().getDescs();

        statusBar.setText("Creating inserts...");
        for (int i = 0; i < 192; i++)
        {
            setupIni.addHeading("Insert " + i);
            setupIni.setValue("Insert " + i, "Source number", i);
            setupIni.setValue("Insert " + i, "Association", insertDescs[i].getAssociation());
            setupIni.setValue("Insert " + i, "Default label", insertDescs[i].getDefaultLabel());
            setupIni.setValue("Insert " + i, "User label", insertDescs[i].getUserLabel());
            setupIni.setValue("Insert " + i, "List number", insertDescs[i].getListNumber());
            setupIni.setValue("Insert " + i, "List index", insertDescs[i].getListIndex());
        }
    }

    void addNetworkData() throws IniFileHeadingException, IniFileItemException
    {
        // Network defaults: SNMP off and both text items empty.
        setupIni.setValue("NETWORK", "SNMP Enabled", false);
        setupIni.setValue("NETWORK", "Interface to external network", "");
        setupIni.setValue("NETWORK", "SNMP remote host", "");
    }

    /**
     * console data
     */
    void addConsoleData() throws IniFileHeadingException, IniFileItemException
    {
        // Writes the console panel's current defaults, using the same items and encodings
        // saveIniFile() uses.
        statusBar.setText("Creating console...");
        setupIni.addHeading("Console");
        setupIni.setValue("Console", "Assign fader 1", consoleTab.getAssignPosition1().getValue());

        setupIni.setValue("Console", "Aux sends clear to", consoleTab.getAuxClear().getSelectedIndex());

        if (consoleTab.getFaderCancelPfl().isSelected())
        {
            setupIni.setValue("Console", "Fader cancels PFL", 1);
        }
        else
        {
            setupIni.setValue("Console", "Fader cancels PFL", 0);
        }


        setupIni.setValue("Console", "PFL switch", consoleTab.getPflSwitches().getSelectedIndex());

        setupIni.setValue("Console", "Track AFL switch", consoleTab.getTrackAflSwitches().getSelectedIndex());

        setupIni.setValue("Console", "Direct output AFL",
                              consoleTab.getDirectOpAflSwitches().getSelectedIndex());
    }

    /**
     * operating levels data
     */
    void addOperatingData() throws IniFileHeadingException, IniFileItemException
    {
        // Fixed default operating levels; the max analogue value of 28 becomes the "+28 dBu" label
        // in loadSetup().
        statusBar.setText("Creating operating levels...");
        setupIni.addHeading("Operating Levels");
        setupIni.setValue("Operating Levels", "Max analogue level", 28);
        setupIni.setValue("Operating Levels", "Line up level", 32);
        setupIni.setValue("Operating Levels", "Line up as dBFS digital", -32);
        setupIni.setValue("Operating Levels", "Line up as dBu analogue", 4);
    }

    /**
     * metering data
     */
    void addMeteringData() throws IniFileHeadingException, IniFileItemException
    {
        // Global meter references are written here, then the meters panel adds its own default
        // sections.
        statusBar.setText("Creating global meter parameters...");
        setupIni.addHeading("Global Meter Parameters");
        setupIni.setValue("Global Meter Parameters", "VU meter ref", -28);
        setupIni.setValue("Global Meter Parameters", "PPM meter ref", -32);

        metersTab.createBlankSetup(setupIni);
    }

    /**
     * create user monitoring data
     */
    void addMonitoringData() throws IniFileHeadingException, IniFileItemException
    {
        // The communicator is set before the static helper writes the monitoring sections.
        mainLinePanel.setCommunicator(monitorData);
        MainLinePanel.addMonitoringData(setupIni);
    }

    /**
     * Add checksum headings/items to new setup file.
     *
     * @throws IniFileHeadingException
     * @throws IniFileItemException
     */
    void addChecksum() throws IniFileHeadingException, IniFileItemException
    {
        // Placeholders so loadSetup() finds both checksum items in a new setup.
        setupIni.addHeading("Checksum");
        setupIni.setValue("Checksum", "Value", 0);
        setupIni.setValue("Checksum", "Config Value", 0);
    }

    void addVersionData() throws IniFileHeadingException, IniFileItemException
    {
        statusBar.setText("Updating setup information...");
        // New setups get the current file version 2.B.0, the same string checkVersion() compares
        // against, so a new file never goes through an upgrade.
        setupIni.setValue("Misc", "File version", "2.B.0");
    }

    void checkVersion() throws IniFileHeadingException, IniFileItemException
    {
        // Reads the file version; a missing heading is fatal, and a missing item counts as the
        // oldest version.
        String setupFileVersion = "";
        try
        {
            setupFileVersion = setupIni.getValue("Misc", "File version");
        }
        catch (IniFileHeadingException fhe)
        {
            logger.error("StudioSetup:initialise(): error in setup.ini." + fhe.getHeading(), fhe);
            JOptionPane.showMessageDialog(this, "Could not find heading \"" + fhe.getHeading()
                                          + "\" in setup.ini", "Setup.ini error!",
                                          JOptionPane.ERROR_MESSAGE);
            System.exit(1);
        }
        catch (IniFileItemException fie)
        {
            // no file version item: treat as the oldest version
            setupFileVersion = "1.0.0";
        }

        logger.info("initialise(): setup Version =  2.4.1");
        logger.info("initialise(): setupFileVersion = " + setupFileVersion);

        // Plain string comparison, character by character: "1.0.0" against "2.B.0" is negative, so
        // an upgrade runs; an equal string does nothing; a greater one such as "2.C.0" only warns.
        int comparison = setupFileVersion.compareTo("2.B.0");

        if (comparison > 0)
        {
            logger.warn("initialise(): setup.ini too new!");
            JOptionPane.showMessageDialog(this,
                                          "The current setup.ini"
                                          + " was created by a newer version of Setup.", "Warning",
                                          JOptionPane.WARNING_MESSAGE);
        }
        else if (comparison < 0)
        {
            logger.info("initialise():new version = 2.B.0");

            statusBar.setText("Upgrading to 2.B.0");
            sp.setStatusText("Upgrading to 2.B.0");
            // The backup is written before Upgrade changes setupIni, so the pre-upgrade content is
            // kept in a file named after the old version.
            makeBackup();

            Upgrade upgrader = new Upgrade(setupIni, statusBar, metersTab);
            upgrader.doUpgrade(setupFileVersion);
        }
    }

    private void makeBackup() throws IniFileItemException, IniFileHeadingException
    {
        statusBar.setText("Making backup...");

        try
        {
            // Checksum Value is refreshed before the copy is written; if it cannot be computed it
            // is stored as 0.
            setupIni.setValue("Checksum", "Value", getChecksum(setupIni));
        }
        catch (Exception ex)
        {
            logger.error("error in calculating checksum ", ex);
            setupIni.setValue("Checksum", "Value", 0);
        }

        try
        {
            String fileVersion = setupIni.getValue("Misc", "File version");
            // Dots become underscores for the file name: version "1.8.0" gives "setup_ 1_8_0.ini"
            // in the setup directory.
            Pattern pattern = Pattern.compile("\\.");
            Matcher matcher = pattern.matcher(fileVersion);
            String fileVerSubs = matcher.replaceAll("_");
            setupIni.saveText(path + "setup_ " + fileVerSubs + ".ini");
        }
        catch (IniFileException ex)
        {
            // A failed backup write is only logged, and the upgrade still goes ahead.
            logger.error("Cannot save backup", ex);
        }
    }

    static void addTalkbackLeftData(IniFile setupIni) throws IniFileHeadingException, IniFileItemException
    {
        // Both sides start with LRM at TB_OFF and all four RTB flags at 0.
        setupIni.addHeading("Talkback Left");
        setupIni.setValue("Talkback Left", "LRM", TB_OFF);
        setupIni.setValue("Talkback Left", "RTB1", 0);
        setupIni.setValue("Talkback Left", "RTB2", 0);
        setupIni.setValue("Talkback Left", "RTB3", 0);
        setupIni.setValue("Talkback Left", "RTB4", 0);
    }

    static void addTalkbackRightData(IniFile setupIni) throws IniFileHeadingException, IniFileItemException
    {
        setupIni.addHeading("Talkback Right");
        setupIni.setValue("Talkback Right", "LRM", TB_OFF);
        setupIni.setValue("Talkback Right", "RTB1", 0);
        setupIni.setValue("Talkback Right", "RTB2", 0);
        setupIni.setValue("Talkback Right", "RTB3", 0);
        setupIni.setValue("Talkback Right", "RTB4", 0);
    }


    /**
     * Method getChecksum returns the checksum of an IniFile
     *
     * @param iniFile
     *
     * @return long
     *
     * @throws IniFileException
     * @throws IOException
     */
    public long getChecksum(IniFile iniFile) throws IniFileException, IOException
    {
        // Delegates to IniFile with the "Checksum" heading, the same call loadSetup() and
        // saveIniFile() make directly.
        return iniFile.getChecksum("Checksum");
    }

    /**
     * Registered on the five tabs in jbInit(); showing any of them stops editing in all three
     * tables.
     */
    class SymComponent extends ComponentAdapter
    {
        public void componentShown(ComponentEvent event)
        {
            Object object = event.getSource();
            if (object == consoleTab)
            {
                stopTableEdit();
            }
            else if (object == metersTab)
            {
                stopTableEdit();
            }
            else if (object == inputsTab)
            {
                stopTableEdit();
            }
            else if (object == outputsTab)
            {
                stopTableEdit();
            }
            else if (object == insertsTab)
            {
                stopTableEdit();
            }
        }
    }

    public void setStatusBarText(String text)
    {
        statusBar.setText(text);
    }

    private void readPorts(IODesc[] ports, String heading)
        throws IniFileItemException, IniFileHeadingException
    {

        // Walks a fixed 1408 ports, so ports must hold at least that many and setup.ini needs a
        // section for each, or a lookup throws and loadSetup() exits.
        for (int portIndex = 0; portIndex < 1408; portIndex++)
        {
            String fullHeading = heading + portIndex;

            int setupType = setupIni.getIntValue(fullHeading, "Type");
            int configType = ports[portIndex].getType().getIntValue();

            int setupRack = setupIni.getIntValue(fullHeading, "Rack");
            int setupSlot = setupIni.getIntValue(fullHeading, "Slot");


            //field data present in config.ini are taken from config.ini.
            //field data present ONLY in setup.ini are taken from setup.ini.
            //ports whose type, rack or slot differ keep the config values.
            if (configType != setupType)
            {
                logger.info("The signal types in config and setup do not match.");
                logger.info(portIndex + " keeping the Card " + "(" + configType + ")" + " from config" + " instead of " + setupType);
                continue;
            }
            // Setup values are copied only when type, rack and slot all agree and the port is not
            // GBit; for example a port whose config type differs from its stored type keeps its
            // config type and labels.
            if (ports[portIndex].isGBit()) { // GBit ports are left as configured
                continue;
            }
            if (setupRack != ports[portIndex].getRack() || setupSlot != ports[portIndex].getCard()) {
                logger.info("The rack and slot in config and setup do not match.");
                logger.info(portIndex + " keeping the Card " + "(" + configType + ")" + " from config" + " instead of " + setupType);
                continue;
            }

            // The type is rebuilt from the setup integer, which equals the config type here;
            // unknown values map to EMPTY.
            switch (setupType)
            {
                case MIC_LINE:
                    ports[portIndex].setType(SignalType.MIC_LINE);
                    break;
                case LINE:
                    ports[portIndex].setType(SignalType.LINE);
                    break;
                case DIGITAL:
                    ports[portIndex].setType(SignalType.DIGITAL);
                    break;
                case MADI:
                    SignalType mymadi  = SignalType.MADI;
                    // MADI types get a card label built from the slot, so slot 3 gives "MADI port
                    // 3".
                    mymadi = mymadi.setCardLabel("MADI port " + setupSlot, mymadi);
                    ports[portIndex].setType(mymadi);
                    break;
                default:
                    ports[portIndex].setType(SignalType.EMPTY);
                    break;
            }

            IODesc port = ports[portIndex];
            // Association, labels and description come from setup.ini only for ports that passed
            // every check above.
            port.setAssociation(setupIni.getIntValue(fullHeading, "Association"));
            port.setDefaultLabel(setupIni.getValue(fullHeading, "Default label"));
            port.setUserLabel(setupIni.getValue(fullHeading, "User label"));
            port.setDescription(setupIni.getValue(fullHeading, "Description"));
        }
    }

}
