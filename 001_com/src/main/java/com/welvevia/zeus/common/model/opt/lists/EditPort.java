/*
 * Wraps a Port so that a list editor can change mic buss, set membership and description without
 * touching the Port until updatePort copies them back. Most getters forward straight to the
 * wrapped Port, while micBuss, setValue, setPos and desc are held here until then. Equality and
 * hashing use only the port key, so two wrappers around the same key are equal whatever their
 * pending edits.
 */
package com.welvevia.zeus.common.model.opt.lists;

import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.ListEntity;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.SignalType;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A Port is wrapped to allow editing.
 * The edited fields are written back to the Port by updatePort().
 * Also acts as a middle man to get certain useful methods from the Port.
 */
public class EditPort implements ListEntity {
    /**
     * Marker for setValue meaning the port belongs to no set; isPartOfSet and both list
     * comparators test against it.
     */
    public static final int NO_SET = -1;


    private Port port;
    /**
     * Pending mic buss, first copied from the Port in the constructor.
     */
    private int micBuss = 0;

    /**
     * Pending set id and position within that set, defaulting to no set and position -1; they
     * reach the Port only through updatePort.
     */
    private int setValue = NO_SET;
    private int setPos = -1;

    /**
     * List this entity has been placed in; null until setList is called.
     */
    private IOList ioList = null;

    /**
     * Pending user description; an empty string means none has been entered.
     */
    private String desc = "";

    public EditPort(Port port) {
        this.port = port;
        micBuss = port.getMicBuss();
    }

    public IOList getList() {
        return ioList;
    }

    public Card getCard() {
        return port.getCard();
    }

    /**
     * Returns the pair id of the wrapped port.
     * @return PortKey
     */
    public PortKey getRHSPortKey() {
        return port.getPairId();
    }

    public SignalType getSignalType() {
        return port.getSignalType();
    }

    public void setDefaultDescription(String desc) {
        // Unlike the pending fields, this writes to the Port at once rather than waiting for
        // updatePort.
        port.setDefaultDescription(desc);
    }

    public Port updatePort() {
        // All pending values are written every time, even unchanged ones; the description is
        // written only when non-empty, so an empty entry leaves the Port's user description as it
        // was.
        port.setMicBuss(micBuss);
        port.setSetPos(setPos);
        port.setSetValue(setValue);
        if (desc.length() > 0) {
            port.setUserDescription(desc);
        }
        return port;
    }


    public PortKey getPairId() {
        return port.getPairId();
    }

    public PortKey getPortKey() {
        return port.getPortKey();
    }

    public Integer getNode() {
        return port.getPortKey().getNode();
    }

    public int getSourceNum() {
        return port.getID();
    }

    public void setList(IOList newList) {
        ioList = newList;
    }

    public int getSetValue() {
        return setValue;
    }

    public void setSetValue(int setValue) {
        this.setValue = setValue;
    }

    public int getSetPos() {
        return setPos;
    }

    public void setSetPos(int setPos) {
        this.setPos = setPos;
    }

    /**
     * True when the port belongs to a set.
     *
     * @return bool
     */
    public boolean isPartOfSet() {
        return (setValue != EditPort.NO_SET);
    }


    public void setDescription(String desc) {
        this.desc = desc;
    }

    /**
     * The mic buss selected for this port.
     * 
     * @return int
     */
    public int getMicBuss() {
        return micBuss;
    }

    public void setMicBuss(int newValue) {
        this.micBuss = newValue;
    }

    //Common methods to ListEntity

    public String getLabel() {
        return port.getUserLabel();
    }

    public int getAssociation() {
        return port.getAssociation();
    }

    public String getDescription() {
        final String displayDesc;
        // Returns the pending description if one was entered, otherwise the Port's default
        // description; the Port's user description is not consulted here.
        if (desc != null && desc.length() != 0) {
            displayDesc = desc;
        } else {
            displayDesc = port.getDefaultDescription();
        }
        return displayDesc;
    }

    public String getDefaultDescription() {

        return port.getDefaultDescription();
    }

    public int getTypeValue() {
        return port.getTypeValue();
    }

    public String getTypeDesc() {
        return port.getType();
    }

    public String getRSPDescription() {
        return port.getRSPDescription();
    }

    public int getRelativePortNum() {
        return port.getRelativePortNumber();
    }


    @Override
    public boolean equals(Object object) {
        if (!(object instanceof EditPort)) {
            return false;
        }
        EditPort editPort = (EditPort)object;
        // Equality ignores pending edits, and hashCode uses the same key, which keeps the two
        // consistent for hashed collections.
        return editPort.getPortKey().equals(getPortKey());
    }

    @Override
    public int hashCode() {
        return getPortKey().hashCode();
    }

    @Override
    public String toString() {
        // The owner's IP address is included, so the Port must have an owner when this is called.
        return new ToStringBuilder(this)
                .append("label", port.getUserLabel())
                .append("portKey", getPortKey())
                .append("owner", port.getOwner().getOwnerIPAddr())
                .toString();
    }
}
