package com.welvevia.zeus.common.model.awacs;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

/**
 * Reports a core processor start. It covers two cases: a takeover, when data[0] is 0, or a normal
 * primary start.
 */
class ProcessorStart extends AwacsMessage {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");

    public ProcessorStart(int messageId, boolean clearFlag, int messageSourceId, Calendar s, short data[]) {
        super(messageId, clearFlag, messageSourceId, s, data);
        // which category of message
        if (messageData[0] == 0) {
            // A takeover is a warning. A normal start is only information.
            messageCategory = Category.WARNING_MESSAGE;
        } else {
            messageCategory = Category.INFO_MESSAGE;
        }
    }

    @Override
    public String getMessageDescription() {

        // The processor id fills {0} in each of the three texts used below.
        Object proc[] = {AwacsUtility.getCoreProcessorID()};

        StringBuffer description = new StringBuffer();

        // what sort of message are we dealing with here?
        if (messageData[0] == 0) { // processor takeover
            // data[1] tells which processor failed. For a takeover with any value other than 0 or
            // 1, the description is empty.
            if (messageData[1] == 1) { // primary failed, secondary took over
                description.append(MessageFormat.format(res.getString("PROCESSOR_START_1"), proc));
            } else if (messageData[1] == 0) { // secondary failed, primary took over
                description.append(MessageFormat.format(res.getString("SECONDARY_START_1"), proc));
            }
        } else { // primary started successfully
            description.append(MessageFormat.format(res.getString("PROCESSOR_START_2"), proc));
        }

        return description.toString();
    }

}
