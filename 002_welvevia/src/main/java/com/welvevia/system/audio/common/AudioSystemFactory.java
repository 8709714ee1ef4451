/*
 * Builds the in-memory audio model of a mixing desk from a config ini, then decorates it from a
 * setup ini and keeps it in step with networked devices. createAudioSystem picks a desk-specific
 * subclass from the desk type and runs initialise, which creates the default lists, fills the
 * digital I/O rack with cards (following bulk links into analogue, MADI and GBIT racks) and
 * indexes every local port by node and id. configureAudioSystem must come after that: it relabels
 * ports, spreads the 192 inserts over the insert lists and builds monitor, level, talkback and
 * meter settings. Remote devices add, move or drop ports under their own node keys, and listeners
 * hear of device and list changes through the shared notifier.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.audio.alpha.AlphaAudioSystemFactory;
import com.welvevia.system.audio.common.cards.AESCard;
import com.welvevia.system.audio.common.cards.AbstractCard;
import com.welvevia.system.audio.common.cards.AnalogueBulkCard;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.BulkCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.CardID;
import com.welvevia.system.audio.common.cards.DSPCard;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.Line16InputCard;
import com.welvevia.system.audio.common.cards.Line16OutputCard;
import com.welvevia.system.audio.common.cards.MicLine16InputCard;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.audio.common.cards.RackProcessorCard;
import com.welvevia.system.audio.common.cards.WABBulkCard;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.audio.common.racks.AnalogueRack;
import com.welvevia.system.audio.common.racks.AudioRack;
import com.welvevia.system.audio.common.racks.BulkRack;
import com.welvevia.system.audio.common.racks.DSPRack;
import com.welvevia.system.audio.common.racks.DigitalIORack;
import com.welvevia.system.audio.common.racks.GBITRack;
import com.welvevia.system.audio.common.racks.GbitRackFactory;
import com.welvevia.system.audio.common.racks.Rack;
import com.welvevia.system.audio.sigma.SigmaAudioSystemFactory;
import com.welvevia.system.audio.zeta.ZetaAudioSystemFactory;
import com.welvevia.system.kind.DeskType;
import com.welvevia.system.meter.MeterDisplay;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventNotifierInterface;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Subclasses supply the slot layout and desk sizes through the abstract methods at the end.
 * Listeners registered here receive DEVICE_STATE_CHANGED and LISTS_CHANGED events from the
 * notifier below.
 */
public abstract class AudioSystemFactory implements EventNotifierInterface {
    static final Logger logger = Logger.getLogger(AudioSystemFactory.class);
    private EventNotifier eventNotifier = new EventNotifier();
    /**
     * Card type codes read from the Analogue I/O Rack slot entries in the config ini. The input
     * and output codes share the value 0x01, so which card a code means depends on whether an
     * Input Slot or an Output Slot key was read.
     */
    public static final int IP_MICLINE_CARD_TYPE = 0x01;
    public static final int IP_LINE_CARD_TYPE = 0x02;
    public static final int OP_LINE_CARD_TYPE = 0x01;

    /**
     * Number of insert lists on panel 0. It is also how many "Insert list num sources" and "Insert
     * list position" entries configureAudioSystem reads.
     */
    private final static int MAX_INSERT_LISTS = 4;

    public final static int NUM_DACS_PER_RACK = 8;
    public final static int NUM_ADCS_PER_RACK = 8;
    public final static int NUM_BULKS_PER_RACK = 1;

    /**
     * 8 + 8 + 1 = 17 slots per analogue rack: outputs take slots 0-7, the bulk card takes slot 8
     * and inputs take slots 9-16.
     */
    public final static int NUM_ANALOGUE_RACK_CARDS = NUM_DACS_PER_RACK + NUM_ADCS_PER_RACK + NUM_BULKS_PER_RACK;
    /**
     * Equals NUM_DACS_PER_RACK, so the bulk card sits directly after the last output slot, at slot
     * 8.
     */
    public final static int BULK_CARD_SLOT = NUM_DACS_PER_RACK;

    //TODO GBIT include in config file
    private static final int NUM_GBIT_RACK_CARDS = 0;

    /**
     * Both port maps are keyed by node Integer, and each value is an inner map from port id
     * Integer to Port. createRackMap fills the local desk node; addRemotePorts and updateNodes add
     * entries for remote nodes.
     */
    private Map outputPortMap;
    private Map inputPortMap;
    /**
     * Indexed by insert number 0-191, so getInsert(n) returns the insert whose number is n.
     */
    private Insert[] inserts;

    /**
     * Each element is one panel, and each panel is a List of IOLists. getNoList treats the last
     * list of the last panel as the list that new ports go into.
     */
    private List inputPortLists;
    private List outputPortLists;

    /**
     * Set by createDefaultLists. setAudioCardInRack appends local card ports to these lists, so
     * they must exist before any card is placed.
     */
    private IOList inputNoList;
    private IOList outputNoList;

    private List insertLists;

    private Monitors monitors;
    private ExternalMeters extMeters;

    private MonitorOptions monitorOptions;
    private OperatingLevels opLevels;
    private TalkbackLSRTB talkbackLSRTB;
    /**
     * Static, so it is shared by every instance. createAudioSystem sets it, and the GBIT branch of
     * parseDigIOCards passes it to GbitRackFactory, so a later createAudioSystem call changes it
     * for all existing instances.
     */
    private static int deskType;

    /**
     * Becomes true only when a GBIT card is found and the "RIOB with no network" flag is false.
     */
    private boolean isNetworkEnabled = false;
    private boolean riobFittedNoNetwork = false;
    private String ipOfPConHydra = "";

    /**
     * Maps upstand position Integer to MeterDisplay. configureMeters clears and rebuilds it on
     * each setup load.
     */
    private Map metersInUpstand = new HashMap();
    private MeterStyleInfo meterStyleInfo;
        

