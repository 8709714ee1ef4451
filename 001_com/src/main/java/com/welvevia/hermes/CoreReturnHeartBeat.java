/*
 * Protocol 90 packet whose body is a single 16-bit zero, sent through one shared instance.
 */
package com.welvevia.hermes;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Heartbeat packet sent to keep the connection alive with the core 
 * Singleton  
 */

public class CoreReturnHeartBeat extends OutgoingPacket
{
        private static CoreReturnHeartBeat instance = null;

        private CoreReturnHeartBeat()
        {}

        /**
         * Creates the single instance on the first call and returns true; later calls keep that
         * instance and return false. instance() returns null until init has run.
         */
        public static boolean init()
        {
            boolean createInstance = false;

            if(instance == null)
            {
                instance = new CoreReturnHeartBeat();
                createInstance = true;
            }

            return createInstance;
        }

        public static CoreReturnHeartBeat instance()
        {
            return instance;
        }

        public int getProtocolID()
        {
            return 90;
        }

        public void siphonData(DataOutput dos) throws IOException
        {
          dos.writeShort(0);    
        }

 }
