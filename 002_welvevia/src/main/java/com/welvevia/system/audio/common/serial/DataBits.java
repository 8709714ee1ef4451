/*
 * Data-bit counts for serial settings, with shared constants for 6, 7 and 8 bits and a lookup from
 * the integer count to its constant.
 */
package com.welvevia.system.audio.common.serial;

public class DataBits {

	private int numBits;
	
	public static final DataBits DATA_BITS_6 = new DataBits(6);
	public static final DataBits DATA_BITS_7 = new DataBits(7);
	public static final DataBits DATA_BITS_8 = new DataBits(8);
	
	/**
	 * The constructor is public, so instances other than the three constants can exist.
	 */
	public DataBits(int numBits) {
		this.numBits = numBits;
	}
	
	public String toString() {
		return Integer.toString(numBits);
	}

	public int getValue() {
		return numBits;
	}
		
	/**
	 * Returns the shared constant for 6, 7 or 8; any other count, such as 5, returns null.
	 */
	public static DataBits getDataBits(int numBits) {
		DataBits dataBits = null;
		
		switch (numBits) {
			case 6 : {
				dataBits = DataBits.DATA_BITS_6;
				break;
				}
			case 7 : {
				dataBits = DataBits.DATA_BITS_7;
				break;
				}
			case 8 : {
				dataBits = DataBits.DATA_BITS_8;
				break;
				}
		}		
		
		return dataBits;
	}
}
