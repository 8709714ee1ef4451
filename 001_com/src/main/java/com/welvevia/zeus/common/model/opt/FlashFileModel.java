/*
 * Stores and reloads the system options through the file transfer model. save() asks the system
 * for its options. The incoming file comes back through the receiver listener, which writes it to
 * options.bin under the customer path with two UTF header strings. load() runs a conversion on a
 * background thread, then reads options.bin without its header and sends the data back out as
 * outgoing OptionsFileData. The receiver turns file transfer events into this model's progress,
 * busy, load/save, status and FAILURE events, so listeners here see both directions without
 * subscribing to FileXferModel.
 */
package com.welvevia.zeus.common.model.opt;

import com.welvevia.babbage.ADA;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.converters.opt.OptionConversionHandler;
import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.PathIni;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.io.WelveviaDataOutputStream;
import com.welvevia.util.io.LEDataInputStream;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.filexfer.FileData;
import com.welvevia.zeus.common.model.filexfer.FileXferModel;
import com.welvevia.zeus.common.model.opt.lists.UpgradeLists;
import com.welvevia.zeus.common.optfile.OptionsFileData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * The FlashFileModel manages saving and loading of system options.
 *
 */
public class FlashFileModel extends EventNotifier {
    /**
     * Localized strings for every status and failure message fired by this model.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.OptRes");
    private static final Logger logger = Logger.getLogger(FlashFileModel.class);
    /**
     * Created eagerly when the class is loaded, so the constructor's listener registration happens
     * on first use of the class and needs ConsoleState to be ready.
     */
    private static FlashFileModel instance = new FlashFileModel();

    /**
     * OPTIONS_FILE is the file name, and FILE_STR is both the directory name under the customer
     * path and the first UTF string in the file header.
     */
    public static final String OPTIONS_FILE = "options.bin";
    public static final String FILE_STR = "options";

    /**
     * The three progress events follow one file transfer in order: start, zero or more updates,
     * end.
     */
    public static final EventType START_PROGRESS = new DefaultEventType();
    public static final EventType UPDATE_PROGRESS = new DefaultEventType();
    public static final EventType END_PROGRESS = new DefaultEventType();
    public static final EventType FAILURE = new DefaultEventType();
    // packet busy indicators
    public static EventType IN_BUSY = new DefaultEventType();
    /**
     * Busy events are fired again from FileXferModel with the same closure, so listeners can track
     * packet activity through this model.
     */
    public static EventType OUT_BUSY = new DefaultEventType();
    public static final EventType OPTION_LOAD = new DefaultEventType();
    public static final EventType OPTION_SAVE = new DefaultEventType();

