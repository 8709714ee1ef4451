/*
 * Represents an opto target whose label is fixed at construction and whose input type is always an
 * empty string.
 */
package com.welvevia.zeus.common.model.opt.optos;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OptosFunction extends OptosTarget {

    private String label;
    
    public OptosFunction(int funcID, String label, int signal) {
        super(funcID, signal);
        this.label = label;                
    }

    /**
     * Unboxes the Integer arguments, so a null funcID or signal throws NullPointerException.
     */
    public OptosFunction(Integer funcID, String label, Integer signal) {
        this(funcID.intValue(), label, signal.intValue());
    }      
        
    /**
     * @see com.welvevia.zeus.common.model.opt.optos.OptosTarget#getLabel()
     */
    @Override
    public String getLabel() {
        return label;
    }
    
    @Override
    public String getInputType() {
        return "" ; 
    }        

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("label", label)
                .append(super.toString())
                .toString();
    }        
    
}
