package com.welvevia.zeus.common.gui.panels.tracks;

import javax.swing.JSlider;

/**
 * Slider that carries the id (e.g. the track number) of what it controls.
 */
public class SliderWithID extends JSlider {
    /**
     * This stays 0 until set, so an unset slider reads as id 0.
     */
    private int sliderId;

    public int getSliderId() {
        return sliderId;
    }

    public void setSliderId(int sliderId) {
        this.sliderId = sliderId;
    }
}
