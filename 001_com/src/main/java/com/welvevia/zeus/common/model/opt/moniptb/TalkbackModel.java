/*
 * Keeps a list of talkback rows in step with the desk and sends talkback commands to it.
 * registerListeners builds the row list once, sized by desk type, and then listens on the talkback
 * channel. processTalkBack decodes each incoming message of memory subtype 17, maps its wire row
 * to a list index, updates that TalkBack and fires TB_PATCHED. Outgoing changes (patch, move,
 * remove, phantom power, sample rate conversion and gain) go through the updateTalkBack overloads.
 * These map a row ID to its wire destination with calculateOffset and send one of three packet
 * kinds through the Communicator singleton. On non-Alpha desks wire destinations 3 and 4 have no
 * row, so IDs above 2 are shifted by two in each direction.
 */
package com.welvevia.zeus.common.model.opt.moniptb;

import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.BitSetFactory;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.log4j.Logger;

public class TalkbackModel extends BaseMsgReceiver {
	private static final Logger logger = Logger.getLogger(TalkbackModel.class);

	/**
	 * Index of the first external tone row: 5 on Alpha desks, after TB and RTB1 to RTB4, and 3 on
	 * other desks, after TB, RTB1 and RTB2.
	 */
	private static final int ALPHA_START_EXT_TONE_IP = 5;
	private static final int START_EXT_TONE_IP = 3;
	/**
	 * Gap in wire destinations on non-Alpha desks; calculateOffset adds it and processTalkBack
	 * removes it.
	 */
	private static final int TB_OFFSET = 2;
	/**
	 * Matches the 14 rows initTB builds on an Alpha desk: five talkback rows, three external tone
	 * rows and six surround tone rows.
	 */
	public static final int NUMBER_TB = 14;

	private static final int RTB_END = 4;

	/**
	 * Action codes written as the second byte of every outgoing packet; processTalkBack also uses
	 * the first three values as bit positions in the incoming flag byte.
	 */
	private static final int TALKBACK_GAIN = 0x0;
	private static final int TALKBACK_PH = 0x1;
	private static final int TALKBACK_SRC = 0x2;
	private static final int TALKBACK_CONNECT = 0x3;
	private static final int TALKBACK_DISCONNECT = 0x4; 

	public static final EventType TB_UPDATED = new DefaultEventType();
	public static final EventType TB_PATCHED = new DefaultEventType();

	/**
	 * Each row's list index equals its ID, because initTB creates the rows with consecutive IDs
	 * starting at zero.
	 */
	private List talkBack;
	/**
	 * Set by init so the row list is built only once, even if registerListeners runs again.
	 */
	private boolean init = false;

	public TalkbackModel(BaseMsgHandler msgHandler) {
		super(msgHandler);
	    talkBack = new ArrayList();              
	}

	private void init() {
		if (!init) {                                
			init = true;
			initTB();
		} 
	}   

	private void processTalkBack(WelveviaDataInput dis) throws IOException {


		// Fields are read in wire order: row, source port, signed gain, association, flag byte,
		// node and network source.
		int row = dis.readUnsignedShort();
		int sourcePortNum = dis.readUnsignedShort();
		int gain = dis.readShort();
		int association = dis.readUnsignedByte();
		BitSet phData = BitSetFactory.getBitSet(dis.readUnsignedByte());
		Integer node = new Integer(dis.readUnsignedShort());
		int netSource = dis.readUnsignedShort();
		// Off the local desk node the port number comes from the network source field; on the
		// local node it comes from the source port field.
		int portNum = (!node.equals(AudioSystem.LOCAL_DESK_NODE)) ? netSource : sourcePortNum;


		PortKey lsn = new PortKey(portNum, node); 

		// This exact combination of node, source and network source is treated as no patch.
		if(node.intValue() == 256 && sourcePortNum == 1408 && netSource == 2000){
			lsn = MiscValues.NO_PORT;
		}

		// When the resolved port is not a known input port, the message leaves every row
		// unchanged.
		if(!AudioSystem.getAudioSystem().inputPortExists(lsn)){
			logger.warn("Cannot find " + lsn + " not patching to Talkback");
			logger.warn("source: " + sourcePortNum + " netSource: " + netSource + " node: " + node); 
			return;
		}

		boolean phantomPower = false;

		// Flag bit 0 gives phantom power for associations 0, 2 and 3, and bit 1 gives it for
		// association 1. Any other combination leaves it off; for example, association 1 with only
		// bit 0 set gives false.
		if (phData.get(TALKBACK_GAIN)) {
			switch (association) {
			case 0 :
			case 2 :
			case 3 :
				phantomPower = true;
				break;
			default:
				break;                               
			}                                            
		}  

		if (phData.get(TALKBACK_PH)) {
			switch (association) {

			case 1 :
				phantomPower = true;
				break;
			default :
				break;
			}
		}
		boolean src = phData.get(TALKBACK_SRC);


		if (logger.isInfoEnabled()) {
			logger.info("Process TalkBack");
			logger.info("patch: " + lsn);
			logger.info("association: " + association);
			logger.info("gain: " + gain);
			logger.info("phantomPower: " + phantomPower);
			logger.info("sampleRateConversion: " + src);
		}

		// Non-Alpha desks have no rows for wire rows 3 and 4, so those messages are dropped and
		// higher rows move down by two. Wire row 5 becomes index 3, the first external tone row,
		// which reverses calculateOffset.
		if (!DeskType.isAlpha()) {
			if (row > 2 && row < 5) {
				return ;
			}

			if (row > 4) {
				row -= 2;
			}
		}

		// Rows past the end of the list are ignored; on a non-Alpha desk, wire row 14 becomes
		// index 12 and does nothing.
		if (row < getTBRowCount()) {
			TalkBack tb = getTalkBack(row);

			if (tb == null) {
				return;
			}
			tb.update(lsn, association, gain, phantomPower, src);
			fireEventChanged(TB_PATCHED, new Integer(row), this);
		}
	}

