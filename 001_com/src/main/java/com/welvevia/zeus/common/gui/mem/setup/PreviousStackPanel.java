package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.gui.button.DeskCheckBox;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.BorderLayout;

public class PreviousStackPanel extends StackPanel {

	@Override
	void initStack() {
		// Read before filling the list, since stackPosUpdated then walks from -1 to this position.
		int newStackPos = memoryModel.getCurrentStackPos();
		stack.addElements(memoryModel.getStack());
		stackPosUpdated(newStackPos);
	}

	@Override
	void initStackPos() {
		// -1 means no items have been passed yet, so getPosInList uses scene positions directly.
		currentStackPos = -1;
	}

	//create the move button
	//create the check box
	@Override
	void initCheckBox() {
		autoCB = new DeskCheckBox(39, WelveviaPanelWithId.MATRIX_PANEL.getAlphaId());
		autoCB.setHorizontalTextPosition(DeskCheckBox.LEFT);
		autoCB.setText(res.getString("Auto_1"));
		buttonPanel.add(autoCB, BorderLayout.EAST);
		moveOnButton.sendButtonPress(true);
		moveOnButton.sendButtonRelease(true);
		moveOnButton.setText("&lt;");
		moveOnButton.setButtonID(WelveviaPanelWithId.PREVIOUS_STACK.getPanelID());

	}

	@Override
	boolean getAutoValue() {
		return memoryModel.isAutoPrev();
	}

	/**
	 * update the number of items seen in the list
	 * but if the last action was 2, jump straight to the new position
	 */
	@Override
	void stackPosUpdated(int newPos) {
		// A lastAction of 2 jumps straight to newPos without adding or removing list items, and
		// the flag is reset either way.
		if (lastAction == 2){
			currentStackPos = newPos;
			lastAction = 0;
			return;
		}
		lastAction = 0;
		// Moving back adds the item at the old position to the top; each call moves one step, then
		// recurses until newPos is reached.
		if (newPos < currentStackPos){
			StackItem element = memoryModel.getStackItemAt(currentStackPos);
			stack.addFirstElement(element);
			currentStackPos--;
		} else if (newPos > currentStackPos){
			stack.nextElement();
			currentStackPos++;
		}

		if (newPos != currentStackPos) {
			stackPosUpdated(newPos);
		}


	}

	/**
	 * number on the label to display to go back to the previous item
	 * e.g. '2' goes back to the third in the last
	 */
	@Override
	int getPosInList(int scenePos) {
		int listPos = -1;
		if (currentStackPos == -1) {
			listPos = scenePos;
		} else if (scenePos > currentStackPos){
			// Counts how far back an item is: with currentStackPos 3, scenePos 6 gives 2; items at
			// or before the current position give -1.
			listPos = scenePos - currentStackPos -1;
		}
		return listPos;
	}


}
