package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.system.kind.DeskType;

import java.util.ResourceBundle;

public class MonitorLabelIdentifier {
    /**
     * Only static lookups are offered, so no instances are made.
     */
    private MonitorLabelIdentifier(){};
    
    /**
     * Returns column 1 of the row for id from the table matching the desk type. An id outside the
     * table gives an empty string rather than an exception, and so does a desk that is neither
     * Alpha, Sigma nor Zeta.
     */
    public static String getUpperText(int id){
        String text = "";
        try{
            if(DeskType.isAlpha()){
                text = MON_SEL_INTERNAL_TEXT[id][1];
            }
            else if (DeskType.isSigma() || DeskType.isZeta()){
                text = MON_SEL_INTERNAL_TEXT_SIGMA[id][1];
            }
        }
        catch (java.lang.ArrayIndexOutOfBoundsException ex){
            text = "";
        }        
        return text;
    } 
    
    /**
     * Same lookup as getUpperText, but it returns column 0. For bus rows such as groups, auxes and
     * tracks, column 1 is the empty string, so those ids show only this text.
     */
    public static String getLowerText(int id){
        String text = "";
        try{
            if(DeskType.isAlpha()){
                text = MON_SEL_INTERNAL_TEXT[id][0];
            }
            else if (DeskType.isSigma() || DeskType.isZeta()){
                text = MON_SEL_INTERNAL_TEXT_SIGMA[id][0];
            }
        }
        catch (java.lang.ArrayIndexOutOfBoundsException ex){
            text = "";
        }
        return text;
    }
    /**
     * Both tables below read this bundle while the class initialises, so it has to be assigned
     * first; moved below them, res would still be null and the first lookup would throw, failing
     * class initialisation.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    
    
    /**
     * Row index is the monitor selection id; column 0 is the lower text and column 1 the upper
     * text. Rows 0 and 1 are padding of five spaces so that ids start their labels at 2, and each
     * desk or line source takes three rows, one per width: mono, st, surr.
     */
    private static final String[][] MON_SEL_INTERNAL_TEXT = {
		{"     ",  "     " },//nothing
		{"     ",  "     " },
		{res.getString("DESK_1"),		res.getString("MONO") },//desk1 mono
		{res.getString("DESK_1"),		res.getString("ST") },//desk1 st
		{res.getString("DESK_1"),		res.getString("SURR") },//desk1 surr
		{res.getString("LINE_1"),	 res.getString("MONO") },//line1 mono
		{res.getString("LINE_1"),	 res.getString("ST") },//line1 st
		{res.getString("LINE_1"),	 res.getString("SURR") },//line1 surr
		{res.getString("DESK_2"), res.getString("MONO") },//desk2 mono
		{res.getString("DESK_2"), res.getString("ST") },//desk2 st
		{res.getString("DESK_2"), res.getString("SURR") },//desk2 surr
		{res.getString("LINE_2"),	 res.getString("MONO") },//line2 mono
		{res.getString("LINE_2"),	 res.getString("ST") },//line2 st
		{res.getString("LINE_2"),	 res.getString("SURR") },//line2 surr
		{res.getString("DESK_3"), res.getString("MONO") },//desk3 mono
		{res.getString("DESK_3"), res.getString("ST") },//desk3 st
		{res.getString("DESK_3"), res.getString("SURR") },//desk3 surr
		{res.getString("LINE_3"),	 res.getString("MONO") },//line3  mono
		{res.getString("LINE_3"),	 res.getString("ST") },//line3 st
		{res.getString("LINE_3"),	 res.getString("SURR") },//line3 surr
		{res.getString("DESK_4"), res.getString("MONO") },//desk4 mono
		{res.getString("DESK_4"), res.getString("ST") },//desk4 st
		{res.getString("DESK_4"), res.getString("SURR") },//desk4 surr
		{res.getString("LINE_4"),	 res.getString("MONO") },//line4 mono
		{res.getString("LINE_4"),	 res.getString("ST") },//line4 st
		{res.getString("LINE_4"),	 res.getString("SURR") },//line4 surr
		{res.getString("GP_1"), "" },//gp1
		{res.getString("GP_2"), "" },//gp2
		{res.getString("GP_3"), "" },//gp3
		{res.getString("GP_4"), "" },//gp4
		{res.getString("GP_5"), "" },//gp5
		{res.getString("GP_6"), "" },//gp6
		{res.getString("GP_7"), "" },//gp7
		{res.getString("GP_8"), "" },//gp8
		{res.getString("AUX_1"), "" },//aux1
		{res.getString("AUX_2"), "" },//aux2
		{res.getString("AUX_3"), "" },//aux3
		{res.getString("AUX_4"), "" },//aux4
		{res.getString("AUX_5"), "" },//aux5
		{res.getString("AUX_6"), "" },//aux6
		{res.getString("AUX_7"), "" },//aux7
		{res.getString("AUX_8"), "" },//aux8
		{res.getString("AUX_9"), "" },//aux9
		{res.getString("AUX_10"), "" },//aux10
		{res.getString("AUX_11"), "" },//aux11
		{res.getString("AUX_12"), "" },//aux12
		{res.getString("AUX_13"), "" },//aux13
		{res.getString("AUX_14"), "" },//aux14
		{res.getString("AUX_15"), "" },//aux15
		{res.getString("AUX_16"), "" },//aux16
		{res.getString("AUX_17"), "" },//aux17
		{res.getString("AUX_18"), "" },//aux18
		{res.getString("AUX_19"), "" },//aux19
		{res.getString("AUX_20"), "" },//aux20
		{res.getString("T1_2"), "" },//t1/2
		{res.getString("T3_4"), "" },//t3/4
		{res.getString("T5_6"), "" },//t5/6
		{res.getString("T7_8"), "" },//t7/8
		{res.getString("T9_10"), "" },//t9/10
		{res.getString("T11_12"), "" },//t11/12
		{res.getString("T13_14"), "" },//t13/14
		{res.getString("T15_16"), "" },//t15/16
		{res.getString("T17_18"), "" },//t17/18
		{res.getString("T19_20"), "" },//t19/20
		{res.getString("T21_22"), "" },//t21/22
		{res.getString("T23_24"), "" },//t23/24
		{res.getString("T25_26"), "" },//t25/26
		{res.getString("T27_28"), "" },//t27/28
		{res.getString("T29_30"), "" },//t29/30
		{res.getString("T31_32"), "" },//t31/32
		{res.getString("T33_34"), "" },//t33/34
		{res.getString("T35_36"), "" },//t35/36
		{res.getString("T37_38"), "" },//t37/38
		{res.getString("T39_40"), "" },//t39/40
		{res.getString("T41_42"), "" },//t41/42
		{res.getString("T43_44"), "" },//t43/44
		{res.getString("T45_46"), "" },//t45/46
		{res.getString("T47_48"), "" },//t47/48
		{res.getString("SEL_1"), "" },//select 1
		{res.getString("SEL_2"), "" },//select 2
	};