    /**
     * Receives every event from FileXferModel and maps each one to this model's events.
     */
    private EventListener receiver = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            // Busy events for any transfer are passed on here, not only those for options files.
            if (eventType == FileXferModel.IN_BUSY) {
                fireEventChanged(IN_BUSY, closure, this);
            } else if (eventType == FileXferModel.OUT_BUSY) {
                fireEventChanged(OUT_BUSY, closure, this);
            } else if (eventType == OptionsFileData.OPT_FILE_START) {
                fireEventChanged(START_PROGRESS, closure, FlashFileModel.this);
                // INCOMING means the system is sending options to the console, which is a save.
                // Any other direction is the upload started by loadOptionsFile.
                OptionsFileData fd = (OptionsFileData) closure;
                if (fd.getDirection() == FileData.INCOMING) {
                    fireEventChanged(OPTION_SAVE, this, this);
                    fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Saving_options_to"), FlashFileModel.this);
                } else {
                    fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Loading_options_from"), FlashFileModel.this);
                    fireEventChanged(OPTION_LOAD, this, this);
                }
            } else if (eventType == OptionsFileData.OPT_FILE_MID) {
                fireEventChanged(UPDATE_PROGRESS, closure, FlashFileModel.this);
            } else if (eventType == OptionsFileData.OPT_FILE_END) {
                OptionsFileData fd = (OptionsFileData) closure;
                if (fd.getDirection() == FileData.INCOMING) {
                    // The file is written to disk before "Options_saved" is shown, so the status
                    // message follows the write attempt. optionsFileReceived posts the saved
                    // message only when the write succeeds.
                    optionsFileReceived(fd);
                } else {
                    fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Options_loaded"), FlashFileModel.this);
                }
                // END_PROGRESS is fired after the incoming file has been written, or after the
                // write failed and FAILURE was sent, so progress listeners close last.
                fireEventChanged(END_PROGRESS, closure, FlashFileModel.this);
            }
        }
    };


    /**
     * Constructor.
     *
     */
    private FlashFileModel() {
        // Subscribes once for the lifetime of the singleton. Without this, neither save nor load
        // would report progress or write the received file.
        ConsoleState.getConsoleState().getFileXferModel().addListener(receiver);
    }

    /**
     * Gets the instance of this class
     * @return Singleton instance
     */
    public static FlashFileModel instance() {
        // The field is set by its static initializer, so this branch only builds a new instance if
        // the field has been cleared.
        if (instance == null) {
            instance = new FlashFileModel();
        }
        return instance;
    }

    /**
     * Called at the end of the options file received on a save operation.
     *
     */
    private void optionsFileReceived(OptionsFileData fileData) {
        if (logger.isInfoEnabled()) {
            logger.info("Options file data received: " + fileData.toString());
        }
        try {
            // The directory is created on every save, and mkdirs has no effect when it already
            // exists.
            String basePath = PathIni.instance().getCustPath() + FILE_STR + File.separator;
            File pathFile = new File(basePath);
            pathFile.mkdirs();
            File optFile = new File(basePath, OPTIONS_FILE);
            // Layout: writeUTF("options"), writeUTF of the format string, then the raw received
            // bytes. readOptionFile skips the two UTF strings in the same order.
            WelveviaDataOutputStream dos = new WelveviaDataOutputStream(new BufferedOutputStream(new FileOutputStream(optFile)));
            dos.writeUTF(FILE_STR);
            dos.writeUTF("5.0.5");
            dos.write(fileData.getFileData());
            dos.close();

            File newOptFile = new File(basePath + File.separator + OPTIONS_FILE);
            // The offline editor converts the file in place to big endian. Other app types hand
            // the finished file to FileCopyUtil instead.
            if (AppType.isOfflineEditor()) {
                writeOutInBigEndian(newOptFile);
            } else {
                FileCopyUtil.copyFile(newOptFile);
            }
            // Reached only if every write above completed without an IOException.
            fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Options_saved"), this);

        } catch (IOException e) {
            logger.error("Could not write to options file", e);
            fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Error_loading_options"), this);
            fireEventChanged(FAILURE, res.getString("Error_loading_options"), this);
        } catch (IniFileException e2) {
            logger.fatal("Could not get base path from PATH.INI", e2);
        }
    }

    /**
     * If we are running Offline it is necessary to write out options bins in Big Endian format
     * @param littleEndianFile
     */
    private void writeOutInBigEndian(File littleEndianFile) {
        try {
            // A conversion failure is logged and swallowed, so "Options_saved" is still shown for
            // the unconverted file.
            OptionConversionHandler.handleBigEndianOptionConversion(littleEndianFile);
        } catch (Exception ex) {
            logger.error("Writing file in big endian ", ex);
        }
    }


    /**
     * the expected location of the OPTIONS File
     * @return options file path
     */
    public static File getOptionsFile() {
        // If PathIni fails, the error is logged and the file is built from an empty base path
        // rather than thrown.
        String basePath = "";
        try {
            basePath = PathIni.instance().getCustPath() + FILE_STR + System.getProperty("file.separator");
        } catch (Exception e) {
            logger.fatal("Error reading PathIni ", e);
        }

        File pathFile = new File(basePath);
        return new File(pathFile, OPTIONS_FILE);
    }


    /**
     * Send the options file to the system.
     *
     */
    private void loadOptionsFile(File optFile) {
        try {
            if (logger.isInfoEnabled()) {
                logger.info("Attempting to load " + optFile.getCanonicalPath());
            }
            // A missing, unreadable or non-regular file is reported through both STATUS_MSG and
            // FAILURE, and nothing is sent.
            if (optFile.exists() && optFile.canRead() && optFile.isFile()) {
                byte[] data;
                WelveviaDataInput in;
                File tempFile = null;
                // Offline, the file is first flipped to little endian into a .tempOpt file beside
                // it, and that copy is read with a little-endian stream.
                if (AppType.isOfflineEditor()) {
                    convertFileToLittleEndian(optFile);
                    String filePath = optFile.getPath().substring(0, optFile.getPath().lastIndexOf(".") - 1);
                    optFile = new File(filePath + ".tempOpt");

                    //now the file is in little endian create little endian data input stream
                    in = new LEDataInputStream(new BufferedInputStream(new FileInputStream(optFile)));
                    data = readOptionFile(in);

                    // Remembered so the temporary copy can be deleted once its data has been sent.
                    tempFile = optFile;
                } else {
                    //create a big endian data input stream
                    in = new WelveviaDataInputStream(new BufferedInputStream(new FileInputStream(optFile)));
                    data = readOptionFile(in);

                }
                if (logger.isInfoEnabled()) {
                    logger.info("Got data from File");
                }
                // If readOptionFile failed, data is null here and is reported as a failure.
                if (data == null) {
                    throw new IOException("Could not read options file " + optFile);
                }
                // The true flag together with sendFileData starts the outgoing transfer that the
                // receiver reports as a load.
                OptionsFileData optFileData = new OptionsFileData(data, true);
                ConsoleState.getConsoleState().getFileXferModel().sendFileData(optFileData);
                // Deletion happens only after a successful send, because an exception above skips
                // this block.
                if (tempFile != null) {
                    tempFile.delete();
                    tempFile = null;
                }
            } else {
                logger.error("Option file not found " + optFile);
                fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("File_not_found"), this);
                fireEventChanged(FAILURE, res.getString("File_not_found"), this);
            }

        } catch (IOException e) {
            logger.error("Error loading options ", e);
            fireEventChanged(FAILURE, res.getString("Error_loading_options"), this);
        }
    }

    /**
     * Reads the header written by optionsFileReceived and returns the remaining bytes, or null if
     * any read throws.
     */
    private byte[] readOptionFile(WelveviaDataInput in) {
        byte[] data = null;
        try {
            in.readUTF();
            in.readUTF();

            // The payload size is whatever remains after the two header strings. For example, a
            // 1000-byte file with 20 header bytes gives a 980-byte array.
            int numBytes = in.availableBytes();
            /// create a byte array
            data = new byte[numBytes];
            //read the file into the byte array
            in.readFully(data);
            // Closed only on success. On an IOException the stream is left open and the warning is
            // logged.
            in.close();
        } catch (IOException ex) {
            logger.warn(ex);
        }
        return data;
    }

    /**
     * If we are running offline it will be necessary to flip to little endian to load options bin
     * @param bigEndianFile
     */
    private void convertFileToLittleEndian(File bigEndianFile) {
        try {
            // Errors are logged and not rethrown, so loadOptionsFile still tries to open the
            // expected .tempOpt file.
            OptionConversionHandler.handleLittleEndianOptionConversion(bigEndianFile);
        } catch (Exception ex) {
            logger.error("Writing file in little endian ", ex);
        }
    }


    /**
     * Request a save of the options data from the System
     *
     */
    public void save() {
        // Sends only the request. The options arrive later as an incoming file handled by the
        // receiver.
        Communicator.instance().sendPacket(new SaveOptionsRequestPacket());
    }

    /**
     * Load the options data from the file system and send to the system
     *
     */
    public void load() {
        // Resolved on the caller's thread, before the worker starts.
        final File optFile = getOptionsFile();
        // Runs synchronously on the caller's thread before any conversion or loading.
        UpgradeLists.upgradeLists();

        //before we try to load the options we must convert the file
        Runnable conversionThread = new Runnable() {

            public void run() {
                try {
                    // Conversion must finish before loading. A ConversionException skips
                    // loadOptionsFile, so nothing is sent.
                    ADA.convertOptions(optFile);
                    loadOptionsFile(optFile);
                } catch (ConversionException cvsEx) {
                    logger.error("A conversion error occured ", cvsEx);
                    // Fired from the worker thread, so listeners must not assume they run on the
                    // UI thread.
                    fireEventChanged(FAILURE, res.getString("Conversion_error_message"), FlashFileModel.this);
                }
            }
        };

        // A new named thread is started for each call, so two quick load() calls can run at the
        // same time.
        Thread myThread = new Thread(conversionThread, "OptionsConversion");
        myThread.start();



    }
}
