/*
 * Process-wide singleton that owns one Apollo and forwards start, stop, packet and listener calls
 * to it unchanged. The instance is created eagerly when the class loads, so every caller of
 * instance() shares the same Apollo.
 */
package com.welvevia.zeus.apollo;

import com.welvevia.util.event.ConstrainedInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;

public class ApolloMgr implements ConstrainedInterface{

    private static ApolloMgr instance = new ApolloMgr();
    private Apollo apollo;

    private ApolloMgr(){
        apollo = new Apollo();
    }

    public static ApolloMgr instance(){
        return instance;
    }

    public void stopApollo(){
        apollo.stopRunning();
    }

    /**
     * The lock object is passed unchanged to Apollo.init.
     */
    public void startApollo(Object lock){
        apollo.init(lock);
    }

    /**
     * The memory type, subtype and stream reach processRunningPacket exactly as given.
     */
    public void sendMessage(int memoryType, int memorySubType, WelveviaDataInput stream){
        apollo.processRunningPacket(memoryType, memorySubType, stream);
    }


    // organise events/listeners
    public int getListenerCount(EventType eventType){
        return apollo.getListenerCount(eventType);
    }

    public void addListener(EventListener listener, EventType eventType){
        apollo.addListener(listener, eventType);    
    }


    public void removeListener(EventListener listener, EventType eventType){
        apollo.removeListener(listener, eventType);
    }

}
