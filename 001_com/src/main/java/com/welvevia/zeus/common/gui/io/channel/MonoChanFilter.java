/*
 * Rejects rows whose path is a MonoChannel and lets every other row through.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.MonoChannel;

public class MonoChanFilter  implements ChannelTableRowFilter {

	public boolean reject(ChannelTableRow row) 
	{
		if(row.getPath() instanceof MonoChannel)
		{
			return true;
		}
		return false;
	}
}
