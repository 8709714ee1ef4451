/*
 * Stop-bit counts of 1 or 2 as shared constants, with a public constructor and a lookup from the
 * integer count to its constant.
 */
package com.welvevia.system.audio.common.serial;

public class StopBits {

	private int numBits;
	
	public static final StopBits STOP_BITS_1 = new StopBits(1);
	public static final StopBits STOP_BITS_2 = new StopBits(2);
	
	public StopBits(int numBits) {
		this.numBits = numBits;
	}
	
	public String toString() {
		return Integer.toString(numBits);
	}

	public int getValue() {
		return numBits;
	}
		
	/**
	 * Counts other than 1 or 2, such as 0, return null.
	 */
	public static StopBits getStopBits(int numBits) {
		StopBits stopBits = null;
		
		switch (numBits) {
			case 1 : {
				stopBits = StopBits.STOP_BITS_1;
				break;
				}
			case 2 : {
				stopBits = StopBits.STOP_BITS_2;
				break;
				}
		}		
		
		return stopBits;
	}

}
