/*
 * Tracks the desk's PFL monitor options and sends monitor-panel button taps. registerListeners
 * subscribes to Apollo.PFL_MONITOR. processQueueMsg takes only subtype 12 messages, stores their
 * 16-bit option word in monitorState, and fires one Boolean event for each of four bit flags. The
 * isX getters test the same stored word, so they return whatever the last message set, or false
 * before any message arrives. sendPflFader and sendLSMonIns work independently of that state: each
 * one sends a press packet followed by a release packet through the Communicator.
 */
package com.welvevia.zeus.common.model.state;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.io.IOException;

import org.apache.log4j.Logger;

public class PflMonModel extends BaseMsgReceiver {
    private static final Logger logger = Logger.getLogger(PflMonModel.class);
    public static final EventType PFL_MON_UPDATE = new DefaultEventType();
    public static final EventType PFL_HP_UPDATE = new DefaultEventType();
    public static final EventType AFL_FLASH_UPDATE = new DefaultEventType();
    public static final EventType LS_MON_INS_UPDATE = new DefaultEventType(); 

    /**
     * These public numbers are button identifiers; sendLSMonIns sends LS_MON_INS as the button
     * number.
     */
    public static final int PFL_MON = 8;
    public static final int PFL_HP = 9;
    public static final int AFL_FLASH = 14;
    public static final int LS_MON_INS = 61;
    
    /**
     * These private constants are bit masks within monitorState, unlike the public button numbers
     * above.
     */
    private static final int PFL_TO_MON = 1;
    private static final int PFL_TO_HP = 2;
    private static final int FLASH_APFL = 16;
    private static final int LS_MON_INS_POS = 128; 
    
    /**
     * Holds the last option word read from the desk; it starts at 0, so every flag reads false.
     */
    private int monitorState = 0;

    public PflMonModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
    }

    @Override
    protected void registerListeners() {
        startReceiving(Apollo.PFL_MONITOR);
    }

    @Override
    protected void unregisterListeners() {
        stopReceiving(Apollo.PFL_MONITOR);
    }

    @Override
    protected void processQueueMsg(IncomingMsg msg) {
        // Messages of any other memory subtype arriving on PFL_MONITOR are dropped without
        // changing state.
        if (msg.getMemorySubType() == 12) {
            updateMonitorState(msg);
        }
    }
    
    private void updateMonitorState(IncomingMsg msg){
        WelveviaDataInput dataInputStream = msg.getInputStream();
        try{
            // readShort sign-extends, but the masks tested here are 128 or lower, so only the low
            // byte matters.
            monitorState = dataInputStream.readShort();
            // All four events fire on every message, even when a flag has not changed.
            fireEventChanged(PFL_MON_UPDATE, isSet(monitorState, PFL_TO_MON), this);
            fireEventChanged(PFL_HP_UPDATE, isSet(monitorState, PFL_TO_HP), this);
            fireEventChanged(AFL_FLASH_UPDATE, isSet(monitorState, FLASH_APFL), this);
            fireEventChanged(LS_MON_INS_UPDATE, isSet(monitorState, LS_MON_INS_POS), this);
            if(logger.isInfoEnabled()){
                logger.info("PFL MON set to : " + isSet(monitorState, PFL_TO_MON));
                logger.info("PFL HP set to : " + isSet(monitorState, PFL_TO_HP));
                logger.info("AFL FLASH set to : " + isSet(monitorState, FLASH_APFL));
            }
        }catch(IOException ex){
            // If the read fails, monitorState keeps its previous value and no events fire.
            logger.fatal("reading pfl monitor options from stream", ex);
        }
        
        
    }

    /**
     * A press followed by a release of the given button on the monitor LS panel acts as a single
     * tap; the release must come second.
     */
    public void sendPflFader(int faderNumber){
        ButtonPressPacket btnPress = new ButtonPressPacket(faderNumber,
                (char) WelveviaPanelWithId.MONITOR_LS_PANEL.getAlphaId());
        Communicator.instance().sendPacket(btnPress);
        ButtonReleasePacket buttonRelease = new ButtonReleasePacket(faderNumber,
                (char) WelveviaPanelWithId.MONITOR_LS_PANEL.getAlphaId());
        Communicator.instance().sendPacket(buttonRelease);
    }
    
    public void sendLSMonIns(){
        ButtonPressPacket btnPress = new ButtonPressPacket(LS_MON_INS,
                (char) WelveviaPanelWithId.MONITOR_LS_PANEL.getAlphaId());
        Communicator.instance().sendPacket(btnPress);
        ButtonReleasePacket buttonRelease = new ButtonReleasePacket(LS_MON_INS,
                (char) WelveviaPanelWithId.MONITOR_LS_PANEL.getAlphaId());
        Communicator.instance().sendPacket(buttonRelease);
    }
    
    /**
     * A flag counts as set only when all of its bits are present; for example, opts 0x0083 with
     * flag 2 gives 2, so TRUE, and with flag 16 gives 0, so FALSE.
     */
    private Boolean isSet(int opts, int flag) {
        boolean retBool = (opts & flag) == flag;
        return (retBool == true) ? Boolean.TRUE : Boolean.FALSE;
    }
    
    public Boolean isPFLToMon(){
        return isSet(monitorState, PFL_TO_MON);
    }
    
    public Boolean isPFLToHP(){
        return isSet(monitorState, PFL_TO_HP);
    }
    
    public Boolean isFlashAPFL(){
        return isSet(monitorState, FLASH_APFL);
    }
    
    /**
     * The Boolean from isSet is unboxed to a primitive here, unlike the other getters.
     */
    public boolean isLSMonInsIn(){
        return isSet(monitorState, LS_MON_INS_POS);
    }
}
