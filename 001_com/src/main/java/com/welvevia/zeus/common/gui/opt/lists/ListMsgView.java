/*
 * Listens to the console's IOListModel and shows a message dialog for each mismatch, message or
 * load-error event, taking the text from the event closure. The listener is added before
 * activate(), so events raised during activation also reach it.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;

public class ListMsgView
{
	/**
	 * Defaults to false, so the offline editor shows load errors until it is set to true.
	 */
	private boolean offlineEditorBooting;

	private EventListener listener = new EventListener()
	{
		public void eventGenerated(EventType event, Object closure, Object source)
		{
			if (event == IOListModel.CONFIG_MISMATCH)
			{
				configMismatch((String)closure);
			}
			else if (event == IOListModel.MESSAGE)
			{
				message((String)closure);
			}			
			else if (event == IOListModel.LOAD_ERROR)
			{
				// The offline editor hides load errors while booting, the front end always shows
				// them, and any other application type shows none.
				if (AppType.isOfflineEditor() && !offlineEditorBooting)
				{
					loadMsg((String)closure);
				}
				else if (AppType.isFrontEnd())
				{
					loadMsg((String)closure);
				}
			}
		}
	};

	public ListMsgView()
	{
		IOListModel ioListModel = ConsoleState.getConsoleState().getIOListModel();
		ioListModel.addListener(listener);
		ioListModel.activate();
	}

	private void configMismatch(String msg)
	{
		MsgOptionPane.showMessageDialog(
			"<html><center>" + "List Config was created with the network config \"" + msg +
			"\"<br>" + "which is different to the current Network Config.<br>" +
			"Please check all settings</html>", "List/Network Config mismatch",
			MsgOptionPane.ERROR_MESSAGE);
	}

	private void message(String msg)
	{
		MsgOptionPane.showMessageDialog(
			msg, "",
			MsgOptionPane.WARNING_MESSAGE);
	}
	
	private void loadMsg(String msg)
	{
		MsgOptionPane.showMessageDialog(msg, "Loading Active Config");
	}

	public void setOfflineEditorBooting(boolean offlineEditorBooting)
	{
		this.offlineEditorBooting = offlineEditorBooting;
	}
}
