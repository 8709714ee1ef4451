/*
 * Builds the audio layout of one twenty-slot ZetaMainRack that serves as both the DSP rack and the
 * digital I/O rack, and fills it from the config file. Slots 0–7 are DSP, 8 and 9 are the
 * processors, and 10–19 are digital I/O. parseDigIOCards reads a card id for each I/O slot and
 * creates the card through CardsFactory. WAB bulk cards go through parseBulkCard once for half A
 * and once for half B. Every other card reaches processCard, which decides whether it goes into a
 * BulkRack or into the main rack. Redundant mode 2 looks up a master card in the previous slot, so
 * it depends on slots being parsed in ascending order.
 */
package com.welvevia.system.audio.zeta;

import static com.welvevia.system.audio.zeta.ZetaMainRack.HALF_A_ITEM;
import static com.welvevia.system.audio.zeta.ZetaMainRack.HALF_B_ITEM;
import static com.welvevia.system.audio.zeta.ZetaMainRack.RACK_HEADING;
import static com.welvevia.system.audio.zeta.ZetaMainRack.SLOT_ITEM;

import com.welvevia.system.audio.common.AudioSystemFactory;
import com.welvevia.system.audio.common.cards.AES64Card;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.AbstractCard;
import com.welvevia.system.audio.common.cards.CardsFactory;
import com.welvevia.system.audio.common.cards.EmptyAudioCard;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.cards.RedundantCard;
import com.welvevia.system.audio.common.cards.WABBulkCard;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.audio.common.cards.ZetaAES32Card;
import com.welvevia.system.audio.common.racks.BulkRack;
import com.welvevia.system.audio.common.racks.DSPRack;
import com.welvevia.system.audio.common.racks.DigitalIORack;
import com.welvevia.util.inifile.IniFile;

import org.apache.log4j.Logger;

public class ZetaAudioSystemFactory extends AudioSystemFactory {
    private static final Logger logger = Logger.getLogger(ZetaAudioSystemFactory.class);
    
    /**
     * The single rack returned by both getDigitalIORack and getDSPRack, built once in the
     * constructor.
     */
    private ZetaMainRack digitalIODSPRack;

    /**
     * Zero-based slot ranges: the I/O slots 10–19, the DSP slots 0–7 and the processor slots 8 and
     * 9 together cover exactly the twenty slots that initialise allocates.
     */
    public static final int FIRST_DIG_SLOT = 10;

    private static final int LAST_DIG_SLOT = 19;
    


    private static final int FIRST_DSP_SLOT = 0;

    private static final int LAST_DSP_SLOT = 7;

    private static final int PRIMARY_PROC_SLOT = 8;

    private static final int SECONDARY_PROC_SLOT = 9;

    public ZetaAudioSystemFactory() {
        initialise();
    }

    /**
     * Sizes the rack as 8 + 2 + 10 = 20 cards, so the highest slot index used elsewhere (19) stays
     * inside the rack.
     */
    private void initialise() {
        int NUM_DSP_SLOTS = 8;
        int NUM_PROC_SLOTS = 2;
        int NUM_IO_SLOTS = 10;

        int MAIN_RACK_ID = 0;
        digitalIODSPRack = new ZetaMainRack(MAIN_RACK_ID, 
                NUM_DSP_SLOTS + NUM_PROC_SLOTS  + NUM_IO_SLOTS);
    }



    protected DigitalIORack getDigitalIORack() {
        return digitalIODSPRack;
    }

    protected DSPRack getDSPRack() {
        return digitalIODSPRack;
    }

    protected int getFirstDSPSlot() {
        return FIRST_DSP_SLOT;
    }

    protected int getLastDSPSlot() {
        return LAST_DSP_SLOT;
    }

    protected int getPrimaryProcessorSlot() {
        return PRIMARY_PROC_SLOT;
    }

    protected int getSecondaryProcessorSlot() {
        return SECONDARY_PROC_SLOT;
    }

    protected int getNumberOfMainFaders() {
        return 2;
    }

    protected int getActualNumberOfMainFaders() {
        return 1;
    }

    protected int getNumberOfAuxPairs() {
        return 10;
    }

    protected int getFirstDigIOSlot() {
        return FIRST_DIG_SLOT;
    }

    protected int getLastDigIOSlot() {
        return LAST_DIG_SLOT;
    }

    protected int getConfigRackAdjustment() {
        return 0;
    }

    /**
     * Every slot lives in the one main rack, so the answer is 0 whatever slot is asked for.
     */
    public int getRackNumberAtSlot(int slot) {
        return 0;
    }

    protected int getConfigSlotAdjustment() {
        return 0;
    }

    protected int getNumberOfOptosPerCard() {
        return 32;
    }

    protected int getNumberOfRelayOutputPerCard() {
        return 8;
    }

