/*
 * Holds one selection's name, output format flags, studio talkback flag and mic-open bus. The
 * output flags can be set from, and read back as, a bit field using the constants below.
 * setOutputSettings keeps at most one of stereo, three stereo and surround by priority, while the
 * individual setters can set several at once.
 */
package com.welvevia.system.audio.common;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SelData 	
{
    // output settings bit values
    public final static int LFE_OFF      = 0x0001;
    public final static int PH_CENTRE    = 0x0002;
    public final static int STEREO       = 0x0004;
    public final static int THREE_STEREO = 0x0008;
    public final static int SURROUND     = 0x0010;
    private int id;
    private String name = "";
    private boolean lfeOff = true;  // 0x1
    private boolean phCentre = true;    // 0x2
    private boolean stereo = true;  // 0x4
    private boolean threeStereo = false;    // 0x8
    private boolean surround = false;   // 0x10
    private boolean studioTB = false;
    private int micOpenBus = 0; // default no bus
    public SelData(int id)
    {
        this.id = id;        
    } // end of SelData()
    
    public int getId()
    {
    	return id;
    }

    public void setName(String name){
        this.name = name;
    } // end of setName()
    public String getName(){
        return name;
    }

    public String getLabel(){
        // The label is the name, an HTML paragraph tag, and the first set format in the order
        // stereo, 3 Stereo, 5.1. With none set it ends at the tag, as in "Main<p>".
        String label = new StringBuilder(name).append("<p>").toString();
        if(stereo){
            label = new StringBuilder(label).append("stereo").toString(); 
        }else if(threeStereo){
            label = new StringBuilder(label).append("3 Stereo").toString(); 
        }else if(surround){
            label = new StringBuilder(label).append("5.1").toString();
        }
     
        return label;
        
    } // end of getLabel()
    public int getStudioSettings()
    {
    	// Sums each set flag's bit value. The defaults (lfeOff, phCentre, stereo) give 1+2+4 = 7.
    	int result = 0;
        if(lfeOff)
        {   
        	result++;
        }
        if(phCentre)
        {
        	result+=2;
        }
        if(stereo)
        {
        	result+=4;
        }
        if(threeStereo)
        {
        	result+=8;
        }
        if(surround)
        {
        	result+=16;
        }
    	return result;
    } // end of getStudioSettings()
    public boolean isLFEOff(){
        return lfeOff;
    }
    public boolean isPhCentre(){
        return phCentre;
    }
    public boolean isStereo(){
        return stereo;
    }
    public boolean is3Stereo(){
        return threeStereo;
    }
    public boolean isSurround(){
        return surround;
    }
    public boolean isStudioTB(){
        return studioTB;
    }
    public int getMicOpen(){
        return micOpenBus;
    } // end of getMicOpen()

    public void setOutputSettings(int value){
        this.lfeOff = (value & LFE_OFF) == LFE_OFF;
        this.phCentre = (value & PH_CENTRE) == PH_CENTRE;
        // All three format flags are cleared first so that only one can survive. Stereo beats
        // three stereo, which beats surround. For example, 0x1D (29) sets lfeOff and stereo and
        // leaves phCentre, threeStereo and surround false even though the surround and three
        // stereo bits are set, so getStudioSettings then returns 5.
        stereo = false;
        threeStereo = false;
        surround = false;
        if( (value & STEREO) == STEREO){
            stereo = true;
        }else
        if( (value & THREE_STEREO) == THREE_STEREO){
            threeStereo = true;
        }else
        if( (value & SURROUND) == SURROUND){
            surround = true;
        }
    } // end of setOutputSettings()	
    
    public void setLFEOff(boolean value){
        lfeOff = value;
    }
    public void setPhCentre(boolean value){
        phCentre = value;
    }
    public void setStereo(boolean value){
        stereo = value;
    }
    public void set3Stereo(boolean value){
        threeStereo = value;
    }
    public void setSurround(boolean value){
        surround = value;
    }
    public void setStudioTB(boolean value){
        studioTB = value;
    }
    public void setMicOpen(int value){
        micOpenBus = value;
    } // end of setMicOpen()

    /**
     * Sets every field except the ID, and the output settings go through the bit decoding of
     * setOutputSettings.
     */
    public void updateValues(String name, int outputSettings, int micOpen, boolean studioTB){
        setName(name);
        setOutputSettings(outputSettings);
        setMicOpen(micOpen);
        setStudioTB(studioTB);
    }
    /**
     * The name is left out of this text form.
     */
    public String toString(){
        ToStringBuilder stringBuilder = new ToStringBuilder(this);
        stringBuilder.append("id", id);
        stringBuilder.append("stereo", stereo);
        stringBuilder.append("3Stereo", threeStereo);
        stringBuilder.append("surround", surround);
        stringBuilder.append("lfeOff", lfeOff);
        stringBuilder.append("phCentre", phCentre);
        stringBuilder.append("studioTB", studioTB);
        stringBuilder.append("micOpenBus", micOpenBus);
        return stringBuilder.toString();
    } // end of toString()
} // end of SelData
