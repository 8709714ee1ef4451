/*
 * Creates the three mains strips and a row of numbered labels for the mains, reading the label
 * text from the busses resource bundle.
 */
package com.welvevia.zeus.zeta.gui.people.busses;

import com.welvevia.zeus.common.gui.people.busses.MainsPanel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ZetaMainsPanel extends MainsPanel {

    /**
     * Loaded once when the class initialises; getBundle throws MissingResourceException if the
     * bundle cannot be found.
     */
    public static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.zeta.gui.people.busses.BussesRes");

    /**
     * Overridden method to create the strips to use
     */
    @Override
    protected void createStrips() {
        stereoStrip = new ZetaMainsStrip(0, true);
        stereoSurrStrip = new ZetaMainsStrip(1);
        surroundStrip = new ZetaMainsStrip(2);
    }

    /**
     * Overridden create labels method for the type of fader
     */
    @Override
    protected void setMainsLabels() {
        String mainsStr = res.getString("M");
        // One label per main, numbered from 1: with three mains and "M" mapped to "M", the labels
        // read M1, M2 and M3; no labels are added when the count is zero.
        for (int k = 1; k <= BussesModel.getBussesModel().getNumMains(); k++) {
            JLabel mL = new JLabel();
            mL.setFont(new Font("Dialog", Font.BOLD, 14));
            mL.setHorizontalAlignment(SwingConstants.CENTER);
            mL.setHorizontalTextPosition(SwingConstants.CENTER);
            mL.setText(mainsStr + String.valueOf(k));
            labelPanel.add(mL);
        }
    }
}
