/*
 * Holds one label slot, identified by its index, together with its label text, a user reference,
 * the serial interface it is fed from and an assignable setup entity. Equality and hashing use
 * only the index, so two labels with the same index match in sets and maps whatever their text or
 * interface.
 */
package com.welvevia.system.audio.common.serial;

import com.welvevia.system.audio.common.AssignableSetupEntity;

public class ExternalLabel {

	private int labelIndex;
	private String labelID;
	private String userRef;
	private SerialInterface serialInterface;
	private AssignableSetupEntity ase;
	
	public ExternalLabel(int labelIndex) {
		this.labelIndex = labelIndex;
		// A new label starts with four spaces as its text and the shared NO_INTERFACE placeholder
		// as its interface.
		labelID = "    ";
		setInterface(SerialInterface.NO_INTERFACE);
	}

	public String getLabelID() {
		return labelID;
	}

	public void setLabelText(String labelID) {
		this.labelID = labelID;
	}

	public int getLabelIndex() {
		return labelIndex;
	}

	public void setInterface(SerialInterface serialInterface) {
		this.serialInterface = serialInterface;
	}
	
	public SerialInterface getInterface() {
		return serialInterface;
	}

	public AssignableSetupEntity getAssignableSetupEntity(){
		return ase;
	}
	
	public void setAssignableSetupEntity(AssignableSetupEntity ase){
	    this.ase = ase;
	}

	public void setUserRef(String userRef) {
		this.userRef = userRef;
	}

	public String getUserRef() {
	    return userRef;
	}

    public boolean equals(Object o) {
        if (!(o instanceof ExternalLabel)) {
        	return false;
        }
        
        if (labelIndex == ((ExternalLabel)o).getLabelIndex()) {
        	return true;
        }
        else {
        	return false;
        }
    }

    public int hashCode() {
        return new Integer(labelIndex).hashCode();
    }

}
