/*
 * Describes a message of undefined category by its message ID followed by its raw data values.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

public class Undefined extends AwacsMessage
{
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");


    public Undefined(int messageID, boolean clearFlag, int maId, Calendar messageTime,
                     short[] msgDta)
    {
        super(messageID,clearFlag,maId,messageTime,msgDta);
        messageCategory=Category.UNDEFINED_MESSAGE;
    }

    public String getMessageDescription()
    {
        StringBuffer description = new StringBuffer(res.getString("UNDEF_ERROR"));
        description.append(getMessageID());
        description.append(res.getString("UNDEF_DATA"));

        // Values are appended with no separator, so data {1, 23} shows as 123 after the data
        // label, and empty data shows nothing.
        for(int i=0;i<messageData.length;i++)
        {
            description.append(messageData[i]);
        }

        return description.toString();

    }
}
