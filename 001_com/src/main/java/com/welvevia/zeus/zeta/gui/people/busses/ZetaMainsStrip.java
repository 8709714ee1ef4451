package com.welvevia.zeus.zeta.gui.people.busses;

import com.welvevia.zeus.common.gui.people.busses.MainsStrip;

import java.util.ResourceBundle;

public class ZetaMainsStrip extends MainsStrip {

    /**
     * Package-visible bundle, loaded once for all strips.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.people.busses.BussesRes");

    public ZetaMainsStrip(int src) {
        super(src);
    }

    public ZetaMainsStrip(int src, boolean isStereoMain) {
        super(src, isStereoMain);
    }

    /**
     * An overridden method to warn the user that the surround legs patching
     * of the main will be lost
     *
     * @param strip the main strip
     * @return a string message to display
     */
    @Override
    protected String createMessage(int strip) {
        // strip is zero-based, so strip 0 gives "M1". This text is built here and not read from
        // res.
        return "Warning: M" + (strip + 1) + " surround legs input & output patching will be lost.\n Continue?";
    }

}
