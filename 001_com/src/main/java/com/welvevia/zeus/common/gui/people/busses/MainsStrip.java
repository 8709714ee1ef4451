package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;

/**
 * Width strip for the mains with a red selected colour and one button for each main.
 */
public abstract class MainsStrip extends WidthChoiceStrip {

    /**
     * Constructor taking only the offset from the base id.
     *
     * @param offset the offset from the base id.
     */
    public MainsStrip(int offset) {
        // No confirm prompt; these buttons send the press straight away.
        super(offset, Color.red);
    }

    public MainsStrip(int offset, boolean msg) {
        super(offset, msg, Color.red);
    }

    protected int getNumItems() {
        return BussesModel.getBussesModel().getNumMains();
    }

    /**
     * Unlike GroupStrip, no fixed 16 is added to the base id.
     */
    protected int getBaseId(int pos) {
        return BussesModel.getBussesModel().getMain(pos).getBaseID();
    }

}
