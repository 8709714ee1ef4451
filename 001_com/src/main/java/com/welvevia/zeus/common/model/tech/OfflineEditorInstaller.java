/*
 * Builds an Offline Editor installer zip in the background. saveInstaller queues an
 * InstallerFileGatherer on a two-thread pool. That task locks the shared ZipFileHandler, creates
 * the zip at the requested path, and adds jars, configuration, executables, DLLs and ini files
 * under the INSTALL_DIR entry folder. It then writes the zip and fires INSTALLER_CREATED. The
 * files it collects depend on whether the running application is the front end. A missing parent
 * directory, or any exception, fires INSTALLER_FAILED with an OfflineEditorOperationError as the
 * closure.
 */
package com.welvevia.zeus.common.model.tech;

import com.welvevia.system.kind.AppType;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.threads.ThreadPool;
import com.welvevia.util.zip.ZipException;
import com.welvevia.util.zip.ZipFileHandler;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.log4j.Logger;

public class OfflineEditorInstaller extends EventNotifier {
    private static final Logger logger = Logger.getLogger(OfflineEditorInstaller.class);
    
    public static final EventType INSTALLER_CREATED = new DefaultEventType();
    public static final EventType INSTALLER_FAILED = new DefaultEventType();
    
    public static final String OE_INSTALLER = "OE_Installer";
    public static final String INSTALLER_EXT = ".zip";
    private static final String FILE_SEP = System.getProperty("file.separator");
    private static final String OE_DIR = "OfflineEditor";
    public static final String FULL_INSTALLER_PATH = "OE_Installer_2.6.zip";
    private static final String INSTALL_DIR = "WelveviaOE_2.6";
    private static final String FENAME = "frontend";
    private static final String OE_INI = OE_DIR + ".ini";
    
    
    /**
     * One handler serves every build; builds take turns through the lock in run, since createZip,
     * addFile and closeAndWrite act on its single open zip.
     */
    private ZipFileHandler fileHandler = new ZipFileHandler(); 
    private String custPath;

    /**
     * The pool has two threads, but the lock on fileHandler still lets only one installer build
     * run at a time.
     */
    private ThreadPool threadPool = new ThreadPool(2);

    
    /**
     * custPath always ends with a separator; if PathIni throws, it falls back to the user's home
     * directory.
     */
    public OfflineEditorInstaller() {
        try {
            custPath = PathIni.instance().getCustPath();
            if (!custPath.endsWith(FILE_SEP)) {
                custPath += FILE_SEP;
            }
        } catch (Exception ex) {
            custPath = System.getProperty("user.home") + FILE_SEP;
            logger.error("cannot find cust path default to " + custPath, ex);
        }
    }

    
    /**
     * Returns at once; the result reaches listeners as an INSTALLER_CREATED or INSTALLER_FAILED
     * event fired from a pool thread.
     */
    public void saveInstaller(String path) {
        logger.warn("Save the installer to " + path);
        threadPool.addRequest(new InstallerFileGatherer(path));
    }

    /**
     * Adds every file in topPath+subDir whose lower-cased name ends with either extension, except
     * OfflineEditor.ini. A missing directory adds nothing and raises no error.
     */
    private void addSubFiles(String topPath, String subDir,
                             final String Ext1, final String ext2) throws ZipException {
        File fileDir = new File(topPath + subDir);
        final String lcExt1 = Ext1.toLowerCase();
        final String lcExt2 = ext2.toLowerCase();

        if (fileDir.exists() && fileDir.isDirectory()) {
            
            File[] fileList = fileDir.listFiles(new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    String lcName = name.toLowerCase();
                    boolean retVal = false;
                    
                    // OfflineEditor.ini is left out whatever its case, so the ini pass over OE_DIR
                    // packs every other ini file there.
                    if (!name.toLowerCase().equals(OE_INI.toLowerCase())) {
                        
                        retVal = lcName.endsWith(lcExt1) || lcName.endsWith(lcExt2);
                    }
                    
                    return retVal;
                }
            });
            
