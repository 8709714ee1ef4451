/*
 * Maps action commands to PortListModel operations that arrange lists and panels. It acts on the
 * SortListView's selected list and current panel. Commands are compared with ==, so they match
 * only the same String instances as these constants. The list named "NO LST" is protected: remove,
 * rename and move to panel show a message for it, while move up and move down ignore it without a
 * message. Each dialog is created for one action and disposed after it closes.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import org.apache.log4j.Logger;

/**
 *  Delegates GUI requests to an action based on the button pressed. Handles attempts to
 *  remove, rename and move the NO LST list.
 */
public class ListPositionController
	implements ActionListener
{
	private static final Logger logger = Logger.getLogger(ListPositionController.class);

	// the different types of actions that can be performed
	public static final String CREATE_NEW_LIST = "create new list";
	public static final String MODIFY = "modify list";
	public static final String REMOVE_LIST = "remove list";
	public static final String MOVE_TO_PANEL = "move to panel";
	public static final String CREATE_NEW_PANEL = "create new panel";
	public static final String REMOVE_PANEL = "remove panel";
	public static final String MOVE_LIST_UP = "move list up";
	public static final String MOVE_LIST_DOWN = "move list down";

	private PortListModel listModel;
	private SortListView listView;

	public ListPositionController(PortListModel listModel, SortListView listView)
	{
		this.listModel = listModel;
		this.listView = listView;
	}

	public void actionPerformed(ActionEvent event)
	{
		String actionCmd = event.getActionCommand();
		if (actionCmd == CREATE_NEW_LIST)
		{
			createNewList();
		}
		else if (actionCmd == MODIFY)
		{
			modifyList();
		}
		else if (actionCmd == REMOVE_LIST)
		{
			removeList();
		}
		else if (actionCmd == MOVE_TO_PANEL)
		{
			moveList();
		}
		else if (actionCmd == CREATE_NEW_PANEL)
		{
			createNewPanel();
		}
		else if (actionCmd == REMOVE_PANEL)
		{
			removePanel();
		}
		else if (actionCmd == MOVE_LIST_UP)
		{
			moveListUp();
		}
		else if (actionCmd == MOVE_LIST_DOWN)
		{
			moveListDown();
		}
		else
		{
			logger.warn("do not recognise " + actionCmd);
		}
	}

	private void removeList()
	{
		IOList ioList = listView.getSelectedList();
		// With no list selected, nothing happens.
		if ((ioList != null) && (ioList.getName().equals("NO LST")))
		{
			MsgOptionPane.showMessageDialog("Cannot remove NO LST", "Cannot remove",
				MsgOptionPane.INFORMATION_MESSAGE);
		}
		else if (ioList != null)
		{
			listModel.removeList(ioList);
		}
	}

	private void modifyList()
	{
		IOList ioList = listView.getSelectedList();
		// With no list selected, the dialog still opens, but without a preset list.
		if ((ioList != null) && (ioList.getName().equals("NO LST")))
		{
			MsgOptionPane.showMessageDialog("Cannot rename NO LST", "Cannot rename",
				MsgOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			ModifyDia modifyDia = new ModifyDia(listModel);
			if (ioList != null)
			{
				modifyDia.setList(ioList);
			}
			modifyDia.setVisible(true);
			modifyDia.dispose();
		}
	}

	private void moveList()
	{
		IOList ioList = listView.getSelectedList();
		if ((ioList != null) && (ioList.getName().equals("NO LST")))
		{
			MsgOptionPane.showMessageDialog("Cannot move NO LST", "Cannot move",
				MsgOptionPane.INFORMATION_MESSAGE);
		}
		else if (ioList != null)
		{
			// The dialog receives the list's name and its current panel; the model then moves the
			// list from that panel to the panel chosen in the dialog.
			MoveListDia moveListDia = new MoveListDia(listModel, ioList.getName(),
				listView.getCurrentPanel());
			moveListDia.setVisible(true);
			if (moveListDia.isOK())
			{
				listModel.moveList(ioList, listView.getCurrentPanel(),
					moveListDia.getPanel());
			}

			moveListDia.dispose();
		}
	}

	private void createNewPanel()
	{
		listModel.addPanel();
	}

	private void removePanel()
	{
		// At least one panel must remain: with only one panel, the dialog never opens.
		if (listModel.getNumPanels() == 1)
		{
			MsgOptionPane.showMessageDialog("Cannot remove the last Panel",
				"Cannot remove", MsgOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			RemovePanelDia dia = new RemovePanelDia(listModel);
			dia.setVisible(true);
			if (dia.isOK())
			{
				// The model returns false when the lists on the removed panel cannot fit on the
				// remaining panels.
				boolean removed = listModel.removePanel(dia.getPanel());
				if (!removed)
				{
					MsgOptionPane.showMessageDialog("<html>Could not remove panel as there is not enough<br>" +
						"space on the other panels for the lists", "Could not remove Panel");
				}
			}
			dia.dispose();
		}
	}

	private void createNewList()
	{
		NewListPanel newListDia = new NewListPanel(listModel);
		newListDia.setVisible(true);
		if (newListDia.isOK())
		{
			// Lists created here start with an empty port list, unlike ListController, which adds
			// the ports selected on the left.
			listModel.addList(newListDia.getName(),
				new LinkedList(), newListDia.isScreenOnly(), newListDia.getPanel());
		}
		newListDia.dispose();
	}

	private void moveListUp()
	{
		IOList ioList = listView.getSelectedList();
		// A null selection or "NO LST" is skipped without a message.
		if ((ioList != null) && (!ioList.getName().equals("NO LST")))
		{
			listModel.moveListUp(listView.getCurrentPanel(),ioList);
		}
	}

	private void moveListDown()
	{
		IOList ioList = listView.getSelectedList();
		if ((ioList != null) && (!ioList.getName().equals("NO LST")))
		{
			listModel.moveListDown(listView.getCurrentPanel(),ioList);
		}
	}
}
