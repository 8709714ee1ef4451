/*
 * Second ancillary panel: its IDs run from 0x5c to 0x63, each 8 above the matching Anc1Panel
 * button, and its map is built after the IDs are set.
 */
package com.welvevia.zeus.zeta.gui.opt;

class Anc2Panel extends AncPanel {
    public Anc2Panel() {
        initButtonIds();
        initButtonMap();

    }

    private void initButtonIds() {
        ancTone.setButtonID(0x5c);
        anc1.setButtonID(0x5e);
        anc2.setButtonID(0x63);
        ancSel1.setButtonID(0x60);
        ancMS.setButtonID(0x5d);
        anc3.setButtonID(0x62);
        ancCRLS.setButtonID(0x5f);
        ancSel2.setButtonID(0x61);

    }
}
