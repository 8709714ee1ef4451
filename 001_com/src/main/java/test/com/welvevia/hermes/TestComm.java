/*
 * Runs from main as a one-second smoke test of the Communicator. A TestReceiver is attached to the
 * communicator's output pipe and started before the connection opens. After the sleep, the finally
 * block stops the receiver and then closes the connection.
 */
package test.com.welvevia.hermes;

import com.welvevia.hermes.Communicator;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * <p>Title: TestComm</p>
 * <p>Description: Opens a connection briefly with a receiver attached to its output.</p>
 */

public class TestComm {
	private static final Logger logger = Logger
			.getLogger(TestComm.class.getName());

	public TestComm() {
		if (logger.isDebugEnabled()) {
			logger.debug("starting communicator");
		}
		Communicator.instance();
		TestReceiver receiver = new TestReceiver(Communicator.instance().getOutputStream());
		// Started before the connection opens because the receiver connects its end of the pipe in
		// run(); a piped stream rejects writes until it is connected.
		receiver.start();

		//open connection
		Communicator.instance().openConnection();

		try {
			Thread.sleep(1000);
		} catch (Exception ex) {
			return;
		} finally {
			logger.warn("closing connections");
			// Ends the receiver's polling loop after its current pass.
			receiver.setOpen(false);
			Communicator.instance().closeConnection();
		}
	}

	public static void main(String[] args) {
		BasicConfigurator.configure();
		new TestComm();
	}
}
