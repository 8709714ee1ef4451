package com.welvevia.zeus.common.model.network.status;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.GBITBulkCard;
import com.welvevia.system.audio.common.cards.WABBulkCard;
import com.welvevia.system.audio.common.racks.Rack;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Msg from core saying whether a wab which has several cable connections on a
 * single card is in an in/out mode. This does not tell you how many slave
 * cards there are, you have to get that info from hydra.
 *
 *
 */
public class WabStatusModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(WabStatusModel.class);

    /**
     * Messages always carry exactly this many per-card port counts.
     */
    public static final int NUM_WAB_CARDS = 11;  // max number of cards I'm interested in

    public static final EventType WAB_STATUS_CHANGED = new DefaultEventType();

    private List inPorts = new ArrayList(NUM_WAB_CARDS);
    private List outPorts = new ArrayList(NUM_WAB_CARDS);

    private List gbitCardPositions = new ArrayList();  // positions in the rack, counting from 0

    public WabStatusModel() {
        super(new BaseMsgHandler("WabStatusModel"));

        // The lists are prefilled with zeros so the getters return 0 before any status message
        // arrives.
        for(int i = 0; i < NUM_WAB_CARDS; i++) {
            inPorts.add(new Integer(0));
            outPorts.add(new Integer(0));
        }

        Card cards[] = AudioSystem.getAudioSystem().getDigitalIORack().getCards();
        for(int i = 0; i < cards.length; i++) {
            Card card = cards[i];

        	// On Zeta, a WAB bulk card counts only when card 0 of its first rack is a GBIT card.
        	// Elsewhere, only direct GBIT cards count.
        	if(card instanceof WABBulkCard && DeskType.isZeta()) {
                // if a card in a WAB chassis is a GBit card, add in to the list
                // of cards we are interested in
                WABBulkCard wabBulk = (WABBulkCard) card;
                Object racks[] = wabBulk.getRacks();
                Rack rack = (Rack) racks[0];
                Card cardInRack = rack.getCard(0);    // card no. zero
                if(cardInRack instanceof GBITBulkCard) {
                    // The stored value is the slot in the digital IO rack, counting from 0, not a
                    // position in the port lists.
                    gbitCardPositions.add(new Integer(i));
                }
            }  else if (card instanceof GBITBulkCard) {
                gbitCardPositions.add(new Integer(i));
            }
        }
    }

    /**
     * Used by the comms/gbit/wab model to know how many gbit cards
     * exist - it has to know in order to workout where all the IP ports
     * are situated.
     */
    public int getNumberOfGbitCards() {
        return gbitCardPositions.size();
    }

    /**
     * Return the actual position in the physical rack of the given card,
     * counting from 1.
     */
    public int getCardPosition(int index) {
        // This converts a 0-based slot to a 1-based position; slot 3 returns 4. An index past the
        // list size throws.
        return ((Integer)gbitCardPositions.get(index)).intValue() + 1;
    }

    public void processQueueMsg(IncomingMsg msg) {
        try {

            // Only sub type 151 carries WAB status.
            if(msg.getMemorySubType() != 151) {
                return;
            }

            WelveviaDataInput dis = msg.getInputStream();

            // A first byte of 0 means input port counts; any other value means output counts. Each
            // message replaces only one of the two lists.
            int inOrOut = dis.readUnsignedByte();
            boolean in = inOrOut == 0;

            if(inOrOut == 0) {
                updatePorts(dis, inPorts);
                if(logger.isInfoEnabled())
                    logger.info("received input ports " + inPorts);
            } else {
                updatePorts(dis, outPorts);
                if(logger.isInfoEnabled())
                    logger.info("received output ports " + outPorts);
            }
            fireEventChanged(WAB_STATUS_CHANGED);

        } catch(IOException ex) {
            logger.fatal("reading WAB Status", ex);
        }
    }

    private void updatePorts(WelveviaDataInput dis, List list) throws IOException {
        // The list is cleared first, so a read failure partway through leaves it short. The range
        // checks in the getters then return 0 for the missing entries.
        list.clear();
        // Each count is one unsigned byte, from 0 to 255.
        for(int i = 0; i < NUM_WAB_CARDS; i++) {
            list.add(new Integer(dis.readUnsignedByte()));
        }
    }

    private int convertIndexToCardIndex(int index) {
        int cardIndex = 0;
        int rackIndex = ((Integer)gbitCardPositions.get(index)).intValue();
        if (DeskType.isZeta()) {
            // The slot is turned into an offset into the port lists. For example, slot 12 gives 2
            // on Zeta, and slot 11 gives 2 on other desks.
            cardIndex = rackIndex - 10;  // there are 10 cards in the Zeta system before this card
        }  else {
            cardIndex = rackIndex - 9;
        }

        return cardIndex;
    }

    /**
     * The card index passed in here is the position of a gbit card in captive hydra (counting from zero)
     * which should correspond to the position in the list - i.e. there are no non-gbit cards in this list.
     *
     * NB. the core only knows about GBIT cards in a WAB chassis. Any GBIT cards in a normal Bulk I/O rack
     * will show up with a number of zero ports.
     */
    public Integer getNumInputPorts(int cardIndex) {
        int gbitCard = convertIndexToCardIndex(cardIndex);
        // An offset outside the list, including a negative one for cards in earlier slots, reports
        // 0 ports rather than throwing.
        if (gbitCard < 0 || gbitCard >= inPorts.size())
            return new Integer("0");
        return (Integer) inPorts.get(gbitCard);
    }

    /**
     * The card index passed in here is the position of a gbit card in captive hydra (counting from zero)
     * which should correspond to the position in the list - i.e. there are no non-gbit cards in this list.
     */
    public Integer getNumOutputPorts(int cardIndex) {
        int gbitCard = convertIndexToCardIndex(cardIndex);
        // This uses the same range rule as the input side: an out-of-range offset gives 0.
        if (gbitCard < 0 || gbitCard >=outPorts.size())
            return new Integer("0");

        return (Integer) outPorts.get(gbitCard);
    }

    protected void unregisterListeners() {
        stopReceiving(Apollo.RX_WAB_STATUS);
    }

    protected void registerListeners() {
        startReceiving(Apollo.RX_WAB_STATUS);
    }

}
