package com.welvevia.util;

import com.welvevia.util.inifile.IniFile;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * This Singleton class launches the offline editor process.
 * 
 * 
 */
public class WelveviaOfflineCore {
   public static WelveviaOfflineCore instance = null;
   private static final Logger logger = Logger
         .getLogger(WelveviaOfflineCore.class);

   /**
    * The launch paths are built from these: the editor is looked for under the parent directory's
    * bin folder.
    */
   private static final String FILE_SEP = System.getProperty("file.separator");
   private static final String SWITCH = "-f";
   private static final String BIN_DIR = FILE_SEP + "bin";
   private static final String OFFLINE_EDITOR_EXE = FILE_SEP
         + "Offline_Editor.exe";

   /**
    * Launches the offline editor with the given config path.
    * 
    * @param configBinPath the config path passed to the editor
    * @param hideInherit the WelveviaRunner process flags
    */
   private WelveviaOfflineCore(String configBinPath, int hideInherit) {
      String parentPath = "";

      // Resolved against the working directory, so the editor is searched for one level above it.
      File parentDir = new File("..");

      try {
         parentPath = parentDir.getCanonicalPath();
      } catch (Exception ex) {
         // If the canonical path cannot be read, parentPath stays empty and the lookup starts from
         // the root.
         logger.warn("File read failed ", ex);
      }

      StringBuffer offlineExePathBuffer = new StringBuffer();
      offlineExePathBuffer.append(parentPath);
      offlineExePathBuffer.append(BIN_DIR);
      offlineExePathBuffer.append(OFFLINE_EDITOR_EXE);

      File checkFile = new File(offlineExePathBuffer.toString());

      // If the editor is not in the parent's bin directory, read the PATH.INI
      // in the parent directory to find it.
      if (!checkFile.exists()) {
         // Fallback to the Default Path in the parent's PATH.INI; no check is made that the editor
         // exists there.
         offlineExePathBuffer = getPathForIDE(parentPath);
      }

      StringBuffer pathBuffer = new StringBuffer(SWITCH);
      pathBuffer.append(" ");

      // Need to add quotes in case configBinPath has spaces
      pathBuffer.append("\"");
      pathBuffer.append(configBinPath);
      pathBuffer.append("\"");

      // Passes 0 in debug mode; otherwise 5, which is the hide window and inherit handles flags
      // combined.
      WelveviaRunner.createProcess(null, "\"" + offlineExePathBuffer + "\" " + pathBuffer,
            null, hideInherit);
   }

   /**
    * Only the first call launches the editor and returns true; later calls return false and launch
    * nothing.
    */
   public static boolean init(String configBinPath, boolean debug) {
      boolean retVal = false;

      if (instance == null) {
         if (debug) {
            instance = new WelveviaOfflineCore(configBinPath, 0);
         } else {
            instance = new WelveviaOfflineCore(configBinPath, 5);
         }

         retVal = true;
      }

      return retVal;
   }

   public static WelveviaOfflineCore instance() {
      return instance;
   }

   /*
    * Reads the PATH.INI in the parent directory to calculate the path to
    * the offline editor.
    */
   private StringBuffer getPathForIDE(String parentPath) {
      String topPath = "";
      String fullname = parentPath + FILE_SEP + "PATH.INI";

      // Read path.ini file to find the path
      IniFile iniFile = new IniFile();


      try {
         iniFile.loadText(fullname);
         topPath = iniFile.getValue("PATH", "Default Path");
      } catch (Exception ex) {
         // On failure topPath stays empty, so the result is just the bin and executable part.
         logger.error("Cannot read the path from INI file" + fullname);
      }

      StringBuffer buffer = new StringBuffer();

      buffer.append(topPath);
      buffer.append(BIN_DIR);
      buffer.append(OFFLINE_EDITOR_EXE);

      return buffer;
   }
}
