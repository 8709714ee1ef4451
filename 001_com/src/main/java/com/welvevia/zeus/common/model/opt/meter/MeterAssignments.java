package com.welvevia.zeus.common.model.opt.meter;

/**
 * Integer codes for what a meter block shows. They are stored in
 * MeterBlockSettings.meterAssignment and compared with ==, so the values must stay unique.
 */
public class MeterAssignments{
    /**
     * Zero is also the value that MeterBlockSettings.reset puts back, so a reset block reads as
     * unassigned.
     */
    public static final int UNASSIGNED=0;             //Free
    public static final int MAIN_METER=1;             //Free w/ width & style
    public static final int ANC_1_METER=2;            //Free w/ width & style
    public static final int ANC_2_METER=3;            //Free w/ width & style
    public static final int PFL = 4;                  //Free w/ 0 width & style
    public static final int CHAN_AFL=5;               //Free w/ 0 width & style (scaled down)
    public static final int DIRECT_OUT_AFL=6;         //Free w/0 width & style (scaled down)
    public static final int TRACK_AFL=7;              //Free w/0 width & style (scaled down)
    public static final int AUX_OUT_AFL=8;            //Free w/0 width & style (scaled down)
    public static final int AFL=9;                    //Free w/0 width & style
    public static final int APFL=10;                  //Free w/0 width & style (scaled down)
    public static final int CRLS_PRE = 11;            //Free w/0 width & style
    public static final int MAIN_LINE_MON=12;         // Multiple per bank w/ width & style
    public static final int MAIN_DESK=13;             // Multiple per bank w/ width & style
    public static final int MAIN_LINE=14;             // Multiple per bank w/width & style
    public static final int MAIN_PFL=15;              // Multiple per bank w/width & style
    public static final int MIX_MINUS=16;             // Multiple per bank w/width & style
    public static final int GROUP=17;                 // Multiple per bank w/width & style
    public static final int TRACK_OUTPUT=18;          // Multiple per bank w/width & style
    public static final int AUX_OUTPUT=19;            // Multiple per bank w/width & style
    public static final int EXTERNAL=20;              // Multiple per bank w/width & style
    /**
     * CHANNEL_INPUT is the only assignment whose width MeterBlockSettings forces to 0 when
     * settings are given by number.
     */
    public static final int CHANNEL_INPUT=21;         // One per block for crosspoints
    public static final int CHANNEL_DIRECT_OUTPUT=22; // One per block for crosspoints
    public static final int GROUP_INPUT=23;           // One per block for crosspoints
    public static final int CHANNEL_DYNAMICS=24;      // Free w/ style
    public static final int MAIN_LINE_ALT = 25; // Multiple per bank w/ width & style
    public static final int METER_OUTPUT_4 = 26; // Free with width & style

    //Mode to take the mainmeters from
    public static final int A_LAYER = 0;
    public static final int B_LAYER = 1;
    public static final int FOLLOW_AB  = 2;

    /**
     * These group codes reuse 0..6 and overlap the assignment codes above, so the two sets must
     * not be mixed.
     */
    public static final int UNUSED_GROUP=0;
    public static final int MAINS_GROUP=1;
    public static final int GROUPS_GROUP=2;
    public static final int TRACKS_GROUP=3;
    public static final int AUXES_GROUP=4;
    public static final int FADER_GROUP=5;
    public static final int OTHER_GROUP=6;

    /**
     * This class only holds constants and is never instantiated.
     */
    private MeterAssignments(){ }
}