    /**
     * Any Desk Type other than the sigma and zeta values falls through to the alpha factory.
     * initialise runs on the new instance before it is returned, so the subclass layout methods
     * are already called from here. If Desk Type cannot be read, the IniFileException propagates
     * to the caller.
     */
    public static AudioSystemFactory createAudioSystem(IniFile configIni) throws IniFileException {

        AudioSystemFactory asf = null;
        deskType = configIni.getIntValue("DESKINFO", "Desk Type");
        if(deskType == DeskType.SIGMA_DESK_TYPE){
            asf = new SigmaAudioSystemFactory();
        }else if(deskType == DeskType.ZETA_DESK_TYPE){
            asf = new ZetaAudioSystemFactory();
        }else{
            asf = new AlphaAudioSystemFactory();
        }

        asf.initialise(configIni);

        return asf;
    }

    public void addListener(EventListener listener) {
        eventNotifier.addListener(listener);
    }

    public void removeListener(EventListener listener) {
        eventNotifier.removeListener(listener);
    }

    /**
     * Forwards the change to every listener, with the device as the event data and this factory as
     * the source.
     */
    public void deviceStateChanged(RemoteDevice device) {
        eventNotifier.fireEventChanged(AudioSystem.DEVICE_STATE_CHANGED, device, this);
    }

    /**
     * Creates one panel each for inputs and outputs, each holding only a "NO LST" list, plus
     * insert panel 0 with MAX_INSERT_LISTS empty lists. Any earlier lists are replaced, not
     * merged.
     */
    protected void createDefaultLists() {
        // Create Input Lists
        inputPortLists = new ArrayList();
        List inputPanel0 = new ArrayList();
        inputNoList = new IOList("NO LST");
        inputPanel0.add(inputNoList);
        inputPortLists.add(inputPanel0);

        // Output Lists
        outputPortLists = new ArrayList();
        List outputPanel0 = new ArrayList();
        outputNoList = new IOList("NO LST");
        outputPanel0.add(outputNoList);
        outputPortLists.add(outputPanel0);

        // Insert 1 list
        insertLists = new ArrayList(1);

        // Panel 0 has 4 insert lists.
        List insertPanel0 = new ArrayList(MAX_INSERT_LISTS);
        String listLabel;

        for (int listNum = 0; listNum < MAX_INSERT_LISTS; listNum++) {

            // Pads single-digit numbers with a zero: listNum 0 gives "INS00" and 3 gives "INS03".
            // With four lists only this branch runs.
            if (listNum < 9) {
                listLabel = "INS0" + listNum;
            } else {
                listLabel = "INS" + listNum;
            }

            insertPanel0.add(listNum, new IOList(listLabel));
        }
        insertLists.add(insertPanel0);
    }

    /**
     * Places the card and then appends each of its ports to the matching NO list. A card that is
     * both an InputCard and an OutputCard has its ports added to both lists; a card that is
     * neither is only placed. Bulk cards are placed with rack.setCard directly, so their ports
     * never pass through here.
     */
    protected void setAudioCardInRack(AudioRack rack,
                                      AbstractCard card, int slot) {

        // Set card in rack.
        rack.setCard(card, slot);

        // Add the ports for this card to the NO lists.
        if (card instanceof InputCard) {
            Port[] inputs = ((InputCard) card).getInputPorts();
            for (int portNum = 0; portNum < inputs.length; portNum++) {
                Port p = inputs[portNum];
                inputNoList.addEntity(p);
            }
        }

        if (card instanceof OutputCard) {
            Port[] outputs = ((OutputCard) card).getOutputPorts();
            for (int portNum = 0; portNum < outputs.length; portNum++) {
                Port p = outputs[portNum];
                outputNoList.addEntity(p);
            }
        }
    }