            for (int i = 0; i < fileList.length; i++) {
                File file = fileList [i];

                // On the front end, files from frontend\lib are stored under OfflineEditor\lib.
                // The check compares against a backslash-separated literal, so it matches only
                // when FILE_SEP is a backslash.
                if (AppType.isFrontEnd()){
                    if (subDir.toLowerCase().equals("frontend\\lib")){
                        subDir = "OfflineEditor\\lib";
                    }
                }
                fileHandler.addFile(file.getPath(),
                                    addEntryDirToName(subDir + FILE_SEP + file.getName()));
            }
        }
    }
    
    
    /**
     * Returns the entry name prefixed with INSTALL_DIR and the separator; for example,
     * OfflineEditor/x.jar becomes WelveviaOE_2.6/OfflineEditor/x.jar.
     */
    private String addEntryDirToName(String name) {
        String retPath = name;
        
        // Takes one character more than INSTALL_DIR, e.g. "WelveviaOE_2.6\" for a name already
        // inside it; a name shorter than that throws StringIndexOutOfBoundsException.
        String firstDir = name.substring(0,INSTALL_DIR.length() + 1);
        if (!firstDir.equals(INSTALL_DIR)) {
            retPath = INSTALL_DIR + FILE_SEP + name;
        }
        
        return retPath;
    }
    
    
    /**
     * Performs one complete installer build for a single target path; each saveInstaller call
     * queues a new instance.
     */
    private class InstallerFileGatherer implements Runnable {

        private String installLocation;
        public InstallerFileGatherer(String installerFileName) {
            this.installLocation = installerFileName;            
        }
        
        public void run() {
            // The lock keeps createZip, all addFile calls and closeAndWrite of one build together,
            // so a second queued build cannot add entries to this zip.
            synchronized (fileHandler) {
            try {
                logger.warn("Installer location " + installLocation);
                File theInstallerFile = new File(installLocation);
                File installerParent = theInstallerFile.getParentFile();
                
                // A path with no parent makes installerParent null; the resulting exception is
                // caught below and reported as INSTALLER_FAILED.
                if (installerParent.exists()) {      
                    fileHandler.createZip(installLocation);

                    // topPath is empty if it could not be resolved, so source paths then become
                    // relative.
                    String topPath = getTopPath();

                    // The front end packs frontend.jar into OfflineEditor/lib and
                    // OfflineEditor.jar from the frontend folder. Other applications pack the jars
                    // found in OfflineEditor and OfflineEditor/lib.
                    if (AppType.isFrontEnd()){
                           fileHandler.addFile(topPath + FILE_SEP + FENAME + FILE_SEP + FENAME + ".jar",
                                   INSTALL_DIR + FILE_SEP +  OE_DIR + FILE_SEP + "lib" + FILE_SEP + FENAME + ".jar");
                           fileHandler.addFile(topPath + FILE_SEP + FENAME + FILE_SEP + OE_DIR + ".jar",
                                   INSTALL_DIR + FILE_SEP +  OE_DIR + FILE_SEP + OE_DIR + ".jar");
                            addSubFiles(topPath + FILE_SEP, FENAME + FILE_SEP + "lib", "jar", "jar");
                    }
                    else {
                        addSubFiles(topPath + FILE_SEP, OE_DIR, "jar", "jar");
                        addSubFiles(topPath + FILE_SEP, OE_DIR + FILE_SEP + "lib", "jar", "jar");
                    }

                    fileHandler.addFile(topPath + FILE_SEP + OE_DIR + FILE_SEP + "Log.cfg",
                                        INSTALL_DIR + FILE_SEP + OE_DIR + FILE_SEP + "Log.cfg");

                    fileHandler.addFile(topPath + FILE_SEP + OE_DIR + FILE_SEP + "Offline_Editor.exe",
                                        INSTALL_DIR + FILE_SEP + OE_DIR + FILE_SEP + "Offline_Editor.exe");
                    fileHandler.addFile(topPath + FILE_SEP + OE_DIR + FILE_SEP + "OfflineEditor.ico",
                                        INSTALL_DIR + FILE_SEP + OE_DIR + FILE_SEP + "OfflineEditor.ico");

                    addInstallerFile(topPath);

                    // Both extensions end in dll, so this pass picks up every file whose name ends
                    // in dll.
                    addSubFiles(topPath + FILE_SEP, OE_DIR + FILE_SEP + "dlls",".dll" , "dll");
                    addSubFiles(topPath + FILE_SEP, OE_DIR, "ini" , "ini");
                    
                    // The zip is written only after every entry has been added; a failure before
                    // this point skips INSTALLER_CREATED.
                    fileHandler.closeAndWrite();
                    logger.warn("finished Creating installer.zip");
                    fireEventChanged(OfflineEditorInstaller.INSTALLER_CREATED);
                } else {
                    OfflineEditorOperationError OEError =
                        new OfflineEditorOperationError("Installer failed: Path " + installLocation + " does not exist", installLocation);
                    fireEventChanged(OfflineEditorInstaller.INSTALLER_FAILED, OEError, this);
                }
            } catch (Exception ex) {
                logger.error("Creating the zip ", ex);
                OfflineEditorOperationError OEError =
                    new OfflineEditorOperationError("Could not create Offline editor installer " + ex.getMessage(), installLocation);
                fireEventChanged(OfflineEditorInstaller.INSTALLER_FAILED, OEError, this);
            }
            }
        }
        
        
        /**
         * The Offline Editor application takes InstallOfflineEditor.exe from directly under
         * topPath; other applications take it from the OfflineEditor folder. Either way it lands
         * at the root of INSTALL_DIR.
         */
        private void addInstallerFile(String topPath) throws ZipException {
            if (AppType.isOfflineEditor()) {
                fileHandler.addFile(topPath + "InstallOfflineEditor.exe",
                        INSTALL_DIR + FILE_SEP + "InstallOfflineEditor.exe");
            } else {
                fileHandler.addFile(topPath + OE_DIR + FILE_SEP + "InstallOfflineEditor.exe",
                        INSTALL_DIR + FILE_SEP + "InstallOfflineEditor.exe");
            }
        }
        
        
        /**
         * The front end reads topPath from PathIni. Other applications use the canonical parent of
         * the working directory plus a separator. Failures are logged and give an empty string.
         */
        private String getTopPath() {
            String top = "";
            if (AppType.isFrontEnd()){
                try {
                    top= PathIni.instance().getTopPath();
                } catch (Exception e) {
                    logger.error("Could not read ini " + e);
                }
            }
            else {
                File file = new File("..");
                try {
                    top = file.getCanonicalPath() + FILE_SEP;
                } catch (Exception ex) {
                    logger.warn("File read failed ", ex);
                }
            }
            
            return top;
        }
        
        
    }   
    
    
    
    
    
}
