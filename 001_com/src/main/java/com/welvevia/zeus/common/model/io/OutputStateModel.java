/*
 * Turns output memory messages from Apollo into path model updates: either a path's downmix flag
 * or which insert is patched to a path leg. registerListeners calls start only on the first
 * registration and then subscribes to OUTPUTS_MEMORY. unregisterListeners drops that subscription,
 * so processQueueMsg sees no further messages. sendDownMix sends a fixed protocol-153 packet whose
 * body is one zero short.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CountRefModel;

import java.io.DataOutput;
import java.io.IOException;

import org.apache.log4j.Logger;

public class OutputStateModel extends CountRefModel
{
private static final Logger logger = Logger.getLogger(OutputStateModel.class);
    
    /**
     * Set once the model has been started, so it is only started once
     */
    private boolean init=false;
    
    
    public OutputStateModel()
    {
        super("OutputStateModel");
    }

    protected void processQueueMsg(IncomingMsg message)
    {
        // Messages of any other event type are ignored.
        if ( message.getEventType().equals(Apollo.OUTPUTS_MEMORY)) {
            try
            {
                WelveviaDataInput inputStream = message.getInputStream();
                int pathNumber = inputStream.readUnsignedShort(); //pathnum
                int spillLeg = inputStream.readUnsignedShort(); //leg
                int insertNum = inputStream.readUnsignedByte(); //spill
                // Read and discarded so the stream stays aligned with the downmix short that
                // follows.
                inputStream.readUnsignedByte(); //num insert
                int downMixValue = inputStream.readUnsignedShort(); 
                // Only a value of exactly 1 turns downmix on; 0 or any other value turns it off.
                boolean downMix = (downMixValue == 1);
            
                if (logger.isInfoEnabled()) {
                    logger.info("received Inserts pathNumber:" +pathNumber+" insertNum:" +insertNum +" spillLeg:" +spillLeg);
                }
                                
                // Leg 10 marks a downmix report rather than an insert patch. For example, path 3
                // with leg 10 and value 1 sets downmix on path 3, and the insert number is not
                // used.
                if (spillLeg == 10) {
                    //update the downmix flag on the path
                    ConsoleState.getConsoleState().getPathModel().updateDownmix(pathNumber, downMix);
                } else {
                    ConsoleState.getConsoleState().getPathModel().updateInsertPatchedToPath(insertNum,pathNumber,spillLeg);
                }
                
            }
            catch(IOException ex)
            {
                // All reads finish before either update, so a read that fails part way leaves the
                // path model unchanged. The message is logged and dropped.
                logger.fatal("decoding Insert", ex);
            }
        }
    }

    protected void registerListeners()
    {
        // The init guard means repeated register and unregister cycles start the model only once,
        // while the Apollo subscription is added again on every call.
        if ( !init ) {
            init=true;
            start();
        }
        ApolloMgr.instance().addListener(this, Apollo.OUTPUTS_MEMORY);
    }

    protected void unregisterListeners()
    {
        ApolloMgr.instance().removeListener(this, Apollo.OUTPUTS_MEMORY);
    }

    public void sendSnapShot()
    {
    }
    
    public void sendDownMix() {
        //create and send DirectOutputMixPacket
        OutgoingPacket outgoingPacket = new DirectOutputMixPacket();
        Communicator.instance().sendPacket(outgoingPacket);
    }
    
    /**
     * This class is used to generate an outgoing packet for the down mix on a path
     *
     */
    private static final class DirectOutputMixPacket extends OutgoingPacket {
        
        /**
         * Constructs a DirectOutputMixPacket
         *
         */
        public DirectOutputMixPacket() {
        }

        /**
         * @see com.welvevia.hermes.OutgoingPacket#getProtocolID()
         */
        public int getProtocolID() {
            return 153;
        }

        /**
         * @see com.welvevia.hermes.OutgoingPacket#siphonData(java.io.DataOutput)
         */
        public void siphonData(DataOutput dos) throws IOException {
            // The body is a single zero short, so no path number is sent with the request.
            dos.writeShort(0);
        }
        
    }

}
