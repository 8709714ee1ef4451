package com.welvevia.setupapp;

/**
 *  This constant interface is of a general nature
 *  for all panels in the studio startup app
 *
 */
public interface ConsoleConstants {

     /**
      * Version string of the setup app.
      */
     public static final String VERSION = "2.B.0";

     // max I/O ports
     public static final int MAX_PORTS = 1408;
     // max inserts
     public static final int MAX_INSERTS = 192;
     // max faders
     public static final int MAX_FADERS = 96;
     // max input lists
     public static final int MAX_IN_LISTS = 12;
     // max output lists
     public static final int MAX_OUT_LISTS = 12;
     // max inserts lists
     public static final int MAX_INS_LISTS = 4;
     // for hardware pairs
     public static final int PAIR_LEFT = 0;
     /**
      * Association codes for a hardware port: the two halves of a stereo pair, or a mono left or
      * right port.
      */
     public static final int PAIR_RIGHT = 1;
     public static final int MONO_LEFT = 2;
     public static final int MONO_RIGHT = 3;
     /**
      * Association value that matches none of the pair or mono codes.
      */
     public static final int NO_ASSOC = 256;
     /**
      * Mode passed to autoAssociate when a port is made stereo or mono.
      */
     public static final int STEREO = 0;
     public static final int MONO = 1;
     // I/O documents
     public static final int INPUTS = 0;
     /**
      * Index of the I/O document: inputs, outputs or inserts.
      */
     public static final int OUTPUTS = 1;
     public static final int INSERTS = 2;
     // card types
     public static final int EMPTY = 0;
     public static final int MIC_LINE = 1;
     public static final int LINE = 2;
     public static final int DIGITAL = 3;
     public static final int MADI = 6;
     // remote stages
     public static final int REMOTE_MIC_TYPE = 8;
     public static final int REMOTE_AES_TYPE = 9;
     public static final int REMOTE_LINE_TYPE = 10;
     // assign positions
     public static final int TB_LEFT = 0;
     public static final int TB_RIGHT = 1;
     public static final int TB_OFF = 2;
     public static final int TB_MONO = 3;
     /**
      * The TB_RTB values reuse 0 to 3, so they overlap the other TB values and must not be mixed
      * with them.
      */
     public static final int TB_RTB1 = 0;
     public static final int TB_RTB2 = 1;
     public static final int TB_RTB3 = 2;
     public static final int TB_RTB4 = 3;
}
