package com.welvevia.setupapp;

import java.awt.Color;

/**
 * Talkback settings
 */
public class TalkBack implements ConsoleConstants
{
    private static final String LEFT = "LEFT";
    private static final String RIGHT = "RIGHT";
    private static final String MONO = "MONO";
    private static final String OFF = "OFF";

    /**
     * Id zero drives the left-side graphics of the panel; any other id drives the right side.
     */
    private int _id;
    /**
     * Source selection: 0 left, 1 right, 2 off, 3 mono, as used by the drawing switches below;
     * other values draw nothing.
     */
    private int _lrm;
    /**
     * Four RTB states, indexed 0 to 3; an index outside that range throws.
     */
    private boolean[] _rtb = new boolean[4];
    private boolean _rtbFlag = false;

    /**
     * Constructor
     * @param id
     */
    public TalkBack(int id)
    {
        _id = id;
        // start with the source switched off
        setLRM(TB_OFF);
    }

    /**
     * Get the talkback channel ID
     * @return the ID
     */
    public int getID() { return _id; }

    /**
     * Get the LRM id
     * @return the ID
     */
    public int getLRM() { return _lrm; }

    /**
     * Get a RTB
     * @param rtb
     * @return the RTB
     */
    public boolean getRTB(int rtb) { return _rtb[rtb]; }

    /**
     * Get the RTB flag
     * @return the flag
     */
    public boolean getRTBFlag() { return _rtbFlag; }

    /**
     * Set the LRM id
     * @param lrm
     */
    public void setLRM(int lrm) { _lrm = lrm; }

    /**
     * Set the state of a RTB
     * @param rtb
     * @param state
     */
    public void setRTB(int rtb, boolean state) { _rtb[rtb] = state; }

    /**
     * Set the RTB flag
     * @param flag
     */
    public void setRTBFlag(boolean flag) { _rtbFlag = flag; }

    /**
     * Toggle a RTB
     * @param rtb The RTB
     * @param tb The TalkBack object
     * @param optP The main TalkBack panel
     */
    public void toggleRTB(int rtb, TalkBack tb, ControlRoomPanel optP)
    {
        //set the state on TalkBack object
        setRTB(rtb, !getRTB(rtb));

        // Redraws only the toggled input line and label plus the shared output line, not the other
        // inputs.
        showRTBPath(rtb, tb, optP);
    }
    
    /**
     * Show the RTB path
     * @param rtb
     * @param tb
     * @param optP
     */
    public void showRTBPath(int rtb, TalkBack tb, ControlRoomPanel optP)
    {
        //draw the RTB input
        drawRTBInput(rtb, tb, optP);

        // Show the output line
        showOutput(tb, optP);
    }

    /**
     * Draw the RTB text color
     * @param tb
     * @param optP
     */
    public void drawRTBTextColour(TalkBack tb, ControlRoomPanel optP)
    {
        // All four buttons are reset to black first so that a cleared RTB loses its yellow
        // highlight.
        optP.getJtbRTB1().setForeground(Color.black);
        optP.getJtbRTB2().setForeground(Color.black);
        optP.getJtbRTB3().setForeground(Color.black);
        optP.getJtbRTB4().setForeground(Color.black);
        if (tb.getRTB(0))
            optP.getJtbRTB1().setForeground(Color.yellow);
        if (tb.getRTB(1))
            optP.getJtbRTB2().setForeground(Color.yellow);
        if (tb.getRTB(2))
            optP.getJtbRTB3().setForeground(Color.yellow);
        if (tb.getRTB(3))
            optP.getJtbRTB4().setForeground(Color.yellow);
    }

    /**
     * Draw the source text color
     * @param tb
     * @param optP
     */
    public void drawSourceTextColour(TalkBack tb, ControlRoomPanel optP)
    {
        // All source buttons are reset to black so only the current selection ends up yellow.
        optP.getJtbOff().setForeground(Color.black);
        optP.getJtbLeft().setForeground(Color.black);
        optP.getJtbRight().setForeground(Color.black);
        optP.getJtbMono().setForeground(Color.black);
        switch (tb.getLRM())
        {
            case TB_LEFT :
                optP.getJtbLeft().setForeground(Color.yellow);
                break;
            case TB_RIGHT :
                optP.getJtbRight().setForeground(Color.yellow);
                break;
            case TB_OFF :
                optP.getJtbOff().setForeground(Color.yellow);
                break;
            case TB_MONO :
                optP.getJtbMono().setForeground(Color.yellow);
                break;
        }
    }
  
