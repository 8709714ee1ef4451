package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.ResourceBundle;

/**
 * One row of group width buttons; every button asks for confirmation before it is selected.
 */
public class GroupStrip extends WidthChoiceStrip {

	/**
	 * Resource bundle for translatable strings
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");

	
	/**
	 * Constructor taking only the offset from the base id.
	 * @param offset the offset from the base id.
	 */
	public GroupStrip(int offset) {
		// true turns on the confirm step, which uses mode 0 (SELECT), so only selecting asks.
		super(offset, true, DeskColours.GROUP_ROUTING);
	}

	protected String createMessage(int index) {
		// index is zero-based, so index 0 shows as Group 1.
		return "Warning: Group " + (index+1) + " input & direct output patching will be lost. Continue?";
	}

	protected int getNumItems() {
		return BussesModel.getBussesModel().getNumGroups();
	}

	protected int getBaseId(int index) {
		// Group button ids start 16 above the group's base id; the strip offset is added after.
		return 16 + BussesModel.getBussesModel().getGroupData(index).getBaseID();
	}
}
