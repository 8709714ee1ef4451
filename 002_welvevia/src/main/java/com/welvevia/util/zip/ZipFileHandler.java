package com.welvevia.util.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileSystemUtils;
import org.apache.log4j.Logger;

/**
 * The zip file processing class ZipFileHandler.
 */
public class ZipFileHandler  {
    private static final Logger logger = Logger.getLogger(ZipFileHandler.class);
    /**
     * This stays null until createZip is called and after closeAndWrite. The addFile methods need
     * it to be open.
     */
    private ZipOutputStream zipOutput = null;
    private String zipName = null;
    
    /** Creates a new instance of ZipFileHandler */
    public ZipFileHandler() {
    }
    
    /**
     * Creates a new zip file to be written to.
     * @param name The name of the file.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */    public void createZip(String name) throws ZipException {
        try {
            zipName = name;
            zipOutput = new ZipOutputStream(new FileOutputStream(name));
        } catch (Exception ex) {
            logger.error("creating zip with " + name, ex);
            throw new ZipException("creating zip with " + name + " " + ex.getMessage());
        }
    }
    
    /**
     * Extracts the desired file to the named directory.
     * this loses the original files time stamp on unzip.
     * @param file The zip file to extract from
     * @param dirname The name of the directory to extract into.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */

    public void extractZip(File file, String dirname) throws ZipException {
        // Passing an empty set means no extension is ignored.
        extractZip(file, dirname, new TreeSet());
    }
    
    /**
     * Extracts the desired file to the named directory.
     * ths allowes the original files time stamp to be put on the file on unzip.
     * @param file The zip file to extract from
     * @param dirname The name of the directory to extract into.
     * @param keepModifiedDate If true original times stamp is retained.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */

    public void extractZip(File file, String dirname, boolean keepModifiedDate) throws ZipException {
        extractZip(file, dirname, new TreeSet(), keepModifiedDate);
    }
    
    /**
     * Extracts the desired file to the named directory.
     * this allows certain extenstions to be ignored.
     * @param file The zip file to extract from
     * @param dirname The name of the directory to extract into.
     * @param extToIgnore A list of file extentions to ignore on extraction.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */

    public void extractZip(File file, String dirname, Set extToIgnore) throws ZipException {
        // Timestamps are not kept, and no file names are ignored.
        extractZip(file, dirname, extToIgnore, false, new TreeSet());
    }
    
    /**
     * Extracts the desired file to the named directory.
     * this allows certain extenstions to be ignored.
     * @param file The zip file to extract from
     * @param dirname The name of the directory to extract into.
     * @param extToIgnore A list of file extentions to ignore on extraction.
     * @param keepModifiedDate If true original times stamp is retained.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */

    public void extractZip(File file, String dirname, Set extToIgnore, boolean keepModifiedDate) throws ZipException {
        extractZip(file, dirname, extToIgnore, keepModifiedDate, new TreeSet());
    }
    
    /**
     * Extracts the desired file to the named directory.
     * this allows certain extenstions and files to be ignored.
     * @param file The zip file to extract from
     * @param dirname The name of the directory to extract into.
     * @param extToIgnore A list of file extentions to ignore on extraction.
     * @param keepModifiedDate If true original times stamp is retained.
     * @param filesToIgnore A list of files to ignore on extraction.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */
    
