/*
 * Mains strip variant that builds the surround-patching warning for a bus from the BussesRes
 * pattern.
 */
package com.welvevia.zeus.sigma.gui.people.busses;

import com.welvevia.zeus.common.gui.people.busses.MainsStrip;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class SigmaMainsStrip extends MainsStrip {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.sigma.gui.people.busses" +
            ".BussesRes");

    public SigmaMainsStrip(int offset) {
        super(offset);
    }

    public SigmaMainsStrip(int offset, boolean msg) {
        super(offset, msg);
    }

    protected String createMessage(int index) {
        String msg;
        String[] msgStr = new String[1];

        // Indexes 0 and 1 become M1 and M2, while index 2 and above become S1, S2 and so on; that
        // name then fills {0} of the warning.
        if (index >= 2) {
            msgStr[0] = res.getString("S") + (index - 1);
        } else {
            msgStr[0] = res.getString("M") + (index + 1);
        }

        msg = MessageFormat.format(res.getString("Warning_0_surround"), (Object[]) msgStr);
        return msg;
    }
}
