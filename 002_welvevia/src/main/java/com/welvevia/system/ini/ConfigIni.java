/*
 * Lazily creates one instance that loads config.ini from the cust directory at construction, and
 * checks it against a checksum stored in the file under Checksum / Value. The static helpers load
 * a separate copy and strip the desk identity items and the DESKINFO heading before asking IniFile
 * for the checksum, so those items do not change the result.
 */
package com.welvevia.system.ini;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.pc.WelveviaDLL;

import java.io.File;
import java.io.IOException;

public class ConfigIni extends AbstractIniFile {
    public static final String FILENAME = "config.ini";

    private static ConfigIni instance = null;

    private ConfigIni() throws IOException, IniFileException {
        createFromCust(FILENAME);
    }

    public static ConfigIni instance() throws IOException, IniFileException {
        if(instance == null) {
            instance = new ConfigIni();
        }
        return instance;
    }

    public long getLastModifiedTime() {
        File configFile = new File(getFullname());
        // The L suffix makes the scaling by 1000 long arithmetic, so a large native value does not
        // overflow int.
        return WelveviaDLL.fileLastModified(configFile.getPath(), false) * 1000L;
    }

    public boolean checkValidity() throws IniFileException, IOException {
        long checksumInFile = getIniFile().getLongValue(CommonItems.CHECKSUM, CommonItems.VALUE);
        long newChecksum = getIniFile().getChecksum(CommonItems.CHECKSUM);
        return (checksumInFile == newChecksum);
    }

    public static long createOEConfigChecksum() throws IniFileException, IOException {
        // The name is appended with no separator, so this matches the loaded file only when the
        // cust path already ends in one.
        return createOEConfigChecksum(PathIni.instance().getCustPath() + FILENAME);
    }

    public static long createOEConfigChecksum(String path) throws IniFileException, IOException {
        long checksum = 0;

        IniFile configIni = new IniFile();
        configIni.loadText(path);

        String deskHeading = ConfigItems.DESKINFO;
        configIni.removeItem(deskHeading, ConfigItems.DESK_ID);
        configIni.removeItem(deskHeading, ConfigItems.DESK_LABEL);
        configIni.removeItem(deskHeading, ConfigItems.OFFLINE_EDITOR);
        configIni.removeHeading(deskHeading);

        checksum = configIni.getChecksum(CommonItems.CHECKSUM);
        return checksum;
    }
}
