/*
 * Resolves the directory for monitor files on first use: the customer path from PathIni, followed
 * by monitor and a separator, creating that directory if it is absent. If anything throws, the
 * error is logged and a monitor folder under the user's home is used instead. The result is cached
 * in a static field and returned unchanged by later calls.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.util.PathIni;

import java.io.File;

import org.apache.log4j.Logger;

public final class MonitorPath {
    private static final Logger logger = Logger.getLogger(MonitorPath.class);

    public static final String DIR = "monitor";

    private static String path;

    public static String getMonitorPath() {
        if (path == null) {
            try {
                path = PathIni.instance().getCustPath() + DIR + System.getProperty("file.separator");


                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            } catch (Exception ex) {
                logger.error("creating path for monitor file, defaulting to user home", ex);
                // Like the normal path, the fallback ends with a separator; this directory is not
                // created.
                path = System.getProperty("user.home") + System.getProperty("file.separator") + DIR
                       + System.getProperty("file.separator");
            }

        }
        return path;
    }
}
