package com.welvevia.zeus.common.model.panels.auxoutput4way;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * The details for an auxOutput component.
 */
public class AuxOutputCompDetails {

    /**
     * Ids passed to getLevelValue to choose the aux output level or the direct input level.
     */
    public static final int DIR_OP_ID = 0;
    public static final int DIR_LEVEL_ID = 1;

    private int componentId;
    private int control;
    private int auxOpLevel;
    private int auxDirIpLevel;


    /**
     * Constructor for the auxOutput Comp details.
     * @param componentId the id of the component.
     * @param control the control for the comp.
     * @param auxOpLevel the level for the aux op.
     * @param auxDirIpLevel the level for the direct input.
     */
    public AuxOutputCompDetails(int componentId, int control, int auxOpLevel, int auxDirIpLevel) {
        this.componentId = componentId;
        this.control = control;
        this.auxOpLevel = auxOpLevel;
        this.auxDirIpLevel = auxDirIpLevel;
    }


    public int getComponentId() {
        return componentId;
    }

    public int getControl() {
        return control;
    }


    public int getAuxOpLevel() {
        return auxOpLevel;
    }


    public int getAuxDirIpLevel() {
        return auxDirIpLevel;
    }

    /**
     * Returns 0 for any layer other than DIR_OP_ID or DIR_LEVEL_ID.
     */
    public int getLevelValue(int layer) {
        int returnVal = 0;
        switch (layer) {
            case (AuxOutputCompDetails.DIR_OP_ID):
                returnVal = getAuxOpLevel();

                break;
            case (AuxOutputCompDetails.DIR_LEVEL_ID):
                returnVal =  getAuxDirIpLevel();

                break;
            default:
                returnVal =  0;

                break;
        }


        return returnVal;
    }

    
    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this).
                    append("componentId", componentId).
                    append("control", control).
                    append("auxOpLevel", auxOpLevel).
                    append("auxDirIpLevel", auxDirIpLevel).
                    toString();
    }





}
