/*
 * Runs a one-off upgrade of the I/O lists when setupUpgradeLists.ini exists in the list model's
 * default directory. It copies that file to a backup, restores the lists from it, lays per-port
 * mic open busses from an upgrade memory file over the restored input ports, and saves the result
 * back over the same ini. upgrading() tests for the same file. upgradeNetworkLists restores
 * network ports and lists for inputs and outputs from a pre-upgrade ini, sends everything to the
 * console, then deletes that ini. Every method works on the list model held by ConsoleState.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.babbage.ADA;
import com.welvevia.babbage.converters.BinToXml;
import com.welvevia.babbage.converters.BinToXmlFactory;
import com.welvevia.babbage.readers.mem.version16.Port_state_memory;
import com.welvevia.babbage.readers.mem.version200.PortStateMem;
import com.welvevia.babbage.readers.mem.version200.State_Memory;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.ini.ListsPath;
import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.zeus.common.model.ConsoleState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

public class UpgradeLists {
    private static final Logger logger = Logger.getLogger(UpgradeLists.class);
    public static final String DEFAULT_UPGRADE = "setupUpgradeLists.ini";
    private static final String DEFAULT_MEM = "welvevia-upgrade.mem";
    /**
     * Memory format version handed to ADA.convertMemory before the file is loaded; the parsed
     * result is then cast to the version200 State_Memory class.
     */
    private static final int MEM_VERSION = 200;

    private static IniFile networkIniForUpgrade;

    /**
     * Private constructor, because every member is static.
     */
    private UpgradeLists(){}


    /**
     * Reads the per-port mic buss from welvevia-upgrade.mem and applies it to matching input ports.
     * Ports with no entry in the memory keep their current buss. A missing or unreadable file is
     * only logged, so the lists are left unchanged.
     */
    private static void loadInAndUpgradeMicOpen( PortListModel inputLists ){
        // Keyed by PortKey so lookups match the keys of inputLists.getAllPorts(). It stays empty
        // when the file is missing or fails to read, and then the loop below changes no port.
        Map micOpenBusses = new HashMap();
        try{
            logger.warn("Opening welvevia-upgrade.mem to get the mic open settings for upgrade");
            String dir = PathIni.instance().getCustPath() + "memories";
            File upgradeMemFile = new File(dir + "/" + DEFAULT_MEM);
            if(upgradeMemFile.exists()){
                ADA.convertMemory(upgradeMemFile, MEM_VERSION);
                BinToXml binToXml = BinToXmlFactory.getMemoryHandler(upgradeMemFile);
                binToXml.loadFileToXML(upgradeMemFile);
                State_Memory stateMem = (State_Memory)binToXml.getMarshalledFile();
                PortStateMem portStateMems = stateMem.getPortStateMem();
                for(int portIndex = 0; portIndex < portStateMems.getPort_state_memoryCount(); ++portIndex ){
                    Port_state_memory portStateMem = portStateMems.getPort_state_memory(portIndex);
                    // The memory's entry position becomes the port number on the local desk node.
                    // Example: entry 3 holding mic buss 2 stores key (3, LOCAL_DESK_NODE) -> 2.
                    micOpenBusses.put(new PortKey(portIndex, AudioSystem.LOCAL_DESK_NODE) , new Integer(portStateMem.getMic_buss()));
                }
                stateMem = null;
                binToXml = null;
            } else {
                logger.error(upgradeMemFile.getPath() + " does not exist");
            }
        } catch (Exception ex) {
            logger.error("Reading welvevia-upgrade.mem to get the Mic Open Buss Settings" , ex);
        }

        // Runs even after a read failure. Only ports present in both the input list and the memory
        // get a new buss.
        Map allInputPorts = inputLists.getAllPorts();
        Iterator portKeyIter = allInputPorts.keySet().iterator();
        while(portKeyIter.hasNext()){
            PortKey key = (PortKey)portKeyIter.next();
            if(micOpenBusses.containsKey(key)){
                // The cast requires every port in the input list model to be an EditPort.
                EditPort port = (EditPort)allInputPorts.get(key);
                port.setMicBuss((Integer)micOpenBusses.get(key));
            }
        }

    }

    /**
     * Only logs a warning when the upgrade ini is absent. Otherwise the order is backup,
     * upgradeRestore from the file, mic busses over the restored input ports, then save over the
     * same file, so the saved ini carries both the restored lists and the memory's busses.
     */
    public static void upgradeLists(){
        IOListModel ioListModel = ConsoleState.getConsoleState().getIOListModel();
        File upgradeFile = new File(ioListModel.getDefaultPath() + DEFAULT_UPGRADE);

        if(upgradeFile.exists() == true){
            try{
                FileInputStream fis = new FileInputStream(upgradeFile);
                // The backup is written under the lists path, with a .bak suffix, not beside the
                // source file in the default path.
                FileOutputStream fos = new FileOutputStream(ListsPath.getListsPath() + DEFAULT_UPGRADE + ".bak");
                // The buffer is sized from available() and filled with a single read. Any failure
                // during the copy is only logged, and the restore below still runs.
                byte[] data = new byte[fis.available()];
                fis.read(data);
                fos.write(data);
                fis.close();
                fos.close();
            }catch(Exception ex){
                logger.error("Making a backup of " + upgradeFile.getPath() , ex);
            }
            ioListModel.upgradeRestore(upgradeFile);

            loadInAndUpgradeMicOpen(ioListModel.getInputPortModel());

            try{
                // A save failure is only logged; the list model in memory keeps the upgraded
                // contents.
                ioListModel.save(upgradeFile);
            }catch(Exception ex){
                logger.error("saving upgraded file ", ex );
            }
        } else {
            logger.warn(upgradeFile.getPath() + " does not exist not upgrading lists or local mic open settings");
        }

    }

    /**
     * Builds the same path that upgradeLists() reads, so the two agree on whether an upgrade is
     * pending.
     */
    public static boolean upgrading(){
        IOListModel ioListModel = ConsoleState.getConsoleState().getIOListModel();
        File upgradeFile = new File(ioListModel.getDefaultPath() + DEFAULT_UPGRADE);
        return upgradeFile.exists();
    }

    /**
     * Inputs are restored with the flag true and outputs with false, ports before lists, and only
     * then is everything sent. The pre-upgrade file is deleted only when all of this runs without
     * an exception. On any exception the file stays and the log message omits the exception
     * itself.
     */
    public static void upgradeNetworkLists(String preUpgradeFilename , PortListModel inputLists , PortListModel outputLists){

        try{
            IniFile networkListIni = new IniFile();
            networkListIni.loadText(preUpgradeFilename);
            IOListModel ioListModel = ConsoleState.getConsoleState().getIOListModel();
            logger.warn("upgrading network lists, they will be sent to Console");

            inputLists.upgradeAndRestoreNetworkPorts(networkListIni , true);
            outputLists.upgradeAndRestoreNetworkPorts(networkListIni , false);

            inputLists.upgradeNetworkLists(networkListIni);
            outputLists.upgradeNetworkLists(networkListIni);

            logger.warn("upgradeNetworkLists is about to call ioListModel.send() ");
            ioListModel.send();

            // Reached only after send() returns without throwing.
            File preUpgradeFile = new File(preUpgradeFilename);
            preUpgradeFile.delete();

        }catch(Exception ex){
            logger.error("Cannot obtain list information from " + preUpgradeFilename);
        }
    }

}
