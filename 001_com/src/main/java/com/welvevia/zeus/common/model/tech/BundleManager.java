/*
 * Creates and restores bundles: zip archives of the cust directory's mem, ini, net, bin, jpg, cfg
 * and log files, plus VERSION.INI, bundleInfoIni.ini and a binary version record. Progress goes to
 * listeners as EventNotifier events. Saving builds the version record in memory with saveBundle
 * and queues a BundleGatherer on the thread pool to write the zip. Loading starts with
 * unpackFilesForFE, which can first back up the current files, extracts the bundle into a temp
 * directory, compares SETUP.INI and config.ini checksums and options.bin times with the desk, then
 * fires COPY_FILES or CONFIG_SETUP_CHANGED. The follow-up methods filesCopied, handleOptions,
 * loadMemOptions and endLoadingBundle rely on the load state set during unpacking, and
 * resetBundleFiles clears it, so that state serves one load at a time.
 */
package com.welvevia.zeus.common.model.tech;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.ChannelPack;
import com.welvevia.system.ini.BundleInfoIni;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.system.ini.SetupIni;
import com.welvevia.system.kind.AppType;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import org.apache.commons.io.FileUtils;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.threads.ThreadPool;
import com.welvevia.util.zip.ZipException;
import com.welvevia.util.zip.ZipFileHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.log4j.Logger;

/**
 * Events are sent from whichever thread runs the method, so the unpacking and gathering
 * notifications arrive on thread pool threads, not on the caller's thread.
 */
public class BundleManager extends EventNotifier {

    private static final Logger logger = Logger.getLogger(BundleManager.class);

    /**
     * Fired after a gatherer's closeAndWrite returns, including the backup gather that
     * unpackFilesForFE runs before extracting.
     */
    public static final EventType BUNDLE_GATHERED = new DefaultEventType();
    /**
     * Carries a Boolean: true when loading is finished, false from filesCopied when the options
     * still need a decision.
     */
    public static final EventType BUNDLE_LOADED = new DefaultEventType();
    /**
     * Carries an OfflineEditorOperationError for a missing bundle file, a failed extraction or
     * check, a failed version record or a failed gather.
     */
    public static final EventType BUNDLE_FAILED = new DefaultEventType();
    /**
     * Fired instead of loadBundle when either checksum in the extracted bundle differs from the
     * desk's current one.
     */
    public static final EventType CONFIG_SETUP_CHANGED = new DefaultEventType();
    public static final EventType OPTIONS_CHANGED = new DefaultEventType();
    /**
     * Fired by loadMemOptions after the bundle options were extracted for the answer that also
     * offers loading to the desk.
     */
    public static final EventType OPTION_CAN_SAVE = new DefaultEventType();
    /**
     * Fired by loadBundle once SETUP.INI has been recreated.
     */
    public static final EventType COPY_FILES = new DefaultEventType();
    /**
     * Fired by loadMemOptions for the save-to-file-only answer and for the do-not-save answer,
     * including null.
     */
    public static final EventType STOP = new DefaultEventType();

    public static final String CUST_1 = "cust1";
    /**
     * Joined straight onto the top path string by getTempDir, with no separator inserted between
     * them.
     */
    public static final String TEMP_DIR = "tempWelveviaOEUnzipLocation";
    private static final String DEBUG = "DEBUG";
    private static final String ENABLED = "Enabled";
    public static final String INI = "ini";
    public static final String NET = "net";
    public static final String BUNDLE_EXT = ".bundle";
    public static final String FILE_SEP = System.getProperty("file.separator");
    private String custPath;                    // cust directory, ends with a separator
    private Set nonCustFileExt = new TreeSet();
    /**
     * Holds the zip being built: createZip opens it, addFile appends entries and closeAndWrite
     * finishes it, and every gatherer goes through this one instance.
     */
    private ZipFileHandler fileHandler = new ZipFileHandler();
    /**
     * Zip entry for the version record; saveBundle writes it and both check methods read it back
     * in the same field order.
     */
    public final static String VERSION_INFO_NAME = "versionInfo.tmp";
    /**
     * Name of the bundle made from the desk's current files before a load; backupLastBackup moves
     * the previous one into BACKUP_DIR first.
     */
    public static final String BACKUP_NAME = "backup.bundle";
    private static final String OE_DIR = "OfflineEditor";
    private static final String BACKUP_DIR = "Backups";
    /**
     * Counts every entry in the backups directory, not only bundles; manageBackupFiles removes one
     * file each time the count goes above it.
     */
    private static final int MAX_BUNDLE_BACKUPS = 100;
    private static final int MAX_OPTION_BACKUPS = 100;

    /**
     * Stays null until saveBundle runs; each later gather, including the backup gather, reuses the
     * last record written.
     */
    private byte[] versionData;   // Current info about versions

    private ThreadPool threadPool = new ThreadPool(2);

