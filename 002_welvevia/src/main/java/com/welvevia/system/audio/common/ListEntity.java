package com.welvevia.system.audio.common;

/**
 * A interface for an entity contains information about it's lists and sets.
 * 
 */
public interface ListEntity {
    
    /**
     * Returns the node as a boxed Integer.
     */
    public Integer getNode();

    /**
     * IOList.addEntity calls this so the entity knows which list holds it.
     */
    public void setList(IOList list);

    public void setSetValue(int value);

    public int getSetValue();

    public int getSetPos();

    public void setSetPos(int setPos);

    public boolean isPartOfSet();

}
