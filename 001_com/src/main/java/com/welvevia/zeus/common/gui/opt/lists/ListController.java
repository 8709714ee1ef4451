/*
 * Turns button action commands into PortListModel operations. It takes the selected ports from the
 * linked AbstractListView, and uses dialogs to choose a list or enter new list details. Commands
 * are compared with ==, so they match only the same String instance as these constants, such as
 * the constants themselves or equal literals. One ListSelectionDialog is built in the constructor
 * and reused for both remove and move. ModifyDia and NewListPanel are created anew for each action
 * and disposed afterwards.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import org.apache.log4j.Logger;

/**
 *  Delegates button presses to the model. Button press has connections to the currently
 *  selected lists/ports in the linked AbstractListView.
 */
public class ListController
	implements ActionListener
{
	private static final Logger logger = Logger.getLogger(ListController.class);

	// the different types of actions that can be performed
	public static final String CREATE_NEW = "create new list";
	public static final String MODIFY = "modify list";
	public static final String REMOVE = "remove list";
	public static final String MOVE_TO_LIST = "move to list";
	// buttons for mic open
	public static final String MIC_OPEN = "mic open";

	private PortListModel listModel;
	private AbstractListView listView;
	private ListSelectionDialog listSelDia;

	public ListController(PortListModel listModel,
		AbstractListView listView)
	{
		this.listModel = listModel;
		this.listView = listView;

		listSelDia = new ListSelectionDialog(listModel);
	}

	public void actionPerformed(ActionEvent event)
	{
		String actionCmd = event.getActionCommand();
		// A command string built at run time with equal text would fail these reference checks and
		// fall through to the warning.
		if (actionCmd == CREATE_NEW)
		{
			createNewList();
		}
		else if (actionCmd == MODIFY)
		{
			modifyList();
		}
		else if (actionCmd == REMOVE)
		{
			removeList();
		}
		else if (actionCmd == MOVE_TO_LIST)
		{
			movePortsToList();
		}
		// buttons for mic open
		else if (actionCmd == MIC_OPEN)
		{
			// The model receives the pressed button's ID together with the selected ports.
			micOpen((PanelButton)event.getSource());
		}
		else
		{
			logger.warn("do not recognise " + actionCmd);
		}
	}

	private void micOpen(PanelButton btn)
	{
		List ports = listView.getSelectedPorts();
		// With no ports selected, the user sees a message and the model is not called.
		if (ports.size() > 0)
		{

			listModel.setMicOpen(btn.getButtonID(), ports);
		}
		else
		{
			MsgOptionPane.showMessageDialog("No ports selected", "No ports",
				MsgOptionPane.INFORMATION_MESSAGE);
		}
	}

	private void removeList()
	{
		listSelDia.setTitle("Remove List");
		listSelDia.setVisible(true);
		// The choice is read as soon as setVisible returns; null means no list was chosen, and
		// then nothing happens.
		IOList ioList = listSelDia.getSelectedList();
		if (ioList != null)
		{
			// The list named "NO LST" is matched by name and cannot be removed.
			if (ioList.getName().equals("NO LST"))
			{
				MsgOptionPane.showMessageDialog("Cannot remove NO LST",
					"Cannot remove", MsgOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				listModel.removeList(ioList);
			}
		}
	}

	private void modifyList()
	{
		ModifyDia modifyDia = new ModifyDia(listModel);
		modifyDia.setVisible(true);
		// A fresh dialog is created for each edit, so it is disposed once closed.
		modifyDia.dispose();
	}

	private void movePortsToList()
	{
		listSelDia.setTitle("Move To List");
		listSelDia.setVisible(true);
		IOList ioList = listSelDia.getSelectedList();
		if (ioList != null)
		{
			// Only ports selected on the view's left side are moved into the chosen list.
			listModel.movePorts(ioList, listView.getSelectedLeftPorts());
		}
	}

	private void createNewList()
	{
		NewListPanel newListDia = new NewListPanel(listModel);
		newListDia.setVisible(true);
		if (newListDia.isOK())
		{
			String newLabel = newListDia.getName();
			List ports = listView.getSelectedLeftPorts();
			// The new list starts with the ports selected on the left, plus the screen-only flag
			// and target panel from the dialog.
			listModel.addList(newLabel, ports, newListDia.isScreenOnly(), newListDia.getPanel());
		}
		newListDia.dispose();
	}
}
