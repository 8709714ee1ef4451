/*
 * Single-slot rack numbered 0 in which every port query returns 0: system or rack-local, input or
 * output.
 */
package com.welvevia.system.audio.common.racks;

import com.welvevia.system.audio.common.cards.AudioCard;

public class RemoteDeskRack extends AbstractRack implements AudioRack {
	private static final int NUM_RACK_CARDS = 1;
	private static final int RACK_ID = 0;

	public RemoteDeskRack() {
		super(RACK_ID,NUM_RACK_CARDS);
	}

    public int getSystemFirstInputPortNumber(AudioCard card){
		return getSystemFirstPortNumber(card);
	}

    public int getSystemFirstOutputPortNumber(AudioCard card){
		return getSystemFirstPortNumber(card);
	}

	/**
	 * The input and output lookups delegate here, so both start at port 0.
	 */
	public int getSystemFirstPortNumber(AudioCard card){
		return 0;
	}

    public int getRackFirstPortNumber(AudioCard card) {
        return 0;
    }

	public String toString(){
    	return "[RIOBRack: #" + getRackNumber() + ", " + getCardCount() + " cards]";
    }
}
