/*
 * Records the settings of one meter block: what it meters (assignment and index), its layer, audio
 * width, style, height, and the M/S and surround flags, together with the matching list of meter
 * nodes. The settings come either from a node list, from which the scalar fields are derived, or
 * from scalar values, from which MeterFactory builds the node list.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.system.meter.MeterStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang.builder.ToStringBuilder;

public class MeterBlockSettings {
    static ResourceBundle res=ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");
    
    //This class needs to save everything that IS meter block related
        //MeterAssignment
        //LayerMeterNode
        //WidthMeterNode
        //MeterStyle
    private List<MeterNode> nodes=new ArrayList<MeterNode>(); 
    /**
     * Holds one of the MeterAssignments codes; 0 is UNASSIGNED.
     */
    private int meterAssignment=0;
    private int index=0;
    private int layer=0;
    private MeterStyle meterStyle=MeterStyle.NO_STYLE;
    private int audioWidth=0;
    private int blockHeight =1;
    private boolean msEnabled =false;
    private boolean partOfSurround=false;

    /**
     * Starts with a single blank node, so the node list is not empty before any settings are
     * applied.
     */
    public MeterBlockSettings(){
        nodes.add(MeterNode.BLANK);
    }

    public boolean isPartOfSurround(){
        return partOfSurround;
    }
    
    public void setPartOfSurround(boolean value){
        this.partOfSurround=value;
    }

    public int getIndex(){
        return index;
    }

    public int getLayer(){
        return layer;
    }

    public MeterStyle getMeterStyle(){
        return meterStyle;
    }

    public int getAudioWidth(){
        return audioWidth;
    }

    public int getBlockHeight(){
        return blockHeight;
    }
    
    public int getMeterAssignment(){
        return meterAssignment;
    }

    public boolean isMSEnabled(){
        return msEnabled;
    }

    /**
     * Clears the derived fields and empties the current node list in place, but leaves meterStyle
     * and blockHeight as they are. Anyone holding that list from getNodes sees it emptied.
     */
    private void reset(){
        meterAssignment=0;
        index=0;
        layer=0;
        audioWidth=0;
        msEnabled =false;
        nodes.clear();
        partOfSurround=false;
    }

    /**
     * Does the same as reset and also returns the style to NO_STYLE; blockHeight keeps its value.
     */
    public void resetEverything() {
        reset();
        meterStyle=MeterStyle.NO_STYLE;
    }


    public void setMeterStyle(MeterStyle newMeterStyle){
        if (newMeterStyle==null){
            newMeterStyle=MeterStyle.NO_STYLE;
        }
        meterStyle=newMeterStyle;
    }

    public void setMeterBlockSettings(List<MeterNode> settings){
        // When the caller passes back the list this object already holds, a fresh list is swapped
        // in first. That way reset's clear empties the spare list rather than the one about to be
        // scanned.
        if(nodes==settings){
            nodes=new ArrayList<MeterNode>();
        }
        reset();
        // The given list is kept, not copied, so later changes to it show through getNodes.
        nodes=settings;
        boolean foundFirstMeter=false;
        for(int nodeIndex=0;nodeIndex<settings.size();nodeIndex++){
            MeterNode meterNode=settings.get(nodeIndex);
            if(meterNode instanceof LayerMeterNode){
                layer=meterNode.getID();
            }
            else if (meterNode instanceof WidthMeterNode){
                // A width node sets the width outright and discards any count added by earlier
                // assignment nodes; later assignment nodes add to it.
                audioWidth=meterNode.getID();
                if(meterNode==WidthMeterNode.MS){
                    enableMS(true);
                }
                else{
                    enableMS(false);
                }
            }
            else if (meterNode instanceof AssignmentNode){
                // Only the first assignment node sets the assignment and index; later ones just
                // add to the width.
                if(!foundFirstMeter){
                    meterAssignment=meterNode.getID();
                    index=meterNode.getSubId();
                    foundFirstMeter=true;
                }
                // The test uses the assignment of the first assignment node, not of the current
                // one. For example, after a width node with id 0, two TRACK_OUTPUT nodes give a
                // width of 4, while two CHANNEL_INPUT nodes give 2.
                if((meterAssignment==MeterAssignments.TRACK_OUTPUT)||
                    (meterAssignment==MeterAssignments.AUX_OUTPUT)){
                    //IF this is stereo we count each side as half a node
                    audioWidth++;
                }
                audioWidth++;
            }
        }
    }

    public List<MeterNode> getNodes(){
        return nodes;
    }

    public void setBlockHeight(int blockHeight){
        this.blockHeight=blockHeight;
    }


    public void setMeterBlockSettings(int newMeterAssignment, int newIndex, int newLayer, int newMeterStyle,int newAudioWidth,int newBlockHeight,boolean newMSEnabled){
        meterAssignment=newMeterAssignment;
        index=newIndex;
        layer=newLayer;
        meterStyle=MeterStyle.getMeterStyle(newMeterStyle);
        // Channel-input blocks store a width of 0 whatever width is passed in, and MeterFactory
        // also receives that 0.
        if(meterAssignment==MeterAssignments.CHANNEL_INPUT){
            audioWidth=0;
        }else{
            audioWidth=newAudioWidth;
        }
        blockHeight=newBlockHeight;
        msEnabled =newMSEnabled;
        // Rebuilds the node list from these values so the nodes match the fields; the surround
        // flag is cleared.
        nodes=MeterFactory.getSelectedMeters(meterAssignment, index, layer, audioWidth,meterStyle,msEnabled);
        partOfSurround=false;
    }

    public void enableMS(boolean enable){
        msEnabled =enable;
    }

    public String toString(){
        return new ToStringBuilder(this)
            .append("meterAssignement", meterAssignment)
            .append("index", index)
            .append("layer", layer)
            .append("meterStyle", meterStyle)
            .append("width", audioWidth)
            .append("blockHeight", blockHeight)
            .append("msEnabled", msEnabled)
            .append("partOfSurround", partOfSurround)
            .toString();
    }
  
}
