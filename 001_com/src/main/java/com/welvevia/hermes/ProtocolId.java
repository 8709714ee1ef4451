/*
 * Integer ids for packets exchanged with the core, held as public constants on a class that cannot
 * be instantiated. Values mostly climb from 0x01 to 0x5a, then jump to 0x96–0x9b, with 0xFF last.
 * Every value lies between 0x01 and 0xFF, so each fits in one unsigned byte. They are ints, so ids
 * above 0x7F such as 0x96 stay positive, where a Java byte would make them negative.
 */
package com.welvevia.hermes;

/**
 * Packet ids used when talking to the core.
 */

public class ProtocolId {
	
	
	    /**
	     * The private constructor blocks instances, so the class serves only as a holder of static
	     * constants read as ProtocolId.NAME.
	     */
	    private ProtocolId() {};
		
		// PC commands

		
		public static final int TX_BUTTON=0x01;
		public final static int TX_SHAFT_PRESSES_TAG=0x02;
		public final static int TX_FADER_LABEL=0x03;
		public final static int TX_INPUT_PATCH=0x04;
		public final static int TX_BUSS_CONNECT=0x05;
		public final static int TX_INSERT_PATCH=0x06;
		public final static int TX_MAIN_MON_PATCH=0x07;
		
		// TX_MEMORY_REQUEST and TX_RESET_SYNC share the same id
		public final static int TX_MEMORY_REQUEST = 0x08;
		
		/**
		 * Because both names resolve to 0x08, a switch over received ids cannot list both as case
		 * labels, since Java rejects duplicate case constants. Which meaning applies has to come
		 * from something other than the id.
		 */
		public final static int TX_RESET_SYNC = 0x08;
		
		public final static int TX_RELAY_ASSIGN=0x09;
		public final static int TX_OPTO=0x0a;
		public final static int TX_LOCK_OPTION=0x0b;
		public final static int TX_TX_REH_OPTION=0x0c;
		public final static int TX_SYNC_SOURCE=0x0d;
		public final static int TX_MISC_OPT=0x0e;
		public final static int TX_PC_LAYER_VIEW_TAG=0x0f;
		/**
		 * No constant in this class uses 0x10; the sequence goes from 0x0f straight to 0x11.
		 */
		public final static int PC_REPLAY_ASS_TAG=0x11;
		public final static int TX_BULK_ROUTING=0x12;
		
		public final static int TX_REQUEST_IOLIST=0x13;
		public final static int TX_MEM_SELECT=0x14;
		public final static int TX_MEM_BACKUP=0x15;
		public final static int TX_TRACK_BUTTON=0x16;
		public final static int TX_MEM_LABEL=0x17;
		public final static int TX_CLEAR_ALL_MEM=0x18;
		public final static int TX_LABEL_SAVE=0x19;
		public final static int TX_STACK_REQUEST=0x1a;
		public final static int TX_STACK_COMMAND=0x1b;
		public final static int TX_MIC_OPEN_BUSS=0x1c;
		public final static int TX_SCENE_LABEL=0x1d;
		public final static int TX_STACK_RESTORE=0x1e;
		public final static int TX_GRAB_OUTPUT_TAG=0x1f;
		public final static int EXT_MSB_IP=0x20;
		public final static int TX_CLEAR_SEL_MEM=0x21;
		public final static int GPIO_EVENT_TAG=0x22;
		public final static int PC_LAYER_LOCK=0x23;
		public final static int TX_ISOLATE_FDR=0x24;
		public final static int PC_ROSS_VIDEO_STATE_TAG=0x25;
		
