/*
 * Reads length-prefixed packets that the communicator writes into a pipe, turns each one into an
 * IncomingMsg and fires the event type mapped to its subtype to the listeners registered for that
 * type. Three maps filled once by createMaps link subtype numbers to event types, event types back
 * to one id or a collection of ids, and event types to whether the core has been asked to send
 * them. Adding or removing a listener keeps that last map in step and sends enable or disable
 * packets to the core. After a hard reset, or when a MEM_REG_SNAPSHOT event arrives, every enabled
 * id is sent again after a clock packet. A timer task suspends or reinstates outgoing packet
 * sending depending on whether any packet arrived between checks, and init starts the reading
 * thread, which notifies the given lock once it has tried to open its pipe.
 */
package com.welvevia.zeus.apollo;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.ConnectionInfo;
import com.welvevia.hermes.ConnectionState;
import com.welvevia.hermes.CoreReturnHeartBeat;
import com.welvevia.hermes.IncomingMsgTypes;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.event.ConstrainedEventNotifier;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.zeus.common.model.awacs.BlankAwacsMsg;
import com.welvevia.zeus.common.model.comms.ClockPacket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * <p> Description: coordinates all the incoming messages and distributes to the listeners </p>
 */
public class Apollo extends Thread {

    private static final Logger logger = Logger.getLogger(Apollo.class.getName());

    /**
     * Each event type is its own DefaultEventType instance, and ApolloEventHandler tells them
     * apart by identity, so listeners should use these constants rather than new instances.
     */
    public static final EventType BOOT_MSG = new DefaultEventType();
    public static final EventType EGO_HEARTBEAT = new DefaultEventType();

    public static final EventType MEM_SNAPSHOT = new DefaultEventType();
    public static final EventType MEM_REG_SNAPSHOT = new DefaultEventType();
    public static final EventType MISC_OPTS = new DefaultEventType();
    public static final EventType RX_OPTION = new DefaultEventType();
    public static final EventType RX_OPTO_ASSIGN = new DefaultEventType();
    public static final EventType RX_RELAY_ASSIGN = new DefaultEventType();
    public static final EventType RX_SYNC_SOURCE = new DefaultEventType();
    public static final EventType FADER_ASSIGNMENT = new DefaultEventType();
    public static final EventType PATH_ASSIGNMENT = new DefaultEventType();
    public static final EventType OPTION_CHUNK_REQ = new DefaultEventType();
    public static final EventType INPUT_STATE = new DefaultEventType();
    public static final EventType CUE_DIR = new DefaultEventType();
    public static final EventType EXT_MON_INPUT = new DefaultEventType();
    public static final EventType TALKBACK = new DefaultEventType();
    public static final EventType EXT_INPUT_METER = new DefaultEventType();
    public static final EventType EXT_INPUT_METER_PATCH = new DefaultEventType();
    public static final EventType EXT_INPUT_METER_SNAPSHOT = new DefaultEventType();
    public static final EventType DESK_STATE = new DefaultEventType();
    public static final EventType PATHS_FREE_STATE = new DefaultEventType();
    public static final EventType OSCILLATOR_MEMORY = new DefaultEventType();
    public static final EventType ROUTING = new DefaultEventType();
    public static final EventType ISOLATE_RXD = new DefaultEventType();
    public static final EventType MIC_OPEN = new DefaultEventType();
    public static final EventType FILEXFER = new DefaultEventType();
    public static final EventType INSERTS = new DefaultEventType();
    public static final EventType MAIN_MON_INS = new DefaultEventType();
    public static final EventType DIRECT_IP = new DefaultEventType();

    /**
     * Fired both for incoming subtype 47 and by MsgTimerTask, which pushes a built message with
     * memory type and subtype 47 through processRunningPacket whenever it suspends or reinstates
     * packet sending.
     */
    public static final EventType AWACS_ERROR = new DefaultEventType();
    public static final EventType BUSS_CONN_STATE = new DefaultEventType();
    public static final EventType BUSS_ISO_LOCK_STATE = new DefaultEventType();
    public static final EventType OUTPUTS_MEMORY = new DefaultEventType();
    public static final EventType MEMORY_AND_STACK = new DefaultEventType();
    public static final EventType CORE_MSG = new DefaultEventType();
    public static final EventType PFL_MONITOR = new DefaultEventType();
    public static final EventType NIPLUT_TABLE = new DefaultEventType();
    public static final EventType HYDRA_IP = new DefaultEventType();
    public static final EventType AUTO_FADE_STATUS = new DefaultEventType();
    public static final EventType PARTIAL_MEMORY_STATUS = new DefaultEventType();
    public static final EventType TEST_PACKET = new DefaultEventType();
    public static final EventType CORE_DEBUG_MSG = new DefaultEventType();
    public static final EventType EXTERNAL_INPUT_STATUS = new DefaultEventType();
    public static final EventType DELAY_PANE_STATUS = new DefaultEventType();
    public static final EventType RX_METER_DATA = new DefaultEventType();
    public static final EventType RX_NETWORK_STATUS = new DefaultEventType();
    public static final EventType RX_WAB_STATUS = new DefaultEventType();
    public static final EventType SPILL_STATE = new DefaultEventType();
    public static final EventType AUX_OUTPUT_4WAY_STATUS = new DefaultEventType();
    public static final EventType EQ_CHAN = new DefaultEventType();
    public static final EventType EQ_DYN = new DefaultEventType();
    public static final EventType DYN = new DefaultEventType();
    public static final EventType AUX_SEND_STATUS = new DefaultEventType();
    public static final EventType INPUT_OUTPUT_STATUS = new DefaultEventType();
    public static final EventType TRACK_STATUS = new DefaultEventType();
    public static final EventType REPLAY_ASS_STATE = new DefaultEventType();
    public static final EventType SDI_DECODER_STATE = new DefaultEventType();
    public static final EventType SDI_DECODER_INPUT_STATE = new DefaultEventType();
    public static final EventType GPIO_TEST_STATUS = new DefaultEventType();


