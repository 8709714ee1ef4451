/*
 * Works out, on the first call, the folder where meter files are kept, creating it if it is
 * absent, and caches the result in a static field for every later call.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.util.PathIni;

import java.io.File;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Return the path for storing meter files.
 *
 */
public final class MeterPath {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");
    private static final Logger logger = Logger.getLogger(MeterPath.class);
    public static final String DIR = "meter";

    private static String path = null;

    public static String getMeterPath() {
        if (path == null) {
            try {
                // Customer path from PathIni plus "meter" and a trailing separator, so callers can
                // append a file name directly.
                path = PathIni.instance().getCustPath() + DIR + System.getProperty("file.separator");
                File meterDir = new File(path);
                if (!meterDir.exists()) {
                    meterDir.mkdir();
                }
            } catch (Exception ex) {
                // On any exception the path falls back to a meter folder under the user's home,
                // which this code does not create.
                logger.error("creating path for network file, defaulting to user home", ex);
                path = System.getProperty("user.home") + System.getProperty("file.separator") + "meter"
                       + System.getProperty("file.separator");
            }
        }
        return path;
    }


}