    /**
     * Sets the ports and the lists to use from the setup.ini file.
     */
    public void configureAudioSystem(IniFile setupIni) {

        // Configure the input ports.
        for (int inputNum = 0; inputNum < 1408; inputNum++) {
            // Tries every number from 0 to 1407 as an "Input n" section. An entry is applied only
            // when its Rack is above 0 and its Association is not 0x100. An IniFileException or
            // any other exception for one number is logged, and the loop moves on to the next
            // number.
            String portAccessor = "Input " + inputNum;
            try {
                int rack = setupIni.getIntValue(portAccessor, "Rack");
                int assoc = setupIni.getIntValue(portAccessor, "Association");
                if (rack > 0 && assoc != 0x100) {

                    // Looks the port up under the local desk node. A null result means the config
                    // ini had no card providing this id, so the setup entry is logged and skipped.
                    Port inputPort = getInputPort(inputNum);
                    if (inputPort == null) {
                        logger.error("Input Port exists in setup but not in config " + inputNum);
                    } else {
                        inputPort.setAssociation(setupIni
                                .getIntValue(portAccessor, "Association"));
                        inputPort.setUserLabel(setupIni.getValue(portAccessor,
                                "User label"));
                        inputPort.setDefaultLabel(setupIni.getValue(portAccessor,
                                "Default label"));
                        inputPort.setDefaultDescription(setupIni.getValue(
                                portAccessor, "Description"));
                    }
                }

            } catch (IniFileException e) {
                iniFileExceptionHandler(e);
            } catch (Exception ex) {
                iniFileExceptionHandler(ex);
            }
        }

        // Configure the output ports.
        for (int outputNum = 0; outputNum < 1408; outputNum++) {
            // Same rules as the input loop, but only IniFileException is caught here, so any other
            // exception thrown for an output entry leaves configureAudioSystem.
            String portAccessor = "Output " + outputNum;
            try {
                int rack = setupIni.getIntValue(portAccessor, "Rack");
                int assoc = setupIni.getIntValue(portAccessor, "Association");
                if (rack > 0 && assoc != 0x100) {
                    Port outputPort = getOutputPort(outputNum);
                    if (outputPort == null) {
                        logger.error("Output Port exists in setup but not in config " + outputNum);
                    } else {
                        outputPort.setAssociation(setupIni.getIntValue(portAccessor, "Association"));
                        outputPort.setUserLabel(setupIni.getValue(portAccessor, "User label"));
                        outputPort.setDefaultLabel(setupIni
                                .getValue(portAccessor, "Default label"));
                        outputPort.setDefaultDescription(setupIni.getValue(portAccessor, "Description"));
                    }
                }

            } catch (IniFileException e) {
                iniFileExceptionHandler(e);
            }
        }

        // Configure the inserts.
        // The insert lists are configured on the user list configuration,
        // must be done after thats
        try {
            // "Insert Lists Order" is one flat sequence shared by all lists, so this counter keeps
            // running across lists. With sources 3 and 2 for lists 0 and 1, items 0-2 go to list 0
            // and items 3-4 go to list 1.
            int insertItemNum = 0;
            List insertList = getInsertList(0);
            for (int listNum = 0; listNum < MAX_INSERT_LISTS; listNum++) {
                int numSources = setupIni.getIntValue("Lists Info", "Insert list num sources "
                        + listNum);

                for (int sourceIndex = 0; sourceIndex < numSources; sourceIndex++) {

                    // getInsert indexes the 192-element array directly, so an insert number
                    // outside 0-191 throws. The generic catch below then stops the whole insert
                    // pass, leaving the inserts not yet handled where they were.
                    int insertNum = setupIni.getIntValue("Insert Lists Order", "Item " + insertItemNum);
                    Insert insert = getInsert(insertNum);
                    // Remove the Insert from the list it is currently in.
                    IOList currentList = insert.getList();
                    currentList.removeEntity(insert);
                    String insertAccessor = "Insert " + insertNum;
                    insert.setAssociation(setupIni.getIntValue(insertAccessor, "Association"));
                    insert.setUserLabel(setupIni.getValue(insertAccessor, "User label"));
                    insert.setDefaultDescription(setupIni.getValue(insertAccessor, "Description"));
                    IOList list = (IOList) insertList.get(listNum);
                    list.addEntity(insert);
                    insertItemNum++;
                }
            }

        } catch (IniFileException e) {
            iniFileExceptionHandler(e);
        } catch (Exception ex) {
            iniFileExceptionHandler(ex);
        }

        // Now set the insert list labels.
        try {
            // Labels are read by display position and applied to the list index stored for that
            // position. If position 0 holds 2, the label "Insert list 0" names list 2. Because one
            // try covers the rest of this method, an IniFileException here also skips creating the
            // monitor options, levels, talkback, monitors, external meters and meters.
            List insertList = getInsertList(0);
            for (int displayPos = 0; displayPos < MAX_INSERT_LISTS; displayPos++) {
                int listAtDisplayPos = setupIni.getIntValue("Insert List Label Order",
                        "Insert list position " + displayPos);
                IOList ioList = (IOList) insertList.get(listAtDisplayPos);
                String listLabel = setupIni.getValue("Insert List Labels",
                        "Insert list " + displayPos);
                ioList.setName(listLabel);
            }

            // Set Monitors
            monitorOptions = new MonitorOptions(setupIni);

            // Set Operating Levels
            opLevels = new OperatingLevels(setupIni);

            // Set Talkback LS/RT settings.
            talkbackLSRTB = new TalkbackLSRTB(setupIni);

            // Monitors is sized from the subclass's main fader count.
            monitors = new Monitors(setupIni, getNumberOfMainFaders());

            // Set ext meters. No loading currently just create instance
            extMeters = new ExternalMeters();

            // Parse the Meter settings. Just create list of meters in upstand order.
            configureMeters(setupIni);

        } catch (IniFileException e) {
            iniFileExceptionHandler(e);
        }
    }


    /**
     * Returns the panel at pos. Only panel 0 exists after createDefaultLists, so any other pos
     * throws unless the lists have been replaced.
     */
    public List getInsertList(int pos) {
        return (List) insertLists.get(pos);
    }

    /**
     * Reads "Metering 0", "Metering 1" and so on until a section lacks "Upstand Order", so the
     * first gap in the numbering ends the scan. If two sections share an upstand position, the
     * later one replaces the earlier one in the map.
     */
    private void configureMeters(IniFile iniFile) throws IniFileException {
        boolean exists = true;
        int index = 0;

        metersInUpstand.clear();

        while (exists) {
            String heading = "Metering " + index;

            if (iniFile.itemExists(heading, "Upstand Order")) {
                int type = iniFile.getIntValue(heading, "Meter Type");
                int upstandPosition = iniFile.getIntValue(heading, "Upstand Order");
                int slot = iniFile.getIntValue(heading, "Slot number");

                MeterDisplay meterPanel = new MeterDisplay(slot, upstandPosition, type);
                // Uses the upstand position as the key, so getMeterDisplay and getAllMeters work
                // by physical order, not by section number.
                metersInUpstand.put(new Integer(upstandPosition), meterPanel);

                // The mono MC PPM and VU meters take up two meter indexes,
                // So just manually create second as empty and add to the list.
                if (meterPanel.getDisplayType() == MeterDisplayType.MONO_MC_PPM
                        || meterPanel.getDisplayType() == MeterDisplayType.MONO_MC_VU) {
                    // Increment count to get the next meter and create panel
                    index++;
                    // The partner section of a mono MC meter becomes an EMPTY display at its own
                    // upstand position and slot. For example, a mono PPM at "Metering 0" turns
                    // "Metering 1" into an empty display, and the scan continues at 2.
                    heading = "Metering " + index;

                    if (iniFile.itemExists(heading, "Upstand Order")) {
                        upstandPosition = iniFile.getIntValue(heading, "Upstand Order");
                        slot = iniFile.getIntValue(heading, "Slot number");
                        meterPanel = new MeterDisplay(slot, upstandPosition, MeterDisplayType.EMPTY.getId());
                        metersInUpstand.put(new Integer(upstandPosition), meterPanel);
                    }
                }
                // Runs whether or not the partner section existed. A missing partner therefore
                // ends the scan at the next existence check.
                index++;

            } else {
                exists = false;
            }
        }

        // Create the meter style information.
        meterStyleInfo = new MeterStyleInfo(iniFile);
    }

