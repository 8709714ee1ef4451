/*
 * Base class for busses. It holds a numeric id, a name, a width that defaults to stereo, and a
 * sorted map from leg number to per-leg data, whose type L is chosen by subclasses. Leg labels
 * come from the DataRes bundle. The connection-count helpers treat each leg's value as a list of
 * PortKey.
 */
package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.PortKey;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractBuss<L, P> {

    static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.common.data.DataRes");
    /**
     * Leg indices in surround order, used by the label switch: L 0, R 1, C 2, LFE 3, LS 4, RS 5.
     */
    static final int LEFT_LEG = 0;
    static final int RIGHT_LEG = 1;
    static final int C_LEG = 2;
    static final int LFE_LEG = 3;
    static final int LS_LEG = 4;
    static final int RS_LEG = 5;


    /**
     * A TreeMap keeps leg ids in ascending order, so getLegIds and any iteration over legs follow
     * leg number.
     */
    protected Map<Integer, L> legs = new TreeMap<>();
    protected Map<Integer, P> portLabels = new HashMap<>();
    protected  String name;
    private int number;
    private BussWidth width = BussWidth.STEREO;


    public AbstractBuss(int buss) {
        this.number = buss;
        // initLegs runs inside this constructor, before a subclass's own field initialisers have
        // run, so an override may only rely on fields that are already set up, such as legs.
        initLegs();
    }

    public void setWidth(BussWidth width) {
        this.width = width;
    }

    public final BussWidth getWidth() {
        return width;
    }

    public abstract int getCoreId(int leg);

    protected abstract void initLegs();

    /**
     * Returns a read-only view of the keys, which still reflects later changes to the legs map.
     */
    public Set getLegIds() {
        return Collections.unmodifiableSet(legs.keySet());
    }

    public String getLegLabel(int leg) {
        String legLabel = "";

        // Mono busses label only even legs with M, and odd legs get an empty string. Every other
        // width uses the surround table.
        if (width == BussWidth.MONO) {
            if (leg % 2 == 0) {
                legLabel = " " + res.getString("M");
            }
        } else {
            legLabel = getSurrLegLabel(leg);
        }
        return legLabel;
    }

    private String getSurrLegLabel(int leg) {
        String legLabel = "";
        // Legs 6 to 11 also have labels: S, a blank, LO, RO, M and a blank. Any other leg yields
        // an empty string.
        switch (leg) {
         case C_LEG :
            legLabel = " " + res.getString("C");
            break;
         case LEFT_LEG :
            legLabel = " " + res.getString("L");
            break;
         case RIGHT_LEG :
            legLabel = " " + res.getString("R");
            break;
        case LFE_LEG :
            legLabel = " " + res.getString("LFE");
            break;
        case RS_LEG :
            legLabel = " " + res.getString("RS");
            break;
        case LS_LEG :
            legLabel = " " + res.getString("LS");
            break;
         case 6 :
                legLabel = " " + res.getString("S");
                break;
         case 7 :
                legLabel = " ";
                break;
         case 8 :
                legLabel = " " + res.getString("LO");
                break;
         case 9 :
                legLabel = " " + res.getString("RO");
                break;
         case 10 :
                legLabel = " " + res.getString("M");
                break;
         case 11 :
                legLabel = " ";
                break;
        default :
            legLabel = "";
            break;
        }
        return legLabel;

    }


    public int getNumberOfLegs() {
        return legs.size();
    }

    public final String getName() {
        return name;
    }

    public final int getNumber() {
        return number;
    }

  /**
   * Requires the leg to exist and to map to a List. A missing leg throws NullPointerException, and
   * a non-list value throws ClassCastException.
   */
  public final int getNumberOfLegsForLeg(int leg) {
      List legsOnLeg = (List)legs.get(new Integer(leg));
      return legsOnLeg.size();

  }

  public abstract void setPort(int leg, PortKey sourceKey, int legPos);

  public final int getNumberOfConnectionsForLeg(int leg) {
      int connections = 0;
      List legsForLegs = (List)legs.get(new Integer(leg));
      Iterator iter = legsForLegs.iterator();
      while (iter.hasNext()) {
          PortKey opConn = (PortKey)iter.next();
          // Ports with id 4000 or 0x580 are not counted. A list holding 4000, 0x580 and one other
          // port therefore counts as 1.
          if (opConn.getId() != 4000 && opConn.getId() != 0x580) {
              connections++;
          }
      }
      return connections;
  }

  /**
   * The hash depends only on the bus number, so number 3 gives 37*17 + 3 = 632.
   */
  public int hashCode() {
      int result = 17;
      result = 37 * result + number;
      return result;
  }

  public String toString() {
      return new ToStringBuilder(this).
          append("name", name).
          append("id", number).
          append("numlegs", legs.size()).
          toString();
  }

}
