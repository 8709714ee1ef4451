/*
 * Rejects rows whose path is a StereoChannel, and every other row passes this filter.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.StereoChannel;

public class StereoChanFilter implements ChannelTableRowFilter
{

	public boolean reject(ChannelTableRow row)
	{
		if(row.getPath() instanceof StereoChannel)
		{
			return true;
		}
		return false;
	}

}