    protected int getNumberOfDarlingtonOutputPerCard() {
        return 40;
    }

    protected int getNumberOfOptoOutputPerCard() {
        return 16;
    }

    protected int getNumberOfTracks() {
        return 48;
    }

    /**
     * Walks the I/O slots in ascending order, which parseBulkCard's redundant mode 2 relies on,
     * and places each configured card.
     */
    protected void parseDigIOCards(IniFile configIni) {
        DigitalIORack digitalIORack = getDigitalIORack();
        int firstDigIOSlot = getFirstDigIOSlot();
        int lastDigIOSlot = getLastDigIOSlot();
        // config slot numbers are one-based
        for (int port = firstDigIOSlot; port <= lastDigIOSlot; port++) {
            try { 
                // Keys are one-based, so port 10 reads "SLOT 11" under the "ZETA MAIN RACK"
                // heading.
                int cardId = configIni.getIntValue(RACK_HEADING, SLOT_ITEM + (port+1));
                AbstractCard cardOnPort = CardsFactory.getCard(cardId);
                // Empty cards are skipped, leaving that slot unset in the rack.
                if (!(cardOnPort instanceof EmptyAudioCard)) {
                    if (cardOnPort instanceof WABBulkCard) {
                        // The WAB card itself goes straight into the main rack before its halves
                        // are parsed, because parseBulkCard reads it back from the rack for
                        // redundant mode 2.
                        digitalIORack.setCard(cardOnPort, port);
                        parseBulkCard(configIni, port, HALF_A_ITEM, cardOnPort);
                        parseBulkCard(configIni, port, HALF_B_ITEM, cardOnPort);
                    } else if (cardOnPort instanceof AbstractAESCard) {
                        // AES cards take their sizes from half A keys only, for example "SLOT 11 A
                        // INPUT SIZE", and are marked as half A.
                        int inputSize = configIni.getIntValue("ZETA MAIN RACK", 
                                SLOT_ITEM+ (port+1) +" "+ HALF_A_ITEM + " INPUT"+ " SIZE");
                        int outputSize = configIni.getIntValue("ZETA MAIN RACK", 
                                SLOT_ITEM+ (port+1) +" "+ HALF_A_ITEM + " OUTPUT"+ " SIZE");
                        cardOnPort.setCardSlotHalf( HALF_A_ITEM );
                        processCard(port, inputSize, outputSize, null, cardOnPort);
                    } else {
                        // Cards of any other kind carry no channel sizes, so they are passed
                        // through with 0 and 0.
                        processCard(port, 0, 0, null, cardOnPort);
                    }
                }
            } catch (Exception ex) {
                // A failing slot is logged and skipped, and the loop carries on with the next one.
                logger.warn(ex);
            }
        }
    }

