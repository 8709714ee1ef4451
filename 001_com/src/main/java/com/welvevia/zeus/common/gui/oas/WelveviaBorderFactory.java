/*
 * Static factory for compound borders, each an etched line with a white highlight and a grey
 * shadow wrapped around empty padding. The variants differ only in their padding, and the titled
 * one puts a title on the widest variant. Each call returns a new border.
 */
package com.welvevia.zeus.common.gui.oas;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Creates the etched and titled borders used by the panels.
 */
public class WelveviaBorderFactory {
    /**
     * Private, so only the static factory methods are used.
     */
    private WelveviaBorderFactory() {
    }

    public static Border getTitledBorder(String s) {
        return BorderFactory.createTitledBorder(getEtchedBorder(), s);
    }

    public static Border getEtchedBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                new Color(148, 145, 140)),
                                               BorderFactory.createEmptyBorder(5, 10, 5, 10));
    }

    public static Border getNarrowEtchedBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,
                new Color(148, 145, 140)), BorderFactory.createEmptyBorder(5, 5, 5, 5));
    }

    /**
     * Padding of 2 pixels top and bottom and 5 pixels left and right.
     */
    public static Border getVeryNarrowEtchedBorder() {
        return BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),
                                               BorderFactory.createEmptyBorder(2, 5, 2,5));

    }


}
