package com.welvevia.zeus.common.model.network;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Owner;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.network.NetworkUtils;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This model send the Hydra's IP address to the Core and also
 * keep a setting of hydraIpSet containing the IP address of the local HYDRA
 * devices
 */
public class IPAddrModel extends BaseMsgReceiver {
    private static final Logger logger = Logger
            .getLogger(IPAddrModel.class);

    private Set hydraIpSet = new HashSet();
    private Timer ipSendTimer = new Timer();
    /**
     * Static, so every instance shares the address set by the last constructor run.
     */
    private static InetAddress hydraAddr;
    private static final int NUM_CARDS = 22;

    /**
     * A Hydra sub-cards IP addr sent to the Desk.
     */

    private class IPPacket extends OutgoingPacket {
        public int getProtocolID() {
            return 0x3d;
        }

        public void siphonData(DataOutput dos) throws IOException {
            // hydraAddr is static and stays null if the lookup in the constructor failed, in which
            // case this write throws.
            dos.write(hydraAddr.getAddress());
            if (logger.isInfoEnabled()) {
                logger.info("sending TX_PC_IP IP");
            }
        }
    }


    public IPAddrModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
        if (!AudioSystem.getAudioSystem().isRIOBFittedWithNoNetwork()) //no network so don't bother sending an ip address
        {
            try {
                // An empty configured address falls back to the local host's address.
                if (AudioSystem.getAudioSystem().getIPOfPCOnHydra().length() > 0) {
                    hydraAddr = InetAddress.getByName(AudioSystem.getAudioSystem().getIPOfPCOnHydra());
                } else {
                    hydraAddr = InetAddress.getLocalHost();
                }
            } catch (Exception ex) {
                logger.error("trying to get an IP " + AudioSystem.getAudioSystem().getIPOfPCOnHydra());
            }
            logger.warn("hydra IP set to " + hydraAddr);
            setActive(true);        //start listening on the queue

            //setup timer to send IP address to the Console every 10 seconds
            ipSendTimer.schedule(new IPRequestTask(), 0, 10000);
        }
    }


    /**
     * process the message to extract the HYDRA IP Addresses from the message
     */
    protected void processQueueMsg(IncomingMsg msg) {
        if (msg.getMemorySubType() == 0x61) {
            // Any reply of this subtype stops the periodic send for good; a cancelled Timer cannot
            // be rescheduled.
            ipSendTimer.cancel();
            try {
                WelveviaDataInput dis = msg.getInputStream();
                // The loop runs NUM_CARDS + 1 times, so 23 addresses are read from each message;
                // the last one is the PC slot checked below.
                for (int i = 0; i <= NUM_CARDS; i++) {
                    int ip = dis.readInt();
                    if (ip != 0) {
                        logger.warn("received hydra ip " + NetworkUtils.getHostAddress(ip));
                    }
                    // Zero addresses are added too, so the set can hold 0 and isOwnerLocal(0) then
                    // returns true.
                    hydraIpSet.add(new Integer(ip));

                    // Only the final slot decides the resend: a zero there means the Console has
                    // no PC address yet, so it is sent once more without restarting the timer.
                    if ((i == NUM_CARDS) && (ip == 0)) //no PC in the configurations so ask again for IP address
                    {
                        Communicator.instance().sendPacket(new IPPacket());
                    }
                }
            } catch (IOException ex) {
                logger.error("reading IP packet ", ex);
            }
        }
    }


    /**
     * checks wether or not the ips on the device have local ips or not
     * this is for checking if the routings to a device will be local or not
     *
     * @param owner
     * @return boolean
     */
    public boolean isOwnerLocal(Owner owner) {
        return hydraIpSet.contains(owner.getOwnerIP());
    }

    /**
     * checks wether or not the ips on the device have local ips or not
     * this is for checking if the routings to a device will be local or not
     *
     * @param ipAddress
     * @return boolean
     */
    public boolean isOwnerLocal(Integer ipAddress) {
        return hydraIpSet.contains(ipAddress);
    }

    protected void registerListeners() {
        startReceiving(Apollo.HYDRA_IP);
    }

    protected void unregisterListeners() {
        stopReceiving(Apollo.HYDRA_IP);
    }

    /**
     * task to send the ip address to the console
     */
    private class IPRequestTask extends TimerTask {
        /**
         * Runs on the Timer thread, not the message queue thread.
         */
        public void run() {
            Communicator.instance().sendPacket(new IPPacket());
        }
    }


}
