/*
 * Builds a vertical strip for one fader: a heading row, a read-only value box and a WelveviaFader,
 * stacked in one GridBag column. The constructor stores the range and style flags and then calls
 * jbInit, which subclasses extend to add more rows. setSliderUI installs the compact thumb images
 * only when small is set. Callers push state in from outside: updateSlider moves the fader,
 * setDisplayValue fills the box, and showAsSelected switches the background between a
 * caller-supplied colour and the panel's starting one.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Column of heading, read-only value box and WelveviaFader; subclasses may add rows below row 2.
 */
public class SliderComp extends JPanel {
    /**
     * Loaded once for the class and shared by every instance; in this class they are read only by
     * the compact UI that setSliderUI installs.
     */
    private static Image horizImage = ImageMgr.getImage("vSmlHorizFaderThumb");

    private static Image verticalImage = ImageMgr.getImage("vSmlVerticalFaderThumb");

    protected int trackNumber;
    protected JLabel headingLbl = new JLabel();
    protected JPanel headingPanel = new JPanel();
    protected JTextField valueDisplay = new JTextField();
    protected WelveviaFader welveviaFader;
    protected JPanel sliderPanel = new JPanel();
    protected JPanel trackPanel = new JPanel();
    private int min;
    private int max;
    /**
     * Handed to the fader so that its top position is the 0 dB mark instead of +10 dB.
     */
    private boolean zeroAsMax;
    private boolean small;
    protected GridBagLayout gridBagLayout = new GridBagLayout();
    /**
     * selectedColour comes from setSelectedColour and deSelectedColour is captured in jbInit;
     * isSelected starts false, so a first call to showAsSelected(false) changes nothing.
     */
    private Color selectedColour;
    private Color deSelectedColour;
    private boolean isSelected;


    public SliderComp(int min, int max) {
        this(min, max, false, false);
    }

    public SliderComp(int min, int max, boolean zeroAsMax, boolean small) {
        this.min = min;
        this.max = max;
        this.zeroAsMax = zeroAsMax;
        this.small = small;
        jbInit();
    }


    /**
     * Runs from the constructor after min, max, zeroAsMax and small are stored, so an override
     * runs before the subclass's own field initializers.
     */
    protected void jbInit() {
        this.setLayout(gridBagLayout);

        Font font = new Font("Dialog", Font.BOLD, 12);
        // Created here rather than at the declaration because zeroAsMax only holds the caller's
        // value once the constructor body has run.
        welveviaFader = new WelveviaFader(zeroAsMax);

        headingLbl.setFont(font);
        headingLbl.setHorizontalAlignment(SwingConstants.CENTER);
        headingLbl.setForeground(Color.black);

        headingPanel.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());
        headingPanel.setLayout(gridBagLayout);
        headingPanel.add(headingLbl,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0)
        );

        valueDisplay.setFont(font);
        valueDisplay.setHorizontalAlignment(SwingConstants.CENTER);
        valueDisplay.setForeground(Color.black);
        valueDisplay.setEditable(false);
        valueDisplay.setBorder(WelveviaBorderFactory.getNarrowEtchedBorder());

        // Must come after the fader is created, because it may replace the UI that the fader
        // installed for itself.
        setSliderUI();


        sliderPanel.setLayout(gridBagLayout);
        // Read before any colour change, so that showAsSelected(false) can restore the panel's
        // default background.
        deSelectedColour = sliderPanel.getBackground();
        sliderPanel.add(welveviaFader,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0)
        );

        // Rows 0 and 1 get small vertical weights (0.025 and 0.05), so nearly all spare height
        // goes to the fader in row 2.
        this.add(headingPanel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.025
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0)
        );
        this.add(valueDisplay,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.05
                        , GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0)
        );

        // Zero horizontal weight with VERTICAL fill lets the fader grow in height while keeping
        // its preferred width.
        this.add(sliderPanel,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                        , GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL
                        , new Insets(0, 0, 0, 0), 0, 0)
        );
    }

    public void setHeadingSize(Dimension size) {
        headingPanel.setPreferredSize(size);
        headingPanel.setMinimumSize(size);
    }

    /**
     * Only detaches the heading panel from this strip, which leaves row 0 empty; the label keeps
     * its text.
     */
    public void removeHeading() {
        this.remove(headingPanel);
    }

    /**
     * If small is true, sets the UI for the slider
     */
    protected void setSliderUI() {
        if (small) {
            // Without small, the UI set by WelveviaFader itself stays in place.
            welveviaFader.setUI(new WelveviaSliderUI(welveviaFader, horizImage, verticalImage));
        }
    }

    public void setHeadingColour(Color colour) {
        headingPanel.setBackground(colour);
    }

    public void setHeading(String heading) {
        headingLbl.setText(heading);
    }

    /**
     * Uses Java's default double formatting, so -23.0 shows as "-23.0" and 5 shows as "5.0".
     */
    public void setDisplayValue(double value) {
        valueDisplay.setText(String.valueOf(value));
    }

    public void setDisplayValue(String value) {
        valueDisplay.setText(value);
    }

    public void updateSlider(int value) {
        welveviaFader.setValue(value);
    }

    public WelveviaFader getWelveviaFader() {
        return welveviaFader;
    }

    public int getTrackNumber() {
        return trackNumber;
    }

    /**
     * Keeps the stored track number and the fader's id in step; TrackComp extends this to tag its
     * button as well.
     */
    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
        welveviaFader.setSliderId(trackNumber);
    }

    private void setSliderId(int sliderId) {
        welveviaFader.setSliderId(sliderId);
    }

    public void setSliderEnabled(boolean enabled) {
        welveviaFader.setEnabled(enabled);
        // The cast assumes the fader's UI is still a WelveviaSliderUI, which setSliderUI and
        // WelveviaFader both install.
        WelveviaSliderUI ui = (WelveviaSliderUI)welveviaFader.getUI();
        ui.isThumbEnabled(enabled);

    }

    public void setSelectedColour(Color selectedColour) {
        this.selectedColour = selectedColour;
    }

    /**
     * Acts only when the state actually changes; it recolours this panel and the fader but not the
     * heading, the value box or sliderPanel.
     */
    public void showAsSelected(boolean show) {
        if(show != isSelected) {
            Color colour;
            if(show) {
                colour = selectedColour;
            }
            else {
                colour = deSelectedColour;
            }
            this.setBackground(colour);
            welveviaFader.setBackground(colour);
            isSelected = show;
        }
    }
}
