package com.welvevia.system.audio.common.serial;

/**
 * The line settings of a serial port; starts at 9600 baud, 8 data bits, no parity, 1 stop bit,
 * no flow control.
 */
public class SerialSettings {

	private BaudRate baudRate = BaudRate.BAUD_9600;
	private DataBits dataBits = DataBits.DATA_BITS_8;
	private StopBits stopBits = StopBits.STOP_BITS_1;
	private Parity parity = Parity.NONE;
	private FlowControl flowControl = FlowControl.FLOW_CONTROL_OFF;

	public BaudRate getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(BaudRate baudRate) {
		this.baudRate = baudRate;
	}

	public DataBits getDataBits() {
		return dataBits;
	}

	public void setDataBits(DataBits dataBits) {
		this.dataBits = dataBits;
	}

	public StopBits getStopBits() {
		return stopBits;
	}

	public void setStopBits(StopBits stopBits) {
		this.stopBits = stopBits;
	}

	public Parity getParity() {
		return parity;
	}

	public void setParity(Parity parity) {
		this.parity = parity;
	}

	public FlowControl getFlowControl() {
		return flowControl;
	}

	public void setFlowControl(FlowControl flowControl) {
		this.flowControl = flowControl;
	}
}