    /**
     * optionsChanged, bundleName, bundleFile and the two newer-flags are set by unpackFilesForFE
     * and cleared together by resetBundleFiles.
     */
    private boolean optionsChanged = false;
    private String bundleName;
    private File bundleFile;
    /**
     * Set by optionsChanged: the options.bin extracted from the bundle and the desk's options.bin
     * have dates that OEFileDateCompair does not treat as equal.
     */
    private boolean oeOptionsAreNewer;
    /**
     * Set by optionsChanged: the desk's options.bin was modified after the time stamped into the
     * bundle's bundleInfoIni.ini.
     */
    private boolean deskOptionsAreNewer;

    public BundleManager() {
        // File extensions not treated as cust files
        nonCustFileExt.add("jar");
        nonCustFileExt.add("exe");
        nonCustFileExt.add("bin");
        nonCustFileExt.add("tmp");

        nonCustFileExt.add("mem");

        try {
            // A trailing separator is added when missing, so custPath always ends with one.
            custPath = PathIni.instance().getCustPath();
            if (!custPath.endsWith(FILE_SEP)) {
                custPath = custPath + FILE_SEP;
            }
        } catch (Exception ex) {
            // Any failure to read the path, not just a missing setting, falls back to the user's
            // home directory.
            custPath = System.getProperty("user.home") + FILE_SEP;
            logger.error("cannot find cust path default to " + custPath, ex);
        }

    }



    /**
     * Returns the last modified date of the backup bundle.
     * @return the formatted date, or a single space if there is no backup
     */
    public String getBackupModifiedDate() {

        // A single space, not an empty string, is returned when no backup bundle exists.
        String backupMod = " ";
        File backupFile = new File( getBackupLocation() );

        if ( backupFile.exists() ) {

             long lastModTime = backupFile.lastModified();
             Date lastModDate = new Date( lastModTime );
             // Formatted with the default locale's date and time style.
             backupMod = DateFormat.getDateTimeInstance().format(lastModDate);
        }

        return backupMod;
    }

    /**
     * Returns the location of the backup bundle.
     * @return
     */
    public String getBackupLocation() {
        // Built from custPath, so the backup bundle and its Backups directory sit in the cust
        // directory.
        return custPath + FILE_SEP + BACKUP_NAME;
    }

    /**
     * Reads two-byte chars, as DataOutputStream.writeChars writes them, until a '\n' that is
     * consumed but not returned; a stream that ends before the newline throws EOFException.
     */
    private String readString(DataInputStream dis) throws IOException{
        StringBuffer label = new StringBuffer();
        char data = dis.readChar();
        while (data != '\n') {
            label.append(data);
            data = dis.readChar();
        }
        return label.toString();
    }

    /**
     * Checks whether the version info stored in the bundle matches the current desk.
     * @param fileBundleName
     * @return an html warning message, or an empty string if everything matches
     */
    public String checkBundleVersions (String fileBundleName){
        StringBuffer msg = new StringBuffer();
        File fileBundle = new File(fileBundleName);
        if (fileBundle.exists()) {
            // try-with-resources closes the zip; any read or parse failure is caught below and
            // logged, leaving msg as built so far.
            try (ZipFile zipFile = new ZipFile(fileBundleName)) {
                
                ZipEntry versionEntry = zipFile.getEntry(VERSION_INFO_NAME);
                
                // A missing entry and an unloaded audio system both take the else branch and log
                // the same message, so the method returns an empty string for either.
                if (versionEntry!=null && AudioSystem.isLoaded()){
                    InputStream feIs = zipFile.getInputStream(versionEntry);

                    DataInputStream dis = new DataInputStream(feIs);
                    String verString = readString(dis);
                    String deskLabel = readString(dis);
                    int audioPack = dis.readInt();
                    // Skips the '\n' that saveBundle writes after the audio pack id; the one after
                    // the desk type is never read.
                    dis.readChar();
                    int deskType = dis.readInt();
                    dis.close();
                    logger.warn("ver: " + verString + " " + deskLabel + " " + audioPack + " " + deskType);
                    // Compares version strings as text against the version saveBundle writes:
                    // "2.5" gives the older-bundle warning, "2.6" gives none, "2.7" gives the
                    // newer-bundle warning.
                    if (verString.compareTo("2.6") <= 0) {
                        if (verString.compareTo("2.6") < 0) {
                            msg.append("Bundle has version " + verString + " current Desk Version is " + "2.6");
                            msg.append("<br>Some files might be incompatible<br>");
                            msg.append("<br>The memories might require upgrading<br>");
                            msg.append("<br>Would you like to continue <br>");
                        }
                    } else {
                        msg.append("Bundle has version " + verString + " current Desk Version is " + "2.6");
                        msg.append("<br>The files maybe incompatible <br>");
                        msg.append("<br>Would you like to continue <br>");
                    }

                    // Desk type and audio pack mismatches are appended after any version warning,
                    // so one message can report all three.
                    if (deskType != AudioSystem.getAudioSystem().getDeskType()) {
                        msg.append("The Desks are different type.  Bundle is "
                                + DeskType.getDeskNameForType(deskType)
                                + " current is "
                                + DeskType.getCurrentDeskType().getDeskName());
                    }

                    ChannelPack pack = AudioSystem.getAudioSystem().getConsoleInfo().getChannelPack();
                    int currentAudioPack = pack.id();

                    if (audioPack != currentAudioPack) {
                        msg.append("Different audio packs.  Bundle is "
                                + ChannelPack.getChannelPack(audioPack) + " current is "
                                + pack.toString());
                    }

                }else{
                    logger.warn("cannot find versionEntry");
                }
            } catch (Exception ex) {
                logger.error("reading the zip", ex);

            }
        }
        // The html wrapper is added only when something was appended, so an empty result means no
        // differences found, no version entry, or a failure.
        if (msg.length()>0){
            msg.insert(0,"<html>Versions do not match: ");
            msg.append("</html>");
        }
        return msg.toString();
        
    }

