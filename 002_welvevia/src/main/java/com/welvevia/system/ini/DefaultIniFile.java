/*
 * Wraps any INI file and loads it at construction. The file comes either from a File path used as
 * given, or by name from the cust directory with a separator added.
 */
package com.welvevia.system.ini;

import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.io.IOException;

public class DefaultIniFile extends AbstractIniFile {

	public DefaultIniFile(File file) throws IOException, IniFileException {
		fullname = file.getPath();
		createIniFile();
	}
	
	public DefaultIniFile(String filename) throws IOException, IniFileException {
        createFromCust(filename);
    }

}
