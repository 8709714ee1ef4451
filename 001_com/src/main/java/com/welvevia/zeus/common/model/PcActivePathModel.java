/*
 * Holds the fader, layer, spill leg, path number and disabled flag last reported for the PC
 * selection, and resolves paths and faders from them on demand. Data arrives as PC_FADER_INFO
 * events from the desk state model, and each record overwrites every field and fires
 * ENABLED_UPDATE. Activation is counted: each activate registers the listener and switches the
 * desk state model on, and a counted deactivate undoes this only when the count falls to zero.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.gui.Activateable;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.FollowPcSelectedFaderPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;

import org.apache.log4j.Logger;

public class PcActivePathModel extends EventNotifier implements Activateable {

    private static final Logger logger = Logger.getLogger(PcActivePathModel.class);
    public static EventType ENABLED_UPDATE = new DefaultEventType();
    private int faderNum;
    private int layer;
    /**
     * Starts at 10, which getSurroundMaster treats as no surround master until a record reports
     * another leg.
     */
    private int spillLeg = 10 ;
    private int pathNum;
    private boolean isDisabled;
    private int activateCount;

    public PcActivePathModel() {
        activate();
    }

    public void updatePcFaderInfo(WelveviaDataInput memIn) {
        try {

            // Fields are read in wire order: fader byte, layer byte, spill leg byte, path short,
            // then the disabled flag byte, where any non-zero value means disabled.
            faderNum = memIn.readByte();
            layer = memIn.readByte();
            spillLeg = (int) memIn.readByte();
            pathNum = memIn.readShort();
            isDisabled = (memIn.readByte() != 0);

            if (logger.isInfoEnabled()) {
                logger.info("PC fader " + faderNum + " layer "
                                + layer + " spillLeg "
                                + spillLeg + " pathNum " + pathNum
                                + " isDisabled " + isDisabled);
            }
            // Fires after every field is set, and fires even when the values match the previous
            // record.
            fireEventChanged(ENABLED_UPDATE);
            if (logger.isInfoEnabled()) {
                logger.info("Process Pc active path, faderNum: " + faderNum + " layer: " + layer +
                        " spillLeg: " + spillLeg + " isDisabled: " + isDisabled);
            }
         } catch (Exception ex) {
            // If a read fails partway, fields read before the failure keep their new values and no
            // event fires.
            logger.fatal("Error processing follow pc fader message", ex);
        }
    }

    public int getFaderNum() {
        return faderNum;
    }

    public int getLayer() {
        return layer;
    }

    public int getSpillLeg() {
        return spillLeg;
    }

    /**
     * Resolved on each call, so it gives null for path number 65535 or for a path the path model
     * does not hold.
     */
    public Path getPath() {
        return ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    /**
     * Layer 0 selects the fader's path A and layer 1 its path B; any other layer, or an unknown
     * fader, gives null.
     */
    public Path getCurrentPcPath() {
        Path fdrpath = null;
        Fader tempFader = ConsoleState.getConsoleState().getFaderModel().getFader(faderNum);
        if (tempFader != null) {
            if (layer == 0) {
                fdrpath = tempFader.getPathA();
            } else if (layer == 1) {
                fdrpath = tempFader.getPathB();
            }
        }
        return fdrpath;
    }


    public Fader getSurroundMaster() {
        Fader surrMaster = null;
        if (spillLeg != 10) {
            surrMaster = ConsoleState.getConsoleState().getFaderModel().getFader(faderNum);
        }
        return surrMaster;
    }

    public void activate() {

        activateCount++;

        ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
        ConsoleState.getConsoleState().deskStateModelActivate(true);

    }

    public void deactivate() {
        deactivate(false);
    }


    /**
     * When forced, the listener is removed and the desk state model switched off, and the
     * activation count is left unchanged.
     */
    public void deactivate(boolean doWithoutCount) {
        //if doWithoutCount is true then deactivate regardless of the activation count
        if (doWithoutCount) {
            deactivateModels();
        } else {
            activateCount--;
            if (activateCount == 0) {
                deactivateModels();
            }
        }
    }

    private void deactivateModels() {

        ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
        ConsoleState.getConsoleState().deskStateModelActivate(false);
    }

    /**
     * Instance field initialisers run before the constructor body, so this listener already exists
     * when the constructor calls activate.
     */
    private EventListener deskStateListener = new EventListener(){
        public void eventGenerated(EventType event,Object closure,Object source){
            if (event == DeskStateModel.PC_FADER_INFO) {
                WelveviaDataInput memIn = (WelveviaDataInput) closure;
                updatePcFaderInfo(memIn);
            }
        }
    };

    /**
     * Sends the stored fader and layer with the caller's spill leg, not the stored spill leg.
     */
    public void sendButtonPressed(int spillLeg) {
        FollowPcSelectedFaderPacket packet = new FollowPcSelectedFaderPacket(faderNum, layer, spillLeg);
        Communicator.instance().sendPacket(packet);
    }

}
