/*
 * Fills the mains meter list with assignment nodes for each main fader the audio system reports.
 */
package com.welvevia.zeus.zeta.model.opt.meter;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.opt.meter.AssignmentNode;
import com.welvevia.zeus.common.model.opt.meter.MeterData;

import java.util.List;

/**
 * Extends meter data to create the meter assignment data
 * for the mains.
 */
public class ZetaMeterData extends MeterData {

    public ZetaMeterData() {
        super();
    }

    public ZetaMeterData(int metering) {
        super(metering);
    }


    @Override
    protected void doCreateMains(List mainsList) {
        // Nodes are grouped by kind, not by main: with two mains the list gains Main 1 Desk, Main
        // 2 Desk, Main 1 Line, Main 2 Line, Main 1, Main 2, each with index i - 1.
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        for (int i = 1; i <= numMains; i++) {
            mainsList.add(new AssignmentNode("Main " + i + " Desk ", 13, (i - 1), mainSurroundWidths));
        }

        for (int i = 1; i <= numMains; i++) {
            mainsList.add(new AssignmentNode("Main " + i + " Line ", 14, (i - 1), mainSurroundWidths));
        }
        for (int i = 1; i <= numMains; i++) {
            mainsList.add(new AssignmentNode("Main " + i, 25, (i - 1), mainSurroundWidths));
        }
    }
}
