/*
 * Builds a three-column table of name, left leg and right leg over the entities of an IOList, with
 * one row per group of linked entities. initModel walks the entity array once. It turns each
 * stereo left leg and the entity after it into one row, and each mono entity into a row with no
 * right leg, repeating rows as getNumPatches directs. It also records the first row where each
 * port key appears. The row list and port map are created only in initModel, so it has to run
 * before getRowCount, getValueAt, getASE or getRowsForId.
 */
package com.welvevia.zeus.common.gui.io.inserts;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.gui.io.IOListViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class InsertsTableModel extends IOListViewModel {
   static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
   public String HEADINGS[];
   static final int NAME = 0;
   public static final int LEFT = 1;
   public static final int RIGHT = 2;
   private static Set PATCH_COLS;
   protected List asePairMap;
   private Map idMap;

   public InsertsTableModel() {
      super(new Object[]{"WWWWWWWW", "WWWWWWWW", "WWWWWWWW"});
      // Column 0 has a fixed heading, while columns 1 and 2 come from the bundle keys "L" and "R";
      // the array's length sets getColumnCount.
      HEADINGS = new String[]{"NAME", res.getString("L"), res.getString("R") };
      ArrayList list = new ArrayList();
      list.add(new Integer(1));
      list.add(new Integer(2));
      Set set = new HashSet(list);
      // The static set is rebuilt by every construction and holds Integer 1 and 2, the LEFT and
      // RIGHT columns, wrapped unmodifiable so callers of getPatchableColumns cannot alter it.
      PATCH_COLS = Collections.unmodifiableSet(set);
   }
   

   public Set getPatchableColumns() {
      return PATCH_COLS;
   }
   


   public void initModel(IOList list, Object args[]) {
      AssignableSetupEntity entities[] = new AssignableSetupEntity[list.size()];
      list.getEntities(entities);
      // A fresh map and list on each call mean re-initialising discards all earlier rows.
      idMap = new HashMap();
      asePairMap = new ArrayList();
      int num = 0;
      while (num < entities.length) {
         AssignableSetupEntity leftASE = entities[num++];
         if (leftASE == null) {
            logger.warn("Unexpected null ASE at " + (num - 1));
         } else {
            int association = leftASE.getAssociation();
            switch (association) {
               case AssignableSetupEntity.PAIR_LEFT:
                  // stereo: the following entity is the right-hand leg
                  AssignableSetupEntity rightASE = entities[num++];
                  if (rightASE == null) {
                     // num has already moved past both legs, so num - 2 is the index of the left
                     // leg.
                     logger.warn("Unexpected null second ASE at " + (num - 2));
                  } else {
                     // Returns 1 here, but a subclass may override getNumPatches to repeat the
                     // same pair over several rows.
                     int numPatches = getNumPatches(leftASE.getID(), true);
                     for (int patchIndex = 0; patchIndex < numPatches; patchIndex++) {
                        ASEPair pair = new ASEPair(leftASE, rightASE);
                        // The list's size before the add is the index the new pair will occupy.
                        createIdRowMap(pair, asePairMap.size());
                        asePairMap.add(pair);
                     }

                  }
                  break;
               case AssignableSetupEntity.MONO_LEFT:
                  int numPatches = getNumPatches(leftASE.getID(), false);
                  for (int patchIndex = 0; patchIndex < numPatches; patchIndex++) {
                     ASEPair leftMono = new ASEPair(leftASE, null);
                     createIdRowMap(leftMono, asePairMap.size());
                     asePairMap.add(leftMono);
                  }

                  break;
               case AssignableSetupEntity.MONO_RIGHT:
                  numPatches = getNumPatches(leftASE.getID(), false);
                  for (int patchIndex = 0; patchIndex < numPatches; patchIndex++) {
                     // A right mono entity is stored in the left slot, so its label appears in
                     // column 1 and column 2 stays empty.
                     ASEPair rightMono = new ASEPair(leftASE, null);
                     createIdRowMap(rightMono, asePairMap.size());
                     asePairMap.add(rightMono);
                  }

                  break;
               case AssignableSetupEntity.PAIR_RIGHT:
                  // Only an unpaired right leg lands here, because a paired one is consumed along
                  // with its left leg; it adds no row.
                  break;
               default:
                  logger.warn("Unexpected association " + association);
                  break;
            }
         }
      }
   }

   /**
    * Only the first row for a port key is kept, so when a pair repeats over several rows,
    * getRowsForId reports the earliest one.
    */
   private void createIdRowMap(ASEPair pair, int row) {
      if (pair != null) {
         if (pair.leftASE != null) {
            PortKey port = pair.leftASE.getPortKey();
            if (!idMap.containsKey(port)) {
               idMap.put(port, new Integer(row));
            }
         }
         if (pair.rightASE != null) {
            PortKey port = pair.rightASE.getPortKey();
            if (!idMap.containsKey(port)) {
               idMap.put(port, new Integer(row));
            }
         }
      }
   }

   protected int getNumPatches(int id, boolean isStereo) {
      return 1;
   }

   public int getColumnCount() {
      return HEADINGS.length;
   }

   public String getColumnName(int column) {
      return HEADINGS[column];
   }

   public int getRowCount() {
      return asePairMap.size();
   }

   public Object getValueAt(int row, int col) {
	   String retVal="";
      // ArrayList.get throws for a row outside 0 to size - 1.
      ASEPair pair = (ASEPair)asePairMap.get(row);
      if(pair!=null)
      {
         AssignableSetupEntity leftASE = pair.leftASE;
         AssignableSetupEntity rightASE = pair.rightASE;
         switch(col)
         {
         case 0:
            retVal = leftASE.getUserLabel();
            break;

         case 1:
            retVal = LabelFactory.getShortLeftHandLabel(leftASE);
            break;

         case 2:
            // Mono rows have no right leg, so column 2 returns the empty string for them.
            if (rightASE != null) {
               retVal = LabelFactory.getShortRightHandLabel(rightASE, leftASE);
            }
            break;
         default:
             retVal="";
         }
      }
      return retVal;  
   }

   public AssignableSetupEntity getASE(int row) {
      return getASE(row, 1);
   }

   /**
    * Returns null for a row at or past the end and for any column other than 1 or 2; a negative
    * row still reaches get.
    */
   public AssignableSetupEntity getASE(int row, int col) {
      AssignableSetupEntity ase = null;
      if (row >= asePairMap.size()) {
         return ase;
      }
      ASEPair pair = (ASEPair)asePairMap.get(row);
      if(pair!=null)
      {
         if(col == 1 ) {
               ase=pair.leftASE;
         } else if( col == 2) {
               ase=pair.rightASE;
         }
      }
      return ase;
   }
   
   public int getRowsForId(PortKey id) {
      int result;
      // Ports never seen by initModel give -1.
      if (!idMap.containsKey(id)) {
         result = -1;
      } else {
         Integer row = (Integer)idMap.get(id);
         result = row.intValue();
      }
      return result;
   }


   protected class ASEPair {

      AssignableSetupEntity leftASE;
      AssignableSetupEntity rightASE;

      public AssignableSetupEntity getLeftASE() {
         return leftASE;
      }
      
      public AssignableSetupEntity getRightASE() {
    	  return rightASE;
      }
      
      public String toString() {
         return "ASEPair  - lhs " + leftASE + " rhs " + rightASE;
      }

      /**
       * Legs are compared by reference, and identical references always share a hashCode, so
       * equals and hashCode agree.
       */
      public boolean equals(Object o) {
         if (!(o instanceof ASEPair)) {
            return false;
         } else {
            ASEPair asePair = (ASEPair)o;
            return asePair.leftASE == leftASE && asePair.rightASE == rightASE;
         }
      }

      public int hashCode() {
         // With both legs null, the result is 17 * 37 = 629, then 629 * 37 = 23273.
         int result = 17;
         result = 37 * result + (leftASE == null ? 0 : leftASE.hashCode());
         result = 37 * result + (rightASE == null ? 0 : rightASE.hashCode());
         return result;
      }
      
      ASEPair(AssignableSetupEntity left, AssignableSetupEntity right) {
         leftASE = left;
         rightASE = right;
      }
   }

}
