package com.welvevia.zeus.common.model.io.direct;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PathBussOutput;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Acts as a storage place for {@link PathBussOutput} structures. Is responsible for updating these and
 * sourcing the ones required.
 */
public class DirectOutputModel extends EventNotifier {
    private static final Logger logger =
            Logger.getLogger(DirectOutputModel.class);


    /**
     * Indicates a change of connection between the hardware input and the buss connectors.
     */
    public static final EventType BUSS_CONNECT = new DefaultEventType();

    /**
     * Indicates a disconnection has occured on the ports of the bus.
     */
    public static final EventType BUSS_DISCONNECT = new DefaultEventType();

    /**
     * Indicates an isolate update for a path source.
     */
    public static final EventType ISOLATED = new DefaultEventType();

    /**
     * Acts as a cache of path output connections, keyed by path number.
     */
    private Map pathToOutput = new HashMap();

    /**
     * Reverse index from buss port key to the patch number it was last connected to; used to find
     * the old patch on reconnect or disconnect.
     */
    private Map bussToPath = new HashMap();

    /**
     * Indicates whether the model is active or not.
     */
    private boolean isActive = false;

    /**
     * Listener used to pass fader updates on as path updates
     */
    private EventListener pathModelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure,
                                   Object source) {
            if (event == FaderModel.FADER_UPDATED) {
                OutputsModel.getOutputsModel().fireEventChanged(OutputsModel.PATH_UPDATED);
            }
        }
    };

    /**
     * Turns listening to fader updates on and off
     *
     * @param active if true the fader listener is added, otherwise it is removed
     */
    public void setActive(boolean active) {
        // Guarded on the current state so the fader listener is never added twice or removed when
        // absent.
        if (active && !isActive) {
            isActive = true;
            ConsoleState.getConsoleState().getFaderModel().addListener(pathModelListener);
        } else if (!active && isActive) {
            isActive = false;
            ConsoleState.getConsoleState().getFaderModel().removeListener(pathModelListener);
        }
    }


    public void updateIsolate(int sourceId, PortKey bussKey) {
        // Only source ids 361 to 1060 inclusive are treated as path ids; others fire nothing.
        if (sourceId >= 361 && sourceId <= 1060) {
            // These are all 'Path ID's
            fireEventChanged(ISOLATED);
        }
    }


    /**
     * Connects the buss to the patch, or disconnects it from its old patch when patchNum is 4000
     */
    public void updatePathOutput(int patchNum, PortKey bussKey) {

        Integer oldPatch = (Integer) bussToPath.get(bussKey);
        if (logger.isInfoEnabled()) {
            logger.info("patching " + patchNum + " to " + bussKey);
        }
        // 4000 means no input: the mapping is removed and the old patch, if any, is disconnected.
        if (patchNum == 4000) { //no input
            bussToPath.remove(bussKey);
            if (oldPatch != null) {
                disconnectTheBuss(oldPatch.intValue(), bussKey);
            }

        } else {
            if (oldPatch == null) {
                updateTheBuss(patchNum, bussKey);
            } else if (oldPatch.intValue() != patchNum) {
                bussToPath.remove(bussKey);
                if (getPathBussOutput(oldPatch.intValue()) != null) {
                    disconnectTheBuss(oldPatch.intValue(), bussKey);
                }
                updateTheBuss(patchNum, bussKey);
            } else {
                PathBussOutput bo = getPathBussOutput(oldPatch.intValue());
                if (bo != null) {
                    // With an existing patch the buss is only re-patched when it is not already on
                    // the leg of the new patch number.
                    if (bo.isConnectedToALeg(getLeg(patchNum), bussKey) == -1) {
                        updateTheBuss(patchNum, bussKey);
                    }
                }
            }

        }
    }

    private void updateTheBuss(int patchNum, PortKey bussKey) {
        PathBussOutput pathBussOutput = getPathBussOutput(patchNum);
        if (logger.isInfoEnabled()) {
            logger.info("updateTheBuss " + bussKey + " to " + patchNum + " to " + pathBussOutput);
        }
        if (pathBussOutput == null) {
            return;
        }
        int leg = getLeg(patchNum);
        int posInLeg = -1;
        int otherSideLeg = -1;
        // Legs pair up as 0/1, 2/3 and so on; the partner leg's matching position is reused so
        // both sides of a pair stay aligned.
        if ((leg) % 2 == 0) {
            otherSideLeg = leg + 1;
            posInLeg = pathBussOutput.getMatchingPosInLeg(otherSideLeg, bussKey);

        } else {
            otherSideLeg = leg - 1;
            posInLeg = pathBussOutput.getMatchingPosInLeg(otherSideLeg, bussKey);
        }
        // With no matching position the new connection goes after the longest of the two legs, and
        // the partner leg is padded with NO_PORT at that position. When both legs are empty except
        // one slot, position 0 is used instead.
        if (posInLeg == -1) {
            int numConns = Math.max(pathBussOutput.getNumberOfConnectionsForLeg(leg), pathBussOutput.getNumberOfConnectionsForLeg(otherSideLeg));
            posInLeg = Math.max(pathBussOutput.getNumberOfLegsForLeg(leg), pathBussOutput.getNumberOfLegsForLeg(otherSideLeg));
            if (numConns == 0 && posInLeg == 1) {
                posInLeg = 0;
            }
            pathBussOutput.setPort(otherSideLeg, MiscValues.NO_PORT, posInLeg);
        }

        pathBussOutput.setPort(leg, bussKey, posInLeg);
        bussToPath.put(bussKey, new Integer(patchNum));
        fireEventChanged(BUSS_CONNECT, pathBussOutput, DirectOutputModel.this);
    }

    private void disconnectTheBuss(int oldPatch, PortKey bussKey) {
        PathBussOutput bo = getPathBussOutput(oldPatch);
        bo.disconnectPort(getLeg(oldPatch), bussKey);
        fireEventChanged(BUSS_DISCONNECT, bo, DirectOutputModel.this);
    }

    /**
     * Returns the buss output for the specified bus.
     *
     * @param key the  source connection the buss is seeking
     *            the id of a buss
     * @return the combination of input source and ports that are
     *         assigned to the panners. Can return null if no path exists for the key.
     */
    PathBussOutput getPathBussOutput(int key) {
        Path path = ConsoleState.getConsoleState().getPathModel().getPath(getPathNum(key));
        if (path == null) {
            return null;
        }
        return getPathBussOutputFromPath(path);
    }

    private static int getPathNum(int bussId) {
        int pathNum;

        // Ids up to 1060 are two per path from 361: 361 and 362 give path 0, 363 and 364 path 1.
        // Ids up to 1413 are six per path from 350 starting at 1366; higher ids are six per path
        // from 410 starting at 1414.
        if (bussId <= 1060) {
            int value = bussId;
            if (bussId % 2 == 0) {
                value = bussId - 1;
            }
            pathNum = (value - 361) / 2;
        } else if (bussId <= 1413) {
            pathNum = 350 + ((bussId - 1366) / 6);
        } else {
            pathNum = 410 + ((bussId - 1414) / 6);
        }

        return pathNum;
    }

    private PathBussOutput insertPathBussOutput(int pathNum) {
        PathBussOutput bo = new PathBussOutput(pathNum);

        pathToOutput.put(new Integer(pathNum), bo);

        return bo;
    }

    /**
     * If entry for path output stored exists then it is used otherwise a new one
     * is created and inserted into map.
     *
     * @param path The channel used to obtained the output associated with a path.
     * @return The input source and ports associated with the Path.
     */
    public PathBussOutput getPathBussOutputFromPath(Path path) {
        int pathNum = path.getPathNumber();
        PathBussOutput result =
                (PathBussOutput) pathToOutput.get(new Integer(pathNum));
        if (result == null) {
            result = insertPathBussOutput(pathNum);
        } else if (result.getNumber() != pathNum) { // if number does not match then old one must be out of date
            pathToOutput.remove(new Integer(pathNum));//remove it from the map.
            result = insertPathBussOutput(pathNum);
            OutputsModel.getOutputsModel().fireEventChanged(OutputsModel.PATH_UPDATED);
        }

        return result;
    }

    /**
     * Retrieves the patch name for the leg of the path the source belongs to.
     *
     * @param sourceID The id used to obtain the path and leg.
     * @return The patch name, or an empty string if there is no path output.
     */
    public String getPatchName(int sourceID) {
        String patchName = "";

        PathBussOutput bo = getPathBussOutput(sourceID);
        if (bo != null) {
            patchName = bo.getPatchName(getLeg(sourceID));
        }
        return patchName;
    }

    private int getLeg(int sourceID) {
        int leg = 0;
        // Ids from 1366 up have six legs each, so 1371 is leg 5; below that, even ids are leg 1
        // and odd ids leg 0.
        if (sourceID >= 1366) {
            int surrNum = sourceID - 1366;
            leg = surrNum % 6;
        } else {
            leg = 0;
            if (sourceID % 2 == 0) {
                leg = 1;
            }
        }

        return leg;
    }


}
