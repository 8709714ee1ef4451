/*
 * Mains strip for Alpha that builds its surround warning text from the local Res bundle.
 */
package com.welvevia.zeus.alpha.gui.people.busses;

import com.welvevia.zeus.common.gui.people.busses.MainsStrip;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class AlphaMainsStrip extends MainsStrip {
    static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.alpha.gui.people.busses.Res");

    public AlphaMainsStrip(int stereoSurround) {
        super(stereoSurround);
    }

    public AlphaMainsStrip(int stereoSurround, boolean pairs) {
        super(stereoSurround, pairs);
    }

    /**
     * The main index is zero-based. mainNgr 2 gives "Main " followed by 3, which fills placeholder
     * {0} of the warning template.
     */
    protected String createMessage(int mainNgr) {
        String s = res.getString("Main") + (mainNgr + 1);
        return MessageFormat.format(res.getString("Warning_0_surround"),
                                    (Object[]) new String[] {s});

    }
}