    public void extractZip(File file, String dirname, Set extToIgnore, boolean keepModifiedDate, Set filesToIgnore) throws ZipException {
        File dir = new File(dirname);
        // An existing plain file at the target path is rejected before any directory is made.
        if (dir.isFile()) {
            logger.error("cannot extract to a file " + dirname);
            throw new ZipException("cannot extract to a file");
        }
        
        if (!dir.exists()) {
            boolean dirMade = dir.mkdirs();
            if (!dirMade) {
                throw new ZipException("Cannot make the directory " + dirname);
            }
        }
        
        try (ZipFile zipFile = new ZipFile(file)) {
            for (Enumeration zips = zipFile.entries(); zips.hasMoreElements(); ) {
                ZipEntry zipEntry = (ZipEntry)zips.nextElement();
                String filename = zipEntry.getName();
                // The extension is taken from the first dot in the whole entry path. For
                // "lib.d/a.txt" it is "d/a.txt", and for "a.tar.gz" it is "tar.gz". Matching is
                // lower-cased, so the ignore set needs lower-case values.
                int extPos = filename.indexOf(".");
                if ((extPos != -1) && extToIgnore.contains(filename.substring(extPos + 1).toLowerCase())) {
                    continue;
                }
                File zipEntryFile = new File(dirname + System.getProperty("file.separator") + filename);
                // This check runs before any directory is created or any file is opened, so a
                // rejected entry writes nothing to disk. Its ZipException is rewrapped by the
                // catch below.
                checkInsideDir(dir, zipEntryFile, filename);
                if (zipEntry.isDirectory()) {
                    zipEntryFile.mkdirs();
                    continue;
                }
                File zipEntryDir = new File(zipEntryFile.getParent());
                if (!zipEntryDir.exists()) {
                    zipEntryDir.mkdirs();
                }
                InputStream is = zipFile.getInputStream(zipEntry);
                // Ignored files are matched on the full entry name, path included. Their parent
                // directories have already been created above, so empty folders can remain.
                if (!filesToIgnore.contains(zipEntry.getName())) {
                    FileOutputStream fos = new FileOutputStream(zipEntryFile);
                    int bytesRead;
                    byte[] buffer = new byte[0x4000];
                    // Reading stops on 0 as well as -1. A buffer of 0x4000 bytes is 16384 bytes
                    // per read.
                    while ((bytesRead = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    if (keepModifiedDate) {
                        // Any time set here must be applied after fos.close(), because writing the
                        // file afterwards would reset it.
                        zipEntryFile.setLastModified(zipEntry.getTime());
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("loading and extracting zip " + file + " to " + dirname, ex);
            throw new ZipException("loading and extracting zip " + file + " to " + dirname + " " + ex.getMessage());
        }
    }
    
    /**
     * Extracts a single file from a zip. Only entries whose name contains a path separator are
     * matched, and the matching entry is written with its path under the given directory.
     * @param file The zip file to extract from
     * @param dirname Dir to store the unzipped file in
     * @param keepModifiedDate whether to retain date stamps
     * @param fileToUnzip Name of file to unzip. Do not supply a path, just the one ending filename
     * @throws com.welvevia.util.zip.ZipException Thrown if there is a significant error during the unzip.
     */
	
    public void extractSingleZipFile(File file, String dirname, boolean keepModifiedDate,
			String fileToUnzip) throws ZipException {
		File dir = new File(dirname);
		if (dir.isFile()) {
			logger.error("cannot extract to a file " + dirname);
			throw new ZipException("cannot extract to a file");
		}

		if (!dir.exists()) {
			boolean dirMade = dir.mkdirs();
			if (!dirMade) {
				throw new ZipException("Cannot make the directory " + dirname);
			}
		}

		try (ZipFile zipFile = new ZipFile(file)) {
			for (Enumeration zips = zipFile.entries(); zips.hasMoreElements();) {
				ZipEntry zipEntry = (ZipEntry) zips.nextElement();
				String filename = zipEntry.getName();

				// Entries without a path separator are skipped
				int fileNamePosition = filename.lastIndexOf(System.getProperty("file.separator"));
				if (fileNamePosition != -1) {
					String justFileName = filename.substring(fileNamePosition + 1);
					// Every entry whose last name segment matches is written, not just the first
					// one.
					if (justFileName.equals(fileToUnzip)) {
						int extPos = filename.indexOf(".");
							        
							File zipEntryFile = new File(dirname + System.getProperty("file.separator")
								+ filename);
						checkInsideDir(dir, zipEntryFile, filename);
						File zipEntryDir = new File(zipEntryFile.getParent());
						if (!zipEntryDir.exists()) {
							zipEntryDir.mkdirs();
						}
						InputStream is = zipFile.getInputStream(zipEntry);
						FileOutputStream fos = new FileOutputStream(zipEntryFile);
						int bytesRead;
						byte[] buffer = new byte[0x4000];
						while ((bytesRead = is.read(buffer)) > 0) {
							fos.write(buffer, 0, bytesRead);
						}
						fos.close();
						if (keepModifiedDate) {
							zipEntryFile.setLastModified(zipEntry.getTime());
						}
					} 
				}
				
			}
		} catch (Exception ex) {
			logger.error("loading and extracting zip " + file + " to " + dirname, ex);
			throw new ZipException("loading and extracting zip " + file + " to " + dirname + " "
					+ ex.getMessage());
		}
	}    
        
    /**
     * Ensures that an entry's target file lies within the extraction directory.
     */
    private static void checkInsideDir(File dir, File target, String entryName) throws IOException, ZipException {
        // Canonical paths resolve ".." segments and symbolic links, so an entry name such as
        // "../x" is caught here even though its raw path starts with the directory name.
        String base = dir.getCanonicalPath();
        // The trailing separator stops a sibling such as "/out2/a" from passing as inside "/out".
        // A root directory already ends with one, so it is not doubled.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        String path = target.getCanonicalPath();
        // A target that resolves to the directory itself is accepted as well as anything beneath
        // it.
        if (!path.startsWith(base) && !(path + File.separator).equals(base)) {
            throw new ZipException("Entry is outside the target directory: " + entryName);
        }
    }
    
    /** This closes the current zip file. Has to be done to finalise and write */
    public void closeAndWrite() {
        if (zipOutput != null) {
            try {
                zipOutput.close();
            } catch (Exception ex) {
                logger.error("In closing zip ", ex);
            }
        }
        // The stream is dropped even if close failed, and calling this again does nothing. The zip
        // name is left in place.
        zipOutput = null;
    }
    
    /**
     * Adds a byte array to the current zip. Only good when zip is open.
     * time is kept as the time the file is added to the zip.
     * @param data The data to be stored.
     * @param entryName name of the new entry.
     * @throws com.welvevia.util.zip.ZipException On an IO error.
     */    
    public void addFile(byte[] data, String entryName) throws ZipException {
        addFile(data, entryName, -1);
    }
    
    /**
     * Adds a byte array to the current zip. Only good when zip is open.
     * time is kept as given.
     * @param data the data to be stored.
     * @param entryName The name of the entry stored.
     * @param time The time the file should be stamped with.
     * @throws com.welvevia.util.zip.ZipException On an io error.
     */
    public void addFile(byte[] data, String entryName, long time) throws ZipException {
        try {
            ZipEntry zipEntry = new ZipEntry(entryName);
            // The value -1 is reserved to mean "keep the time ZipEntry gives by default". Because
            // of this, a real timestamp of -1 cannot be stored.
            if (time != -1) {
                zipEntry.setTime(time);
            }
            // copy into zip
            long availableSpace =  FileSystemUtils.freeSpaceKb(zipName);
            // Kilobytes are counted here by dividing by 1000, while freeSpaceKb reports units of
            // 1024. For example, 2500 bytes gives 2, and anything under 1000 bytes gives 0.
            long kbsToWrite = data.length/1000;
            // The entry is opened before the space check so that the close calls below run on an
            // open entry.
            zipOutput.putNextEntry(zipEntry);
            // When space is short, the whole zip stream is closed, not just the entry. Any further
            // add on this handler then fails.
            if (availableSpace <= kbsToWrite) {
                    zipOutput.closeEntry();
                    zipOutput.close();
                    logger.error("Out of disk space at "+ zipName);
                    throw new ZipException("Out of disk space at "+ zipName);
            }
            zipOutput.write(data);
            zipOutput.closeEntry();
        } catch(IOException ex) {
            logger.error("adding entry " + entryName, ex);
            throw new ZipException("adding entry  " + entryName + ex.getMessage());
        }
    }
    
    /**
     * Adds a file to the current zip. Only good when zip is open.
     * time is kept as the file's last modified time.
     * @param filename The file to be stored.
     * @param entryName The name of the entry stored.
     * @throws com.welvevia.util.zip.ZipException On an io error.
     */
    public void addFile(String filename, String entryName) throws ZipException {
        File file = new File(filename);
        if (file.exists()) {
            // get the file data into a byte array
            try {
                FileInputStream fis = new FileInputStream(file);
                // The size of the read comes from available(), and only a single read is made. The
                // data array is sized to that estimate.
                byte[] data = new byte[fis.available()];
                fis.read(data);
                fis.close();
                // The file's last-modified time becomes the entry time, so it is kept in the zip.
                addFile(data, entryName, file.lastModified());
            } catch(IOException ex) {
                logger.error("adding entry " + entryName, ex);
                throw new ZipException("adding entry  " + entryName + ex.getMessage());
            }
        } else {
            logger.error("file " + filename + " does not exist");
            throw new ZipException("file " + filename + " does not exist");
        }
    }
}
