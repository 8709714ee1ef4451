/*
 * Two-slot rack reached through a WABBulkCard. Its first input and output port numbers are read
 * from the ZETA MAIN RACK section of the config ini rather than computed. Equality and hash use
 * only the rack number, which lets WABBulkCard find a stored rack by comparing it with a new rack
 * of the same number.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.InputCard;
import com.welvevia.system.audio.common.cards.OutputCard;
import com.welvevia.system.audio.common.cards.WABBulkCard;
import com.welvevia.system.audio.common.cards.WabMadiCard;
import com.welvevia.system.ini.ConfigIni;
import com.welvevia.util.inifile.IniFile;

import org.apache.log4j.Logger;

/**
 * This class represents a logical rack fed by a WabBulk card. First port numbers are read
 * from the config ini.
 */
public class BulkRack extends AbstractRack implements AudioRack {  
	private static final Logger logger = Logger.getLogger(BulkRack.class);

    private WABBulkCard bulkCard;
    /**
     * Each bulk rack holds two cards, in slots 0 and 1.
     */
    private static final int NUM_CARD_ON_BULK = 2;
    

    public static final String INPUT_ITEM = " INPUT";
    public static final String OUTPUT_ITEM = " OUTPUT";
    public static final String REDUNDANT_ITEM = " REDUNDANT";

	public BulkRack(int racknum) {
		super(racknum,NUM_CARD_ON_BULK);
	}

	public String toString() {
		return "[Rack: #" + getRackNumber() + ", " + getCardCount() + " cards]";
	}

	/**
	 * The key is built from the bulk card's number plus one and the card's slot half, so bulk card
	 * 2 reads "SLOT 3 <half> INPUT FIRST". Any exception, including one from a missing bulk card,
	 * is logged and leaves -1.
	 */
	public int getSystemFirstInputPortNumber(AudioCard card){
	    int portNum = -1;
	    try {
		IniFile configIni = ConfigIni.instance().getIniFile();
		portNum = configIni.getIntValue("ZETA MAIN RACK", "SLOT " +String.valueOf(getBulkCard().getCardNumber()+1) +" "+card.getCardSlotHalf()+INPUT_ITEM+" FIRST");
	    } catch (Exception ex){
		logger.warn(ex);
	    }
	    // For a MADI card in slot 1, the card's input count is added to the value read. A value of
	    // 100 with 64 inputs gives 164.
	    if (card.getCardNumber() == 1 && card instanceof WabMadiCard){
		portNum += ((InputCard)card).getInputPortCount();
	    }
	    return portNum;
	}

	/**
	 * Mirrors the input lookup, using the OUTPUT key and the output port count.
	 */
	public int getSystemFirstOutputPortNumber(AudioCard card){
	    int portNum = -1;
	    try {
		IniFile configIni = ConfigIni.instance().getIniFile();
		portNum = configIni.getIntValue("ZETA MAIN RACK", "SLOT " +String.valueOf(getBulkCard().getCardNumber()+1) +" "+card.getCardSlotHalf()+OUTPUT_ITEM+" FIRST");
	    } catch (Exception ex){
		logger.warn(ex);
	    }
	    if (card.getCardNumber() == 1 && card instanceof WabMadiCard){
		portNum += ((OutputCard)card).getOutputPortCount();
	    }
	    return portNum;
	}

	public int getSystemFirstPortNumber(AudioCard card){
	    throw new UnsupportedOperationException("Method getSystemFirstPortNumber() not yet supported.");
	}

	public int getRackFirstPortNumber(AudioCard card) {
	    throw new UnsupportedOperationException("Method getRackFirstPortNumber() not yet supported.");
	}

	/**
	 * Only records the card. The slot is unused and the card is not placed in the slot array.
	 */
	public void setBulkCard(WABBulkCard card, int slot){
		this.bulkCard = card;
	}

	public WABBulkCard getBulkCard(){
		return bulkCard;
	}

	public void setCard(Card card, int slot){
		cards[slot] = card;
		card.setRack(this,slot);           	    
	}

	public Card removeCardAt(int slot){
		Card removedCard = cards[slot];
		if(removedCard != null) {
			removedCard.removeFromRack();
			cards[slot] = null;
		}
		return removedCard;
	}

	/**
	 * Rack number alone decides equality, so racks holding different cards still compare equal.
	 */
	public boolean equals(Object o) {
	    boolean egal = false;
	    if (o == null) {
		egal = false;
	    } else if (!(o instanceof BulkRack)) {
		egal = false;
	    } else {
		egal = getRackNumber() == ((BulkRack)o).getRackNumber();
	    }
	    
	   return egal;

	}
	    
	/**
	 * The hash is 17 * 37 plus the rack number, so rack 2 hashes to 631, which matches equals.
	 */
	public int hashCode(){
	    int result = 17;
            result = 37 * result + this.getRackNumber();
	    return result;
	}	
	

}
