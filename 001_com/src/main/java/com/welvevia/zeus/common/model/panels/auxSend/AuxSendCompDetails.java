package com.welvevia.zeus.common.model.panels.auxSend;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Immutable snapshot of one aux send component, built from one block of an aux send status
 * message. The *_ID constants select a field in getUpdateValue.
 */
public class AuxSendCompDetails {

    /** The id for control1. */
    public static final int CONTROL_1_ID        = 0;
    /** The id for control2. */
    public static final int CONTROL_2_ID        = 1;
    /** The id for source1. */
    public static final int SOURCE_1_ID         = 2;
    /** The id for source2. */
    public static final int SOURCE_2_ID         = 3;
    /** The id for level 1. */
    public static final int LEVEL_1_ID          = 4;
    /** The id for level 2. */
    public static final int LEVEL_2_ID          = 5;
    /** The id for pan. */
    public static final int PAN_ID              = 6;

    /** The component ID for this component. */
    private int componentId;
    /** Is the component on the displayed layer or not. */
    private boolean topLayer;
    /** The value sent for control1. */
    private int control1;
    /** The value sent for control2. */
    private int control2;
    /** the value sent for source 1. */
    private int source1;
    /** The value for source 2. */
    private int source2;
    /** The value for level 1. */
    private int level1;
    /** The value for level 2. */
    private int level2;
    /** The value for pan. */
    private int pan;

    /**
     *  Constructor for the auxSend Comp class.
     * @param componentId the Id of the component being set.
     * @param topLayer is the component being added to the top or bottom layer.
     * @param control1 the value of control1.
     * @param control2 the value of control2.
     * @param source1 the value  of source 1.
     * @param source2 the value for source 2.
     * @param level1 the value for level 1.
     * @param level2 the value for level2.
     * @param pan the value for pan.
     */
    public AuxSendCompDetails(int componentId, boolean topLayer, int control1, int control2, int source1, int source2, int level1, int level2, int pan) {
        this.componentId = componentId;
        this.topLayer = topLayer;
        this.control1 = control1;
        this.control2 = control2;
        this.source1 = source1;
        this.source2 = source2;
        this.level1 = level1;
        this.level2 = level2;
        this.pan = pan;
    }

    public int getComponentId() {
        return componentId;
    }

    public boolean getTopLayer() {
        return topLayer;
    }

    public int getControl1() {
        return control1;
    }

    public int getControl2() {
        return control2;
    }

    public int getSource1() {
        return source1;
    }

    public int getSource2() {
        return source2;
    }

    public int getLevel1() {
        return level1;
    }

    public int getLevel2() {
        return level2;
    }

    public int getPan() {
        return pan;
    }

    /**
     * returns the requested value depending on the id passed in.
     * @param valueId the id of the requested value.
     * @return the requested value or 0;
     */
    public int getUpdateValue(int valueId) {
        // Any id outside CONTROL_1_ID..PAN_ID (0 to 6) yields 0, which cannot be told apart from a
        // real value of 0.
        int returnVal = 0;
        switch (valueId) {
            case (CONTROL_1_ID) :
                returnVal = getControl1();
                break;
            case (CONTROL_2_ID) :
                returnVal = getControl2();
                break;
            case (SOURCE_1_ID) :
                returnVal = getSource1();
                break;
            case (SOURCE_2_ID) :
                returnVal = getSource2();
                break;
            case (LEVEL_1_ID) :
                returnVal = getLevel1();
                break;
            case (LEVEL_2_ID) :
                returnVal = getLevel2();
                break;
            case (PAN_ID) :
                returnVal = getPan();
                break;
            default :
                returnVal = 0;
                break;
        }
        return returnVal;
    }

    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Field order here matches the constructor order, not the order the fields are read from
        // the message.
        return new ToStringBuilder(this).
                    append("componentId", componentId).
                    append("topLayer", topLayer).
                    append("control1", control1).
                    append("control2", control2).
                    append("source1", source1).
                    append("source2", source2).
                    append("level1", level1).
                    append("level2", level2).
                    append("pan", pan).
                    toString();
    }





}
