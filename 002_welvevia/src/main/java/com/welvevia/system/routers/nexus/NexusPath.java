/*
 * Builds the nexus directory path under the customer path's routers directory, creates both
 * directories on disk if needed and returns it with a trailing separator. The first call computes
 * the path and later calls return the cached string.
 */
package com.welvevia.system.routers.nexus;

import com.welvevia.util.PathIni;

import java.io.File;

import org.apache.log4j.Logger;

public class NexusPath {
   private static final Logger logger = Logger.getLogger(NexusPath.class);
   public static final String ROUTERS_DIR = "routers";
   public static final String NEXUS_DIR = "nexus";
   private static String path;
   private static String routerPath;

   public static String getNexusPath() {
      if(path == null) {
         try {
            routerPath = PathIni.instance().getCustPath() + ROUTERS_DIR + System.getProperty("file.separator");
            path = routerPath + NEXUS_DIR + System.getProperty("file.separator");
            File nexusDir = new File(path);
            File routerDir = new File(routerPath);

            // The routers directory is created before the nexus one because mkdir makes only the
            // last level of a path.
            if(!routerDir.exists()) {
               routerDir.mkdir();
            }
            if(!nexusDir.exists()) {
               nexusDir.mkdir();
            }

         } catch(Exception ex) {
            // This fallback does not create any directories, and routerPath keeps whatever it held
            // before the exception.
            logger.error("creating path for network file, defaulting to user home", ex);
            // On failure the path becomes the user's home directory followed by the routers and
            // nexus directory names.
            path = System.getProperty("user.home") + System.getProperty("file.separator")
                   + ROUTERS_DIR + System.getProperty("file.separator") + NEXUS_DIR
                   + System.getProperty("file.separator");
         }
      }
      return path;
   }


}
