/*
 * Turns AWACS error events from the core into AwacsMessage objects and hands them to view
 * listeners. registerListeners subscribes to Apollo.AWACS_ERROR. processQueueMsg decodes each
 * payload and asks the AwacsMessageMaker for a message, then either caches it or passes it to
 * fireError. fireError chooses the reset, cleared or raised event, writes the AWACS log and sends
 * an SNMP trap when enabled. Messages held in cachedMsgs wait there until the next addViewListener
 * call replays them.
 */
package com.welvevia.zeus.common.model.awacs;

import com.welvevia.system.audio.common.SNMPInfo;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.CountRefModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class AwacsModel extends CountRefModel {
    
    // bundle name - used to remove need for hard coded strings
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.awacs.Res");
    
    private final static Logger logger = Logger.getLogger(AwacsModel.class.getName());

    private Logger awacslog = Logger.getLogger(res.getString("AWACS"));

    /**
     * RAISED_MESSAGE and CLEARED_MESSAGE are fired with the AwacsMessage attached; RESET_MESSAGE
     * is fired without one.
     */
    public static final EventType RAISED_MESSAGE = new DefaultEventType(); // displaying new message
    public static final EventType RESET_MESSAGE = new DefaultEventType(); // all AWACs messages cleared
    public static final EventType CLEARED_MESSAGE = new DefaultEventType(); // a message clear event

    /**
     * Builds messages from the incoming data.
     */
    private AwacsMessageMaker awacsMsg;

    /**
     * Sends SNMP traps, only created when SNMP is enabled.
     */
    private SnmpTrap snmpTrap;

    /**
     * SNMP configuration.
     */
    private SNMPInfo snmpInfo;

    // messages received while no listener was registered
    private List cachedMsgs = new ArrayList();
    
    /**
     * Creates a new instance of AwacsModel
     * @param snmpInfo a config bean, containing params that control if 
     * and where SNMP traps are sent out.
     */
    public AwacsModel(SNMPInfo snmpInfo, boolean noConsole) {
        super(res.getString("AwacsModel"));
        this.snmpInfo = snmpInfo;
        if (snmpInfo.isSNMPEnabled()) {
            // snmpTrap stays null when SNMP is disabled at construction, and fireError tests the
            // same isSNMPEnabled flag before using it.
            snmpTrap = new SnmpTrap(snmpInfo);
        }
        awacsMsg = new AwacsMessageMaker();
        
        // start up the model.
        
        start();
        if (!noConsole) {
            activateModel();    // turn on only if console
        }
        awacslog.warn(res.getString("NEW_FRONT_END_SESSION"));
    }
    
    public AwacsModel(SNMPInfo snmpInfo) {
        this(snmpInfo, false);
    }

    /**
     * Adds a listener and passes it any cached messages.
     * @param list
     */
    public void addViewListener(EventListener list) {
        addListener(list);

        // Replay goes through fireError, so cached messages are logged and trapped now rather than
        // when they arrived. The list is cleared after the loop so each one is delivered once.
        Iterator cacheIter = cachedMsgs.iterator();
        while(cacheIter.hasNext()) {
            AwacsMessage msg = (AwacsMessage) cacheIter.next();
            fireError(msg);
        }
        cachedMsgs.clear();

    }

    // ===================== Engine Model stuff
    protected void registerListeners() {
        ApolloMgr.instance().addListener(this, Apollo.AWACS_ERROR);
    }

    protected void unregisterListeners() {
        ApolloMgr.instance().removeListener(this, Apollo.AWACS_ERROR);
    }

    protected void processQueueMsg(IncomingMsg msg) {
        if (msg.getEventType().equals(Apollo.AWACS_ERROR)) {
            int messageid;
            boolean clearflag;
            int sourceid;
            int seconds;
            int minutes;
            int hours;
            int day;
            int month;
            int year;
            int century;
            int currentyear;
            short data[] = new short[10];

            try {
                WelveviaDataInput messageStream = msg.getInputStream();

                // The payload is read in this fixed order: message ID, clear flag, source ID,
                // seven timestamp bytes from seconds up to century, then ten unsigned 16-bit data
                // words.
                messageid = messageStream.readUnsignedByte();
                clearflag = messageStream.readBoolean();
                sourceid = messageStream.readUnsignedByte();

                seconds = messageStream.readUnsignedByte();
                minutes = messageStream.readUnsignedByte();
                hours = messageStream.readUnsignedByte();
                day = messageStream.readUnsignedByte();
                // Sent as 1 to 12, but Calendar counts months from 0.
                month = messageStream.readUnsignedByte() - 1;
                year = messageStream.readUnsignedByte();
                century = messageStream.readUnsignedByte();
                currentyear = century * 100 + year;


                Calendar timestamp = new GregorianCalendar(currentyear,month,day,hours,minutes,seconds);

                for (int i = 0; i < data.length; i++) {
                    // Values above 32767 wrap to negative shorts, so 65535 becomes -1 in
                    // messageData.
                    data[i] = (short) messageStream.readUnsignedShort();
                }

                // Now process the message
                AwacsMessage error = awacsMsg.getMessage(messageid,clearflag,sourceid,timestamp,data);
                // When the maker returns null, nothing is cached, fired or logged.
                if (error != null) {
                    // With no listener the message is only cached, and it is not logged or trapped
                    // until it is replayed.
                    if (getEventNotifier().getListenerCount() == 0) {
                        cachedMsgs.add(error);
                    } else {
                        fireError(error);
                    }
                }
            } catch (IOException ioex) {
                // Any read failure, such as a payload shorter than the layout above, discards the
                // whole message after the warning.
                logger.warn("Awacs -- Could not read message data received from core",ioex);
            }
        }
    }

    private void fireError(AwacsMessage error) {
        // Message ID 20 is treated as a reset whatever its clear flag: it is logged, RESET_MESSAGE
        // fires without the message, and no trap is sent.
        if (error.getMessageID() == 20) {
            awacslog.warn(error);
            fireEventChanged(RESET_MESSAGE);
        } else {
            // A cleared message only fires CLEARED_MESSAGE and is not written to the AWACS log.
            if (error.isMessageCleared()) {
                fireEventChanged(CLEARED_MESSAGE,error);
            } else {
                // Log-only messages skip the raised event but are still logged.
                if (!error.isLogOnly()) {
                    fireEventChanged(RAISED_MESSAGE,error);
                }
                log(error);
            }
            if (snmpInfo.isSNMPEnabled() && error.trapEnabled()) {
                snmpTrap.sendTrap(error.getSnmpVars());
            }
        }
    }

    /**
     * Writes two entries per message, the description and then the message object, and ignores
     * null.
     */
    private void log(AwacsMessage message) {
        if (message != null) {
            awacslog.warn(message.getMessageDescription());
            awacslog.warn(message);
        }
    }

    public void sendSnapShot() {
    }

}
