/*
 * Models one talkback input: its patched port, left/right association, gain, phantom power, sample
 * rate conversion, label and a moving flag. update() replaces all settings together, and the patch
 * is resolved to a Port through the audio system unless it carries the NOT_ASSIGNED id. The
 * display getters then read from that port, returning empty strings or false while unpatched or
 * when no port was found. They format the flags as ON or OFF and the gain in dB.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.cards.AbstractADCCard;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.MicLineInterface;
import com.welvevia.zeus.common.data.MiscValues;

public class TalkBack {
    private static final String ON = "ON";
    private static final String OFF = "OFF";
    /**
     * A port id with this value means no patch; setPatch turns it into MiscValues.NO_PORT.
     */
    public static final int NOT_ASSIGNED = 1408;
    /**
     * The association used before any update; getPatch adds no side suffix for it.
     */
    private static final int NO_ASSOCIATION = 256;


    private int id;

    private PortKey patch = MiscValues.NO_PORT;
    private int association = NO_ASSOCIATION;
    /**
     * Stored in tenths of a dB, as getGain shows.
     */
    private float gain;

    private boolean sampleRateConversion = false;
    private boolean phantomPower = false;
    private String label;
    private boolean moving = false;

    /**
     * Looked up in setPatch and left unchanged when the patch is cleared, which is why the getters
     * also check the patch id.
     */
    private Port port;


    public TalkBack(int id) {
        this.id = id;
    }

    /**
     * All five values are replaced on every call; the label and moving flag are set separately.
     */
    public void update(PortKey lsn, int association, float gain,
                       boolean ph, boolean src) {
        setPatch(lsn);
        this.association = association;
        this.gain = gain;
        phantomPower = ph;
        sampleRateConversion = src;
    }

    private void setPatch(PortKey value) {
        if (value.getId() != NOT_ASSIGNED) {
            patch = value;
            port = AudioSystem.getAudioSystem().getInputPort(patch);

        } else {
            patch = MiscValues.NO_PORT;
        }
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getID() {
        return id;
    }

    public int getAssociation() {
        return association;
    }

    public String getLabel() {
        return label;
    }

    public String getGain() {

        // For example, a stored gain of 125 reads as 12.5 dB.
        float db = gain / 10.0f;
        String gainStr = String.valueOf(db);
        return gainStr + " dB";
    }

    public PortKey getPatchValue() {
        return patch;
    }

    public String getPatch() {
        String patchStr = "";

        if (patch.getId() != NOT_ASSIGNED && port != null) {

            patchStr = port.getUserLabel();
            // append the side for left / right associations
            switch (getAssociation()) {
                case 0:
                    patchStr += " L";
                    break;
                case 1:
                    patchStr += " R";
                    break;
            }
        }
        return patchStr;
    }

    public String getType() {
        String typeStr = "";
        // Stays empty unless the patch is assigned and a port was found.
        if (patch.getId() != NOT_ASSIGNED && port != null) {
            typeStr = port.getType();


        }
        return typeStr;
    }


    public String getSampleRateConversion() {
        if (sampleRateConversion) {
            return ON;
        }
        return OFF;
    }

    public boolean isPhantomPower() {
        return phantomPower;
    }

    public boolean isSampleRateConversion() {
        return sampleRateConversion;
    }

    public float getAnalogueGainValue() {
        return gain;
    }

    public String getPhantomPower() {
        if (phantomPower) {
            return ON;
        }
        return OFF;

    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean value) {
        moving = value;
    }



    /**
     * True when the port sits on an AbstractADCCard line input or on a MicLineInterface card.
     */
    public boolean isAnalogue() {

        if (patch.getId() != NOT_ASSIGNED && port != null) {
            Card card = port.getCard();
            boolean line = card instanceof AbstractADCCard;
            return line || isMic();
        }
        return false;
    }
    
    /**
     * True only when the input is patched to a port on an AbstractAESCard.
     */
    public boolean isDigAndHasPath() {
        if (patch.getId() != NOT_ASSIGNED && port != null) {
            Card card = port.getCard();
            return (card instanceof AbstractAESCard);
        }

        return false;

    }

    /**
     * Also used by isAnalogue, so mic cards count as analogue.
     */
    public boolean isMic() {
        if (patch.getId() != NOT_ASSIGNED && port != null) {
            Card card = port.getCard();
            return card instanceof MicLineInterface;
        }
        return false;
    }


}
