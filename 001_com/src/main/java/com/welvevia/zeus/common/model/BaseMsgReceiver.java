/*
 * Receives IncomingMsg objects that a shared BaseMsgHandler fires from its queue and passes each
 * one to the subclass's processQueueMsg. setActive attaches it to that handler or detaches it, and
 * startReceiving and stopReceiving change which message types the handler subscribes to.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.IncomingMsg;

public abstract class BaseMsgReceiver extends EventNotifier implements
		EventListener
{

	private BaseMsgHandler msgHandler;

	private boolean active = false;

	@SuppressWarnings(value = { "LEI" })
	public BaseMsgReceiver(BaseMsgHandler msgHandler)
	{
		this.msgHandler = msgHandler;
	}

	protected abstract void registerListeners();

	protected abstract void unregisterListeners();

	protected abstract void processQueueMsg(IncomingMsg msg);

	public final BaseMsgHandler getMsgHandler()
	{
		return msgHandler;
	}

	public final void eventGenerated(EventType event, Object closure,
			Object source)
	{
		// The cast assumes an IncomingMsg closure, which is all BaseMsgHandler's notifier fires.
		processQueueMsg((IncomingMsg) closure);
	}

	public final boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		if (active != this.active)
		{
			this.active = active;
			if (this.active)
			{
				// Joins the handler before the subclass registers its listeners, and on
				// deactivation leaves the handler before unregistering.
				this.msgHandler.addListener(this);
				registerListeners();
			}
			else
			{
				this.msgHandler.removeListener(this);
				unregisterListeners();
			}
		}
	}

	public final void startReceiving(EventType type)
	{
		msgHandler.startReceiving(type);
	}

	public final void stopReceiving(EventType type)
	{
		msgHandler.stopReceiving(type);
	}

}
