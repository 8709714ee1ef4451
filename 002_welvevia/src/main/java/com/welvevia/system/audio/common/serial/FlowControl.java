/*
 * A two-state flow control setting, ON with value 1 and OFF with value 0, which can be mapped from
 * constant to integer and back.
 */
package com.welvevia.system.audio.common.serial;

public class FlowControl {

	private String name;
	private int value;
	
	public static final FlowControl FLOW_CONTROL_ON = new FlowControl("ON", 1);
	public static final FlowControl FLOW_CONTROL_OFF = new FlowControl("OFF", 0);

	private FlowControl(String name, int value) {
		this.name = name;
		this.value = value;
	}
	
	public String toString() {
		return name;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only 0 and 1 are recognised; any other value, such as 2, returns null.
	 */
	public static FlowControl getFlowControl(int value) {
		FlowControl rtsCts = null;
		switch (value) {
			case 0 : {
				rtsCts = FlowControl.FLOW_CONTROL_OFF;
				break;
				}
			case 1 : {
				rtsCts = FlowControl.FLOW_CONTROL_ON;
				break;
				}
		}
		
		return rtsCts;
	}
}
