/*
 * Meter assignment model for Alpha that fills in the mains entries. For each main fader the audio
 * system reports, it adds a Desk node, a Line node and a plain node. The nodes are grouped by kind
 * rather than by main.
 */
package com.welvevia.zeus.alpha.model.opt.meter;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.zeus.common.model.opt.meter.AssignmentNode;
import com.welvevia.zeus.common.model.opt.meter.MeterData;

import java.util.List;

/**
 * Meter Assignment data model for the Alpha model.
 */
public class AlphaMeterData extends MeterData {

	public AlphaMeterData(){
		super();
	}

	public AlphaMeterData(int type) {
		super(type);
	}

	/**
	 * Creates the mains entries for the Alpha console.
	 */
    protected void doCreateMains(List mainsList) {
        int numMains = AudioSystem.getAudioSystem().getNumberOfMainFaders();
        for (int c = 1; c <= numMains; c++) {
            mainsList.add(new AssignmentNode("Main " + c + " Desk ",
                                             13,
                                             c - 1,
                                             mainSurroundWidths));
        }
        for (int c = 1; c <= numMains; c++) {
            mainsList.add(new AssignmentNode("Main " + c + " Line ",
                                             14,
                                             c - 1,
                                             mainSurroundWidths));
        }
        for (int c = 1; c <= numMains; c++) {
            mainsList.add(new AssignmentNode("Main " + c,
                                             25, c - 1,
                                             mainSurroundWidths));
        }
    }


}
