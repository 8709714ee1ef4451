/*
 * Single-leg mono direct input named from the "Mix_Minus" resource. It always works on leg 0:
 * doSetPort ignores the leg number, the core id is 0 and the isolate id is the fixed
 * ISOLATE_OFFSET of 96.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;

import java.util.ArrayList;

public class MixMinusDirectInput extends DirectInput {

    private static final int LEG_NUM = 0;
    public static final int ISOLATE_OFFSET = 96;

    public MixMinusDirectInput() {
        // LEG_NUM (0) is passed as the id.
        super(LEG_NUM);
        name = res.getString("Mix_Minus");
        setWidth(BussWidth.MONO);
    }

    protected void initIsolates() {
        isolates = new ArrayList(1);
        isolates.add(Boolean.FALSE);
    }

    protected void initLegs() {
        legs.put(new Integer(0), MiscValues.NO_PORT);
    }

    public int getCoreId(int leg) {
        return 0;
    }

    public int getIsolateId(int leg) {
        return ISOLATE_OFFSET;
    }

    /**
     * legNum is ignored, so every port goes to leg 0.
     */
    protected void doSetPort(int legNum, PortKey sourceNum) {
        legs.put(new Integer(LEG_NUM), sourceNum);
    }

    public int getPanelId() {
        return 41;
    }

}
