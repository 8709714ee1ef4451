/*
 * Serial parity modes as shared constants, coded ODD as -1, NONE as 0 and EVEN as 1.
 */
package com.welvevia.system.audio.common.serial;

public class Parity {

	private String name;
	private int value;
	
	public static final Parity ODD = new Parity("ODD", -1);
	public static final Parity NONE = new Parity("NONE", 0);
	public static final Parity EVEN = new Parity("EVEN", 1);

	private Parity(String name, int value) {
		this.name = name;
		this.value = value;
	}

	public String toString() {
		return name;
	}

	public int getValue() {
		return value;
	}

	public static Parity getParity(int value) {
		Parity parity = null;
		switch (value) {
			case -1 : {
				parity = Parity.ODD;
				break;
				}
			case 0 : {
				parity = Parity.NONE;
				break;
				}
			case 1 : {
				parity = Parity.EVEN;
				break;
				}
			// Unrecognised codes, such as 5, fall back to NONE instead of null, so this lookup
			// never returns null.
			default : {
				parity = Parity.NONE;
			}
		}
		
		return parity;
	}
}