    /**
     * Holds the listeners per event type; its listener count for a type decides whether that type
     * is marked enabled in eventEnabledMap.
     */
    private ConstrainedEventNotifier notifier = new ConstrainedEventNotifier(false);
    private boolean stop = false;
    /**
     * Monitor supplied to init; run notifies it exactly once after trying to open the input pipe,
     * whether or not that worked.
     */
    private Object lock;

    /**
     * Incoming subtype (Integer) to the EventType fired for it; several subtypes may share one
     * event, for example 69 and 70 both fire CUE_DIR.
     */
    private Map messageToEventMap = new HashMap();
    /**
     * EventType to the id or ids to enable at the core, held either as one Integer or as a
     * Collection of Integers; updateCore and isMessageWanted handle both shapes.
     */
    private Map eventToMessageMap = new HashMap();
    /**
     * EventType to Boolean telling whether the core has been asked to send that event's messages;
     * any type passed to addListener or removeListener needs an entry here, because
     * updateEventEnabledMap unboxes it without a null check.
     */
    private Map eventEnabledMap = new HashMap();

    /**
     * MsgTimerTask runs on this Timer's own thread, so AWACS_ERROR events raised on suspension
     * reach listeners off the reading thread.
     */
    private Timer msgTimer = new Timer();
    /**
     * Shared by the reading thread, which calls gotMsg for every packet, and the timer thread,
     * which runs the periodic check.
     */
    private MsgTimerTask msgTimerTask = new MsgTimerTask();

    public Apollo() {
        // The thread is only named here; it is started by init.
        super("Apollo");

        // The maps must be filled before the addListener call below, which reads eventEnabledMap
        // and eventToMessageMap for MEM_REG_SNAPSHOT.
        createMaps();

        // This is MEM_REG_SNAPSHOT's first listener, so its count goes from 0 to 1, its entry
        // flips to TRUE and updateCore sends an enable packet for id 100 while this object is
        // still being built.
        addListener(new ApolloEventHandler(), MEM_REG_SNAPSHOT);


        // After a hard reset the core has to be told again which messages to send;
        // sendMessageRegisterToCore does that only in the PC_IS_RESETTING state.
        Communicator.instance().getConnectionInfo().addListener(new EventListener() {
            public void eventGenerated(EventType event, Object closure, Object source) {
                if (event == ConnectionInfo.HARD_RESET) {
                    sendMessageRegisterToCore();
                }
            }

        });

        // First check after 60 seconds, then one every 5 seconds; since it is scheduled here, the
        // watchdog runs even if init is never called.
        msgTimer.schedule(msgTimerTask, 60 * 1000, 5000);
        // egoMessage sends the return heartbeat only when CoreReturnHeartBeat.instance() is
        // non-null, and this constructor initialises it only for the offline editor.
        if (AppType.isOfflineEditor()) {
            CoreReturnHeartBeat.init();
        }
    }

