/*
 * Builds a table model that shows audio ports as rows and folds each stereo pair into one row with
 * left and right columns. initModel walks the entities of an IOList and looks up each pair-left
 * entity's partner through aseExists and getASE. For every entity it appends one ASEPair per patch
 * to asePairMap, while idMap records the first row of each port key. getValueAt, getASE and
 * getRowsForId then read only those two structures, so initModel must run before them. Subclasses
 * can override getNumPatches and the two lookup methods to change the row count or to search
 * output ports.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Provides the tablemodel for the IO viewer, showing ports as stereo pairs.
 */
public class StereoIOListViewModel extends IOListViewModel {
   private static final Logger logger = Logger.getLogger(StereoIOListViewModel.class);

    static ResourceBundle res =
      ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    /**
     * Public and not final, so a subclass may replace it after construction; getColumnCount and
     * getColumnName read whatever array is current.
     */
    public String[] HEADINGS = new String[]{
      res.getString("Type"),
      res.getString("L"),
      res.getString("R"),
      res.getString("MO")
    };

    /**
     * Column indices match the positions in HEADINGS.
     */
    protected static final int TYPE = 0;
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int MO = 3;

  /**
   * Set once by the constructor to an unmodifiable {LEFT, RIGHT}.
   */
  Set PATCH_COLS;

   /**
    * Holds one ASEPair per table row, indexed by row number.
    */
   protected List asePairMap;

   /**
    * Maps each PortKey to an Integer holding the first row that shows that port.
    */
   private Map idMap;

    public StereoIOListViewModel() {
        // One sample string per heading, four in all.
        this(new Object[]{
        "WWWW",
        "WWWWWWWWWW",
        "WWWWWW",
        "WWW"});
    }


    public StereoIOListViewModel(Object[] maxWidths) {
        super(maxWidths);
        //allow patching on the L and R columns.
        List list = new ArrayList();
        list.add(new Integer(LEFT));
        list.add(new Integer(RIGHT));
        // The TreeSet keeps the column indices in ascending order, 1 then 2.
        Set set = new TreeSet(list);
        PATCH_COLS = Collections.unmodifiableSet(set);
	}

    @Override
    public Set getPatchableColumns() {
        return PATCH_COLS;
    }

   /**
    * Builds the table rows from the given list, pairing stereo ports into one row.
    */
   @Override
   public void initModel(IOList ioList, Object[] args) {
      // Both structures are recreated on every call, so a null list leaves an empty model with
      // zero rows instead of stale rows.
      idMap = new HashMap();
      asePairMap = new ArrayList();

      if (ioList == null) {
         return;
      }

      // Slots that getEntities leaves null are skipped with a warning.
      AssignableSetupEntity[] data = new AssignableSetupEntity[ioList.size()];
      ioList.getEntities(data);

      int i=0;

      while (i<data.length) {

         // i is advanced before any check, so continue cannot repeat the same slot, and the logged
         // index is i-1.
         AssignableSetupEntity ase1 = data[i++];

         if (ase1 == null) {
            logger.warn("Unexpected null ASE at " + (i-1));
            continue;
         }

         int a = ase1.getAssociation();

         switch (a) {

            case AssignableSetupEntity.PAIR_LEFT:
               //Stereo pairs need to be treated as a special case.

               PortKey id2 = ase1.getPairId();
               // The partner is found by pair id through the overridable aseExists and getASE; if
               // it is missing, the left entity gets no row at all.
               if (aseExists(id2)) {
                  AssignableSetupEntity ase2 = getASE(id2);

                  if (ase2 == null) {
                     logger.warn("Unexpected null second ASE from " + ase1);
                     break;
                  }

                  //assumption that patch count will be same for both, probably not a good assumption
                  // may need to match ase1 to ase2 by name, but can't rely on ase2name being available
                  // so can only do that if we drop the use of getPairedId to join the pair
                  int patchCount = getNumPatches(ase1.getID(), true);
                  // With a patch count of 2, for example, two equal rows are added, and idMap
                  // keeps the first of them for both ports.
                  for (int j=0; j<patchCount; j++) {
                     ASEPair p = new ASEPair(ase1, ase2);
                     createIdRowMap(p, asePairMap.size());
                     asePairMap.add(p);
                  }
               }
               else {
                  logger.warn("Cannot find rhs of " + ase1 + " " + id2);
               }

               break;

            // A pair-right entity appears in its left partner's row, so it adds no row of its own.
            case AssignableSetupEntity.PAIR_RIGHT:
               //don't do anything,  already did the pair
               //creation during the stereo processing.
               break;

            // Mono rows have a null right side, so the RIGHT column shows "" and the MO column
            // shows "-" for that side.
            case AssignableSetupEntity.MONO_LEFT:
               int patchCount = getNumPatches(ase1.getID(), false);
               for (int j=0; j<patchCount; j++) {
                  ASEPair m = new ASEPair(ase1, null);
                  createIdRowMap(m, asePairMap.size());
                  asePairMap.add(m);
               }
               break;
            // A mono-right entity is placed in the left slot, exactly as a mono-left one is.
            case AssignableSetupEntity.MONO_RIGHT:
               //we handle it by adding a normal mono-type record.
                patchCount = getNumPatches(ase1.getID(), false);
                for (int j=0; j<patchCount; j++) {
                   ASEPair m = new ASEPair(ase1, null);
                   createIdRowMap(m, asePairMap.size());
                   asePairMap.add(m);
                }
               break;
            default:
               logger.warn("Unexpected association " + a + " for " + ase1);
               break;
         }
      }
   }

