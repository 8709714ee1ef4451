package com.welvevia.zeus.common.gui.fader;

import com.welvevia.gui.DeskColours;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This is a 1 x 8 grid of buttons with a left aligned header panel.
 * Each grid cell holds a pair of A and B layer buttons.
 * Once created the buttons can be accessed.
 */

public class FaderStrip extends JPanel

{

    public static final int MIN_EXTRA_HEIGHT = 260;
    public static final int FDR_STRIP_HEIGHT = 40;
    public static final int FADERS_PER_ROW = 8;

    private FaderButton[][] faderButtons;
    private JPanel headerPanel = new JPanel();
    private JLabel aLabel = new JLabel();
    private JLabel bLabel = new JLabel();
    private JPanel buttonSetsPanel = new JPanel();

    /**
     * Builds the button array before the layout is set up, so every fader pair is already in
     * buttonSetsPanel when jbInit attaches that panel to the centre of the strip.
     */
    public FaderStrip(int bankNumber, int buttonsToShow) {
        initialise(bankNumber, buttonsToShow);
        jbInit();
    }

    private void jbInit() {
        this.setLayout(new BorderLayout(0, 0));
        headerPanel.setLayout(new GridLayout(2, 1, 0, 0));
        this.setBorder(BorderFactory.createEtchedBorder());
        Font lblFont = new Font("Dialog", Font.BOLD, 11);
        aLabel.setHorizontalAlignment(SwingConstants.CENTER);
        aLabel.setText("A");
        aLabel.setOpaque(true);
        aLabel.setFont(lblFont);
        aLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        bLabel.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
        headerPanel.add(aLabel, null);
        aLabel.setBackground(DeskColours.A_LAYER_LO);

        bLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bLabel.setText("B");
        bLabel.setOpaque(true);
        bLabel.setFont(lblFont);
        headerPanel.add(bLabel, null);
        bLabel.setBackground(DeskColours.B_LAYER_LO);

        // One row of eight cells with a 1-pixel horizontal gap. This matches FADERS_PER_ROW,
        // because initialise always adds eight pairs.
        buttonSetsPanel.setLayout(new GridLayout(1, 8, 1, 0));
        this.add("West", headerPanel);
        this.add("Center", buttonSetsPanel);
        headerPanel.setPreferredSize(new Dimension(12, 23));
        buttonSetsPanel.setOpaque(false);
    }

    private void initialise(int bankNumber, int buttonsToShow) {
        // The array is sized by buttonsToShow, not by FADERS_PER_ROW, so columns at or beyond
        // buttonsToShow have no entry. getFaderButton returns null for them.
        faderButtons = new FaderButton[buttonsToShow][2];
        // Buttons are numbered from 1 in each bank. For example, bank 2 gives startNumber 16 and
        // button numbers 17 to 24.
        int startNumber = bankNumber * FaderStrip.FADERS_PER_ROW;
        for (int i = 0; i < FADERS_PER_ROW; i++) {
            FaderButtonPair buttons = new FaderButtonPair(startNumber + i + 1);
            buttonSetsPanel.add(buttons);
            // All eight pairs are still added so the grid keeps equal cell widths. The pairs that
            // are not shown are only hidden.
            if (i < buttonsToShow) {
                faderButtons[i][FaderButton.ALAYER.getLayer()] = buttons.getAButton();
                faderButtons[i][FaderButton.BLAYER.getLayer()] = buttons.getBButton();
            } else {
                buttons.setVisible(false);
            }
        }
    }

    /**
     * @param col the column containing the required fader - not necessarily the fader number
     * @param layer the layer of the required button
     * @return the selected button
     */
    public FaderButton getFaderButton(int col, FaderButton.FaderLayer layer) {
        return getFaderButton(col, layer.getLayer());
    }

    /**
     * @param col the column containing the required fader - not necessarily the fader number
     * @param layer the index to a particular layer
     * @return the selected button
     */
    public FaderButton getFaderButton(int col, int layer) {
        // A column past the shown buttons gives null rather than an exception. A negative col or a
        // layer outside 0..1 is not checked here.
        if (col >= faderButtons.length) {
            return null;
        }
        return faderButtons[col][layer];
    }

}
