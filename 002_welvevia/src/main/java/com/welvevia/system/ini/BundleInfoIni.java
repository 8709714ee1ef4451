/*
 * Writes and reads back one millisecond timestamp, stored under heading BUNDLE_TIME as item Time,
 * in an INI file whose path the caller passes in. The lazily created singleton loads no file of
 * its own. Each method builds a fresh IniFile, so the path argument alone decides which file is
 * touched.
 */
package com.welvevia.system.ini;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.io.IOException;

import org.apache.log4j.Logger;

public class BundleInfoIni extends AbstractIniFile {
    private static final Logger logger = Logger.getLogger(BundleInfoIni.class);

    public static final String FILENAME = "bundleInfoIni.ini";


    private static BundleInfoIni instance = null;


    private static final String BUNDLE_TIME = "BUNDLE_TIME";
    private static final String TIME = "Time";

    private BundleInfoIni() throws IOException, IniFileException {
    }

    public static BundleInfoIni instance() throws IOException, IniFileException {
        if(instance == null) {
            instance = new BundleInfoIni();
        }
        return instance;
    }

    public void setBundleTime(String path) {
        IniFile inifile = new IniFile();

        // The new IniFile holds only this item, so the saved file carries just the timestamp.
        inifile.setValue(BUNDLE_TIME, TIME, System.currentTimeMillis() );

        try {
            inifile.saveText(path);
        } catch (IniFileException ex) {
            logger.error("Connot save to " + path, ex);
        }
    }

    public long getBundleTime(String path) {
        // Stays 0 when reading fails with any of the caught exceptions, so callers get 0 instead
        // of an exception.
        long time = 0;

        try {
            IniFile inifile = new IniFile();

            inifile.loadText(path);

            time = inifile.getLongValue(BUNDLE_TIME, TIME);
        }
        catch (IniFileItemException e) {
            e.printStackTrace();
        }
        catch (IniFileHeadingException e) {
            e.printStackTrace();
        }
        catch(NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return time;
    }

}
