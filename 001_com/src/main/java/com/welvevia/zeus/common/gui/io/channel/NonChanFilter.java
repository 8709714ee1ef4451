/*
 * Rejects every row whose path is not a Channel, including rows with a null path.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Channel;

public class NonChanFilter  implements ChannelTableRowFilter {

	public boolean reject(ChannelTableRow tableRow) 
	{
		if(tableRow.getPath() instanceof Channel)
		{
			return false;
		}

		return true;
	}

}
