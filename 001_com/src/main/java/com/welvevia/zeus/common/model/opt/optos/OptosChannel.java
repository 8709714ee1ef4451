/*
 * Represents an opto target bound to an input port and reports that port's card as its input type.
 * Its label is the port's user label plus " L" for association 0 or " R" for association 1, and
 * channels sort by port ID.
 */
package com.welvevia.zeus.common.model.opt.optos;

import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.cards.Card;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OptosChannel extends OptosTarget {

    private Port inputPort; 
    private String label; 

    // port is channel from input patch. Maybe a mono in... 
    public OptosChannel(int funcID, Port port, int signal) {
        super(funcID, signal);
        inputPort = port; 
        label = inputPort.getUserLabel(); 
        if (port.getAssociation() == 0) {
        	label += " L"; 
        } else if (port.getAssociation() == 1) {
        	label += " R";
        }             
    }

    /**
     * Passes the fixed values 1 and 0 to OptosTarget and leaves inputPort and label null.
     */
    public OptosChannel(int sourceNum){
    	super(1, 0); 
    }
    
    public PortKey getInputSourceNum() {
        return inputPort.getPortKey();
    }
    
    public Port getInputPort() {
    	return inputPort; 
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
    	// The reported input type is the card's toString.
    	Card card = inputPort.getCard(); 
        return card.toString() ;
    }        

    

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("label", label)
                .append("inputType", getInputType()) 
                .append(super.toString())
                .toString();
    }        
        
    /**
     * Orders channels by ascending input port ID; an argument that is not an OptosChannel throws
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object o) throws ClassCastException {        
        OptosChannel c = (OptosChannel)o;
        Integer thisID = new Integer(inputPort.getID()); 
        Integer cID = new Integer(c.inputPort.getID());
                
        return  thisID.compareTo(cID); 
    }
}
