/*
 * Chooses one Connection implementation when the singleton is built and forwards every Connection
 * method to it unchanged, so the UI talks to Communicator without knowing the transport. The
 * choice is made once: offline editors get a socket connection, and otherwise the INI setting
 * picks serial or the unit-test connection. If the setting is unknown or cannot be read,
 * connection stays null, and the forwarding methods dereference it without a check.
 */
package com.welvevia.hermes;

import com.welvevia.hermes.serial.SerialConnection;
import com.welvevia.hermes.socket.SocketConnection;
import com.welvevia.hermes.unittest.UnitTestConnection;
import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.inifile.IniFileException;

import java.io.PipedOutputStream;

import org.apache.log4j.Logger;

/**
 * This class is the java equivilent of the frontend process. It will sit between Hermes or Socket connection, 
 * and the UI and handle all passing of messages.
 */

public class Communicator implements Connection
{
    private static final Logger logger = Logger.getLogger(Communicator.class);
    /**
     * Built when the class initialises, so the connection is chosen on first use of Communicator,
     * before openConnection is ever called.
     */
    private static Communicator instance = new Communicator();
    private Connection connection;

    private Communicator()
    {
        initConnection();
    }

    public static Communicator instance()
    {
        if(instance == null)
        {
            instance = new Communicator();
        }

        return instance;
    }

    public boolean openConnection()
    {
        return connection.openConnection();
    }

    public void closeConnection()
    {
        connection.closeConnection();
    }

    public ConnectionInfo getConnectionInfo()
    {
        return connection.getConnectionInfo();
    }

    public void sendPacket(OutgoingPacket packet)
    {
        connection.sendPacket(packet);
    }

    public PipedOutputStream getOutputStream()
    {
        return connection.getOutputStream();
    }

    public void suspendPacketSending()
    {
        connection.suspendPacketSending();
    }

    public void reinstatePacketSending()
    {
        connection.reinstatePacketSending();    
    }

    public boolean isConnected()
    {
        return connection.isConnected();
    }

    private void initConnection()
    {
        try
        {
            if(AppType.isOfflineEditor())
            {
                logger.warn("Using socket");

                connection = new SocketConnection();
            }
            else
            {
                String connectionType = FrontEndIni.instance().getIniFile().getValue("CONNECTION",
                    "connection type");

                // The comparison is exact and case-sensitive; a value such as "Serial" falls
                // through to the unsupported branch.
                if(connectionType.equals("serial"))
                {
                    logger.warn("Using a " + connectionType + " connection");

                    connection = new SerialConnection();
                }
                else if(connectionType.equals("unitTest"))
                {
                    logger.warn("Using a " + connectionType + " for unit testing");

                    // Reuses the shared UnitTestConnection singleton rather than constructing a
                    // new connection.
                    connection = UnitTestConnection.instance();
                }
                else
                {
                    logger.error("Connection of type " + connectionType + " is not supported");
                }
            }
        }
        catch(IniFileException ex)
        {
            // A failed INI read is logged rather than thrown, which leaves connection null.
            logger.fatal("Cannot obtain connection type ", ex);
        }
    }
}
