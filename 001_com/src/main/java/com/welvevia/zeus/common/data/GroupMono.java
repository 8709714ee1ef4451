/*
 * A Group that adds nothing and passes path and group numbers to Group.
 */
package com.welvevia.zeus.common.data;

public class GroupMono
	extends Group
{

	public GroupMono(int pathNumber,int group)
	{
		super(pathNumber,group);
	}
	
}