    /**
     * Reuses the existing maps by clearing them, so remote node entries are dropped as well as
     * local ones. Only the digital I/O rack is walked directly; other racks are reached through
     * its bulk cards.
     */
    protected void createPortMaps() {
        if (inputPortMap == null) {
            inputPortMap = new TreeMap();
        } else {
            inputPortMap.clear();
        }


        if (outputPortMap == null) {
            outputPortMap = new TreeMap();
        } else {
            outputPortMap.clear();
        }

        createRackMap(getDigitalIORack());
    }

    /**
     * Walks the rack's slots, skipping empty ones. Ports of audio cards go into the inner maps
     * under LOCAL_DESK_NODE, keyed by port id, and a repeated id replaces the earlier port. Bulk
     * cards are followed into the racks they link to, except GBIT bulk cards, which only set the
     * network flag.
     */
    private void createRackMap(Rack rack) {
        Card[] cards = rack.getCards();
        for (int cardNum = 0; cardNum < cards.length; cardNum++) {
            Card thisCard = cards[cardNum];

            if (thisCard != null) { // Could be a null card
                if (thisCard instanceof AudioCard) {
                    if (thisCard instanceof InputCard) {
                        InputCard inputCard = (InputCard) thisCard;
                        Port[] ports = inputCard.getInputPorts();

                        for (int p = 0; p < ports.length; p++) {
                            Port thisPort = ports[p];
                            // The first port found creates the inner TreeMap, so local ports
                            // iterate in ascending id order.
                            if (inputPortMap.containsKey(AudioSystem.LOCAL_DESK_NODE)) {
                                Map inputPorts =
                                        (Map) inputPortMap.get(AudioSystem.LOCAL_DESK_NODE);
                                inputPorts.put(new Integer(thisPort.getID()), thisPort);
                            } else {
                                Map inputPorts = new TreeMap();
                                inputPorts.put(new Integer(thisPort.getID()), thisPort);
                                inputPortMap.put(AudioSystem.LOCAL_DESK_NODE, inputPorts);
                            }
                        }

                    }

                    if (thisCard instanceof OutputCard) {
                        OutputCard outputCard = (OutputCard) thisCard;
                        Port[] ports = outputCard.getOutputPorts();
                        for (int p = 0; p < ports.length; p++) {
                            Port thisPort = ports[p];

                            if (outputPortMap.containsKey(AudioSystem.LOCAL_DESK_NODE)) {
                                Map outputPorts =
                                        (Map) outputPortMap.get(AudioSystem.LOCAL_DESK_NODE);
                                outputPorts.put(new Integer(thisPort.getID()), thisPort);
                            } else {
                                Map outputPorts = new TreeMap();
                                outputPorts.put(new Integer(thisPort.getID()), thisPort);
                                outputPortMap.put(AudioSystem.LOCAL_DESK_NODE, outputPorts);
                            }
                        }
                    }
                } else if (thisCard instanceof AnalogueBulkCard) {
                    // Recurse to find the audio ports in the peer's rack.
                    AnalogueBulkCard abc = (AnalogueBulkCard) thisCard;
                    // Follows the peer link that parseDigIOCards set up, recursing only when the
                    // peer's rack is an AnalogueRack.
                    BulkCard peerCard = abc.getPeerCard();
                    Rack aRack = ((AbstractCard) peerCard).getRack();
                    if (aRack instanceof AnalogueRack) {
                        createRackMap(aRack);
                    }
                } else if (thisCard instanceof GBITBulkCard) {
                    // Ports behind a GBIT bulk card are not indexed here. Only the network flag is
                    // set, and only when the no-network flag is false.
                    if (!isRIOBFittedWithNoNetwork()) {
                        isNetworkEnabled = true;
                    }
                } else if (thisCard instanceof WABBulkCard) {
                    // Recurse to find the audio ports in the bulk racks.
                    WABBulkCard wbc = (WABBulkCard) thisCard;
                    // Each rack held by a WAB bulk card is walked when it is a BulkRack; racks of
                    // other types are skipped.
                    Object[] racks = wbc.getRacks();
                    for (int rackIndex = 0; rackIndex < racks.length; rackIndex++) {
                        Rack bRack = (Rack) racks[rackIndex];
                        if (bRack instanceof BulkRack) {
                            createRackMap(bRack);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs, then returns, so every caller goes on after a bad entry. It is protected so
     * subclasses can change this handling.
     */
    protected void iniFileExceptionHandler(Exception e) {
        logger.fatal("Could not parse the ini files", e);
    }


    /**
     * The order matters. Lists come first because placing cards adds ports to the NO lists.
     * Network info comes before the cards because the GBIT branch reads the no-network flag.
     * Inserts need the insert list, and the port maps are built last so they see every placed
     * card.
     */
    private void initialise(IniFile configIni) {
        //initialise Lists with the default list data.
        createDefaultLists();

        // Parse the config file to get the RIOB and PC ip info, if present
        parseNetworkInfo(configIni);

        // Create the cards in the digital I/O rack.
        parseDigIORack(configIni);

        // Create defaults Insert Ports and put in the default insert list
        createDefaultInserts();

        createPortMaps();

    }


    /**
     * Both keys are optional. When absent, riobFittedNoNetwork stays false and the PC IP stays an
     * empty string.
     */
    private void parseNetworkInfo(IniFile configIni) {

        try {
            if (configIni.itemExists("NETWORK", "RIOB with no network")) {
                riobFittedNoNetwork = configIni.getBooleanValue("NETWORK", "RIOB with no network");
            }

            if (configIni.itemExists("NETWORK", "PC hydra IP")) {
                ipOfPConHydra = configIni.getValue("NETWORK", "PC hydra IP");
            }

        } catch (IniFileException ex) {
            iniFileExceptionHandler(ex);
        }


    }


    /**
     * Fills DSP slots, then processor slots, then the I/O slots read from the config.
     */
    private void parseDigIORack(IniFile configIni) {

        parseDSPCards();

        addProcessorCards();

        parseDigIOCards(configIni);

    }


    private void parseDSPCards() {
        DigitalIORack digIORack = getDigitalIORack();

        int firstDSPSlot = getFirstDSPSlot();
        int lastDSPSlot = getLastDSPSlot();

        // The range is inclusive at both ends, and each slot gets a new DSPCard.
        for (int slot = firstDSPSlot; slot <= lastDSPSlot; slot++) {
            DSPCard dc = new DSPCard();
            digIORack.setCard(dc, slot);
        }
    }


    /**
     * Places one RackProcessorCard in each of the two slots the subclass names.
     */
    private void addProcessorCards() {
        DigitalIORack digitalIORack = getDigitalIORack();
        int primaryProcessorSlot = getPrimaryProcessorSlot();

        int secondaryProcessorSlot = getSecondaryProcessorSlot();

        RackProcessorCard primaryRPC = new RackProcessorCard();
        digitalIORack.setCard(primaryRPC, primaryProcessorSlot);

        RackProcessorCard secondaryRPC = new RackProcessorCard();
        digitalIORack.setCard(secondaryRPC, secondaryProcessorSlot);

    }


    /**
     * Only slots from getFirstDigIOSlot to getLastDigIOSlot, inclusive, are read. A card type that
     * matches none of the branches leaves the slot empty. Each slot has its own try, so a missing
     * entry skips only that slot.
     */
    protected void parseDigIOCards(IniFile configIni) {
        DigitalIORack digitalIORack = getDigitalIORack();

        int firstDigIOSlot = getFirstDigIOSlot();
        int lastDigIOSlot = getLastDigIOSlot();

        for (int slot = firstDigIOSlot; slot <= lastDigIOSlot; slot++) {
            try {

                // Rack slots are 0-based while config keys are 1-based and then shifted by the
                // subclass. For example, slot 0 with an adjustment of 2 reads "Digital I/O Rack
                // SLOT 3".
                int configSlotNumber = slot + 1 + getConfigSlotAdjustment();
                int cardType = configIni.getIntValue("RACKS", "Digital I/O Rack SLOT " + configSlotNumber);

                if (cardType == CardID.DIGIOAES32.getID()) {
                    AESCard aesCard = new AESCard();
                    setAudioCardInRack(digitalIORack, aesCard, slot);

                } else if (cardType == CardID.AnalogueBulk.getID()) {

                    // The rack number comes from the subclass. Its config key uses the same
                    // 1-based shift as slots, but with the rack adjustment.
                    int aRackNum = getRackNumberAtSlot(slot);
                    int configRackNum = aRackNum + 1 + getConfigRackAdjustment();
                    AnalogueRack aRack = new AnalogueRack(aRackNum, NUM_ANALOGUE_RACK_CARDS);

                    // Two bulk cards are made and linked as peers: one in the digital I/O rack and
                    // one in slot 8 of the new analogue rack. createRackMap relies on this link to
                    // reach the analogue rack's ports.
                    AnalogueBulkCard bulkCard = new AnalogueBulkCard();
                    digitalIORack.setCard(bulkCard, slot);

                    AnalogueBulkCard aBulkCard = new AnalogueBulkCard();
                    aRack.setBulkCard(aBulkCard, BULK_CARD_SLOT);

                    bulkCard.setPeerCard(aBulkCard);
                    aBulkCard.setPeerCard(bulkCard);

                    // Output slot n (1-8) maps to rack slot n-1. Only the code 0x01 places a
                    // Line16OutputCard; any other code leaves that slot empty.
                    for (int output = 1; output <= NUM_DACS_PER_RACK; output++) {
                        try {

                            int aCardType = configIni.getIntValue("RACKS", "Analogue I/O Rack " + configRackNum + " Output Slot " + output);

                            if (aCardType == IP_MICLINE_CARD_TYPE) {
                                Line16OutputCard loc = new Line16OutputCard();
                                setAudioCardInRack(aRack, loc, output - 1);
                            }

                        } catch (IniFileException e) {
                            iniFileExceptionHandler(e);
                        }
                    }

                    // Input slot n (1-8) maps to rack slot (n-1) + 8 + 1. Input 1 lands in slot 9
                    // and input 8 in slot 16, the last of the 17.
                    for (int input = 1; input <= NUM_ADCS_PER_RACK; input++) {
                        try {

                            // Input cards sit after the output cards and the bulk card.
                            int cardPosition = ((input - 1) + NUM_DACS_PER_RACK) + 1;

                            int aCardType = configIni.getIntValue("RACKS", "Analogue I/O Rack " + configRackNum + " Input Slot " + input);

                            // Code 0x01 places a mic/line card and code 0x02 a line card. Any
                            // other code leaves the slot empty.
                            if (aCardType == IP_MICLINE_CARD_TYPE) {
                                MicLine16InputCard mlic = new MicLine16InputCard();
                                setAudioCardInRack(aRack, mlic, cardPosition);
                            } else if (aCardType == IP_LINE_CARD_TYPE) {
                                Line16InputCard lic = new Line16InputCard();
                                setAudioCardInRack(aRack, lic, cardPosition);
                            }

                        } catch (IniFileException e) {
                            iniFileExceptionHandler(e);
                        }
                    }

                } else if (cardType == CardID.Madi.getID()) {

                    // A MADI slot builds an analogue rack without reading any analogue slot
                    // entries from the config.
                    int aRackNum = getRackNumberAtSlot(slot);
                    AnalogueRack aRack = new AnalogueRack(aRackNum, NUM_ANALOGUE_RACK_CARDS);

                    AnalogueBulkCard bulkCard = new AnalogueBulkCard();
                    digitalIORack.setCard(bulkCard, slot);

                    AnalogueBulkCard aBulkCard = new AnalogueBulkCard();
                    // The literal 8 is the same slot as BULK_CARD_SLOT.
                    aRack.setBulkCard(aBulkCard, 8);

                    bulkCard.setPeerCard(aBulkCard);
                    aBulkCard.setPeerCard(bulkCard);

                    // The two MADI cards fill slots 0 and 1 of the linked rack, and
                    // setAudioCardInRack adds any ports they expose to the NO lists.
                    WabMadiCard madi1 = new WabMadiCard();
                    setAudioCardInRack(aRack, madi1, 0);
                    WabMadiCard madi2 = new WabMadiCard();
                    setAudioCardInRack(aRack, madi2, 1);

                } else if (cardType == CardID.Gbit.getID()) {
                    // Same rule as in createRackMap: a GBIT card turns networking on unless the
                    // no-network flag is set.
                    if (!isRIOBFittedWithNoNetwork()) {
                        isNetworkEnabled = true;
                    }

                    int aRackNum = getRackNumberAtSlot(slot);
                    // The GBIT rack gets its type from the static desk type and starts with
                    // NUM_GBIT_RACK_CARDS cards, which is zero.
                    GBITRack gRack = GbitRackFactory.getGBITRack(deskType, aRackNum, NUM_GBIT_RACK_CARDS);
                    GBITBulkCard bulkCard = new GBITBulkCard();
                    // The bulk card uses the same slot number in the GBIT rack and in the digital
                    // I/O rack. Its ports are not added to the NO lists.
                    bulkCard.setRack(gRack, slot);
                    gRack.setBulkCard(bulkCard, slot);
                    digitalIORack.setCard(bulkCard, slot);


                }

            } catch (IniFileException e) {
                iniFileExceptionHandler(e);
            }
        }
    }

    /**
     * Creates inserts 0-191 and puts all of them in the first insert list of panel 0, where
     * configureAudioSystem later finds and moves them.
     */
    private void createDefaultInserts() {
        inserts = new Insert[192];
        List insertList = getInsertList(0);

        for (int insNum = 0; insNum < 192; insNum++) {
            Insert insert = new Insert(insNum);

            // Even-numbered inserts get association 0 and odd ones get 1. For example, insert 4
            // gets 0 and insert 5 gets 1.
            if (insNum % 2 == 0) {
                insert.setAssociation(0);
            } else {
                insert.setAssociation(1);
            }

            // The default label is built first so that the user label can start as a copy of it.
            insert.makeDefaultLabel();
            insert.setUserLabel(insert.getDefaultLabel());

            IOList list = (IOList) insertList.get(0);
            list.addEntity(insert); // adds to the first insert list
            inserts[insNum] = insert;
        }
    }

    /**
     * Shorthand for a lookup under the local desk node.
     */
    public Port getInputPort(int portId) {
        return getInputPort(new PortKey(portId, AudioSystem.LOCAL_DESK_NODE));
    }

    /**
     * Ids 1408 and 4000 always return BlankPort.BLANK without a lookup.
     */
    public Port getInputPort(int id, Integer node) {
        Port inputPort;

        if (id == 1408 || id == 4000) {
            inputPort = BlankPort.BLANK;
        }
        else {
            // An unknown node is logged and returns BLANK. A known node with an unknown id returns
            // null, so callers must handle both results.
            Map ports = (Map) inputPortMap.get(node);
            if (ports == null) {
                /*
                The node will not be in the map
                 */
                logger.error("Cannot find port with node " + node + " id " + id);
                inputPort = BlankPort.BLANK;
            } else {
                /*
                Now look for the port in the node subset
                 */
                inputPort = (Port) ports.get(new Integer(id));
            }
        }
        return inputPort;
    }

    public Port getInputPort(PortKey portKey) {
        return getInputPort(portKey.getId(), portKey.getNode());
    }

    public Port getOutputPort(int portId) {
        return getOutputPort(new PortKey(portId, AudioSystem.LOCAL_DESK_NODE));
    }

    /**
     * Follows the same rules as getInputPort: ids 1408 and 4000 return BLANK, an unknown node
     * returns BLANK, and an unknown id under a known node returns null.
     */
    public Port getOutputPort(PortKey portKey) {
        Port outputPort;

        if (portKey.getId() == 1408 || portKey.getId() == 4000) {
            outputPort = BlankPort.BLANK;
        } else {
            Map ports = (Map) outputPortMap.get(portKey.getNode());
            if (ports == null) {
                logger.error("Cannot find port with " + portKey);
                outputPort = BlankPort.BLANK;
            } else {
                outputPort = (Port) ports.get(new Integer(portKey.getId()));
            }
        }
        return outputPort;
    }

    //test when port does not exist on the desk
    public boolean outputPortExists(PortKey portKey) {
        // Returns true for ids 1408 and 4000 because getOutputPort returns BLANK for them.
        // Otherwise an id counts only when its node is mapped and holds that id.
        if (portKey.getId() == 1408 || portKey.getId() == 4000) {
            return true;
        } else {
            Map ports = (Map) outputPortMap.get(portKey.getNode());
            if (ports == null) {
                return false;
            } else {
                return ports.containsKey(new Integer(portKey.getId()));
            }
        }
    }

    /**
     * Mirrors outputPortExists for the input map.
     */
    public boolean inputPortExists(PortKey portKey) {
        if (portKey.getId() == 1408 || portKey.getId() == 4000) {
            return true;
        } else {
            Map ports = (Map) inputPortMap.get(portKey.getNode());
            if (ports == null) {
                return false;
            } else {
                return ports.containsKey(new Integer(portKey.getId()));
            }
        }
    }


    /**
     * Gets the <code>Insert</code> with the number
     *
     * @param num the number of the <code>Insert</code> to return
     * @return the <code>Insert</code> with num
     */
    public Insert getInsert(int num) {
        // There is no bounds check, so a number outside 0-191 throws
        // ArrayIndexOutOfBoundsException.
        return inserts[num];
    }

    public Monitors getMonitors() {
        return monitors;
    }

    public ExternalMeters getExternalMeters() {
        return extMeters;
    }

    public MonitorOptions getMonitorOptions() {
        return monitorOptions;
    }

    public OperatingLevels getOperatingLevels() {
        return opLevels;
    }

    public TalkbackLSRTB getTalkbackLSRTB() {
        return talkbackLSRTB;
    }

    /**
     * Returns the live map itself, so a change made by the caller changes this factory's index.
     */
    public Map allInputPorts() {
        return inputPortMap;
    }

    public Map allOutputPorts() {
        return outputPortMap;
    }

    /**
     * Returns an empty array for an unmapped node. Local ports come out in ascending id order
     * because their inner map is a TreeMap; remote order follows the device's own map.
     */
    public Port[] getInputPorts(Integer node) {
        Map portMap = (Map) inputPortMap.get(node);
        if (portMap == null) {
            return new Port[0];
        }
        Port[] a = new Port[portMap.size()];
        return (Port[]) portMap.values().toArray(a);
    }

    public Port[] getOutputPorts(Integer node) {
        Map portMap = (Map) outputPortMap.get(node);
        if (portMap == null) {
            return new Port[0];
        }
        Port[] a = new Port[portMap.size()];
        return (Port[]) portMap.values().toArray(a);
    }

    /**
     * Returns the system to local-only state: every non-local node entry is dropped and remote
     * ports are removed from all input and output lists.
     */
    public void clearRemoteSettings() {
        clearPorts(inputPortMap, inputPortLists);
        clearPorts(outputPortMap, outputPortLists);
    }

    /**
     * The map pass and the list pass are independent. Ports are removed from lists by their own
     * node, not by whether their node was in the map.
     */
    private void clearPorts(Map portMap, List ioLists) {
        Iterator iter = portMap.keySet().iterator();
        while (iter.hasNext()) {
            Integer node = (Integer) iter.next();
            if (!node.equals(AudioSystem.LOCAL_DESK_NODE)) {
                iter.remove();
            }
        }

        // ioLists holds one list of IOLists per panel
        iter = ioLists.iterator();
        while (iter.hasNext()) {
            List panel = (List) iter.next();
            Iterator listIter = panel.iterator();
            while (listIter.hasNext()) {
                IOList ioList = (IOList) listIter.next();
                // Each port is judged on its own node. Remote ports are removed and local ports
                // stay in the list.
                Iterator portIter = ioList.getEntities();
                // Removal goes through the list's entity iterator, so each IOList is changed in
                // place.
                while (portIter.hasNext()) {
                    Port port = (Port) portIter.next();
                    if (!port.getNode().equals(AudioSystem.LOCAL_DESK_NODE)) {
                        portIter.remove();
                    }
                }
            }
        }
    }

    /**
     * The device's port maps are stored under its node id, and every port is appended to the NO
     * list of the current input or output lists.
     */
    public void addRemoteDevice(RemoteDevice device) {
        addRemotePorts(device.getAllInputPorts(), inputPortMap, device.getNodeId(), getNoList(inputPortLists));
        addRemotePorts(device.getAllOutputPorts(), outputPortMap, device.getNodeId(), getNoList(outputPortLists));
    }


    public Map removeInputNetworkNodes() {
        return removeNetworkNodes(inputPortMap);
    }

    public Map removeOutputNetworkNodes() {
        return removeNetworkNodes(outputPortMap);
    }

    /**
     * Detaches each non-local node from the map and returns those entries as node to port map,
     * leaving only the local desk node in place.
     */
    private Map removeNetworkNodes(Map portMap) {
        Map networkNodes = new HashMap();
        Iterator portMapIter = portMap.keySet().iterator();
        while (portMapIter.hasNext()) {
            Integer node = (Integer) portMapIter.next();
            if (!node.equals(AudioSystem.LOCAL_DESK_NODE)) {
                networkNodes.put(node, portMap.get(node));
                portMapIter.remove();
            }
        }
        return networkNodes;
    }

    /**
     * Applies the same node update to the input side, then the output side, each with its own NO
     * list.
     */
    public void updateNodes(Integer oldNode, RemoteDevice device, Map oldInputPorts, Map oldOutputPorts) {
        Integer newNode = device.getNodeId();
        updateNodes(device.getAllInputPorts(), oldInputPorts, inputPortMap, inputPortLists, oldNode, newNode, getNoList(inputPortLists));
        updateNodes(device.getAllOutputPorts(), oldOutputPorts, outputPortMap, outputPortLists, oldNode, newNode, getNoList(outputPortLists));
    }


    /**
     * Moves the ports of a node to a new node, dropping ports that no longer exist
     * and adding new ports to the NO list.
     */
    private void updateNodes(Map newPorts, Map oldPorts, Map currentPortMap, List panelLists, Integer oldNode,
                             Integer newNode, IOList noList) {
        // With no old ports, the device is treated as new and its ports are simply added.
        if (oldPorts != null) {
            // Moving to NO_NODE strips, from every list, the ports on the old node or already on
            // NO_NODE. The port map is not written in this case.
            if (newNode.equals(RemoteDevice.NO_NODE)) {
                Iterator panelIter = panelLists.iterator();
                while (panelIter.hasNext()) {
                    List portLists = (List) panelIter.next();
                    Iterator listIter = portLists.iterator();
                    while (listIter.hasNext()) {
                        IOList ioList = (IOList) listIter.next();
                        Iterator portIter = ioList.getEntities();
                        while (portIter.hasNext()) {
                            Port port = (Port) portIter.next();
                            if (port.getNode().equals(oldNode) ||
                                    port.getNode().equals(RemoteDevice.NO_NODE)) {
                                portIter.remove();
                            }
                        }
                    }
                }
            } else {
                // The old Port objects are kept rather than replaced by the device's, so their
                // list placement and labels survive the move. With old ids {1,2,3} and new ids
                // {2,3,4}, port 1 is removed from the map and its list, while ports 2 and 3 are
                // moved to the new node.
                Iterator iter = oldPorts.values().iterator();
                while (iter.hasNext()) {
                    Port oldPort = (Port) iter.next();
                    if (!newPorts.containsKey(new Integer(oldPort.getID()))) {
                        iter.remove();
                        IOList ioList = oldPort.getList();
                        ioList.removeEntity(oldPort);
                    } else {
                        oldPort.setNode(newNode);
                    }
                }

                // Ids new to the device, such as 4 in the example above, are appended to the NO
                // list and added to the kept map.
                Iterator newPortIter = newPorts.keySet().iterator();
                while (newPortIter.hasNext()) {
                    Integer newPortId = (Integer) newPortIter.next();
                    if (!oldPorts.containsKey(newPortId)) {
                        Port port = (Port) newPorts.get(newPortId);
                        noList.addEntity(port);
                        port.setList(noList);
                        oldPorts.put(newPortId, port);
                    }
                }
                // The merged map is stored under the new node key only.
                currentPortMap.put(newNode, oldPorts);
            }
        } else {
            addRemotePorts(newPorts, currentPortMap, newNode, noList);
        }
    }

    /**
     * Stores the device's own map object for the node and points each port's list at the NO list.
     */
    private void addRemotePorts(Map newPorts, Map portMap, Integer node, IOList noList) {
        Iterator newPortIter = newPorts.keySet().iterator();
        while (newPortIter.hasNext()) {
            Port port = (Port) newPorts.get(newPortIter.next());
            noList.addEntity(port);
            port.setList(noList);
        }
        portMap.put(node, newPorts);
    }

    /**
     * Takes the last list of the last panel. After createDefaultLists that is "NO LST"; after
     * updateLists it is whatever list the caller placed last. Empty lists make this throw.
     */
    private IOList getNoList(List portLists) {
        List lastPanel = (List) portLists.get(portLists.size() - 1);
        return (IOList) lastPanel.get(lastPanel.size() - 1);
    }


    public Insert[] getInserts() {
        return inserts;
    }

    public List getAllInputPortLists() {
        return inputPortLists;
    }

    public List getAllOutputPortLists() {
        return outputPortLists;
    }

    public List getAllInsertLists() {
        return insertLists;
    }

    /**
     * Replaces only the input and output lists; the insert lists stay as they are. Listeners are
     * told after the swap.
     */
    public void updateLists(List inputLists, List outputLists) {
        this.inputPortLists = inputLists;
        this.outputPortLists = outputLists;
        eventNotifier.fireEventChanged(AudioSystem.LISTS_CHANGED);
    }

    private static void addPort(Port port, Map ports) {
        Integer node = port.getNode();
        if (ports.containsKey(node)) {
            Map portMap = (Map) ports.get(node);
            portMap.put(new Integer(port.getID()), port);
        } else {
            Map portMap = new HashMap();
            portMap.put(new Integer(port.getID()), port);
            ports.put(node, portMap);
        }
    }

    /**
     * True only after a GBIT card was seen with the no-network flag false.
     */
    public boolean isNetworkEnabled() {
        return isNetworkEnabled;
    }

    public boolean isRIOBFittedWithNoNetwork() {

        return riobFittedNoNetwork;

    }

    public String getIPOfPCOnHydra() {
        return ipOfPConHydra;
    }

    public MeterStyleInfo getMeterStyleInfo() {
        return meterStyleInfo;
    }

    /**
     * Returns null for an upstand position that has no meter.
     */
    public MeterDisplay getMeterDisplay(int positionInUpstand) {
        return (MeterDisplay) metersInUpstand.get(new Integer(positionInUpstand));
    }

    /**
     * Iterates the upstand positions, not the displays, in ascending order. It works over a copy,
     * so a later configureMeters does not affect it, and remove through it throws.
     */
    public Iterator getAllMeters() {
        return Collections.unmodifiableSortedSet(new TreeSet(metersInUpstand.keySet())).iterator();
    }


    /*
     * Desk layout information, implemented by each desk type.
     */

    abstract protected DigitalIORack getDigitalIORack();

    abstract protected DSPRack getDSPRack();

    /**
     * Together with getLastDSPSlot this gives an inclusive slot range that parseDSPCards fills.
     */
    abstract protected int getFirstDSPSlot();

    abstract protected int getLastDSPSlot();

    abstract protected int getPrimaryProcessorSlot();

    abstract protected int getSecondaryProcessorSlot();

    /**
     * Together with getLastDigIOSlot this gives an inclusive slot range whose card types
     * parseDigIOCards reads from the config.
     */
    abstract protected int getFirstDigIOSlot();

    abstract protected int getLastDigIOSlot();

    /**
     * Maps a digital I/O slot to the number of the rack its bulk card links to. That number is
     * used for the analogue, MADI and GBIT racks.
     */
    abstract public int getRackNumberAtSlot(int slot);

    /**
     * Added after the 1-based conversion to build "Digital I/O Rack SLOT n" keys.
     * getConfigRackAdjustment does the same for "Analogue I/O Rack n" keys.
     */
    abstract protected int getConfigSlotAdjustment();

    abstract protected int getConfigRackAdjustment();

    /**
     * Passed to Monitors when the setup ini is applied.
     */
    abstract protected int getNumberOfMainFaders();

    abstract protected int getActualNumberOfMainFaders();

    abstract protected int getNumberOfAuxPairs();

    abstract protected int getNumberOfOptosPerCard();

    abstract protected int getNumberOfRelayOutputPerCard();

    abstract protected int getNumberOfDarlingtonOutputPerCard();

    abstract protected int getNumberOfOptoOutputPerCard();

    abstract protected int getMaxOutputMeters();

    abstract protected int getNumberOfTracks();

}