    /**
     * Draw the RTB inputs
     * @param rtb
     * @param tb
     * @param optP
     */
    private void drawRTBInput(int rtb, TalkBack tb, ControlRoomPanel optP)
    {
        if (tb.getID() == 0)
        {
            switch (rtb)
            {
        	case 0 :
        		optP.getLineLeftRTB1().setVisible(tb.getRTB(0));
        		break;
        	case 1 :
        		optP.getLineLeftRTB2().setVisible(tb.getRTB(1));
        		break;
        	case 2 :
        		optP.getLineLeftRTB3().setVisible(tb.getRTB(2));
        		break;
        	case 3 :
        		optP.getLineLeftRTB4().setVisible(tb.getRTB(3));
        		break;
            }
        }
        else
        {
            switch (rtb)
            {
        	case 0 :
        		optP.getLineRightRTB1().setVisible(tb.getRTB(0));
        		break;
        	case 1 :
        		optP.getLineRightRTB2().setVisible(tb.getRTB(1));
        		break;
        	case 2 :
        		optP.getLineRightRTB3().setVisible(tb.getRTB(2));
        		break;
        	case 3 :
        		optP.getLineRightRTB4().setVisible(tb.getRTB(3));
        		break;
            }
        }
        //	 Show and hide the appropriate talkback line labels
        writeRTBLabels(rtb, tb, optP);
    }

    /**
     * Draw the LRM button states
     * @param tb
     * @param optP
     */
    public void drawButtonStates(TalkBack tb, ControlRoomPanel optP)
    {
        // Only the current button is selected; the others are not cleared here, so they are
        // expected to be grouped so that one selection deselects the rest.
        switch (tb.getLRM())
        {
            case TB_LEFT :
                optP.getJtbLeft().setSelected(true);
                break;
            case TB_RIGHT :
                optP.getJtbRight().setSelected(true);
                break;
            case TB_OFF :
                optP.getJtbOff().setSelected(true);
                break;
            case TB_MONO :
                optP.getJtbMono().setSelected(true);
                break;
        }
    }

    /**
     * Show the LRM path and output lines
     * @param tb
     * @param optP
     */
    public void showLMRPathAndOutput(TalkBack tb, ControlRoomPanel optP)
    {
        int state = tb.getLRM();
        if(tb.getID()== 0)
        {
            if(state==TB_OFF)
            {
                // When the source is off the path stays visible but greyed rather than hidden.
                optP.getLineLeftLRM().setForeground(Color.lightGray);
                optP.getLineLeftOut().setForeground(Color.lightGray);
                optP.getLineLeftLRM().setVisible(true);
                optP.getLineLeftOut().setVisible(true);
            }
            else
            {
                 optP.getLineLeftLRM().setForeground(Color.black);
                 optP.getLineLeftOut().setForeground(Color.black);
                 optP.getLineLeftLRM().setVisible(true);
                 optP.getLineLeftOut().setVisible(true);
            }
        }
        else
        {
            if(state==TB_OFF)
            {
                optP.getLineRightLRM().setForeground(Color.lightGray);
                optP.getLineRightOut().setForeground(Color.lightGray);
                optP.getLineRightLRM().setVisible(true);
                optP.getLineRightOut().setVisible(true);
            }
            else
            {
                 optP.getLineRightLRM().setForeground(Color.black);
                 optP.getLineRightOut().setForeground(Color.black);
                 optP.getLineRightLRM().setVisible(true);
                 optP.getLineRightOut().setVisible(true);
            }
        }
        //	 Show output lines as needed
        showOutput(tb, optP);
        
        // Show and hide the appropriate talkback line labels
        writeLRMLabels(tb, optP);
    }
    
    /**
     * 	 Show and hide the appropriate output lines of speakers
     * @param tb The TalkBack object
     * @param optP The TalkBack panel
     */
    private void showOutput(TalkBack tb, ControlRoomPanel optP)
    {
        boolean rtb = false;
        // Reads this object's RTB states and source, while the side drawn comes from tb; the two
        // are expected to be the same object.
        for (int i = 0; i < this._rtb.length; i++)
        {
            rtb |= getRTB(i);
        }
        // The output is drawn active when any RTB is on or the source is not off. Example: source
        // off with RTB 3 on gives a black line; source off with none on gives grey.
        if (rtb | getLRM() != TB_OFF)
        {
            if (tb.getID() == 0)
            {
                optP.getLineLeftOut().setForeground(Color.black);
                optP.getLineLeftOut().setVisible(true);
            }
            else
            {
                optP.getLineRightOut().setForeground(Color.black);
                optP.getLineRightOut().setVisible(true);
            }
        }
        else
        {
            if (tb.getID() == 0)
            {
                optP.getLineLeftOut().setForeground(Color.lightGray);
                optP.getLineLeftOut().setVisible(true);
            }
            else
            {
                optP.getLineRightOut().setForeground(Color.lightGray);
                optP.getLineRightOut().setVisible(true);
            }
        }
    }

