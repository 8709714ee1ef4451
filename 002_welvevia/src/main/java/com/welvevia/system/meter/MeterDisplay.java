/*
 * Describes one meter display by slot, display position and display type, resolving the type from
 * its numeric id through MeterDisplayType's registry when built. Equality and hashing both cover
 * all three fields, so instances can serve as hash keys and set members.
 */
package com.welvevia.system.meter;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MeterDisplay {
    private MeterDisplayType displayType;
    private int slot;
    private int displayPosition;

    public MeterDisplay(int slot, int displayPosition, int displayTypeID){
        this.slot = slot;
        this.displayPosition = displayPosition;
        // An id with no registered MeterDisplayType yields null here, since the lookup is a plain
        // map get; id 0 gives EMPTY.
        this.displayType = MeterDisplayType.getMeterType(displayTypeID);
    }

    public int getSlot() {
        return slot;
    }

    public int getDisplayPosition() {
        return displayPosition;
    }

    public MeterDisplayType getDisplayType() {
        return displayType;
    }
    
    public boolean isEmpty(){
        return (this.displayType == MeterDisplayType.EMPTY);
    }

    public boolean equals(Object o){
        boolean result = false;

        if (!(o instanceof MeterDisplay)){
            result = false;
        }
        else {
            MeterDisplay meterDisp =
                            (MeterDisplay) o;

            // Types are compared by id; each id maps to one registered type, so this agrees with
            // hashCode using the type's own hash.
            result =  ((this.slot == meterDisp.slot) &&
                      (this.displayPosition == meterDisp.displayPosition) &&
                      ((this.displayType.getId()) == (meterDisp.getDisplayType().getId())));
        }


        return result;
    }

    public int hashCode(){
        int result = 17;
        result = 37 * result + this.slot;
        result = 37 * result + this.displayPosition;
        result = 37 * result + this.displayType.hashCode();

        return result;
    }

    public String toString(){
        return new ToStringBuilder(this).
                append("slot", this.slot).
                append("displayPosition", this.displayPosition).
                append("displayType", this.displayType).
                toString();
    }
}