    /**
     * Checks whether the label stored in the bundle matches the desk label.
     * @param fileBundleName
     * @return a question for the user, or an empty string if the labels match
     */
    public String checkBundleAndDeskLbl(String fileBundleName) {
        String msg ="";
        File fileBundle = new File(fileBundleName);
        if (fileBundle.exists()) {
            // Same version record parsing as checkBundleVersions, but only the desk label is
            // compared.
            try (ZipFile zipFile = new ZipFile(fileBundleName)) {

                ZipEntry versionEntry = zipFile.getEntry(VERSION_INFO_NAME);

                if (versionEntry != null && AudioSystem.isLoaded()) {
                    InputStream feIs = zipFile.getInputStream(versionEntry);

                    DataInputStream dis = new DataInputStream(feIs);
                    String verString = readString(dis);
                    String deskLabel = readString(dis);
                    int audioPack = dis.readInt();
                    dis.readChar();
                    int deskType = dis.readInt();
                    dis.close();
                    logger.warn("ver: " + verString + " " + deskLabel + " " + audioPack + " " + deskType);

                    // Exact, case-sensitive comparison with the running desk's label; the question
                    // is plain text split with '\n'.
                    if (!deskLabel.equals(AudioSystem.getAudioSystem().getDeskLabel())) {
                        msg = "The Bundle and the desk have different labels"
                                + "\nBundle label is: " + deskLabel
                                + "\nDesk label is: " + AudioSystem.getAudioSystem().getDeskLabel()
                                + "\nDo you still want to load the bundle?";
                    }
                } else {
                    logger.warn("cannot find versionEntry");
                }
            } catch (Exception ex) {
                logger.error("reading the zip", ex);
            }
        }
        return msg.toString();
    }

