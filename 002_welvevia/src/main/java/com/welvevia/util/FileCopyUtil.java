package com.welvevia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class FileCopyUtil {
    private static final Logger logger = Logger.getLogger(FileCopyUtil.class);
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    private static final String BACKUP_DIR = "backup";
    private static String drive="";

    private FileCopyUtil() {
     }
    
    
    /**
     * Drive letter e.g "E:\"
     *
     * @param newDrive the new drive to set
     */
    public static void setDrive(String newDrive) {
        drive=newDrive;
    }
    
    /**
     * Copy the file passed in, to the backup location on the backup drive, stripping off the source drive
     * @param srcFile the file to copy
     * @return 1 on success, -1 on failure
     */
    public static int copyFile(String srcFile) {
        return copyFile(new File(srcFile));
    }
    
    /**
     * Copy the file passed in, to the backup location on the backup drive, stripping off the source drive
     * @param srcFile the file to copy
     * @return 1 on success, -1 on failure
     */
    public static int copyFile(File srcFile) {
        int result=-1;
        
        // Without a backup drive set, nothing is copied and -1 is returned.
        if (drive == null || drive.length() == 0) {
            // Drive is not set
            return -1;
        }
        String srcPath = srcFile.getPath();
        String caseInsensitivePath = srcPath.toUpperCase();
        // Only paths containing CUST1, in any case, are backed up; others log a warning and return
        // -1.
        if (caseInsensitivePath.indexOf("CUST1")>=0) {
            int driveIndex = srcPath.indexOf(File.separator)+1;
           
            File destFile = new File(drive+BACKUP_DIR+File.separator+srcPath.substring(driveIndex));
            File  parentDirectory = new File(destFile.getParent());
            try {
                boolean canCopy = true;
                if (!parentDirectory.exists()) {
                    canCopy = parentDirectory.mkdirs();
                }
                if (canCopy) {
                    FileInputStream input = new FileInputStream(srcFile);
                    FileOutputStream output = new FileOutputStream(destFile);
                    
                    try {
                        int copied = copy(input, output);
                        // An empty source copies zero bytes and is reported as a failure.
                        if (copied <= 0) {
                            result=-1;
                            logger.error("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "'");
                        }
                        else {
                            // The copy keeps the source's modified time.
                            destFile.setLastModified(srcFile.lastModified());
                            result=1;
                        }
                    } catch (Exception ex) {
                        logger.error("Could not backup file",ex);
                        result=-1;
                    }
                    finally {
                        if (input != null) {
                            input.close();
                        }
                        if (output != null) {
                            output.close();
                        }
                    }
                }
                else {
                    logger.error("Could not create path to copy to " + destFile.getPath());
                }
            } catch (Exception ex) {
                logger.error("Could open files to backup",ex);
                result=-1;
            }
        }
        else {
            logger.warn("Not backing up " + caseInsensitivePath);
        }
        
        return result;
    }

    /**
     * Copy bytes from an {@link InputStream} to an
     * {@link OutputStream}.
     * @param input the <code>InputStream</code> to read from
     * @param output the <code>OutputStream</code> to write to
     * @return the number of bytes copied
     * @throws IOException In case of an I/O problem
     */
    public static int copy(InputStream input, OutputStream output)
   
            throws IOException {
        byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
        int count = 0;
        int n = 0;
        // Reads until end of stream in chunks of up to 4096 bytes; the count is an int, so sources
        // over 2 GB overflow it.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
    
    public static void main(String args[]) {
        BasicConfigurator.configure();
        setDrive("E:\\");
        copyFile("C:\\Alpha_129\\Cust1\\config.ini");
    }
    
    
}
