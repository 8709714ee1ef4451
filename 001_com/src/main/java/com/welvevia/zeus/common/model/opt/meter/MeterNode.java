package com.welvevia.zeus.common.model.opt.meter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Holds the information for a meter.
 *
 */
public class MeterNode {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");

    /**
     * BLANK is built the same way as MeterData.UNUSED and compares equal to it, but it is a
     * separate instance, so an == test against UNUSED fails for BLANK.
     */
    public static final MeterNode BLANK = new MeterNode(res.getString("Unused"), res.getString("Unused"), 0);

    private String name;
    private String shortName;
    /**
     * id and subId identify the node when it is sent to the console; the name is only for display.
     */
    private int id; // used for saving to the console. ( just in case we change the name).
    /**
     * subId picks an instance within an id, for example the aux pair for id 19.
     */
    private int subId = 0; // used for saving to the console. ( e.g. stereo aux 1, as well as having id=19 , theres is a subid for aux 1.
    private List children;
    private MeterBlockWidth meterWidth;

    public MeterNode(String name, String shortName, int id, int subId, MeterBlockWidth allWidth, List children) {
        this.name = name;
        this.shortName = shortName;
        this.id = id;
        this.meterWidth = allWidth;
        this.children = children;
        this.subId = subId;
    }

    public MeterNode(String name, String shortName, int id, MeterBlockWidth allWidth, List children) {
        this(name, shortName, id, 0, allWidth, children);
    }

    /**
     * Create a meter node.
     *
     * @param name the name of the node.
     */
    public MeterNode(String name, String shortName, int id, List children) {
        this(name, shortName, id, MeterBlockWidth.ALL, children);
    }

    public MeterNode(String name, String shortName, int id, int subId, List children) {
        this(name, shortName, id, subId, MeterBlockWidth.ALL, children);
    }

    public MeterNode(String name, String shortName, int id, int subId, MeterBlockWidth allWidth) {
        this(name, shortName, id, subId, allWidth, new ArrayList());
    }

    public MeterNode(String name, String shortName, int id, MeterBlockWidth allWidth) {
        this(name, shortName, id, 0, allWidth, new ArrayList());
    }

    public MeterNode(String name, String shortName, int id) {
        this(name, shortName, id, 0, MeterBlockWidth.ALL);
    }

    public MeterNode(String name, String shortName, int id, int subId) {
        this(name, shortName, id, subId, MeterBlockWidth.ALL);
    }

    public int getID() {
        return id;
    }

    public int getSubId() {
        return subId;
    }

    /**
     * Return the List of all children meters for this meter.
     * The list returned is unmodifiable.
     */
    public List getChildren() {
        // The wrapper stops callers changing the list, but the list passed to the constructor
        // stays shared and open to change.
        return Collections.unmodifiableList(children);
    }

    /**
     * Check if this node has any children.
     */
    public boolean hasChildren() {
        return children.size() > 0;
    }

    /**
     * Check to determine if this node is allowed on this row.
     *
     * @param rowDefn the row to check against
     */
    public boolean allowed(RowDefn rowDefn) {
        return meterWidth.isAllowed(rowDefn);
    }

    public String getShortName() {
        return shortName;
    }

    public String toString() {
        return name;
    }

    /**
     * Equality needs id, subId and name all to match. hashCode uses the same fields, so equal nodes
     * fall into the same bucket of a hash-based collection.
     */
    public boolean equals(Object o) {
        if (o instanceof MeterNode) {
            MeterNode n1 = (MeterNode) o;
            return (id == n1.id) && (subId == n1.subId) && name.equals(n1.name);
        }
        return false;
    }

    public int hashCode() {
        int h = 31 * id + subId;
        return 31 * h + (name == null ? 0 : name.hashCode());
    }
}
