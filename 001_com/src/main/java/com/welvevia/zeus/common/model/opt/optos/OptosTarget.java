/*
 * Base type for anything an opto can drive, holding the target id, the signal kind and the lock,
 * moving and fixed flags. Each target links to at most one OptosSource at a time: addConnection
 * replaces any earlier link and removeConnection clears it. OptosModel sets and clears this link
 * together with the row's target field.
 */
package com.welvevia.zeus.common.model.opt.optos;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class OptosTarget implements Comparable
{
  private OptosSource opto;
  private boolean locked = false; // Is this target locked
  private boolean moving = false; // This target is in the process of moving
  private boolean fixed = false; // Can or can't move
  protected int signal; // None, latch, mom
  protected int targetID;

  // Signal
  public static final int NONE = 0;
  public static final int LATCH = 1;
  public static final int MOM = 2;

  public OptosTarget(int targetID, int signal)
  {
    this.signal = signal;
    opto = null;
    this.targetID = targetID;
  }

  public void setFixed(boolean value)
  {
    fixed = value;
  }

  public boolean isFixed()
  {
    return fixed;
  }

  public void addConnection(OptosSource value)
  {
    opto = value;
  }

  public OptosSource getConnection()
  {
    return opto;
  }

  public void removeConnection()
  {
    opto = null;
  }

  public int getSignal()
  {
    return signal;
  }

  public void setSignal(int value)
  {
    this.signal = value;
  }

  public boolean isLocked()
  {
    return locked;
  }

  public void setLocked(boolean l)
  {
    locked = l;
  }

  public void setMoving(boolean m)
  {
    moving = m;
  }

  public boolean isMoving()
  {
    return moving;
  }

  public int getTargetID()
  {
    return targetID;
  }

  public abstract String getLabel();

  public abstract String getInputType();


  public String toString()
  {
    return new ToStringBuilder(this).append("targetID", targetID).append("fixed", fixed)
                                    .append("locked", locked).append("signal", signal)
                                    .toString();

  }

  /**
   * Compares by target id only, so targets of different kinds with the same id compare as equal;
   * an argument that is not an OptosTarget throws ClassCastException.
   */
  public int compareTo(Object o) throws ClassCastException
  {
    OptosTarget t = (OptosTarget)o;
    Integer thisID = new Integer(this.getTargetID());
    Integer tID = new Integer(t.getTargetID());
    return thisID.compareTo(tID);
  }
}
