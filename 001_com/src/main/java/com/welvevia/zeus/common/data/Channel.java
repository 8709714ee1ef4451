package com.welvevia.zeus.common.data;

/**
 * A channel represents a piece of panel real estate that can be assigned to different displays.. Channels can be full channels, half
 * channels or met channels. Each version of the Channel will have a CoreId. This should be used to let the panel know which physical
 * channel needs updating.

 */
public abstract class Channel extends Path {

    /**
     * numLegs is fixed at construction and has no setter.
     */
    private int numLegs;
    protected PortChannelInput input1;
    protected PortChannelInput input2;
    /**
     * liveInput starts as null, unlike the two inputs, so getLabel gives an empty string until it
     * is set.
     */
    protected PortChannelInput liveInput;

    public Channel(int number, int numLegs) {
        super(number);
        input1 = new PortChannelInput();
        input2 = new PortChannelInput();
        this.numLegs = numLegs;
    }

    public int getNumLegs() {
        return numLegs;
    }

    public PortChannelInput getInput1() {
        return input1;
    }

    public PortChannelInput getInput2() {
        return input2;
    }

    public PortChannelInput getLiveInput() {
        return liveInput;
    }

    public String getLabel() {
        String label = "";
        if (liveInput != null) {
            label = liveInput.getLabel();
        }
        return label;
    }

    public void setInput1(PortChannelInput inp) {   
        input1 = inp;
    }

    public void setInput2(PortChannelInput inp) {
        input2 = inp;
    }


    public void setLiveInput(PortChannelInput inp) {
        liveInput = inp;
    }


}
