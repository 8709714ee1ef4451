package com.welvevia.system.ini;

import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.pc.WelveviaDLL;

import java.io.File;
import java.io.IOException;

/**
 * Wrapper for SETUP.INI
 *
 */
public class SetupIni extends AbstractIniFile{
    public static final String FILENAME = "SETUP.INI";
    private static SetupIni instance = null;

    /**
     * Reading the file can fail here, and then no instance is kept, so the next call to instance()
     * tries again.
     */
    private SetupIni() throws IOException, IniFileException {
        createFromCust(FILENAME);
    }

    /**
     * Gets the single instance, creating it on first use.
     * @return the setup ini instance
     * @throws IOException
     * @throws IniFileException
     */
    public static SetupIni instance() throws IOException, IniFileException {
        // Not synchronized, so two threads calling this first at the same moment may each build
        // and read their own copy.
        if (instance == null){
            instance = new SetupIni();
        }
        return instance;
    }

    /**
     * Gets the last modified time of the setup.ini file
     *
     * @return the last modified time of the setup.ini file in milliseconds
     */
    public long getLastModifiedTime() {
        final File setupFile =
                new File(this.getFullname());
        // The native call yields seconds, so it is scaled by 1000 to give milliseconds; the
        // multiply is done in long arithmetic, so large second counts do not overflow int.
        return WelveviaDLL.fileLastModified(setupFile.getPath(),
                false) * 1000l;
    }
    
    /**
     * True only when the "Value" stored under the Checksum heading equals the checksum computed
     * from the file, so any edit made without updating that value makes the file invalid.
     */
    public boolean checkValidity() throws IniFileException, IOException{
        /* Compare the stored checksum with one computed from the file */
        long checksumInFile = getIniFile().getLongValue(
                "Checksum",
                "Value" );
        
        long newChecksum = getIniFile().getChecksum(
                "Checksum");
        
        return (checksumInFile == newChecksum);
    }
}
