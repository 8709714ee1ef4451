/*
 * Insert point modelled as a bus output. It wraps the audio system's Insert with the same id and
 * holds one output leg, an isolate flag and the input port patched to it. The display name and
 * input name are built from the association values of the insert and of its input port. A
 * right-hand insert takes its label from the insert one id below.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public class AssInsert extends BussOutput {


    private boolean isolated = false;
    private PortKey inputSource = MiscValues.NO_PORT;
    private Port inputPort;
    private Insert insert;

    public AssInsert(int ID) {
        super(ID);
        insert =  AudioSystem.getAudioSystem().getInsert(ID);
        // Association 0 names the insert as a left half. Association 1 borrows the label of insert
        // ID-1 and appends R, so insert 5 is named after insert 4. Any other association uses the
        // insert's own label.
        if (insert.getAssociation() == 0) {
            name = insert.getUserLabel() + " L";
        } else if (insert.getAssociation() == 1) {
            Insert lhsInsert = AudioSystem.getAudioSystem().getInsert(ID - 1);
            name = lhsInsert.getUserLabel() + " R";
        } else {
            name = insert.getUserLabel();
        }

    }

    public int getID() {
        return getNumber();
    }

    /**
     * Returns true only when the flag actually changes, so repeating a call with the same value
     * returns false.
     */
    public boolean setIsolated(boolean val) {
        boolean change = false;
        if (isolated != val) {
            this.isolated = val;
            change = true;
        }
        return change;
    }

    public boolean isIsolated() {
        return isolated;
    }

    public void setInputSource(PortKey inputSource) {
        this.inputSource = inputSource;
        // UNATTACH clears the port. Otherwise the port is looked up, and if the audio system has
        // no port for the key, the source falls back to NO_PORT and inputPort stays null.
        if (this.inputSource.getId() == MiscValues.UNATTACH) {
            inputPort = null;
        } else {
            inputPort = AudioSystem.getAudioSystem().getInputPort(inputSource);
            if (inputPort == null) {
                this.inputSource = MiscValues.NO_PORT;
            }
        }
    }

    public PortKey getInputSource() {
        return inputSource;
    }

    public boolean isMono() {
        return insert.isMono();
    }

    public Insert getInsert() {
        return insert;
    }

    /**
     * Any source other than UNATTACH needs inputPort to have been found by setInputSource.
     */
    public String getInputName() {
        if (inputSource.getId() == MiscValues.UNATTACH) {
            return "";
        }
        String name = "";
        // For insert associations 2 and 3, the port label is kept and L or R is appended according
        // to the port's association. Otherwise a right-hand port shows just R and a left-hand port
        // shows its label plus L.
        if ((insert.getAssociation() == 2) || (insert.getAssociation() == 3)) {
            name = inputPort.getUserLabel();
            if (inputPort.getAssociation() == 0) {
                name += " L";
            } else if (inputPort.getAssociation() == 1) {
                name += " R";
            }
        } else {
            if (inputPort.getAssociation() == 0) {
                name = inputPort.getUserLabel() + " L";
            } else if (inputPort.getAssociation() == 1) {
                name = "R";
            } else {
                name = inputPort.getUserLabel();
            }
        }
        return name;
    }

    public boolean isConnected() {
        return !(inputSource.getId() == MiscValues.UNATTACH);
    }

    public Port getConnection() {
        return inputPort;
    }

    public String toString() {
        return new ToStringBuilder(this).
            append(" id", getNumber()).
            append(" isolated", isolated).
            append(" InputSource", inputSource).
            append(" OutputPatch", legs.get(new Integer(LEFT_LEG))).
            toString();
    }

    /**
     * Only LEFT_LEG exists, holding a one-element list with NO_PORT, so getNumberOfLegs returns 1.
     */
    protected void initLegs() {
        List legsOnLegs = new ArrayList(0);
        legsOnLegs.add(MiscValues.NO_PORT);
        legs.put(new Integer(LEFT_LEG), legsOnLegs);
    }

    /**
     * The core id is the insert id whichever leg is asked for, and getLegFromCoreId maps every
     * core id back to leg 0.
     */
    public int getCoreId(int leg) {
        return getNumber();
    }

    public int getLegFromCoreId(int patchNum) {
        return 0;
    }

    public String getPatchName(int leg) {
        return getName();
    }
}
