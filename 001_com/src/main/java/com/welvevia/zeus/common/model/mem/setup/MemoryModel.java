/*
 * Keeps a local mirror of the console's memories and memory stack: 99 numbered memories, a blank
 * memory (id 999) and a hidden default memory (id 100), plus a position-indexed list of
 * StackItems. Incoming messages from ApolloMgr arrive in processQueueMsg, which decodes
 * memory-state, stack, scene and auto-state messages, updates the shared structures and fires
 * events for listeners. When the local stack disagrees with a message, it asks the console for the
 * whole stack again. Backup and restore send one memory at a time: each MEM_FILE_END from the file
 * transfer model triggers the next send until memoryCount reaches the list size. Session files are
 * written by writeSessionData and replayed by restoreSession, and both go on to back up or restore
 * the memory files.
 */
package com.welvevia.zeus.common.model.mem.setup;

import com.welvevia.babbage.ADA;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.babbage.converters.mem.MemoryConversionHandler;
import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.FileCopyUtil;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.ApolloMgr;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseModel;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.mem.MemoryFileData;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class MemoryModel extends BaseModel {

	private static final Logger logger = Logger.getLogger(MemoryModel.class);

	public static final EventType AUTO_UPDATE = new DefaultEventType();

	/**
	 * Fired with the two-element [Memory, Integer context] list from getMemUpdatedClosure when a
	 * numbered memory becomes empty or valid.
	 */
	public static final EventType MEM_UPDATED = new DefaultEventType();

	/**
	 * Fired with the Integer stack position whose scene text was just set by processSceneCommand.
	 */
	public static final EventType STACK_UPDATED = new DefaultEventType();

	public static final EventType DELETE_REQUESTED_EVENT = new DefaultEventType();

	public static final EventType DELETE_PERMITTED_EVENT = new DefaultEventType();

	/**
	 * Unlike MEM_UPDATED, the closure is the Memory itself, not a list.
	 */
	public static final EventType LABEL_REQUESTED_EVENT = new DefaultEventType();

	public static final EventType MEMORY_LOAD_REQUESTED_EVENT = new DefaultEventType();

	// associated closure holds the memory and its context
	public static final EventType BLANK_UPDATED = new DefaultEventType();

	/**
	 * Closure is the Integer position just stored in currentStackPos.
	 */
	public static final EventType STACK_POSITION_UPDATED = new DefaultEventType();

	public static final EventType STACK_RESET = new DefaultEventType();

	/**
	 * Fired with the Integer position only for numbered memories; inserting the blank memory fires
	 * STACK_RESET instead.
	 */
	public static final EventType STACK_INSERT = new DefaultEventType();

	public static final EventType STACK_REMOVE = new DefaultEventType();

	public static final EventType LAST_LOAD_POS = new DefaultEventType();

	/**
	 * Fired by memLoadFinished on the first heartbeat after a load starts, and also directly when
	 * a memory reports status 15.
	 */
	public static final EventType MEM_LOAD_FINISHED = new DefaultEventType();

	public static final EventType MEM_LOAD_STARTED = new DefaultEventType();

	/**
	 * Fired when clearing, a backup or a restore ends.
	 */
	public static final EventType ENABLE_BR_BUTTONS = new DefaultEventType();

	//when a file has a  checksum that does not match the one in the file
	public static final EventType UNTRUSTED_FILE_EVENT = new DefaultEventType();

	/**
	 * Makes sure registerListeners calls start() only the first time it runs.
	 */
	private boolean init = false;

	/**
	 * Id 999 with empty label and description, always valid; used for blank stack entries and for
	 * any header whose status is 8.
	 */
	private Memory blankMemory;

	/**
	 * Id 100. It is not in memoryList, so getNumberOfMemories never counts it.
	 */
	private Memory hiddenMemory;

	/**
	 * Index i holds the memory with id i + 1, so ids 1 to 99 map to indices 0 to 98.
	 */
	private List memoryList = new ArrayList(99);

	/**
	 * Mirrors the console stack by position. LinkedList add and remove shift later entries,
	 * matching the console's insert and remove commands.
	 */
	private List stack = new LinkedList();

	/**
	 * Maps an Integer memory id to the Set of Integer positions it was inserted at.
	 */
	private HashMap memoryToStack = new HashMap();

	private boolean autoNext = false;

	private boolean autoPrev = false;

	/**
	 * Stays -1 until the first POSITION stack command that matches the local stack.
	 */
	private int currentStackPos = -1;

	/**
	 * Set directly by stack command 3. Inserts and removes shift it so it keeps pointing at the
	 * same entry.
	 */
	private int lastLoadPos = -1;

	/**
	 * Set when a load starts; the next EGO_HEARTBEAT uses it to report the load as finished and
	 * clear it.
	 */
	private boolean snapshotStarted = false;

	private boolean backingUpMemories = false;

	private boolean restoringMem = false;

	private String memPath;

	private boolean clearing = false;

	/**
	 * Index into memories of the next item to send. It equals memories.size() once every item has
	 * been sent.
	 */
	private int memoryCount = 0;

	/**
	 * Holds Memory objects while backingUpMemories is set, and RestoreData objects while
	 * restoringMem is set.
	 */
	private List memories; // either Memories or RestoreDatas - depnds.

	private File tempFile; //only has a value if memory load into offline editor.  maintained for deletion afterwards

	private EventNotifier statusMsgNotifier = new EventNotifier();

	/**
	 * One MEM_FILE_END per finished file moves whichever loop is active on to its next item. When
	 * neither flag is set, the event is ignored.
	 */
	private EventListener receiverListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {
			if (event == MemoryFileData.MEM_FILE_END) {
				if (backingUpMemories) {
					sendBackupMessage();
				}

				if (restoringMem) {
					sendRestoringMessage();
				}

			}
		}
	};

	/**
	 * Only the heartbeat subscription is made here; memory and stack messages are subscribed in
	 * registerListeners.
	 */
	public MemoryModel() {
		super("MemoryModel");

		this.blankMemory = new Memory(999);
		this.blankMemory.update("", "");
		this.blankMemory.setValid(true);

		this.hiddenMemory = new Memory(100);
		this.hiddenMemory.update("Deflt", "Default Setup");
		this.hiddenMemory.setValid(true);

		ConsoleState.getConsoleState().getFileXferModel().addListener(receiverListener);

		initModels();

		ApolloMgr.instance().addListener(this, Apollo.EGO_HEARTBEAT);
	}

	/**
	 * True while a clear, backup or restore is in progress.
	 */
	public boolean blockSending() {
		return (clearing || backingUpMemories || restoringMem);
	}

	public boolean isBackingUpMemories() {
		return backingUpMemories;
	}

	public boolean isRestoringMem() {
		return restoringMem;
	}

	private void initModels() {
		for (int i = 0; i < 99; i++) {
			Memory mem = new Memory(i + 1);
			memoryList.add(mem);
		}

	}

	public EventNotifier getStatusMsgNotifier() {
		return statusMsgNotifier;
	}

	/**
	 * A heartbeat only matters once a load has started. Anything else is routed by memory subtype,
	 * and an unmatched subtype is dropped. A read failure is logged, and the rest of that message
	 * is lost.
	 */
	protected void processQueueMsg(IncomingMsg msg) {
		try {
			EventType event = msg.getEventType();
			if (event == Apollo.EGO_HEARTBEAT && snapshotStarted) {
				memLoadFinished();
			}
			else if (msg.getMemorySubType() == 3) {
				processMemoryState(msg);
			}
			else if (msg.getMemorySubType() == 31) {
				// This subtype carries no context word, so the header is applied with context -1
				// and inverse false.
				processMemoryHeader(msg.getInputStream(), -1, false);
			}
			else if (msg.getMemorySubType() == 38) {
				updateAutoState(msg);
			}
			else if (msg.getMemorySubType() == 35) {
				processStackCommand(msg);
			}
			else if (msg.getMemorySubType() == 37) {
				processSceneCommand(msg);
			}

		}
		catch (IOException ex) {
			logger.error("reading msg " + msg, ex);
		}
	}

	/**
	 * The first unsigned short packs the inverse flag in bit 15 and the context in the low 15
	 * bits. For example, 0x8003 gives inverse true and context 3.
	 */
	private void processMemoryState(IncomingMsg msg) throws IOException {
		WelveviaDataInput dis = msg.getInputStream();

		/* Grab the Context number */
		int contextAndInverse = dis.readUnsignedShort();
		int inverseVal = contextAndInverse >>> 15;
		int context = contextAndInverse & 0x7FFF;

		boolean inverse = (inverseVal == 1);
		processMemoryHeader(dis, context, inverse);

	}

	/**
	 * Reads one header: a packed number/status word, a 32-byte description and a 6-byte label,
	 * both NUL-padded. The status and number then decide which memory is updated and which event
	 * fires.
	 */
	private void processMemoryHeader(WelveviaDataInput dis, int context, boolean inverse) throws IOException {

        /* Grab the Memory Number and Memory Status */
		int memNumAndStatus = dis.readUnsignedShort();
		// The status is the top 4 bits and the memory number the low 12. For example, 0x1005 gives
		// status 1 for memory 5.
		int status = memNumAndStatus >>> 12;
		int memNum = memNumAndStatus & 0xFFF;

		if (logger.isInfoEnabled()) {
			logger.info("received memNum: " + memNum + " status: " + status);
		}

        /* Read 32 Byte long Description  */
		byte[] charBuf = new byte[32];
		dis.readFully(charBuf, 0, 32);
		// The bytes are decoded with the platform default charset. The tokenizer skips leading
		// NULs and keeps text up to the next NUL, so an all-NUL field leaves desc as "".
		String tmp = new String(charBuf);

		StringTokenizer st = new StringTokenizer(tmp, "\0", false);

		String desc = "";
		if (st.hasMoreTokens()) {
			desc = st.nextToken();
		}

        /* Read 6 Byte long Label */
		charBuf = new byte[6];

		dis.readFully(charBuf, 0, 6);
		tmp = new String(charBuf);


		st = new StringTokenizer(tmp, "\0", false);
		String label = "";
		if (st.hasMoreTokens()) {
			label = st.nextToken();
		}

		label = label.trim();
		desc = desc.trim();
		// Status 8 is tested before the memory number, so it always updates the blank memory
		// whatever number came with it.
		if (status == 8) {
			blankMemory.setInverse(inverse);
			blankMemory.setContext(context);

			if (logger.isInfoEnabled()) {
				logger.info("Display blank rxd " + blankMemory);
			}

			fireEventChanged(BLANK_UPDATED, getMemUpdatedClosure(blankMemory));

		}
		else if (memNum == 100) {
			if (status == 13) {
				if (logger.isInfoEnabled()) {
					logger.info("loading default memory");
				}
				memLoadStarted(memNum);

			}
			fireEventChanged(BLANK_UPDATED, getMemUpdatedClosure(this.hiddenMemory));
		}
		else if ((memNum > 0) && (memNum <= 99)) {
			Memory memory = getMemoryFromId(memNum);

			memory.setInverse(inverse);
			memory.setContext(context);

			// The received label and description are applied for every status; status 0 then
			// overwrites them with "-Empty-".
			memory.update(label, desc);

			switch (status) {
				case 0:
					memory.update("-Empty-", "");
					memory.setValid(false);
					fireEventChanged(MEM_UPDATED, getMemUpdatedClosure(memory));
					break;
				case 1:
					memory.setValid(true);
					fireEventChanged(MEM_UPDATED, getMemUpdatedClosure(memory));
					break;
				case 4:
					fireEventChanged(DELETE_REQUESTED_EVENT);
					break;
				case 5:
					fireEventChanged(DELETE_PERMITTED_EVENT);
					break;
				case 6:
					logger.error("Memory status error");
					break;
				case 7:
					memory.setValid(true);
					fireEventChanged(LABEL_REQUESTED_EVENT, memory);
					break;
				case 8:
					break;
				case 12:
					fireEventChanged(MEMORY_LOAD_REQUESTED_EVENT, memory);
					break;
				case 13:
					memLoadStarted(memNum);
					break;
				case 15:
					fireEventChanged(MEM_LOAD_FINISHED);
					statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Memory load failed", this);
					logger.error("Memory load Failed");
					break;
				default:
					logger.error("Invalid memory status: " + status);
			}

			// The first numbered-memory header after sendClearAllRequest ends the clearing state
			// and re-enables the buttons.
			if (clearing) {
				clearing = false;
				fireEventChanged(ENABLE_BR_BUTTONS);
				statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Finished Clearing", this);
			}

			if (logger.isInfoEnabled()) {
				logger.info("memory: " + memory);
			}
		}
	}

	// closure used for memory that is updated: holds the memory and its context
	private ArrayList getMemUpdatedClosure(Memory memory) {
		// Listeners read the memory from element 0 and its context, boxed as an Integer, from
		// element 1.
		ArrayList closure = new ArrayList();
		closure.add(memory);
		closure.add(new Integer(memory.getContext()));
		return closure;
	}

	/**
	 * @param memNum: number of the memory being loaded, 100 for the default memory.
	 */
	private void memLoadStarted(int memNum) {
		snapshotStarted = true;

		OutputsModel.getOutputsModel().removeAllRemotePortConnections();

		fireEventChanged(MEM_LOAD_STARTED);
		String msg = "Starting Memory Load";
		if (memNum == 100) {
			msg += " (Default)";
		}
		else {
			msg += " (memory " + memNum + ")";
		}
		statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, msg, this);
	}

	private void memLoadFinished() {
		snapshotStarted = false;
		statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Finished Memory Load", this);
		fireEventChanged(MEM_LOAD_FINISHED);
	}

	/**
	 * Reads signed shorts for position and memory, then a 32-byte NUL-padded scene name. The name
	 * is stored on the stack item only if that position holds the same memory id; otherwise, or if
	 * the position is out of range, the whole stack is requested.
	 */
	private void processSceneCommand(IncomingMsg msg) throws IOException {
		if (logger.isInfoEnabled()) {
			logger.info("Scene command rxd");
		}

		WelveviaDataInput dataInputStream = msg.getInputStream();

		int position = dataInputStream.readShort();
		int memory = dataInputStream.readShort();

		if (logger.isInfoEnabled()) {
			logger.info("   position: " + position);
		}
		if (logger.isInfoEnabled()) {
			logger.info("   memory:   " + memory);
		}

		byte[] charBuf = new byte[32];
		dataInputStream.readFully(charBuf, 0, 32);
		String tmp = new String(charBuf);

		StringTokenizer st = new StringTokenizer(tmp, "\0", false);
		String scene = "";

		if (st.hasMoreTokens()) {
			scene = st.nextToken();
		}
		scene = scene.trim();

		if (logger.isInfoEnabled()) {
			logger.info("   scene:    >" + scene + "<");
		}

		try {
			StackItem se = (StackItem) stack.get(position);
			if (se.getMemory().getId() != memory) {
				if (logger.isInfoEnabled()) {
					logger.info("Scene desc: stack out of sync (memory)");
				}
				sendStackRequest();
			}
			else {
				se.setScene(scene);
				fireEventChanged(STACK_UPDATED, new Integer(position));
			}
		}
		catch (IndexOutOfBoundsException e) {
			if (logger.isInfoEnabled()) {
				logger.info("Scene desc: stack out of sync (position)");
			}
			sendStackRequest();
		}
	}

	/**
	 * The first word packs the command in its top 4 bits and the memory number in its low 12; the
	 * position follows as an unsigned short. For example, 0x1007 is command 1 (INSERT) for memory
	 * 7. Commands above 3 are ignored.
	 */
	private void processStackCommand(IncomingMsg msg) throws IOException {
		WelveviaDataInput dis = msg.getInputStream();

		int memNumAndCommand = dis.readUnsignedShort();
		int command = memNumAndCommand >>> 12;
		int memNum = memNumAndCommand & 0xFFF;
		int position = dis.readUnsignedShort();

		if (logger.isInfoEnabled()) {
			logger.info("Stack command rxd " + memNumAndCommand + " mem: " + memNum + " cmd " + command);
		}

		switch (command) {
			case 0:
				if (logger.isInfoEnabled()) {
					logger.info("   command:  POSITION");
				}
				if (logger.isInfoEnabled()) {
					logger.info("   position: " + position);
				}
				if (logger.isInfoEnabled()) {
					logger.info("   memory:   " + memNum);
				}
				try {
					Object o = stack.get(position);
					if (o instanceof StackItem) {
						StackItem stackItem = (StackItem) o;
						if (stackItem.getMemory().getId() != memNum) {
							if (logger.isInfoEnabled()) {
								logger.info("Stack get: stack out of sync (memory)" + " memid: "
										+ stackItem.getMemory().getId());
							}
							sendStackRequest();
						}
						else {
							currentStackPos = position;
							fireEventChanged(STACK_POSITION_UPDATED, new Integer(position));
						}

					}
					else {
						if (logger.isInfoEnabled()) {
							logger.info("Stack get: erroneous stack entry");
						}
					}
				}
				catch (IndexOutOfBoundsException e) {
					if (logger.isInfoEnabled()) {
						// Unlike the other commands, an out-of-range POSITION does not request the
						// stack again.
						logger.info("Stack get: stack out of sync (position) ");
					}
				}
				break;
			case 1:
				if (logger.isInfoEnabled()) {
					logger.info("   command:  INSERT");
				}
				if (logger.isInfoEnabled()) {
					logger.info("   position: " + position);
				}
				if (logger.isInfoEnabled()) {
					logger.info("   memory:   " + memNum);
				}

				// An insert at or before the last load position pushes it back. For example, with
				// lastLoadPos 4, an insert at 4 makes it 5.
				if (position <= lastLoadPos) {
					lastLoadPos++;
				}

				try {
					// The list is emptied before adding, so a blank insert only succeeds at
					// position 0. Any other position throws, which leads to a full stack request.
					if (memNum == 999) {
						stack.clear();
						stack.add(position, new StackItem(position, blankMemory, ""));
						fireEventChanged(STACK_RESET);
					}
					else {
						// The position is added to the memory's set, and the set is created on the
						// memory's first insert.
						stack.add(position, new StackItem(position, getMemoryFromId(memNum), ""));
						if (memoryToStack.containsKey(new Integer(memNum))) {
							Set stacks = (Set) memoryToStack.get(new Integer(memNum));
							stacks.add(new Integer(position));
						}
						else {
							Set stacks = new HashSet();
							stacks.add(new Integer(position));
							memoryToStack.put(new Integer(memNum), stacks);
						}

						fireEventChanged(STACK_INSERT, new Integer(position));
					}
				}
				catch (IndexOutOfBoundsException e) {
					if (logger.isInfoEnabled()) {
						logger.info("Stack insert: stack out of sync. " + e.getMessage());
					}
					sendStackRequest();
				}
				break;
			case 2:
				if (logger.isInfoEnabled()) {
					logger.info("   command:  REMOVE");
				}
				if (logger.isInfoEnabled()) {
					logger.info("   position: " + position);
				}
				if (logger.isInfoEnabled()) {
					logger.info("   memory:   " + memNum);
				}

				// need to check if we have removed _before_ last load pos
				if (position < lastLoadPos) {
					lastLoadPos--;
				}

				try {
					// The entry is removed before its id is checked, so on a mismatch it is
					// already gone when the full stack is requested.
					Object o = stack.remove(position);
					if (o instanceof StackItem) {
						StackItem stackItem = (StackItem) o;
						if (stackItem.getMemory().getId() != memNum) {
							if (logger.isInfoEnabled()) {
								logger.info("Stack remove: stack out of sync (memory)");
							}
							sendStackRequest();
						}
						else {
							if (memoryToStack.containsKey(new Integer(memNum))) {
								Set stacks = (Set) memoryToStack.get(new Integer(memNum));
								stacks.remove(new Integer(position));
							}

							fireEventChanged(STACK_REMOVE, new Integer(position));
						}
					}
					else {
						if (logger.isInfoEnabled()) {
							logger.info("Stack remove: erroneous stack entry");
						}
					}
				}
				catch (IndexOutOfBoundsException e) {
					if (logger.isInfoEnabled()) {
						logger.info("Stack remove: stack out of sync (position)");
					}
					sendStackRequest();
				}
				break;
			case 3:
				if (logger.isInfoEnabled()) {
					logger.info("   command:  LAST LOAD POS");
				}
				if (logger.isInfoEnabled()) {
					logger.info("   position: " + position);
				}

				// Only stored; no event is fired for this command.
				lastLoadPos = position;
				break;
		}
	}

	/**
	 * Two booleans are read in order: auto-previous first, then auto-next.
	 */
	private void updateAutoState(IncomingMsg msg) throws IOException {
		WelveviaDataInput dis = msg.getInputStream();

		autoPrev = dis.readBoolean();
		autoNext = dis.readBoolean();

		fireEventChanged(AUTO_UPDATE);
	}

	public boolean isAutoNext() {
		return autoNext;
	}

	public boolean isAutoPrev() {
		return autoPrev;
	}

	/**
	 * start() runs once, but the MEMORY_AND_STACK subscription is added on every call.
	 */
	protected void registerListeners() {
		if (!init) {
			start();
			init = true;
		}
		ApolloMgr.instance().addListener(this, Apollo.MEMORY_AND_STACK);
	}

	/**
	 * Only MEMORY_AND_STACK is dropped; the heartbeat subscription from the constructor stays.
	 */
	protected void unregisterListeners() {
		ApolloMgr.instance().removeListener(this, Apollo.MEMORY_AND_STACK);
	}

	/**
	 * A read-only view of the live list, so callers see later updates but cannot change it.
	 */
	public List getMemoryList() {
		return Collections.unmodifiableList(memoryList);
	}

	public List getStack() {
		return Collections.unmodifiableList(stack);
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the stack.
	 */
	public StackItem getStackItemAt(int index) {
		return (StackItem) stack.get(index);
	}

	/**
	 * 999 and 100 go to the special memories; ids 1 to 99 map to index id - 1, so id 7 reads index
	 * 6. Other ids throw IndexOutOfBoundsException.
	 */
	public Memory getMemoryFromId(int id) {
		if (id == 999) {
			return blankMemory;
		}

		if (id == 100) {
			return hiddenMemory;
		}

		return getMemoryAt(id - 1);
	}

	public Memory getMemoryAt(int index) {
		return (Memory) memoryList.get(index);
	}

	public int getNumberOfMemories() {
		return memoryList.size();
	}

	public int getStackSize() {
		return stack.size();
	}

	public int getLastLoadPos() {
		return lastLoadPos;
	}

	public int getCurrentStackPos() {
		return currentStackPos;
	}

	/**
	 * A known id returns the set held in memoryToStack itself, so changes to it change the map. An
	 * unknown id returns a new empty set that is not stored.
	 */
	public Set getStackNumberFromMemory(int memoryId) {
		Integer key = new Integer(memoryId);

		if (!memoryToStack.containsKey(key)) {
			return new HashSet();
		}
		else {
			return (Set) memoryToStack.get(key);
		}
	}

	/**
	 * Same as sendLabel except for the protocol id passed to LabelPacket: 25 here, 23 there.
	 */
	public void sendSaveWithLabel(int memNum, String label, String desc) {
		LabelPacket packet = new LabelPacket(25, memNum, label, desc);
		Communicator.instance().sendPacket(packet);
	}

	public void sendLabel(int memNum, String label, String desc) {
		LabelPacket packet = new LabelPacket(23, memNum, label, desc);
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * Labels whatever position was last confirmed, which is -1 before any POSITION command
	 * arrives.
	 */
	public void sendSceneLabel(String label) {
		SceneLabelPacket packet = new SceneLabelPacket(currentStackPos, label);
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * Two presses, always in this order.
	 */
	public void sendClr() {
		sendButtonPress(17);
		sendButtonPress(WelveviaPanelWithId.MEMORY_CLR.getPanelID());
	}

	public void sendLoadExec() {
		sendExec();
	}

	public void sendMemSelect(int id) {
		MemorySelectPacket packet = new MemorySelectPacket(id);
		Communicator.instance().sendPacket(packet);
	}


	public void sendExec() {
		sendButtonPress(WelveviaPanelWithId.MEMORY_EXEC.getPanelID());
	}

	public void sendLoad() {
		sendButtonPress(WelveviaPanelWithId.MEMORY_LOAD.getPanelID());
	}

	public void sendSave() {
		sendButtonPress(WelveviaPanelWithId.MEMORY_SAVE.getPanelID());
	}

	/**
	 * Every memory-panel press carries the MEMORY_PANEL panel value.
	 */
	private void sendButtonPress(int id) {
		ButtonPressPacket packet = new ButtonPressPacket(id, WelveviaPanelWithId.MEMORY_PANEL.getPanelValue());
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * Stack command 4 with zero position and memory number.
	 */
	public void sendResetStack() {
		StackCommandPacket packet = new StackCommandPacket(4, 0, 0);
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * Nothing is sent when pos already equals the current position.
	 */
	public void sendStackPosition(int pos) {
		if (pos != currentStackPos) {
			StackCommandPacket packet = new StackCommandPacket(0, pos, 0);
			Communicator.instance().sendPacket(packet);
		}
	}

	/**
	 * Stack command 5 with zero position and memory number.
	 */
	public void sendClearStack() {
		StackCommandPacket packet = new StackCommandPacket(5, 0, 0);
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * Refused while a restore runs. An empty list finishes at once, because the first
	 * sendBackupMessage finds memoryCount equal to size 0.
	 */
	public void sendMemories(List memoriesToBackup, String path) {
		if (restoringMem) {
			return;
		}

		statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Started to backup memories", this);
		backingUpMemories = true;
		memoryCount = 0;
		// The path is forced to end in a separator before being stored as the memory path.
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}

		ConsoleState.getConsoleState().setMemPath(path);

		memories = memoriesToBackup;

		sendBackupMessage();
	}

	/**
	 * With three memories, this call sends index 0 and sets memoryCount to 1. Each MEM_FILE_END
	 * sends the next. The fourth call finds 3 == 3 and ends the backup.
	 */
	private void sendBackupMessage() {
		if (memoryCount == memories.size()) {
			backingUpMemories = false;
			fireEventChanged(ENABLE_BR_BUTTONS);
			statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Finished Memory backup", this);
		}
		else {
			Memory memory = (Memory) memories.get(memoryCount);
			memoryCount++;
			statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Backing up Memory " + memory.getId(), this);
			OutgoingPacket packet = new MemoryBackupRequestPacket(memory.getId());
			Communicator.instance().sendPacket(packet);
		}
	}

	/**
	 * Same stepping as the backup loop, driven by MEM_FILE_END, but over RestoreData items.
	 */
	public void restoreMemories(List memoriesToRestore) {
		statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Started to restore memory", this);
		memories = memoriesToRestore;
		memoryCount = 0;
		restoringMem = true;
		sendRestoringMessage();
	}

	/**
	 * Sends the next memory file, or ends the restore when all are done.
	 */
	private void sendRestoringMessage() {
		if (memoryCount == memories.size()) {
			restoringMem = false;
			fireEventChanged(ENABLE_BR_BUTTONS);
			statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Finished restoring memory", this);
		}
		else {
			RestoreData restoreData = (RestoreData) memories.get(memoryCount);
			memoryCount++;

			File memFile = restoreData.getMemFile();

			if (logger.isInfoEnabled()) {
				logger.info("Attempting to restore " + memFile.getName());
			}

			// A missing, unreadable or untrusted file sends nothing, so no MEM_FILE_END follows; the
			// restore goes on with the next memory instead.
			MemoryFileData memFileData = null;
			if (memFile.exists() && memFile.canRead() && memFile.isFile()) {
				try {
					statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Restoring Memory "
							+ memFile.getCanonicalPath(), this);
					memFileData = getMemoryFileData(memFile, restoreData);

					if (memFileData != null) {
						// Only a file that was actually handed over gets a MEM_FILE_END, and that
						// event continues the loop.
						ConsoleState.getConsoleState().getFileXferModel().sendFileData(memFileData);
					}
					//in the offline editor the memory file sent is a temporary one, so remove it
					if (tempFile != null) {
						tempFile.delete();
						tempFile = null;
					}

				}
				catch (IOException e) {
					logger.error("Error loading memory", e);
				}
			}
			if (memFileData == null) {
				// Calls itself directly, once for each file in a row that produced no data.
				sendRestoringMessage();
			}
		}
	}

	/**
	 * Conversion failures are only logged, so the restore goes on with whatever file state
	 * remains.
	 */
	private void convertFileToLittleEndian(File bigEndianFile) {
		try {
			MemoryConversionHandler.handleLittleEndianMemoryConversion(bigEndianFile);
		}
		catch (Exception ex) {
			logger.error("Writing file in little endian ", ex);
		}

	}

	/**
	 * ADA.convertMemory reports whether the file was converted, and that flag is passed to
	 * getMemoryFileData. In the offline editor the data comes from a separate ".offTemp" file,
	 * kept in tempFile so the caller can delete it. Returns null for an untrusted or unconvertible
	 * file; an IOException goes to the caller.
	 */
	private MemoryFileData getMemoryFileData(File memFile, RestoreData restoreData) throws IOException {
		MemoryFileData memFileData = null;
		boolean converted = false;
		try {
			converted = ADA.convertMemory(memFile);

			if (AppType.isOfflineEditor()) {

				int currentMemNum = restoreData.getCurrentMemoryNumber();
				convertFileToLittleEndian(memFile);

				//memFile becomes temp file
				String filePath = memFile.getPath().substring(0, memFile.getPath().lastIndexOf(".") - 1);
				memFile = new File(filePath + ".offTemp");

				// The original memory number is copied to the new RestoreData, because it is built
				// from the temp file alone.
				restoreData = new RestoreData(memFile, AppType.isOfflineEditor());  // NOTE we've just switched to little endian MemoryFile

				restoreData.setMemoryNumber(currentMemNum);

				tempFile = memFile; //temp file must be deleted when finished with
			}

			if (logger.isInfoEnabled()) {
				logger.info("Reading memory " + restoreData.getCurrentMemoryNumber());
			}

			// An untrusted file yields null, so the restore loop skips it and goes on.
			if (!restoreData.isFileTrusted()) {
				logger.error(memFile.getPath() + " the checksum in the file does not match, so corrupted");
				fireEventChanged(UNTRUSTED_FILE_EVENT, memFile);
				statusMsgNotifier
						.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Corrupted file:" + memFile.getAbsolutePath(), this);
			}
			else {
				memFileData = restoreData.getMemoryFileData(converted, AppType.isOfflineEditor());  //bool - if converted set to be little endian
				if (logger.isInfoEnabled()) {
					logger.info("created filedata to send " + memFileData);
				}
			}
		}
		catch (ConversionException cvsEx) {
			logger.error("Could not convert Memory!", cvsEx);
			memFileData = null;
		}
		return memFileData;

	}

	/**
	 * Protocol 26. It is sent whenever a stack or scene message does not match the local stack.
	 */
	public void sendStackRequest() {
		RequestPacket packet = new RequestPacket(26);
		Communicator.instance().sendPacket(packet);
	}

	public void sendClearSelectedMemory() {
		RequestPacket packet = new RequestPacket(33);
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * The blank memory is shown with context 3, inverse, before the request is sent. clearing is
	 * set before sending, so blockSending is already true while the request is out.
	 */
	public void sendClearAllRequest() {
		statusMsgNotifier.fireEventChanged(StatusMsgTypes.STATUS_MSG, "Clearing all memories", this);
		blankMemory.setContext(3);
		blankMemory.setInverse(true);
		fireEventChanged(BLANK_UPDATED, getMemUpdatedClosure(blankMemory));
		RequestPacket packet = new RequestPacket(24);
		clearing = true;
		Communicator.instance().sendPacket(packet);
	}

	/**
	 * Reads the layout writeSessionData produces: type and version strings, two position shorts,
	 * the auto-previous and auto-next flags, the memory filenames, then the stack entries. The
	 * saved positions are only logged; the stack is set to position 0 instead.
	 */
	public void restoreSession(File sessFile) {
		try {
			fireEventChanged(MEM_LOAD_STARTED);

			DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(sessFile)));

			// read header record
			String fileType = in.readUTF();
			String ver = in.readUTF();

			if (logger.isInfoEnabled()) {
				logger.info("Restoring session from " + sessFile + " fileType:" + fileType + " ver:" + ver);
			}
			// An older session type is upgraded in place, and the same file is then read again
			// from the start.
			if (fileType.equals("a100ses")) {
				in.close();
				logger.warn("Upgrading session file " + sessFile.getPath());
				SessionUpgrade.upgradeSession(sessFile);
				restoreSession(sessFile);
			}
			else {
				// read data info
				int currentPos = in.readShort(); // short used here to allow for -1
				int lastLoadPos = in.readShort(); // short used here to allow for -1
				boolean recalledAutoPrev = in.readBoolean();
				boolean recalledAutoNext = in.readBoolean();
				int numMems = in.readShort();

				if (logger.isInfoEnabled()) {
					logger.info("currentPos: " + currentPos + "lastLoadPos: " + lastLoadPos);
				}
				if (logger.isInfoEnabled()) {
					logger.info("autoLast: " + recalledAutoPrev + " autoNext: " + recalledAutoNext);
				}
				if (logger.isInfoEnabled()) {
					logger.info("numMems: " + numMems);
				}
				// read the filenames;
				List memsToRestore = new ArrayList();
				Set filenames = new HashSet();

				for (int i = 0; i < numMems; i++) {
					// Each name is a short length followed by that many two-byte chars, as
					// writeSessionData writes them.
					int stringLength = in.readShort();
					char[] nameChars = new char[stringLength];

					for (int index = 0; index < stringLength; index++) {
						nameChars[index] = in.readChar();
					}

					String name = String.valueOf(nameChars);
					String filename = sessFile.getParent() + System.getProperty("file.separator") + name;

					// Names that resolve outside the session file's directory are skipped, and
					// repeated names are restored only once.
					if (!isInsideDirectory(sessFile.getAbsoluteFile().getParentFile(), new File(filename))) {
						logger.warn("Ignoring session memory outside session directory: " + name);
						continue;
					}

					if (!filenames.contains(filename)) {
						memsToRestore.add(new RestoreData(new File(filename)));

						if (logger.isInfoEnabled()) {
							logger.info("restore session memory " + filename);
						}
						filenames.add(filename);
					}
				}
				int numStackEntries = in.readShort();
				int[] stackNumbers = new int[numStackEntries];
				int[] stackMemNumbers = new int[numStackEntries];
				String[] stackLabels = new String[numStackEntries];

				if (logger.isInfoEnabled()) {
					logger.info("numStackEntries: " + numStackEntries);
				}

				for (int i = 0; i < numStackEntries; i++) {
					stackNumbers[i] = in.readShort();
					stackMemNumbers[i] = in.readShort();
					stackLabels[i] = in.readUTF();

					if (logger.isInfoEnabled()) {
						logger.info("stackNumbers[" + i + "]:    " + stackNumbers[i]);
					}
					if (logger.isInfoEnabled()) {
						logger.info("stackMemNumbers[" + i + "]: " + stackMemNumbers[i]);
					}
					if (logger.isInfoEnabled()) {
						logger.info("stackLabels[" + i + "]:     " + stackLabels[i]);
					}

					// Each stack entry is sent as soon as it is read, before any memory file is
					// restored.
					StackRestorePacket packet = new StackRestorePacket(stackNumbers[i], stackLabels[i], stackMemNumbers[i]);

					if (logger.isInfoEnabled()) {
						logger.info("Sending stack restore, pos: " + stackNumbers[i] + ", mem: " + stackMemNumbers[i]);
					}
					Communicator.instance().sendPacket(packet);
				}
				in.close();

				// set stack to position 0
				sendStackPosition(0);

				// set auto prev/auto next
				if (recalledAutoPrev) {
					if (recalledAutoPrev != autoPrev) {
						ButtonPressPacket autoPacket = new ButtonPressPacket(39,
								(char) WelveviaPanelWithId.MATRIX_PANEL.getAlphaId());
						Communicator.instance().sendPacket(autoPacket);
					}
				}
				else {
					if (recalledAutoNext) {
						if (recalledAutoNext != autoNext) {
							ButtonPressPacket autoPacket = new ButtonPressPacket(40,
									(char) WelveviaPanelWithId.MATRIX_PANEL.getAlphaId());
							Communicator.instance().sendPacket(autoPacket);
						}
					}
				}
				// Runs after the stack and auto-state packets, so the memory files follow them.
				restoreMemories(memsToRestore);
			}
		}
		catch (IOException e) {
			logger.fatal("restoring the session", e);
		}
	}


	/**
	 * Canonical paths resolve ".." and links. The separator appended to the base stops
	 * "/data/sess" from matching "/data/session2/x.mem".
	 */
	private static boolean isInsideDirectory(File dir, File file) throws IOException {
		if (dir == null) {
			return false;
		}
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Writes out the session file, then backs up the memories used in the session.
	 * @param dir - directory the memories are backed up to
	 * @param sessionFile the session file
	 */
	public void writeSessionData(String dir, File sessionFile) {
		// Writes the header, one filename per distinct non-blank memory on the stack, then every
		// stack entry in order. After that it starts the memory backup, which runs on through
		// MEM_FILE_END events.
		try {
			if (logger.isInfoEnabled()) {
				logger.info("Starting session backup to session file: " + sessionFile);
			}

			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(sessionFile)));
			out.writeUTF("session");
			out.writeUTF("2.6");

			//current stack position, written as a short so -1 can be stored
			out.writeShort(this.currentStackPos);
			//as above, get Last load pos
			out.writeShort(this.lastLoadPos);

			//store auto/lst states, so can be set
			out.writeBoolean(this.autoPrev);
			out.writeBoolean(this.autoNext);

			ListIterator li = stack.listIterator();
			Set memorySet = new HashSet();
			while (li.hasNext()) {
				StackItem stackItem = (StackItem) li.next();
				Memory mem = stackItem.getMemory();
				// The blank memory has no file, so it is left out of the list of names.
				if (mem.getId() != 999) {
					memorySet.add(mem);
				}
			}
			// Names come out in HashSet order; restoreSession reads the file names independently
			// of stack order.
			out.writeShort(memorySet.size());

			if (logger.isInfoEnabled()) {
				logger.info("header data written no. unique mems: " + memorySet.size());
			}

			List memories = new ArrayList();
			Iterator iter = memorySet.iterator();
			while (iter.hasNext()) {
				Memory mem1 = (Memory) iter.next();
				memories.add(mem1);

				//write out the records each of which hold the filename
				String desc = mem1.getLabel().trim();
				// For example, label "Act1" and description "Open" give "Act1-Open.mem".
				desc += ("-" + mem1.getDesc().trim());
				// A length of 1 means only the "-" remains, so memory 7 would be saved as "7.mem".
				if (desc.length() == 1) //if no label or desc then use mem num
				{
					desc = String.valueOf(mem1.getId());
				}

				String filename = desc + "." + "mem";

				//write out length of name then name
				out.writeShort(filename.length());
				char[] filenameChars = filename.toCharArray();
				for (int index = 0; index < filenameChars.length; index++) {
					out.writeChar(filenameChars[index]);
				}
			}
			if (logger.isInfoEnabled()) {
				logger.info("memory data written");
			}

			out.writeShort(stack.size());
			li = stack.listIterator();
			int index = 0;
			while (li.hasNext()) {
				StackItem se = (StackItem) li.next();
				// Positions are written as consecutive indices starting at 0, whatever the items
				// hold.
				out.writeShort(index++);
				out.writeShort(se.getMemory().getId());
				out.writeUTF(se.getScene());
			}
			out.close();
			FileCopyUtil.copyFile(sessionFile);

			if (logger.isInfoEnabled()) {
				logger.info("stack data written and session file closed");
			}

			sendMemories(memories, dir);

		}
		catch (IOException e) {
			logger.error("Error saving session file: ", e);
		}
	}

	/**
	 * The protocol id comes from the constructor, and the body is a single zero short.
	 */
	private static class RequestPacket extends OutgoingPacket {

		private int protocolID;

		public RequestPacket(int id) {
			this.protocolID = id;
		}

		public int getProtocolID() {
			return protocolID;
		}

		public void siphonData(DataOutput dos) throws IOException {
			dos.writeShort(0);
		}
	}

	/**
	 * Protocol 20. DataOutput.writeByte keeps only the low 8 bits of the id.
	 */
	private static class MemorySelectPacket extends OutgoingPacket {

		private int id;

		public MemorySelectPacket(int id) {
			this.id = id;
		}

		public int getProtocolID() {
			return 20;
		}

		public void siphonData(DataOutput dos) throws IOException {
			dos.writeByte(id);
		}
	}

	/**
	 * Protocol 21. The id goes through Byte.parseByte as text, so ids above 127 make it throw
	 * NumberFormatException.
	 */
	private static class MemoryBackupRequestPacket extends OutgoingPacket {

		private int id;

		public MemoryBackupRequestPacket(int id) {
			this.id = id;
		}

		public int getProtocolID() {
			return 21;
		}

		public void siphonData(DataOutput dos) throws IOException {
			dos.write(Byte.parseByte(String.valueOf(id)));
		}
	}

	/**
	 * Protocol 27. The body is three shorts in the order command, position, memory number.
	 */
	private static class StackCommandPacket extends OutgoingPacket {

		private int pos;

		private int stkCmd;

		private int memNum;

		public StackCommandPacket(int stkCmd, int pos, int memNum) {
			this.stkCmd = stkCmd;
			this.pos = pos;
			this.memNum = memNum;
		}

		public int getProtocolID() {
			return 27;
		}

		public void siphonData(DataOutput dos) throws IOException {
			dos.writeShort(stkCmd);
			dos.writeShort(pos);
			dos.writeShort(memNum);
		}
	}

	/**
	 * Protocol 30. Position and memory are shorts, followed by a 33-byte scene field.
	 */
	private static class StackRestorePacket extends OutgoingPacket {

		private int pos;

		private String sceneName;

		private int mem;

		public StackRestorePacket(int pos, String sceneName, int mem) {
			this.pos = pos;
			this.sceneName = sceneName;
			this.mem = mem;
		}

		public int getProtocolID() {
			return 30;
		}

		public void siphonData(DataOutput dos) throws IOException {
			dos.writeShort(pos);
			dos.writeShort(mem);
			// scenelabel
			char[] labelArray = new char[33];

			for (int j = 0; j < labelArray.length; j++) {
				labelArray[j] = ' ';
			}
			labelArray[32] = 0;

			sceneName.getChars(0, sceneName.length(), labelArray, 0);
			for (int j = 0; j < labelArray.length; j++) {
				// DataOutput.write(int) keeps only the low byte of each char.
				dos.write(labelArray[j]);
			}
		}
	}

	/**
	 * Protocol 29. Uses the same 33-byte label layout as StackRestorePacket, preceded by the
	 * position only.
	 */
	private static class SceneLabelPacket extends OutgoingPacket {

		private int pos;

		private String scene;

		public SceneLabelPacket(int pos, String name) {
			this.pos = pos;
			this.scene = name;
		}

		public int getProtocolID() {
			return 29;
		}

		public void siphonData(DataOutput dos) throws IOException {
			dos.writeShort(pos);
			char[] labelArray = new char[33];

			for (int i = 0; i < labelArray.length; i++) {
				labelArray[i] = ' ';
			}
			labelArray[32] = 0;
			scene.getChars(0, scene.length(), labelArray, 0);

			for (int i = 0; i < labelArray.length; i++) {
				dos.write(labelArray[i]);
			}
		}
	}
}