   /**
    * A key is stored only if it is absent, so the first row wins. For example, a pair shown on
    * rows 4 and 5 maps both of its keys to 4.
    */
   private void createIdRowMap(ASEPair pair, int row) {
      PortKey id;

      if (pair != null) {
         if (pair.leftASE != null) {
            id = pair.leftASE.getPortKey();
            if (!idMap.containsKey(id)) {
               idMap.put(id, new Integer(row));
            }
         }
         if (pair.rightASE != null) {
            id = pair.rightASE.getPortKey();
            if (!idMap.containsKey(id)) {
               idMap.put(id, new Integer(row));
            }
         }
      }
   }


   /**
    * To be over-ridden.  Retrieves the number of patch cells for a port of this type.
    */
   protected int getNumPatches(int ase, boolean stereoPair) {
      // The default gives one row per entity; returning 0 would leave the entity out of the table.
      return 1;
   }

    public int getColumnCount() {
        return HEADINGS.length;
    }


    public String getColumnName(int column) {
        return HEADINGS[column];
    }


   @Override
   public int getRowCount() {
      return asePairMap.size();
   }

    @Override
    public Object getValueAt(int iRow, int iCol) {
        // Reads the row list directly, so an index outside the list makes get throw.
        ASEPair pair = (ASEPair)asePairMap.get(iRow);

        Object retVal = "";

        if (pair != null) {

            AssignableSetupEntity aseL = pair.leftASE;
            AssignableSetupEntity aseR = pair.rightASE;
         switch (iCol) {

            case TYPE:
               // The left entity is cast to Port, so every row's left entity must be a Port for
               // this column.
               retVal = ((Port)aseL).getType();
               break;

            case LEFT:
               retVal = aseL.getUserLabel();
               int association = aseL.getAssociation();
               if (association == AssignableSetupEntity.PAIR_LEFT) {
                  // A pair-left label goes through MiscUtils.padString with 7, and then the
                  // localized "L" is appended.
                  retVal = MiscUtils.padString((String)retVal, 7);
                  retVal = retVal + res.getString("L");
               }
               break;

            case RIGHT:
                if (aseR != null) {
                    // For a true pair, only the localized "R" is shown; any other right entity
                    // shows its own label.
                    if (aseR.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                        retVal = res.getString("R");
                    }
                    else {
                        retVal = aseR.getUserLabel();
                    }
                }
                break;

            case MO:
                // Each side shows its mic buss number only when it is above 0, otherwise "-". The
                // two values are joined left first, so a left buss of 3 and a right buss of 0
                // gives "3-".
                String mo = "-";
                String lmo = "-";

                //get Mic Bus Out Settings
                if (aseR != null) {
                    if (aseR instanceof Port) {
                        int micBuss = ((Port)aseR).getMicBuss();

                        if (micBuss > 0) {
                            mo = String.valueOf(micBuss);
                        }
                    }
                }

                if (aseL != null) {
                    if (aseL instanceof Port) {
                        int micBuss = ((Port)aseL).getMicBuss();

                        if (micBuss > 0) {
                            lmo = String.valueOf(micBuss);
                        }
                    }
                }

                retVal = lmo + mo;
                break;
            default:
                // A column outside the four known indices yields "xxx".
                retVal = "xxx";
                break;
        }
      }

        return retVal;
    }


