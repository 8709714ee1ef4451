package com.welvevia.zeus.common.model.io;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.BussOutput;
import com.welvevia.zeus.common.data.MiscValues;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Base model for the buss structure. Busses are held in a map keyed by
 * patchNumber, with the BussOutput as the value.
 *
 * The logic to update/lookup the correct element of the model lives in this class
 * rather than in the BussOutput object itself, since the patchNumber can always be
 * determined logically and any update from an outside source can find the
 * appropriate object in the model more easily.
 *
 * Subclasses fill the model in initModel.
 */
public abstract class DefaultBussModel extends EventNotifier
{
    static final Logger logger = Logger.getLogger(DefaultBussModel.class);

    /**
     * Event type to notify UI that buss has been patched.
     */
    public static final EventType BUSS_CONNECT = new DefaultEventType();

    /**
     * Event type to notify UI that buss has been disconnected.
     */
    public static final EventType BUSS_DISCONNECT = new DefaultEventType();

    /**
     * Event type to notify UI that isolate has been changed.
     */
    public static final EventType ISOLATED = new DefaultEventType();

    Map bussOutputMap = new TreeMap();

    private Map bussToPath = new HashMap(); // BussPortKey to PatchHolder

    /**
     * Method initModel
     *
     */
    abstract void initModel();

    /**
     * Gets a list of all the current busses
     * @return All the busses on the console.
     */
    public Collection getBusses()
	{
		return bussOutputMap.values();
	}

    /**
     * Gets the buss associated with the specified buss number.  If patchNum is odd
     * (e.g. a right logical port on a leg)
     * this will return the object containing the correct left port for that leg instead.
     * @param patchNum the id to find the buss for.
     * @return the Buss associated with this id.
     */
    public BussOutput getBussOutput(int patchNum)
	{
        //101 is a right channel. Convert it to 100,
        // the left channel which is really a buss.
        if (patchNum % 2 != 0)
		{
        	patchNum--;
        }
        return (BussOutput) bussOutputMap.get(new Integer(patchNum));
    }

    /**
     * Helper method to get the patch name form this number.
     * @param sourceID
     * @return patchName
     */
    String getPatchName(int sourceID)
	{
        BussOutput bo = getBussOutput(sourceID);
        // patchNum % 2 picks leg 0 or 1. A number with no buss throws NullPointerException here.
        return bo.getPatchName(sourceID % 2);
    }


    /**
     * Called when a buss isolate comes in from the core.
     * @param sourceNum the number of the buss that was isolated.
     */
    public void updateIsolate(int sourceNum, PortKey outputNum)
	{
        BussOutput bussOutput = getBussOutput(sourceNum);
        if (bussOutput != null)
		{
            int leg = bussOutput.getLegFromCoreId(sourceNum);
            // posInLeg is whatever isConnectedToALeg returns for this port on the leg. Unknown
            // source numbers fire no event.
            int posInLeg = bussOutput.isConnectedToALeg(leg,outputNum);
            Object[] closure = new Object[] { bussOutput, new Integer(posInLeg) } ;
            fireEventChanged(ISOLATED, closure, this);
        }

    }

    /**
     * Method updateBussOutput
     *
     * @param patchNum
     * @param bussKey
     */
    public void updateBussOutput(int patchNum, PortKey bussKey)
	{
        PatchHolder oldPatchHolder = (PatchHolder) bussToPath.get(bussKey);
        if (patchNum == 4000)
		{ // disconnected;
            bussToPath.remove(bussKey);
            if (oldPatchHolder != null)
			{
                disconnectTheBuss(oldPatchHolder, bussKey);
            }
        }
        else
		{
            // Check to see if it already is from there
            if (oldPatchHolder == null || (oldPatchHolder!= null && oldPatchHolder.getPatchNumber() != patchNum))
			{
                if (oldPatchHolder != null)
				{
                    bussToPath.remove(bussKey);
                    disconnectTheBuss(oldPatchHolder, bussKey);
                }
                updateTheBuss(patchNum, bussKey);
            }
        }
    }