		public final static int TX_MAIN_DI=0x26;
		public final static int TX_GROUP_DI=0x27;
		public final static int TX_AUX_DI=0x28;
		public final static int TX_MIX_MINUS_DI=0x29;
		public final static int DEFAULT_MEMORY_SAVE=0x2a;
		public final static int TX_OUTPUT_PATCH=0x2b;
		public final static int TX_UPDATE_CORE_TIME=0x2c;
		public final static int TX_ISOLATE_MAIN_MON=0x2d;
		public final static int TX_ISOLATE_DI=0x2e;
		public final static int TX_ISOLATE_BUSS=0x2f;
		public final static int TX_TALKBACK=0x30;
		public final static int TX_PATH_TYPE=0x31;
		public final static int TX_FADER_REVERSE=0x32;
		public final static int TX_EXT_IO_MAP=0x33;
		public final static int TX_ISOLATE_ALL=0x34;
		public final static int TX_LOCK_OUTPUT=0x35;
		public final static int TX_TRACK_OPTIONS=0x36;
		
		public final static int TX_FILE_XFER_RESPONSE = 0x37;
		public final static int TX_FILE_HEADER=0x38;
		public final static int TX_FILE_DATA=0x39;
		
		public final static int EXT_METER_INPUT=0x3a;
		
		public final static int TX_NODE_IP_MAP=0x3b;
		public final static int TX_ASK_FOR_NIPLUT=0x3c;
		public final static int TX_PC_IP=0x3d;
		public final static int TX_SWING=0x3e;
		
		/**
		 * No constant uses 0x3f, so the values skip from 0x3e to 0x40.
		 */
		public final static int TX_AUTO_FADE_PATH_ASSIGN=0x40;
		
		public final static int TX_AUTO_FADE=0x41;
		
		public final static int TX_VCA_GROUP=0x42;
		
		public final static int TX_PARTIAL_MEM_FDR=0x43;
		public final static int TX_PARTIAL_MEM_CONTROL=0x44;
		public final static int TX_PARTIAL_MEM_FDR_ALL=0x45;
		public final static int TX_TEST_PACKET=0x46;
		public final static int TX_SERIAL_INT_ASSIGN=0x47;
		
		public final static int TX_ROUTER_LABEL_REF=0x48;
		public final static int TX_ROUTER_LABEL_ASSOC=0x49;
		public final static int TX_SERIAL_INT_LABEL_ASSIGN=0x4a;
		public final static int TX_REQUEST_MTR_DATA_TAG = 0x4b;
		
		public final static int PC_MSB=0x4c;
		public final static int PC_EXT_MNLIN=0x4d;

		public final static int LINK_INPUT_GAIN=0x4e;
		
		public final static int TX_MONITOR_LABEL=0x4f;
		public final static int TX_REQUEST_MONITOR=0x50;
		public final static int PC_SURR_PORT_TAG=0x51;

		public final static int SPILL_STATE=0x52;
		
		public final static int ROUTING_STATE_SNAPSHOT=0x53;
		
		/**
		 * No constant here uses 0x54; numbering resumes at 0x55.
		 */
		public final static int PC_ASSIGNED_FDR=0x55;
		public final static int FOLLOW_ASSIGNED_FDR=0x56;
		
		public final static int TX_EQ_DATA=0x57;
		public final static int TX_DYN_DATA=0x58;

		public final static int PC_EXT_INP_MTR_LABL_TAG=0x59;

		public final static int HEART_BEAT_CORE_RETURN=0x5a;

		/**
		 * Values jump here from 0x5a to 0x96, and nothing in this class lies between them.
		 */
		public final static int TX_PANEL_MODE=0x96;


		public final static int TX_AFL_DI = 0x97;
		public final static int TX_PFL_DI = 0x98;
		public final static int TX_DIRECT_OUTPUT_MIX = 0x99;
		/**
		 * This is declared before 0x9a below, so source order is not numeric order; search by
		 * value before choosing a new id.
		 */
		public final static int TX_PC_BACKSTOP_FADER_ASS_TAG=0x9b;

		public final static int DOLBYEDECODER_TAG=0x9a;

		/**
		 * At 0xFF this is the largest id. A Java byte holding it reads as -1, and it only equals
		 * this constant after masking with 0xff.
		 */
		public final static int TX_MSG_ENABLE=0xFF;
}
