/*
 * Output of one aux pair treated as a stereo bus. Leg 0 is aux number+1 and leg 1 adds the audio
 * system's pair count, so with 10 pairs bus 2 is labelled 3/13. Core ids start at 0xC0.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AudioSystem;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AuxBussOutput extends BussOutput {

	public static final int MAX_LEGS = 2;

	private final int auxInc = AudioSystem.getAudioSystem().getNumberOfAuxPairs();

	public static final int AUX_OFFSET = 10;

	public AuxBussOutput(int buss) {
		super(buss);
		name = res.getString("aux") + (buss + 1) + "/" + (buss + auxInc + 1);
	}

	protected void initLegs() {
		legs.clear();
		// Each of the two legs starts as a one-element list holding NO_PORT.
		for (int c = 0; c < MAX_LEGS; c ++) {
			List legsForLegs = new LinkedList();
			legsForLegs.add(MiscValues.NO_PORT);
			legs.put(new Integer(c), legsForLegs);
		}
	}

    public String getLegLabel(int leg) {
        String legLabel = " ";
        if (leg == 0) {
            legLabel += String.valueOf(getNumber() + 1);
        } else if (leg == 1) {
            legLabel += String.valueOf(getNumber() + 1 + auxInc);
        }
        return legLabel;

    }

	public String getPatchName(int leg) {
		String name = res.getString("aux");
		return name + getLegLabel(leg);
	}


	public int getLegFromCoreId(int patchNum) {
		int leg;
		// Core ids below 0xC0 plus the pair count map to the left leg and the rest to the right.
		// With 10 pairs, 0xC5 is left and 0xCB is right.
		int pairNum = patchNum - 0xC0; // aux busses start at core id 0xC0
		if (pairNum >= auxInc) {
			leg = RIGHT_LEG;
		} else {
			leg = LEFT_LEG;
		}
		return leg;
	}

	public int getCoreId(int leg) {
		int coreId;
		// The left leg is 0xC0 + number and the right leg adds AUX_OFFSET, so bus 2 uses 0xC2 and
		// 0xCC.
		if (leg == LEFT_LEG) {
			coreId = 0xC0 + getNumber();
		} else {
			coreId = 0xC0 + getNumber() + AUX_OFFSET;
		}
		return coreId;
	}

	public String toString() {
		return new ToStringBuilder(this).append(super.toString()).toString();
	}
}
