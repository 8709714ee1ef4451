/*
 * Keeps the editable configuration of one remote I/O box: a RemoteIOBox with its cards, plus two
 * sorted maps from port ID to the local ports those cards expose. The box is filled in one of two
 * ways. loadFile reads the cards first, then builds the port maps from them, then applies the
 * per-port settings. Alternatively, the add and remove card methods change it interactively. Port
 * labels are generated from the box flavour, name and port position whenever ports are mapped.
 * createRemoteDevice turns the current state into a RemoteDevice registered with the
 * RemoteAudioSystem singleton, and listeners hear DEVICE_CHANGED, PORTS_ADDED or DESK_LOADED after
 * most changes.
 */
package com.welvevia.zeus.common.model.network.confriob;

import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.RemotePort;
import com.welvevia.system.audio.common.RemoteSDIPostDecoderPort;
import com.welvevia.system.audio.common.RemoteSDIPreDecoderPort;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.CardID;
import com.welvevia.system.audio.common.cards.CardsFactory;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.ini.DefaultIniFile;
import com.welvevia.system.network.IPAddresses;
import com.welvevia.system.network.NetworkBoxConfiguration;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteIOBox;
import com.welvevia.system.network.RemoteSDI8InputDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.system.network.SDINumberToLabelConverter;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.inifile.IniFileHandler;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.common.model.network.NetworkModel;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Model class to encapsulate all the stuff required to handle the RIOB.
 */
public class RiobModel extends EventNotifier {
    private static final Logger logger = Logger.getLogger(RiobModel.class);
    /**
     * Event types are distinct instances compared by identity. DEVICE_CHANGED follows a box load
     * or rename, PORTS_ADDED follows card, name, IP or box character edits, and DESK_LOADED
     * follows loading a file whose equipment type is 1.
     */
    public static final EventType DEVICE_CHANGED = new DefaultEventType();
    public static final EventType PORTS_ADDED = new DefaultEventType();
    public static final EventType DESK_LOADED = new DefaultEventType();

    // input and output port maps read from file
    private Map inputPortMap = new TreeMap();
    /**
     * Both maps are keyed by Integer port ID, and TreeMap keeps those IDs ascending, which the
     * pairwise numbering in readPorts and adjustSmallFormatBox relies on. They are rebuilt from
     * the cards by createPortMaps and nameChanged, and edited by addPortsFromCard and
     * removePortsFromCard.
     */
    private Map outputPortMap = new TreeMap();

    /**
     * The box being edited is replaced wholesale by resetRemoteMicBox and by loadFile for non-desk
     * files, so a caller holding an earlier result of getRemoteMicBox may keep an old instance.
     */
    private RemoteIOBox rmb = new RemoteIOBox();

