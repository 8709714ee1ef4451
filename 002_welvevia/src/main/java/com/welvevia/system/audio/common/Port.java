/*
 * Models an audio port on an audio card, holding its position within the card, a mic bus number
 * and a cached rack:card:port description. The type and signal type are read from the owning card,
 * and equality, hashing and the text form rest on the port key and labels held by the base class.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.cards.AudioCard;
import com.welvevia.system.audio.common.cards.SignalType;
import com.welvevia.system.audio.common.racks.Rack;

public abstract  class Port extends AssignableSetupEntity {
    protected int relativePortNumber;
    protected AudioCard card;
    private int micBuss = 0;
    private String rspDesc = "";




    public Port(int id, AudioCard card) {
        super(id);
        this.card = card;
    }

    public AudioCard getCard(){
        return card;
    }

    public String getType(){
        return card.toString();
    }

    /**
     * Goes through getSignalType rather than the card directly, so a subclass that overrides the
     * signal type changes this value too.
     */
    public int getTypeValue(){
        return getSignalType().getIntValue();

    }


    public SignalType getSignalType(){
        return card.getSignalType();
    }

    public void setRelativePortNumber(int relPortNum){
        relativePortNumber = relPortNum;
    }

    public int getRelativePortNumber(){
        return relativePortNumber;
    }

    public int getMicBuss() {
        return micBuss;
    }

    public void setMicBuss(int buss)
    {
        micBuss = buss;
    }

    public String getRSPDescription()
    {
        // The description is built only while the cache is empty and is then reused, so later
        // changes to rack, card or relative port number do not show here. Each part is one-based:
        // rack 0, card 2, port 5 gives "1:3:6", and with no rack the result starts with the colon,
        // as ":3:6".
        if(rspDesc.length() == 0)
        {
            StringBuffer rsp = new StringBuffer("");
    		Rack rack = card.getRack();
    		if(rack != null)
    		{
    			rsp.append(String.valueOf(rack.getRackNumber()+1));
    		}
    		rsp.append(":");
    		rsp.append(String.valueOf(card.getCardNumber()+1));
    		rsp.append(":");
    		rsp.append(String.valueOf(getRelativePortNumber()+1));

            rspDesc = rsp.toString();
        }
        return rspDesc;
    }

    /**
     * Checks the if the userLable starts with the given box name
     * @return true if different, false otherwise
     */
    public boolean isUserDefinedLabel(String boxName) {
        return !userLabel.startsWith(boxName);
    }
    
    public String toString()
    {
        return "[Port " + this.getPortKey() + 
               " " + this.defaultLabel + 
               ": " + this.userLabel + 
               ": " + this.getDescription() +
               " : " + this.getTypeValue() + 
               " :" + this.getPairId() + 
               " set: " + this.getSetValue() + 
           "]";
    }

    public boolean equals(Object otherObject) 
    {
        if (otherObject == null) return false;
        return this.getPortKey().equals(((Port)otherObject).getPortKey());
    }

    public int hashCode() 
    {
        int result = 17;
        result = 37 * result + this.getPortKey().hashCode();
        return result;
    }


}
