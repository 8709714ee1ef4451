/*
 * A Path for a given number whose type description and string form are both "dummy".
 */
package com.welvevia.zeus.common.data;

public class DummyPath extends Path {

    public DummyPath(int pathNum) {
        super(pathNum);
    }


    @Override
    public String getTypeDesc() {
        return "dummy";
    }

    @Override
    public String toString(){
        return "dummy";
    }


}
