/*
 * Alpha version of the mains panel. It builds the three mains strips and adds one centred, bold
 * number label to the label panel for each main fader that the busses model reports.
 */
package com.welvevia.zeus.alpha.gui.people.busses;

import com.welvevia.zeus.common.gui.people.busses.MainsPanel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class AlphaMainsPanel extends MainsPanel {
    public AlphaMainsPanel() {
        super();
    }

    protected void createStrips() {
        // Strip 0 is created in pairs mode. The other two strips use the single-argument
        // constructor with indices 1 and 2.
        stereoStrip = new AlphaMainsStrip(0, true);
        stereoSurrStrip = new AlphaMainsStrip(1);
        surroundStrip = new AlphaMainsStrip(2);
    }

    protected void setMainsLabels() {

        // Labels are numbered from 1, so four mains give labels 1 to 4 and zero mains add none.
        for (int c = 1; c <= BussesModel.getBussesModel().getNumMains(); c++) {
            JLabel lb = new JLabel();
            lb.setFont(new Font("Dialog", Font.BOLD, 14));
            lb.setHorizontalAlignment(SwingConstants.CENTER);
            lb.setHorizontalTextPosition(SwingConstants.CENTER);
            lb.setText(String.valueOf(c));
            labelPanel.add(lb);
        }
    }
}
