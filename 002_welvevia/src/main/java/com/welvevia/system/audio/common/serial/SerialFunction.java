/*
 * Defines the functions a serial interface can serve, each with a numeric ID, a display name and a
 * description. Every constant registers itself in functionMap under its ID while it is being
 * constructed. getFunction reads that map to turn an ID back into the shared instance. Equality
 * compares IDs only.
 */
package com.welvevia.system.audio.common.serial;

import java.util.HashMap;
import java.util.Map;

public class SerialFunction {

	// Must be initialised before the constants below, whose constructors register in it
	private static Map functionMap = new HashMap();

	private int interfaceId;
	private String interfaceName;
	private String description;

	/**
	 * NO_FUNCTION has a null description, so any code that shows descriptions must allow for it.
	 */
	public static final SerialFunction NO_FUNCTION = new SerialFunction(0,
			"No Function", null);
	public static final SerialFunction CUEDIR_FUNCTION = new SerialFunction(1,
			"Cue Director", "Control from Cue Director");
	public static final SerialFunction NEXUS_FUNCTION = new SerialFunction(2,
			"Nexus Labels", "Labels from Nexus Router");
	public static final SerialFunction IV_FUNCTION = new SerialFunction(3,
			"Image Video", "Labels from Image Video");
	public static final SerialFunction ROSS_VIDEO_FUNCTION = new SerialFunction(
			4, "Ross Video", "Ross Video Interface");

	private SerialFunction(int interfaceId, String interfaceName,
			String description) {
		this.interfaceId = interfaceId;
		this.interfaceName = interfaceName;
		this.description = description;

		// Registration happens in the constructor, so a later constant with an ID already in use
		// would replace the earlier entry in the map.
		functionMap.put(new Integer(interfaceId), this);
	}
	
	public int getInterfaceId() {
		return interfaceId;
	}
	
	public String getInterfaceName() {
		return interfaceName;
	}

	public String getDescription() {
		return description;
	}
	
	public String toString() {
		return interfaceName;
	}

	/**
	 * Unknown IDs, such as 9, map to NO_FUNCTION instead of null.
	 */
	public static final SerialFunction getFunction(int interfaceId) {
		SerialFunction function = (SerialFunction) functionMap
				.get(new Integer(interfaceId));
		if (function == null) {
			function = SerialFunction.NO_FUNCTION;
		}

		return function;
	}

    public boolean equals(Object o) {
        if (!(o instanceof SerialFunction)) {
        	return false;
        }
        
        if (interfaceId == ((SerialFunction)o).getInterfaceId()) {
        	return true;
        }
        else {
        	return false;
        }
    }

    public int hasCode() {
    	return new Integer(interfaceId).hashCode();
    }

}