   /**
    * Both lookups search the input ports of the AudioSystem returned by getAudioSystem();
    * StereoLVOutputsModelNoMO overrides them to search output ports.
    */
   protected boolean aseExists(PortKey id) {
      return AudioSystem.getAudioSystem().inputPortExists(id);
   }


   protected AssignableSetupEntity getASE(PortKey id) {
      return AudioSystem.getAudioSystem().getInputPort(id);
   }

   @Override
   public AssignableSetupEntity getASE(int row) {
      // The single-index form returns the LEFT slot of the row.
      return getASE(row,LEFT);
   }

   /**
    * Same as interface method but takes column to determine pair index to return.
    */
   @Override
   public AssignableSetupEntity getASE(int row, int col) {
      AssignableSetupEntity a = null;

      // A row at or past the end gives null instead of throwing, and any column other than LEFT or
      // RIGHT also gives null.
      if (row >= asePairMap.size()) {
         return a;
      }

      ASEPair pair = (ASEPair)asePairMap.get(row);

      if (pair != null) {
         if (col == LEFT) {
            a = pair.leftASE;
         }
         else if (col == RIGHT) {
            a = pair.rightASE;
         }
      }

      return a;
   }

   @Override
   public int getRowsForId(PortKey id) {
      int retInt;

      // Returns -1 for a port that was given no row by the last initModel.
      if (!idMap.containsKey(id)) {
         retInt = -1;
      }
      else {
         Integer i = (Integer)idMap.get(id);
         retInt = i.intValue();
      }

      return retInt;
   }



   /**
    * Holds the left and right entities of one row; the right one is null for mono rows.
    */
   protected class ASEPair {
      AssignableSetupEntity leftASE;
      AssignableSetupEntity rightASE;

      ASEPair(AssignableSetupEntity leftASE, AssignableSetupEntity rightASE) {
         this.leftASE = leftASE;
         this.rightASE = rightASE;
      }

      public AssignableSetupEntity getLeftASE() {
         return leftASE;
      }

      public AssignableSetupEntity getRightASE() {
         return rightASE;
      }

      @Override
      public String toString() {
         return "ASEPair  - lhs " + leftASE + " rhs " + rightASE;
      }

      @Override
      public boolean equals(Object o2) {
         if (!(o2 instanceof ASEPair)) {
            return false;
         }

         ASEPair p2 = (ASEPair)o2;

         // Equality compares both entities by reference, so the repeated rows built for one
         // entity's patches are equal to each other.
         return (p2.leftASE == leftASE && p2.rightASE == rightASE);
      }

      @Override
      public int hashCode() {
         int result = 17;
         result = (37 * result) + (this.leftASE == null ? 0 : this.leftASE.hashCode());
         result = (37 * result) + (this.rightASE == null ? 0 : this.rightASE.hashCode());
         return result;
      }
   }
}
