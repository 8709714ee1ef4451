/*
 * Identifies a port by a node number and an ID within that node, and gives ordering, equality and
 * hashing that treat the node first and the ID second.
 */
package com.welvevia.system.audio.common;

import org.apache.commons.lang.builder.ToStringBuilder;

public class PortKey implements Comparable {
    private Integer node;
    private int id;


    public PortKey(int anId, Integer aNode) {
            this.id = anId;
            this.node = aNode;
    }

    public Integer getNode() {
            return this.node;
    }

    public int getNodeValue()
    {
    	return this.node.intValue();
    }
    
    public void setNode(Integer aNode) {
            this.node = aNode;
    }
    public int getId() {
            return id;
    }

    public int compareTo(Object object) 
    throws ClassCastException {
        // Any argument that is not a PortKey is rejected with ClassCastException before the cast
        // below.
        if ( !(object instanceof PortKey) ) {
                throw new ClassCastException("A PortKey object expected.");
        }
        PortKey otherPortKey = (PortKey)object;
        Integer otherPortKeyNode = otherPortKey.getNode();
        // Keys compare by node first and fall back to the ID difference only when the nodes match,
        // so node 1 with id 9 sorts before node 2 with id 0.
        int compairedNode = this.node.compareTo(otherPortKeyNode);
        int retVal = compairedNode;
        if (compairedNode == 0){
            int otherPortKeyId = otherPortKey.getId();
            int compairedId = this.getId() - otherPortKeyId;
            retVal = compairedId;
        }
        return retVal;
    }
    
    public String toString() {
            return new ToStringBuilder(this)
                    .append("id", this.id)
                    .append("node", this.node)
                    .toString();
    }
    
    public boolean equals(Object o) {
        if(o == null) return false;
        PortKey portKey = (PortKey)o;
        if(this.node == null && portKey.node == null)
        {
        	return true;
        } else if (this.node == null)
        {
        	return false;
        }
        return this.node.equals(portKey.node) && this.id == portKey.id;
    }
    
    
    public int hashCode() {
        int result = 17;
        result = 37 * result + this.id;
        // Needs a non-null node, since node.hashCode() is called directly.
        result = 37 * result + this.node.hashCode();
        return result;
    }

}
