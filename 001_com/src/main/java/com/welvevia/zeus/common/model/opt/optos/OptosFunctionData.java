/*
 * Holds tables of opto functions and builds a lookup map from them; each table row gives an ID, a
 * label from the resource bundle and a signal type. getOptoTargets turns each row of
 * FIXED_OPTO_FUNCS and DECODER_FUNCS into an OptosFunction keyed by its target ID. The group and
 * aux tables are not read by that method. Labels are fetched when the class is initialised, so a
 * missing bundle or key makes class initialisation fail.
 */
package com.welvevia.zeus.common.model.opt.optos;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

public class OptosFunctionData {

    /**
     * Declared above the tables because static initialisers run in text order and the tables read
     * res while they are built; if it were placed below them, res would still be null at that
     * point.
     */
    static ResourceBundle res = ResourceBundle.getBundle( "com.welvevia.zeus.common.model.opt.OptRes");

   
    /**
     * These offsets give us ID, label, signal type
     * being 0, 1 & 2 
     */    
    protected static final int ID = 0;
    protected static final int LABEL = ID + 1;
    protected static final int SIGNAL = ID + 2;

    /**
     * Returns a new HashMap on each call. Fixed rows are added first and decoder rows second, and
     * when two rows share a target ID, the later row replaces the earlier one.
     */
    public static final Map getOptoTargets() {
        
        Map functionMap = new HashMap();
        
        for (int i = 0; i < FIXED_OPTO_FUNCS.length; i++) {
            
            OptosFunction func = new OptosFunction(
                (Integer)FIXED_OPTO_FUNCS[i][ID], 
                (String)FIXED_OPTO_FUNCS[i][LABEL], 
                (Integer)FIXED_OPTO_FUNCS[i][SIGNAL]);
            
            functionMap.put(new Integer(func.getTargetID()), func);
        }
        
        for (int i = 0; i < DECODER_FUNCS.length; i++) {
            
            OptosFunction func = new OptosFunction(
                    (Integer)DECODER_FUNCS[i][ID], 
                    (String)DECODER_FUNCS[i][LABEL], 
                    (Integer)DECODER_FUNCS[i][SIGNAL]);
                
                functionMap.put(new Integer(func.getTargetID()), func);
            }        
       
        return functionMap;
    }
    
    /**
     * Every row in these tables uses signal type 1.
     */
    protected static final Object[][] FIXED_OPTO_FUNCS = {
        {new Integer(10), res.getString("Ext_ON_AIR_signal"), new Integer(1) },
        {new Integer(11), res.getString("Ext_REH_signal"), new Integer(1)},
        {new Integer(13), res.getString("CR_LS_cut"), new Integer(1)},        
        {new Integer(14), res.getString("CR_LS_dim"), new Integer(1)},
        {new Integer(76), res.getString("DP570_Prologic"), new Integer(1)},
        {new Integer(78), res.getString("DP570_stereo"), new Integer(1)},
        {new Integer(79), res.getString("DP570_mono"), new Integer(1)},
        {new Integer(80), res.getString("DP570_phantom_centre"), new Integer(1)},
        {new Integer(81), res.getString("DP570_3_stereo"), new Integer(1)}
    };
    
    protected static final Object[][] GRP_OPTO_FUNCS = {
        {new Integer(48), res.getString("Group_1_TB"), new Integer(1)},
        {new Integer(49), res.getString("Group_2_TB"), new Integer(1)},    
        {new Integer(50), res.getString("Group_3_TB"), new Integer(1)},
        {new Integer(51), res.getString("Group_4_TB"), new Integer(1)},
        {new Integer(52), res.getString("Group_5_TB"), new Integer(1)},
        {new Integer(53), res.getString("Group_6_TB"), new Integer(1)},
        {new Integer(54), res.getString("Group_7_TB"), new Integer(1)},
        {new Integer(55), res.getString("Group_8_TB"), new Integer(1)}
    };
       
    protected static final Object[][] AUX_OPTO_FUNCS = {
        {new Integer(56), res.getString("Aux_1_TB"), new Integer(1)},
        {new Integer(57), res.getString("Aux_2_TB"), new Integer(1)},    
        {new Integer(58), res.getString("Aux_3_TB"), new Integer(1)},
        {new Integer(59), res.getString("Aux_4_TB"), new Integer(1)},
        {new Integer(60), res.getString("Aux_5_TB"), new Integer(1)},
        {new Integer(61), res.getString("Aux_6_TB"), new Integer(1)},
        {new Integer(62), res.getString("Aux_7_TB"), new Integer(1)},
        {new Integer(63), res.getString("Aux_8_TB"), new Integer(1)}
    };      
    
    /**
     * This array is not final, so it can be replaced; getOptoTargets reads whatever it holds at
     * the time of the call.
     */
    protected static  Object[][] DECODER_FUNCS = {
            {new Integer(82), res.getString("DP570_custom"), new Integer(1) },
            {new Integer(83), res.getString("DP570_line"), new Integer(1)},
            {new Integer(84), res.getString("DP570_RF"), new Integer(1)}
    };
}
