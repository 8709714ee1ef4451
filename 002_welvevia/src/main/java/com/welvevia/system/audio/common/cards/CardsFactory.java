/*
 * Turns integer card IDs or signal types into new card objects. getCard handles rack cards and
 * falls back to an EmptyAudioCard. The two getAnalogue methods choose a card from the kind of bulk
 * card and an int signal value, and return null when nothing matches. getRemoteCard and
 * getRemoteCardID map remote box IDs to a card or a CardID, logging an error and returning null
 * for unknown values. Each call that finds a match builds a new instance.
 */
package com.welvevia.system.audio.common.cards;

import org.apache.log4j.Logger;

public class CardsFactory {
    private static final Logger logger = Logger.getLogger(CardsFactory.class);

    /**
     * Gets a card object that implements our public interface to house
     * the information for a card that has the supplied cardId.  If the
     * cardId is not a cardId we recognise, then an EmptyAudioCard is
     * returned.
     *
     * @param cardId the ID that  the created card must have
     * @return a card object that has the same type as that given
     */
    public static AbstractCard getCard(int cardId) {
        // Starting with an empty card means unknown IDs, such as 0 or 99, come back as an
        // EmptyAudioCard rather than null.
        AbstractCard theCard = new EmptyAudioCard();

        // Tests run in order and the first match wins. Order matters because values can repeat: 1
        // equals both DIGIOAES32 and DSPCardID, and this chain gives an AESCard. 5326 yields a
        // ZetaAES32Card.
        if (cardId == CardID.AES16.getID()) {
            theCard = new AES16Card();
        } else if (cardId == CardID.AES32.getID()) {
            theCard = new ZetaAES32Card();
        } else if (cardId == CardID.AES64.getID()) {
            theCard = new AES64Card();
        } else if (cardId == CardID.DIGIOAES32.getID()) {
            theCard = new AESCard();
        } else if (cardId == CardID.DACLine16.getID()) {
            theCard = new ZetaLine16OutputCard();
        } else if (cardId == CardID.DACLine32.getID()) {
            theCard = new Line32OutputCard();
        } else if (cardId == CardID.ADCMicLine16.getID()) {
            theCard = new ZetaMicLine16InputCard();
        } else if (cardId == CardID.ADCMicLine32.getID()) {
            theCard = new ZetaMicLine32InputCard();
        } else if (cardId == CardID.Madi.getID()) {
            theCard = new WabMadiCard();
        } else if (cardId == CardID.Gbit.getID()) {
            theCard = new GBITBulkCard();
        } else if (cardId == CardID.WABBulk.getID()) {
            theCard = new WABBulkCard();
        } else if (cardId == CardID.AnalogueBulk.getID()) {
            theCard = new AnalogueBulkCard();
        }

        return theCard;
    }

    public static AbstractCard getAnalogueInputCard(AbstractCard bulk, int signal) {

        // Stays null when the bulk card is neither analogue nor GBit, or when the signal has no
        // branch, for example DIGITAL with an AnalogueBulkCard.
        AbstractCard theCard = null;
        // Uses instanceof, so a subclass of either bulk class takes the same branch.
        if (bulk instanceof AnalogueBulkCard) {
            if (signal == SignalType.MIC_LINE.getIntValue()) {
                theCard = new MicLine16InputCard();
            } else if (signal == SignalType.LINE.getIntValue()) {
                theCard = new Line16InputCard();
            }
        } else if (bulk instanceof GBITBulkCard) {
            if (signal == SignalType.MIC_LINE.getIntValue()) {
                theCard = new RemoteMicLine8InputCard();
            } else if (signal == SignalType.LINE.getIntValue()) {
                theCard = new Line16InputCard();
            } else if (signal == SignalType.DIGITAL.getIntValue()) {
                theCard = new RemoteInputAESCard();
            }

        }

        return theCard;

    }

