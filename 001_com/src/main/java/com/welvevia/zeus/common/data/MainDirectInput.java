/*
 * Direct input for one main whose leg count follows that main's buss width in BussesModel. Legs
 * map each leg index to a single PortKey, defaulting to NO_PORT, and updateMainsWidth re-runs
 * initLegs to resize them. Isolate and core ids share one formula, MAX_LEGS × number + leg.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.ArrayList;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MainDirectInput extends DirectInput {
    public static final int MAX_LEGS = 7;
    public static final int ISOLATE_LEGS = 7;
    public static final int ISOLATE_OFFSET = 0;

    public MainDirectInput(int id) {
        super(id);
        // The id is used as the main number as it is, without halving.
        name = LabelFactory.getMainLabel(id);
    }

    protected void initIsolates() {
        isolates = new ArrayList(MAX_LEGS);

        for (int index = 0; index < MAX_LEGS; index++) {
            // Boolean.valueOf("false") yields Boolean.FALSE, so all seven isolates start off.
            isolates.add(Boolean.valueOf("false"));
        }
    }

    protected void initLegs() {
        MainData mainWidth = BussesModel.getBussesModel().getMain(getNumber());
        setWidth(mainWidth.getBussWidth());
        int numLegs = mainWidth.getBussWidth().getNumLegs();

        // When shrinking, indices at or above the new count are reset to NO_PORT but stay in the
        // map; when growing, the new indices are added as NO_PORT. Patches below the count are
        // kept either way.
        if (legs.size() > numLegs) {
            int oldNumLegs = legs.size();
            for (int index = numLegs; index < oldNumLegs; index++) {
                legs.remove(new Integer(index));
                legs.put(new Integer(index), MiscValues.NO_PORT);
            }
        } else if (legs.size() < numLegs) {
            int oldSize = legs.size();
            for (int index = oldSize; index < numLegs; index++) {
                legs.put(new Integer(index), MiscValues.NO_PORT);
            }
        }
    }

    /**
     * Overwrites the patch for the given leg; the leg number is not checked against the width.
     */
    protected void doSetPort(int legNum, PortKey sourceKey) {
        legs.put(new Integer(legNum), sourceKey);
    }

    public void updateMainsWidth() {
        initLegs();
    }

    public int getPanelId() {
        return 38;
    }

    /**
     * For example, main 2 leg 3 gives 7 × 2 + 3 = 17, the same value getCoreId returns.
     */
    public int getIsolateId(int leg) {
        return (MAX_LEGS * getNumber()) + leg;
    }

    public int getCoreId(int leg) {
        return (MAX_LEGS * getNumber()) + leg;
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append(super.toString())
                .toString();
    }

}