    /**
     * Fills both directions for each event and starts every event as FALSE, so nothing is
     * requested from the core until a listener is added; NIPLUT_TABLE's id list is the one that
     * does not mirror messageToEventMap.
     */
    private void createMaps() {
        messageToEventMap.put(new Integer(1), DESK_STATE);
        // The same map also serves egoMessage, which looks up the beat type read from an ego
        // message instead of the subtype.
        messageToEventMap.put(new Integer(107), EGO_HEARTBEAT);
        messageToEventMap.put(new Integer(69), CUE_DIR);
        messageToEventMap.put(new Integer(70), CUE_DIR);
        messageToEventMap.put(new Integer(100), MEM_REG_SNAPSHOT);
        messageToEventMap.put(new Integer(5), INPUT_STATE);
        messageToEventMap.put(new Integer(101), MEM_SNAPSHOT);

        messageToEventMap.put(new Integer(50), OPTION_CHUNK_REQ);
        messageToEventMap.put(new Integer(66), PATHS_FREE_STATE);
        messageToEventMap.put(new Integer(42), PATH_ASSIGNMENT);
        messageToEventMap.put(new Integer(106), BOOT_MSG);
        messageToEventMap.put(new Integer(25), RX_SYNC_SOURCE);

        eventToMessageMap.put(BOOT_MSG, new Integer(106));
        eventEnabledMap.put(BOOT_MSG, Boolean.FALSE);

        // Two subtypes share CUE_DIR, so enabling it sends two enable packets, in no fixed order
        // because the ids sit in a HashSet.
        Collection ids = new HashSet();
        ids.add(new Integer(69));
        ids.add(new Integer(70));

        eventToMessageMap.put(CUE_DIR, ids);
        eventEnabledMap.put(CUE_DIR, Boolean.FALSE);

        eventToMessageMap.put(DESK_STATE, new Integer(1));
        eventEnabledMap.put(DESK_STATE, Boolean.FALSE);

        eventToMessageMap.put(EGO_HEARTBEAT, new Integer(107));
        eventEnabledMap.put(EGO_HEARTBEAT, Boolean.FALSE);

        Collection ids1 = new HashSet();
        ids1.add(new Integer(46));
        ids1.add(new Integer(45));
        ids1.add(new Integer(139));
        ids1.add(new Integer(146));
        eventToMessageMap.put(EXT_MON_INPUT, ids1);
        eventEnabledMap.put(EXT_MON_INPUT, Boolean.FALSE);
        messageToEventMap.put(new Integer(46), EXT_MON_INPUT);
        messageToEventMap.put(new Integer(45), EXT_MON_INPUT);
        messageToEventMap.put(new Integer(139), EXT_MON_INPUT);
        messageToEventMap.put(new Integer(146), EXT_MON_INPUT);

        messageToEventMap.put(new Integer(17), TALKBACK);
        eventToMessageMap.put(TALKBACK, new Integer(17));
        eventEnabledMap.put(TALKBACK, Boolean.FALSE);

        messageToEventMap.put(new Integer(2), FADER_ASSIGNMENT);
        eventToMessageMap.put(FADER_ASSIGNMENT, new Integer(2));
        eventEnabledMap.put(FADER_ASSIGNMENT, Boolean.FALSE);

        eventToMessageMap.put(INPUT_STATE, new Integer(5));
        eventEnabledMap.put(INPUT_STATE, Boolean.FALSE);

        eventToMessageMap.put(MEM_SNAPSHOT, new Integer(101));
        eventEnabledMap.put(MEM_SNAPSHOT, Boolean.FALSE);

        eventToMessageMap.put(MEM_REG_SNAPSHOT, new Integer(100));
        eventEnabledMap.put(MEM_REG_SNAPSHOT, Boolean.FALSE);

        Collection ids2 = new HashSet();
        ids2.add(new Integer(26));
        ids2.add(new Integer(160));
        ids2.add(new Integer(113));
        ids2.add(new Integer(199));
        eventToMessageMap.put(MISC_OPTS, ids2);
        eventEnabledMap.put(MISC_OPTS, Boolean.FALSE);
        messageToEventMap.put(new Integer(26), MISC_OPTS);
        messageToEventMap.put(new Integer(160), MISC_OPTS);
        messageToEventMap.put(new Integer(113), MISC_OPTS);
        messageToEventMap.put(new Integer(199), MISC_OPTS);

        eventToMessageMap.put(OPTION_CHUNK_REQ, new Integer(50));
        eventEnabledMap.put(OPTION_CHUNK_REQ, Boolean.FALSE);

        Collection optosMsg = new HashSet();
        optosMsg.add(new Integer(23));
        optosMsg.add(new Integer(159));
        eventToMessageMap.put(RX_OPTO_ASSIGN, optosMsg);
        messageToEventMap.put(new Integer(23), RX_OPTO_ASSIGN);
        messageToEventMap.put(new Integer(159), RX_OPTO_ASSIGN);
        eventEnabledMap.put(RX_OPTO_ASSIGN, Boolean.FALSE);

        eventToMessageMap.put(RX_RELAY_ASSIGN, new Integer(22));
        messageToEventMap.put(new Integer(22), RX_RELAY_ASSIGN);
        eventEnabledMap.put(RX_RELAY_ASSIGN, Boolean.FALSE);

        eventToMessageMap.put(RX_OPTION, new Integer(24));
        messageToEventMap.put(new Integer(24), RX_OPTION);
        eventEnabledMap.put(RX_OPTION, Boolean.FALSE);

        eventToMessageMap.put(MIC_OPEN, new Integer(36));
        messageToEventMap.put(new Integer(36), MIC_OPEN);
        eventEnabledMap.put(MIC_OPEN, Boolean.FALSE);

        eventToMessageMap.put(PATH_ASSIGNMENT, new Integer(42));
        eventEnabledMap.put(PATH_ASSIGNMENT, Boolean.FALSE);

        eventToMessageMap.put(PATHS_FREE_STATE, new Integer(66));
        eventEnabledMap.put(PATHS_FREE_STATE, Boolean.FALSE);

        eventToMessageMap.put(RX_SYNC_SOURCE, new Integer(25));
        eventEnabledMap.put(RX_SYNC_SOURCE, Boolean.FALSE);

        eventToMessageMap.put(OSCILLATOR_MEMORY, new Integer(16));
        messageToEventMap.put(new Integer(16), OSCILLATOR_MEMORY);
        eventEnabledMap.put(OSCILLATOR_MEMORY, Boolean.FALSE);

        eventToMessageMap.put(ROUTING, new Integer(4));
        messageToEventMap.put(new Integer(4), ROUTING);
        eventEnabledMap.put(ROUTING, Boolean.FALSE);

        eventToMessageMap.put(ISOLATE_RXD, new Integer(53));
        messageToEventMap.put(new Integer(53), ISOLATE_RXD);
        eventEnabledMap.put(ISOLATE_RXD, Boolean.FALSE);

        eventToMessageMap.put(CORE_MSG, new Integer(85));
        messageToEventMap.put(new Integer(85), CORE_MSG);
        eventEnabledMap.put(CORE_MSG, Boolean.FALSE);

        eventToMessageMap.put(AWACS_ERROR, new Integer(47));
        messageToEventMap.put(new Integer(47), AWACS_ERROR);
        eventEnabledMap.put(AWACS_ERROR, Boolean.FALSE);

        eventToMessageMap.put(PFL_MONITOR, new Integer(12));
        messageToEventMap.put(new Integer(12), PFL_MONITOR);
        eventEnabledMap.put(PFL_MONITOR, Boolean.FALSE);

        eventToMessageMap.put(OUTPUTS_MEMORY, new Integer(6));
        messageToEventMap.put(new Integer(6), OUTPUTS_MEMORY);
        eventEnabledMap.put(OUTPUTS_MEMORY, Boolean.FALSE);

        Collection ids3 = new HashSet();
        ids3.add(new Integer(80));
        ids3.add(new Integer(81));
        ids3.add(new Integer(82));
        eventToMessageMap.put(FILEXFER, ids3);
        eventEnabledMap.put(FILEXFER, Boolean.FALSE);

        // When received, these ids fire FILEXFER only; the NIPLUT_TABLE entries below reuse them
        // for enabling but add no incoming mapping for them.
        messageToEventMap.put(new Integer(81), FILEXFER);
        messageToEventMap.put(new Integer(80), FILEXFER);
        messageToEventMap.put(new Integer(82), FILEXFER);


        Collection ids4 = new HashSet();
        ids4.add(new Integer(61));
        ids4.add(new Integer(18));
        eventToMessageMap.put(INSERTS, ids4);
        messageToEventMap.put(new Integer(61), INSERTS);
        messageToEventMap.put(new Integer(18), INSERTS);
        eventEnabledMap.put(INSERTS, Boolean.FALSE);

        Collection ids5 = new HashSet();
        ids5.add(new Integer(62));
        ids5.add(new Integer(28));
        eventToMessageMap.put(MAIN_MON_INS, ids5);
        messageToEventMap.put(new Integer(62), MAIN_MON_INS);
        messageToEventMap.put(new Integer(28), MAIN_MON_INS);
        eventEnabledMap.put(MAIN_MON_INS, Boolean.FALSE);

        Collection ids6 = new HashSet();
        ids6.add(new Integer(58));
        ids6.add(new Integer(56));
        ids6.add(new Integer(59));
        ids6.add(new Integer(57));
        ids6.add(new Integer(63));
        ids6.add(new Integer(201));
        ids6.add(new Integer(202));
        eventToMessageMap.put(DIRECT_IP, ids6);
        messageToEventMap.put(new Integer(58), DIRECT_IP);
        messageToEventMap.put(new Integer(56), DIRECT_IP);
        messageToEventMap.put(new Integer(59), DIRECT_IP);
        messageToEventMap.put(new Integer(57), DIRECT_IP);
        messageToEventMap.put(new Integer(63), DIRECT_IP);
        messageToEventMap.put(new Integer(201), DIRECT_IP);
        messageToEventMap.put(new Integer(202), DIRECT_IP);
        eventEnabledMap.put(DIRECT_IP, Boolean.FALSE);

        Collection ids7 = new HashSet();
        ids7.add(new Integer(19));
        ids7.add(new Integer(93));
        eventToMessageMap.put(BUSS_CONN_STATE, ids7);
        messageToEventMap.put(new Integer(19), BUSS_CONN_STATE);
        messageToEventMap.put(new Integer(93), BUSS_CONN_STATE);
        eventEnabledMap.put(BUSS_CONN_STATE, Boolean.FALSE);

        Collection ids8 = new HashSet();
        ids8.add(new Integer(64));
        ids8.add(new Integer(78));
        ids8.add(new Integer(77));
        eventToMessageMap.put(BUSS_ISO_LOCK_STATE, ids8);
        messageToEventMap.put(new Integer(64), BUSS_ISO_LOCK_STATE);
        messageToEventMap.put(new Integer(78), BUSS_ISO_LOCK_STATE);
        messageToEventMap.put(new Integer(77), BUSS_ISO_LOCK_STATE);
        eventEnabledMap.put(BUSS_ISO_LOCK_STATE, Boolean.FALSE);

        Collection ids9 = new HashSet();
        ids9.add(new Integer(3));
        ids9.add(new Integer(48));
        ids9.add(new Integer(30));
        ids9.add(new Integer(31));
        ids9.add(new Integer(34));
        ids9.add(new Integer(37));
        ids9.add(new Integer(35));
        ids9.add(new Integer(38));
        eventToMessageMap.put(MEMORY_AND_STACK, ids9);
        messageToEventMap.put(new Integer(3), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(48), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(30), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(31), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(34), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(37), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(35), MEMORY_AND_STACK);
        messageToEventMap.put(new Integer(38), MEMORY_AND_STACK);
        eventEnabledMap.put(MEMORY_AND_STACK, Boolean.FALSE);

        Collection mtr = new HashSet();
        mtr.add(new Integer(88));
        mtr.add(new Integer(87));
        eventToMessageMap.put(EXT_INPUT_METER, mtr);
        messageToEventMap.put(new Integer(88), EXT_INPUT_METER);
        messageToEventMap.put(new Integer(87), EXT_INPUT_METER);
        eventEnabledMap.put(EXT_INPUT_METER, Boolean.FALSE);

        // The list includes 80 to 82, which are mapped to FILEXFER in messageToEventMap. Enabling
        // NIPLUT_TABLE therefore also asks the core for those file-transfer messages, and they
        // are turned off only when neither event has listeners.
        Collection ids10 = new LinkedList();
        // A LinkedList, unlike the HashSets elsewhere, sends this event's enable packets in the
        // fixed order 80, 81, 82, 90.
        ids10.add(new Integer(80));
        ids10.add(new Integer(81));
        ids10.add(new Integer(82));
        ids10.add(new Integer(90));
        eventToMessageMap.put(NIPLUT_TABLE, ids10);
        // Subtype 90 is the only one that fires NIPLUT_TABLE; incoming 80 to 82 still fire
        // FILEXFER.
        messageToEventMap.put(new Integer(90), NIPLUT_TABLE);
        eventEnabledMap.put(NIPLUT_TABLE, Boolean.FALSE);

        eventToMessageMap.put(HYDRA_IP, new Integer(97));
        messageToEventMap.put(new Integer(97), HYDRA_IP);
        eventEnabledMap.put(HYDRA_IP, Boolean.FALSE);

        Collection autoFadeMsg = new HashSet();
        autoFadeMsg.add(new Integer(114));
        autoFadeMsg.add(new Integer(116));
        eventToMessageMap.put(AUTO_FADE_STATUS, autoFadeMsg);
        messageToEventMap.put(new Integer(114), AUTO_FADE_STATUS);
        messageToEventMap.put(new Integer(116), AUTO_FADE_STATUS);
        eventEnabledMap.put(AUTO_FADE_STATUS, Boolean.FALSE);

        eventToMessageMap.put(PARTIAL_MEMORY_STATUS, new Integer(117));
        messageToEventMap.put(new Integer(117), PARTIAL_MEMORY_STATUS);
        eventEnabledMap.put(PARTIAL_MEMORY_STATUS, Boolean.FALSE);


        eventToMessageMap.put(TEST_PACKET, new Integer(120));
        messageToEventMap.put(new Integer(120), TEST_PACKET);
        eventEnabledMap.put(TEST_PACKET, Boolean.FALSE);

        eventToMessageMap.put(CORE_DEBUG_MSG, new Integer(121));
        messageToEventMap.put(new Integer(121), CORE_DEBUG_MSG);
        eventEnabledMap.put(CORE_DEBUG_MSG, Boolean.FALSE);


        Collection extRouterMsg = new HashSet();
        extRouterMsg.add(new Integer(123));
        extRouterMsg.add(new Integer(124));
        extRouterMsg.add(new Integer(125));
        extRouterMsg.add(new Integer(126));
        eventToMessageMap.put(EXTERNAL_INPUT_STATUS, extRouterMsg);
        messageToEventMap.put(new Integer(123), EXTERNAL_INPUT_STATUS);
        messageToEventMap.put(new Integer(124), EXTERNAL_INPUT_STATUS);
        messageToEventMap.put(new Integer(125), EXTERNAL_INPUT_STATUS);
        messageToEventMap.put(new Integer(126), EXTERNAL_INPUT_STATUS);
        eventEnabledMap.put(EXTERNAL_INPUT_STATUS, Boolean.FALSE);

        eventToMessageMap.put(DELAY_PANE_STATUS, new Integer(75));
        messageToEventMap.put(new Integer(75), DELAY_PANE_STATUS);
        eventEnabledMap.put(DELAY_PANE_STATUS, Boolean.FALSE);

        eventToMessageMap.put(AUX_OUTPUT_4WAY_STATUS, new Integer(156));
        messageToEventMap.put(new Integer(156), AUX_OUTPUT_4WAY_STATUS);
        eventEnabledMap.put(AUX_OUTPUT_4WAY_STATUS, Boolean.FALSE);

        eventToMessageMap.put(AUX_SEND_STATUS, new Integer(155));
        messageToEventMap.put(new Integer(155), AUX_SEND_STATUS);
        eventEnabledMap.put(AUX_SEND_STATUS, Boolean.FALSE);

        Collection inputOutputMsg = new HashSet();
        inputOutputMsg.add(new Integer(157));
        inputOutputMsg.add(new Integer(158));
        eventToMessageMap.put(INPUT_OUTPUT_STATUS, inputOutputMsg);
        messageToEventMap.put(new Integer(157), INPUT_OUTPUT_STATUS);
        messageToEventMap.put(new Integer(158), INPUT_OUTPUT_STATUS);
        eventEnabledMap.put(INPUT_OUTPUT_STATUS, Boolean.FALSE);

        eventToMessageMap.put(TRACK_STATUS, new Integer(167));
        messageToEventMap.put(new Integer(167), TRACK_STATUS);
        eventEnabledMap.put(TRACK_STATUS, Boolean.FALSE);

        eventToMessageMap.put(REPLAY_ASS_STATE, new Integer(168));
        messageToEventMap.put(new Integer(168), REPLAY_ASS_STATE);
        eventEnabledMap.put(REPLAY_ASS_STATE, Boolean.FALSE);

        Collection sdiDecoderMsg = new HashSet();
        sdiDecoderMsg.add(new Integer(230));
        sdiDecoderMsg.add(new Integer(229));

        eventToMessageMap.put(SDI_DECODER_STATE, sdiDecoderMsg);
        messageToEventMap.put(new Integer(229), SDI_DECODER_STATE);
        messageToEventMap.put(new Integer(230), SDI_DECODER_STATE);
        eventEnabledMap.put(SDI_DECODER_STATE, Boolean.FALSE);

        messageToEventMap.put(new Integer(231), SDI_DECODER_INPUT_STATE);
        eventToMessageMap.put(SDI_DECODER_INPUT_STATE, new Integer(231));
        eventEnabledMap.put(SDI_DECODER_INPUT_STATE, Boolean.FALSE);

        eventToMessageMap.put(GPIO_TEST_STATUS, new Integer(198));
        messageToEventMap.put(new Integer(198), GPIO_TEST_STATUS);
        eventEnabledMap.put(GPIO_TEST_STATUS, Boolean.FALSE);


        eventToMessageMap.put(RX_METER_DATA, new Integer(141));
        messageToEventMap.put(new Integer(141), RX_METER_DATA);
        eventEnabledMap.put(RX_METER_DATA, Boolean.FALSE);

        eventToMessageMap.put(RX_NETWORK_STATUS, new Integer(149));
        messageToEventMap.put(new Integer(149), RX_NETWORK_STATUS);
        eventEnabledMap.put(RX_NETWORK_STATUS, Boolean.FALSE);

        eventToMessageMap.put(RX_WAB_STATUS, new Integer(151));
        messageToEventMap.put(new Integer(151), RX_WAB_STATUS);
        eventEnabledMap.put(RX_WAB_STATUS, Boolean.FALSE);

        Collection ids11 = new HashSet();
        ids11.add(new Integer(153));
        ids11.add(new Integer(154));
        eventToMessageMap.put(SPILL_STATE, ids11);
        messageToEventMap.put(new Integer(153), SPILL_STATE);
        messageToEventMap.put(new Integer(154), SPILL_STATE);
        eventEnabledMap.put(SPILL_STATE, Boolean.FALSE);

        eventToMessageMap.put(EQ_CHAN, new Integer(7));
        messageToEventMap.put(new Integer(7), EQ_CHAN);
        eventEnabledMap.put(EQ_CHAN, Boolean.FALSE);

        eventToMessageMap.put(EQ_DYN, new Integer(200));
        messageToEventMap.put(new Integer(200), EQ_DYN);
        eventEnabledMap.put(EQ_DYN, Boolean.FALSE);

        eventToMessageMap.put(DYN, new Integer(8));
        messageToEventMap.put(new Integer(8), DYN);
        eventEnabledMap.put(DYN, Boolean.FALSE);
    }

