/*
 * Pairs a memory with a fixed stack position and a scene name. Equality and hashing use the
 * position and the memory's id, so changing the scene never changes identity.
 */
package com.welvevia.zeus.common.model.mem.setup;

import org.apache.commons.lang.builder.ToStringBuilder;

public class StackItem {

    private Memory memory;
    private String scene;
    private int stackPosition;

    public StackItem(int pos, Memory memory, String scene) {
        stackPosition = pos;
        this.memory = memory;
        this.scene = scene;
    }

    public Memory getMemory() {
        return memory;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean equals(Object o) {
        if (!(o instanceof StackItem)) {
            return false;
        }
        StackItem si = (StackItem) o;

        // Memory must be non-null here and in hashCode, or both throw.
        if (si.stackPosition == stackPosition) {
            return si.memory.equals(memory);
        }
        
        return false;


    }

    /**
     * For example, position 2 with memory id 5 gives 37*(37*17+2)+634 = 23981.
     */
    public int hashCode() {
        int result = 17;
        result = 37 * result + stackPosition;
        result = 37 * result + memory.hashCode();
        return result;
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("stackPos", stackPosition)
                .append("scene", scene)
                .append("memory", memory)
                .toString();

    }

}