	@Override
	public void processQueueMsg(IncomingMsg msg) {
		WelveviaDataInput dataInputStream = null;
		try {
			dataInputStream = msg.getInputStream();
			// Only memory subtype 17 is decoded and other messages are ignored; a read failure is
			// logged and not rethrown.
			if (msg.getMemorySubType() == 17) {
				processTalkBack(dataInputStream);
			}
		} catch (IOException ex) {
			logger.fatal("reading a EXT_MON_INPUT msg ", ex);
		}
	}

	private void initTB() {              
		// 0 is the main TB - the rest are RTBs 

		int numTb = getStartExtTone();

		for (int index =0; index < numTb; index++) { 
			TalkBack tb = new TalkBack(index);

			if(index == 0){
				tb.setLabel("TB");
			}else{
				tb.setLabel("RTB"+String.valueOf(index));
			}
			talkBack.add(tb);
		}

		// The tone rows follow the talkback rows, so their IDs run from 5 to 13 on Alpha desks and
		// from 3 to 11 on other desks.
		int tbIndex = getStartExtTone();

		TalkBack lstTb = new TalkBack(tbIndex++);
		lstTb.setLabel("Ext Stereo Tone L");
		talkBack.add(lstTb);

		TalkBack rstTb = new TalkBack(tbIndex++);
		rstTb.setLabel("Ext Stereo Tone R");
		talkBack.add(rstTb);

		TalkBack mtb = new TalkBack(tbIndex++);
		mtb.setLabel("Ext Mono Tone");
		talkBack.add(mtb);

		createSurrTb(tbIndex++, "L");
		createSurrTb(tbIndex++, "R");
		createSurrTb(tbIndex++, "C");    
		createSurrTb(tbIndex++, "LFE");
		createSurrTb(tbIndex++, "LS");  
		createSurrTb(tbIndex++, "RS");
	}

	private void createSurrTb(int tbIndex, String legLabel){
		TalkBack tb = new TalkBack(tbIndex);
		tb.setLabel("Ext Surr Tone " + legLabel);
		talkBack.add(tb);
	}

	public int getTBRowCount() {
		return talkBack.size();
	}

	public TalkBack getTalkBack(int index) {
		return (TalkBack) talkBack.get(index);
	}

	/**
     * Sends a disconnect for the talkback's current patch, if it has one.
     */
    private void disconnectPatch(TalkBack tb) {
        // Nothing is sent when the row holds NO_PORT; otherwise the stored key is resolved to an
        // input port for the disconnect packet.
        PortKey patch = tb.getPatchValue();
        if (patch != MiscValues.NO_PORT) {
            updateTalkBack(tb.getID(), TALKBACK_DISCONNECT, tb.getPatchValue());
        }
    }

    /**
     * Any existing patch is disconnected before the new source is connected, so two packets may be
     * sent, in that order.
     */
    public void patchTB(Port source, int index) {
    	TalkBack tb = getTalkBack(index);
        disconnectPatch(tb);
        updateTalkBack(tb.getID(), TALKBACK_CONNECT, source);
    }

    public void removeTb(int index) {
    	TalkBack tb = getTalkBack(index);
        disconnectPatch(tb);
    }


    /**
     * The source row's patch is captured before either disconnect and then connected on the
     * destination row; the source row gets no new connect.
     */
    public void moveTb(TalkBack src, int dstIndex) {
        TalkBack dstTB = getTalkBack(dstIndex);
        PortKey patch = src.getPatchValue();
        disconnectPatch(src);
        disconnectPatch(dstTB);
        updateTalkBack(dstTB.getID(), TALKBACK_CONNECT, patch);
    }

    /**
     * Sends the inverse of the row's current flag without changing the local TalkBack; in this
     * class, rows change only in processTalkBack.
     */
    public void togglePhantomPower(int index) {
     	TalkBack tb = getTalkBack(index);
     	
         updateTalkBack(tb.getID(), TALKBACK_PH, !tb.isPhantomPower());

    }

    public void toggleSampleRateConversion(int index) {
     	TalkBack tb = getTalkBack(index);
        updateTalkBack(tb.getID(), TALKBACK_SRC, !tb.isSampleRateConversion());

    }
    
