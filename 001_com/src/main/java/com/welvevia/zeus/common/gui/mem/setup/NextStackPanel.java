package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.gui.button.DeskCheckBox;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.BorderLayout;

public class NextStackPanel extends StackPanel{

	@Override
	void initStack() {
		initStackPos();
	}

	/**
	 * The next stack starts at position 0 with an empty list.
	 */
	@Override
	void initStackPos() {
		currentStackPos = 0;
	}

	//create the move button
	//create the check box
	@Override
	void initCheckBox() {
		autoCB = new DeskCheckBox(40, WelveviaPanelWithId.MATRIX_PANEL.getAlphaId());
		autoCB.setText(res.getString("Auto_"));
		stack.setOpaque(false);
		buttonPanel.add(autoCB, BorderLayout.WEST);

		moveOnButton.sendButtonPress(true);
		moveOnButton.sendButtonRelease(true);
		moveOnButton.setText("&gt;");
		moveOnButton.setButtonID(WelveviaPanelWithId.NEXT_STACK.getPanelID());
	}

	@Override
	boolean getAutoValue() {
		return memoryModel.isAutoNext();
	}

	//add/remove items from the list so that the correct position
	//is displayed.
	@Override
	void stackPosUpdated(int newPos) {
		// Each step moves one position towards newPos and then recurses, so a jump of n adds or
		// removes n items one by one.
		if (newPos < currentStackPos){
			stack.nextElement();
			currentStackPos--;
		} else if (newPos > currentStackPos){
			StackItem element = memoryModel.getStackItemAt(currentStackPos);
			stack.addFirstElement(element);
			currentStackPos++;
		}

		if (newPos != currentStackPos) {
			stackPosUpdated(newPos);
		}

	}

	//the is the index cardinal used in lists
	@Override
	int getPosInList(int scenePos) {
		int listPos = -1;
		if (currentStackPos == -1) {
			listPos = scenePos;
		}
		// Items before the current position count back from the list size, e.g. size 5 and
		// scenePos 2 give 2; anything else gives -1.
		if (scenePos < currentStackPos) {
			listPos = stack.getModel().getSize() - scenePos - 1;
		}
		return listPos;
	}

	// The list runs backwards, so a new item goes below the item now at its position.
	@Override
	int getInsertPosInList(int scenePos) {
		int listPos = getPosInList(scenePos);
		if (listPos > -1) {
			listPos++;
		}
		return listPos;
	}

}
