/*
 * A maximum-priority thread reads framed packets from a serial port and forwards them down an
 * output stream. Each frame is a header string, then a two-byte big-endian length, then that many
 * bytes ending in a checksum. When active, a frame whose byte-sum checksum matches is written to
 * the stream as a one-byte length followed by the payload. When inactive, the payload goes to the
 * connection's link check instead. The loop runs only while the port-open flag is set, so
 * setPortOpen(true) must come before start().
 */
package com.welvevia.hermes.serial;

import Serialio.SerLooker;
import Serialio.SerialPort;
import Serialio.SerialPortLocal;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Logger;

/**
 * Handles receiving from the serial port and pipes received packets on.
 */

public class RcvTask extends Thread {
	
	private static final Logger logger
    = Logger.getLogger(RcvTask.class.getName());

	
	private static final String HEADER = "*hEaD*";

	private OutputStream pos;
	private SerialPortLocal port;
	private SerLooker looker;

	private boolean portOpen = false;

	private boolean isActive = false;

	private SerialConnection connection;

	/**
	 * The port is cast to SerialPortLocal, so any other SerialPort implementation fails here with
	 * a ClassCastException.
	 */
	public RcvTask(SerialPort port, SerialConnection connection,
			OutputStream pos) {
		super("RcvTask");
		setPriority(Thread.MAX_PRIORITY);
		this.connection = connection;
		this.port = (SerialPortLocal) port;
		this.pos = pos;
	}

	public boolean isActive() {
		return isActive;
	}

	public void setActive(boolean active) {
		this.isActive = active;
	}


	public synchronized void setPortOpen(boolean open) {
		this.portOpen = open;
	}

	public synchronized boolean isPortOpen() {
		return portOpen;
	}

	@Override
	public void run() {
		looker = new SerLooker(port, 65536);
		while (isPortOpen()) {
			// Search for header or exit if port timed out "normally"
			boolean headFound = false;
			// Header waits repeat until the header is found or the port is marked closed. An
			// IOException is only logged, so clearing the flag is what ends the thread.
			while (!headFound && isPortOpen()) {
				try {
					headFound = looker.waitFor("", HEADER, 10000);
				}catch (IOException e) {
		            logger.error("Timeout waiting for head", e);
				}
			}
			// We found header now get size etc..
			if (headFound) { // Found header
				try {
					byte[] sizeData = new byte[2];
					int rxdLen = port.getDataFillBuf(sizeData);
					// Should be 2 bytes
					
					short dataLength = (short) ((sizeData[0]<<8) | (sizeData[1]&0xff));
					
					// The length is signed: a first size byte of 0x80 or more gives a negative
					// value and lands in the error branch, while 0x01 0x04 gives 260.
					if (dataLength > 0) {
						// We have some data, more than checksum!
						byte[] fullData = new byte[dataLength];
						port.getDataFillBuf(fullData);
						// remove 2 off dataLength for checksum
						dataLength -= 2;
						if (dataLength>0) {
				
							// Should have exactly full data packet now
							// So we need to knock off the checksum byte
							
							byte[] data = new byte[dataLength];
							System.arraycopy(fullData,0 , data,0 , dataLength);
							
							// With a declared length of 5, data holds bytes 0–2 and the checksum
							// is fullData[4]; byte 3 is copied to neither.
							int realChecksum = fullData[dataLength+1]&0xff;
																				
							try {
								if (isActive) {
									int rxdChecksum = checkSum(data);
									if (rxdChecksum == realChecksum) {
										// OutputStream.write(int) sends only the low 8 bits of the
										// length.
										pos.write(data.length);
										pos.write(data, 0, data.length);
										pos.flush();
									} else {
										logger.error("Invalid checksum! Got "+rxdChecksum+", expected "+realChecksum+" fullData length "+fullData.length);
									}
								} else {
									// Test connection type!
									logger.warn("non-active receiver has received data");
									connection.checkLinkOk(data, 0, data.length, this);
								}
							} catch (Exception e) {
					            logger.error("Error sending packet through pipe. ", e);
							}
						} else {
							logger.warn("empty packet detected");
						}
					} else {
						logger.error("rxd a packet with no length received "+rxdLen+" length calc as "+dataLength);
						if (sizeData.length == 2) {
				            logger.error("Packet size calculated as "+dataLength+" from " + sizeData[0]+" "+sizeData[1]);
						}
					}
				} catch (IOException ex) {
		            logger.error("reading data", ex);
				}
			} else {
				logger.error("not found header");
			}
		}
	}
    /**
     * Sums the bytes as unsigned values and keeps the total mod 256, so 0xFF and 0x02 give 257,
     * which becomes 1.
     */
    private int checkSum(byte[] data) {
    byte [] bufferBytes = data;
    int checkSum = 0;
    int tempRead = 0;
        for (int count = 0; count < data.length; count++)
        {
            tempRead = (bufferBytes[count] & 0xFF);
            checkSum += tempRead & 0xFF;

        }
        checkSum %= 256;
        return checkSum;
    }

}
