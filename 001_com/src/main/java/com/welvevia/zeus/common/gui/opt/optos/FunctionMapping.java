/*
 * Orders the keys of a function map so that values in one range come ahead of values in another,
 * and keeps plain numeric order otherwise.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FunctionMapping
{
  /**
   * Copies the keys into a new LinkedList and sorts that copy, leaving the map untouched. The keys
   * must be Integer, or compare throws ClassCastException.
   */
  public static List getMapping(Map functionMap, int endA, int startB, int endB,
                 int startC, int endC) 
  {
    List sortedFunctions = new LinkedList(functionMap.keySet());

    Collections.sort(sortedFunctions, new FunctionComparator(endA, startB, endB, startC, endC));
    return sortedFunctions;
  }


  public static  class FunctionComparator implements Comparator
  {
    private int STARTB, ENDB, STARTC, ENDC;
    
    public FunctionComparator(int endA, int startB, int endB, int startC, int endC)
    {
      // endA isn't used
      STARTB = startB;
      ENDB = endB;
      STARTC = startC;
      ENDC = endC;
    }


    /**
     * A pair is reordered only when one value is in C and the other in B, and then the C value
     * goes first; every other pair uses numeric order. For example, with B 20-75 and C 76-84, 80
     * sorts before 30, but 90 sorts after 30 and 5 before 80.
     */
    public int compare(Object o1, Object o2)
    {
      Integer func1 = (Integer)o1;
      Integer func2 = (Integer)o2;
      int int1 = func1.intValue();
      int int2 = func2.intValue();

      if(int1 >= STARTC && int1 <= ENDC && int2 >= STARTB && int2 <= ENDB)
      {
        return -1;
      }
      else
      {
        if(int1 >= STARTB && int1 <= ENDB && int2 >= STARTC && int2 <= ENDC)
        {
          return 1;
        }
      }
      return func1.compareTo(func2);
    }
  }
}
