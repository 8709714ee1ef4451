/*
 * A fixed set of serial line speeds. Each speed is one shared instance, reached through its
 * constant or looked up from a plain integer rate by getBaudRate.
 */
package com.welvevia.system.audio.common.serial;

public class BaudRate {

	private int rate;

	public static final BaudRate BAUD_9600 = new BaudRate(9600);
	public static final BaudRate BAUD_19200 = new BaudRate(19200);
	public static final BaudRate BAUD_38400 = new BaudRate(38400);
	public static final BaudRate BAUD_115200 = new BaudRate(115200);

	private BaudRate(int rate) {
		this.rate = rate;
	}

	public String toString() {
		return Integer.toString(rate);
	}

	public int getValue() {
		return rate;
	}
	
	/**
	 * Compares the rate with the four constants in turn and returns the matching shared instance.
	 * Any other value, such as 4800, matches none and returns null.
	 */
	public static BaudRate getBaudRate(int rate) {
		BaudRate baudRate = null;
		if (rate == BAUD_9600.getValue()) {
			baudRate = BAUD_9600;
		}
		else if (rate == BAUD_19200.getValue()) {
			baudRate = BAUD_19200;
		}
		else if (rate == BAUD_38400.getValue()) {
			baudRate = BAUD_38400;
		}
		else if (rate == BAUD_115200.getValue()) {
			baudRate = BAUD_115200;
		}
		
		return baudRate;
	}
}