    /**
     * Method addListener.
     *
     * @param listener EventListener
     * @param type     EventType
     */
    public void addListener(EventListener listener, EventType type) {
        // Registers first and only then recomputes the enabled state, so the new listener is
        // counted; adding a listener to a type that is already enabled sends nothing to the core.
        notifier.addListener(listener, type);
        updateEventEnabledMap(type);
    }

    /**
     * Method removeListener.
     *
     * @param listener EventListener
     * @param type     EventType
     */
    public void removeListener(EventListener listener, EventType type) {
        // Removing the last listener of a type sends disable packets, except for ids that another
        // enabled event still lists.
        notifier.removeListener(listener, type);
        updateEventEnabledMap(type);
    }

    /**
     * Reads the same count that decides whether the type is enabled at the core.
     */
    public int getListenerCount(EventType type) {
        return notifier.getListenerCount(type);
    }


    /**
     * Method updateEventEnabledMap.
     *
     * @param event EventType
     */
    private void updateEventEnabledMap(EventType event) {
        // Get current state
        boolean currentlyEnabled = ((Boolean) eventEnabledMap.get(event)).booleanValue();

        // Should be enabled if listener count > 0
        boolean shouldBeEnabled = (notifier.getListenerCount(event) > 0);

        // Example: TALKBACK with one listener is TRUE; a second listener gives count 2 and no
        // packet, while removing both brings the count to 0, stores FALSE and disables id 17. The
        // map is written before updateCore runs, which matters on disable: isMessageWanted then
        // sees only the other enabled events.
        if (currentlyEnabled != shouldBeEnabled) {
            // Mismatch in status, need to update
            eventEnabledMap.put(event, new Boolean(shouldBeEnabled));

            // Update status in Core            
            updateCore(event, shouldBeEnabled);
        }
    }

