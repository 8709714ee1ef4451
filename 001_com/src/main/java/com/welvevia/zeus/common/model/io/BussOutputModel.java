/*
 * Mirrors the console's buss-to-output patching in a table of BussOutput objects that listeners on
 * this notifier read. OutputsModel events drive it: each buss update looks up the patch number for
 * a PortKey and diffs it against bussToPath. A change disconnects the old leg and connects the new
 * one, then fires BUSS_DISCONNECT or BUSS_CONNECT. Those events start only after the first
 * snapshot has been processed. Mains width changes from BussesModel resize the desk and line main
 * pair, and the send methods pass connect and disconnect requests outward.
 */
package com.welvevia.zeus.common.model.io;

import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.AuxBussOutput;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.BussWidth;
import com.welvevia.zeus.common.data.MainBussOutput;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.TrackBussOutput;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class BussOutputModel extends EventNotifier implements OutputModelInterface
{
    private static final Logger logger = Logger
            .getLogger(BussOutputModel.class);

    /**
     * The connect and disconnect events carry an Object[] closure of {position in outputBusses,
     * leg}, with this model as the source.
     */
    public static final EventType BUSS_DISCONNECT = new DefaultEventType();
    public static final EventType BUSS_CONNECT = new DefaultEventType();
    public static final EventType WIDTH_UPDATED = new DefaultEventType();
    public static final EventType SNAPSHOT_REC = new DefaultEventType();
    public static final EventType ISOLATED = new DefaultEventType();

    /**
     * Stays false while the first snapshot is replayed, so that bulk pass fills the model without
     * firing per-buss connect or disconnect events.
     */
    private boolean gotSnapshot = false;

    // Grab all events from the Outputs model.

    private EventListener outputsListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure,
                Object source)
        {
            // Event types are singletons, so identity comparison picks the handler; any other
            // OutputsModel event is ignored.
            if (event == OutputsModel.BUSS_UPDATED)
            {
                updatedBuss((PortKey) closure);
            }
            else if (event == OutputsModel.SNAPSHOT_REC)
            {
                processSnapshot();
            }
            else if (event == OutputsModel.ISOLATE_UPDATED)
            {
                processIsolate((PortKey) closure);
            }
        }
    };

    private EventListener bussesListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure,
                Object source)
        {
            if (event == BussesModel.MAINS_UPDATED)
            {
                mainsUpdated((MainData) closure);
            }
        }
    };

    /**
     * Keyed by Integer model position: mains first, then aux pairs from numMains, then tracks from
     * numMains + numAuxes. Every key is zero or more, so a lookup of -1 returns null.
     */
    private Map outputBusses = new HashMap(200);

    /**
     * Keyed by the connected output's PortKey; the value records which patch number and leg that
     * output currently hangs off, so a later update can tell whether anything changed.
     */
    private Map bussToPath = new HashMap(); // BussPortKey to PatchHolder

    private int numMains;
    private int numAuxes;
    private int numTracks;

    public BussOutputModel()
    {
        // initBusses also registers with BussesModel, so both listeners are in place once
        // construction returns.
        initBusses();

        OutputsModel.getOutputsModel().addModelListener(outputsListener);

    }

    public void setActive(boolean value)
    {
        OutputsModel.getOutputsModel().setActive(value);
        BussesModel.getBussesModel().setActive(value);
    }

    private void initBusses()
    {
        int mainNum = 0;
        // Each main fader gets two entries, so numMains counts entries rather than faders.
        numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders() * 2;
        for (int mainIndex = 0; mainIndex < numMains; mainIndex++)
        {
            // The desk variant goes on the even key and the line variant on the following odd key.
            // mainsUpdated relies on this pairing through 2 * id and 2 * id + 1.
            MainBussOutput mainBussDesk = new MainBussOutput(mainIndex, false);
            outputBusses.put(new Integer(mainIndex), mainBussDesk);

            MainBussOutput mainBussLine = new MainBussOutput(mainIndex, true);
            // The extra increment, plus the loop's own, moves two keys per fader; for example,
            // faders 0 and 1 fill keys 0 to 3.
            mainIndex++;
            outputBusses.put(new Integer(mainIndex), mainBussLine);

            mainNum++;

        }

        numAuxes = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        for (int auxIndex = 0; auxIndex < numAuxes; auxIndex++)
        {
            AuxBussOutput aux = new AuxBussOutput(auxIndex);
            outputBusses.put(new Integer(numMains + auxIndex), aux);
        }

        // One TrackBussOutput per pair of tracks, each built with the even track number of its
        // pair (0, 2, 4 ...).
        numTracks = AudioSystem.getAudioSystem().getNumberOfTracks() / 2;

        int trackNum = 0;

        for (int trackIndex = 0; trackIndex < numTracks; trackIndex++)
        {
            TrackBussOutput track = new TrackBussOutput(trackNum);
            trackNum = trackNum + 2;
            outputBusses.put(new Integer(numMains + numAuxes + trackIndex),
                             track);
        }

        // Register myself to listen for main pair width changes
        BussesModel.getBussesModel().addListener(bussesListener);
    }

    private void processSnapshot()
    {

        // Replays every buss PortKey on the local desk node through updatedBuss, while gotSnapshot
        // may still be false.
        for (int bussIndex = 0; bussIndex < 1408; bussIndex++)
        {
            updatedBuss(new PortKey(bussIndex, AudioSystem.LOCAL_DESK_NODE));
        }

        // Listeners get SNAPSHOT_REC before the flag flips, so they can read the fully rebuilt
        // model; only later updates fire per-buss events.
        fireEventChanged(SNAPSHOT_REC);
        gotSnapshot = true;

    }

    private void processIsolate(PortKey outputPortKey)
    {
        int bussNum = OutputsModel.getOutputsModel().getPortNumber(
                outputPortKey);
        // Only patch numbers in this range, which spans the aux, track and mains ranges of
        // getPosInModel, fire ISOLATED; no closure is passed.
        if (bussNum >= 192 && bussNum <= 360)
        {
            fireEventChanged(ISOLATED);
        }
    }

    private void updatedBuss(PortKey bussPortKey)
    {

        int patchNum = OutputsModel.getOutputsModel().getPortNumber(
                bussPortKey);
        // A missing entry means this output was not known to be connected.
        PatchHolder oldPatchHolder = (PatchHolder) bussToPath.get(bussPortKey);
        // For 4000 the record is dropped even when none existed, and only a previously known
        // connection produces a disconnect.
        if (patchNum == 4000)
        {
            // disconnected;
            bussToPath.remove(bussPortKey);
            if (oldPatchHolder != null)
            {
                disconnectTheBuss(oldPatchHolder, bussPortKey);
            }
        }
        else
        {
            // Check to see if it already is from there
            if (oldPatchHolder == null
                    || (oldPatchHolder != null && oldPatchHolder
                            .getPatchNumber() != patchNum))
            {
                if (oldPatchHolder != null)
                {
                    bussToPath.remove(bussPortKey);
                    disconnectTheBuss(oldPatchHolder, bussPortKey);
                }
                // Reached when there was no earlier connection or the patch number changed; an
                // unchanged patch number does nothing, so repeated updates are ignored.
                updateTheBuss(patchNum, bussPortKey);
            }
        }

    }

    private void disconnectTheBuss(PatchHolder position, PortKey oldConnection)
    {
        int patchNum = position.getPatchNumber();
        int legId = position.getLeg();
        int posInModel = getPosInModel(patchNum);
        // Patch numbers outside every known range map to -1 and are ignored here.
        if (posInModel != -1)
        {
            BussOutput bussOutput = getBussOutput(posInModel);
            bussOutput.disconnectPort(legId, oldConnection);
            Object[] closure = new Object[] { new Integer(posInModel),
                    new Integer(legId) };
            if (gotSnapshot)
            {
                fireEventChanged(BUSS_DISCONNECT, closure, this);
            }
        }
    }

    private int getPosInModel(int patchNum)
    {
        int posInModel = -1;
        int id;

        // Mains: every 10 patch numbers step one position. For example, 300 gives (300 - 281) / 10
        // = 1.
        if (patchNum >= 281 && patchNum <= 360)
        { // Mains
            id = ((patchNum - 281) / 10);

            posInModel = id;
        }
        else if (patchNum >= 192 && patchNum <= 231)
        { // Auxes
            int pairNum = patchNum - 192;
            // Aux patch numbers at or past numAuxes are folded back by 10. For example, with 8 aux
            // pairs, 204 gives pairNum 12, id 2 and position numMains + 2.
            if (pairNum >= numAuxes)
            {
                id = pairNum - 10;
            }
            else
            {
                id = pairNum;
            }
            posInModel = numMains + (id);

        }
        else if (patchNum >= 232 && patchNum <= 279)
        { // Tracks
            // Tracks: two patch numbers per track pair. For example, 240 gives (240 - 232) / 2 =
            // 4, so the position is numMains + numAuxes + 4.
            int pairNum = patchNum - 232;

            id = (pairNum / 2);

            posInModel = numMains + numAuxes + (id);
        }
        return posInModel;

    }

    private void updateTheBuss(int patchNum, PortKey portKey)
    {
        int leg = -1;
        int posInModel = getPosInModel(patchNum);
        BussOutput bussOutput = getBussOutput(posInModel);
        // Covers both an unmapped patch number (position -1) and a position past the built
        // entries.
        if (bussOutput == null)
        {
            if (logger.isInfoEnabled())
            {
                logger.info("Could not find a buss for " + patchNum);
            }
            return;
        }
        leg = bussOutput.getLegFromCoreId(patchNum);
        // See if there is already a leg filled out with this same pair
        // This is complicated because one can be greyed out AND the two legs
        // don't necesarily need to be adjacent

        int posInLeg = -1;
        int otherSideLeg = -1;
        // Legs pair up as even/odd neighbours (0 with 1, 2 with 3). If the partner leg already
        // holds this same PortKey, the new leg reuses that row so both sides line up.
        if (leg % 2 == 0)
        {
            otherSideLeg = leg + 1;
            posInLeg = bussOutput.getMatchingPosInLeg(otherSideLeg, portKey);

        }
        else
        {
            otherSideLeg = leg - 1;
            posInLeg = bussOutput.getMatchingPosInLeg(otherSideLeg, portKey);
        }
        if (posInLeg == -1)
        {
            // With no matching row, the new row goes after the longer of the two legs. This keeps
            // the paired legs the same length.
            int numConns = Math.max(bussOutput.getNumberOfConnectionsForLeg(leg),
                                     bussOutput.getNumberOfConnectionsForLeg(otherSideLeg));

            posInLeg = Math.max(bussOutput.getNumberOfLegsForLeg(leg),
                                 bussOutput.getNumberOfLegsForLeg(otherSideLeg));
            // When both legs report one slot but no actual connections, slot 0 is reused instead
            // of opening slot 1.
            if( numConns == 0 && posInLeg == 1 ){
                posInLeg = 0;
            }
            // Puts a NO_PORT placeholder in the partner leg at the same row so the rows of both
            // legs stay aligned.
            bussOutput.setPort(otherSideLeg, MiscValues.NO_PORT, posInLeg);
        }
        bussOutput.setPort(leg, portKey, posInLeg);
        PatchHolder patchHolder = new PatchHolder(patchNum, leg);
        // Recording the patch here lets a later update for this PortKey find and disconnect the
        // old leg.
        bussToPath.put(portKey, patchHolder);

        if (gotSnapshot)
        {
            Object[] closure = new Object[] { new Integer(posInModel),
                    new Integer(leg) };
            fireEventChanged(BUSS_CONNECT, closure, this);
        }
    }

    public int getNumBusses()
    {
        // Counts mains, auxes and tracks together, since all three share one map.
        return outputBusses.size();
    }

    public String getPatchName(int patchNum)
    {
        String name = "";

        // Returns an empty string, with a warning, when the patch number maps to no buss.
        int posInModel = getPosInModel(patchNum);
        BussOutput bussOutput = getBussOutput(posInModel);
        if (bussOutput == null)
        {
            logger.warn("null for posInModel: " + posInModel + " patchNum: "
                    + patchNum);
        }
        else
        {
            int leg = bussOutput.getLegFromCoreId(patchNum);
            name = bussOutput.getPatchName(leg);
        }

        return name;
    }

    public BussOutput getBussOutput(int bussNum)
    {
        return (BussOutput) outputBusses.get(new Integer(bussNum));
    }

    /********************************************************************************************
     * Mains bussing
     ********************************************************************************************/

    /**
     * Return main from outputBusses
     * 
     * @param bussNum
     * @return
     */
    private MainBussOutput getMain(int bussNum)
    {
        return (MainBussOutput) outputBusses.get(new Integer(bussNum));
    }

    private void mainsUpdated(MainData mainWidth)
    {

        // MainData carries the fader number; doubling it gives the desk entry, and the line entry
        // follows at the next key.
        int id = mainWidth.getMainID();
        id = 2 * id;
        MainBussOutput deskMain = getMain(id);

        // Nothing is done, and no event fires, unless the width actually changes.
        if (deskMain.getWidth() != mainWidth.getBussWidth())
        {
            MainBussOutput lineMain = getMain(id + 1);
            if (mainWidth.getBussWidth() == BussWidth.STEREO)
            {
                // Disconnect the rear channels
                Set legIds = deskMain.getLegIds();
                Iterator iter = legIds.iterator();
                while (iter.hasNext())
                {
                    int legId = ((Integer) iter.next()).intValue();
                    // Legs 0, 1, 10 and 11 are kept. Every other leg on both desk and line mains
                    // gets disconnect requests for each port on it.
                    if (legId == 0 || legId == 1 || legId == 10 || legId == 11)
                    {
                        // nothing, just skip
                    }
                    else
                    {
                        sendDisconnect(deskMain, legId);
                        sendDisconnect(lineMain, legId);
                    }
                }

            }
            // Both mains of the pair are resized before WIDTH_UPDATED fires, so listeners see a
            // consistent pair.
            deskMain.updateMainsWidth();
            lineMain.updateMainsWidth();
            fireEventChanged(WIDTH_UPDATED);
        }

    }

    /********************************************************************************************
     * Outgoing
     ********************************************************************************************/

    /**
     * Tell the Core to connect the given buss to the ase
     * 
     * @param aseID
     *            the PortKey of the ASE
     * @param sourceID
     *            buss number
     */
    public void sendBussConnect(int sourceID, PortKey aseID)
	{
        // Resolves the PortKey to its output entity through AudioSystem, then sends the same
        // packet as the entity overload.
        AssignableSetupEntity ase = AudioSystem.getAudioSystem()
                .getOutputPort(aseID);
        sendBussConnect(sourceID, ase);
    }

    public void sendBussConnect(int bussId, AssignableSetupEntity outputAse)
	{
        if (logger.isInfoEnabled())
        {
            logger.info("patching " + outputAse + " to " + bussId);
        }
        BussesPacket packet = new BussesPacket(outputAse, bussId);
        Communicator.instance().sendPacket(packet);
    }

    /**
     * 
     * @param main
     *            the position of the buss in the model
     * @param leg
     *            leg of the main
     * @param outputAse
     *            ase to patch to
     */
    public void sendConnect(int main, int leg, AssignableSetupEntity outputAse)
    {
        BussOutput buss = getBussOutput(main);
        // Translates a model position and leg into the core id that the packet needs.
        sendBussConnect(buss.getCoreId(leg), outputAse);
    }

    /**
     * Disconnects all of the ports on a leg
     * 
     * @param bo
     * @param legNum
     */
    public void sendDisconnect(BussOutput bo, int legNum)
    {
        // Disconnects go out per connected output port. The model itself only changes when
        // OutputsModel later reports the buss update.
        PortKey[] connections = bo.getConnectionsOnLeg(legNum);
        for (int index = 0; index < connections.length; index++)
        {
            sendDisconnect(connections[index]);
        }

    }

    /**
     * Send a buss disconnect to the Core.
     * 
     * @param bussNum
     */
    public void sendDisconnect(PortKey bussNum)
    {
        if (logger.isInfoEnabled())
        {
            logger.info("disconnecting " + bussNum);
        }
        OutputsModel.getOutputsModel().sendDisconnect(bussNum);
    }

    /**
     * Value stored in bussToPath. equals and hashCode compare both patchNumber and leg.
     */
    private static class PatchHolder
    {
        private int patchNumber;
        private int leg;

        public PatchHolder(int patchNumber, int leg)
        {
            this.patchNumber = patchNumber;
            this.leg = leg;
        }

        public int getPatchNumber()
        {
            return patchNumber;
        }

        public int getLeg()
        {
            return leg;
        }

        public boolean equals(Object o)
        {
            if (!(o instanceof PatchHolder)) return false;
            PatchHolder patchHolder = (PatchHolder) o;
            return (patchHolder.patchNumber == this.patchNumber && leg == patchHolder.leg);

        }

        public int hashCode()
        {
            // For example, patch 300 on leg 1 gives 37 * (37 * 17 + 300) + 1 = 34374.
            int result = 17;
            result = 37 * result + patchNumber;
            result = 37 * result + leg;
            return result;
        }

        public String toString()
        {
            return new ToStringBuilder(this).append("patchNumber", patchNumber)
                    .append("leg", leg).toString();
        }

    }

}
