/*
 * Tracks which fader, path, layer and spill leg are current, choosing between the desk's current
 * fader and the passive control selection by whether the passive control model is disabled
 * (following the desk). addListeners registers three listeners on the console state's fader,
 * passive control and desk state models. These route fader changes to faderUpdate, passive control
 * path changes to pcPathUpdate, and desk state changes to updateInterrogate or copyUpdate. Those
 * methods keep the interrogate and copy flags and fire this notifier's events; interrogate and
 * copy events carry a CurrentFaderState built by getFaderState. The getters read the underlying
 * models on each call rather than caching results.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;

import java.util.BitSet;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * This is a model for the Current Desk And the Passive Control. It should
 * notify any interested listeners of a change in the fader path listeners.
 */
public class CurrentDeskAndPcFdrPathModel extends EventNotifier {

    private static final Logger logger = Logger.getLogger(CurrentDeskAndPcFdrPathModel.class);

    /**
     * Fired through the one-argument fireEventChanged whenever the current path may have changed:
     * always by pcPathUpdate, and by faderUpdate in the normal branch when following the desk.
     */
    public static EventType CUR_DESK_PC_PATH = new DefaultEventType();
    /**
     * Fired by faderUpdate for each fader handled in the normal branch, whether or not the desk is
     * being followed.
     */
    public static EventType DESK_FADER_UPDATE = new DefaultEventType();
    public static EventType PC_FADER_UPDATE = new DefaultEventType();
    /**
     * INTERROGATE_HIT and COPY_UPDATE are the only events fired with a CurrentFaderState closure
     * and this model as source.
     */
    public static EventType INTERROGATE_HIT = new DefaultEventType();
    /**
     * Fired when the desk's interrogate button number differs from the last one seen.
     */
    public static EventType NEXT_INTERROGATE_HIT = new DefaultEventType();
    /**
     * Fired when delay interrogate is off after hasInter was latched, which also clears the latch.
     */
    public static EventType DELAY_INTERROGATE_END = new DefaultEventType();

    public static EventType COPY_UPDATE = new DefaultEventType();
    public static EventType COPY_CHANGE = new DefaultEventType();

    /**
     * Paired with listenerCount: registration happens once however many clients call addListeners.
     */
    private boolean listenersAdded;

    private PcActivePathModel pcActivePathModel;
    private FaderModel faderModel;
    private PathModel pathModel;

    /**
     * Recomputed on every interrogate state change; while true, faderUpdate sends INTERROGATE_HIT
     * instead of copy or normal events.
     */
    private boolean interrogate;
    /**
     * Starts at -1, so the first interrogate state change fires NEXT_INTERROGATE_HIT unless the
     * button number is also -1.
     */
    private int lastInterNum = -1;
    /**
     * Latched true when delay or bus interrogate is seen.
     */
    private boolean hasInter = false;

    private boolean copyMode = false;

    /**
     * Caches the models from the ConsoleState singleton; addListeners looks them up again from
     * ConsoleState rather than using these fields.
     */
    public CurrentDeskAndPcFdrPathModel() {
        this.pcActivePathModel = ConsoleState.getConsoleState().getPcActivePathModel();
        faderModel = ConsoleState.getConsoleState().getFaderModel();
        pathModel = ConsoleState.getConsoleState().getPathModel();
    }

    private int listenerCount;

    /**
     * Listener for a change in the fader model (currently used for the interrogate
     * fader move)
     */
    private EventListener faderListener = new EventListener() {
        public void eventGenerated(EventType pType, Object pClosure, Object pSrc) {
            if (pType.equals(FaderModel.FADER_UPDATED)) {
                faderUpdate((Fader) pClosure);
            }
        }
    };

