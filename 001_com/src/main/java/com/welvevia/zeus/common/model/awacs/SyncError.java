/*
 * Builds the warning text for a sync-error message: a fixed five-part description from the Res
 * bundle, followed by old and new source numbers taken from the first two data values.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class SyncError extends AwacsMessage
{
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public SyncError(int messageID, boolean clearFlag, int maId, Calendar messageTime,
                     short[] msgDta)
    {
        super(messageID,clearFlag,maId,messageTime,msgDta);
        messageCategory = Category.WARNING_MESSAGE;
    }

    public String getMessageDescription()
    {
        StringBuffer description = new StringBuffer(res.getString("SYNC_ERR_DESC_L1")+
                res.getString("SYNC_ERR_DESC_L2")+
                res.getString("SYNC_ERR_DESC_L3")+
                res.getString("SYNC_ERR_DESC_L4")+
                res.getString("SYNC_ERR_DESC_L5"));

        StringBuffer oldsource = new StringBuffer();
        StringBuffer newsource = new StringBuffer();

        // Values above 10 are overwritten with 0 in messageData itself, so they show as source 1.
        // Data therefore needs at least two entries.
        if (messageData[0] > 10)
        {
            messageData[0] = 0;
        }

        // Sources are shown one-based: stored values 2 and 4 appear as 3 and 5.
        oldsource.append(messageData[0] + 1);
        newsource.append(messageData[1] + 1);

        description.append(res.getString("SYN_ERR_OLD_SOURCE"));
        description.append(oldsource.toString());
        description.append(res.getString("SYN_ERR_NEW_SOURCE"));
        description.append(newsource.toString());

        return description.toString();
    }
}
