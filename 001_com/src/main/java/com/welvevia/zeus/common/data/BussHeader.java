/*
 * Lays out one numbering scheme for buss and port ids as constants. Each block starts one past the
 * end of the block before it, so changing the size of a block shifts every later value. A few gaps
 * and a few literal values break the chain. The private constructor leaves the class as a constant
 * holder only.
 */
package com.welvevia.zeus.common.data;

public class BussHeader {

    /**
     * This value is not derived from the chain. The highest derived value, DIR_OUT_SURR78_RS,
     * works out to 1881, which stays below it.
     */
    public static final int INPUT_OFFSET = 2000;

    public static final int INSERT_SEND1 = 0;
    /**
     * Evaluates to 191, so the sends occupy ids 0..191. START_AUX is a literal 192 rather than
     * INSERT_SEND192 + 1, so changing the send count will not move it.
     */
    public static final int INSERT_SEND192 = INSERT_SEND1 + 191;
    public static final int START_AUX = 192;
    public static final int AUX_BUSS20 = START_AUX + 19;
    public static final int AUX_BUSS21 = START_AUX + 20;
    /**
     * Evaluates to 231, giving 40 aux ids from 192 to 231. AUX_BUSS20 and AUX_BUSS21 are 211 and
     * 212.
     */
    public static final int END_AUX = START_AUX + 39;
    public static final int START_TRACK = END_AUX + 1;
    public static final int END_TRACK = START_TRACK + 47;
    /**
     * The +2 leaves 280 unused. Tracks run 232..279, and main runs 281..360.
     */
    public static final int START_MAIN = END_TRACK + 2;
    public static final int END_MAIN = START_MAIN + 79;

    /**
     * An int constant expression may be assigned to a short only if it fits in a short, so growing
     * the chain past 32767 stops these lines from compiling. The direct outputs run 361..1060,
     * which is 700 ids.
     */
    public static final short DIRECT_OUTPUT1L = END_MAIN + 1;
    public static final short DIRECT_OUTPUT350R = DIRECT_OUTPUT1L + 699;

    public static final int MAIN_MON_INSERT_BUSS_START = DIRECT_OUTPUT350R + 1;
    public static final int MAIN_MON_INSERT_BUSS_END = MAIN_MON_INSERT_BUSS_START + 27;

    public static final int MON_INSERT_START = MAIN_MON_INSERT_BUSS_END + 1;
    public static final int MON_INSERT_END = MON_INSERT_START + 5;

    /**
     * The +2 leaves 1095 unused. From here each L..RS block spans six ids, so CR_MAIN_LS runs
     * 1096..1101.
     */
    public static final short CR_MAIN_LS_L = MON_INSERT_END + 2;
    public static final short CR_MAIN_LS_RS = CR_MAIN_LS_L + 5;
    public static final short CR_SMALL_LS_L = CR_MAIN_LS_RS + 1;
    public static final short CR_SMALL_LS_RS = CR_SMALL_LS_L + 5;
    public static final short PFL_LS_L = CR_SMALL_LS_RS + 1;
    public static final short PFL_LS_RS = PFL_LS_L + 5;
    public static final short AFL_LS_L = PFL_LS_RS + 1;
    public static final short AFL_LS_RS = AFL_LS_L + 5;

    public static final short DESK_HP_L = AFL_LS_RS + 1;
    public static final short DESK_HP_RS = DESK_HP_L + 5;
    public static final short STUDIO_LS1_L = DESK_HP_RS + 1;
    public static final short STUDIO_LS1_RS = STUDIO_LS1_L + 5;
    public static final short STUDIO_LS2_L = STUDIO_LS1_RS + 1;
    public static final short STUDIO_LS2_R = STUDIO_LS2_L + 1;
    public static final short STUDIO_HP_L = STUDIO_LS2_R + 1;
    /**
     * STUDIO_HP_L is 1134, and the +6 puts STUDIO_HP_RS at 1140, so this block has seven ids
     * rather than six.
     */
    public static final short STUDIO_HP_RS = STUDIO_HP_L + 6;