    public void setAnalogueGain(int index, int gain) {
    	TalkBack tb = getTalkBack(index);
        updateTalkBack(tb.getID(), TALKBACK_GAIN, gain);

    }
    
    
	/**
	 * dest is the row ID before mapping; it is converted to a wire destination before the packet
	 * is built.
	 */
	private void updateTalkBack(int dest, int action, Port port) {
		dest = calculateOffset(dest);

		TBPatchPacket packet = new TBPatchPacket(dest, action,  port);
		Communicator.instance().sendPacket(packet);
	}
	/**
	 * Resolves the PortKey to its input port through AudioSystem before building a patch packet.
	 */
	private void updateTalkBack(int dest, int action, PortKey data) {
    	Port port = AudioSystem.getAudioSystem().getInputPort(data);
		updateTalkBack(dest, action, port);
	}
	
	
	/**
	 * Sends a 16-bit value such as analogue gain for the given action.
	 */
	public void updateTalkBack(int dest, int action, int data) {
		dest = calculateOffset(dest);

		TBUpdatePacket packet = new TBUpdatePacket(dest, action, data);
		Communicator.instance().sendPacket(packet);
	}

	
	/**
	 * Sends an on or off flag for the given action.
	 */
	public void updateTalkBack(int dest, int action, boolean data) {
		dest = calculateOffset(dest);

		TBPHPacket packet = new TBPHPacket(dest, action, data);
		Communicator.instance().sendPacket(packet);
	}


	@Override
	protected void registerListeners() {
		// Rows are built before receiving starts, so incoming messages find the list already
		// populated.
		init();
		startReceiving(Apollo.TALKBACK);
	}

	@Override
	protected void unregisterListeners() {
		stopReceiving(Apollo.TALKBACK);
	}

	private int getStartExtTone() {
		int startExtTone;

		if (DeskType.isAlpha()) {
			startExtTone = ALPHA_START_EXT_TONE_IP;
		} else {
			startExtTone =START_EXT_TONE_IP;
		}

		return startExtTone;
	}

	/**
	 * For example, non-Alpha row 3 (Ext Stereo Tone L) goes out as destination 5, while rows 0 to
	 * 2 and every Alpha row are sent unchanged.
	 */
	private int calculateOffset(int dest) {
		if (!DeskType.isAlpha()) {
			if (dest > 2) {
				dest += TB_OFFSET;
			}
		}
		return dest;
	}

	/**
	 * Header shared by every outgoing talkback packet: a destination byte and then an action byte,
	 * under protocol ID 48. Each subclass adds seven more bytes, so every packet body is nine
	 * bytes long.
	 */
	private abstract class TBPacket  extends OutgoingPacket {

		private int dest;
		private int action;

		public TBPacket(int dest, int action) {
			this.dest = dest;
			this.action = action;
		}

		@Override
		public int getProtocolID() {
			return 48;
		}

		@Override
		public void siphonData(DataOutput dos) throws IOException {
			dos.writeByte(dest);                              
			dos.writeByte(action);


			if (logger.isInfoEnabled()) {
				logger.info("sending TalkBack");
				logger.info("dest = " + dest);
				logger.info("action = " + action);
			}

		}
		/**
		 * Five zero bytes of padding after a two-byte value.
		 */
		void filler(DataOutput dos) throws IOException {
			dos.writeShort(0);
			dos.writeShort(0);
			dos.writeByte(0);
		}

	}

	private class TBUpdatePacket extends TBPacket {
		private int data;

		public TBUpdatePacket(int dest, int action, int data) {
			super(dest, action);
			this.data = data;
		}

		@Override
		public void siphonData(DataOutput dos) throws IOException {
			super.siphonData(dos);
			// writeShort keeps only the low 16 bits of data.
			dos.writeShort(data);   

			if (logger.isInfoEnabled()) {
				logger.info("data = " + data);
			}

			filler(dos);
		}
	}

	private class TBPatchPacket extends TBPacket {
		private Port data;

		public TBPatchPacket(int dest, int action, Port data) {
			super(dest, action);
			this.data = data;
		}

		@Override
		public void siphonData(DataOutput dos) throws IOException {
			super.siphonData(dos);
			// Port ID, node and association are written as shorts and the type as a byte, which is
			// seven bytes after the header, so no filler is added.
			dos.writeShort(data.getID());   
			dos.writeShort(data.getNode());   
			dos.writeShort(data.getAssociation());   
			dos.writeByte(data.getTypeValue());   // type

			if (logger.isInfoEnabled()) {
				logger.info("data = " + data);
			}


		}
	}

	private class TBPHPacket extends TBPacket {
		private boolean data;

		public TBPHPacket(int dest, int action, boolean data) {
			super(dest, action);
			this.data = data;
		}

		@Override
		public void siphonData(DataOutput dos) throws IOException {
			super.siphonData(dos);
			// A zero byte followed by 0 or 1 forms a 16-bit value of 0 or 1, and padding follows.
			dos.writeByte(0);
			if (data) {
				dos.writeByte(1);
			} else {
				dos.writeByte(0);
			}

			if (logger.isInfoEnabled()) {
				logger.info("data = " + data);
			}

			filler(dos);
		}
	}

}
