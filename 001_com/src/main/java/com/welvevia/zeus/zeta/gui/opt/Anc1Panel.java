/*
 * First ancillary panel: assigns button IDs 0x54 to 0x5b and then builds the ID map, which needs
 * those IDs to be set first.
 */
package com.welvevia.zeus.zeta.gui.opt;

class Anc1Panel extends AncPanel {

    public Anc1Panel() {
        initButtonIds();
        initButtonMap();
    }

    private void initButtonIds() {
        ancTone.setButtonID(0x54);
        anc1.setButtonID(0x56);
        anc2.setButtonID(0x5b);
        ancSel1.setButtonID(0x58);
        ancMS.setButtonID(0x55);
        anc3.setButtonID(0x5a);
        ancCRLS.setButtonID(0x57);
        ancSel2.setButtonID(0x59);
    }
}