    public static final short MONITOR_OP_1_L = DESK_HP_L;
    public static final short MONITOR_OP_1_RS = DESK_HP_RS;
    public static final short MONITOR_OP_2_L = STUDIO_LS1_L;
    public static final short MONITOR_OP_2_RS = STUDIO_LS1_RS;
    public static final short MONITOR_OP_3_L = STUDIO_LS2_L;
    public static final short MONITOR_OP_3_R = STUDIO_LS2_R;
    public static final short MONITOR_OP_4_L = STUDIO_HP_L;
    public static final short MONITOR_OP_4_R = MONITOR_OP_4_L+1;
    /**
     * The literals 1136 and 1138 lie inside the STUDIO_HP range 1134..1140. Because they are not
     * derived, they stay fixed when earlier blocks move.
     */
    public static final short MONITOR_OP_5_L = 1136;
    public static final short MONITOR_OP_5_R = MONITOR_OP_5_L+1;
    public static final short MONITOR_OP_6_L = 1138;
    public static final short MONITOR_OP_6_R = MONITOR_OP_6_L+1;

    /**
     * The +4 leaves 1141..1143 unused, so EXTRA_LS_OUT runs 1144..1149.
     */
    public static final short EXTRA_LS_OUT_L = STUDIO_HP_RS + 4;
    public static final short EXTRA_LS_OUT_RS = EXTRA_LS_OUT_L + 5;
    public static final short SEL1_OUT_L = EXTRA_LS_OUT_RS + 1;
    public static final short SEL1_OUT_RS = SEL1_OUT_L + 5;
    public static final short SEL2_OUT_L = SEL1_OUT_RS + 1;
    public static final short SEL2_OUT_RS = SEL2_OUT_L + 5;
    public static final short SEL3_OUT_L = SEL2_OUT_RS + 1;
    public static final short SEL3_OUT_RS = SEL3_OUT_L + 5;
    public static final short CR_LS_PRE_OUT_L = SEL3_OUT_RS + 1;
    public static final short CR_LS_PRE_OUT_RS = CR_LS_PRE_OUT_L + 5;

    // dir op and PFL channels used for AFL buttons
    public static final short DIR_OP_AFL_OUT_L = CR_LS_PRE_OUT_RS + 1;
    public static final short DIR_OP_AFL_OUT_R = DIR_OP_AFL_OUT_L + 1;
    public static final short TRK_TRK_AFL_OUT_L = DIR_OP_AFL_OUT_R + 1;
    public static final short TRK_TRK_AFL_OUT_R = TRK_TRK_AFL_OUT_L + 1;

    public static final short EXT_TB1_OUT = TRK_TRK_AFL_OUT_R + 1;
    public static final short EXT_TB8_OUT = EXT_TB1_OUT + 7;
    public static final short TB_MIC_OUT = EXT_TB8_OUT + 1;

    public static final short RTB1_OUT = TB_MIC_OUT + 1;
    public static final short RTB4_OUT = RTB1_OUT + 3;
    public static final short RTB_MIX_OUT = RTB4_OUT + 1;
    public static final short OSC_OUT_L = RTB_MIX_OUT + 1;
    public static final short OSC_OUT_M = OSC_OUT_L + 2;

    //meter ports
    public static final short METER_1_L = OSC_OUT_M + 114;
    public static final short METER_1_DIFF = METER_1_L + 9;
    public static final short METER_2_L = METER_1_DIFF + 1;
    public static final short METER_2_DIFF = METER_2_L + 9;
    public static final short METER_3_L = METER_2_DIFF + 1;
    public static final short METER_3_DIFF = METER_3_L + 9;
    public static final short METER_4_L = METER_3_DIFF + 1;
    public static final short METER_4_DIFF = METER_4_L + 9;

    //pre-fader meter ports
    public static final short PFL_PRE_METER_L = METER_4_DIFF + 1;
    public static final short PFL_PRE_METER_RS = PFL_PRE_METER_L + 5;
    /**
     * The +7 leaves 1354..1359 unused, so APFL_PRE_METER runs 1360..1365.
     */
    public static final short APFL_PRE_METER_L = PFL_PRE_METER_RS + 7;
    public static final short APFL_PRE_METER_RS = APFL_PRE_METER_L + 5;

    // dir op and sel
    public static final short DIR_OP_GROUP1_L = APFL_PRE_METER_RS + 1;
    /**
     * 48 ids is 8 groups of six legs, 1366..1413. The surround outputs that follow span 468 ids,
     * 78 times six, from 1414 to 1881.
     */
    public static final short DIR_OP_GROUP8_RS = DIR_OP_GROUP1_L + 47;
    public static final short DIR_OUT_SURR1_L = DIR_OP_GROUP8_RS + 1;
    public static final short DIR_OUT_SURR78_RS = DIR_OUT_SURR1_L + 467;

    private BussHeader() {
    }
}
