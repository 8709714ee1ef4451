/*
 * Maps each named console panel to a numeric id that depends on the desk type. Each constant
 * carries three ids, one per desk family, and getPanelID or getPanelValue picks one at call time
 * from DeskType, so the same constant can yield different ids on different systems. The
 * constructors are private, so the constants declared here are the only instances.
 */
package com.welvevia.zeus.common.model;

import com.welvevia.system.kind.DeskType;

public class WelveviaPanelWithId
{
    public static final WelveviaPanelWithId ROUTING_PANEL = new WelveviaPanelWithId(1);
    /**
     * Three-id constants list the Alpha, Sigma and Zeta ids in that order; MATRIX_PANEL gives 21
     * on Alpha and 56 on the others.
     */
    public static final WelveviaPanelWithId MATRIX_PANEL = new WelveviaPanelWithId(21, 56, 56);
    public static final WelveviaPanelWithId FUNCTION_PANEL = new WelveviaPanelWithId(13);
    public static final WelveviaPanelWithId MONITOR_SEL_PANEL = new WelveviaPanelWithId(14, 59, 59);
    public static final WelveviaPanelWithId MONITOR_LS_PANEL = new WelveviaPanelWithId(15, 59, 59);
    
    /**
     * Example: MEMORY_LOAD resolves to 24 on Alpha and Sigma and to 224 on Zeta.
     */
    public static final WelveviaPanelWithId MEMORY_LOAD = new WelveviaPanelWithId(24, 24, 224);
    public static final WelveviaPanelWithId MEMORY_SAVE = new WelveviaPanelWithId(25, 25, 225);
    public static final WelveviaPanelWithId MEMORY_CLR = new WelveviaPanelWithId(26, 26, 226);
    public static final WelveviaPanelWithId MEMORY_EXEC = new WelveviaPanelWithId(27, 27, 227);
    
    /**
     * Ids are not unique across constants: MEMORY_PANEL shares Alpha id 21 with MATRIX_PANEL and
     * REMOVE_FROM_STACK. equals is not overridden, so constants compare by identity, not by id.
     */
    public static final WelveviaPanelWithId MEMORY_PANEL = new WelveviaPanelWithId(21, 21, 59);
    
    
    public static final WelveviaPanelWithId INSERT_INTO_STACK = new WelveviaPanelWithId(22, 22, 222);
    public static final WelveviaPanelWithId REMOVE_FROM_STACK = new WelveviaPanelWithId(21, 21, 221);
    
    public static final WelveviaPanelWithId NEXT_STACK = new WelveviaPanelWithId(20, 20, 220);
    public static final WelveviaPanelWithId PREVIOUS_STACK = new WelveviaPanelWithId(19, 19, 219);
    
    public static final WelveviaPanelWithId DELAY_PANEL = new WelveviaPanelWithId(54, 54, 54);
    
    public static final WelveviaPanelWithId AUX_SEND_PC_PANEL_ID = new WelveviaPanelWithId(80);
    public static final WelveviaPanelWithId AUX_OP_PANEL_ID = new WelveviaPanelWithId(81);
    public static final WelveviaPanelWithId AUX_DIR_PANEL_ID = new WelveviaPanelWithId(82);
    
    public static final WelveviaPanelWithId EQ_PANEL = new WelveviaPanelWithId(6);
    public static final WelveviaPanelWithId DYN_PANEL = new WelveviaPanelWithId(7, 45, 45);
    
    public static final WelveviaPanelWithId MAINS_PANEL = new WelveviaPanelWithId(12, 47, 92); 
       
    public static final WelveviaPanelWithId INPUT_OUTPUT_PANEL_ID = new WelveviaPanelWithId(2);
    public static final WelveviaPanelWithId INPUT_OUTPUT_SHAFT_PANEL_ID = new WelveviaPanelWithId(83);
    public static final WelveviaPanelWithId PC_TRACK_PANEL_ID = new WelveviaPanelWithId(84);
    
    private int alphaId;
    private int sigmaId;    
    private int zetaId;
    
    /**
     * Uses the one id for all three desk types.
     */
    private WelveviaPanelWithId(int id)
    {
        alphaId = id;
        sigmaId = id;  
        zetaId  = id;
    }

    private WelveviaPanelWithId(int alphaid, int sigmaid, int zetaid)
    {
        alphaId = alphaid;
        sigmaId = sigmaid;
        zetaId = zetaid;
    }
    
    /**
     * This always returns the Alpha Panel Id, no matter what the system is.
     * DO NOT use this unless you know FOR SURE that you only want to work on Alpha
     * @return
     */
    public int getAlphaId()
    {
        return alphaId;
    }
    
    public int getPanelID()
    {
        int ident;
        // Sigma is tested before Zeta; any desk for which neither check is true gets the Alpha id.
        if (DeskType.isSigma())
        {
            ident = sigmaId;
        }
        else if (DeskType.isZeta())
        {
            ident = zetaId;
        }
        else
        {
            ident = alphaId;
        }
        return ident;
    }
    
    /**
     * Makes the same choice as getPanelID, narrowed to char; every id declared here is below
     * 65536, so the value is unchanged.
     */
    public char getPanelValue()
    {
        char ident;
        if (DeskType.isSigma())
        {
            ident = (char)sigmaId;
        }
        else if (DeskType.isZeta())
        {
            ident = (char)zetaId;
        }
        else
        {
            ident = (char)alphaId;
        }
        return ident;
    }
}