    /**
     * Draw the RTB button states
     * @param tb
     * @param optP
     */
    public void drawButtonStatesRTB(TalkBack tb, ControlRoomPanel optP)
    {
	// Set the appropriate RTB button states and text colour
	if(tb.getRTB(0)){
	    // Only the first RTB button has its colour set here; the others keep whatever colour
	    // drawRTBTextColour last gave them.
	    optP.getJtbRTB1().setSelected(true);
	    optP.getJtbRTB1().setForeground(Color.yellow);
	}
	else
	{
	    optP.getJtbRTB1().setSelected(false);
	    optP.getJtbRTB1().setForeground(Color.black);
	}
	if(tb.getRTB(1)){
	    optP.getJtbRTB2().setSelected(true);
	}
	else
	{
	    optP.getJtbRTB2().setSelected(false);
	}
	if(tb.getRTB(2)){
	    optP.getJtbRTB3().setSelected(true);
	}
	else{
	    optP.getJtbRTB3().setSelected(false);
	}
        if(tb.getRTB(3)){
	    optP.getJtbRTB4().setSelected(true);
	}
	else{
	    optP.getJtbRTB4().setSelected(false);
	}
    }

    /**
     * Write the LRM labels
     * 
     * @param tb
     * @param optP
     */
    private void writeLRMLabels(TalkBack tb, ControlRoomPanel optP)
    {
        if (tb.getID() == 0)
        {
            switch (tb.getLRM())
            {
        	case TB_LEFT :
        		optP.getJLabelLeftLRM().
			setText(LEFT);
        		break;
        	case TB_RIGHT :
        		optP.getJLabelLeftLRM().
			setText(RIGHT);
        		break;
        	case TB_OFF :
        		optP.getJLabelLeftLRM().
			setText(OFF);
        		break;
        	case TB_MONO :
        		optP.getJLabelLeftLRM().
			setText(MONO);
        		break;
            }
            // make sure that text appears always in black in left side in every case
            optP.getJLabelLeftLRM().setForeground(Color.black);
        }
        else
        {
            switch (tb.getLRM())
            {
        	case TB_LEFT :
        		optP.getJLabelRightLRM().
			setText(LEFT);
        		break;
        	case TB_RIGHT :
        		optP.getJLabelRightLRM().
			setText(RIGHT);
        		break;
        	case TB_OFF :
        		optP.getJLabelRightLRM().
			setText(OFF);
        		break;
        	case TB_MONO :
        		optP.getJLabelRightLRM().
			setText(MONO);
        		break;
            }
            // make sure that text appears always in black in right side in every case
            optP.getJLabelRightLRM().setForeground(Color.black);
        }
    }    

    /**
     * Write the RTB labels
     * @param rtb
     * @param tb
     * @param optP
     */
    private void writeRTBLabels(int rtb, TalkBack tb, ControlRoomPanel optP)
    {
	if (tb.getID() == 0)
	{
            switch (rtb)
	    {
		case 0 :
			optP.getJLabelLeftRTB1().setVisible(tb.getRTB(rtb));
			break;
		case 1 :
			optP.getJLabelLeftRTB2().setVisible(tb.getRTB(rtb));
			break;
		case 2 :
			optP.getJLabelLeftRTB3().setVisible(tb.getRTB(rtb));
			break;
		case 3 :
			optP.getJLabelLeftRTB4().setVisible(tb.getRTB(rtb));
			break;
	    }
	}
	else
	{
            switch (rtb)
	    {
		case 0 :
			optP.getJLabelRightRTB1().setVisible(tb.getRTB(rtb));
			break;
		case 1 :
			optP.getJLabelRightRTB2().setVisible(tb.getRTB(rtb));
			break;
		case 2 :
			optP.getJLabelRightRTB3().setVisible(tb.getRTB(rtb));
			break;
		case 3 :
			optP.getJLabelRightRTB4().setVisible(tb.getRTB(rtb));
			break;
	    }
	}
    }
}
