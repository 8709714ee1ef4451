/*
 * Maps a slider position in the range 0 to 100 to a signed divergence value and builds the text
 * shown for it. The ends of the range get the MONO and STEREO labels, and any other position is
 * shown as its table value divided by ten.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;

public class StereoDivergenceTrimod extends EditableTrimod
{
	private static final int MAX_DIV = 100;
	private static final int MIN_DIV = 0;
	public static final int ZERO_INDEX = 50;
	public static final String STEREO = "STEREO";
	public static final String MONO = "MONO";
	
	/**
	 * Holds 101 entries, one for each position from MIN_DIV to MAX_DIV, symmetric about
	 * ZERO_INDEX, where the value is 0, so a position indexes the table directly.
	 */
	private static final int[] DIV_ARRAY = {-1000, -880,-700, -590, -500, -400, -370, -300, -267, 
												-229, -199, -184, -169, -155, -146, -139, -136, 
												-129, -122, -116, -111, -107, -102, -97, -92, 
												-88, -85, -80, -76, -71, -68, -65, -60, -56, 
												-52, -49, -47, -43, -39, -35, -32, -30, -26, 
												-22, -19, -16, -14, -10, -6, -3, 0, 3, 6, 10, 
												14, 16, 19, 22, 26, 30, 32, 35, 39, 43, 47, 
												49, 52, 56, 60, 65, 68, 71, 76, 80, 85, 88, 
												92, 97, 102, 107, 111, 116, 122, 129, 136, 139,
												146, 155, 169, 184, 199, 229, 267, 300, 370, 400,
												500, 590, 700, 880, 1000};
	
	
	
	
	   
    public StereoDivergenceTrimod(BaseTrimodUI baseTrimodUI)
    {
        // The default trimod starts at 0 with a range of 0 to 100, matching the table bounds.
        this(0, 0, 100, baseTrimodUI);
    }
    
    public StereoDivergenceTrimod(int value, int min, int max, BaseTrimodUI baseTrimodUI)
    {
        super(value, min,max,baseTrimodUI);
    }
    
    public static int getDivergenceValue(int div)
    {
    	int retVal = 0;
    	
    	// A position outside 0 to 100 returns 0, the same value as the centre position.
    	if (div >= MIN_DIV && div <= MAX_DIV)
    	{
    		retVal = DIV_ARRAY[div];
    	}
    	return retVal; 
    }
    
    
	public static String generateDivString(int div)
	{
		String retVal = "";
		
		switch (div)
		{	
		case MIN_DIV  : retVal = MONO;
						break;				
		case MAX_DIV  : retVal = STEREO;
						break;
		// The value is widened to double so the division keeps a decimal, e.g. position 51 gives 3
		// and the text "0.3", and position 50 gives "0.0"; an out-of-range position also gives
		// "0.0".
		default       : double newDiv = getDivergenceValue(div);
						retVal = String.valueOf(newDiv/10);
						break;
		}
		
		return retVal;
	}
}