    /**
     * Configures one half ("A" or "B") of the WAB bulk card on the given slot. It either places
     * the card named by the half's MODE key into a BulkRack, or places a RedundantCard when the
     * REDUNDANT key is non-zero.
     */
    private void parseBulkCard (IniFile configIni, int port, String half, 
            AbstractCard cardOnSlot) {
        DigitalIORack digitalIORack = getDigitalIORack();
        BulkRack bRack = null;
        try {
            boolean redundant = false;
            // Example: port 10, half A reads "SLOT 11 A REDUNDANT". A value of 0 is normal mode,
            // and any other value is taken as the redundancy mode.
            int redundanceMode = configIni.getIntValue(RACK_HEADING, 
                    SLOT_ITEM + (port+1) + " " + half + " REDUNDANT");
            if (redundanceMode != 0) {
                redundant = true;
            }
            if (!redundant) {
                int cardId = configIni.getIntValue(RACK_HEADING, 
                        SLOT_ITEM +(port + 1) + " " + half + " MODE");
                AbstractCard bulkCardOnPort = CardsFactory.getCard(cardId);

                // A mode card with id 1000 leaves this half without a rack or card.
                if (bulkCardOnPort.getCardId().getID() != 1000) {
                    int inputSize = configIni.getIntValue("ZETA MAIN RACK", 
                            SLOT_ITEM+ (port+1) +" "+ half + " INPUT"+ " SIZE");
                    int outputSize = configIni.getIntValue("ZETA MAIN RACK",
                            SLOT_ITEM+ (port+1) +" "+ half + " OUTPUT"+ " SIZE");
                    int rack = configIni.getIntValue(RACK_HEADING, 
                            SLOT_ITEM +(port + 1) + " " + half + " RACK");

                    // Reuses the BulkRack the WAB card already holds under this rack number, so
                    // both halves can share one, and only creates it when absent.
                    if (((WABBulkCard)cardOnSlot).getRack(rack) == null) {
                        bRack = new BulkRack(rack);
                    } else {
                        bRack = (BulkRack) ((WABBulkCard)cardOnSlot).getRack(rack);
                    }
                    (((WABBulkCard)cardOnSlot)).setRack(bRack,port);
                    bRack.setBulkCard((WABBulkCard)cardOnSlot, port);

                    bulkCardOnPort.setCardSlotHalf(half);
                    // Within the bulk rack, half A maps to position 0 and half B to position 1.
                    processCard(getWABPort(half), inputSize, outputSize, bRack, bulkCardOnPort);
                }
            } else {
                int rack = configIni.getIntValue(RACK_HEADING, 
                        SLOT_ITEM + (port+1) + " " + half + " RACK");
                // In redundant mode the rack is registered on the WAB card only when newly
                // created. A mode other than 1 or 2 registers the rack but places no card.
                RedundantCard rCard = new RedundantCard(null, redundanceMode);
                if (((WABBulkCard)cardOnSlot).getRack(rack) == null) {
                    bRack = new BulkRack(rack);
                    (((WABBulkCard)cardOnSlot)).setRack(bRack,port);
                    bRack.setBulkCard((WABBulkCard)cardOnSlot, port);
                } else {
                    bRack = (BulkRack) ((WABBulkCard)cardOnSlot).getRack(rack);
                }
                
                if (redundanceMode == 1) {
                    rCard.setCardSlotHalf(HALF_B_ITEM);
                    // Mode 1 treats position 0 of the same bulk rack (the half A card) as master
                    // and marks the redundant card as half B.
                    rCard.setMasterCard(bRack.getCard(0));
                    processCard(getWABPort(half), 0, 0, bRack, rCard);
                } else if (redundanceMode == 2) {
                    // master card sits in the card of the previous slot
                    rCard.setCardSlotHalf(half);
                    // The key uses the unadjusted port, which is the previous slot's one-based
                    // number. For port 12, half A it reads "SLOT 12 A RACK", the value stored for
                    // slot index 11.
                    rack = configIni.getIntValue(RACK_HEADING, 
                              SLOT_ITEM + port+ " " + half + " RACK");
                    rCard.setMasterCard(
                                ((BulkRack)((WABBulkCard)digitalIORack.getCard(port-1)).getRack(rack))
                                    .getCard(getWABPort(half)));
                    
                    processCard(getWABPort(half), 0, 0, bRack, rCard);
                }
            }
        } catch (Exception ex) {
            // Any failure is logged, including a previous slot that holds no WAB bulk card or no
            // such rack. Whatever this half set up before that point is kept.
            logger.error(ex);
        }
    }
    /**
     * Any half string other than HALF_A_ITEM maps to position 1.
     */
    private int getWABPort(String half) {
        if (half.equals(HALF_A_ITEM)) {
            return 0;
        }else {
            return 1;
        }
    }
    
    /**
     * Puts a card either into the given BulkRack (bulk types) or into the main rack (everything
     * else) via setAudioCardInRack. Empty cards are ignored.
     */
    private void processCard(int port, int inSize, int outSize, 
            BulkRack rack, AbstractCard cardOnPort) {
        DigitalIORack digitalIORack = getDigitalIORack();

        if (!(cardOnPort instanceof EmptyAudioCard)) {
            AbstractCard card = null;
            if (cardOnPort instanceof WabMadiCard) {
                // A MADI card always occupies position 0 of the bulk rack, ignoring port.
                setAudioCardInRack(rack, cardOnPort, 0);
                // Each MADI card carries up to 64 channels each way. For example, input 96 and
                // output 32 adds a second card with the same half at position 1.
                if (inSize > 64 || outSize > 64) {
                    card = new WabMadiCard();
                    card.setCardSlotHalf(cardOnPort.getCardSlotHalf());
                    setAudioCardInRack(rack, card, 1);
                }
            } else if (cardOnPort instanceof RedundantCard) {    // redundant card
                // Redundant and GBIT bulk cards are placed at port, which here is the WAB position
                // 0 or 1.
                setAudioCardInRack(rack, cardOnPort, port);
            } else if (cardOnPort instanceof GBITBulkCard) {
                setAudioCardInRack(rack, cardOnPort, port);
            } else if (cardOnPort instanceof AbstractAESCard) {
                // AES cards from CardsFactory are replaced by fresh instances built with the
                // configured sizes, keeping the half.
                if (cardOnPort instanceof ZetaAES32Card) {
                    card = new ZetaAES32Card (inSize, outSize);
                } else if (cardOnPort instanceof AES64Card) {
                    card = new AES64Card (inSize, outSize);
                } 
                card.setCardSlotHalf(cardOnPort.getCardSlotHalf());
                setAudioCardInRack(digitalIORack, card, port);
            } else {
                // Non-bulk, non-AES cards go into the main rack at their zero-based slot.
                setAudioCardInRack(digitalIORack, cardOnPort, port);
            }
        }
    }

    protected int getMaxOutputMeters() {
        return 58;
    }
}