    /**
     * Listens for the passive control paths being set or re-set, or the following
     * desk mode changing for the passive control.
     */
    protected EventListener pcActivePathListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object value, Object src) {
            if (eventType.equals(PcActivePathModel.ENABLED_UPDATE)) {
                pcPathUpdate();
            }
        }
    };

    protected EventListener deskStateListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object value, Object src) {
            if (eventType.equals(DeskStateModel.INTERROGATE_STATE_CHANGE)) {
                updateInterrogate();
            } else if (eventType.equals(DeskStateModel.COPY_MOVE)) {
                copyUpdate((BitSet) value);
            }
        }
    };

    /**
     * Example: bits {1} set gives copy true, so every fader is refreshed and, when following the
     * desk, each fires COPY_UPDATE. Bits {3} alone gives copy false and no refresh. COPY_CHANGE
     * fires in both cases when following the desk.
     */
    private void copyUpdate(BitSet bitSet) {
        // copy mode is active when any of the first three bits is set
        boolean copy = bitSet.get(0) || bitSet.get(1) ||
                bitSet.get(2);
        // Copy mode must be stored before the refresh so faderUpdate takes its copy branch.
        setCopyMode(copy);
        if (copy) {
            //refresh every desk fader for the copy
            deskFaderUpdate();
        }
        if (isFollowingDesk()) {
            fireEventChanged(COPY_CHANGE);
        }
    }


    private void deskFaderUpdate() {
        // Fader numbers are not contiguous (desk faders from 0, spill faders from
        // FaderModel.FIRST_SPILL), so every fader in the model is visited rather than 0..count-1.
        for (Iterator iter = faderModel.getFaders(); iter.hasNext(); ) {
            faderUpdate((Fader) iter.next());
        }

    }

    /**
     * Trace: a change with delay interrogate on sets interrogate and hasInter. The next change
     * with delay off fires DELAY_INTERROGATE_END and clears hasInter. interrogate stays true only
     * while routing, bus or layer lock is still active.
     */
    private void updateInterrogate() {
        boolean routingInter = ConsoleState.getConsoleState().getDeskStateModel().getReverseRoutingState();
        boolean delayInter = ConsoleState.getConsoleState().getDeskStateModel().getDelayInter();
        boolean busInter = ConsoleState.getConsoleState().getDeskStateModel().getBusRoutingInter();
        int interBtnNum = ConsoleState.getConsoleState().getDeskStateModel().getInterBtnNumber();
        boolean layerLockEnabled = ConsoleState.getConsoleState().getDeskStateModel().getLayerLockModeActive();

        // Reset first so interrogate reflects only the current desk state, not an earlier one.
        setInterrogate(false);
        if (routingInter || delayInter || busInter || layerLockEnabled) {
            setInterrogate(true);
        }
        if (delayInter || busInter) {
            setHasInter(true);
        }

        if ((!delayInter) && (hasBeenInter())) {
            fireEventChanged(DELAY_INTERROGATE_END);
            setHasInter(false);
        }
        if (interBtnNum != lastInterNum) {
            fireEventChanged(NEXT_INTERROGATE_HIT);
            lastInterNum = interBtnNum;
        }
    }

    public boolean isCopyMode() {
        return copyMode;
    }

    private void setCopyMode(boolean copyMode) {
        this.copyMode = copyMode;
    }

    private boolean isInterrogate() {
        return interrogate;
    }

    private void setInterrogate(boolean interrogate) {
        this.interrogate = interrogate;
    }

    private boolean hasBeenInter() {
        return hasInter;
    }

    private void setHasInter(boolean hasInter) {
        this.hasInter = hasInter;
    }


    /**
     * Is the user following the desk, or working on the passive control feature on
     * its own.
     *
     * @return boolean
     */
    public boolean isFollowingDesk() {
        // A disabled passive control model means the desk is followed; every current-value getter
        // below branches on this same test.
        return pcActivePathModel.isDisabled();
    }

    /**
     * Return the current Passive control path (the current selected passive control
     * path)
     *
     * @return Path
     */
    public Path getCurPcPath() {
        return pcActivePathModel.getPath();
    }

    /**
     * Return the current Passive control layer (the current selected passive
     * control layer).
     *
     * @return int
     */
    public int getCurPcLayer() {
        return pcActivePathModel.getLayer();
    }

    /**
     * If following the desk we want to return the path associated by the current
     * desk fader, otherwise we need to get the path associated with Passive
     * Control.
     *
     * @return Path
     */
    public Path getCurPath() {
        // The desk branch reads the path assigned to the desk's current fader; otherwise the
        // passive control model's selected path is used.
        Path curPath = null;
        if (pcActivePathModel.isDisabled()) {
            curPath = faderModel.getCurFader().getAssignedPath();
        } else {
            curPath = getCurPcPath();
        }
        return curPath;
    }

    public int getCurPathNumber() {
        // -1 when there is no current path.
        int retVal = -1;
        Path path = getCurPath();
        if (path != null) {
            retVal = path.getPathNumber();
        }
        return retVal;
    }


    /**
     * Two types... the desk being faderA, B or spill the PC being a spilled strip or
     * not
     */
    public boolean isDeskFaderASpill() {
        // False when the desk has no current fader.
        boolean isSpill = false;
        if (getCurDeskFader() != null) {
            isSpill = FaderModel.isSpillFader(getCurDeskFader().getFaderNumber());
        }
        return isSpill;
    }

    public boolean isPcFaderASpill() {
        // 10 means no spill leg
        return pcActivePathModel.getSpillLeg() != 10;
    }

    public Fader getCurDeskFader() {
        return faderModel.getCurFader();
    }

    public Fader getCurPcFader() {
        return faderModel.getFader(pcActivePathModel.getFaderNum());
    }

    public Fader getCurFader() {
        Fader curFader = null;
        if (pcActivePathModel.isDisabled()) {
            //when PC is disabled then follow the desk
            curFader = getCurDeskFader();
        } else {
            curFader = getCurPcFader();
        }
        return curFader;
    }

    public int getCurFaderNum() {
        // The desk branch gives the fader model's current fader number; otherwise the fader number
        // stored in the passive control model.
        int curFaderNum = -1;
        if (pcActivePathModel.isDisabled()) {
            //when PC is disabled then follow the desk
            curFaderNum = faderModel.getCurFaderNum();
        } else {
            curFaderNum = pcActivePathModel.getFaderNum();
        }
        return curFaderNum;
    }

    public boolean isCurFaderASpill() {
        boolean isSpill = false;
        if (pcActivePathModel.isDisabled()) {
            isSpill = isDeskFaderASpill();
        } else {
            isSpill = isPcFaderASpill();
        }
        return isSpill;
    }

    public boolean isSurroundMaster() {
        // False when there is no current path, since instanceof is false for null.
        return getCurPath() instanceof SurroundChannel;
    }

    public int getCurSpillLeg() {
        // Defaults to 10, the value isPcFaderASpill treats as no spill leg. The desk branch
        // converts a spill fader number with getSpillFaderNumber; the passive control branch
        // returns the model's spill leg as is.
        int spillLeg = 10;
        if (pcActivePathModel.isDisabled()) {
            if (isCurFaderASpill()) {
                spillLeg = FaderModel.getSpillFaderNumber(getCurFaderNum());
            }
        } else {
            spillLeg = pcActivePathModel.getSpillLeg();
        }
        return spillLeg;
    }

    public Fader getDeskMasterFader() {
        return faderModel.getSurroundMaster();
    }

    public Fader getPcMasterFader() {
        return pcActivePathModel.getSurroundMaster();
    }

    public Fader getSurroundMaster() {
        Fader surrMaster = null;
        if (pcActivePathModel.isDisabled()) {
            surrMaster = getDeskMasterFader();
        } else {
            surrMaster = getPcMasterFader();
        }
        return surrMaster;
    }

    public Path getMasterPath() {
        Path masterPath = null;
        // Null when the desk has no surround master fader.
        if (pcActivePathModel.isDisabled()) {
            //follow the desk, so get the desk master channel
            Fader fader = faderModel.getSurroundMaster();
            if (fader != null) {
                masterPath = fader.getAssignedPath();
            }
        } else {
            masterPath = pcActivePathModel.getCurrentPcPath();

        }
        return masterPath;
    }

    public int getCurLayer() {
        // -1 when the desk has no current fader.
        int layer = -1;
        if (pcActivePathModel.isDisabled()) {
            layer = getCurDeskLayer();
        } else {
            layer = getCurPcLayer();
        }
        return layer;
    }

    public int getCurDeskLayer() {
        int layer = -1;
        Fader fader = faderModel.getCurFader();
        if (fader != null) {
            layer = fader.getAssignedLayer();
        }
        return layer;
    }


    /**
     * Branches by priority: interrogate, then copy mode while following the desk, then normal
     * updates. In copy mode without following the desk, the normal branch runs. A null fader fires
     * nothing.
     */
    private void faderUpdate(Fader fader) {
        if (fader != null) {
            CurrentFaderState faderState = getFaderState(fader);
            if (isInterrogate()) {
                // handle interrogate
                if (faderState != null && isFollowingDesk()) {
                    // Interrogate hits are reported only while following the desk.
                    fireEventChanged(INTERROGATE_HIT, faderState, this);
                }
            } else if (isCopyMode() && isFollowingDesk()) {
                if (faderState != null) {
                    fireEventChanged(COPY_UPDATE, faderState, this);
                }
            } else {
                if (isFollowingDesk()) {
                    fireEventChanged(CUR_DESK_PC_PATH);
                }
                fireEventChanged(DESK_FADER_UPDATE);
            }
        }
    }

    /**
     * Always returns a new state; its interrogate flag is true exactly when either hit flag is
     * set. Example: a non-spill fader with neither hit gives spill leg 10, interrogate false and
     * both strobes false.
     */
    private CurrentFaderState getFaderState(Fader fader) {
        CurrentFaderState faderState = null;
        int spillLeg = 10;
        boolean strobeA = false;
        boolean strobeB = false;
        if (FaderModel.isSpillFader(fader.getFaderNumber())) {
            // Spill faders report their spill leg number rather than the raw fader number.
            spillLeg = FaderModel.getSpillFaderNumber(fader.getFaderNumber());
        }
        if ((!fader.isInterrogateHitA()) && (!fader.isInterrogateHitB())) {
            faderState = new CurrentFaderState(fader,
                    fader.getPathA(),
                    fader.getPathB(),
                    fader.getFaderNumber(),
                    fader.getPathANum(),
                    fader.getPathBNum(),
                    spillLeg,
                    fader.isInterrogateHitA(),
                    fader.isInterrogateHitB(),
                    false, strobeA, strobeB);
        } else {
            // hit mode 4 means strobe
            strobeA = (fader.getInterrogateHitA() == 4);
            strobeB = (fader.getInterrogateHitB() == 4);
            faderState = new CurrentFaderState(fader,
                    fader.getPathA(),
                    fader.getPathB(),
                    fader.getFaderNumber(),
                    fader.getPathANum(),
                    fader.getPathBNum(),
                    spillLeg,
                    fader.isInterrogateHitA(),
                    fader.isInterrogateHitB(),
                    true, strobeA, strobeB);
        }
        return faderState;
    }

    /**
     * PC_FADER_UPDATE is fired before CUR_DESK_PC_PATH. When following the desk, the refresh then
     * runs faderUpdate for each fader, which may fire more events per fader.
     */
    private void pcPathUpdate() {
        fireEventChanged(PC_FADER_UPDATE);
        fireEventChanged(CUR_DESK_PC_PATH);
        if (isFollowingDesk()) {
            //refresh the desk strips as well
            deskFaderUpdate();
        }
    }

    /**
     * -1 when the active side has no surround master fader, even in passive control mode where the
     * layer comes from the passive control model.
     */
    public int getMasterLayer() {
        int layer = -1;
        Fader masterFader = getSurroundMaster();
        if (masterFader != null) {
            if (pcActivePathModel.isDisabled()) {
                layer = masterFader.getLayer(masterFader.getAssignedPath());
            } else {
                layer = pcActivePathModel.getLayer();
            }
        }
        return layer;
    }

    /**
     * Each call must be matched by one removeListeners call; only the first registers the
     * listeners.
     */
    public void addListeners() {
        listenerCount++;
        if (!listenersAdded) {
            ConsoleState.getConsoleState().getFaderModel().addListener(faderListener);
            ConsoleState.getConsoleState().getPcActivePathModel().addListener(pcActivePathListener);
            ConsoleState.getConsoleState().getDeskStateModel().addStateListener(deskStateListener);
            listenersAdded = true;
        }
    }

    /**
     * Listeners are unregistered only when the count returns to zero, so earlier calls leave them
     * active for other clients.
     */
    public void removeListeners() {
        listenerCount--;
        if (listenerCount == 0) {
            ConsoleState.getConsoleState().getFaderModel().removeListener(faderListener);
            ConsoleState.getConsoleState().getPcActivePathModel().removeListener(pcActivePathListener);
            ConsoleState.getConsoleState().getDeskStateModel().removeStateListener(deskStateListener);
            listenersAdded = false;
        }
    }


}
