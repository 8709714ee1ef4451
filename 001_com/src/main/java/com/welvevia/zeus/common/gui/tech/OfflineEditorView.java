/*
 * Provides a Swing panel for saving an offline editor bundle, loading a bundle or the last backup
 * bundle, and writing an offline editor installer zip. Button handlers check the chosen path, ask
 * before overwriting, then hand the work to a BundleManager or an OfflineEditorInstaller while the
 * parent frame shows a wait animation. Results come back as events to one listener, which
 * dispatches them to handlers on this panel that stop the animation, show errors or drive the next
 * step of a load. activate must run before anything else, because it builds the manager and the
 * widgets on its first call and attaches the listener. The loading flag is set when an unpack
 * starts and cleared when the load ends or stops, and while it is set, gather and
 * installer-created events leave the animation running.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.file.IniFileChooser;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.tech.BundleManager;
import com.welvevia.zeus.common.model.tech.OfflineEditorInstaller;
import com.welvevia.zeus.common.model.tech.OfflineEditorOperationError;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileSystemView;

import org.apache.log4j.Logger;

/**
 * Offline Editor Bundling
 */
public class OfflineEditorView extends JPanel implements Activateable {

    private static final Logger logger = Logger.getLogger(OfflineEditorView.class);
    public static final String CARDNAME = "offlineEditorCard";

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel introLabel;

    private JLabel saveLabel = new JLabel();
    private JTextField saveBundleNameTF = new JTextField();
    private JButton saveLocBtn = new JButton();
    private JButton saveBundleBtn = new JButton();

    private JLabel loadLabel = new JLabel();
    private JTextField loadBundleNameTF = new JTextField();
    private JButton loadLocBtn = new JButton();
    private JButton loadBtn = new JButton();

    private HorizontalLine line = new HorizontalLine();
    /**
     * The installer and save choosers are created in jbInit, so they stay null until the first
     * activate, while the load chooser exists from construction with a bundle filter.
     */
    private IniFileChooser installerFileChooser;
    private IniFileChooser saveFileChooser;
    private IniFileChooser loadFileChooser = new IniFileChooser("bundle");
    /**
     * Stays null until the first activate, so every method that uses it depends on activate having
     * run first.
     */
    private BundleManager fileHandler = null;
    /**
     * True from the moment startLoad begins unpacking until bundleLoaded or a STOP event.
     * bundleGathered and installerCreated read it to decide whether to stop the wait animation.
     */
    private boolean loading = false;



    private OfflineEditorInstaller offlineEditorInstaller;

    /**
     * Lets the front end pick which file types to copy out of a bundle. startLoad shows it, and
     * copyFiles reads its selections later.
     */
    private FileSelectionDialog fileSelectionDlg = new FileSelectionDialog();
    private FlashFileModel flashFileModel = FlashFileModel.instance();

    /**
     * Bundle path with the .bundle extension ensured, set by saveLocBtn_actionPerformed. While it
     * is empty, the Save Bundle button opens the chooser instead of saving.
     */
    private String savePath = "";


