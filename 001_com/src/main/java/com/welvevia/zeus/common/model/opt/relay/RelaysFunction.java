/*
 * A relay trigger identified by a numeric function ID, which serves as its unique ID and its sort
 * key; it carries no input type.
 */
package com.welvevia.zeus.common.model.opt.relay;

public class RelaysFunction extends RelaysTrigger implements Comparable {


    public RelaysFunction(Integer id, String label) {
        super(id.intValue(), label);
    }

    public RelaysFunction(int id, String label, String inputType, boolean locked) {
        super(id, label, inputType, locked);
    }

    public int getUniqueID() {
        return getTriggerID();
    }

    public String getInputType() {
        return "";
    }

    /**
     * Compares by trigger ID only, so function 5 sorts before function 12.
     */
    public int compareTo(Object o) throws ClassCastException {
        RelaysFunction other = (RelaysFunction)o;
        Integer thisID = new Integer(getTriggerID());
        Integer fID = new Integer(other.getTriggerID());
        return thisID.compareTo(fID);
    }


}
