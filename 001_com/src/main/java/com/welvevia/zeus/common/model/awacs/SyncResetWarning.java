/*
 * Represents a sync-reset message as an info-category entry marked log-only. Its description is
 * the bundle's undefined-error text.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class SyncResetWarning extends AwacsMessage
{
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public SyncResetWarning(int messageID, boolean clearFlag, int maId, Calendar messageTime,
                            short[] msgDta)
    {
        super(messageID,clearFlag,maId,messageTime,msgDta);
        messageCategory = Category.INFO_MESSAGE;
        // Marks this message as log-only.
        setLogOnly(true);
    }

    public String getMessageDescription()
    {
        return res.getString("UNDEF_ERROR_DESCRIPTION");
    }
}
