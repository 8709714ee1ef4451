/*
 * Finds the top installation directory and its cust1 customer directory from PATH.INI and keeps
 * both in a lazily created singleton. The no-argument setPathLocation looks in the parent of the
 * working directory and falls back to that parent when the file is absent; the one-argument form
 * reads from a given directory.
 */
package com.welvevia.util;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class PathIni {
   private static final Logger logger = Logger.getLogger(PathIni.class);
   private String path;
   private String custPath;
   private IniFile iniFile;
   public static final String PATH = "PATH";
   public static final String DEFAULT_PATH = "Default Path";
   public static final String FILENAME = "PATH.INI";
   public static final String CUST_DIR = "cust1";
   private static PathIni instance = null;
   private String fileSep;
   private PathIni() throws IniFileException, IOException {
      fileSep = System.getProperty("file.separator");
      setPathLocation();
   }

   public void setPathLocation(String dir) throws IniFileException, IOException {
       if (!dir.endsWith(System.getProperty("file.separator"))) {
           dir = dir + System.getProperty("file.separator");
       }

       String fullname = dir + FILENAME;


       iniFile = new IniFile();
       boolean ok = iniFile.loadText(fullname);

       if (!ok) {
           throw new IniFileException("Could not open file " + fullname);
       }

       String sep = System.getProperty("file.separator");

       path = iniFile.getValue(PATH, DEFAULT_PATH);

       if (!path.endsWith(sep)) {
           path = path + sep;
       }

       // If the configured path contains cust1, it becomes custPath and path is cut back to the
       // text before the first cust1, so C:\app\cust1\ gives path C:\app\; otherwise C:\app\ gives
       // custPath C:\app\cust1\. The match is case-sensitive, so Cust1 is not recognised.
       if(path.indexOf(CUST_DIR) == -1) {
           custPath = path + CUST_DIR + sep;
       } else {
           custPath = path;
           path = path.substring(0, path.indexOf(CUST_DIR));
       }

   }

   public void setPathLocation() throws IniFileException, IOException {
      String dir = ".." + fileSep;

      String fullname = dir + FILENAME;

      if(new File(fullname).exists()) {
         iniFile = new IniFile();
         boolean ok = iniFile.loadText(fullname);

         if(!ok) {
            throw new IniFileException("Could not open file " + fullname);
         }

         path = iniFile.getValue(PATH, DEFAULT_PATH);

         if(!path.endsWith(fileSep)) {
            path = path + fileSep;
         }

         if(path.indexOf(CUST_DIR) == -1) {
            custPath = path + CUST_DIR + fileSep;
         } else {
            custPath = path;
            path = path.substring(0, path.indexOf(CUST_DIR));
         }
      } else {
         // Without PATH.INI, path stays the relative .. plus separator and custPath is that plus
         // cust1 and a separator.
         path = dir;
         custPath = path + CUST_DIR + fileSep;
      }

      logger.warn("Using path " + path + " cust path " + custPath);

   }

	/**
	 * The object is built on the first call; if the constructor throws, instance stays null and
	 * the next call tries again.
	 */
	public static PathIni instance() throws IniFileException, IOException
	{
		if (instance == null)
		{
			instance = new PathIni();
		}

		return instance;
	}

   public String getCustPath()
   {
      return custPath;
   }

   public String getTopPath()
   {
      return path;
   }

}