	/**
	 * Indexed by the same id as the Alpha table, so entries must keep their positions even where
	 * Sigma has no source: the four blank rows after aux6 hold the slots that the Alpha table
	 * gives to aux7 to aux10, so that from aux11 onward both tables line up row for row. Removing
	 * them would shift every later label by four.
	 */
	private static final String[][] MON_SEL_INTERNAL_TEXT_SIGMA = {
		{"     ",  "     " },//nothing
		{"     ",  "     " },
		{res.getString("DESK_1"),		res.getString("MONO") },//desk1 mono
		{res.getString("DESK_1"),		res.getString("ST") },//desk1 st
		{res.getString("DESK_1"),		res.getString("SURR") },//desk1 surr
		{res.getString("LINE_1"),	 res.getString("MONO") },//line1 mono
		{res.getString("LINE_1"),	 res.getString("ST") },//line1 st
		{res.getString("LINE_1"),	 res.getString("SURR") },//line1 surr
		{res.getString("DESK_2"), res.getString("MONO") },//desk2 mono
		{res.getString("DESK_2"), res.getString("ST") },//desk2 st
		{res.getString("DESK_2"), res.getString("SURR") },//desk2 surr
		{res.getString("LINE_2"),	 res.getString("MONO") },//line2 mono
		{res.getString("LINE_2"),	 res.getString("ST") },//line2 st
		{res.getString("LINE_2"),	 res.getString("SURR") },//line2 surr
		{res.getString("DES_S1"), res.getString("MONO") },//desk s1 mono
		{res.getString("DES_S1"), res.getString("ST") },//desk s1 st
		{res.getString("DES_S1"), res.getString("SURR") },//desk s1 surr
		{res.getString("LIN_S1"),	 res.getString("MONO") },//line s1 mono
		{res.getString("LIN_S1"),	 res.getString("ST") },//line s1 st
		{res.getString("LIN_S1"),	 res.getString("SURR") },//line s1 surr
		{res.getString("DES_S2"), res.getString("MONO") },//desk s2 mono
		{res.getString("DES_S2"), res.getString("ST") },//desk s2 st
		{res.getString("DES_S2"), res.getString("SURR") },//desk s2 surr
		{res.getString("LIN_S2"),	 res.getString("MONO") },//line s2 mono
		{res.getString("LIN_S2"),	 res.getString("ST") },//line s2 st
		{res.getString("LIN_S2"),	 res.getString("SURR") },//line s2 surr
		{res.getString("GP_1"), "" },//gp1
		{res.getString("GP_2"), "" },//gp2
		{res.getString("GP_3"), "" },//gp3
		{res.getString("GP_4"), "" },//gp4
		{res.getString("GP_5"), "" },//gp5
		{res.getString("GP_6"), "" },//gp6
		{res.getString("GP_7"), "" },//gp7
		{res.getString("GP_8"), "" },//gp8
		{res.getString("AUX_1"), "" },//aux1
		{res.getString("AUX_2"), "" },//aux2
		{res.getString("AUX_3"), "" },//aux3
		{res.getString("AUX_4"), "" },//aux4
		{res.getString("AUX_5"), "" },//aux5
		{res.getString("AUX_6"), "" },//aux6
		{"     ", "     " },
		{"     ", "     " },
		{"     ", "     " },
		{"     ", "     " },
		{res.getString("AUX_7"), "" },//aux7
		{res.getString("AUX_8"), "" },//aux8
		{res.getString("AUX_9"), "" },//aux9
		{res.getString("AUX_10"), "" },//aux10
		{res.getString("AUX_11"), "" },//aux11
		{res.getString("AUX_12"), "" },//aux12
		{res.getString("AUX_13"), "" },//aux13
		{res.getString("AUX_14"), "" },//aux14
		{res.getString("AUX_15"), "" },//aux15
		{res.getString("AUX_16"), "" },//aux16
		{res.getString("T1_2"), "" },//t1/2
		{res.getString("T3_4"), "" },//t3/4
		{res.getString("T5_6"), "" },//t5/6
		{res.getString("T7_8"), "" },//t7/8
		{res.getString("T9_10"), "" },//t9/10
		{res.getString("T11_12"), "" },//t11/12
		{res.getString("T13_14"), "" },//t13/14
		{res.getString("T15_16"), "" },//t15/16
		{res.getString("T17_18"), "" },//t17/18
		{res.getString("T19_20"), "" },//t19/20
		{res.getString("T21_22"), "" },//t21/22
		{res.getString("T23_24"), "" },//t23/24
		{res.getString("T25_26"), "" },//t25/26
		{res.getString("T27_28"), "" },//t27/28
		{res.getString("T29_30"), "" },//t29/30
		{res.getString("T31_32"), "" },//t31/32
		{res.getString("T33_34"), "" },//t33/34
		{res.getString("T35_36"), "" },//t35/36
		{res.getString("T37_38"), "" },//t37/38
		{res.getString("T39_40"), "" },//t39/40
		{res.getString("T41_42"), "" },//t41/42
		{res.getString("T43_44"), "" },//t43/44
		{res.getString("T45_46"), "" },//t45/46
		{res.getString("T47_48"), "" },//t47/48
		{res.getString("SEL_1"), "" },//select 1
		{res.getString("SEL_2"), "" },//select 2
	};
}
