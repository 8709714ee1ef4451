/*
 * Paints a WelveviaFader's thumb, picking the image that matches the slider's orientation and
 * sizing the thumb from it. Without a usable image the thumb is a raised rectangle with a line
 * across it. isThumbEnabled switches the colours and whether the image is used.
 */
package com.welvevia.zeus.common.gui.panels.tracks;

import com.welvevia.gui.DeskColours;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.JSlider;
import javax.swing.plaf.basic.BasicSliderUI;

/**
 * Fader look: the thumb is drawn from the horizontal or vertical thumb image when one is given,
 * otherwise as a fader cap with a centre line; a disabled thumb is drawn greyed.
 */
public class WelveviaSliderUI extends BasicSliderUI {
    private Image horizImage;
    private Image verticalImage;
    private boolean thumbEnabled = true;

    public WelveviaSliderUI(WelveviaFader fader) {
        this(fader, null, null);
    }

    public WelveviaSliderUI(WelveviaFader fader, Image horizImage, Image verticalImage) {
        super(fader);
        this.horizImage = horizImage;
        this.verticalImage = verticalImage;
    }

    /**
     * This is a setter despite its name; while false, the image is skipped and the greyed drawn
     * cap is painted instead.
     */
    public void isThumbEnabled(boolean enabled) {
        thumbEnabled = enabled;
        slider.repaint();
    }

    private Image thumbImage() {
        return slider.getOrientation() == JSlider.VERTICAL ? verticalImage : horizImage;
    }

    protected Dimension getThumbSize() {
        Image image = thumbImage();
        // An image whose width is not yet known reports a negative width, so the thumb falls back
        // to the fixed size below.
        if (image != null && image.getWidth(null) > 0) {
            return new Dimension(image.getWidth(null), image.getHeight(null));
        }
        return slider.getOrientation() == JSlider.VERTICAL ? new Dimension(26, 14) : new Dimension(14, 26);
    }

    public void paintThumb(Graphics g) {
        Rectangle r = thumbRect;
        Image image = thumbImage();
        if (image != null && thumbEnabled) {
            g.drawImage(image, r.x, r.y, r.width, r.height, null);
            return;
        }
        g.setColor(thumbEnabled ? Color.darkGray : DeskColours.DISABLE_COLOUR);
        g.fill3DRect(r.x, r.y, r.width, r.height, true);
        g.setColor(thumbEnabled ? Color.white : Color.gray);
        if (slider.getOrientation() == JSlider.VERTICAL) {
            // The line lies across the direction of travel, 2 px in from each edge, so a 26x14
            // vertical thumb at 0,0 gets a line from 2,7 to 23,7.
            g.drawLine(r.x + 2, r.y + r.height / 2, r.x + r.width - 3, r.y + r.height / 2);
        } else {
            g.drawLine(r.x + r.width / 2, r.y + 2, r.x + r.width / 2, r.y + r.height - 3);
        }
    }
}
