/*
 * Asks a device for all its port owners, with this host's raw address bytes as the payload.
 */
package com.welvevia.zeus.common.model.network.owner;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.network.comms.NetworkComms;
import com.welvevia.zeus.common.model.network.comms.NetworkMsgType;
import com.welvevia.zeus.common.model.network.comms.NetworkPacket;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;

public class RequestAllOwnersPacket extends NetworkPacket {

    public int getProtocolID() {
        return NetworkMsgType.TX_REQUEST_ALL_OWNERS;
    }

    /**
     * isLoaded is tested first, so getAudioSystem is used only once the system is loaded. With a
     * non-empty PC address, the NetworkComms local address is sent; otherwise
     * InetAddress.getLocalHost is used, and its failure propagates as an IOException. An IPv4
     * address gives four bytes.
     */
    public void siphonData(DataOutputStream dos) throws IOException {
    	if(AudioSystem.isLoaded() && AudioSystem.getAudioSystem().getIPOfPCOnHydra().length() > 0){
    		InetAddress localIp = NetworkComms.instance().getLocalhostHydra();
    		dos.write(localIp.getAddress());    		
    	}
    	else{
    		dos.write(InetAddress.getLocalHost().getAddress());
    	}        
    }
}
