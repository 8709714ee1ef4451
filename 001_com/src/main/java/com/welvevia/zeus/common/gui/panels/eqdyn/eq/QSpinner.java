/*
 * Spinner for Q values that steps through the QInc ladder, with a right arrow on the up button and
 * a left arrow on the down button.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;

public class QSpinner extends EqSpinner {
    public QSpinner() {
        super(new QInc(), "\"Q\"");
    }

    protected void addIcons() {
        upButton.setIcon(ImageMgr.getImageIcon("rightArrow"));
        downButton.setIcon(ImageMgr.getImageIcon("leftArrow"));

    }
}