    /**
     * One listener instance is attached to both the bundle manager and the installer. It compares
     * the event against each known constant by identity and ignores any other event. The handlers
     * run on whichever thread calls eventGenerated.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(final EventType event, final Object closure, final Object source) {
            if (event == BundleManager.BUNDLE_LOADED) {
                // The closure must be a Boolean. It becomes the stop flag of bundleLoaded: true
                // ends the load there, and false carries on with option handling.
                bundleLoaded((Boolean) closure);
            } else if (event == BundleManager.BUNDLE_GATHERED) {
                bundleGathered();
            } else if (event == BundleManager.BUNDLE_FAILED || event == OfflineEditorInstaller.INSTALLER_FAILED) {
                // Bundle and installer failures share one handler. The closure carries the path of
                // the file to remove and the message to show.
                fileSaveFailed((OfflineEditorOperationError) closure);
            } else if (event == BundleManager.CONFIG_SETUP_CHANGED) {
                setupChanged();
            } else if (event == BundleManager.OPTIONS_CHANGED) {
                optionsChanged();
            } else if (event == BundleManager.OPTION_CAN_SAVE) {
                saveOptions();
            } else if (event == BundleManager.COPY_FILES) {
                copyFiles();
            } else if (event == OfflineEditorInstaller.INSTALLER_CREATED) {
                installerCreated();
            } else if (event == BundleManager.STOP) {
                // STOP ends the wait animation and the loading state in the bundle manager. The
                // loading flag is cleared as well.
                loading = false;
                ParentFrameHolder.instance().stopWaitAnimation();
                fileHandler.endLoadingBundle();
            }
        }
    };
    private JLabel backupLabel = new JLabel();
    private JButton loadBackupBtn = new JButton();
    private JTextField backupDateTF = new JTextField();
    private JPanel backupPanel = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JLabel failedLabel = new JLabel();
    /**
     * Holds the installer zip path. It is not editable, so it is only filled from the chooser and
     * is empty until then.
     */
    private JTextField installerTF = new JTextField();


    /**
     * Called on activate.
     */
    public void activate() {
        // The manager and the widgets are built once, in this order, because jbInit ends with
        // updateBackupLabel, which reads from fileHandler.
        if (fileHandler == null) {
            fileHandler = new BundleManager();
            jbInit();
        }
        if (offlineEditorInstaller == null) {
            offlineEditorInstaller = new OfflineEditorInstaller();
        }
        // The listener is added on each activate, and deactivate takes it off the bundle manager
        // again.
        fileHandler.addListener(modelListener);
        offlineEditorInstaller.addListener(modelListener);
    }

    /**
     * called on deactivate
     */
    public void deactivate() {
        // Detaches from the bundle manager so that its events no longer reach this panel while it
        // is inactive.
        fileHandler.removeListener(modelListener);
    }