    /**
     * Method sendMessageRegisterToCore.
     */
    private void sendMessageRegisterToCore() {
        // A hard reset seen in any other state only logs that state; the register is not resent.
        if (ConnectionState.getCurrentState().equals(ConnectionState.PC_IS_RESETTING)) {
            doSendMessageRegisterToCore();
        } else {
            logger.warn("state " + ConnectionState.getCurrentState());
        }
    }

    /**
     * Also called directly by ApolloEventHandler, which skips the PC_IS_RESETTING check; it
     * re-enables every event marked TRUE and sends nothing for FALSE entries.
     */
    private void doSendMessageRegisterToCore() {
        logger.warn("Sending message register");

        // Send clock message straight to core
        Communicator.instance().sendPacket(new ClockPacket());

        // tell core to switch on all currently enabled messages
        Iterator iter = eventEnabledMap.keySet().iterator();
        EventType et;
        Boolean value;

        while (iter.hasNext()) {
            et = (EventType) iter.next();
            value = (Boolean) eventEnabledMap.get(et);
            // Enable requests never take the isMessageWanted shortcut in enableMessage, so an id
            // listed by two enabled events is sent twice; with NIPLUT_TABLE and FILEXFER both on,
            // 80 to 82 each go out twice.
            if (value.equals(Boolean.TRUE)) {
                updateCore(et, true);
            }
        }

    }

