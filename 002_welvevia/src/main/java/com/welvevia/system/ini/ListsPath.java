/*
 * Works out the directory for list files once and caches it in a static field. The directory is
 * lists under the cust directory, with an attempt to create it when absent, or lists under the
 * user home when that fails. Either path ends with a separator.
 */
package com.welvevia.system.ini;

import com.welvevia.util.PathIni;

import java.io.File;

import org.apache.log4j.Logger;

public final class ListsPath {
    private static final Logger logger = Logger.getLogger(ListsPath.class);
    public static final String LISTS_DIR = "lists";
    public static final String LISTS_EXT = ".ini";


    private static String path;

    public static String getListsPath() {
        if(path == null) {
            try {
                path = PathIni.instance().getCustPath() + LISTS_DIR + File.separator;
                File listsDir = new File(path);
                if(!listsDir.exists()) {
                    // mkdir creates only the last level and its result is not checked, so the cust
                    // directory must already exist.
                    listsDir.mkdir();
                }
            } catch (Exception ex) {
                logger.error("creating path for lists file, defaulting to user home", ex);
                // Like the normal path, this fallback ends with a separator.
                path = System.getProperty("user.home") + System.getProperty("file.separator")
                    + LISTS_DIR + File.separator;
            }
        }
        return path;
    }
}
