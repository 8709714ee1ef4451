/*
 * Holds one row of the opto list: a physical opto, named by card and position, and the record
 * patched onto it, namely the target, function id, input port, signal and lock state. Rows start
 * with no target and NO_PORT as their source, with lock and fixed cleared. OptosModel fills rows
 * from core messages and clears the target with removeTarget on disconnect.
 */
package com.welvevia.zeus.common.model.opt.optos;

import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.MiscValues;

import org.apache.commons.lang.builder.ToStringBuilder;

public class OptosSource
{
  private int card;
  private int opto;
  private boolean locked;   // Lock status of opto
  private boolean fixed; // Can or can't move
  private boolean moving; // Selected as being moved
  private int funcID;  /* e.g 0=None, 1=Chan Cut, 2=Chan Fader */
  private PortKey source = MiscValues.NO_PORT; // input port if chan, NO_PORT if not
  private int signal; // signal type

  public static final int CUT = 0;
  public static final int READ_BACK = 1;

  private OptosTarget target; // target of this opto

  /**
   * funcID, signal and moving are not set here and so start at 0 and false.
   */
  public OptosSource(int card, int opto)
  {
    this.card = card;
    this.opto = opto;
    target = null;
    locked = false;
    fixed = false;
  }

  public int getCard()
  {
    return this.card;
  }

  public int getOpto()
  {
    return this.opto;
  }

  public PortKey getSource()
  {
    return this.source;
  }

  public int getFuncID()
  {
    return this.funcID;
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  public boolean isMoving()
  {
    return this.moving;
  }

  public boolean isFixed()
  {
    return this.fixed;
  }

  public OptosTarget getTarget()
  {
    return this.target;
  }

  public int getSignal()
  {
    return this.signal;
  }

  public void setFuncID(int f)
  {
    this.funcID = f;
  }

  public void setSource(PortKey s)
  {
    this.source = s;
  }

  public void setMoving(boolean m)
  {
    this.moving = m;
  }

  public void setFixed(boolean f)
  {
    this.fixed = f;
  }

  public void setLocked(boolean l)
  {
    this.locked = l;
  }

  public void setSignal(int s)
  {
    this.signal = s;
  }

  public void setTarget(OptosTarget target)
  {
    this.target = target;
  }

  public void removeTarget()
  {
    this.target = null;
  }

  /**
   * Leaves out the target, function and source, so two rows of one opto print alike unless their
   * lock or signal differ.
   */
  public String toString()
  {
    return new ToStringBuilder(this).append("card", card).append("opto", opto)
                                    .append("locked", locked).append("signal", signal)
                                    .append("fixed", fixed)
                                    .toString();

  }
}
