/*
 * Direct input for one aux pair. It is fixed at stereo width, with two legs that each hold a
 * single port key and two isolate flags that start false. Odd legs map to the second aux of the
 * pair by adding AUX_OFFSET. Isolate ids are that core id plus ISOLATE_OFFSET.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.PortKey;

import java.util.ArrayList;

public class AuxDirectInput extends DirectInput {

    private final int auxInc = AudioSystem.getAudioSystem().getNumberOfAuxPairs();

    public static final int ISOLATE_OFFSET = 0x4C;

    public static final int AUX_OFFSET = 10;

    public AuxDirectInput(int buss) {
        super(buss);
        name = res.getString("aux") + (buss + 1) + "/" + (buss + auxInc + 1);
        setWidth(BussWidth.STEREO);
    }

    protected void initIsolates() {
        isolates = new ArrayList(2);
        for (int c = 0; c < 2; c ++) {
            isolates.add(Boolean.FALSE);
        }
    }

    protected void initLegs() {
		legs.put(new Integer(LEFT_LEG), MiscValues.NO_PORT);
        legs.put(new Integer(RIGHT_LEG), MiscValues.NO_PORT);
    }

    /**
     * With n = number+1, the left leg shows n/n and the right shows (n+pairs)/n, each followed by
     * the L or R text. Bus 0 with 10 pairs gives 1/1 and 11/1.
     */
    public String getLegLabel(int leg) {
        String legLabel = "";
		switch (leg) {
		case LEFT_LEG:
			legLabel = " " + (getNumber() + 1) + "/" + (getNumber() + 1) + res.getString("L");
			break;
		case RIGHT_LEG:
			legLabel = " " + (getNumber() + auxInc + 1) + "/" + (getNumber() + 1) + res.getString("R");
			break;
		default:
			legLabel = "";
			break;
		}
		return legLabel;
    }

    public int getIsolateId(int leg) {
        int id;
        // Odd legs take the second aux of the pair. Bus 3 gives isolate ids 0x4C+3 = 0x4F and
        // 0x4C+13 = 0x59.
        if (leg%2>0) {
            id = getNumber() + AUX_OFFSET;
        } else {
            id = getNumber();
        }
        return id + ISOLATE_OFFSET;
    }

    public int getCoreId(int leg) {
        int id;
        // Bus 3 gives core ids 3 for even legs and 13 for odd legs.
        if (leg%2>0) {
            id = getNumber() + AUX_OFFSET;
        } else {
            id = getNumber();
        }
        return id;
    }

    protected void doSetPort(int legNum, PortKey sourceNum) {
        // Leg numbers of 2 and above are ignored, so only legs 0 and 1 can be repatched.
        if (legNum < legs.size()) {
            legs.put(new Integer(legNum), sourceNum);
        }
    }

    public int getPanelId() {
        return 40;
    }
}
