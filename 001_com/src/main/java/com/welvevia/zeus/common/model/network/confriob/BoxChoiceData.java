/*
 * Builds, once when the class loads, a catalogue of box configurations keyed by box name. It
 * starts with a Custom entry and two fixed SDI boxes, then adds predefined boxes read from
 * hydraIO.ini in the network path. The getters look a box up by name and delegate to the stored
 * NetworkBoxConfiguration. A name that is not in the map gives null from the map and then a
 * NullPointerException.
 */
package com.welvevia.zeus.common.model.network.confriob;

import com.welvevia.system.audio.common.cards.CardID;
import com.welvevia.system.audio.common.cards.CardsFactory;
import com.welvevia.system.ini.DefaultIniFile;
import com.welvevia.system.network.NetworkBoxConfiguration;
import com.welvevia.system.network.NetworkPath;
import com.welvevia.util.inifile.IniFile;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * All the different box choices from the Hydra and their associated cards etc
 */
public class BoxChoiceData {

    private static final Logger logger = Logger.getLogger(BoxChoiceData.class);

    private static final BoxChoiceData instance = new BoxChoiceData();
    private static final int V15566_MAX_DECODERS = 8;
    private static final int VI5698_MAX_DECODERS = 0;

    public static final String CUSTOM = "Custom";
    private static final String INI_NAME = "hydraIO.ini";
    private static final String BOX = "BOX ";
    private static final String BOX_TYPE = "Box Type";
    private static final String SLOT = "Slot ";
    private Map<String, NetworkBoxConfiguration> boxes;

    private BoxChoiceData() {
        boxes = new HashMap<String, NetworkBoxConfiguration>();

        createCustom();
        createSDIBoxes();

        File configFile = new File(NetworkPath.getNetworkPath() + INI_NAME);
        if (configFile.exists()) {
            // A missing file is only logged, so the catalogue still holds the Custom and SDI
            // entries.
            readIniFile(configFile);
        } else {
            logger.error("There is no Small Format Hydra IO file, only custom boxes can be created. " + configFile.getPath());
        }
    }

    private void readIniFile(File configFile) {
        try {
            IniFile inifile = new DefaultIniFile(configFile).getIniFile();
            int boxNum = 0;
            // The post-increment yields "BOX 0" first and leaves boxNum at 1. Sections are read in
            // strict sequence and stop at the first gap, so BOX 0, BOX 1 and BOX 3 load only two
            // boxes.
            String heading = BOX + (boxNum++);
            while (inifile.headingExists(heading)) {
                String type = inifile.getValue(heading, BOX_TYPE);
                int slotCount = 0;
                // Slots follow the same scheme: "Slot 0", "Slot 1" and onward, ending at the first
                // missing key. Each value is turned into a remote card ID in slot order.
                String slotKey = SLOT + (slotCount++);
                // Boxes from the file are PreDefined with zero decoders, whatever their cards.
                NetworkBoxConfiguration newCustom = new NetworkBoxConfiguration(NetworkBoxConfiguration.BoxFlavour.PreDefined, type, 0);
                while (inifile.itemExists(heading, slotKey)) {
                    int cardType = inifile.getIntValue(heading, slotKey);
                    newCustom.addCard(CardsFactory.getRemoteCardID(cardType));
                    slotKey = SLOT + (slotCount++);
                }
                // The key is the Box Type value. A type already present replaces the earlier
                // entry, and that includes the Custom and SDI names.
                boxes.put(type, newCustom);
                heading = BOX + (boxNum++);
            }
        } catch (Exception ex) {
            // Boxes stored before the failure stay in the map. The box being read is dropped,
            // because it is put only after all its slots are read.
            logger.error("Cannot read the  Small Format Hydra IO file, only custom boxes can be created. " + configFile.getPath(), ex);
        }
    }

    public static final BoxChoiceData instance() {
        return instance;
    }

    /**
     * Getting the cards for the box name passed in.
     *
     * @param name - name to be lookedup
     * @return List<CardID>
     */
    public List<CardID> getCardTypes(String name) {
        // An unknown or null name throws NullPointerException rather than returning an empty list.
        return boxes.get(name).getCards();
    }

    /**
     * Get the flavour of this box
     *
     * @param name - box name
     * @return the box flavour
     */
    public NetworkBoxConfiguration.BoxFlavour getBoxFlavour(String name) {
        return boxes.get(name).getFlavour();
    }

    /**
     * Get the number of hardware decoders of this box
     *
     * @param name - box name
     * @return int
     */
    public int getMaxDecoders(String name) {
        return boxes.get(name).getMaxDecoders();
    }

    /**
     * Get all the available boxnames
     *
     * @return a set of BoxNames (know about).
     */
    public Set getBoxnames() {
        // The HashMap key set is a live view. Removing from it removes boxes from the catalogue,
        // and iteration order is not defined.
        return boxes.keySet();
    }

    private void createCustom() {
        boxes.put("Custom", new NetworkBoxConfiguration(NetworkBoxConfiguration.BoxFlavour.Custom, CUSTOM, 0));
    }

    private void createSDIBoxes() {
        // Each SDI box is built with a single card, and the 4-input box gets the larger decoder
        // limit.
        NetworkBoxConfiguration fourInputSdiBox = new NetworkBoxConfiguration(NetworkBoxConfiguration.BoxFlavour.SDI, "VI56-- (4 Input SDI)", V15566_MAX_DECODERS);
        fourInputSdiBox.addCard(CardsFactory.getRemoteCardID(CardID.RemoteAES32InputCard.getID()));
        NetworkBoxConfiguration eightInputSdiBox = new NetworkBoxConfiguration(NetworkBoxConfiguration.BoxFlavour.SDI_8_INPUT, "VI56-- (8 Input SDI)", VI5698_MAX_DECODERS);
        eightInputSdiBox.addCard(CardsFactory.getRemoteCardID(CardID.RemoteAES64InputCard.getID()));

        boxes.put("VI56-- (4 Input SDI)", fourInputSdiBox);
        boxes.put("VI56-- (8 Input SDI)", eightInputSdiBox);
    }

    /**
     * Is this a custom box
     * @param name
     * @return true if the boxname is Custom
     */
    public boolean isBoxCustom(String name) {
        // Decided by name alone, not by the stored flavour, and a null name gives false.
        return name != null && name.equals(CUSTOM);
    }
}
