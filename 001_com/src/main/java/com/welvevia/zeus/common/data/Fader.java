/*
 * Holds one fader's state: the path numbers on its A and B layers, which layer is assigned,
 * interrogate hits and a lock value. Path numbers are turned into Path objects on each call
 * through the console state's path model. Ordering, equality and hashing use only the fader
 * number.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.zeus.common.model.ConsoleState;

import org.apache.commons.lang.builder.ToStringBuilder;

public class Fader  implements Comparable
{
	public static final int SPILL_INTERROGATE = 5;
	
	public static final int NO_LAYER = -1;
	public static final int A_LAYER = 0;
	public static final int B_LAYER = 1;
	
	public static final int LAYER_NOT_LOCKED = 0;
	public static final int A_LAYER_LOCKED = 1;
	public static final int B_LAYER_LOCKED = 2;
	
	public static final int LOCKED_INTERROGATE = 6;
	
	/**
	 * Both start at 65535, the same value getAssignedPathNum returns when the layer is neither A
	 * nor B.
	 */
	private int pathANum = 65535;
	private int pathBNum = 65535;
	private int faderNumber;
	private boolean assigned;
	private int assignedLayer;
	/**
	 * These are stored as ints. The boolean getters treat any nonzero value as a hit.
	 */
	private int interrogateHitA;
	private int interrogateHitB;
	/**
	 * Compared with 1 and 2, which match A_LAYER_LOCKED and B_LAYER_LOCKED. The setter accepts any
	 * int.
	 */
	private int lockedValue;
	
	public Fader(int number)
	{
		faderNumber = number;
		assigned = false;
		// A new fader is unassigned and on the A layer.
		assignedLayer = A_LAYER;
	}
	
	public Path getPathA()
	{
		// Not cached, so the result follows the current path model.
		return ConsoleState.getConsoleState().getPathModel().getPath(pathANum);
	}
	
	public Path getPathB()
	{
		return ConsoleState.getConsoleState().getPathModel().getPath(pathBNum);
	}
	
	public int getPathANum()
	{
		return pathANum;
	}
	
	public int getPathBNum()
	{
		return pathBNum;
	}
	
	public int getFaderNumber()
	{
		return faderNumber;
	}
	
	public boolean isAssigned()
	{
		return assigned;
	}
	
	public int getAssignedLayer()
	{
		return assignedLayer;
	}
	
	public boolean isInterrogateHitA()
	{
		return (interrogateHitA == 0 ) ? false : true;
	}
	
	public boolean isInterrogateHitB()
	{
		return (interrogateHitB == 0 ) ? false : true;
	}
	
	public int getInterrogateHitA()
	{
		return interrogateHitA;
	}
	
	public int getInterrogateHitB()
	{
		return interrogateHitB;
	}
	
	public Path getAssignedPath()
	{
		
		int pathNum = getAssignedPathNum();
		
		return ConsoleState.getConsoleState().getPathModel().getPath(pathNum);
	}
	
	public int getAssignedPathNum()
	{
		int path = 65535;
		// The literals 0 and 1 match A_LAYER and B_LAYER. NO_LAYER or any other value gives 65535.
		if (assignedLayer == 0)
		{
			path = pathANum;
		}
		else if (assignedLayer == 1)
		{
			path = pathBNum;
		}
		
		return path;
	}
	
	public int getLockedValue()
	{
		return lockedValue;
	}
	
	public boolean isALocked()
	{
		return (lockedValue == 1); 
	}
	
	public boolean isBLocked()
	{
		return (lockedValue == 2); 
	}
	
	public void setLockedValue(int value)
	{
		lockedValue = value;
	}
	
	public void setPathANum(int apath)
	{
		pathANum = apath;
	}
	
	public void setPathBNum(int bpath)
	{
		pathBNum = bpath;
	}
	
	public void setAssigned(boolean assignedValue)
	{
		assigned = assignedValue;
	}
	
	public void setAssignedLayer(int layer)
	{
		assignedLayer = layer; 
	}
	
	public void setInterrogateHitA(int hit)
	{
		interrogateHitA = hit;
	}
	
	public void setInterrogateHitB(int hit)
	{
		interrogateHitB = hit;
	}
	
	public String toString()
	{
		return new ToStringBuilder(this)
		.append("fader", faderNumber)
		.append("pathA", pathANum)
		.append("pathB", pathBNum).toString();
	}
	
	public String toUserString()
	{
		// Shown 1-based: fader 0 with paths 3 and 7 prints "[Fader 1[3/7]]".
		return "[Fader " + (faderNumber + 1) + "[" + pathANum + "/" + pathBNum + "]]";
	}
	
    public int compareTo(Object o)
    {
    	Fader otherFader = (Fader) o;
    	int thisFaderNumber = faderNumber;
        int otherFaderNumber = otherFader.getFaderNumber();
        // Explicit comparison, so large or negative numbers cannot overflow the way a subtraction
        // could. This agrees with equals.
        return (thisFaderNumber<otherFaderNumber ? -1 : (thisFaderNumber==otherFaderNumber ? 0 : 1));
    }

	public int getLayer(Path path)
	{
		int layer = -1;
		Path pathA = getPathA();
		Path pathB = getPathB();
		// A is checked first, so a path on both layers reports A_LAYER. A path on neither gives
		// -1, the NO_LAYER value.
		if (pathA != null && pathA.equals(path))
		{
			layer = A_LAYER;
		}
		else if (pathB != null && pathB.equals(path))
		{
			layer = B_LAYER;
		}
		
		return layer;
	}

    public boolean equals(Object object)
    {
        if(object==null)
        {
            return false;
        }
        Fader object2 = (Fader)object;
        // Paths and layers are ignored, so two faders with the same number are equal.
        return this.faderNumber == object2.faderNumber;
    }
    
    public int hashCode()
    {
        int result = 17;
        // Built only from the fader number, which keeps it consistent with equals.
        result =  37*result + faderNumber;
        return result;
    }

}
