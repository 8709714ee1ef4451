package com.welvevia.system.ini;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.IOException;

/**
 * Base for wrappers around one ini file; a subclass sets fullname (directly or through
 * initBasePath) and then loads it with createIniFile.
 */
public abstract class AbstractIniFile {
    private IniFile iniFile;
    protected String fullname;

    public void createFromCust(String filename) throws IOException,
                                                       IniFileException {
        initBasePath(PathIni.instance().getCustPath(), filename);
    }

    protected void initBasePath(String basePath,
                                String filename) throws IOException,
                                                        IniFileException {
        // Adds a trailing separator only when missing, so a base path with or without one yields a
        // single separator before the filename.
        if(!basePath.endsWith(System.getProperty("file.separator"))) {
            basePath = basePath + System.getProperty("file.separator");
        }

        fullname = basePath + filename;

        createIniFile();
    }

    /**
     * Replaces any previously loaded contents only once the file has loaded; a false result from
     * loadText is turned into an IniFileException and keeps the previous contents (an empty file
     * when none were loaded yet), so callers never hold a half-loaded file.
     */
    public void createIniFile() throws IniFileException, IOException {
        IniFile loaded = new IniFile();

        boolean ok = loaded.loadText(fullname);
        if(!ok) {
            if(iniFile == null) {
                iniFile = loaded;
            }
            throw new IniFileException("Could not open file " + fullname);
        }
        iniFile = loaded;
    }

    protected String getFullname() {
        return fullname;
    }

    public IniFile getIniFile() {
        return iniFile;
    }
}
