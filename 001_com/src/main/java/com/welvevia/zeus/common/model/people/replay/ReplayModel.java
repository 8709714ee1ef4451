/*
 * Tracks replay state per path and sends replay commands. Incoming REPLAY_ASS_STATE messages,
 * received only after registerListeners, are decoded into ReplayData and stored in a map keyed by
 * path number. Each stored update fires REPLAY_CHANGED with the Path and spill leg. Map entries
 * are added or overwritten but never removed, so getReplayData returns null for a path that has
 * not been reported yet. Outgoing commands go through the Communicator as ReplayPacket instances
 * under protocol ID 17.
 */
package com.welvevia.zeus.common.model.people.replay;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public class ReplayModel extends BaseMsgReceiver
{
    private static final Logger logger = Logger.getLogger(ReplayModel.class);


    public static final int INPUT_1 = 1;
    public static final int INPUT_2 = 2;
    //controls
    private static final int TOGGLE_REPLAY_ACTIVE = 3;
    public static final EventType REPLAY_CHANGED = new DefaultEventType();

    /**
     * Keys are Integer path numbers and values are ReplayData.
     */
    private HashMap replayMap = new HashMap();

    public ReplayModel(BaseMsgHandler handler)
    {
        super(handler);
    }

    public void processQueueMsg(IncomingMsg msg)
    {
        if (msg.getEventType().equals(Apollo.REPLAY_ASS_STATE))
        {
            try
            {
                // Message layout is a 2-byte path number, a 1-byte spill leg, a 1-byte replay flag
                // and a 2-byte selected input. Any nonzero replay byte counts as on.
                WelveviaDataInput inputStream = msg.getInputStream();
                int pathNumber = inputStream.readUnsignedShort();
                int spillLeg = inputStream.readUnsignedByte();
                int replay = inputStream.readUnsignedByte();
                int selectedInput = inputStream.readUnsignedShort();

                boolean isReplay = (replay != 0);

                Path path = ConsoleState.getConsoleState().getPathModel().getPath(
                        pathNumber);


                if (logger.isInfoEnabled())
                {
                    logger.info("pathNumber " + pathNumber + " spillLeg " + spillLeg
                            + " replay " + isReplay + " input " + selectedInput);
                }

                // When the path model returns no Path for the number, the message is only logged:
                // nothing is stored and no event is fired.
                if (path != null)
                {
                    ReplayData data = new ReplayData(isReplay, spillLeg, selectedInput);
                    setReplayData(pathNumber, data);
                    // Listeners receive an array holding the Path and the spill leg as an Integer,
                    // with this model as the source.
                    fireEventChanged(REPLAY_CHANGED,
                            new Object[]{path, new Integer(spillLeg)}, this);
                }

            }
            catch (IOException ex)
            {
                // A read failure, such as a message that ends early, leaves the map unchanged and
                // fires no event.
                logger.fatal("processing a replay message", ex);
            }

        }
    }

    private void setReplayData(int pathNumber, ReplayData replayData)
    {
        // Integer keys compare by value, so the fresh Integer built in getReplayData finds this
        // entry. A later message for the same path replaces it.
        replayMap.put(new Integer(pathNumber), replayData);
    }

    public ReplayData getReplayData(int pathNumber)
    {
        return (ReplayData) replayMap.get(new Integer(pathNumber));
    }

    /**
     * unregister listeners
     */
    public void unregisterListeners()
    {
        stopReceiving(Apollo.REPLAY_ASS_STATE);
    }

    /**
     * register Listeners
     */
    public void registerListeners()
    {
        startReceiving(Apollo.REPLAY_ASS_STATE);
    }

    // send methods

    public void sendReplay(Path path, int spillLeg, int state)
    {
        // Paths that are neither SurroundChannel nor group-surround are sent for any spill leg.
        // For those two kinds of path, a packet goes out only when spillLeg is 10, and any other
        // leg is dropped without notice.
        if ((!(path instanceof SurroundChannel)) &&
            !(BussesModel.getBussesModel().isGroupSurround(path)))
        {
            Communicator.instance().sendPacket(
                    new ReplayPacket(path.getPathNumber(), spillLeg, state));
        }
        else if (spillLeg == 10)
        {
            Communicator.instance().sendPacket(
                    new ReplayPacket(path.getPathNumber(), spillLeg, state));
        }

    }

    public void sendToggleReplayActive()
    {
        // Uses path number 0xffff, spill leg 0 and state TOGGLE_REPLAY_ACTIVE (3). writeShort
        // sends 0xffff with all 16 bits set.
        Communicator.instance().sendPacket(new ReplayPacket(0xffff, 0, TOGGLE_REPLAY_ACTIVE));
    }


    final private class ReplayPacket extends OutgoingPacket
    {
        private int pathNum;
        private int spillLeg;
        private int state;

        public ReplayPacket(int pathNum, int spillLeg, int state)
        {
            this.pathNum = pathNum;
            this.spillLeg = spillLeg;
            this.state = state;
        }

        public int getProtocolID()
        {
            return 17;
        }

        /**
         * send the replay data out
         */
        public void siphonData(DataOutput dos) throws IOException
        {
            // A 2-byte path number, then spill leg and state as one byte each. writeByte keeps
            // only the low 8 bits of each.
            dos.writeShort(pathNum);
            dos.writeByte(spillLeg);
            dos.writeByte(state);
            if (logger.isInfoEnabled())
            {
                logger.info("sending " + toString());
            }
        }

        public String toString()
        {
            return new ToStringBuilder(this)
                    .append("pathNum ", pathNum)
                    .append("spillLeg", spillLeg)
                    .append("state ", state)
                    .toString();
        }
    }
}