    /**
     * Unpacks the bundle into the temp directory and checks its setup, config and options.
     * @param fileBundleName
     * @param backup back up what is currently on the FE
     */
    public void unpackFilesForFE(final String fileBundleName, final boolean backup) {
        // Runs on the thread pool, so the method returns at once and results arrive only as events
        // or as a loadBundle call.
        threadPool.addRequest(new Runnable() {
            public void run() {
                logger.warn("unpacking from " + fileBundleName);
                File fileBundle = new File(fileBundleName);

                if (fileBundle.exists()) {
                    // Left at 0 when the desk's INI files cannot be read, so the comparison below
                    // then matches only a bundle whose checksums are also 0.
                    long origSetupChecksum = 0;
                    long origConfigChecksum = 0;

                    try {
                        origSetupChecksum = SetupIni.instance().getIniFile().getLongValue("Checksum","Value");
                        origConfigChecksum = ConfigIni.instance().getIniFile().getLongValue("Checksum","Value");
                    }
                    catch (Exception ex) {
                        logger.error("checksum error in INI file",ex );
                    }

                    try {

                        // Clears leftovers of an earlier load so the checks below read only this
                        // bundle's files.
                        deleteTempDirectory();

                        String tempDir = getTempDir().getPath();

                        logger.warn("extract " + fileBundleName + " to " + tempDir);

                        ZipFileHandler zipFileHandler = new ZipFileHandler();

                        // When backup is requested, the previous backup bundle is moved into
                        // Backups and the desk's current files are gathered into backup.bundle
                        // before anything is extracted.
                        if (backup) {
                            backupLastBackup();
                            BundleGatherer bundleGatherer = new BundleGatherer(getBackupLocation(), false);
                            // run is called directly, so the backup is finished before extraction
                            // and also fires BUNDLE_GATHERED or BUNDLE_FAILED to listeners.
                            bundleGatherer.run();
                        }

                        // Extract all files from the bundle to the temp directory

                        zipFileHandler.extractZip(fileBundle, tempDir, true);
                        logger.warn("extracted " + fileBundle.getPath() + " to " + tempDir);

                        // The whole bundle has been extracted into tempDir by this point; the INI
                        // paths below expect entries stored under cust1, as BundleGatherer names
                        // them.
                        IniFile tempSetupIniFile = new IniFile();
                        tempSetupIniFile.loadText(tempDir + FILE_SEP + CUST_1 + FILE_SEP + "SETUP.INI");

                        long newSetupChecksum = tempSetupIniFile.getLongValue("Checksum","Value");

                        IniFile tempConfigIniFile = new IniFile();
                        tempConfigIniFile.loadText(tempDir + FILE_SEP + CUST_1 + FILE_SEP + "config.ini");
                        
                        long newConfigChecksum = tempConfigIniFile.getLongValue("Checksum","Value");
                        
                        // Extracts options.bin into tempDir a second time, on its own, before
                        // newOptions below reads it.
                        zipFileHandler.extractSingleZipFile(fileBundle, tempDir, true, "options.bin");

                        // Does the bundle options match those just saved.
                        String dir = PathIni.instance().getTopPath();
                        // The desk's live options file under the top path, compared with the copy
                        // from the bundle.
                        File options = new File(dir +
                                        FILE_SEP +
                                        CUST_1 +
                                        FILE_SEP +
                                        "options" +
                                        FILE_SEP +
                                        "options.bin");

                        File newOptions = new File(tempDir +
                                        FILE_SEP +
                                        CUST_1 +
                                        FILE_SEP +
                                        "options" +
                                        FILE_SEP +
                                        "options.bin");

                        String bundleInfoIniPath = tempDir + FILE_SEP + "bundleInfoIni.ini";
                        
                        // Fills both newer-flags and optionsChanged, which filesCopied,
                        // handleOptions and loadMemOptions read later.
                        optionsChanged = optionsChanged(options, newOptions, bundleInfoIniPath);
                        // Kept for loadMemOptions, which extracts options from bundleFile after
                        // the user answers.
                        bundleName = fileBundleName;
                        bundleFile = fileBundle;



                        // Only when both checksums equal the desk's does loading continue here;
                        // otherwise listeners get CONFIG_SETUP_CHANGED and this thread stops.
                        if (newSetupChecksum == origSetupChecksum && newConfigChecksum == origConfigChecksum) {
                            loadBundle();
                        }
                        else {
                            logger.warn("Desk Setup and config has been changed");

                            fireEventChanged(CONFIG_SETUP_CHANGED);
                        }


                    } catch (Exception ex) {
                        // bundleName is assigned only after the options check, so a failure before
                        // that passes the value the field already holds.
                        logger.error("Cannot load the config " + fileBundle.getPath(), ex);
                        OfflineEditorOperationError OEError =
                                new OfflineEditorOperationError(
                                "Could not extract the files",
                                bundleName);

                        fireEventChanged(BUNDLE_FAILED,
                                OEError,
                                this);


                    }
                } else {  // If file err
                    OfflineEditorOperationError OEError =
                            new OfflineEditorOperationError(fileBundleName + " not valid",
                            bundleName);

                    fireEventChanged(BUNDLE_FAILED,
                            OEError,
                            this);
                }

            }
        }); // Thread

    }

    /**
     * Moves the current backup bundle into the backups directory
     */
    private void backupLastBackup() {
        File backupZip = new File(getBackupLocation());

        if (backupZip.exists()) {

                String newFileName = getBackupString(backupZip, BUNDLE_EXT);
                
                File lastBackup =  new File(newFileName);

                // The rename's result is not checked; the new name comes from getBackupString, for
                // example "backup <date text>.bundle" inside Backups.
                backupZip.renameTo(lastBackup);

                //!Check for excess backups
                String backupDirectoryPath = new File(getBackupLocation()).getParent();
                backupDirectoryPath = backupDirectoryPath + FILE_SEP + BACKUP_DIR;

                manageBackupFiles(backupDirectoryPath, MAX_BUNDLE_BACKUPS);

        } // Backup exists
    }

    /**
     * Grab the oldest backup and get rid of it
     * @param path
     * @param maxBackups
     */
    private void manageBackupFiles(String path, int maxBackups) {

            // listFiles returns null for a missing directory; both callers run getBackupString
            // first, which creates it.
            File backupDirectory = new File(path);
            File[] fileList = backupDirectory.listFiles();

            // Only the single oldest file is removed: with a limit of 100, a count of 101 drops
            // back to 100, so calling this after each new backup keeps the count at the limit.
            if (fileList.length > maxBackups) {
                // Get the oldest
                List listToSort = Arrays.asList(fileList);

                    // Ascending by last modified time, so the first element is the oldest.
                    Collections.sort(listToSort, new Comparator() {
                                public int compare(Object o1, Object o2) {
                                Long o1mod = new Long(((File)o1).lastModified());
                                Long o2mod = new Long(((File)o2).lastModified());

                            return o1mod.compareTo(o2mod);
                        } // Compare
                    } // Comparator
                ); // Collection sort

                File oldestFile = (File) listToSort.get(0);

                oldestFile.delete();

            }
    }