    /**
     * Method updateCore.
     *
     * @param event   EventType
     * @param enabled boolean
     */
    private void updateCore(EventType event, boolean enabled) {
        // The stored value is either an Integer or a Collection; any other value, including null
        // for an event with no entry, sends nothing.
        Object obj = eventToMessageMap.get(event);
        if (obj instanceof Integer) {
            int messageID = ((Integer) obj).intValue();
            if (logger.isInfoEnabled()) {
                logger.info("enable " + messageID + " " + enabled);
            }
            enableMessage(messageID, enabled);
        } else if (obj instanceof Collection) {
            Iterator iter = ((Collection) obj).iterator();
            while (iter.hasNext()) {
                // Each id in a collection gets its own enable packet; a NIPLUT_TABLE change sends
                // up to four.
                int messageID = ((Integer) iter.next()).intValue();
                if (logger.isInfoEnabled()) {
                    logger.info("enable " + messageID + " " + enabled);
                }
                enableMessage(messageID, enabled);
            }
        }
    }

    /**
     * Method enableMessage.
     *
     * @param messageID int
     * @param enabled   boolean
     */
    private void enableMessage(int messageID, boolean enabled) {
        // A disable is dropped while any enabled event still lists the id; an enable is always
        // sent.
        if (!enabled && isMessageWanted(messageID)) {
            return;
        }
        if (logger.isInfoEnabled()) {
            logger.info(messageID + " " + enabled);
        }

        MessageEnablePacket mep = new MessageEnablePacket(messageID, enabled);

        Communicator.instance().sendPacket(mep);
    }

