/*
 * Acts as the combined DSP and digital I/O rack and supplies the config key fragments the Zeta
 * factory reads. It resolves where each card's inputs and outputs start in system port numbering,
 * partly from the config file and partly from a fixed per-slot table. Card numbers are zero-based,
 * and config keys add one to them.
 */
package com.welvevia.system.audio.zeta;

import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.racks.AbstractDigitalIODSPRack;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.util.inifile.IniFile;

import org.apache.log4j.Logger;

public class ZetaMainRack extends AbstractDigitalIODSPRack {
    private static final Logger logger = Logger.getLogger(ZetaMainRack.class);
    /**
     * Fragments joined into keys such as "SLOT 11 A INPUT FIRST" under this heading.
     */
    public static final String RACK_HEADING = "ZETA MAIN RACK";
    public static final String HALF_A_ITEM = "A";
    public static final String HALF_B_ITEM = "B";
    public static final String SLOT_ITEM = "SLOT ";
    public static final String SIZE_ITEM = " SIZE";
    public static final String FIRST_ITEM = " FIRST";

    public ZetaMainRack(int rackNum, int numCards) {
        super(rackNum, numCards);
    }

    public int getSystemFirstPortNumber(AudioCard card) {
        return 0;
    }

    /**
     * AES cards read "SLOT n half INPUT FIRST"; for example, card 10 half B gives "SLOT 11 B INPUT
     * FIRST". Other cards below slot 10 start at 0. The result is -1 when the read fails or the
     * slot has no table entry.
     */
    public int getSystemFirstInputPortNumber(AudioCard card) {
        int firstPortNum = -1;
        int cardNum = card.getCardNumber();
        if (card instanceof AbstractAESCard) {
            try {
                IniFile configIni = ConfigIni.instance().getIniFile();
                firstPortNum = configIni.getIntValue(RACK_HEADING, 
                        SLOT_ITEM+ (cardNum+1) +" "+ card.getCardSlotHalf() + 
                        " INPUT"+ FIRST_ITEM);
            } catch (Exception ex) {
                ex.printStackTrace();
                logger.warn(ex);
            }
        } else {
            if (cardNum<10){
                firstPortNum = 0;
            } else {
                // One-based slots 18, 19 and 20 start at 0, 32 and 64; any other slot stays -1.
                switch (cardNum+1){
                    case 18: firstPortNum = 0;
                        break;
                    case 19: firstPortNum = 32;
                        break;
                    case 20: firstPortNum = 64;
                        break;
                }   
            }
        }
        return firstPortNum;
    }

    /**
     * Card numbers 10–13 (one-based slots 11–14) read "OUTPUT FIRST" from config whatever the card
     * type. Cards below 10 get -1. One-based slots 15, 16 and 17 map to 0, 32 and 64, and any
     * other slot gets -1.
     */
    public int getSystemFirstOutputPortNumber(AudioCard card) {
        int firstPortNum = -1;
        int cardNum = card.getCardNumber();
        if (10 <= cardNum && cardNum <= 13) {
            try {
                IniFile configIni = ConfigIni.instance().getIniFile();
                firstPortNum = configIni.getIntValue(RACK_HEADING, 
                        SLOT_ITEM+ (cardNum+1) +" "+ card.getCardSlotHalf() + 
                        " OUTPUT"+ FIRST_ITEM);
            } catch (Exception ex) {
                logger.warn(ex);
            }
        } else {
            if (cardNum<10){
                firstPortNum = -1;
            } else {
                switch (cardNum+1){
                    case 15: firstPortNum = 0;
                        break;
                    case 16: firstPortNum = 32;
                        break;
                    case 17: firstPortNum = 64;
                        break;
                }   
            }
        } 
         return firstPortNum;
    }

    @Override
    public String toString() {
        return "[ZetaMainRack #: " + getRackNumber() + 
            ", " + getCardCount() + " cards]";
    }

    @Override
    public void setCard(Card card, int slot) {
        cards[slot] = card;
        card.setRack(this, slot);
    }
    
}