    /**
     *
     * @param deskFile
     * @param bundleFile
     * @param bundleInfoIniPath
     * @return true if the offline editor options or the desk options are newer
     */
    private boolean optionsChanged(File deskFile, File bundleFile, String bundleInfoIniPath) {
        // Both checks run on separate lines, without short-circuiting, so both flags are always
        // set for getOEOptionsAreNewer and getDeskOptionsAreNewer.
        oeOptionsAreNewer = oeOptionsHaveChanged(bundleFile, deskFile);
        deskOptionsAreNewer = deskOptionsAreNewer(deskFile, bundleInfoIniPath);

        return oeOptionsAreNewer || deskOptionsAreNewer;
    }

    private boolean deskOptionsAreNewer(File file, String bundleInfoIniPath) {
        boolean newer = false;
        try {
            // The time stamped by doBundleTimeStamp when the bundle was gathered, read from the
            // bundleInfoIni.ini extracted into the temp directory.
            long bundleCreationTime = BundleInfoIni.instance().getBundleTime(bundleInfoIniPath);
            long fileTime = file.lastModified();
            // File.lastModified returns 0 for a missing file, so a desk without options.bin never
            // counts as newer; a read failure also leaves false.
            if (fileTime > bundleCreationTime) {
                newer = true;
            }
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(BundleManager.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IniFileException ex) {
            java.util.logging.Logger.getLogger(BundleManager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return newer;
    }

    private boolean oeOptionsHaveChanged(File fileFromBundle, File deskFile) {
        boolean changed = false;

        Date bundleDate = new Date(fileFromBundle.lastModified());


        Date deskDate = new Date(deskFile.lastModified());

        // Equality is decided by OEFileDateCompair; any other outcome counts as changed.
        if(OEFileDateCompair.oEFileDatesAreEqual(bundleDate, deskDate)) {
            changed = false;
        } else {
            changed = true;
        }
        
        return changed;
    }

    public boolean getOEOptionsAreNewer() {
       return oeOptionsAreNewer;
    }

    /**
     *
     * @return true if desk options are newer than the bundle options
     */
    public boolean getDeskOptionsAreNewer() {
        return deskOptionsAreNewer;
    }

    /**
     * Public so it can also be called after CONFIG_SETUP_CHANGED; any failure is only logged and
     * COPY_FILES is then not fired.
     */
    public void loadBundle() {
        try {
            SetupIni.instance().createIniFile();
            fireEventChanged(COPY_FILES);
        } catch (Exception ex) {
            logger.error("Cannot load the config " + bundleFile.getPath(), ex);
        }
    }

    /**
     *
     * @return the directory the bundle is unzipped into
     */
    private File getTempDir() {
        // When the top path cannot be read, dir stays empty and the temp directory name becomes a
        // path relative to the working directory.
        String dir = "";

        try {
            dir = PathIni.instance().getTopPath();
        } catch (IniFileException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        
        String tempDir = dir + TEMP_DIR;
        return new File(tempDir);
    }
    
    public void deleteTempDirectory() {
        File tempUnzipDir = getTempDir();

        if (tempUnzipDir.exists()) {
            // Deletes the directory and everything in it, ignoring errors.
            FileUtils.deleteQuietly(tempUnzipDir);
        }
    }

    public void filesCopied() {
        
        // if options changed need to ask user what to do.
        // if not load bundle
        if (optionsChanged) {
            // Passes false and keeps the load state, because loadMemOptions still needs bundleFile
            // and the flags.
            fireEventChanged(BundleManager.BUNDLE_LOADED,
                    new Boolean(!optionsChanged),
                    this);
        } else {
           // Only the unchanged-options path cleans up here; the other path leaves the temp
           // directory for later calls.
           endLoadingBundle();

           fireEventChanged(BundleManager.BUNDLE_LOADED,
                new Boolean(true),
                this);
        }
    }

    public void handleOptions() {

        // If options have changed let the user decide what to do
        if (optionsChanged) {
            // Unlike filesCopied, neither branch resets state or deletes the temp directory.
            logger.warn("Options on the desk do not match the options of the offline editor");

            fireEventChanged(OPTIONS_CHANGED);
        } else {
            fireEventChanged(BUNDLE_LOADED,
                new Boolean(true),
                this);
        }
        
    }





    public void endLoadingBundle() {
        // Deletes the extracted files, then clears the load state; call it only after nothing more
        // needs bundleFile.
        deleteTempDirectory();
        resetBundleFiles();
    }

    /**
     * Each file keeps its name and is copied straight into fileDestination; missing sources are
     * skipped and a failed copy is logged while the rest continue.
     */
    public void copyFiles(List fileList, String fileDestination) {

        Iterator iter = fileList.iterator();

        while (iter.hasNext()) {
            File file = (File) iter.next();
            String fileNameToCopy = file.getName();
            String fileToCopyPath = file.getPath();

            File fileToCopy = new File(fileToCopyPath);
            File copiedFile = new File(fileDestination + FILE_SEP + fileNameToCopy);

            if (fileToCopy.exists()) {
                try {
                    FileUtils.copyFile(fileToCopy, copiedFile);
                } catch (Exception ex) {
                    logger.warn("Failed to copy file ", ex);
                }
            }
        }
    }

    /**
     * The answer is matched against these exact html button texts; null, the answer of a dialog
     * closed with its window control, counts as Do Not Save. Any other value fires nothing but
     * still resets the bundle fields.
     */
    public void loadMemOptions(String answerOption) {

        // The first two answers extract options from bundleFile, so this must be called before
        // resetBundleFiles or endLoadingBundle clears it.
        if ("<html><center>Save Options<p>To File<p><p></center></html>".equals(answerOption)) {

            loadOptions(bundleFile);

            fireEventChanged(STOP);
        } else if ("<html><center>Save Options<p>To File<p>Load To Desk</center></html".equals(answerOption)) {

            loadOptions(bundleFile);

            fireEventChanged(OPTION_CAN_SAVE);

        } else if (answerOption == null || answerOption.equals("<html><center><p><p>Do Not Save<p><p></center></html>")) {
            fireEventChanged(STOP);
        }

        // Runs for every answer, so a second call in the same load has no bundleFile to work with.
        resetBundleFiles();
    }

    /**
     *
     * @param fileBundle
     */
    private void loadOptions(File fileBundle) {

        try {

            String dir = PathIni.instance().getTopPath();

            String optionPath = dir
                              + FILE_SEP
                              + CUST_1
                              + FILE_SEP
                              + "options"
                              + FILE_SEP
                              + "options.bin";
            // The desk's current options file, backed up before the bundle's copy replaces it.
            File oldFile = new File(optionPath);

            // Back up the existing options file
            if ( oldFile.exists() ) {

                // For example options.bin becomes "options <date text>.bin" inside
                // options/Backups; see getBackupString.
                String newFilename = getBackupString(oldFile, ".bin");
                File newFile = new File(newFilename);

                FileUtils.copyFile(oldFile, newFile);

                // Room for the backup options
                String path = newFile.getParent();

                // Prunes the Backups directory the copy was just written to, keeping
                // MAX_OPTION_BACKUPS entries.
                manageBackupFiles(path, MAX_OPTION_BACKUPS);
            }

            ZipFileHandler zipFileHandler = new ZipFileHandler();

            // Extracted with the top path as base, unlike unpacking, which used the temp
            // directory.
            zipFileHandler.extractSingleZipFile(fileBundle,
                        dir,
                        true,
                        "options.bin");

            // and Nexus configuration settings
            String nexusPath = dir + FILE_SEP;
            // nexus.ini is extracted with the top path plus a separator as base; a failure here is
            // logged with the options.bin failures.
            zipFileHandler.extractSingleZipFile(fileBundle,
                                                nexusPath,
                                                true,
                                                "nexus.ini");

        } catch (Exception ex) {
            logger.error("Cannot load the config " + fileBundle.getPath(), ex);
        } 
    }

    /**
     * 
     * @param oldFile
     * @param extension
     * @return the path of the backup file, named after the file and its modified date
     */
    private String getBackupString(File oldFile, String extension) {

                
            // Date.toString uses the pattern "EEE MMM dd HH:mm:ss zzz yyyy", whose colons are
            // removed below.
            Date fileDate = new Date(oldFile.lastModified());
            String dateTxt = fileDate.toString();
            
            String parentDir = oldFile.getParent();

            // Create backup dir
            String backupDir = parentDir + FILE_SEP + BACKUP_DIR;
            // The result of mkdir is ignored, so an already existing directory is fine.
            new File(backupDir).mkdir();

            String backupFile = backupDir + FILE_SEP + oldFile.getName();

            // Rip the extension off
            int extensionPos = backupFile.lastIndexOf(".");

            // Cuts at the last dot anywhere in the path; a path with no dot gives -1 and substring
            // throws StringIndexOutOfBoundsException.
            String pathWithoutExtension =  backupFile.substring(0, extensionPos);            
            
            // Append date
            StringBuffer buffer = new StringBuffer();

            buffer.append(pathWithoutExtension);

            buffer.append(" "); // Separators

            // Splitting on ":" gives the tokens "EEE MMM dd HH", "mm" and "ss zzz yyyy", each
            // followed by "_", so the name ends "HH_mm_ss zzz yyyy_" before the extension.
            StringTokenizer st = new StringTokenizer(dateTxt, ":");

            while(st.hasMoreTokens()) {
                buffer.append(st.nextToken());
                buffer.append("_");                   
            }

            // The extension is passed in with its dot, for example ".bin" or BUNDLE_EXT.
            buffer.append(extension);

            return buffer.toString();
             
    }

    /**
     * Clears every value unpackFilesForFE set, so getOEOptionsAreNewer and getDeskOptionsAreNewer
     * return false afterwards.
     */
    private void resetBundleFiles() {

        optionsChanged = false;
        bundleName = null;
        bundleFile = null;
        oeOptionsAreNewer = false;
        deskOptionsAreNewer = false;
    }

    private void doBundleTimeStamp() {
        // Only a front end stamps the time; elsewhere the existing bundleInfoIni.ini is bundled
        // unchanged.
        if( AppType.isFrontEnd()) {
             try {
                BundleInfoIni.instance().setBundleTime(PathIni.instance().getTopPath() + FILE_SEP + "bundleInfoIni.ini");
            } catch (IniFileException ex) {
                logger.error("cannot read INI ", ex);
            } catch (IOException ex) {
                logger.error("Creating Bundle info ", ex);
            }
        }

    }

    /**
     * Writes the version data and gathers the files into the bundle.
     */
    public void saveBundle(String bundleLocation) {

        try {
            // Layout read back by readString and readInt: version chars, '\n', desk label chars,
            // '\n', audio pack int, '\n', desk type int, '\n'; a label containing '\n' would end
            // the label early when read back.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            // The version checkBundleVersions compares a bundle against.
            dos.writeChars("2.6");
            dos.writeChar('\n');
            dos.writeChars(AudioSystem.getAudioSystem().getDeskLabel());
            dos.writeChar('\n');
            // 0 stands for no channel pack when the audio system is not loaded.
            if (AudioSystem.isLoaded()) {
                dos.writeInt(AudioSystem.getAudioSystem().getConsoleInfo().getChannelPack().id());
            } else {
                dos.writeInt(0);
            }
            dos.writeChar('\n');
            dos.writeInt(AudioSystem.getAudioSystem().getDeskType());
            dos.writeChar('\n');
            dos.close();
            versionData = baos.toByteArray();


            // Gathering runs later on the pool; only a failure while building the record fires
            // BUNDLE_FAILED here.
            gatherFiles(bundleLocation);

        } catch (IOException ex) {
            logger.error("creating version data", ex);

            OfflineEditorOperationError OEError =
                    new OfflineEditorOperationError(
                    "Saving version data " + ex.getMessage(),
                    bundleLocation);

            fireEventChanged(BUNDLE_FAILED,
                    OEError,
                    this);
        }
    }

    /**
     * Take all the files to be zipped
     */
    private void gatherFiles(String bundleLocation) {
        logger.warn("gatherFiles from " + bundleLocation);

        // Queued, so saveBundle returns before the zip is written; completion arrives as
        // BUNDLE_GATHERED or BUNDLE_FAILED.
        threadPool.addRequest(new BundleGatherer(bundleLocation, true));
    }

    /**
     * Zips the cust files into a bundle
     */
    private class BundleGatherer implements Runnable {

        private String bundleLocation;
        private boolean fullBundle;

        public BundleGatherer(String bundleLocation, boolean fullBundle) {
            this.bundleLocation = bundleLocation;
            this.fullBundle = fullBundle;
        }

        /**
         * A location without a parent directory makes getParentFile return null; the resulting
         * exception is caught below and reported as BUNDLE_FAILED.
         */
        public void run() {
            try {
                logger.warn("bundling files into " + bundleLocation);

                // Need to make sure directory exists
                if ( new File(bundleLocation).getParentFile().exists() ) {
                    // Opens the shared handler's zip; every addFile until closeAndWrite lands in
                    // this bundle.
                    fileHandler.createZip(bundleLocation);


                    // Stamped before bundleInfoIni.ini is added, so the bundle holds the time of
                    // this gather.
                    doBundleTimeStamp();

                    String topPath = PathIni.instance().getTopPath();

                    // VERSION.INI and bundleInfoIni.ini are stored at the zip root, where
                    // unpacking looks for bundleInfoIni.ini.
                    fileHandler.addFile(topPath + FILE_SEP + "VERSION.INI", "VERSION.INI");

                    fileHandler.addFile(topPath + FILE_SEP + "bundleInfoIni.ini", "bundleInfoIni.ini");

                    // All the files
                    File custDir = new File(PathIni.instance().getCustPath());
                    // The cust tree is walked once per pattern; the patterns are matched as name
                    // endings, so "mem" and ".bin" work alike.
                    traverseDirectories(custDir, "mem");
                    traverseDirectories(custDir, "ini");                    
                    traverseDirectories(custDir, "net");                    
                    traverseDirectories(custDir, ".bin");                    
                    traverseDirectories(custDir, ".jpg");
                    traverseDirectories(custDir, ".cfg");
                    traverseDirectories(custDir, ".log");


                    // The version record is written last and skipped until saveBundle has created
                    // one.
                    if (versionData != null) {
                        fileHandler.addFile(versionData, VERSION_INFO_NAME);
                    }

                    fileHandler.closeAndWrite();

                    logger.warn("finished bundling files");
                    fireEventChanged(BUNDLE_GATHERED);
                } else {
                    OfflineEditorOperationError OEError =
                            new OfflineEditorOperationError(
                            "Bundle failed: Path " + bundleLocation + " does not exist",
                            bundleLocation);

                    fireEventChanged(BUNDLE_FAILED,
                            OEError,
                            this);
                }

            } catch (Exception ex) {
                logger.error("Creating the bundle ", ex);

                OfflineEditorOperationError OEError =
                        new OfflineEditorOperationError(
                        "Could not create bundle "
                        + ex.getMessage(),
                        bundleLocation);

                fireEventChanged(BUNDLE_FAILED,
                        OEError,
                        this);

            }

        }

        /**
         * Adds the matching files in dir itself, then recurses into every child; for plain files
         * addFiles finds no directory and isDirectory stops the recursion.
         */
        private void traverseDirectories(File dir, String ext) throws ZipException {
            addFiles(dir.getPath(), "", ext, ext, getSubDirectory(dir.getPath()));

            if (dir.isDirectory()) {
                // dir.list is called only after isDirectory returned true.
                String[] subDirectories = dir.list();   // directories
                for (int index = 0; index < subDirectories.length; index++) {
                    File subDirFile = new File(dir, subDirectories[index]);
                    traverseDirectories(subDirFile, ext);
                }
            }
        }

        /**
         * Returns the part of the path after the first "cust1"; for example ".../cust1/options"
         * gives FILE_SEP + "options", and the cust1 directory itself gives an empty string.
         */
        private String getSubDirectory(String dirPath) {

            String subDirectory = "";

            // The first occurrence counts, even when it is part of a longer directory name.
            int custIndex = dirPath.indexOf(CUST_1);

            if (custIndex != -1) {
                int custEnd = custIndex + CUST_1.length();
                subDirectory = dirPath.substring(custEnd, dirPath.length());
            }

            return subDirectory;
        }
    } // BundleGatherer

    private void addFiles(final String subDir, String ext1, String ext2) throws ZipException {
        addFiles(custPath, subDir, ext1, ext2);
    }

    private void addFiles(String path, String subDir, String ext1, String ext2) throws ZipException {

        File fileDir = new File(path + subDir);
        final String lcExt1 = ext1.toLowerCase();               // convert  filter to lower case
        final String lcExt2 = ext2.toLowerCase();               // convert filter to lower case


        if (fileDir.exists() && fileDir.isDirectory()) {
            // create filter
            FilenameFilter select = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    String lcName = name.toLowerCase();     // convert file name to lower case
                    return (lcName.endsWith(lcExt1) || lcName.endsWith(lcExt2));
                }
            };

            // create file list based on filter
            File[] files = fileDir.listFiles(select);
            // for each file in list
            for (int index = 0; index < files.length; index++) {
                File fileToAdd = files[index];
                fileHandler.addFile(fileToAdd.getPath(), CUST_1 + FILE_SEP + subDir + FILE_SEP + fileToAdd.getName());
            }
        }
    }

        /**
         * With subDir empty the directory searched is path itself, and entryName, from
         * getSubDirectory, sets where the files go inside the zip.
         */
        private void addFiles(String path, String subDir, String ext1, String ext2, String entryName) throws ZipException {
        File fileDir = new File(path + subDir);

        final String lcExt1 = ext1.toLowerCase();               // convert  filter to lower case
        final String lcExt2 = ext2.toLowerCase();               // convert filter to lower case
        
        if (fileDir.exists() && fileDir.isDirectory()) {
            // create filter
            FilenameFilter select = new FilenameFilter() {
                // Case-insensitive: both the patterns and each file name are lower-cased before
                // the endsWith test.
                public boolean accept(File dir, String name) {
                    String lcName = name.toLowerCase();     // convert file name to lower case
                    return (lcName.endsWith(lcExt1) || lcName.endsWith(lcExt2));
                }
            };

            // create file list based on filter
            File[] files = fileDir.listFiles(select);
            // for each file in list
            for (int index = 0; index < files.length; index++) {
                File fileToAdd = files[index];
                // Entries are named cust1, separator, the relative directory, separator, file
                // name, which is the layout unpackFilesForFE expects under the temp directory.
                fileHandler.addFile(fileToAdd.getPath(), CUST_1 + FILE_SEP + entryName + FILE_SEP + fileToAdd.getName());
            }
        }
    }
}
