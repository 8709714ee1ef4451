/*
 * Abstract base for a buss whose legs take input ports and whose legs can each be isolated. The
 * constructor asks the subclass to fill the isolates list. setPort hands the port to the
 * subclass's doSetPort and then rebuilds the leg labels. Labels are built in left/right pairs of
 * even and odd legs, so each label depends on its neighbour's port.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;

import java.util.List;

public abstract class DirectInput extends AbstractBuss
{

	List isolates;

	public DirectInput(int loc)
	{
		super(loc);
		// This runs before any subclass field initialisers, so initIsolates must rely only on
		// constants.
		initIsolates();
	}

	public int getNumberOfLegs()
	{
		return getWidth().getNumLegs();
	}

	protected abstract void initIsolates();

	public void setPort(int legNum, PortKey sourceNum)
	{
		this.setPort(legNum, sourceNum, 0);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPort(int legNum, PortKey sourceNum, int posInLeg)
	{
		// The port is stored before the labels are built, because createPortLabel reads the
		// neighbour leg through getOutputPortKey. posInLeg is ignored.
		doSetPort(legNum, sourceNum);
		createPortLabel(legNum, sourceNum);
	}

	protected abstract void doSetPort(int legNum, PortKey sourceNum);

	public String getPortLabel(int leg)
	{
		String portLabel = "";
		// A leg past legs.size() gives "". A leg in range that never got a label gives null.
		if (leg < legs.size())
		{
			portLabel = (String) portLabels.get(new Integer(leg));
		}
		return portLabel;
	}

	public boolean isIsolated(int leg)
	{
		boolean isIsolated = false;
		if (leg < isolates.size())
		{
			isIsolated = ((Boolean) isolates.get(leg)).booleanValue();
		}
		return isIsolated;
	}

	public boolean setIsolated(boolean isolated, int leg)
	{
		boolean change = false;
		if (leg < isolates.size())
		{
			Boolean newValue = isolated ? Boolean.TRUE : Boolean.FALSE;
			// Only a real change writes and returns true. Out-of-range legs return false.
			if (!((Boolean) isolates.get(leg)).equals(newValue))
			{
				isolates.set(leg, newValue);
				change = true;
			}
		}
		return change;
	}

	public abstract int getIsolateId(int leg);

	public abstract int getPanelId();

	public final PortKey getOutputPortKey(int leg)
	{
		PortKey opConn = (PortKey) legs.get(new Integer(leg));
		if (opConn == null)
		{
			// A missing leg yields NO_PORT here, whereas getConnection returns the raw lookup,
			// which may be null.
			opConn = MiscValues.NO_PORT;
		}
		return opConn;
	}

	protected void createPortLabel(int leg, PortKey newPortNumber)
	{
		// An even leg is the left of a pair, so it sets its own label and also rebuilds its
		// partner's: setting leg 2 writes labels 2 and 3. Setting leg 3 writes only label 3.
		if (leg % 2 == 0)
		{
			String lhs = LabelFactory.getInputShortLeftHandLabel(newPortNumber);
			portLabels.put(new Integer(leg), lhs);
			String rhs = LabelFactory.getInputShortRightHandLabel(getOutputPortKey(leg + 1), newPortNumber);
			portLabels.put(new Integer(leg + 1), rhs);
		}
		else
		{
			String rhs = LabelFactory.getInputShortRightHandLabel(newPortNumber, getOutputPortKey(leg - 1));
			portLabels.put(new Integer(leg), rhs);
		}
	}
	public PortKey getConnection(int leg)
	{
		return (PortKey) legs.get(new Integer(leg));

	}

	public String toString()
	{
		return super.toString();
	}

}
