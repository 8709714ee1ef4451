package com.welvevia.zeus.common.data;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Monitor, talkback or oscillator buss output whose raw width word carries both the buss width and
 * per-leg flags.
 */
public class MonTbOscBussOutput extends DefaultBussOutput{
    private int monWidth;

    public MonTbOscBussOutput(int id, String label, int width, int moduleId) {
        super(id, label, moduleId);
        monWidth = width;
        // A width of -1 means mono. Otherwise the highest set flag wins, so surround takes
        // precedence over 3-stereo, and 3-stereo over stereo. If none of bits 16, 8 or 4 is set,
        // the width is left as the superclass set it.
        if (monWidth == -1) {
            setWidth(BussWidth.MONO);
        }
        else {
            if (isSurround()) {
                setWidth(BussWidth.SURROUND);
            }
            else {
                if (is3Stereo()) {
                    setWidth(BussWidth.STEREO_SURR);
                }
                else {
                    if (isStereo()) {
                        setWidth(BussWidth.STEREO);
                    }
                }
            }
        }        
    }
    
    /**
     * Width bits: 16 surround, 8 3-stereo, 4 stereo, 2 phantom centre, 1 LFE off. For example, a
     * width of 17 is surround with the LFE off.
     */
    public boolean isSurround(){
        return (monWidth & 16) == 16;        
    }
    
    public boolean is3Stereo() {
        return (monWidth & 8) == 8;        
    }
    
    public boolean isStereo() {
        return (monWidth & 4) == 4;                
    }
    
    public boolean isPhCentre(){
        return (monWidth & 2) == 2;                        
    }
    
    public boolean isLFEOff() {
        return (monWidth & 1) == 1;                                
    }
    
    /**
     * The idea is for the main (mono or main sum), the LFE is just ignored, so its row is disabled and no focus goes onto it.
     * But if someone selects the C, then they should be able to put a lfe position in.  If there is a lfe position then the row is available of course.
     */
    @Override
    public boolean rowAvailable(final int leg) { 
        // The row is enabled whenever the leg is available, and also for leg 2 of a surround or
        // 3-stereo output with the LFE on. This holds even when a phantom centre makes isAvailable
        // false, so the LFE position can still be entered.
        boolean result = false;
        if (isAvailable(leg)) {
        	result = true;
        }
        else {
        	// might be available, but it is there to test against the LFE panel
        	int actualLeg = getRealLegNumber(leg);
        	if (actualLeg == 2 && (isSurround() || is3Stereo()) && !isLFEOff()) {
        		result = true;
        	}
        }
        return result;
    }
    
    /**
     * This is different to above. 
     * It will be available for edits and what have you.
     * But won't enable its row and focus onto it if selected.
     */
    @Override
    public boolean isAvailable(final int leg) {
    	// Mains are always available
		if ((getNumber() >= 1114 && getNumber() <= 1119) || (getNumber() >= 1168 && getNumber() <= 1173)){
			// Numbers 1114-1119 and 1168-1173 are treated as available on every leg, whatever the
			// width flags say.
			return true;
		}
    	
        boolean result = false;
        int actualLeg = getRealLegNumber(leg);
        // Legs 0 and 1 are always available. Leg 2 needs a surround or 3-stereo width without a
        // phantom centre. Leg 3 needs surround or 3-stereo with the LFE on. Legs 4 and 5 need
        // surround.
        if (actualLeg == 0 || actualLeg == 1) {
            result = true;
        }
        else {
            if ((actualLeg == 2) && (isSurround() || is3Stereo()) && !isPhCentre()) {
                result = true;
            }
            else {
                if ((actualLeg == 3) && isSurround() && !isLFEOff()) {
                    result = true;
                }
                else {
                    if ((actualLeg == 5 || actualLeg == 4) && isSurround()) {
                        result = true;
                    }            
                    else {
                        if (actualLeg == 3 && !isLFEOff() && is3Stereo()) {
                            result = true;
                        }
                    }
                }
            }                
        }
        return result;
    }
    
    @Override
    public String toString() {
        return new ToStringBuilder(this).append(super.toString())
            .append("bussWidth", getWidth())
            .append("width", monWidth)
            .toString();
    }
}
