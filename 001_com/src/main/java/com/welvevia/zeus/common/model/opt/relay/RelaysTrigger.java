/*
 * Represents a trigger identified by an integer id that can be linked to at most one Relay. The
 * trigger also carries a label, an input type and a locked flag. Card and relay queries go through
 * the current connection and return -1 when there is none. Equality and hashing are based on the
 * id together with the connected card and relay.
 */
package com.welvevia.zeus.common.model.opt.relay;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 *
 * A RelaysTrigger is an object that will cause the external
 * to be closed when it is triggered.
 *
 */
public abstract class RelaysTrigger  {
    protected int triggerId;
    protected String label;
    private String inputType = "";
    private boolean locked = false;
    /**
     * A null value means the trigger is not connected; the card and relay getters, equals and
     * hashCode all read it.
     */
    private Relay relay;

    public RelaysTrigger( int id ){
        this.triggerId  = id;
    }

    public RelaysTrigger( int id, String label ){
        this( id);
        this.label = label;
    }

    public RelaysTrigger( int id, String label, String inputType, boolean locked ){
        this( id, label);
        this.inputType = inputType;
        this.locked = locked;
    }

    public String getLabel(){
        return label;
    }

    public int getTriggerID(){
        return triggerId;
    }

    /**
     * @return the inputType
     */
    public abstract  String getInputType();

    public abstract int getUniqueID();

    /**
     * Has the LK/ABS button been selected.
     */
    public boolean isLocked() {
        return locked;
    }

    public boolean isConnected(){
        return relay!=null;
    }

    /**
     * -1 stands for no connection, and equals and hashCode depend on that value.
     */
    public int getCard(){
        if( relay == null){
            return -1;
        }
        return relay.getCard();
    }

    public int getRelay(){
        if( relay == null){
            return -1;
        }
        return relay.getRelay();
    }

    /**
     * Any existing connection is replaced without a check, and the method returns true in every
     * case.
     */
    public boolean addConnection( Relay relay) {
        this.relay = relay;
        return true;
    }

    /**
     * The connection is cleared only when the argument equals the held relay; passing a different
     * relay leaves it unchanged.
     */
    public void removeConnection( Relay relay){
        if( this.relay.equals(relay)){
            this.relay = null;
        }
    }

    public Relay getConnection(){
        return relay;
    }

    @Override
    public String toString(){
        return new ToStringBuilder(this)
            .append("label", label)
            .append("inputType", inputType)
            .append("relay", getRelay())
            .append("locked", locked)
            .append("triggerId", triggerId)
            .toString();
    }

    @Override
    public boolean equals(Object o) throws ClassCastException{
        // A non-RelaysTrigger argument, or null, is never equal.
        if( !(o instanceof RelaysTrigger)){
            return false;
        }
        RelaysTrigger trigger = (RelaysTrigger)o;

        // Label, inputType and locked are ignored, so two unconnected triggers with the same id
        // are equal because both report card -1 and relay -1.
        if( this.triggerId == trigger.triggerId &&
            this.getCard() == trigger.getCard() &&
            this.getRelay() == trigger.getRelay()){

            return true;
        }

        return false;
    }

    @Override
    public int hashCode(){
        // Example: with id 3 and no connection, 17*37+3=632, 632*37-1=23383, and
        // 23383*37-1=865170. Connecting a relay changes this value.
        int result = 17;
        result = 37 * result + triggerId;
        result = 37 * result + getCard();
        result = 37 * result + getRelay();
        return result;
    }

    public void setLocked( boolean l){
        this.locked = l;
    }
}