    /**
     * Reacts only to DEVICE_NAME_CHANGED, whose closure is the renamed device; every other audio
     * system event is ignored.
     */
    private EventListener audioSystemListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {

            if (event == RemoteAudioSystem.DEVICE_NAME_CHANGED) {
                nameChanged((RemoteDevice) closure);
            }


        }
    };


    public RiobModel() {
        // Creating the network folder up front gives saveFile a place to write later; a failure
        // here is only logged.
        File dir = new File(NetworkPath.getNetworkPath()); // create box config folder if it doesn't exist
        if (!dir.exists() && !dir.mkdirs()) {
            logger.warn("cannot create " + dir);
        }

        // The listener is registered on the shared singleton and this class never removes it, so
        // every RiobModel keeps receiving rename events.
        RemoteAudioSystem.instance().addListener(audioSystemListener);

    }

    /**
     * Call this to get a RIOB bundle.
     */
    public RemoteIOBox getRemoteMicBox() {
        return rmb;
    }

    /**
     * Replaces the box with an empty one and sets the port maps back to nothing.
     */
    public void resetRemoteMicBox() {
        // No event is fired here, so the caller must refresh any observers.
        rmb = new RemoteIOBox();
        inputPortMap.clear();
        outputPortMap.clear();

    }

    /**
     * Creates and runs the ini file handler to ensure that the ini file data is the latest version.
     *
     * @param inifile the ini file to upgrade
     */
    private void upgradeFile(IniFile inifile) {
        IniFileHandler handler = new IniFileHandler("com.welvevia.system.network.handlers.");
        try {
            // Upgrade failures are logged and swallowed, so loading goes on with the data as it
            // was read.
            handler.upgrade(inifile, "RIOB", "1.2", "DEVICE", "version");
        } catch (Exception ex) {
            logger.error("could not upgrade file", ex);
        }
    }

    /**
     * Loads configuration from a given file, and adds it to the system.
     *
     * @param file the file to load
     */
    public void loadFile(File file) {
        try {
            DefaultIniFile deviceIni = new DefaultIniFile(file);
            IniFile inifile = deviceIni.getIniFile();

            upgradeFile(inifile);

            // The DEVICE section holds the name, both IP ports and the equipment type; each IP
            // text is converted by NetworkUtils.convertIP and boxed as an Integer.
            String name = inifile.getValue("DEVICE", "name");
            Integer ipPort1 = new Integer(NetworkUtils.convertIP(inifile.getValue("DEVICE", "ip port1")));
            Integer ipPort2 = new Integer(NetworkUtils.convertIP(inifile.getValue("DEVICE", "ip port2")));

            int equipmentType = inifile.getIntValue("DEVICE", "Equipment Type");
            // Equipment type 1 is loaded as a desk, a plain RemoteDevice that reads the file
            // itself and leaves rmb and the port maps untouched; any other value is treated as an
            // I/O box.
            if (equipmentType == 1) {
                RemoteDevice desk = new RemoteDevice(ipPort1, ipPort2, name);
                desk.loadFile(file);
                RemoteAudioSystem.instance().addDevice(desk);
                fireEventChanged(DESK_LOADED);

            } else {
                // A fresh box replaces the current one, so cards from an earlier load do not carry
                // over; a null or empty name leaves the new box's friendly name as constructed.
                rmb = new RemoteIOBox(ipPort1, ipPort2);
                if (name != null && name.length() > 0) {
                    rmb.setIPFriendlyName(name);
                }

                // Enum valueOf throws for text that names no BoxFlavour constant, and like any
                // exception in this method that ends the load in the catch below.
                rmb.setBoxFlavour(NetworkBoxConfiguration.BoxFlavour.valueOf(inifile.getValue("DEVICE", "Box Flavour")));
                rmb.setBoxType(inifile.getValue("DEVICE", "Box Type"));

                if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI) {
                    // SDI boxes take their box character from the numeric "Box Number" through
                    // SDINumberToLabelConverter; the labels built later in setPortLabel start with
                    // it.
                    rmb.setBoxCharacter(SDINumberToLabelConverter.fetchBoxLabel(inifile.getIntValue("DEVICE", "Box Number")));

                    // "Decoders Avail" is a comma-separated list with one entry per decoder, where
                    // "0" marks that decoder absent and anything else marks it present. The number
                    // of entries becomes the maximum; for example, "1,0,1" marks decoders 0 and 2
                    // present and sets the maximum to 3.
                    String tokenstring = inifile.getValue("DEVICE", "Decoders Avail");
                    if (tokenstring != null) {
                        StringTokenizer decodersPresent = new StringTokenizer(tokenstring, ",");
                        int count = 0;
                        while (decodersPresent.hasMoreTokens()) {
                            String decoder = decodersPresent.nextToken();
                            rmb.setDecoderPresent(count++, !(decoder.equals("0")));
                        }
                        rmb.setMaxDecoders(count);
                    }
                } else if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT) {
                    rmb.setBoxCharacter(SDINumberToLabelConverter.fetchBoxLabel(inifile.getIntValue("DEVICE",
                                                                                                    "Box Number")));
                }

                rmb.getMaxDecoders();

                int numInputPorts = inifile.getIntValue("DEVICE", "input port count");
                int numOutputPorts = inifile.getIntValue("DEVICE", "output port count");

                // first, read cards
                readCards(inifile, "Input Port ", numInputPorts);
                // Cards must exist before createPortMaps, which builds the maps from the cards,
                // and the maps must exist before readPorts looks ports up in them; in any other
                // order the per-port settings would find no ports to apply to.
                readCards(inifile, "Output Port ", numOutputPorts);

                createPortMaps();

                // ..then read ports
                readPorts(inifile, numInputPorts, "Input Port ", inputPortMap);
                readPorts(inifile, numOutputPorts, "Output Port ", outputPortMap);

                // add it all to the system model!
                RemoteAudioSystem.instance().addDevice(createRemoteDevice());
                // Listeners are told only after the device has been added to the system.
                fireEventChanged(DEVICE_CHANGED);
            }
        } catch (Exception ex) {
            // Any failure, such as a missing key or a bad number, is logged and stops the load at
            // that point; changes already made, such as a replaced box, stay in place.
            logger.error("reading configuration " + file, ex);
        }
    }

    // goes through all the cards in the file and creates the corresponding remote cards
    private void readCards(IniFile inifile, String portHeading, int numPorts) throws IniFileException {
        // Each port section names its card type and slot, and only the first section for a slot
        // creates a card. For example, "Input Port 0" to "Input Port 7", all with slot 2, create a
        // single card in slot 2.
        for (int portIndex = 0; portIndex < numPorts; portIndex++) {
            String fullPortHeading = portHeading + portIndex;
            int cardType = inifile.getIntValue(fullPortHeading, "Type");
            int slot = inifile.getIntValue(fullPortHeading, "slot");
            if (rmb.getCard(slot) == null) {
                addCard(cardType, slot);
            }
        }
    }

    // creates a card and adds it to the box. Doesn't read the card's ports yet!
    private Card addCard(int type, int slotIndex) {
        // When CardsFactory gives null, the slot is left unchanged and null is returned, which
        // addPortsFromCard then ignores.
        AudioCard card = CardsFactory.getRemoteCard(type);
        if (card != null) {
            rmb.setCard(card, slotIndex);
        }

        return card;
    }

    /**
     * safer version of addCard(int,int) that takes a CardID instead
     *
     * @param type      the card type
     * @param slotIndex the slot to put it in
     * @return the created card
     */
    private Card addCard(CardID type, int slotIndex) {
        // Delegates with the numeric ID taken from the CardID.
        return addCard(type.getID(), slotIndex);
    }


    // goes through all the ports in a file and sets their data to match that in the ini file
    // inOrOut: "Input Port " or "Output Port " (with a space!)
    private void readPorts(IniFile inifile, int numPorts, String inOrOut, Map portMap) throws IniFileException {
        // Ports are matched by the section's "source number", which is a port ID key in portMap,
        // not by the section index; a section whose number has no port is skipped.
        for (int portIndex = 0; portIndex < numPorts; portIndex++) {
            String heading = inOrOut + portIndex;
            int sourceNum = inifile.getIntValue(heading, "source number");
            Port port = (Port) portMap.get(new Integer(sourceNum));
            if (port != null) {
                port.setAssociation(inifile.getIntValue(heading, "Association"));
                port.setUserLabel(inifile.getValue(heading, "User Label"));
                port.setDefaultDescription(inifile.getValue(heading, "Description"));
                // Copying the file's user label into the default label replaces the default that
                // setPortLabel generated while the maps were built.
                port.setDefaultLabel(port.getUserLabel());
            }
        }

        // ensure the relative port number is correct
        Set keys = new TreeSet(portMap.keySet());
        int portCount = 1;

        // Two keys are consumed per pass while the counter rises once, so each pair of ascending
        // IDs shares one relative number: IDs 0 and 1 get 1, and IDs 2 and 3 get 2.
        for (Iterator keyIter = keys.iterator(); keyIter.hasNext(); portCount++) {
            Port port = (Port) portMap.get(keyIter.next());
            port.setRelativePortNumber(portCount);
            port = (Port) portMap.get(keyIter.next());
            port.setRelativePortNumber(portCount);

        }
    }

    // run when setting up system - creates the port lists from the cards
    private void createPortMaps() {
        // The maps are cleared first so that ports of cards no longer in the box disappear; null
        // slots are passed on and skipped in addPortsFromCard.
        inputPortMap.clear();
        outputPortMap.clear();

        Card[] cards = rmb.getCards();
        for (int cardNum = 0; cardNum < cards.length; cardNum++) {
            Card thisCard = cards[cardNum];
            addPortsFromCard(thisCard, "");
        }
    }


    /**
     * Labels each port of the card, then puts it into the input map, the output map, or both,
     * keyed by port ID; a card that is both an InputCard and an OutputCard feeds both maps.
     * oldBoxName is only passed through to setPortLabel.
     */
    private void addPortsFromCard(Card thisCard, String oldBoxName) {
        if (thisCard != null) {
            if (thisCard instanceof InputCard) {
                InputCard inputCard = (InputCard) thisCard;
                Port[] ports = inputCard.getInputPorts();
                for (int portIndex = 0; portIndex < ports.length; portIndex++) {
                    Port thisPort = ports[portIndex];
                    setPortLabel(thisPort, thisCard, portIndex, oldBoxName);
                    inputPortMap.put(new Integer(thisPort.getID()), thisPort);
                }
            }

            if (thisCard instanceof OutputCard) {
                OutputCard outputCard = (OutputCard) thisCard;
                Port[] ports = outputCard.getOutputPorts();
                for (int portIndex = 0; portIndex < ports.length; portIndex++) {
                    Port thisPort = ports[portIndex];
                    setPortLabel(thisPort, thisCard, portIndex, oldBoxName);
                    outputPortMap.put(new Integer(thisPort.getID()), thisPort);
                }
            }
        }
    }


    /**
     * Generates the default and user labels unless isUserDefinedLabel reports the current label as
     * user defined for oldBoxName. Custom boxes, SDI boxes, SDI 8 input boxes and all other boxes
     * each use their own scheme below.
     */
    private void setPortLabel(Port port, Card card, int portIndex, String oldBoxName) {

        boolean setName = !port.isUserDefinedLabel(oldBoxName);

        if (!port.isUserDefinedLabel(oldBoxName)) {
            if (rmb.isCustom()) {
                // A custom box label is the box name, then a slot letter ('A' plus the card
                // number), then the pair number portIndex/2+1. For example, name "Box", card
                // number 2 and port index 5 give "BoxC3".
                String slot = String.valueOf((char) (('A') + card.getCardNumber()));
                port.setDefaultLabel(rmb.getIPFriendlyName() + slot + ((portIndex / 2) + 1));
                port.setUserLabel(port.getDefaultLabel());
            } else if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI) {

                String boxChar = rmb.getBoxCharacter();

                // Adding the card's first port number in the rack turns the card-relative index
                // into a box-wide one, so the thresholds below apply across the whole box.
                portIndex += rmb.getRackFirstPortNumber((AudioCard) card);

                StringBuffer slot = new StringBuffer();

                // Below index 64, the stream is index/16+1, and the nested expression reduces to
                // group (index mod 16)/2+1. For example, index 37 gives stream 3 and group 3, so
                // the label is the box character plus "SDI33".
                if (portIndex < 64) { // == predecoder port
                    char streamNumber = Integer.toString((portIndex / 16) + 1).charAt(0);
                    char groupNumber = Integer.toString(((portIndex - (((portIndex / 16) + 1) - 1) *
                                                                      16) /
                                                         2) +
                                                        1).charAt(0);

                    int pair = (((portIndex / 2) & 1) == 0) ? 1 : 2;

                    slot.append(boxChar);
                    slot.append("SDI");
                    slot.append(streamNumber);
                    slot.append(groupNumber);

                } else { // == post decoder port
                    // From index 64 up, stream and group show as dashes, each block of 8 indices
                    // is one decoder lettered from 'A', and each 2 indices within a block form a
                    // pair numbered from 1. For example, index 75 gives offset 11, decoder 'B' and
                    // pair 2, so the label is the box character plus "S--B2".
                    char streamNumber = '-';
                    char groupNumber = '-';

                    int post_decoder_number = portIndex - 64;
                    int decoderNumber = post_decoder_number / 8;
                    int decoder_set_number = post_decoder_number - ((decoderNumber) * 8);

                    int pair = decoder_set_number / 2;
                    pair++;

                    int tmpdecoder = (65) + ((portIndex - 64) / 8);
                    char decoder = (char) tmpdecoder;

                    slot.append(boxChar);
                    slot.append("S");
                    slot.append(streamNumber);
                    slot.append(groupNumber);
                    slot.append(decoder);
                    slot.append(pair);

                }

                port.setDefaultLabel(slot.toString());
                port.setUserLabel(slot.toString());
            } else if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT) {

                String boxChar = rmb.getBoxCharacter();

                portIndex += rmb.getRackFirstPortNumber((AudioCard) card);

                StringBuffer slot = new StringBuffer();

                // Uses the same stream and group scheme as SDI pre-decoder ports, but over 128
                // indices, that is 8 streams of 16. For example, index 100 gives stream 7 and
                // group 3.
                if (portIndex < 128) { // == sdi port
                    char streamNumber = Integer.toString((portIndex / 16) + 1).charAt(0);
                    char groupNumber = Integer.toString(((portIndex - (((portIndex / 16) + 1) - 1) *
                                                                      16) /
                                                         2) +
                                                        1).charAt(0);

                    int pair = (((portIndex / 2) & 1) == 0) ? 1 : 2;

                    slot.append(boxChar);
                    slot.append("SDI");
                    slot.append(streamNumber);
                    slot.append(groupNumber);
                }

                port.setDefaultLabel(slot.toString());
                port.setUserLabel(slot.toString());
            } else {
                // Other flavours use the box name followed by the port's current relative number.
                String newName = rmb.getIPFriendlyName() + port.getRelativePortNumber();
                port.setDefaultLabel(newName);
                port.setUserLabel(newName);
            }
        } else {
            // do nothing - port label is already specific
        }
    }


    /**
     * Removes the card's ports by ID from the matching maps; a null card is neither an InputCard
     * nor an OutputCard, so nothing happens.
     */
    private void removePortsFromCard(Card thisCard) {

        if (thisCard instanceof InputCard) {
            InputCard inputCard = (InputCard) thisCard;
            Port[] ports = inputCard.getInputPorts();
            for (int p = 0; p < ports.length; p++) {
                Port thisPort = ports[p];
                inputPortMap.remove(new Integer(thisPort.getID()));
            }
        }
        if (thisCard instanceof OutputCard) {
            OutputCard outputCard = (OutputCard) thisCard;
            Port[] ports = outputCard.getOutputPorts();
            for (int p = 0; p < ports.length; p++) {
                Port thisPort = ports[p];
                outputPortMap.remove(new Integer(thisPort.getID()));
            }
        }
    }


    /**
     * convenience method to add a new card and create all its ports
     *
     * @param cardType  the type of card, defined by constants in CardID
     * @param cardIndex the index of the card
     */
    private void addCardAndPorts(CardID cardType, int cardIndex) {
        // addCard may return null, which addPortsFromCard ignores; PORTS_ADDED is fired for every
        // card added this way.
        Card card = addCard(cardType, cardIndex);
        addPortsFromCard(card, "");
        fireEventChanged(PORTS_ADDED);
    }


    public void addPreconfigured(String boxType) {

        // BoxChoiceData supplies the card types for this box type, and list position i becomes
        // slot i; each added card fires its own PORTS_ADDED before the renumbering below.
        rmb.setBoxType(boxType);

        // set all the pre-existing cards
        List cardTypes = BoxChoiceData.instance().getCardTypes(boxType);

        for (int slot = 0; slot < cardTypes.size(); slot++) {
            addCardAndPorts((CardID) cardTypes.get(slot), slot);
        }

        // ensure the port nums are rights
        adjustSmallFormatBox(inputPortMap);
        adjustSmallFormatBox(outputPortMap);

        fireEventChanged(PORTS_ADDED);

    }

    // gives the small format IOBs ports the correct num
    private void adjustSmallFormatBox(Map ports) {

        // Pairs ascending IDs as readPorts does. For boxes that are neither SDI nor SDI 8 input,
        // both ports of a pair also get the label name plus pair number, so name "Riob" gives
        // "Riob1", "Riob1", "Riob2", "Riob2"; SDI labels from setPortLabel are kept.
        Set keys = new TreeSet(ports.keySet());
        String boxName = rmb.getIPFriendlyName();
        int portCount = 1;

        for (Iterator keyIter = keys.iterator(); keyIter.hasNext(); portCount++) {
            Port port = (Port) ports.get(keyIter.next());

            String label = boxName + portCount;
            if (!rmb.isSDI() && !rmb.isSDI8Input()) {
                port.setUserLabel(label);
                port.setDefaultLabel(label);
            }

            port.setRelativePortNumber(portCount);
            port = (Port) ports.get(keyIter.next());

            if (!rmb.isSDI() && !rmb.isSDI8Input()) {
                port.setUserLabel(label);
                port.setDefaultLabel(label);
            }

            port.setRelativePortNumber(portCount);
        }
    }


    public void addAesCard(int slot) {
        addCardAndPorts(CardID.AES8, slot);
    }


    public void addLineCard(int slot) {
        addCardAndPorts(CardID.DACLine8, slot);
    }

    public void addMicLineCard(int slot) {
        addCardAndPorts(CardID.ADCMicLine8, slot);
    }


    public void removeCard(int slot) {
        // removeCardAt returns the removed card, whose ports are then dropped from the maps;
        // PORTS_ADDED is fired for removals as well.
        Card card = rmb.removeCardAt(slot);
        removePortsFromCard(card);
        fireEventChanged(PORTS_ADDED);
    }


    public void addSDIDecoderCard(int slot) {
        // addCardAndPorts already fires PORTS_ADDED, so listeners hear it twice for this card.
        addCardAndPorts(CardID.RemoteDolbyE522, slot);
        fireEventChanged(PORTS_ADDED);
    }


    public Port getInputPort(int num) {
        // Looks a port up by its ID and returns null when no port has that ID.
        return (Port) inputPortMap.get(new Integer(num));
    }

    public Port getOutputPort(int num) {
        return (Port) outputPortMap.get(new Integer(num));
    }


    public Map getInputPorts() {
        // Gives a read-only view backed by the live map, so later changes to the map show through
        // it.
        return Collections.unmodifiableMap(inputPortMap);
    }

    public Map getOutputPorts() {
        return Collections.unmodifiableMap(outputPortMap);
    }

    public int getNumInputPorts() {
        return inputPortMap.size();
    }

    public int getNumOutputPorts() {
        return outputPortMap.size();
    }

    /**
     * Called when a name change event is fired. If the device is this RIOB, then sets all ports
     * that do not have a user defined name label to have the new box name.
     *
     * @param device the device whose name has changed
     */
    private void nameChanged(RemoteDevice device) {
        // The rename applies only when the device's IP addresses equal the box's. The maps are
        // then rebuilt from the cards with the old name passed through, so setPortLabel can keep
        // labels judged user defined under that name and regenerate the rest with the new one.
        if (device.getIPAddresses().equals(rmb.getIPAddresses())) {
            inputPortMap.clear();
            outputPortMap.clear();
            String oldName = rmb.getIPFriendlyName();
            logger.warn("name changed to " + device.getIPFriendlyName() + " from " + oldName);
            rmb.setIPFriendlyName(device.getIPFriendlyName());
            Card[] cards = rmb.getCards();
            for (int index = 0; index < cards.length; index++) {
                addPortsFromCard(cards[index], oldName);
            }
            fireEventChanged(DEVICE_CHANGED);
        }
    }


    /**
     * saves the data for this riob to the network dir
     */
    public void saveFile() {
        // The device is added to the system before it is saved, so the file written matches the
        // registered device.
        RemoteDevice remoteDevice = createRemoteDevice();
        RemoteAudioSystem.instance().addDevice(remoteDevice);
        remoteDevice.saveFile(NetworkPath.getNetworkPath());
    }

    
    public String getName() {
        return rmb.getIPFriendlyName();
    }


    public void setName(String name) {
        // Port labels are not regenerated here, only the event is fired.
        rmb.setIPFriendlyName(name);
        fireEventChanged(PORTS_ADDED);
    }


    public void setBoxType(String boxType) {
        // Neither box type nor flavour changes fire an event.
        rmb.setBoxType(boxType);
    }


    public void setBoxFlavour(NetworkBoxConfiguration.BoxFlavour boxFlavour) {
        rmb.setBoxFlavour(boxFlavour);
    }


    public Integer getIPPort1() {
        return rmb.getIPPort1();
    }


    public Integer getIPPort2() {
        return rmb.getIPPort2();
    }


    public void setIp(Integer ipPort1, Integer ipPort2) {
        rmb.setIP(ipPort1, ipPort2);
        fireEventChanged(PORTS_ADDED);
    }

    // creates a remote device from the current box data
    private RemoteDevice createRemoteDevice() {

        RemoteDevice device;

        // The flavour selects the device class. SDI devices also get the decoder count, decoder
        // presence and box character, SDI 8 input devices get the box character, and all other
        // flavours get a plain RemoteDevice.
        if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI) {
            RemoteSDIDevice sdiDevice = new RemoteSDIDevice(getIPPort1(), getIPPort2(),
                                                            getName());
            sdiDevice.setupDecoders(rmb.getMaxDecoders(), rmb.getDecodersPresent());
            sdiDevice.setBoxCharacter(rmb.getBoxCharacter());
            device = sdiDevice;
        } else if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT) {
            RemoteSDI8InputDevice sdiDevice = new RemoteSDI8InputDevice(getIPPort1(), getIPPort2(),
                                                                        getName());
            sdiDevice.setBoxCharacter(rmb.getBoxCharacter());
            device = sdiDevice;
        } else {
            device = new RemoteDevice(getIPPort1(), getIPPort2(), getName());
        }


        // Equipment type 0 is not 1, so loadFile reads such a saved file back as a box rather than
        // a desk.
        device.setEquipmentType(0);
        device.setBoxType(rmb.getBoxType());
        device.setBoxFlavour(rmb.getBoxFlavour());

        device.addInputPorts(createRemotePorts(getInputPorts()));
        device.addOutputPorts(createRemotePorts(getOutputPorts()));

        // set the device up with the current network status
        IPAddresses ipAddr = NetworkModel.instance().getNetworkStatus(device.getIPAddresses().getIPPort1());
        // Status is looked up by the first IP port; when none is known, the device keeps the state
        // it was built with.
        if (ipAddr != null) {
            device.updateStatus(ipAddr);
        }

        return device;
    }

    // creates remote ports from a list of local ports
    private Map createRemotePorts(Map ports) {

        // The result is keyed by remote port ID in a HashMap, so the sorted order of the source
        // map is not kept.
        Map remotePorts = new HashMap();
        for (Iterator iter = ports.keySet().iterator(); iter.hasNext();) {

            LocalPort port = (LocalPort) ports.get(iter.next());
            RemotePort tmpPort;

            if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI) {
                // SDI ports with IDs below 64 become pre-decoder ports and the rest post-decoder
                // ports, the same 64 boundary that setPortLabel applies to its box-wide index.
                if (port.getID() < 64) {
                    tmpPort = new RemoteSDIPreDecoderPort(port);
                } else { //run all ports from 64 up as post decoder all others as pre decoder
                    tmpPort = new RemoteSDIPostDecoderPort(port);
                }
            } else if (rmb.getBoxFlavour() == NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT) {
                // Every SDI 8 input port is made a pre-decoder port.
                tmpPort = new RemoteSDIPreDecoderPort(port);
            } else {
                tmpPort = new RemotePort(port);
            }

            remotePorts.put(new Integer(tmpPort.getID()), tmpPort);
        }

        return remotePorts;
    }


    public void setMaxDecoders(int maxDecoders) {
        rmb.setMaxDecoders(maxDecoders);
    }

    /**
     * Replaces the first character of each input port's user label with the new box character, so
     * "ASDI33" with character "B" becomes "BSDI33"; output ports and default labels are left as
     * they are.
     */
    public void setBoxCharacter(String number) {
        rmb.setBoxCharacter(number);

        Iterator portIter = inputPortMap.values().iterator();
        while (portIter.hasNext()) {
            Port port = (Port) portIter.next();
            String label = port.getUserLabel();
            label = (String) label.subSequence(1, label.length());
            label = rmb.getBoxCharacter() + label;
            port.setUserLabel(label);
        }
        fireEventChanged(PORTS_ADDED);

    }

}
