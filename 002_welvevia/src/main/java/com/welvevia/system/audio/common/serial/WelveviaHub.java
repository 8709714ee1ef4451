/*
 * Hub identities for the desk. getDeskHubs stores the current desk's hubs in a static list that
 * getHub indexes, so getDeskHubs must run first. Equality and hashing use the hub ID only.
 */
package com.welvevia.system.audio.common.serial;

import com.welvevia.system.kind.DeskType;

import java.util.ArrayList;

public class WelveviaHub {
	
	private int hubId;
	private static ArrayList hubs;
	
	private static final int ALPHA_MAX_HUB = 8;
	private static final int SIGMA_MAX_HUB = 4;
	private static final int ZETA_MAX_HUB = 1;	
	
	public static final WelveviaHub NOT_CONNECTED = new NoHub();
	
	private WelveviaHub(int hubId) {
		this.hubId = hubId;
	}
	
	public int getHubID() {
		return hubId;
	}
	
	public String toString(){
		return Integer.toString(hubId);
	}
	
	public static ArrayList getDeskHubs(){
		// Each call replaces the shared list with new hubs numbered from 1; for example, Sigma
		// gives IDs 1 to 4. If no desk type matches, the list is left empty.
		hubs = new ArrayList();

		if (DeskType.isAlpha()) {
			for (int hubNum = 0; hubNum < ALPHA_MAX_HUB; hubNum++) {
				hubs.add(new WelveviaHub(hubNum+1));
			}
		}
		else if (DeskType.isSigma()) {
			for (int hubNum = 0; hubNum < SIGMA_MAX_HUB; hubNum++) {
				hubs.add(new WelveviaHub(hubNum+1));
			}
		}		
		else if (DeskType.isZeta()) {
			for (int hubNum = 0; hubNum < ZETA_MAX_HUB; hubNum++) {
				hubs.add(new WelveviaHub(hubNum+1));
			}
		}		
		
		return hubs;
	}
	
	/**
	 * hubId is used as a zero-based list index, not as a hub ID: index 0 returns the hub with ID
	 * 1, and any index of 8 or more returns NOT_CONNECTED.
	 */
	public static WelveviaHub getHub(int hubId) {
		WelveviaHub hub;
		if (hubId >= ALPHA_MAX_HUB) {
			hub = NOT_CONNECTED;
		}
		else {
			hub = (WelveviaHub) hubs.get(hubId);
		}
		
		return hub;
	}
	
	public boolean equals(Object o) {
		boolean result;
		if (!(o instanceof WelveviaHub)) {
			result = false;
		} 
		else if (hubId == ((WelveviaHub) o).getHubID()) {
			result = true;
		} 
		else {
			result = false;
		}
		
		return result;		
	}

	public int hashCode() {
		return new Integer(hubId).hashCode();
	}
	
	static final class NoHub extends WelveviaHub {
		public NoHub() {
			// ID 9 is above the largest real hub ID, which is 8.
			super(9);
		}
		
		public String toString() {
			return "NO HUB";
		}
	}

}
