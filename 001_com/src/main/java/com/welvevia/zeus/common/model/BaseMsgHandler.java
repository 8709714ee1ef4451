/*
 * A BaseModel whose thread re-fires each queued IncomingMsg, under the message's own event type,
 * to BaseMsgReceiver objects on a private notifier. startReceiving starts the thread on its first
 * call and subscribes this handler to msgSender for each requested type.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.util.event.ConstrainedInterface;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;

public final class BaseMsgHandler extends BaseModel
{
	private EventNotifier notifier = new EventNotifier(false);

	private boolean started = false;

	private ConstrainedInterface msgSender;

	/**
	 * Ctor
	 * 
	 * @param name
	 */
	public BaseMsgHandler(String name)
	{
		this(name, ApolloMgr.instance());
	}

	/**
	 * Ctor
	 * @param name Name of the msg handler
	 * @param msgSender The source of messages. Can not be null.
	 */
	public BaseMsgHandler(String name, ConstrainedInterface msgSender)
	{
		super(name);
		this.msgSender = msgSender;
	}

	public void processQueueMsg(IncomingMsg msg)
	{
		notifier.fireEventChanged(msg.getEventType(), msg, this);
	}

	public void startReceiving(EventType type)
	{
		// Guards start(), which a Thread allows only once.
		if (!started)
		{
			started = true;
			start();
		}

		msgSender.addListener(this, type);
	}

	public void stopReceiving(EventType type)
	{
		msgSender.removeListener(this, type);
	}

	protected void unregisterListeners()
	{
	}

	protected void registerListeners()
	{
	}

	/**
	 * Uses the private notifier, not the inherited one that BaseModel's addListener feeds.
	 */
	public void addListener(BaseMsgReceiver handler)
	{
		notifier.addListener(handler);
	}

	public void removeListener(BaseMsgReceiver handler)
	{
		notifier.removeListener(handler);
	}
}
