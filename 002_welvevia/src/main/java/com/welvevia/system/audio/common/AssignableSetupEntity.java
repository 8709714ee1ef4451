/*
 * Base for entries in I/O lists, keyed by a PortKey of id and node, and carrying labels,
 * descriptions, stereo pairing and set membership. The key is replaced, not changed, when the id
 * or node changes. The partner key follows a node change but not an id change, so setAssociation
 * has to come after setID. Subclasses must supply equals and hashCode.
 */
package com.welvevia.system.audio.common;

import com.welvevia.system.audio.common.serial.ExternalLabel;

public abstract class AssignableSetupEntity implements ListEntity {

    /**
     * Shared marker for no association, no set value and no set position.
     */
    public static final int NO_SET = -1;

    public static final int PAIR_LEFT = 0;

    public static final int PAIR_RIGHT = 1;

    /**
     * setAssociation leaves pairId untouched for the mono values and for any other value.
     */
    public static final int MONO_LEFT = 2;

    public static final int MONO_RIGHT = 3;

    private PortKey portKey;

    protected PortKey pairId;

    protected String defaultLabel;

    protected String userLabel;

    protected String shortLabel;

    private String defaultDescription = "";

    private String userDescription = "";

    protected int association;

    protected IOList list;

    private Owner owner = new Owner();

    private ExternalLabel externalLabel = null;

    private int setValue = NO_SET;

    private int setPos = NO_SET;

    /**
     * New entries sit on the local desk node with empty labels, no association and no partner.
     */
    public AssignableSetupEntity(int id) {
        portKey = new PortKey(id, AudioSystem.LOCAL_DESK_NODE);
        defaultLabel = "";
        userLabel = "";
        shortLabel = "";
        association = NO_SET;
        pairId = null;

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
     * Membership depends on setValue alone; setPos is not consulted.
     */
    public boolean isPartOfSet() {
        return (setValue != NO_SET);
    }

    /**
     * The entry's own key is rebuilt, while an existing partner key is updated in place to the
     * same node.
     */
    public void setNode(int node) {
        portKey = new PortKey(getID(), new Integer(node));
        if (pairId != null) {
            pairId.setNode(new Integer(node));
        }
    }

    public PortKey getPortKey() {
        return portKey;
    }

    public Integer getNode() {
        return portKey.getNode();
    }

    public int getID() {
        return portKey.getId();
    }

    public int getAssociation() {
        return association;
    }

    public String getDefaultLabel() {
        return defaultLabel;
    }

    public String getUserLabel() {
        return userLabel;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public ExternalLabel getExternalLabel() {
        return externalLabel;
    }

    public void setExternalLabel(ExternalLabel externalLabel) {
        this.externalLabel = externalLabel;
    }

    public IOList getList() {
        return list;
    }

    public PortKey getPairId() {
        return pairId;
    }

    public void setID(int id) {
        portKey = new PortKey(id, portKey.getNode());
    }

    /**
     * PAIR_LEFT points at the next id and PAIR_RIGHT at the previous one, both on the current
     * node: id 5 gives partner 6 or partner 4.
     */
    public void setAssociation(int assoc) {
        association = assoc;
        if (association == PAIR_LEFT) {
            pairId = new PortKey(getID() + 1, getNode());
        } else if (association == PAIR_RIGHT) {
            pairId = new PortKey(getID() - 1, getNode());
        }
    }

    public void setDefaultLabel(String label) {
        defaultLabel = label;
    }

    public void setPairId(int id) {
        pairId = new PortKey(id, getNode());
    }

    public void setDefaultDescription(String newDesc ) {
        defaultDescription = newDesc;
    }

    public void setUserDescription(String newDesc) {
        userDescription = newDesc;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    /**
     * A non-empty user description takes precedence over the default one.
     */
    public String getDescription() {
        String desc = defaultDescription;
        if (userDescription.length() > 0) {
            desc = userDescription;
        }
        return desc;
    }

    /**
     * Also resets the short label to the first 6 characters, so Vocals12 gives Vocals; a null
     * label throws NullPointerException.
     */
    public void setUserLabel(String label) {
        userLabel = label;
        if (label.length() > 6) {
            shortLabel = userLabel.substring(0, 6);
        } else {
            shortLabel = userLabel;
        }
    }

    /**
     * A short label set here is lost on the next setUserLabel call.
     */
    public void setShortLabel(String label) {
        shortLabel = label;
    }

    public void setList(IOList l) {
        list = l;
    }

    @Override
    public abstract int hashCode();

    @Override
    public abstract boolean equals(Object o);

    public Owner getOwner() {
        return owner;
    }
}
