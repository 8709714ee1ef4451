/*
 * Reads the left and right talkback LRM values and the RTB1 to RTB4 values from the setup ini, and
 * turns them into one loudspeaker label.
 */
package com.welvevia.system.audio.common;

import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;

import java.util.Collection;
import java.util.HashSet;

public class TalkbackLSRTB 
{
	private static final String TB_LEFT = "Talkback Left";
	private static final String TB_RIGHT = "Talkback Right";
	private static final String LRM = "LRM";
	private static final String RTB = "RTB";
	private static final String NU = "PFL LS (NA)";
	private static final String RTBLS = "RTB LS";
	private static final String PFLLS = "PFL LS";
	private static final String PFLRTBLS = "PFL/RTB LS";

	/**
	 * Sets keep only distinct RTB values, which is enough because only whether 1 is present is
	 * checked.
	 */
	private Collection left = new HashSet();
	private Collection right = new HashSet();
	private int leftLRM;
	private int rightLRM;
	
	
	public TalkbackLSRTB(IniFile setup) throws IniFileException {
		leftLRM  = setup.getIntValue(TB_LEFT,  LRM);
		rightLRM = setup.getIntValue(TB_RIGHT, LRM);

		for(int index=1; index<5; index++){
			String key = RTB + index;
			left.add(new Integer(setup.getIntValue(TB_LEFT, key)));
			right.add(new Integer(setup.getIntValue(TB_RIGHT,key)));
		}
	} // end of TalkbackLSRTB()
	
	public String stringReplace()
	{
		boolean bls = false;
		// An LRM value other than 2 on either side selects the PFL part. For example, left 2,
		// right 2 and no RTB value of 1 gives "PFL LS (NA)", while left 0 with some RTB value of 1
		// gives "PFL/RTB LS".
		if (leftLRM != 2 || rightLRM != 2)
		{
			bls = true;
		} // end of if ()
		boolean brtb = right.contains(new Integer("1")) || 
									left.contains(new Integer("1"));	
		String str = null;
		if (brtb&&bls)
		{
			str = PFLRTBLS;
		}else if (!brtb&&bls){
			str = PFLLS;
		}else if (brtb&&!bls){
			str = RTBLS;
		}else{
			str = NU;
		} // end of else			
		return str;
	} // end of stringReplace()
		
} // end of class TalkbackLSRTB
