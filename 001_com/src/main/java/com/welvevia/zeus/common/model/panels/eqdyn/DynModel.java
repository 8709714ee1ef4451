/*
 * Receives dynamics messages for the selected path, keeps one DynData up to date from them, and
 * tells listeners what changed; it also sends edited settings back. processQueueMsg reads a path
 * number first and fires PATH_CHANGED if it differs. Only when the path is valid does it let
 * DynData.readData consume the rest, then it fires DYN, DYN_TIMES or DYN_BTNS from the returned
 * change bits. dynCoords is recomputed through DynCalc when the graph data or the path changes.
 * sendDynData wraps a DynData and the current path number in a packet with protocol ID 88.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;

import java.io.DataOutput;
import java.io.IOException;
import java.util.BitSet;

import org.apache.log4j.Logger;

public class DynModel extends BaseMsgReceiver
{
    private static final Logger logger = Logger.getLogger(DynModel.class);

    /**
     * DYN fires after a graph or path change, once dynCoords has been recomputed; DYN_TIMES and
     * DYN_BTNS follow the times and buttons change bits.
     */
    public static final EventType DYN = new DefaultEventType();
    public static final EventType DYN_TIMES = new DefaultEventType();
    public static final EventType DYN_BTNS = new DefaultEventType();
    public static final EventType PATH_CHANGED = new DefaultEventType();

    /**
     * Several of these alias DynData control-bit positions, so such an index can be passed
     * straight to DynData.getSettings.
     */
    public static final int COMP_IN_BTN = DynData.COMP_THRESHOLD_BIT;//0;
    public static final int COMP_AUTO_RECOVERY = DynData.COMP_AUTO_BIT;
    public static final int COMP_FAST = 1;

    public static final int EXP_IN_BTN = DynData.EXP_THRESHOLD_BIT;//2
    public static final int SOFT_RATIO = 4;
    public static final int EXP_AUTO = DynData.EXP_AUTO_BIT;
    public static final int TWO_ONE_RATIO = DynData.TWO_ONE_BIT;
    public static final int VAR_RATIO = DynData.VAR_BIT;

    public static final int SIDE_CHAIN_KEY = 10;

    public static final int SIDE_CHAIN_LISTEN = 16;


    private DynData dynData = new DynData();

    // 65535 means no path selected
    private int pathNum = 65535;

    /**
     * Stays null until the first graph or path change arrives for a valid path.
     */
    private CoordHolder dynCoords;

    public DynModel(BaseMsgHandler handler)
    {
        super(handler);
    }


    public void processQueueMsg(IncomingMsg msg)
    {
        try
        {
            WelveviaDataInput dis = msg.getInputStream();
            // Only memory subtype 8 is handled; other messages are ignored.
            if (msg.getMemorySubType() == 8)
            {
                int newPathNum = dis.readUnsignedShort();
                boolean pathChanged = false;
                if (newPathNum != pathNum)
                {
                    pathNum = newPathNum;
                    pathChanged = true;
                    if (logger.isInfoEnabled())
                    {
                        logger.info("newPath " + newPathNum + " path: " + pathNum);
                    }
                    // PATH_CHANGED fires before the new path's data is read, so listeners still
                    // see the old DynData at that point.
                    fireEventChanged(PATH_CHANGED);
                }

                // if we have a valid path
                if (isPathValid())
                {
                    // With no path selected this is skipped, the data section is not read, and
                    // dynData keeps its last values.
                    BitSet changes = dynData.readData(dis);

                    if(logger.isInfoEnabled())
                    {
                        if (changes.get(DynData.TIMES_UPDATED) ||
                                changes.get(DynData.GRAPH_UPDATED) ||
                                changes.get(DynData.BUTTONS_UPDATED) ||
                                pathChanged)
                        {
                            logger.info("received " + dynData);
                        }
                    }

                    // A path change forces a recompute even when the graph fields are equal,
                    // because the coordinates also take the path object.
                    if (changes.get(DynData.GRAPH_UPDATED) || pathChanged)
                    {
                        dynCoords = DynCalc.instance().getCoords(dynData,
                                ConsoleState.getConsoleState().getPathModel().getPath(pathNum));
                        fireEventChanged(DYN);
                    }
                    if (changes.get(DynData.TIMES_UPDATED))
                    {
                        fireEventChanged(DYN_TIMES);
                    }
                    if (changes.get(DynData.BUTTONS_UPDATED))
                    {
                        fireEventChanged(DYN_BTNS);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a short stream, is logged and dropped; fields DynData had
            // already read keep their new values, and no DYN events fire for that message.
            logger.error("reading msg", ex);
        }
    }

    public boolean isPathValid()
    {
        return (pathNum != 65535);
    }

    public CoordHolder getDynCoords()
    {
        return dynCoords;
    }

    public DynData getDynData()
    {
        return dynData;
    }

    protected void registerListeners()
    {
        startReceiving(Apollo.DYN);
    }

    protected void unregisterListeners()
    {
        stopReceiving(Apollo.DYN);
    }

    /**
     * Uses pathNum as it stands when called, so the settings go to whichever path is selected at
     * send time.
     */
    public void sendDynData(DynData newData)
    {
        Communicator.instance().sendPacket(new DynSettingsPacket(newData, pathNum));
    }

    private static class DynSettingsPacket extends OutgoingPacket
    {
        private DynData sendData;

        private int pathNum;

        public DynSettingsPacket(DynData sendData, int pathNum)
        {
            this.pathNum = pathNum;
            this.sendData = sendData;
        }

        public int getProtocolID()
        {
            return 88;
        }

        /**
         * Writes the path number, then the field order that DynData.readData expects, scaling
         * levels back to tenths by truncation so -12.56 becomes -125. The link, independence and
         * side-chain slots are written as zeros rather than taken from sendData, keeping the same
         * byte layout.
         */
        public void siphonData(DataOutput dos) throws IOException
        {
            if (logger.isInfoEnabled())
            {
                logger.info("sending " + sendData);
            }
            dos.writeShort(pathNum);
            dos.writeShort(sendData.getControl());
            dos.writeShort(sendData.getSource());
            dos.writeShort((int) (sendData.getCompThreshold() * 10.0));
            dos.writeByte(sendData.getCompAttackIndex());
            dos.writeByte(sendData.getCompRecoveryIndex());
            dos.writeByte(sendData.getCompRatio());
            dos.writeByte(sendData.getExpRecoveryIndex());
            dos.writeShort((int) (sendData.getExpGateThreshold() * 10.0));
            dos.writeShort(sendData.getExpGateDelay());
            dos.writeShort((int) (sendData.getExpDepth() * 10.0));
            dos.writeShort((int) (sendData.getGain() * 10.0));
            dos.writeByte(0);
            dos.writeByte(0);
            dos.writeShort(0);
        }
    }

}