    /**
     * Method disconnectTheBuss
     *
     * @param position
     * @param oldConnection
     *
     */
    private void disconnectTheBuss(PatchHolder position, PortKey oldConnection)
	{
        int patchNum = position.getPatchNumber();
        int legId = position.getLeg();
        // A patch number of -1 is skipped. A number with no buss in the map throws
        // NullPointerException.
        if (patchNum != -1)
		{
            BussOutput bussOutput = getBussOutput(patchNum);
            bussOutput.disconnectPort(legId, oldConnection);
            Object[] closure = new Object[] { new Integer(patchNum), new Integer(legId) } ;
                fireEventChanged(BUSS_DISCONNECT, closure, this);
        }


    }

    /**
     * Method updateTheBuss
     *
     * @param patchNum
     * @param bussKey
     *
     */
    private void updateTheBuss(int patchNum, PortKey bussKey)
	{
        int leg = -1;
        BussOutput bussOutput = getBussOutput(patchNum);
        if (bussOutput == null)
		{
            logger.warn("Could not find a buss for " + patchNum);
            return ;
        }
        leg = bussOutput.getLegFromCoreId(patchNum);

        int posInLeg = -1;
        int mirroredLeg = -1;
        if (leg % 2 == 0)
		{
            mirroredLeg = leg + 1;
            posInLeg = bussOutput.getMatchingPosInLeg(mirroredLeg,bussKey);

        }
        else
		{
            mirroredLeg = leg - 1;
            posInLeg = bussOutput.getMatchingPosInLeg(mirroredLeg,bussKey);
        }
        // When the partner leg has no slot for this port, a new slot is opened at the larger
        // depth. A lone empty slot is reused as 0. The partner leg is padded with NO_PORT to keep
        // both legs aligned.
        if (posInLeg == -1)
		{
            int numConns = Math.max(bussOutput.getNumberOfConnectionsForLeg(leg),bussOutput.getNumberOfConnectionsForLeg(mirroredLeg));

            posInLeg = Math.max(bussOutput.getNumberOfLegsForLeg(leg), bussOutput.getNumberOfLegsForLeg(mirroredLeg));
            if( numConns == 0 && posInLeg == 1 )
			{
                posInLeg = 0;
            }
            bussOutput.setPort(mirroredLeg, MiscValues.NO_PORT, posInLeg);
        }
        bussOutput.setPort(leg, bussKey, posInLeg);
        PatchHolder patchHolder = new PatchHolder(patchNum, leg);
        bussToPath.put(bussKey, patchHolder);

        Object[] closure = new Object[] { new Integer(patchNum), new Integer(leg) } ;
        fireEventChanged(BUSS_CONNECT, closure, this);
    }

    /////////////////////////////////////////////////////////////////////////////
    //
    // INNER CLASSES
    //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Class PatchHolder holds the patchNumber and leg that this
     * path went to. It is stored as the value in bussToPath for finding appropriate
     * data faster
     */
    private static class PatchHolder
    {
        private int patchNumber;
        private int leg;

        /**
         * Place useful information inside
         * @param patchNumber
         * @param leg
         */
        public PatchHolder(int patchNumber, int leg)
        {
            this.patchNumber = patchNumber;
            this.leg = leg;
        }

        /**
                 * @return the patchNumber
                 */
        public int getPatchNumber()
        {
            return patchNumber;
        }

        /**
                 * @return the leg
                 */
        public int getLeg()
        {
            return leg;
        }

        /**
                 * Standard equals method
                 * @param o
                 * @return the results of the comparison.
                 */
        public boolean equals(Object o)
        {
            if (!(o instanceof PatchHolder))
			{
				return false;
			}
			PatchHolder patchHolder = (PatchHolder)o;
			return (patchHolder.patchNumber == this.patchNumber && leg == patchHolder.leg);

        }

        /**
                 * @return the hashCode
                 */
        public int hashCode()
        {
            int result = 17;
            result = 37*result + patchNumber;
            result = 37*result + leg ;
            return result;
        }

        /**
                 * Standard toString method
                 * @return this toString
                 */
        public String toString()
		{
            return new ToStringBuilder(this)
            	.append("patchNumber", patchNumber)
            	.append("leg", leg)
            	.toString();
        }

    }
}
