/*
 * Mono channel path type: builds a Channel with second argument 1 and reports type "Mono".
 */
package com.welvevia.zeus.common.data;

public class MonoChannel extends Channel {
    public MonoChannel(int num) {
        super(num, 1);
    }

    public String getTypeDesc() {
        return "Mono";
    }
    
    public String toString() {
        return "[MonoChannel " + super.getPathNumber() + "]";
    }

}
