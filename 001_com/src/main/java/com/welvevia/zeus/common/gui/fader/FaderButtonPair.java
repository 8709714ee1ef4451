/*
 * Stacks one fader's two layer buttons in a single-column grid one pixel apart, transparent so the
 * parent's background shows.
 */
package com.welvevia.zeus.common.gui.fader;

import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * The A layer button above the B layer button of one fader.
 */
public class FaderButtonPair extends JPanel {
    private FaderButton aButton;
    private FaderButton bButton;

    public FaderButtonPair(int faderNumber) {
        setLayout(new GridLayout(2, 1, 0, 1));
        setOpaque(false);
        // Both buttons take the same fader number, so they share one button id and differ only by
        // layer.
        aButton = new FaderButton(faderNumber, FaderButton.ALAYER);
        bButton = new FaderButton(faderNumber, FaderButton.BLAYER);
        add(aButton);
        add(bButton);
    }

    public FaderButton getAButton() {
        return aButton;
    }

    public FaderButton getBButton() {
        return bButton;
    }
}
