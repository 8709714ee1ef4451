package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Insert;

/**
 * @welvevia.description Used to pick up the port information from the insert channel and seperate from the spill ports. This
 * is slightly messy in that we use a PortKey object, but instead of the node being the node, it is actually the channel from
 * 0-7, and the Id being the port. To get back the originating node and id use:
 * @see com.welvevia.system.audio.common.Insert#getPortKeyFromInsertChannelInput(com.welvevia.system.audio.common.PortKey)
 * @see com.welvevia.system.audio.common.Insert#getInsertChannelInputPortKey(com.welvevia.system.audio.common.PortKey)
 */
public class InsertChannelInput extends ChannelInput
{
	
	/**
	 * @return the current insert on the leg passed in.
	 * @see com.welvevia.system.audio.common.Insert
	 */
	public Insert getInsert(int leg)
	{
		return (Insert) getASE(leg);
	}
	
	/**
	 * @return the corresponding insert object from the real spill leg. Basically you pass in the spill leg number
	 * matching the source, and work out the Insert object that it is coming from. 
	 * @see com.welvevia.system.audio.common.Insert
	 */
	public Insert getInsertFromSpill(int spillLeg)
	{
		// Only the left entity of the spill leg is taken, cast to Insert.
		return (Insert)getLeftASEFromSpill(spillLeg);
	}
	
	AssignableSetupEntity getBlank()
	{
		// Insert.BLANK stands for an empty leg on this input.
		return Insert.BLANK;
	}
}
