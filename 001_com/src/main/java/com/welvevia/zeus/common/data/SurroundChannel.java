package com.welvevia.zeus.common.data;

/**
 * Six-leg channel that also carries a downmix flag.
 */
public class SurroundChannel extends Channel  implements DownMix{
    /** Default state is that this is off */
    private boolean downMix = false;
    
    public SurroundChannel(int num) {
        super(num, 6);
    }

    public String getTypeDesc() {
        return "Surr";
    }
    
    /**
     * Is this mixed down?
     * @return true if mixed down, otherwise false.
     */
    public boolean isDownMixed(){
        return downMix;
    }
    
    /**
     * Set the downmix.
     * @param value to set.
     * @return true if an event should be fired and FALSE otherwise.
     */
    public boolean setDownMix(boolean value){
        boolean fireDownMixEvent = false;
        
        if(value != downMix){
            fireDownMixEvent = true;
        }
        
        downMix = value;
        
        return fireDownMixEvent;
    }

    public String toString() {
        return "[Surround " + super.getPathNumber() + "]";
    }

}
