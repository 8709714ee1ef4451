/*
 * File chooser whose filter shows directories and only those .ini list configs whose stored
 * network config name and checksum match the values passed to setNetwork.
 * getSelectedFileWithExtension appends ".ini" when the chosen name has no extension.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.util.inifile.IniFile;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class ListNetworkFileChooser
	extends JFileChooser
{
	private static final String INI = "ini";
	private CfgFileFilter fileFilter = new CfgFileFilter();

	public ListNetworkFileChooser()
	{
		super();
		this.addChoosableFileFilter(fileFilter);
	}

	public void setNetwork(String configName, long checksum)
	{
		fileFilter.setNetwork(configName, checksum);
	}

	private static String getExtension(File file)
	{
		if (file != null)
		{
			String filename = file.getName();
			int dotIndex = filename.lastIndexOf('.');
			// dotIndex > 0 means a name starting with a dot, such as ".ini", has no extension. The
			// upper bound rejects a trailing dot, so "a.INI" gives "ini" while "config." gives
			// null.
			if (dotIndex > 0 && dotIndex < filename.length() - 1)
			{
				return filename.substring(dotIndex + 1).toLowerCase();
			}
		}
		return null;
	}

	public File getSelectedFileWithExtension()
	{
		File file = this.getSelectedFile();
		// "mylist" becomes "mylist.ini", while "mylist.txt" is kept as it is.
		if (getExtension(file) == null)
		{
			file = new File(file.getPath() + "." + INI);
		}
		return file;
	}


	private static class CfgFileFilter
		extends FileFilter
	{
		private String networkName;
		/**
		 * Until setNetwork is called, networkName is null and checksum is 0, so equals fails and
		 * only directories are shown.
		 */
		private long checksum;

		public CfgFileFilter()
		{
		}

		public String getDescription()
		{
			return "List Configs using current network";
		}

		public void setNetwork(String networkName, long checksum)
		{
			this.networkName = networkName;
			this.checksum = checksum;
		}

		public boolean accept(File file)
		{
			boolean result = false;

			if (file.isDirectory())
			{
				result = true;
			}
			else
			{
				if (INI.equals(getExtension(file)))
				{
					try
					{
						IniFile inifile = new IniFile();
						inifile.loadText(file.getPath());
						String fileNetworkName = inifile.getValue("MISC",
							"Network config");
						long fileChecksum = inifile.getLongValue("Checksum",
							"nipLut checksum");

						// A file matches only when both the name and the checksum agree. Any
						// exception while loading or reading the file, for example from a missing
						// value, rejects the file.
						result = (fileNetworkName.equals(networkName) &&
							(fileChecksum == checksum));
					}
					catch (Exception ex)
					{
						result = false;
					}
				}
			}

			return result;
		}
	}
}
