/*
 * Keeps the input and output port list models, saves them to and restores them from INI files, and
 * exchanges them with the core. Outgoing lists are built by send() as one compressed file-transfer
 * payload. Incoming ones arrive through the file-transfer listener and are parsed by
 * processIncomingLists(), which reads the same header fields in the same order that send() writes
 * them. The header holds the list checksum, a 32-byte padded name, the core nipLut checksum, a
 * 32-byte network name, two list counts, a port total, then the list descriptors and list items.
 * Shared state is editingConfigName, coreNipLutCS, listChecksum and the busy flag, which send()
 * takes and which the incoming path frees. Network LOADED events and MIC_OPEN queue messages are
 * handled here as well; a MIC_OPEN message gets a reply packet.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.ini.ListsPath;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.CheckSumHelper;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.SaveException;
import com.welvevia.zeus.common.model.SaveRestoreInterface;
import com.welvevia.zeus.common.model.filexfer.FileData;
import com.welvevia.zeus.common.model.filexfer.FileXferModel;
import com.welvevia.zeus.common.model.network.NetworkEvents;
import com.welvevia.zeus.common.model.network.NetworkModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

import test.com.welvevia.zeus.common.model.opt.lists.ListModelUtil;

public class IOListModel extends BaseMsgReceiver implements SaveRestoreInterface {
    private static final Logger logger = Logger.getLogger(IOListModel.class);
    /**
     * Config name the core reports when it holds no lists; processIncomingLists() compares the
     * received name against it.
     */
    private static final String NO_CONSOLE_CONFIG = "Empty";
    public static final String DEFAULT_LISTCONFIG = "lists.ini";
    /**
     * Set by upgradeNetworkConfig() and cleared when the next incoming lists arrive; while set,
     * the network listener is detached.
     */
    private boolean upgrading = false;
    public static final EventType LOAD_ERROR = new DefaultEventType();
    public static final EventType CONFIG_MISMATCH = new DefaultEventType();
    public static final EventType NETWORK_LIST_UPGRADE = new DefaultEventType();
    public static final EventType MESSAGE = new DefaultEventType();
    public static final EventType RESET = new DefaultEventType();
    public static final String UPDATE_OPT_LISTS = "<html>Need to update Opt->Lists<br>Please check all settings";

    /**
     * Upper limit on input plus output console ports that send() will transmit.
     */
    public static final int MAX_PORTS_ON_CONSOLE_LISTS = 2560;
    private String editingConfigName = "";
    private String coreConfigName = "";
    /**
     * nipLut checksum the current lists were built against; it is compared with NetworkModel's
     * core checksum to detect a mismatch.
     */
    private long coreNipLutCS = 0;

    /**
     * Zero means no lists are loaded; reset() clears it and fireMismatch() stays quiet while it is
     * zero.
     */
    private long listChecksum = 0;

    private PortListModel inputLists;
    private PortListModel outputLists;

    private boolean stateChanged = false;
        
    /**
     * Set on the first core request, so a later network load compares checksums instead of asking
     * again.
     */
    private boolean askedConsoleForLists = false;
    
    /**
     * Polled by the loop in prepareFileForOELoad() and cleared in processIncomingLists(); volatile
     * so the polling thread sees a write made on another thread.
     */
    private volatile boolean waitForCoreUpdate = true;

    /**
     * A single listener serves two sources: file-transfer events (LIST_START, LIST_END) and
     * NetworkModel LOADED events.
     */
    private EventListener receiver = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            if (type == ListFileData.LIST_START) {
                ListFileData fd = (ListFileData) closure;
                if (fd.getDirection() == FileData.OUTGOING) {
                    fireEventChanged(StatusMsgTypes.STATUS_MSG, "Sending Lists", IOListModel.this);
                }
            } else
            if (type == ListFileData.LIST_END) {
                ListFileData fd = (ListFileData) closure;

                if (fd.getDirection() == FileData.OUTGOING) {
                    fireEventChanged(StatusMsgTypes.STATUS_MSG, "Finished sending Lists", IOListModel.this);
                }

                if (fd.getDirection() == FileData.INCOMING) {
                    // Only incoming transfers are parsed; an outgoing LIST_END only produces the
                    // status message.
                    processIncomingLists((ListFileData) closure);
                }
            } else
            if (type == NetworkEvents.LOADED) {
                networkConfigChanged();
            }
        }
    };


    /**
     * The model registers with the given file-transfer model and with the NetworkModel singleton,
     * and it creates both port list models with itself as their owner.
     */
    public IOListModel(FileXferModel fileXferModel) {
        super(new BaseMsgHandler("MicOpen"));

        setActive(true);

        fileXferModel.addListener(receiver);

        inputLists = new InputPortListModel(this);
        outputLists = new OutputPortListModel(this);

        // This registration is removed by upgradeNetworkConfig() and restored by
        // processIncomingLists() once the upgraded lists arrive.
        NetworkModel.instance().addListener(receiver);
    }

    public IOListModel() {
        this(ConsoleState.getConsoleState().getFileXferModel());
    }

    /**
     * Both models are reset and then given their defaults; the editing name is cleared, so
     * getCurrentFile() resolves to ".ini" until a name is set.
     */
    public void createDefault() {
        reset();
        inputLists.createDefault();
        outputLists.createDefault();
        editingConfigName = "";
        fireEventChanged(FILE_LOADED);
    }

    /**
     * This copies the network's PC nipLut checksum and name as the core reference, and does not
     * ask the core for anything.
     */
    public void setNetworkToCurrentNetwork() {
        coreNipLutCS = NetworkModel.instance().getPCNipLutCS();
        coreConfigName = NetworkModel.instance().getName();
    }

    public void upgradeNetworkConfig(String networkIni) {
        upgrading = true;
        setNetworkToCurrentNetwork();
        // Detaching here stops network loads triggered by the upgrade from reaching
        // networkConfigChanged() until the lists come back.
        NetworkModel.instance().removeListener(receiver);
        UpgradeLists.upgradeNetworkLists(networkIni, inputLists, outputLists);
    }

    /**
     * The core is asked for lists only when no upgrade is running, networking is disabled, and no
     * RIOB is fitted without a network.
     */
    public void activate() {
        if (!UpgradeLists.upgrading() &&
            !AudioSystem.getAudioSystem().isNetworkEnabled()
            &&
            !AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) {

            askCoreForSettings();
        }
    }

    public void addListener(EventListener el) {
        super.addListener(el);
    }

    public void removeListener(EventListener el) {
        super.removeListener(el);
    }

    public boolean hasStateChanged () {
        return stateChanged;
    }

    /**
     * Writes the MISC section and the network checksum, then both models' lists, then the
     * checksums; any exception, including a name without a dot, is logged and reported as a load
     * error.
     */
    public void save(File file) throws SaveException {
        try {
            String filename = file.getName();
            // The extension is stripped at the last dot, for example "show.ini" becomes "show",
            // and that name is stored both as the current name and in the file.
            String newFileName = filename.substring(0, filename.lastIndexOf("."));
            setCurrentName(newFileName);
            fireEventChanged(EDIT_FILENAME_CHANGE);

            IniFile inifile = new IniFile();

            inifile.setValue("MISC", "version", "1.0");
            inifile.setValue("MISC", "Name", newFileName);
            inifile.setValue("MISC", "Network config", NetworkModel.instance().getName());
            inifile.setValue("Checksum", "nipLut checksum", NetworkModel.instance().getCoreNipLutCS());

            inputLists.saveLists(inifile);
            outputLists.saveLists(inifile);
            // listChecksum is taken from the Checksum section as it stands here, before the list
            // checksum key below is added to it.
            listChecksum = inifile.getChecksum("Checksum");
            // The stored value covers the editing name plus both models' checksum data; it is not
            // the same as listChecksum above.
            inifile.setValue("Checksum", "Checksum", calcChecksum());

            inifile.saveText(file.getPath());

        } catch (Exception ex) {
            logger.error("Could not save " + file.getName(), ex);
            fireLoadError("Could not save " + file.getName() +" "+ ex.getMessage());
        }
    }

    /**
     * When no editing name is set, this requests lists from the core and spins until a name
     * appears or processIncomingLists() clears waitForCoreUpdate, then re-applies the name without
     * its extension.
     */
    public void prepareFileForOELoad() {
        String filename = getCurrentFile().getName();

        // An empty editing name gives a file name of exactly ".ini" (4 characters), and that is
        // the case that needs a core request.
        if (filename.length() <= ".ini".length()) {
            fireStateChanged(false);
            askCoreForSettings();

            // The flag is raised again after the request, so the loop below waits for this reply
            // rather than returning on an earlier clear.
            waitForCoreUpdate = true;
        }

        boolean wait = true;
        // Thread.yield() keeps this a busy wait on the calling thread; it has no timeout and ends
        // only by one of the two conditions.
        while (wait) {
            if (getCurrentFile().getName().length() <= ".ini".length() && waitForCoreUpdate) {
                Thread.yield();
                continue;
            } else {
                filename = getCurrentFile().getName();
                wait = false;
            }
        }
        
       // If the core reply set no name, the file name is still ".ini" and substring(0, 0) yields
       // an empty name.
       String newFileName = filename.substring(0, filename.lastIndexOf("."));

        setCurrentName(newFileName);
        fireEventChanged(EDIT_FILENAME_CHANGE);

        
    }

    /**
     * Restores lists from a file without firing the state changed and file loaded events.
     * @param file the lists file to restore
     */
    public void upgradeRestore(File file) {
        // Same load path as restore(File), but without the stateChanged and FILE_LOADED events;
        // failures are still reported through fireLoadError().
        try {
            IniFile inifile = new IniFile();
            inifile.loadText(file.getPath());

            logger.warn("upgrading and restoring " + file.getPath());
            reset();

            restore(inifile);

        } catch (Exception ex) {
            logger.error("Cannot restore " + file.getName(), ex);
            fireLoadError("Cannot restore " + file.getName() +" "+ ex.getMessage());
        }

    }

    /**
     * Loads, resets and restores, then marks the state changed and fires FILE_LOADED; any
     * exception is logged and turned into a LOAD_ERROR.
     */
    public void restore(File file) {
        try {
            IniFile inifile = new IniFile();
            inifile.loadText(file.getPath());

            logger.warn("restoring " + file.getPath());
            reset();

            restore(inifile);

            fireStateChanged(true);
            fireEventChanged(FILE_LOADED);

        } catch (Exception ex) {
            logger.error("Cannot restore " + file.getName(), ex);
            fireLoadError("Cannot restore " + file.getName() +" "+ ex.getMessage());
        }
    }


    /**
     * The MISC name and stored checksum are read into state, both models are restored, and ports
     * are checked against the current AudioSystem. After that, the network reference in the file
     * is compared with the loaded network.
     */
    private void restore(IniFile listsIni) throws IniFileException, IOException {
        editingConfigName = listsIni.getValue("MISC", "Name");
        listChecksum = listsIni.getLongValue("Checksum", "Checksum");

        inputLists.restoreLists(listsIni);
        outputLists.restoreLists(listsIni);

        // Ports that the audio system no longer lists are checked here, after restoring and before
        // any mismatch event is fired.
        inputLists.checkExistingPorts(AudioSystem.getAudioSystem().allInputPorts());
        outputLists.checkExistingPorts(AudioSystem.getAudioSystem().allOutputPorts());

        String networkConfig = listsIni.getValue("MISC", "Network config");
        long networkNipLutCS = listsIni.getLongValue("Checksum", "nipLut checksum");

            // The name is compared first; the nipLut checksum is compared only when the names
            // match, so at most one CONFIG_MISMATCH fires.
            if (!networkConfig.equals(NetworkModel.instance().getName())) {
                logger.warn("ListConfig contains /" + networkConfig + "/ network loaded is /" + NetworkModel.instance().getName() +"/");
                fireEventChanged(CONFIG_MISMATCH, networkConfig, this);
            } else {
                if (networkNipLutCS != NetworkModel.instance().getCoreNipLutCS()) {
                    logger.warn("ListConfig contains " + networkNipLutCS + " network loaded is " + NetworkModel.instance().getCoreNipLutCS());
                    fireEventChanged(CONFIG_MISMATCH, networkConfig, this);
                }
            }
            // The file's nipLut checksum is adopted even when a mismatch was just reported.
            coreNipLutCS = networkNipLutCS;
    }

    /**
     * listChecksum returns to zero and RESET fires after both models are cleared, so listeners see
     * empty models.
     */
    private void reset() {
        listChecksum = 0;
        inputLists.reset();
        outputLists.reset();
        fireEventChanged(RESET);
    }

    /**
     * Unlike networkLoadedListUpdate(), this also requires loaded lists, meaning a non-zero
     * listChecksum.
     */
    public void fireMismatch() {
        //if not take down console, offline and no list available then don't go mental
        if (!NetworkModel.instance().isCorePCmismatched() && (listChecksum != 0)) {
            fireLoadError(UPDATE_OPT_LISTS);
        }
    }

    public void networkLoadedListUpdate() {
        //if not take down console, offline and no list available then don't go mental
        if (!NetworkModel.instance().isCorePCmismatched()) {
            fireLoadError(UPDATE_OPT_LISTS);
        }
    }

    /**
     * Each load error also sets stateChanged to true before LOAD_ERROR carries the message to
     * listeners.
     */
    private void fireLoadError(String msg) {
        logger.error(msg);
        fireStateChanged(true);
        fireEventChanged(LOAD_ERROR, msg, this);
    }

    /**
     * STATE_CHANGED fires only on a transition; for example, calling with true twice in a row
     * fires once.
     */
    public void fireStateChanged(boolean change) {
        if (change != stateChanged) {
            stateChanged = change;
            fireEventChanged(com.welvevia.zeus.common.model.State.STATE_CHANGED);
        }
    }

    public void updateFromAudioSystem() {
        inputLists.updateFromAudioSystem();
        outputLists.updateFromAudioSystem();
    }

    public String getCoreName() {
        return coreConfigName;
    }

    public String getFilename() {
        return editingConfigName;
    }

    /**
     * A different name marks the state changed, while the same name leaves it alone.
     */
    public void setCurrentName(String name) {
        if (!editingConfigName.equals(name)) {
            editingConfigName = name;
            fireStateChanged(true);
        }
    }

    /**
     * The editing name's bytes (default charset) and then the input and output list data are
     * written into one buffer and checksummed; an IOException is logged and the checksum covers
     * whatever was written.
     */
    private long calcChecksum() {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            baos.write(editingConfigName.getBytes());
            inputLists.calcChecksum(baos);
            outputLists.calcChecksum(baos);

            baos.flush();
            baos.close();
        } catch (IOException ex) {
            logger.error("Calculating NIPLUT checksum ", ex);
        }

        return new CheckSumHelper().getCheckSum(baos.toByteArray());
    }

    /**
     * Only the case where a transfer is already running returns false; the port-limit case reports
     * through MESSAGE and still returns true.
     */
    public boolean send() {
        boolean sent = true;
        // Takes the console busy flag before any check; the paths below that do not send free
        // it.
        ConsoleState.getConsoleState().getBusyFlag().getBusyFlag();

        if (ConsoleState.getConsoleState().getFileXferModel().isReceiving() ||
                        (ConsoleState.getConsoleState().getFileXferModel().isSending())) {
            logger.error("Config not sent. Please send again when the memory/options backup/restore has completed");

            if (!AppType.isOfflineEditor()) {
                fireEventChanged(MESSAGE, "Config not sent. Please send again when the memory/options backup/restore has completed", this);
            } else {
                logger.warn("Auto loading the Offline editor failed to send the port lists so will try again");
            }
            sent = false;
            ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
        } else {
            // For example, 2000 input plus 700 output console ports is 2700, which is above 2560,
            // so the diff shown is 140.
            int portsForConsole = inputLists.getNumConsolePorts() + outputLists.getNumConsolePorts();
            if (portsForConsole > MAX_PORTS_ON_CONSOLE_LISTS) {
                logger.error("Config not sent. There are " + portsForConsole + " allocated to Console lists, only allowed " + MAX_PORTS_ON_CONSOLE_LISTS);
                int diff = portsForConsole - MAX_PORTS_ON_CONSOLE_LISTS;
                fireEventChanged(MESSAGE, "<html><center>Config not sent." +
                                "<p>Max number of ports on Console lists has been reached." +
                                "<p>Please remove " + diff + " ports from Console lists " +
                                "and put then onto Screen Only lists", this);
                ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
            } else {
                // Building, compressing and queuing happen on a new thread, so this method returns
                // before the transfer starts.
                new Thread () {
                    public void run() {
                        try {
                            logger.warn("sending iolists");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            WelveviaDataOutput dos = StreamFactory.getOutputStream(baos);
                            // This field order must match what processIncomingLists() and
                            // processListInformationFromConsole() read back.
                            dos.writeLong(calcChecksum());
                            dos.writeBytes(OutgoingPacket.padNullString(getFilename(), 32));
                            dos.writeLong(NetworkModel.instance().getCoreNipLutCS());
                            dos.writeBytes(OutgoingPacket.padNullString(NetworkModel.instance().getName(), 32));
                            dos.writeByte(inputLists.getNumConsoleLists(false));
                            dos.writeByte(outputLists.getNumConsoleLists(false));

                            if (logger.isInfoEnabled()) {
                                logger.info("sending " + getFilename() + " num InputLists " + inputLists.getNumConsoleLists(false) +
                                            " outputLists: " + outputLists.getNumConsoleLists(false));
                            }

                            //takes into account the ports/lists that are going to consoleNovis
                            dos.writeShort(inputLists.getNumConsolePorts() + outputLists.getNumConsolePorts());

                            // writeListDesc returns the next index, so output descriptors continue
                            // numbering after the input ones.
                            int startIndex = 0;
                            startIndex = inputLists.writeListDesc(dos, startIndex);
                            outputLists.writeListDesc(dos, startIndex);
                            inputLists.writeListItems(dos);
                            outputLists.writeListItems(dos);

                            // The whole payload is compressed in one step; the receiving side
                            // decompresses with the matching WelveviaDLL call before parsing.
                            byte[] compressedData = WelveviaDLL.compress(baos.toByteArray(), false);
                            ListFileData fileData = new ListFileData(compressedData, true);

                            if (fileData != null) {
                                ConsoleState.getConsoleState().getFileXferModel().sendFileData(fileData);

                                if (logger.isInfoEnabled()) {
                                    logger.info("sent list settings");
                                }
                                fireEventChanged(SETTINGS_SENT);
                            }
                        } catch (Exception ex) {
                            logger.error("sending Lists to the core", ex);
                            ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
                        }
                    }
                }.start();
            }
        }
        return sent;
    }

    private void testSending(ListFileData listFileData) {
        try {
            FileXferModel xferModel = ConsoleState.getConsoleState().getFileXferModel();

            listFileData.prepareToSend();

            IncomingMsg msg = ListModelUtil.getHeaderMsg(listFileData);
            xferModel.eventGenerated(new DefaultEventType(), msg, this);

            for (int packetNum = 0; packetNum < listFileData.getTotalPackets(); packetNum++) {
                msg = ListModelUtil.getDataMsg(listFileData, packetNum);
                xferModel.eventGenerated(new DefaultEventType(), msg, this);
            }


        } catch (Exception ex) {
            logger.error("testing", ex); ;
        }

    }

    public String getDefaultPath() {
        return ListsPath.getListsPath();
    }

    public File getCurrentFile() {
        return new File(ListsPath.getListsPath() + editingConfigName + ".ini");
    }

    public String getCoreConfigName() {
        return coreConfigName;
    }

    public long getChecksum() {
        return listChecksum;
    }

    @SneakyThrows
    public void askCoreForSettings() {
        logger.warn("Asking core for list settings");
        askedConsoleForLists = true;
        Communicator.instance().sendPacket(new OutgoingPacket() {

            @Override
            public int getProtocolID() {
              return 19;
            }

            @Override
            public void siphonData(DataOutput dos) throws IOException {
              dos.writeByte(0);
            }

        });
    }

    public PortListModel getInputPortModel() {
        return inputLists;
    }

    public PortListModel getOutputPortModel() {
        return outputLists;
    }

    /**
     * Synchronized so that two incoming transfers are never parsed at once; both models are reset
     * before the header is read.
     */
    private synchronized void processIncomingLists(ListFileData fd) {
        this.logger.warn("rxd ioLists");
        if (logger.isInfoEnabled()) {
            logger.info("rxd ioLists");
        }

        // The first lists received after an upgrade re-attach the network listener that
        // upgradeNetworkConfig() removed.
        if (upgrading) {
            upgrading = false;
            if (logger.isInfoEnabled()) {
                logger.info("done upgrade add listener back");
            }
            NetworkModel.instance().addListener(receiver);
        }
        reset();

        byte[] compressedData = fd.getFileData();

        // The buffer length is passed explicitly, and the result is read with the same stream
        // factory send() used for writing.
        byte[] data = WelveviaDLL.decompress(compressedData, compressedData.length, false);

        WelveviaDataInput dis = StreamFactory.getInputStream(new ByteArrayInputStream(data));

        try {
            // The first three header fields are the list checksum, the 32-byte core name with
            // padding trimmed, and the core nipLut checksum.
            listChecksum = dis.readLong();

            byte[] listNameBytes = new byte[32];
            dis.readFully(listNameBytes);
            this.coreConfigName = new String(listNameBytes).trim();

            coreNipLutCS = dis.readLong();

            if (logger.isInfoEnabled()) {
                logger.info("currently editing /" + this.editingConfigName + "/ got /" + this.coreConfigName + "/ looking for setupUpgradeLists" );
            }

            // When the core reports no config, the pending setupUpgradeLists file is used if that
            // name is being edited; otherwise the lists are parsed under an empty name.
            if (this.coreConfigName.equals(NO_CONSOLE_CONFIG)) {
                //set to default here.  After upgrade this will already be set
                //therefore the file name will have been set in setCurrentName

                if (this.editingConfigName.equals("setupUpgradeLists")) {
                    // The upgrade file is restored, deleted, and re-saved as lists.ini, and the
                    // rest of the core payload is not parsed.
                    logger.warn("Have received empty lists from the Console but have a default lists file, so using that");
                    File upgradeFile = new File(getDefaultPath() + "setupUpgradeLists.ini");
                    restore(upgradeFile);

                    boolean removeOK = upgradeFile.delete();
                    if (!removeOK) {
                        logger.error("Could not remove " + upgradeFile.getPath());
                    }

                    save(new File(getDefaultPath() + DEFAULT_LISTCONFIG));

                    fireEventChanged(FILE_LOADED);
                    fireStateChanged(true);

                } else {
                    // With an empty name, loadFileForCoreSettings() finds no matching file and
                    // reports it only when the network has a non-zero nipLut checksum.
                    this.editingConfigName = "";
                    processListInformationFromConsole(dis);
                }
            } else {
                // A named core config becomes the editing name, so the matching local INI is
                // looked up under that name.
                this.editingConfigName = this.coreConfigName;
                processListInformationFromConsole(dis);

            }

        } catch (Exception ex) {
            logger.error("processing lists", ex);
        } finally {
            // Releases the busy-wait in prepareFileForOELoad whether or not parsing succeeded.
            waitForCoreUpdate = false;
            ConsoleState.getConsoleState().getBusyFlag().freeBusyFlag();
        }
    }

    /**
     * This reads the rest of the header, then descriptors, then items for input and output. It
     * merges in the matching local file and refreshes the AudioSystem, then reports any nipLut
     * mismatch.
     */
    private void processListInformationFromConsole(WelveviaDataInput dis) throws IOException, IniFileException {
                List numInputItems;
            List numOutputItems;
            byte[] networkNameBytes = new byte[32];
            dis.readFully(networkNameBytes);
            String networkName = new String(networkNameBytes).trim();

            // readByte() is signed, so these counts are only logged and not used to size anything.
            int numInputLists = dis.readByte();
            int numOutputLists = dis.readByte();

            if (logger.isInfoEnabled()) {
                logger.info("rxd " + listChecksum + " configName: " + this.coreConfigName + " networkName: " +
                            networkName + " numInputLists: " + numInputLists + " numOutputLists: " + numOutputLists);
            }
            // total number of ports, not needed here
            dis.readShort();
            numInputItems = new ArrayList();
            numOutputItems = new ArrayList();
            inputLists.readListDesc(dis, numInputItems);
            outputLists.readListDesc(dis, numOutputItems);

            // readListDesc filled numInputItems and numOutputItems, which tell readListItems how
            // many items to read per list.
            boolean readOK = inputLists.readListItems(dis, numInputItems);

            // The output read runs first in this expression, so it still happens when the input
            // read failed, and the stream stays in step.
            readOK = outputLists.readListItems(dis, numOutputItems) && readOK;

            // A zeroed checksum makes the comparison further down differ from any non-zero network
            // checksum, which reports a mismatch.
            if (!readOK) {
               coreNipLutCS = 0;
            }

            // The "no list" entries are added after parsing, so they are present before the local
            // file and the port checks run.
            inputLists.addNoList();
            outputLists.addNoList();

            // The local file is loaded on top of the received lists; its result only affects the
            // final state flag.
            boolean loadedOK = loadFileForCoreSettings();
        //checks to see if we are referencing ports that no longer exist ie Omni
            inputLists.checkExistingPorts(AudioSystem.getAudioSystem().allInputPorts());
            outputLists.checkExistingPorts(AudioSystem.getAudioSystem().allOutputPorts());

            inputLists.fireEventChanged(PortListModel.LISTS_CHANGED);
            outputLists.fireEventChanged(PortListModel.LISTS_CHANGED);

            inputLists.fireEventChanged(PortListModel.LIST_CONTENTS_CHANGED);
            outputLists.fireEventChanged(PortListModel.LIST_CONTENTS_CHANGED);

            logger.warn("Update lists on AudioSystem");
            AudioSystem.getAudioSystem().updateLists(inputLists.getAllListsForAS(), outputLists.getAllListsForAS());

            // This compares against the core checksum that was received, or zero if item reading
            // failed.
            if (coreNipLutCS != NetworkModel.instance().getCoreNipLutCS()) {
                logger.error("Loaded core NipLut does not match " + this.coreNipLutCS + " network is " +
                        NetworkModel.instance().getCoreNipLutCS());
                fireMismatch();
            }

            fireEventChanged(RCVD_CORE_SETTINGS);
            // A checksum mismatch with the local file leaves the state marked changed; otherwise
            // it is cleared.
            fireStateChanged(!loadedOK);
    }

    /**
     * This looks for ListsPath plus separator plus name plus ".ini". A missing file still returns
     * true and only logs or fires a load error; only a checksum difference returns false.
     */
    private boolean loadFileForCoreSettings() throws IOException, IniFileException {
        boolean loadedOK = true;

        File matchingFile = new File(ListsPath.getListsPath() + File.separator + getFilename() + ".ini");

        if (!matchingFile.exists()) {
            logger.error("Cannot find list file " + matchingFile.getPath());
            // An empty name means the console sent no list name; it is an error only when the
            // network has a nipLut checksum above zero.
            if (getFilename().length() == 0) {
                if (NetworkModel.instance().getCoreNipLutCS() > 0) {
                    fireLoadError("The Console does not contain any list information");
                } else {
                    logger.warn("The Console does not contain any list information");
                }
            } else {
                fireLoadError("Cannot load " + matchingFile.getPath());
            }
        } else {
            IniFile listsIni = new IniFile();
            listsIni.loadText(matchingFile.getPath());

            long startCS = listsIni.getLongValue("Checksum", "Checksum");
            // The file's stored list checksum must equal the one received from the core; a
            // difference triggers fireMismatch() but loading continues.
            if (startCS != listChecksum) {
                logger.error("The file being loaded (" + matchingFile.getPath() +
                             ") has a different CS to the Core settings rxd");
                fireMismatch();
                loadedOK = false;
            }

            // Invisible lists, no-list ports, port settings and panels are read from the file into
            // both models, whatever the checksum result.
            inputLists.loadInvisibleLists(listsIni);
            outputLists.loadInvisibleLists(listsIni);

            inputLists.loadNoListPortsForCore(listsIni);
            outputLists.loadNoListPortsForCore(listsIni);

            inputLists.loadPortsForCoreSettings(listsIni);
            outputLists.loadPortsForCoreSettings(listsIni);

            inputLists.loadPanelsForCore(listsIni);
            outputLists.loadPanelsForCore(listsIni);
        }
        return loadedOK;
    }

    /**
     * Asks the core on the first network load. After that, acts only when the network's core
     * nipLut checksum differs from ours, rebuilding from the audio system and adopting the new
     * checksum.
     */
    private void networkConfigChanged() {
        logger.warn("networkConfigChanged core " + NetworkModel.instance().getCoreNipLutCS() +
                                           " mine " + coreNipLutCS);
        if (!askedConsoleForLists) {
            askCoreForSettings();
        } else
        if (NetworkModel.instance().getCoreNipLutCS() != coreNipLutCS) {

            // The editing name is cleared outside an upgrade, and it is also cleared below
            // whenever the network has a name.
            if (!UpgradeLists.upgrading()) {
                editingConfigName = "";
            }
            logger.warn("updating with network ports");

            if (NetworkModel.instance().getName().length() > 0) {
                editingConfigName = "";
            } 

            // Ports come from the audio system instead of a file, and FILE_LOADED then tells
            // listeners that the lists were replaced.
            inputLists.updateFromAudioSystem();
            outputLists.updateFromAudioSystem();

            coreNipLutCS = NetworkModel.instance().getCoreNipLutCS();
            fireEventChanged(FILE_LOADED);
            networkLoadedListUpdate();
        }
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        // Only subtype 36 is handled; other subtypes are ignored.
        if (msg.getMemorySubType() == 36) {
            try {

                WelveviaDataInput dis = msg.getInputStream();
                // The payload is three unsigned shorts, port id, node and path, and the port is
                // looked up in the input model only.
                int portId = dis.readUnsignedShort();
                int node = dis.readUnsignedShort();
                int path = dis.readUnsignedShort();

                if (logger.isInfoEnabled()){
                    logger.info("rxd " + portId + " node " + node + " path " + path);
                }
                // A found port is answered with a MicOpenPacket carrying the same path; an unknown
                // port or node is only logged.
                EditPort editPort = getInputPortModel().getEditPort(portId, node);
                if (editPort != null) {
                    Communicator.instance().sendPacket(new MicOpenPacket(editPort, path));
                } else {
                    logger.error("Cannot find port for " + portId + " " + node + " path " + path);
                }
            } catch (IOException ex) {
                logger.error("reading NipLut packet ", ex);
            }
        }
    }

    /**
     * Queue messages reach processQueueMsg only for MIC_OPEN while registered; unregisterListeners
     * stops the same type.
     */
    @Override
    protected void registerListeners() {
        startReceiving(Apollo.MIC_OPEN);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.MIC_OPEN);
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("inputs", inputLists)
                .append("outputs", outputLists)
                .toString();
    }

    /**
     * Protocol 28 reply holding the port key id, the node value, the request path and the port's
     * mic buss, each written as a short (8 bytes).
     */
    private static class MicOpenPacket extends OutgoingPacket {
        private EditPort port;
        private int path;

        public MicOpenPacket(EditPort port, int path) {
            this.port = port;
            this.path = path;
        }
        @Override
        public int getProtocolID() {
              return 28;
        }

        @Override
        public void siphonData(DataOutput dos) throws IOException {
              // The field order must match what the receiver expects; getMicBuss() is read at send
              // time, not when the packet is built.
              dos.writeShort(port.getPortKey().getId());
              dos.writeShort(port.getPortKey().getNodeValue());
              dos.writeShort(path);
              dos.writeShort(port.getMicBuss());
              if (logger.isInfoEnabled()) {
                    logger.info("tx: " + port.getPortKey() + " " + port.getMicBuss());
              }
        }
    }

    
}