    private boolean isMessageWanted(int messageID) {
        // A fresh Integer is enough because matching uses Integer.equals and Collection.contains,
        // not identity.
        Integer id = new Integer(messageID);
        Iterator iter = eventEnabledMap.keySet().iterator();
        while (iter.hasNext()) {
            Object et = iter.next();
            // Only events currently marked TRUE count, and their stored value may be a single
            // Integer or a Collection, so both forms are checked.
            if (Boolean.TRUE.equals(eventEnabledMap.get(et))) {
                Object obj = eventToMessageMap.get(et);
                if (id.equals(obj) || (obj instanceof Collection && ((Collection) obj).contains(id))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Method stopRunning.
     */
    public synchronized void stopRunning() {
        this.stop = true;
    }

    /**
     * Method init.
     */
    public void init(Object lock) {
        // The lock must be non-null and is set before start, so run can synchronise on it; a
        // thread waiting on it is woken once the pipe has been opened or has failed to open.
        this.lock = lock;
        start();
    }

    /**
     * Method run.
     *
     * @see Thread#run()
     */
    public void run() {

        // Define buffer array to hold incoming data
        byte[] bufferBytes = new byte[4096];

        // Method variables
        PipedInputStream pis = null;
        WelveviaDataInput dis = null;
        // Clearing the flag here means a stopRunning call made before this thread started is
        // undone.
        this.stop = false;

        try {
            // Set up data input to read data off the pipe from the communicator
            pis = new PipedInputStream(Communicator.instance().getOutputStream());
            dis = StreamFactory.getInputStream(pis);
            logger.warn("Opened inputStream");
        } catch (IOException ex) {
            logger.fatal("Unable to create input pipe.", ex);
        }
        // notify wakes a single thread waiting on the lock, and happens even when pipe creation
        // failed.
        synchronized (lock) {
            lock.notify();
        }
        logger.warn("Apollo freed lock");

        // Start loop to process incoming data
        int packetBytes;

        // Loops until stopRunning() sets stop; stop is read here without synchronization, so the
        // loop may not see the change promptly, and a blocking read must return before stop is
        // checked again. An IOException is logged and ends the loop, as does the end of the
        // stream.
        while (!stop) {
            // Each packet is preceded by its length as returned by read(): a positive n reads
            // exactly n bytes. Example: read() gives 12, readFully takes the next 12 bytes,
            // processPacket parses them and the next read() yields the following length. A zero
            // length drops back to the outer loop, which checks stop and reads again.
            try {
                // Block, waiting for read
                packetBytes = dis.read();

                // Read all bytes of packet from stream into byte array
                while (packetBytes > 0) {
                    // Sized exactly to the packet so the stream built in processPacket ends where
                    // the packet ends.
                    bufferBytes = new byte[packetBytes];
                    dis.readFully(bufferBytes);
                    processPacket(bufferBytes);
                    packetBytes = dis.read();
                }
                // A negative length marks the end of the pipe and ends the thread.
                if (packetBytes < 0) {
                    logger.warn("input pipe closed");
                    break;
                }
            } catch (IOException ex) {
                // Any read error ends the thread; nothing here reopens the pipe.
                logger.warn("error reading input data ", ex);
                break;
            }

        }
    }

    private void processPacket(byte[] bufferBytes) {
        // Marks activity before parsing, so even a packet that fails to parse counts for the
        // watchdog, and if sending was suspended this call reinstates it at once.
        msgTimerTask.gotMsg();
        // create a stream from the byte array
        WelveviaDataInput stream = StreamFactory.getInputStream(new ByteArrayInputStream(bufferBytes));

        try {
            // Header: a signed short memory type, then an unsigned short subtype, so looked-up
            // subtypes range from 0 to 65535.
            int memoryType = stream.readShort();
            int memorySubType = stream.readUnsignedShort();

            if (logger.isInfoEnabled()) {
                logger.info("incoming packet with memoryType: " + memoryType + " and subType: " + memorySubType);
            }
            // Only ego messages within MISC_DATA take the beat-type path; every other packet,
            // including other MISC_DATA subtypes, is dispatched by subtype.
            if (memoryType == IncomingMsgTypes.MISC_DATA && memorySubType == IncomingMsgTypes.PC_EGO_MESSAGE) {
                egoMessage(memoryType, memorySubType, stream);
            } else {
                processRunningPacket(memoryType, memorySubType, stream);
            }
        } catch (IOException ex) {
            // A packet too short for its header is logged and dropped, and the read loop carries
            // on.
            logger.fatal("reading from incoming packet", ex);
        }
    }

    /**
     * Public so MsgTimerTask can inject built messages; a subtype with no map entry is still
     * turned into an IncomingMsg and then dropped without logging.
     */
    public void processRunningPacket(int memoryType, int memorySubType, WelveviaDataInput stream) {
        try {
            // Create incoming message
            IncomingMsg miscMsg = new IncomingMsg(memoryType, memorySubType, stream);
            // Fire event, use integer of subtype to lookup which event to fire            
            EventType et = (EventType) messageToEventMap.get(new Integer(memorySubType));

            if (et != null) {
                fireEvent(et, miscMsg);
            }
        } catch (Exception ex) {
            // Every Exception reaching here, from parsing or dispatch, is logged, so the caller
            // continues with the next packet or tick.
            logger.fatal("reading incoming data", ex);
        }
    }

    /**
     * Check ego message to see what kind of sub command has just been received and then try and process it
     *
     * @param memoryType    msg  memory type
     * @param memorySubType msg sub type (beat)
     * @param stream        inputStream of message
     * @throws IOException if we can't read from the stream
     */
    private void egoMessage(int memoryType, int memorySubType, WelveviaDataInput stream) throws IOException {
        // The message is built from the stream before the beat type is read from that same stream.
        IncomingMsg msg = new IncomingMsg(memoryType, memorySubType, stream);
        int beatType = stream.readShort();
        // The beat type, not the subtype, selects the event here, using the same messageToEventMap
        // as ordinary packets.
        EventType et = (EventType) messageToEventMap.get(new Integer(beatType));
        if (logger.isInfoEnabled()) {
            logger.info("beatType: " + beatType);
        }
        // An event fires only when the beat type has a map entry and is one of the five listed
        // cases; any other beat is dropped after the info log.
        if (et != null) {
            switch (beatType) {
                case IncomingMsgTypes.MEMORY_REGISTER_REQ:
                case IncomingMsgTypes.MEMORY_SNAPSHOT_READY:
                case IncomingMsgTypes.CORE_HOTSWAP:
                case IncomingMsgTypes.PC_BOOTING_ACK:
                case IncomingMsgTypes.EGO_HEARTBEAT:
                    fireEvent(et, msg);
                    // Sent after dispatch, once per handled beat, and only if a return heartbeat
                    // has been initialised.
                    if (CoreReturnHeartBeat.instance() != null) {
                        Communicator.instance().sendPacket(CoreReturnHeartBeat.instance());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Method fireEvent.
     *
     * @param event EventType
     * @param msg   IncomingMsg
     */
    private void fireEvent(EventType event, IncomingMsg msg) {
        // Set the eventtype for the message
        msg.setEventType(event);
        // Dispatch event to all listeners
        notifier.fireEventChanged(event, msg, this);
    }

    /**
     * Registered by the constructor for MEM_REG_SNAPSHOT; each such event resends the whole
     * message register without the connection-state check used for hard resets.
     */
    private class ApolloEventHandler implements EventListener {

        /**
         * Method eventGenerated.
         *
         * @param eventType EventType
         * @param closure   Object
         * @param source    Object
         * @see EventListener#eventGenerated(EventType, Object, Object)
         */
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if (eventType == MEM_REG_SNAPSHOT) {
                logger.warn("MEM_REG_SNAPSHOT event received");
                doSendMessageRegisterToCore();
            }
        }
    }

    /**
     * Watchdog run every 5 seconds after a 60-second delay; msg records whether any packet arrived
     * since the last tick and suspended whether outgoing sending is currently off. Each change of
     * suspended fires AWACS_ERROR through subtype 47 with a BlankAwacsMsg whose flag is false on
     * suspension and true on reinstatement.
     */
    private class MsgTimerTask extends TimerTask {

        private boolean suspended = false;
        private boolean msg = false;

        /**
         * Called by processPacket for every packet on the reading thread, so sending is reinstated
         * as soon as traffic returns rather than at the next tick.
         */
        public void gotMsg() {
            msg = true;
            if (suspended) {
                logger.warn("received a msg reinstating the sending of packets");
                suspended = false;
                Communicator.instance().reinstatePacketSending();
                processRunningPacket(47, 47, new BlankAwacsMsg(100, true).getData());
            }
        }

        public void run() {
            // Example: ticks at 60 s, 65 s and 70 s while packets stop at 62 s; the 65 s tick sees
            // msg true and clears it, the 70 s tick sees it false and suspends, so suspension
            // follows 5 to 10 seconds of silence.
            if (!msg && !suspended) {
                logger.warn("not received a HB for 5 secs suspending the sending of packets");
                suspended = true;
                Communicator.instance().suspendPacketSending();
                processRunningPacket(47, 47, new BlankAwacsMsg(100, false).getData());
            } else if (suspended && msg) {
                logger.warn("checked and found a msg reinstating the sending of packets");
                suspended = false;
                Communicator.instance().reinstatePacketSending();
                processRunningPacket(47, 47, new BlankAwacsMsg(100, true).getData());
            }
            // Cleared on every tick, so each check covers only the period since the previous one.
            msg = false;
        }
    }
}
