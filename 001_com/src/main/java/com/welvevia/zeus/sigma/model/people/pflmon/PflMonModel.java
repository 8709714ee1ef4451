/*
 * Model that tracks the desk's PFL monitor state and lets the GUI send PFL button presses.
 * registerListeners starts the model once and subscribes to PFL_MONITOR messages. processQueueMsg
 * passes only monitor-state messages to updateMonitorState, which reads one short and fires three
 * Boolean events. sendPflFader works in the other direction, sending a press packet and then a
 * release packet for the monitor LS panel.
 */
package com.welvevia.zeus.sigma.model.people.pflmon;

import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.IncomingMsgTypes;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseModel;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.io.IOException;

import org.apache.log4j.Logger;

public class PflMonModel extends BaseModel {
    private static final Logger logger = Logger.getLogger(PflMonModel.class.getName());

    public static final EventType PFL_MON_UPDATE = new DefaultEventType();
    public static final EventType PFL_HP_UPDATE = new DefaultEventType();
    public static final EventType AFL_FLASH_UPDATE = new DefaultEventType();


    /**
     * Public codes, kept separate from the private bit masks below that decode the incoming state
     * word.
     */
    public static final int PFL_MON = 8;
    public static final int PFL_HP = 9;
    public static final int AFL_FLASH = 14;


    private static final int PFL_TO_MON = 1;
    private static final int PFL_TO_HP = 2;
    private static final int FLASH_APFL = 0x10;

    /**
     * Guards start() so that repeated registerListeners calls start the model only once.
     */
    private boolean init = false;

    public PflMonModel() {
        super("PflMonModel");

    }

    private void init() {
        if (init == false) {
            init = true;
            start();
        }
    }

    protected void registerListeners() {
        init();
        ApolloMgr.instance().addListener(this, Apollo.PFL_MONITOR);
    }

    protected void processQueueMsg(IncomingMsg msg) {
        // sub type 12 carries the monitor state
        if (msg.getMemorySubType() == IncomingMsgTypes.MONITOR_STATE) {
            updateMonitorState(msg);
        }
    }

    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.PFL_MONITOR);
    }

    private void updateMonitorState(IncomingMsg msg) {
        WelveviaDataInput dataInputStream = msg.getInputStream();
        try {
            // Each flag is tested by its mask; a state of 0x11 fires PFL_MON_UPDATE true,
            // PFL_HP_UPDATE false and AFL_FLASH_UPDATE true.
            int monitorState = dataInputStream.readShort();
            fireEventChanged(PFL_MON_UPDATE, isSet(monitorState, PFL_TO_MON));
            fireEventChanged(PFL_HP_UPDATE, isSet(monitorState, PFL_TO_HP));
            fireEventChanged(AFL_FLASH_UPDATE, isSet(monitorState, FLASH_APFL));
            if (logger.isInfoEnabled()) {
                logger.info("PFL MON set to : " + isSet(monitorState, PFL_TO_MON));
                logger.info("PFL HP set to : " + isSet(monitorState, PFL_TO_HP));
                logger.info("AFL FLASH set to : " + isSet(monitorState, FLASH_APFL));
            }
        } catch (IOException ex) {
            // If the short cannot be read, the failure is logged and no events fire for this
            // message.
            logger.fatal("reading track options from stream", ex);
        }


    }


    public void sendPflFader(int type) {
        // The press and release are sent back to back, so one call acts as a single momentary tap
        // of the button given by type.
        ButtonPressPacket packet = new ButtonPressPacket(type, (char)
                WelveviaPanelWithId.MONITOR_LS_PANEL.getAlphaId());
        Communicator.instance().sendPacket(packet);

        ButtonReleasePacket releasePacket = new ButtonReleasePacket(type, (char)
                WelveviaPanelWithId.MONITOR_LS_PANEL.getAlphaId());
        Communicator.instance().sendPacket(releasePacket);
    }


    private Boolean isSet(int bitset, int bit) {
        // True only when every bit of the mask is set in bitset; the method returns the shared
        // Boolean constants.
        boolean value = (bitset & bit) == bit;
        return value ? Boolean.TRUE : Boolean.FALSE;
    }


}
