package test.com.welvevia.hermes;

import com.welvevia.hermes.Connection;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.OutgoingPacket;

import java.io.PipedOutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * In-memory Connection for tests: always reports connected and records packets instead of sending
 * them.
 */
public class TestConnection implements Connection {

	private List packetList = new LinkedList();
	
	public TestConnection() {
	}

	
	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public void suspendPacketSending() {
	}

	@Override
	public void reinstatePacketSending() {
	}
	
	/**
	 * Open the connection, clearing any recorded packets.
	 * @return boolean
	 */
	public boolean openConnection() {
		// Any packets recorded before opening are discarded.
		packetList.clear();
		return true;
	}

	/**
	 * Close the connection, clearing any recorded packets.
	 */
	public void closeConnection() {
		packetList.clear();
	}

	/**
	 * Record a packet instead of sending it.
	 * @param packet the packet to be sent
	 */
	public void sendPacket(OutgoingPacket packet) {
		packetList.add(packet);
	}

	/**
	 * Not supported by this connection.
	 * @return the PipedOutputStream.
	 */
	public PipedOutputStream getOutputStream() {
		throw new UnsupportedOperationException(
				"Method getOutputStream() not yet implemented.");
	}


	public ConnectionInfo getConnectionInfo() {
		throw new UnsupportedOperationException(
				"Method getConnectionInfo() not yet implemented.");
	}


	/**
	 * Returns the live list, not a copy, so callers see later sends and clears.
	 */
	public List getOutstandingPackets() {
		return packetList;
	}

}
