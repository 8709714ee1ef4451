/*
 * Reports a power supply fault as a warning: two fixed bundle lines, then AwacsUtility's text for
 * the fault code in the first data element.
 */
package com.welvevia.zeus.common.model.awacs;

import java.util.Calendar;
import java.util.ResourceBundle;

class PsuError extends AwacsMessage {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public PsuError(int messageId, boolean clearFlag, int messageSourceId, Calendar s, short data[]) {
        super(messageId, clearFlag, messageSourceId, s, data);
        messageCategory = Category.WARNING_MESSAGE;
    }

    @Override
    public String getMessageDescription() {
        // The first value ends in a line break and the second has none, so the fault text follows
        // the second directly on the same line.
        StringBuffer description = new StringBuffer(res.getString("There_has_been_a"));
        description.append(res.getString("To_correct_this_error"));
        description.append(AwacsUtility.getPSUError(messageData[0]));
        return description.toString();
    }
}
