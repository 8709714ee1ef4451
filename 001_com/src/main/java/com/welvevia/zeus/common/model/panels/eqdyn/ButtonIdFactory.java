/*
 * Supplies panel button ids that depend on the desk type. Each method returns one id when
 * DeskType.isAlpha() is true and another id otherwise.
 */
package com.welvevia.zeus.common.model.panels.eqdyn;

import com.welvevia.system.kind.DeskType;

public final class ButtonIdFactory {
    private ButtonIdFactory() {
    }

    public static int getLinkOffset() {
        int id;
        // For example, the link offset is 11 on an alpha desk and 8 on any other desk.
        if (DeskType.isAlpha()) {
            id = 11;
        } else {
            id = 8;
        }
        return id;
    }

    public static int getPreEq() {
        int id;
        // On both desk types the pre-EQ id is one less than the pre-fader id: 8 and 9, or 6 and 7.
        if (DeskType.isAlpha()) {
            id = 8;
        } else {
            id = 6;
        }
        return id;
    }

    public static int getPreFdr() {
        int id;
        if (DeskType.isAlpha()) {
            id = 9;
        } else {
            id = 7;
        }
        return id;
    }

    public static int getExpGate() {
        int id;

        if (DeskType.isAlpha()) {
            id = 3;
        } else {
            id = 5;
        }
        return id;
    }


    public static int getExpFastAttack() {
        int id;
        // Gate is 3 and fast attack is 4 on alpha desks, and these are swapped to 5 and 3
        // otherwise.
        if (DeskType.isAlpha()) {
            id = 4;
        } else {
            id = 3;
        }
        return id;
    }
}
