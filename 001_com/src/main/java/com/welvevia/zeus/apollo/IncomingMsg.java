/*
 * Value holder for one received message. It carries the memory type and subtype, the input stream
 * to read its body from, optional extra data, and an event type that is set after construction.
 * toString reports only the two type numbers.
 */
package com.welvevia.zeus.apollo;

import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;

import org.apache.commons.lang.builder.ToStringBuilder;

public class IncomingMsg {

    private int memoryType;
    private int memorySubType;
    private Object extraData;
    private WelveviaDataInput inputStream;
    private EventType eventType;
    
    public IncomingMsg(int memoryType, int memorySubType, WelveviaDataInput inputStream) {
        super();
        this.memoryType = memoryType;
        this.memorySubType = memorySubType;
        this.inputStream = inputStream;
    }

    /**
     * This constructor is the only way to set extra data, so the three-argument form leaves it
     * null.
     */
    public IncomingMsg(int memoryType, int memorySubType, WelveviaDataInput inputStream, Object extraData){
        this(memoryType, memorySubType, inputStream);
        this.extraData = extraData;
    }

    
    /**
     * eventType is the only field that can change after construction, and it stays null until this
     * is called.
     */
    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    

    public int getMemoryType() {
        return memoryType;
    }

    public int getMemorySubType() {
        return memorySubType;
    }

    public WelveviaDataInput getInputStream() {
        return inputStream;
    }


    public EventType getEventType() {
        return eventType;
    }

    public Object getExtraData(){
        return extraData;
    }

    /**
     * The subtype appears under the key "1memorySubType" in the output.
     */
    public String toString() {
        return new ToStringBuilder(this).
            append("memoryType", memoryType).
            append("1memorySubType", memorySubType).
            toString();
    }
}
