/*
 * Builds a new lists ini from the port list entries in setup.ini, then deletes those entries from
 * setupIni. convertIniFile runs its steps in a fixed order: misc headings, list headings for
 * inputs and outputs, then per-port headings sized by the source totals from the list headings.
 * The file is then saved under the lists directory of the customer path, and only after that are
 * the old entries removed. Any exception is logged as a warning and stops the remaining steps, so
 * a failure before the save leaves setupIni unchanged.
 */
package com.welvevia.setupapp;

import com.welvevia.util.PathIni;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Moves the input and output port lists out of setup.ini into a separate
 * lists ini file and removes the old entries from setup.ini.
 */

public class PortListConversion {

    private static final Logger logger = Logger.getLogger(PortListConversion.class);

    /**
     * Target ini, created fresh by each convertIniFile call and filled in by the helper methods.
     */
    private IniFile listIni;

    /**
     * Number of list slots read from and cleared in setup.ini for each port type.
     */
    private static final int NUM_LISTS = 12;
    private static final String INPUT = "Input";
    private static final String OUTPUT = "Output";

    public void convertIniFile(IniFile setupIni) {

        listIni = new IniFile();

        try {

            miscInfo();

            // The input and output totals returned here set how many port headings ports writes.
            int inputNumSources = preamble(setupIni, INPUT, "INPUT");
            int outputNumSources = preamble(setupIni, OUTPUT, "OUTPUT");

            ports(setupIni, INPUT, "INPUT", inputNumSources);
            ports(setupIni, OUTPUT, "OUTPUT", outputNumSources);

            String dirname = PathIni.instance().getCustPath() + "lists" + File.separator;
            File dir = new File(dirname);
            if(!dir.exists()){
                dir.mkdir();
            }

            // Taken only after every list and port value has been written, then stored under its
            // own heading.
            long checksum = listIni.getChecksum("Checksum");
            listIni.setValue("Checksum", "Checksum", checksum);
            listIni.saveText(dirname + "setupUpgradeLists" + ".ini");

            removeObselete(setupIni, INPUT);
            removeObselete(setupIni, OUTPUT);

        } catch (Exception ex) {
            logger.warn("Cannot convert properly", ex);
        }

    }

    /*
    * Create the list headings for the port type
    * Returns the number of sources
    */
    private int preamble(IniFile setupIni, String portType, String listsKey) throws IniFileException {

        int numLists = 0;
        // Keyed by label position, so the TreeMap yields the lists in display order; each value is
        // the list's index in setup.ini. Lists with no sources are left out.
        Map listInfo = new TreeMap();

        String listHeading = listsKey + " " + "LISTS";

        String numSourcesHeading = "Lists Info";
        String numSourceskey = portType + " list num sources ";

        String labelOrderHeading = portType + " List Label Order";
        String labelOrderKey = portType + " list position ";

        String labelHeading = portType + " List Labels";
        String labelKey = portType + " list ";

        for(int index = 0; index < NUM_LISTS; index++){
            int numRows = setupIni.getIntValue(numSourcesHeading, numSourceskey + index);
            if(numRows > 0){
                int pos = setupIni.getIntValue(labelOrderHeading, labelOrderKey + index);
                listInfo.put(new Integer(pos), new Integer(index));
            }
        }

        int totalNumSources = 0;
        int listIndex = 0;
        Iterator iter = listInfo.keySet().iterator();
        while(iter.hasNext()){
            // Example: if lists 0 and 3 have sources, with positions 2 and 1, the map is {1:3,
            // 2:0}. List 3 is then written as entry 0 and list 0 as entry 1.
            int setupListPosition = (Integer) listInfo.get(iter.next());
            String name = setupIni.getValue(labelHeading, labelKey + setupListPosition);
            int numSources = setupIni.getIntValue(numSourcesHeading, numSourceskey + setupListPosition);
            totalNumSources = numSources + totalNumSources;

            listIni.setValue(listHeading, "List name " + listIndex, name);
            listIni.setValue(listHeading, "List num sources " + listIndex, numSources);
            listIni.setValue(listHeading, "Screen Only " + listIndex, 0);
            listIndex++;
        }

        // can't be without a NO LST
        listIni.setValue(listHeading, "List name " + listIndex, "NO LST");
        listIni.setValue(listHeading, "List num sources " + listIndex, 0);
        listIni.setValue(listHeading, "Screen Only " + listIndex, 1);

        // The NO LST entry is counted in both list totals, so with no used lists the file still
        // holds one list with 0 sources.
        listIni.setValue(listHeading, "Panel num lists 0", listInfo.size()+1);
        listIni.setValue(listHeading, "Num ports", totalNumSources);
        listIni.setValue(listHeading, "Num panels", 1);
        listIni.setValue(listHeading, "Num lists", listInfo.size()+1);

        return totalNumSources;
    }

   /*
    * Create the Input and Output ports
    */
    private void ports(IniFile setupIni, String portType, String listsKey, int numSources) throws IniFileException {
        String listsOrderHeading = portType + " Lists Order";
        // Each port heading takes its source number from the matching Item entry of the old lists
        // order; the node, mic buss and sort fields get fixed starting values.
        for(int index = 0; index < numSources; index++){
            int sourceNum = setupIni.getIntValue(listsOrderHeading, "Item " + index);
            String listHeading = listsKey +  " " + index;
            listIni.setValue(listHeading, "Source number", sourceNum);
            listIni.setValue(listHeading, "node", 0);
            listIni.setValue(listHeading, "Mic Buss", 0);
            listIni.setValue(listHeading, "Sort group", -1);
            listIni.setValue(listHeading, "Sort group pos", -1);
        }
    }

    private void miscInfo() throws IniFileException {
        listIni.setValue("MISC", "version", "1.0");
        listIni.setValue("MISC", "Name", "setupUpgradeLists");
        listIni.setValue("MISC", "Network config", "");
        listIni.setValue("Checksum", "nipLut checksum", 0);
    }

    /**
     * Deletes the old list headings, the per-list counts in Lists Info for all 12 slots, and the
     * List number and List index items of port headings 0 to 863.
     */
    private void removeObselete(IniFile setupIni, String portType) throws IniFileException {
        setupIni.removeHeading(portType + " Lists Order");
        setupIni.removeHeading(portType + " List Labels");
        setupIni.removeHeading(portType + " List Label Order");
        setupIni.removeHeading(portType + " Lists Order");

        String numSourcesKey = portType + " list num sources ";
        String numRowsKey = portType + " list num rows ";
        for(int index = 0; index < NUM_LISTS; index++){
            setupIni.removeItem("Lists Info",numRowsKey + index);
            setupIni.removeItem("Lists Info",numSourcesKey + index);
        }

        for(int index = 0; index < 864; index++){
            String heading = portType + " " + index;
            setupIni.removeItem(heading,"List number");
            setupIni.removeItem(heading,"List index");
        }
    }

}
