/*
 * Stamps an INI network configuration that has no misc/version item as version 1.0; a file that
 * already has any version item is left unchanged.
 */
package com.welvevia.zeus.common.model.network.edit;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class NetworkConfigUpgrade {
    private static final Logger logger = Logger.getLogger(NetworkConfigUpgrade.class);

    private NetworkConfigUpgrade() {
        // hide constructor
    }

    /**
     * Only the missing-version case is handled here, and exceptions from the INI file reach the
     * caller.
     */
    public static void upgrade(IniFile inifile) throws IniFileException, IOException {
        if (!inifile.itemExists("misc", "version")) {
            logger.warn("upgrading from 0 to 1.0");
            upgrade0To1(inifile);
        }

    }

    private static void upgrade0To1(IniFile inifile) throws IniFileException, IOException {
        inifile.setValue("misc", "version", "1.0");
    }
}
