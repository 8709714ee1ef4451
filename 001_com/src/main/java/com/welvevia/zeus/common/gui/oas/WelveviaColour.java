package com.welvevia.zeus.common.gui.oas;

import java.awt.Color;

/**
 * Colour helpers.
 */
public class WelveviaColour {

    private WelveviaColour() {
    }

    /**
     * Like Color.darker, with the factor given (0.9 keeps 90% of each of red, green and blue), and
     * keeping the alpha.
     */
    public static Color darker(Color colour, double factor) {
        // For example, (200, 100, 55) at 0.9 gives (180, 90, 49), since the casts truncate. A
        // factor above 1 or below 0 can leave the 0 to 255 range, and Color then throws
        // IllegalArgumentException.
        return new Color((int) (colour.getRed() * factor), (int) (colour.getGreen() * factor),
                (int) (colour.getBlue() * factor), colour.getAlpha());
    }
}
