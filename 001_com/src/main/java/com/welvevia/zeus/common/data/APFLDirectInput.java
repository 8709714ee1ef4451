/*
 * Direct input for the AFL or PFL bus, chosen by the number passed in: 0 is AFL and 1 is PFL. It
 * is always surround width, with six legs that start unpatched and six isolate flags that start
 * false. Panel and isolate ids are derived from that number.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;

import java.util.ArrayList;

import org.apache.commons.lang.builder.ToStringBuilder;

public class APFLDirectInput extends DirectInput {
    public static final int MAX_LEGS = 6;

    public static final int ISOLATE_LEGS = 6;


    public static final int AFL_ISOLATE_OFFSET = 97;
    public static final int PFL_ISOLATE_OFFSET = 103;

    public static final int AFL = 0;
    public static final int PFL = 1;


    public APFLDirectInput(int pflAfl, String name) {
        super(pflAfl);
        this.name = name;
        setWidth(BussWidth.SURROUND);
    }

    protected void initIsolates() {
        isolates = new ArrayList(ISOLATE_LEGS);
        for (int c = 0; c < ISOLATE_LEGS; c ++) {
            isolates.add(Boolean.FALSE);
        }
    }

    protected void initLegs() {
        for (int c = 0; c < MAX_LEGS; c ++) {
            legs.put(new Integer(c), MiscValues.NO_PORT);
        }
    }

    protected void doSetPort(int legNum, PortKey SourceKey) {
        legs.put(new Integer(legNum), SourceKey);
    }

    /**
     * Any number other than AFL (0) gets panel id 152.
     */
    public int getPanelId() {
        int ID;
        if (getNumber() == AFL) {
            ID = 151;
        } else {
            ID = 152;
        }
        return ID;
    }

    public int getIsolateId(int leg) {
        // AFL isolates use ids 97 to 102 and PFL isolates use 103 to 108. For PFL leg 2 the id is
        // 97 + 6*1 + 2 = 105, which equals PFL_ISOLATE_OFFSET + 2.
        return AFL_ISOLATE_OFFSET + (MAX_LEGS * getNumber()) + leg;
    }

    public int getCoreId(int leg) {
        return (leg);
    }

    public String toString() {
        return new ToStringBuilder(this).append(super.toString()).toString();
    }
}
