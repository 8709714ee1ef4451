/*
 * Transport contract: open and close, send packets, suspend or resume sending, and report status,
 * connection info and a piped output stream.
 */
package com.welvevia.hermes;

import java.io.PipedOutputStream;

public interface Connection
{
    boolean openConnection();

    void closeConnection();

    void sendPacket(OutgoingPacket packet);

    PipedOutputStream getOutputStream();

    ConnectionInfo getConnectionInfo();
    
    void suspendPacketSending();

    void reinstatePacketSending();

    boolean isConnected();
}
