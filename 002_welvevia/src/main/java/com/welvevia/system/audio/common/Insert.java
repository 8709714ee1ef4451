package com.welvevia.system.audio.common;

/**
 * An Insert ID maps to an insert pin on a loop or tie bar. Inserts, in this
 * context, are pins sent to and received from the outside world. For instance,
 * ins on a loop or tie bar can be patched to the Rack I/O (if Rack I/O card
 * messages are present in the insert routing list; some hardware fiddling must
 * be done for this to happen).
 */
public class Insert extends AssignableSetupEntity {
    
    /** The Blank insert */
    public static final Insert BLANK = new Insert(192);


    /**
     * Constructor
     * @param num the index of this Insert 
     */
    public Insert(int num) {
        // Every label starts empty and association starts at -1 until it is set elsewhere.
        super(num);
        defaultLabel = "";
        userLabel = "";        
        association = -1;
    }


    protected void makeDefaultLabel() {
        StringBuffer sbDefaultLabel = new StringBuffer("ins");
        // Two IDs share one insert number, for example IDs 4 and 5 both give 3.
        int humanInsertNumber = (getID() / 2) + 1;
        // A leading space pads single digits so labels line up, for example "ins 3" and "ins12".
        if (humanInsertNumber < 10) {
            sbDefaultLabel.append(" ");
        }

        sbDefaultLabel.append(humanInsertNumber);
        // Association 1 is marked with a trailing "+".
        if (association == 1) {
            sbDefaultLabel.append("+");
        }
        
        defaultLabel = sbDefaultLabel.toString();
    }
    
    public boolean isMono() {
        return (association == 2) || (association == 3);
    }
    
    /**
     * @return a string, useful for the debugging effort
     */
    public String toString() {
        return "[Insert " + getID() + " <" + defaultLabel + "> " + userLabel + "]";
    }
    
    /**
     * The Inserts class will have one or none of each so the ID can be
     * used to make a test for equality.
     * @param otherObject the object to compare it to.
     * @return true if the ID's are the same
     */
    public boolean equals(Object otherObject) {
        // Comparing with a non-Insert throws ClassCastException.
        return getID() == ((Insert) otherObject).getID(); 
    }

    /**
    * Overridden to be consistent with equals. Both assume that there is one or
    * none of each to will be same if ID's are the same.
    * @return a hash code.
    */
   public int hashCode() {
       int result = 17;
       result = 37 * result + getID();
       return result;
   }
}
