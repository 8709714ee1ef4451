/*
 * Singleton factory for opto pages. provideView fetches the console's OptosModel once and keeps it
 * in a static field, so every OptosView it builds shares that model, and it also remembers the
 * last message handler it was given. createNewView reuses that handler to build, activate and wrap
 * a fresh view in a JWindow. It returns null if provideView has never been called.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;

import javax.swing.JWindow;

public class OptosViewProvider implements ViewProvider
{

	public static OptosViewProvider instance = new OptosViewProvider();

	private static OptosModel optosModel;
    private BaseMsgHandler msgHandler;


	private OptosViewProvider()
	{
	}

	public Lockable provideView(BaseMsgHandler msgHandler)
	{
		OptosView optosView = null;
		if (optosModel == null)
		{
		    optosModel = ConsoleState.getConsoleState().getOptosModel();
		}
        this.msgHandler = msgHandler;

		optosView = new OptosView(optosModel);
		return optosView;
	}


	public JWindow createNewView()
	{
		JWindow frame = null;
		if (msgHandler != null)
		{
			OptosView optosView = (OptosView)provideView(msgHandler);
			if (optosView != null)
			{
				frame = new JWindow();
				optosView.activate();
				frame.getContentPane().add(optosView);
			}
		}
		return frame;
    }
}