    public static AbstractCard getAnalogueOutputCard(AbstractCard bulk, int signal) {

        // An AnalogueBulkCard accepts only LINE, and a GBITBulkCard also takes DIGITAL; every
        // other combination returns null.
        AbstractCard theCard = null;
        if (bulk instanceof AnalogueBulkCard) {
            if (signal == SignalType.LINE.getIntValue()) {
                theCard = new Line16OutputCard();
            }
        } else if (bulk instanceof GBITBulkCard) {
            if (signal == SignalType.LINE.getIntValue()) {
                theCard = new RemoteLine8Output();
            } else if (signal == SignalType.DIGITAL.getIntValue()) {
                theCard = new RemoteOutputAESCard();
            }

        }

        return theCard;

    }


    public static final AudioCard getRemoteCard(SignalType signalType) {
        // Passes the signal type's int value on as a card ID, so the result depends on which
        // remote ID that value equals.
        return getRemoteCard(signalType.getIntValue());
    }

    public static final AudioCard getRemoteCard(int cardID) {
        AudioCard card = null;

        // The remote ID values tested here are all distinct, so the order of the tests does not
        // change the result.
        if (cardID == CardID.RemoteAES16.getID()) {
            card = new RemoteAES16Card();
        } else if (cardID == CardID.AES8.getID()) {
            card = new RemoteAES8Card();
        } else if (cardID == CardID.RemoteAES32.getID()) {
            card = new RemoteAES32Card();
        } else if (cardID == CardID.DACLine8.getID()) {
            card = new RemoteLine8Output();
        } else if (cardID == CardID.ADCMicLine8.getID()) {
            card = new RemoteMicLine8InputCard();
        } else if (cardID == CardID.Mic12Lin4.getID()) {
            card = new Remote12MicLine4LineCard();
        } else if (cardID == CardID.Lin4Lin4.getID()) {
            card = new InputLin4OutputLin4Card();
        } else if (cardID == CardID.RemoteAES32InputCard.getID()) {
            card = new RemoteV15566InputCard();
        } else if (cardID == CardID.RemoteDolbyE522.getID()) {
            card = new RemoteDolbyE522();
        } else if (cardID == CardID.RemoteAES64InputCard.getID()) {
            card = new RemoteVI5698InputCard();
        } else {
            // Unlike getCard, an unknown ID gives null here, so callers must check the result.
            logger.error(cardID + " not defined for Remote IO Boxes");
        }


        return card;
    }

    /**
     * Repeats getRemoteCard's tests but returns the shared CardID constant instead of a new card;
     * 23, for example, gives RemoteAES32.
     */
    public static final CardID getRemoteCardID(int cardIDValue) {
        CardID cardID = null;

        if (cardIDValue == CardID.RemoteAES16.getID()) {
            cardID = CardID.RemoteAES16;
        } else if (cardIDValue == CardID.AES8.getID()) {
            cardID = CardID.AES8;
        } else if (cardIDValue == CardID.RemoteAES32.getID()) {
            cardID = CardID.RemoteAES32;
        } else if (cardIDValue == CardID.DACLine8.getID()) {
            cardID = CardID.DACLine8;
        } else if (cardIDValue == CardID.ADCMicLine8.getID()) {
            cardID = CardID.ADCMicLine8;
        } else if (cardIDValue == CardID.Mic12Lin4.getID()) {
            cardID = CardID.Mic12Lin4;
        } else if (cardIDValue == CardID.Lin4Lin4.getID()) {
            cardID = CardID.Lin4Lin4;
        } else if (cardIDValue == CardID.RemoteAES32InputCard.getID()) {
            cardID = CardID.RemoteAES32InputCard;
        } else if (cardIDValue == CardID.RemoteDolbyE522.getID()) {
            cardID = CardID.RemoteDolbyE522;
        } else if (cardIDValue == CardID.RemoteAES64InputCard.getID()) {
            cardID = CardID.RemoteAES64InputCard;
        } else {
            logger.error(cardIDValue + " not defined for Remote IO Boxes");
        }
        return cardID;
    }

}
