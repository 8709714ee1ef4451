/*
 * A single shared palette of ten light colours that maps a set number to a colour by taking it
 * modulo ten. A negative set number gets null.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class SortColours {

    private List colours = new ArrayList();
    /**
     * Created eagerly when the class loads.
     */
    private static final SortColours instance = new SortColours();

    private SortColours() {


        colours.add(new Color(252, 204, 197));
        colours.add(new Color(252, 225, 171));
        colours.add(new Color(214, 254, 253));
        colours.add(new Color(230, 216, 254));
        colours.add(new Color(203, 254, 220));
        colours.add(new Color(248, 216, 254));
        colours.add(new Color(242, 253, 170));
        colours.add(new Color(215, 232, 253));
        colours.add(new Color(254, 203, 211));
        colours.add(new Color(187, 218, 253));


    }


    public Color getColour(int setNum) {
        if (setNum < 0) {
            return null;
        }
        // For example, set 13 gives 13 % 10 = 3, the fourth colour, so sets above 9 reuse colours.
        return (Color) colours.get(setNum % 10);
    }

    public static final SortColours instance() {
        return instance;
    }


}
