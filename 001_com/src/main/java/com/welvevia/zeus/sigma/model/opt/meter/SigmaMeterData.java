/*
 * Meter data variant that fills the mains assignment list with three groups of nodes: Desk, Line
 * and plain. Each group has one node per main fader, and every node gets its index minus one as
 * position plus the shared mainSurroundWidths.
 */
package com.welvevia.zeus.sigma.model.opt.meter;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.opt.meter.AssignmentNode;
import com.welvevia.zeus.common.model.opt.meter.MeterData;

import java.util.List;

public class SigmaMeterData extends MeterData {

    public SigmaMeterData() {
        super();
    }

    public SigmaMeterData(int type) {
        super(type);
    }

    protected void doCreateMains(List mainsList) {
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        int actualNumMains = AudioSystem.getAudioSystem().getPhysicalNumberOfMainFaders();

        // The fader count comes from numMains. Names switch from Main to Sub past the physical
        // count, and a Sub is numbered index - 2, so index 3 gives Sub 1. The three groups pass
        // codes 13, 14 and 25.
        for (int index = 1; index <= numMains; index++) {
            String name = "Main " + index;
            if (index > actualNumMains) {
                name = "Sub " + (index - 2);
            }
            mainsList.add(new AssignmentNode(name + " Desk", 13, (index - 1), mainSurroundWidths));
        }
        for (int index = 1; index <= numMains; index++) {
            String name = "Main " + index;
            if (index > actualNumMains) {
                name = "Sub " + (index - 2);
            }
            mainsList.add(new AssignmentNode(name + " Line", 14, (index - 1), mainSurroundWidths));
        }
        for (int index = 1; index <= numMains; index++) {
            String name = "Main " + index;
            if (index > actualNumMains) {
                name = "Sub " + (index - 2);
            }
            mainsList.add(new AssignmentNode(name, 25, (index - 1), mainSurroundWidths));
        }
    }
}
