/*
 * Serial port numbers for the desk, with a factory that lists the ports available on the current
 * desk type.
 */
package com.welvevia.system.audio.common.serial;

import com.welvevia.system.kind.DeskType;

import java.util.ArrayList;

public class SerialPort {
	
	private int portNumber;
	
	private static final int ALPHA_MAX_PORT = 8;
	private static final int SIGMA_MAX_PORT = 4;
	private static final int ZETA_MAX_PORT = 1;

	/**
	 * Port number 8 lies outside every range the factory produces (0 to 7 at most), so it marks
	 * the absence of a port.
	 */
	public static final SerialPort NO_SERIAL_PORT = new SerialPort(ALPHA_MAX_PORT);
	
	
	private SerialPort(int portNumber) {
		this.portNumber = portNumber;
	}
	
	public int getPortNumber() {
		return portNumber;
	}

	public String toString() {
		return Integer.toString(portNumber);
	}

	/**
	 * Builds a new list on each call, numbering ports from zero: 8 ports on Alpha, 4 on Sigma and
	 * 1 on Zeta. If no desk type matches, the list is empty.
	 */
	public static ArrayList getDeskSerialPorts(){
		ArrayList comPorts = new ArrayList();
		if (DeskType.isAlpha()) {
			for (int portNum = 0; portNum < ALPHA_MAX_PORT; portNum++) {
				comPorts.add(new SerialPort(portNum));
			}
		}
		else if (DeskType.isSigma()) {
			for (int portNum = 0; portNum < SIGMA_MAX_PORT; portNum++) {
				comPorts.add(new SerialPort(portNum));
			}
		}
		else if (DeskType.isZeta()) {
			for (int portNum = 0; portNum < ZETA_MAX_PORT; portNum++) {
				comPorts.add(new SerialPort(portNum));
			}
		}

		
		return comPorts;
	}
	
}
