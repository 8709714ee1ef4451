/*
 * Mains panel variant that builds three Sigma strips and one centred bold label per main bus.
 * Buses past the physical main fader count are named as subs, and the label prefixes come from
 * BussesRes.
 */
package com.welvevia.zeus.sigma.gui.people.busses;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.gui.people.busses.MainsPanel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class SigmaMainsPanel extends MainsPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.sigma.gui.people.busses" +
            ".BussesRes");

    protected void createStrips() {
        // Offsets 0, 1 and 2 select the stereo, stereo-surround and surround strips; only the
        // stereo strip passes the extra flag.
        stereoStrip = new SigmaMainsStrip(0, true);
        stereoSurrStrip = new SigmaMainsStrip(1);
        surroundStrip = new SigmaMainsStrip(2);

    }

    protected void setMainsLabels() {
        String mainsStr = res.getString("M");
        String subStr = res.getString("S");

        int physicalNumMainFaders = AudioSystem.getAudioSystem().getPhysicalNumberOfMainFaders();

        for (int index = 1; index <= BussesModel.getBussesModel().getNumMains(); index++) {
            JLabel label = new JLabel();
            label.setFont(new Font("Dialog", 1, 14));
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            // With 2 physical faders and 4 mains, indexes 1 to 4 give M1, M2, S1 and S2, so sub
            // numbering restarts at 1.
            if (index > physicalNumMainFaders) {
                label.setText(subStr + String.valueOf(index - physicalNumMainFaders));
            } else {
                label.setText(mainsStr + String.valueOf(index));
            }
            labelPanel.add(label);
        }
    }

}
