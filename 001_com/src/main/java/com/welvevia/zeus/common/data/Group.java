package com.welvevia.zeus.common.data;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A group path whose down mix state is tracked here.
 */
public class Group
	extends Path
		implements DownMix
{
	
	public static final short SURR_GROUP_PATH_START = 144;

	private int groupNumber;
	private boolean downMix;
	
	public Group(int pathNumber,int group)
	{
		super(pathNumber);
		downMix = false;
		groupNumber = group;
	}
	
	public int getGroupNumber()
	{
		return groupNumber;
	}
	
	public String getTypeDesc() {
        return "Group "+(getGroupNumber()+1);
    }

	public boolean isDownMixed()
	{
		return downMix;
	}

	/**
	 * @welvevia.description If the Group is down mixed.
	 *
	 * @param value true of down mixed.
	 * @return true if the mode has changed, false if not.
	 */
	public boolean setDownMix(boolean value)
	{
		// Reports whether the value changed so callers can skip redundant updates.
		boolean change = value != downMix;
		if (change)
		{
			downMix = value;
		}
		return change;
	}

	public static boolean isGroupMaster(int pathNum)
	{
		// Path numbers 350 to 357 inclusive are the group masters.
		return (pathNum >= 350 && pathNum < 358);
	}
	
	public String toString()
	{
		return new ToStringBuilder(this)
		.append("group", groupNumber)
		.append("path", getPathNumber()).toString();
	}

}
