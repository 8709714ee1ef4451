/*
 * Wraps an input port as a one-leg buss so it can appear as a buss output. Ports cannot be
 * assigned to it. Its label, equality and hash all come from the stored port key.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * @welvevia.description This is just used to pick up input ports and map them into an inputrouting path as buss outputs.
 *
 */
public class InputBussOutput extends AbstractBuss
{
	private PortKey portKey;

	public InputBussOutput(PortKey portKey)
	{
		super(portKey.getId());
		// The stored key is not the one passed in: its id is getNumber() minus 2000, on the same
		// node. If getNumber() is 2005, the id is 5.
		this.portKey = new PortKey(getNumber() - 2000,portKey.getNode());
		// The "INPUT " prefix is used only when networking is off.
		if (!AudioSystem.getAudioSystem().isNetworkEnabled()) {
			name = "INPUT ";
		}
		else {
			name = "";
		}

	}

    public String getLegLabel(int leg) {

        // Every leg gets the same label.
        return LabelFactory.getInputShortLeftHandLabel(portKey);
    }


	protected void doSetPort(int legNum, int sourceNum)
	{
		// This object cannot have ports assigned.
	}
	
	@Override
    public void setPort(int leg, PortKey source, int posInLeg) {
        // nothing to do
    }

	protected void initLegs()
	{
		// Exactly one leg, keyed 0.
		legs.put(new Integer(0), new Integer(0));
	}

	public int getCoreId(int leg)
	{
		// The result is the same for every leg.
		return (getNumber() - 1000);
	}

	public PortKey getInput()
	{
		return portKey;
	}
	
	protected void createPortLabel(int legNum, int sourceNum)
	{
		
	}
	
    public boolean equals(Object o)
    {
    	boolean result;
    	if (o instanceof InputBussOutput)
    	{
    		InputBussOutput inputBo = (InputBussOutput)o;
    		// Compares stored port keys. hashCode uses the same key.
    		result = inputBo.getInput().equals(portKey);
    	}
    	else
    	{
    		result = false;
    	}
    	return result;
    }

    public int hashCode()
    {
        return portKey.hashCode();
    }
    

	public String toString() {
		return new ToStringBuilder(this)
		.append("name",name)
		.append("id",getNumber())
		.append("port",portKey)
		.append("legs",legs)
		.toString();
	    }
	
}
