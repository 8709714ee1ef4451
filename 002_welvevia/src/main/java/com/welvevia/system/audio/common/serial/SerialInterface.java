/*
 * Binds a serial port to a hub, a function, line settings, a display name and a status flag. A new
 * interface starts unassigned: no function, default SerialSettings, the not-connected hub, an
 * empty name and a status of true. Equality and hashing use only the hub and the function, so two
 * interfaces on different ports with the same hub and function compare equal.
 */
package com.welvevia.system.audio.common.serial;

public class SerialInterface {

	private String interfaceName = "";
	private WelveviaHub hub;
	private SerialSettings serialSettings;
	private SerialFunction serialFunction;
	private SerialPort serialPort;
	private boolean status = true;

	/**
	 * A shared placeholder built on NO_SERIAL_PORT; every new ExternalLabel starts with it as its
	 * interface.
	 */
	public static final SerialInterface NO_INTERFACE = new SerialInterface(SerialPort.NO_SERIAL_PORT);
	
	public SerialInterface(SerialPort serialPort) {
		setSerialPort(serialPort);
		setFunction(SerialFunction.NO_FUNCTION);
		setPortSettings(new SerialSettings());
		setHub(WelveviaHub.NOT_CONNECTED);
		setInterfaceName("");
	}

	public String getInterfaceName() {
		return interfaceName;
	}

	public void setInterfaceName(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void setPortSettings(SerialSettings serialSettings) {
		this.serialSettings = serialSettings;
	}

	public SerialSettings getPortSettings() {
		return serialSettings;
	}

	public void setFunction(SerialFunction serialFunction) {
		this.serialFunction = serialFunction;
	}

	public SerialFunction getFunction() {
		return serialFunction;
	}

	public void setSerialPort(SerialPort serialPort) {
		this.serialPort = serialPort;
	}

	public SerialPort getSerialPort() {
		return serialPort;
	}

	public void setHub(WelveviaHub hub) {
		this.hub = hub;
	}

	public WelveviaHub getHub() {
		return hub;
	}

	public String toString() {
		return interfaceName;
	}
	
	public boolean getStatus() {
		return status;
	}
	
	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Relies on hub and serialFunction being non-null. The constructor sets both, but a setter can
	 * later replace either one with null.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SerialInterface)) {
			return false;
		}

		return hub.equals(((SerialInterface) o).getHub())
		&& serialFunction.equals(((SerialInterface) o).getFunction());
	}

	public int hashCode() {
		int result = 17;
		result = 37 * result + hub.hashCode();
		result = 37 * result + serialFunction.hashCode();
		return result;
	}
}
