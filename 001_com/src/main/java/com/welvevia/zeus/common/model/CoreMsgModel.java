/*
 * Listens on ApolloMgr for core messages and core debug packets and handles them on its own model
 * thread. A core message is cut to its first NUL-delimited text and re-fired to this model's
 * listeners, both as CORE_MSG and as a status message; a debug packet is only logged. The
 * constructor activates the model, which registers with ApolloMgr, and then starts the thread, so
 * creating an instance is enough.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;

import java.io.IOException;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class CoreMsgModel extends BaseModel
{
    private static final Logger logger = Logger.getLogger(CoreMsgModel.class);

    /**
     * The event type this model fires, separate from Apollo.CORE_MSG, which it receives.
     */
    public static final EventType CORE_MSG = new DefaultEventType();

    public CoreMsgModel()
    {
        super("CoreMsgModel");
        // Forces INFO on this class's logger, so received core text is logged whatever the
        // configured level.
        logger.setLevel(Level.INFO);
        setActive(true);
        start();
    }

    public void processQueueMsg(IncomingMsg msg)
    {
        WelveviaDataInput inputStream = msg.getInputStream();
        try
        {
            // Any other event type is ignored; a read failure is logged and the message dropped.
            if (msg.getEventType().equals(Apollo.CORE_MSG))
            {
                processCoreMsg(inputStream);
            }
            else if (msg.getEventType() == Apollo.CORE_DEBUG_MSG)
            {
                processCoreDebugPacket(inputStream);
            }
        }
        catch (IOException ex)
        {
            logger.fatal("reading core message", ex);
        }
    }

    private void processCoreMsg(WelveviaDataInput inputStream) throws IOException
    {

        int available = inputStream.availableBytes();
        byte[] coreMsgPkt = new byte[available];
        inputStream.readFully(coreMsgPkt, 0, available);

        String tmp = new String(coreMsgPkt);

        // The tokenizer skips leading NULs and stops at the next one: "\0\0abc\0xyz" yields "abc",
        // and an empty or all-NUL packet leaves coreMsg as "".
        StringTokenizer st = new StringTokenizer(tmp, "\0", false);

        String coreMsg = "";
        if (st.hasMoreTokens())
        {
            coreMsg = st.nextToken();
        }
        if (logger.isInfoEnabled())
        {
            logger.info("received " + coreMsg);
        }
        fireEventChanged(CORE_MSG, coreMsg);
        fireEventChanged(StatusMsgTypes.STATUS_MSG, coreMsg);
    }

    /**
     * Logs the text of a core debug packet, starting after the first line feed
     * (if any) and ending at the first null character.
     * @param stream
     *
     * @throws IOException
     */
    private void processCoreDebugPacket(WelveviaDataInput stream) throws IOException
    {
        byte[] data = new byte[stream.availableBytes()];
        stream.readFully(data);
        String msg = new String(data);
        int end = msg.indexOf("\0");
        if (end == -1)
        {
            end = msg.length();
        }
        // Example: "hdr\nbody\0pad" gives end 8 and start 4, logging "body"; if the first line
        // feed is at or after end, all the text before end is logged.
        int start = msg.indexOf("\n");
        if (start != -1 && start < end)
        {
            start++;
        }
        else
        {
            start = 0;
        }

        logger.info("core msg /" + msg.substring(start, end) + "/");
    }

    protected void registerListeners()
    {
        ApolloMgr.instance().addListener(this, Apollo.CORE_MSG);
        ApolloMgr.instance().addListener(this, Apollo.CORE_DEBUG_MSG);
    }

    protected void unregisterListeners()
    {
        ApolloMgr.instance().removeListener(this, Apollo.CORE_MSG);
        ApolloMgr.instance().removeListener(this, Apollo.CORE_DEBUG_MSG);
    }

}