    /**
     * Lays the panel out on a grid. Row 0 holds the title, row 1 the save controls and row 2 the
     * separator. In the front end only, row 3 holds the load controls and row 5 the backup panel.
     * Row 4 holds the error label, and row 7 holds the installer panel, pushed down by a 100 pixel
     * top inset. It also sets up the three file choosers with defaults in the user's home
     * directory.
     */
    private void jbInit() {

        introLabel = new JLabel("Offline Editor Bundle Operations", JLabel.CENTER);
        introLabel.setFont(introLabel.getFont().deriveFont(40f));
        this.setLayout(gridBagLayout1);
        saveLabel.setText("Save a file bundle to ");
        saveLocBtn.setText("...");
        saveLocBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveLocBtn_actionPerformed(e);
            }
        });

        saveBundleBtn.setText("Save Bundle");
        saveBundleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveBundleBtn_actionPerformed(e);
            }
        });

        // Read-only, so the save path can only come from the chooser.
        saveBundleNameTF.setEditable(false);
        saveBundleNameTF.setColumns(30);
        saveBundleNameTF.setBackground(Color.WHITE);

        loadLabel.setText("Load a bundle from");
        loadLocBtn.setText("...");
        loadLocBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectLoadLocation();
            }
        });

        loadBtn.setText("Load Bundle");
        loadBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadBtn_actionPerformed(e);
            }
        });

        // Disabled, so the load path is only ever set by selectLoadLocation.
        loadBundleNameTF.setEnabled(false);
        loadBundleNameTF.setColumns(30);
        backupLabel.setText("Load last backup from backup.bundle created on");
        loadBackupBtn.setText("Load Last Backup");
        loadBackupBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                loadBackupBtn_actionPerformed(e);
            }
        });

        backupDateTF.setEditable(false);
        // Starts as blanks until updateBackupLabel fills in the date. The preferred and minimum
        // size of 150 by 20 fix the field's size whatever text it holds.
        backupDateTF.setText("          ");
        backupDateTF.setColumns(15);
        backupDateTF.setBackground(Color.white);
        Dimension backupSize = new Dimension(150, 20);
        backupDateTF.setPreferredSize(backupSize);
        backupDateTF.setMinimumSize(backupSize);
        backupPanel.setLayout(gridBagLayout2);

        // Style 1 is Font.BOLD. This red label carries failure messages, and each handler resets
        // it to a single space before acting.
        failedLabel.setFont(new Font("Dialog", 1, 12));
        failedLabel.setForeground(Color.red);
        failedLabel.setText("   ");
        this.add(introLabel,
                new GridBagConstraints(0, 0,
                        5, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(10, 10, 50, 10), 4, 0));

        this.add(saveLabel,
                new GridBagConstraints(0, 1,
                        2, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(10, 10, 10, 10),
                        0, 0));

        this.add(saveBundleNameTF,
                new GridBagConstraints(2, 1, 1, 1,
                        1.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10),
                        0, 0));

        this.add(saveLocBtn,
                new GridBagConstraints(3, 1,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(10, 0, 10, 10),
                        0, 0));

        this.add(saveBundleBtn,
                new GridBagConstraints(4, 1,
                        1, 1,
                        0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.NONE,
                        new Insets(10, 0, 10, 10),
                        0, 0));

        this.add(line,
                new GridBagConstraints(0, 2, 5, 1, 1.0, 0.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(10, 10, 10, 10),
                        0, 0));

        // Only the front end gets the load row and the backup panel. Other application types can
        // only save bundles and create the installer.
        if (AppType.isFrontEnd()) {

            this.add(loadLabel,
                    new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                            GridBagConstraints.EAST,
                            GridBagConstraints.NONE,
                            new Insets(10, 10, 10, 10), 0, 0));

            this.add(loadBundleNameTF,
                    new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(10, 0, 10, 10), 0, 0));

            this.add(loadLocBtn,
                    new GridBagConstraints(3, 3, 1, 1,
                            0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.NONE,
                            new Insets(10, 0, 10, 10), 0, 0));


            this.add(loadBtn,
                    new GridBagConstraints(4, 3, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
            this.add(backupPanel,
                    new GridBagConstraints(0, 5, 5, 1, 1.0, 0.0,
                            GridBagConstraints.EAST,
                            GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            backupPanel.add(backupLabel,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
            backupPanel.add(backupDateTF,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
            backupPanel.add(loadBackupBtn,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        }

        // Sits in row 4, between the load row and the backup panel, and spans four of the five
        // columns.
        this.add(failedLabel,
                new GridBagConstraints(0, 4, 4, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));

        JPanel installerPanel = new JPanel(new GridBagLayout());

        JLabel installerLabel = new JLabel("Save Offline Editor installer to");
        JButton installerLocBtn = new JButton("...");
        JButton installerSaveBtn = new JButton("Save");
        JLabel installerLbl = new JLabel("Create Offline Editor Installer", JLabel.CENTER);
        installerLbl.setFont(installerLbl.getFont().deriveFont(15f));

        installerTF.setColumns(20);
        installerTF.setEditable(false);
        installerTF.setBackground(Color.WHITE);
        Dimension installerSize = new Dimension(150, 20);
        installerTF.setPreferredSize(installerSize);
        installerTF.setMinimumSize(installerSize);
        installerPanel.setBorder(WelveviaBorderFactory.getEtchedBorder());

        installerSaveBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveInstallerBtn_actionPerformed(e);
            }
        });

        installerLocBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveInstallerLocBtn_actionPerformed(e);
            }
        });

        this.add(installerPanel, new GridBagConstraints(0, 7, 5, 1, 1.0, 0.0,
                GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, new Insets(100, 0, 0, 10), 0, 0));
        installerPanel.add(installerLbl, new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 0, 10, 20), 0, 0));
        installerPanel.add(installerLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        installerPanel.add(installerTF, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        installerPanel.add(installerLocBtn, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        installerPanel.add(installerSaveBtn, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));

        File userhomeDir = FileSystemView.getFileSystemView().getHomeDirectory();

        // Files only, with a zip filter. The default selection is a fixed zip name in the home
        // directory.
        installerFileChooser = new IniFileChooser("zip");
        installerFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        installerFileChooser.setDialogTitle("Select a directory to save the installer to");

        loadFileChooser.setCurrentDirectory(userhomeDir);
        // A custom dialog type is used so that selectLoadLocation can open it with a Load button.
        // Turning off the accept-all filter leaves only the bundle filter.
        loadFileChooser.setDialogType(JFileChooser.CUSTOM_DIALOG);
        loadFileChooser.setAcceptAllFileFilterUsed(false);
        saveFileChooser = new IniFileChooser("bundle");
        saveFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The default save target is newBundle in the home directory. The extension is added later
        // by checkFileExtension.
        saveFileChooser.setSelectedFile(new File(userhomeDir + BundleManager.FILE_SEP + "newBundle"));
        saveFileChooser.setAcceptAllFileFilterUsed(false);

        installerFileChooser.setSelectedFile(new File(userhomeDir + BundleManager.FILE_SEP +
                "OE_Installer_2.6.zip"));

        // Fills the backup date from fileHandler, which activate created just before calling
        // jbInit.
        updateBackupLabel();


    }

    /**
     * Choosing a location also starts the save at once. A name with forbidden characters shows an
     * error and goes no further, because checkFileNameValidCharacters returns true for an invalid
     * name.
     */
    private void saveInstallerLocBtn_actionPerformed(ActionEvent e) {
        failedLabel.setText(" ");
        if (installerFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File zipFile = installerFileChooser.getSelectedFile();
            if (!checkFileNameValidCharacters(zipFile)) {
                // Ensures a .zip ending. For example, /home/u/oe becomes /home/u/oe.zip, and
                // /home/u/oe.zip is kept as it is.
                String path = checkFileExtension(zipFile.getPath(), ".zip");
                installerTF.setText(path);
                saveInstaller();
            }
        }
    }

    /**
     * With no path yet in installerTF, this falls back to the chooser, which then saves on
     * approval.
     */
    private void saveInstallerBtn_actionPerformed(ActionEvent e) {
        failedLabel.setText(" ");
        if (isPathValid(installerTF.getText())) {
            saveInstaller();
        } else {
            saveInstallerLocBtn_actionPerformed(e);
        }
    }


    /**
     * Only checks that the parent directory exists, then asks before overwriting. On yes it starts
     * the wait animation, which installerCreated or fileSaveFailed stops when the installer
     * reports back.
     */
    private void saveInstaller() {
        File file = new File(installerTF.getText());
        File parentDir = new File(file.getParent());
        if (parentDir.exists()) {
            boolean save = checkFileExistsOverwrite(file.getAbsolutePath());
            if (save) {
                ParentFrameHolder.instance().startWaitAnimation();
                offlineEditorInstaller.saveInstaller(installerTF.getText());
            }
        } else {
            failedLabel.setText("Save Failed: Could not find path " + installerTF.getText());
        }
    }

    /**
     * Only emptiness is checked here. Whether the directory exists is checked later, in
     * saveInstaller and doSave.
     */
    private boolean isPathValid(String filePath) {
        return !"".equals(filePath);
    }

    /**
     * Same flow as the installer chooser, but for bundles. An invalid name stops here, and a valid
     * one sets savePath and saves at once.
     */
    private void saveLocBtn_actionPerformed(ActionEvent e) {
        failedLabel.setText(" ");
        if (saveFileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            File zipFile = saveFileChooser.getSelectedFile();
            if (!checkFileNameValidCharacters(zipFile)) {
                String path = zipFile.getPath();
                String pathWithExt = checkFileExtension(path, ".bundle");

                savePath = pathWithExt;
                // The field shows the path as chosen, while savePath carries the ensured
                // extension. Choosing /home/u/newBundle shows that text and saves to
                // /home/u/newBundle.bundle.
                saveBundleNameTF.setText(path);
                doSave(savePath);
            }
        }
    }

    /**
     * Re-saves to the last chosen location without asking for a path. It opens the chooser only
     * when no location has been picked yet.
     */
    private void saveBundleBtn_actionPerformed(ActionEvent e) {
        failedLabel.setText(" ");
        if (isPathValid(savePath)) {
            doSave(savePath);
        } else {
            saveLocBtn_actionPerformed(e);
        }
    }

    /**
     * Checks that the parent directory exists, shows a reminder to back up memories and save
     * options first, then asks before overwriting. Only a yes to both dialogs starts the save. The
     * call passes the savePath field, which both callers also pass as path. The outcome comes back
     * through modelListener events.
     */
    private void doSave(String path) {
        File file = new File(path);
        File parentDir = new File(file.getParent());
        if (parentDir.exists()) {
            int yes = MsgOptionPane.showConfirmDialog("Remember to\n" +
                                                              "- backup Memories using MEM - SETUP page, \"Backup Memories \" button\n" +
                                                              "- save Options using OPT page, \"SAVE options to Disk and Flash\" button\n" +
                                                              "to include the latest changes in the Bundle.\n\n" +
                                                              "Do you want to proceed with the bundle creation?", " Memories & options", MsgOptionPane.YES_NO_OPTION, MsgOptionPane.WARNING_MESSAGE
            );
            if (yes == MsgOptionPane.YES_OPTION) {
                boolean save = checkFileExistsOverwrite(path);
                if (save) {
                    ParentFrameHolder.instance().startWaitAnimation();
                    fileHandler.saveBundle(savePath);
                }
            }
        } else {
            failedLabel.setText("Save Failed: Could not find path " + path);
        }
    }


    /**
     * Returns true when nothing exists at path. Otherwise it asks the user and returns true only
     * for a yes answer, so closing the dialog counts as no.
     */
    private boolean checkFileExistsOverwrite(String path) {
        boolean save = true;

        if (new File(path).exists()) {
            save = MsgOptionPane.showConfirmDialog(
                    path + " " + "already exists\ndo you want to replace it",
                    "Save", MsgOptionPane.YES_NO_OPTION
            ) == JOptionPane.YES_OPTION;
        }

        return save;
    }

    /**
     * Approving the chooser triggers doLoadBundle right away. Because doLoadBundle reopens this
     * chooser for a name not ending in .bundle, the user is asked again until they pick a bundle
     * name or cancel.
     */
    private void selectLoadLocation() {
        if (loadFileChooser.showDialog(this, "Load") == JFileChooser.APPROVE_OPTION) {
            File zipFile = loadFileChooser.getSelectedFile();
            loadBundleNameTF.setText(zipFile.getPath());
            doLoadBundle();
        }
    }

    /**
     * Uses the name already in the field. If that name is not a bundle name, it falls back to the
     * chooser.
     */
    private void loadBtn_actionPerformed(ActionEvent e) {
        doLoadBundle();
    }

    /**
     * Loads backup.bundle from the customer path taken from PathIni, after a confirmation. If that
     * file is missing, it shows an information message instead.
     */
    private void loadBackupBtn_actionPerformed(ActionEvent e) {
        failedLabel.setText(" ");
        String custPath = null;
        String fileSep = System.getProperty("file.separator");
        try {
            custPath = PathIni.instance().getCustPath();
            // Adds a trailing separator if missing, so /opt/cust and /opt/cust/ both lead to
            // /opt/cust/backup.bundle.
            if (!custPath.endsWith(fileSep)) {
                custPath += fileSep;
            }
        } catch (Exception ex) {
            logger.error("cannot find cust path from pathIni " + custPath, ex);
        }

        if (custPath != null) {
            File backupBundle = new File(custPath + "backup.bundle");
            if (backupBundle.exists()) {
                int result = JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(),
                                                           "Current setting will be lost\n" +
                                                                   "Are you sure? ", "Load Backup Bundle", JOptionPane.YES_NO_OPTION
                );

                // The confirmation answer is passed on, and loadBundle does nothing unless it is
                // YES. Passing false as the backup flag sets this apart from a normal load, which
                // passes true to unpackFilesForFE.
                loadBundle(backupBundle.getPath(), result, false);
            } else {
                JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                                              "Backup file not found", "Load backup", JOptionPane.INFORMATION_MESSAGE
                );

            }
        }
    }

    /**
     * Asks for confirmation and then loads the bundle named in the field. A name that fails
     * isBundleFile reopens the chooser instead.
     */
    private void doLoadBundle() {
        if (isBundleFile()) {
            try {
                failedLabel.setText(" ");
                String dir = PathIni.instance().getTopPath();
                // This path is built only for the confirmation text and is not passed to the load.
                String custPath = dir + BundleManager.FILE_SEP + "Cust1";
                int result = JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(),
                                                           "A backup of " + custPath + " will be made in " + custPath + " backup.bundle\n" +
                                                                   "Are you sure you want to load the bundle?", "Load Bundle", JOptionPane.YES_NO_OPTION
                );

                loadBundle(loadBundleNameTF.getText(), result, true);
            } catch (IniFileException ex) {
                // PathIni failures are logged at SEVERE through java.util.logging with no message,
                // and the user sees no dialog.
                java.util.logging.Logger.getLogger(OfflineEditorView.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(OfflineEditorView.class.getName()).log(Level.SEVERE, null, ex);
            }

        } else {
            selectLoadLocation();
        }
    }

    /**
     * Nothing happens unless result is YES. Both checks run first, and an empty string means they
     * match. A version mismatch blocks the load with an error. A desk label mismatch asks the user
     * to go ahead, and if neither mismatches the load starts directly.
     */
    private void loadBundle(String bundleName, int result, boolean backup) {
        if (result == JOptionPane.YES_OPTION) {
            String versionMatchMsg = fileHandler.checkBundleVersions(bundleName);
            String deskLabelMatchMsg = fileHandler.checkBundleAndDeskLbl(bundleName);
            if (versionMatchMsg.length() > 0) {
                JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(),
                                              versionMatchMsg, "Mismatch Versions", JOptionPane.ERROR_MESSAGE
                );
            } else if (deskLabelMatchMsg.length() > 0) {
                int verResult = JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(),
                                                              deskLabelMatchMsg, "Desk Label Mismatch", JOptionPane.YES_NO_OPTION
                );
                if (verResult == JOptionPane.YES_OPTION) {
                    startLoad(bundleName, backup);
                }
            } else {
                startLoad(bundleName, backup);
            }
        }
    }

    /**
     * Requires more than seven characters and an extension, taken from the last dot, equal to
     * .bundle in exact case. So a.bundle passes, while .bundle and a.Bundle fail.
     */
    private boolean isBundleFile() {
        boolean isBundle = false;
        String fileName = loadBundleNameTF.getText();
        if (fileName.length() > ".bundle".length()) {
            int extensionPosition = fileName.lastIndexOf(".");
            if (extensionPosition > -1) {
                String extension = fileName.substring(extensionPosition);
                isBundle = extension.equals(".bundle");
            }
        }
        return isBundle;
    }

    /**
     * A missing file only sets the error label. Otherwise the load is marked in progress and the
     * animation starts before the unpack is requested.
     */
    private void startLoad(String bundleName, boolean backup) {
        if (new File(bundleName).exists()) {
            // Set before unpacking so that gather and installer-created events during the load
            // leave the animation running.
            loading = true;
            ParentFrameHolder.instance().startWaitAnimation();
            if (AppType.isFrontEnd()) {
                fileSelectionDlg.setVisible(true);
            }
            fileHandler.unpackFilesForFE(bundleName, backup);
        } else {
            failedLabel.setText("Load Failed: File " + bundleName + " Not Found");
        }
    }

    /**
     * Ignored while a load is in progress. Otherwise it ends the bundle manager's loading state
     * and stops the wait animation.
     */
    private void bundleGathered() {
        if (!loading) {
            fileHandler.endLoadingBundle();
            ParentFrameHolder.instance().stopWaitAnimation();
        }
    }

    /**
     * Needs fileHandler, so it may only run after activate has created it.
     */
    public void updateBackupLabel() {
        backupDateTF.setText(fileHandler.getBackupModifiedDate());
    }

    /**
     * Clears the loading state, refreshes the backup date and shows the restore reminder.
     * JOptionPane.createDialog returns a modal dialog, so the code after setVisible runs only once
     * the user presses OK.
     */
    private void bundleLoaded(boolean stop) {
        loading = false;
        updateBackupLabel();
        failedLabel.setText(" ");

        Object[] options = new Object[]{"OK"};
        JOptionPane pane = new JOptionPane("The desk will need the Memories restoring using MEM - SETUP " +
                                                   "page, \"Restore Memories \" Button before thay can be used\n" +
                                                   "Any files copied from the bundle will also need loading to the desk if you want to use the files", JOptionPane.INFORMATION_MESSAGE, JOptionPane.YES_NO_OPTION,
                                           null, options
        );

        JDialog dialog = pane.createDialog(ParentFrameHolder.instance().getMainFrame(), "Bundle Loaded");
        dialog.setVisible(true);

        // With stop set, the load finishes here. Otherwise it goes on to
        // fileHandler.handleOptions, and the wait animation keeps running.
        if (stop) {
            fileHandler.endLoadingBundle();
            ParentFrameHolder.instance().stopWaitAnimation();
        } else {
            fileHandler.handleOptions();
        }
    }

    /**
     * Any error data received during the save is handled
     *
     * @param OEError Error generated during a bundle or installer operation
     */
    private void fileSaveFailed(OfflineEditorOperationError OEError) {
        // Removes the file named by the error if it exists, stops the animation and shows the
        // error text in the red label.
        deleteFailedFile(OEError.getFilePath());
        ParentFrameHolder.instance().stopWaitAnimation();
        failedLabel.setText(OEError.getErrorMsg());
    }

    /**
     * Deletes only an existing file and logs the delete result as a warning, whether or not the
     * delete succeeded.
     */
    private void deleteFailedFile(String fileName) {
        File fileToBeDeleted = new File(fileName);
        if (fileToBeDeleted.exists()) {
            boolean deleted = fileToBeDeleted.delete();
            logger.warn("Deleting file " + fileName + " Deleted " + deleted);
        }
    }

    /**
     * An answer of 0 counts as yes and continues the load. Any other answer goes through
     * bundleLoaded(true), which shows the loaded message and ends the loading state.
     */
    private void setupChanged() {
        boolean yes = MsgOptionPane.showConfirmDialog(
                "<html>The desk setup and config are different from the bundle<p>" +
                        "would you still like to load the bundle?</html>", "Setup and config has changed", MsgOptionPane.YES_NO_OPTION) == 0;
        if (yes) {
            fileHandler.loadBundle();
        } else {
            bundleLoaded(true);
        }
    }

    /**
     * Passes false to the dialog factory when the desk options are newer and true otherwise. The
     * choice made in the dialog goes on to loadMemOptions.
     */
    private void optionsChanged() {
        JDialog dialog;
        if (fileHandler.getDeskOptionsAreNewer()) {
            dialog = OEOptionsChangesDialogFactory.getOEOptionsChangedDialog(false);
        } else {
            dialog = OEOptionsChangesDialogFactory.getOEOptionsChangedDialog(true);
        }
        dialog.setVisible(true);
        // The answer is read from the factory's static getValue right after setVisible returns.
        String answer = OEOptionsChangesDialogFactory.getValue();
        fileHandler.loadMemOptions(answer);
    }

    /**
     * Reloads the flash file model and removes the temporary bundle directory.
     */
    private void saveOptions() {
        // Runs on OPTION_CAN_SAVE. Besides reloading and cleaning up, it stops the wait animation.
        flashFileModel.load();
        fileHandler.deleteTempDirectory();
        ParentFrameHolder.instance().stopWaitAnimation();
    }

    /**
     * Front end only. For each selected entry whose type is still in the selection list, it opens
     * the matching load dialog and copies the chosen files when the user saves.
     */
    private void copyFiles() {
        if (AppType.isFrontEnd()) {
            List selectionList = fileSelectionDlg.getSelectionList();
            for (Iterator iter = selectionList.iterator(); iter.hasNext(); ) {
                FileSelectionTableModel.SelectionData selectionData = (FileSelectionTableModel.SelectionData) iter.next();
                String fileType = selectionData.getFileType();
                if (fileSelectionDlg.isInSelectionList(fileType)) {
                    // valueOf maps the type string to the enum constant of that exact name, and
                    // throws IllegalArgumentException if there is none. That constant's number
                    // picks the dialog from the factory.
                    int index = FileSelectionTableModel.FileSelectionTypes.valueOf(fileType).number();
                    LoadFilesDialog dialog = LoadFileDialogFactory.getLoadFileDialog(index);
                    dialog.setVisible(true);
                    if (dialog.isSave()) {
                        String fileDestination = dialog.getSaveLoaction();
                        fileHandler.copyFiles(dialog.getFilesToSave(), fileDestination);
                    }
                }
            }
            // Called once after the loop, even when no file was copied.
            fileHandler.filesCopied();
        }
    }

    /**
     * Stops the animation after an installer save, unless a bundle load is in progress.
     */
    private void installerCreated() {
        if (!loading) {
            ParentFrameHolder.instance().stopWaitAnimation();
        }
    }


    /**
     * Returns filePath with ext appended whenever the text after the last dot is not ext. A path
     * with no dot that names an existing directory gets a file named new plus the directory name
     * inside it.
     */
    private String checkFileExtension(String filePath, String ext) {

        String retString = filePath;
        // The last dot is searched in the whole path, so a dot in a directory name counts too. For
        // example, /a.b/c with .zip gives /a.b/c.zip, because .b/c differs from .zip.
        int extStart = filePath.lastIndexOf(".");

        File file = new File(filePath);
        if (extStart != -1) {
            String fileExt = filePath.substring(extStart);
            if (!fileExt.equals(ext)) {
                retString = filePath + ext;
            }
        } else {
            // For example, an existing directory /home/u/docs with .zip gives
            // /home/u/docs/newdocs.zip, while a non-directory /home/u/oe gives /home/u/oe.zip.
            if (file.isDirectory()) {
                retString = filePath + System.getProperty("file.separator") + "new" + file.getName() + ext;
            } else {
                retString = filePath + ext;
            }
        }

        return retString;

    }

    /**
     * Returns true when the name is invalid, after showing an error dialog, so callers go on only
     * when it returns false.
     */
    private boolean checkFileNameValidCharacters(File file) {
        String filename = file.getName();
        // Matches any of the characters : * ? < > | or / in the name part only, since getName
        // drops the directories.
        String format = "[\\:\\*\\?\\<\\>\\|\\/]+";
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(filename);
        boolean invalid = matcher.find();
        if (invalid) {
            MsgOptionPane.showMessageDialog(filename + "\nIs an invalid filename name",
                                            "Invalid filename name", MsgOptionPane.ERROR_MESSAGE);
        }

        return invalid;
    }



}
