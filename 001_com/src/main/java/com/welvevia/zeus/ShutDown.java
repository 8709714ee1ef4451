package com.welvevia.zeus;

import com.welvevia.hermes.Communicator;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.common.model.comms.MemoryRequestPacket;

/**
 * Provides application specific functionality
 * to the exit process.
 */

public class ShutDown{
    /**
     * Have we started the shut down process ?
     */
    private static boolean exiting = false;


    /**
     * Sends a memory request, stops Apollo, closes the
     * connection and exits the system.
     */
    public static synchronized void exit(){
        // The flag is set first so isExiting reports true while shutdown is still in progress.
        exiting = true;

        // Only exit sends this memory request before stopping. quickExit skips it.
        MemoryRequestPacket mrp = new MemoryRequestPacket(MemoryRequestPacket.PC_SHUTDOWN);
        Communicator.instance().sendPacket(mrp);

        ApolloMgr.instance().stopApollo();
        Communicator.instance().closeConnection();
        // Both methods are synchronized, so only one shutdown sequence runs at a time. System.exit
        // never returns.
        System.exit( 0 );
    }
    public static synchronized void quickExit(){
        exiting = true;
        ApolloMgr.instance().stopApollo();
        Communicator.instance().closeConnection();
        System.exit( 0 );
    }

     /**
      * Not synchronized. It may read a stale value while another thread is exiting.
      */
     public static boolean isExiting(){
        return exiting;
    }

}
