package com.welvevia.system.network;

import com.welvevia.util.PathIni;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Helper class to get the path to the network configuration files
 * The path is where the network files can be written to, or loaded from
 */
final public class NetworkPath {
    private static final Logger logger = Logger.getLogger(NetworkPath.class);

    public static final String NETWORK_DIR = "network";
    public static final String NETWORK_EXT = ".net";
    private static String path;

    /**
     * Built once and cached; the directory is created on first call if missing. mkdir creates only
     * the last directory, so a missing parent leaves it absent.
     */
    public static String getNetworkPath() {
        if (path == null) {
            try {
                path = PathIni.instance().getCustPath() + NETWORK_DIR + System.getProperty("file.separator");
                File networkDir = new File(path);
                if (!networkDir.exists()) {
                    networkDir.mkdir();
                }

            } catch (Exception ex) {
                logger.error("creating path for network file, defaulting to user home", ex);
                // Like the normal path, the fallback path ends with a separator.
                path = System.getProperty("user.home") + System.getProperty("file.separator") + NETWORK_DIR
                       + System.getProperty("file.separator");
            }
        }
        return path;
    }

}
