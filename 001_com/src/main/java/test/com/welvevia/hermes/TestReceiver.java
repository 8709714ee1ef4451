/*
 * Runs a thread that connects a PipedInputStream to the given output pipe and polls it every 10 ms
 * while open is true. Each packet is one length byte followed by that many data bytes. The thread
 * waits until the whole packet is available, reads it and logs its size. Another thread stops the
 * loop by calling setOpen(false).
 */
package test.com.welvevia.hermes;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

import org.apache.log4j.Logger;

/**
 * <p>Title: TestReceiver</p>
 * <p>Description: Receiver thread that reads length-prefixed packets from a pipe.</p>
 */

public class TestReceiver extends Thread {
	private static final Logger logger = Logger.getLogger(TestReceiver.class);

	private PipedOutputStream pos;
	private boolean open = false;

	public TestReceiver(PipedOutputStream pos) {
		super("TestReceiver");
		this.pos = pos;
	}

	public synchronized void setOpen(boolean open) {
		this.open = open;
	}

	public void run() {
		byte[] bufferBytes = new byte[4096];
		PipedInputStream pis = null;
		int availableBytes = 0;

		try {
			pis = new PipedInputStream(pos);
			// The loop only starts if the pipe connected; otherwise open stays false and run
			// returns.
			open = true;
		} catch (IOException e) {
			logger.error("Unable to create input pipe.", e);
		}

		if (pis != null) {
			while (open) {
				try {
					// Example: 5 bytes available and a length byte of 3 leaves 4, enough to read
					// at once; a length of 10 with 4 left sleeps in 10 ms steps until 10 are
					// available.
					if ((availableBytes = pis.available()) > 0) {
		                //read in the length, 1 byte
			            int packetBytes = pis.read();
			            availableBytes--;
	
			            //loop until we have enough bytes 
			            while (availableBytes < packetBytes) {
			            	sleep(10);
					        availableBytes = pis.available();
			            }
	
					    // A zero length gives an empty buffer, and the read below returns without
					    // consuming data.
					    bufferBytes = new byte[packetBytes];
					    pis.read(bufferBytes);
	
					    if (logger.isInfoEnabled()) {
					    	 logger.info("read " + bufferBytes.length + "bytes from pipe");
					    }
					}
						
					// Pause between polls so the loop does not spin on an idle pipe.
					sleep(10);
				} catch (Exception e) {
					// Errors are logged and polling continues as long as open is still true.
					logger.error("parsing input data ", e);
				}
			}
		}
	}
}
