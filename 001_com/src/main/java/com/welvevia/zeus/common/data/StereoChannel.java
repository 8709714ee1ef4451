/*
 * Stereo channel path type: builds a Channel with second argument 2 and reports type "Stereo".
 */
package com.welvevia.zeus.common.data;

public class StereoChannel extends Channel {
    public StereoChannel(int num) {
        super(num, 2);
    }

    public String getTypeDesc() {
        return "Stereo";
    }

    public String toString() {
        return "[StereoChannel " + super.getPathNumber() + "]";
    }
}
