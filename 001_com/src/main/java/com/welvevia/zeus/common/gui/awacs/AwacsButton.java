/*
 * Sets a button's text and icons from one configuration key.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.util.images.ImageMgr;

import java.util.ResourceBundle;

public class AwacsButton extends PanelButton {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.gui.button.ButtonRes");

    private static final String SUFFIX = "Raised";


    public void setConfig(String config) {
        super.setText(res.getString(config));
        super.setIcon(ImageMgr.getImageIcon(config));
        // The selected icon uses the key plus "Raised", so the key "Foo" needs both "Foo" and
        // "FooRaised" images.
        super.setSelectedIcon(ImageMgr.getImageIcon(config + SUFFIX));
    }

}
