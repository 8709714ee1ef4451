/*
 * Direct input for one group. It starts mono with six isolate slots. initLegs resizes the leg map
 * to the width that BussesModel reports for this group. Isolate and core ids come from the group
 * number and the leg.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.ArrayList;

public class GroupDirectInput extends DirectInput {

	public static final int MAX_LEGS = 6;//sets no of isolates for the group ports

	public static final int ISOLATE_OFFSET = 28; //isolates for grp ports,are mixed in with the direct input isolates

	public GroupDirectInput(int id) {
           super(id);
           // The display name is 1-based: id 0 gives the "group" resource text followed by 1.
           name = res.getString("group") + (id + 1);
           setWidth(BussWidth.MONO);

	}

	protected void initIsolates() {
		// All six start false. This runs inside the superclass constructor.
		isolates = new ArrayList(MAX_LEGS);
		for (int j = 0; j < MAX_LEGS; j++) {
			isolates.add(Boolean.valueOf("false"));
		}

	}

	protected void initLegs() {
		GroupData groupData = BussesModel.getBussesModel().getGroupData(
				this.getNumber());
		setWidth(groupData.getBussWidth());
		int numLegs = groupData.getBussWidth().getNumLegs();

		// When shrinking, legs from the new width upward are reset to NO_PORT rather than dropped,
		// so the map keeps its size.
		if (legs.size() > numLegs) {

			int oldNumLegs = legs.size();
			for (int i = numLegs; i < oldNumLegs; i++) {

				legs.remove(new Integer(i));
				legs.put(new Integer(i), MiscValues.NO_PORT);

			}
		} else if (legs.size() < numLegs) {
			// When growing, each new leg starts as NO_PORT.
			int oldSize = legs.size();
			for (int i = oldSize; i < numLegs; i++) {
				legs.put(new Integer(i), MiscValues.NO_PORT);
			}
		}

	}

	/**
	 * called when the group width changes
	 */
	public void updateWidth() {

		initLegs();

	}

	public int getIsolateId(int leg) {
		// Group 2, leg 1 gives 6*2+1 = 13, so the isolate id is 41 and the core id is 13.
		int diLeg = ((MAX_LEGS * this.getNumber()) + leg);
		return diLeg + ISOLATE_OFFSET;
	}

	public int getCoreId(int leg) {
		int diLeg = ((MAX_LEGS * this.getNumber()) + leg);
		return diLeg;
	}

	protected void doSetPort(int legNum, PortKey sourceKey) {
		legs.put(new Integer(legNum), sourceKey);

	}

	public int getPanelId() {

		return 39;
	}

}
