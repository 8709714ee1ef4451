package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.gui.io.channel.AbstractFaderTableModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.autoFade.AutoFadeModel;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Table model for the auto fade fader view: one row per fader layer or main, with columns for
 * fader, type, label, auto fade, fade in time, fade out time and an editable enabled flag.
 */
public class AutoFadeFaderViewTableModel extends AbstractFaderTableModel {
   /** The full name of the file containing the resource bundle */
   static ResourceBundle theRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
   /** The model containing the Auto Fade details */
   private AutoFadeModel autoFadeModel;
   /** The the set of columns that can receive and display AutoFade details */
   private Set ASECols = new HashSet();
   /** The set of column headings */
   private final String[] HEADINGS = {
      res.getString("Fdr"),
      res.getString("Type"),
      res.getString("Label"),
      theRes.getString("Auto_Fade"),
      theRes.getString("AutoFade_Fade_In"),
      theRes.getString("AutoFade_Fade_Out"),
      "Enabled"
   };
   /** The set of columm widths */
   private static final Object[] WIDTHS = {
      theRes.getString("Fader_Width"),
      theRes.getString("Type_Width"),
      theRes.getString("Label_Width"),
      theRes.getString("AutoFade_Width"),
      theRes.getString("FadeIn_Width"),
      theRes.getString("FadeOut_Width"),
      true
   };
   /** The number of the column containing the fader details */
   public static final int FADER = 0;
   /** The number of the column containing the type ie. mono, stereo, main */
   public static final int TYPE = 1;
   /** The number of the column containing the path label details */
   public static final int LABEL = 2;
   /** The number of the column containing the AutoFade details */
   public static final int AUTOFADE = 3;
   /** The number of the column containing the fade in time details */
   public static final int FADE_IN_TIME = 4;
   /** The number of the column containing the fade out time details */
   public static final int FADE_OUT_TIME = 5;
   /** The number of the column containing the enable details */
   public static final int ENABLED = 6;
   
   
   /**
     * Listens for changes to the AutoFade details
     */
    private EventListener autoFadeUpdateListener = new EventListener() {

        // Forwards spinner changes into setValueAt, so spun values pass the same 10 to 5000 range
        // check as typed ones.
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(FadeInOutControler.SPINNING)) {
                // The closure is expected to be an array of value, row and column, as Long,
                // Integer and Integer; any other shape throws a cast exception here.
                Object[] data = (Object[]) closure;
                    
                Long value = (Long) data[0];
                Integer row = (Integer) data[1];
                Integer col = (Integer) data[2];
                setValueAt(value, row, col);
            }
        }
        
    };
   
   /**
    * Constructor - adds listeners.
    *
    * @param fdrMod      The model containing the console fader details.
    * @param pathMod     The model containing the console path details
    */
   public AutoFadeFaderViewTableModel(FaderModel fdrMod, PathModel pathMod, FadeInOutControler fadeInOutControler) {
      // Dependencies on the parent model are set up here before the spin listener is registered,
      // so no spin event can reach setValueAt before autoFadeModel exists.
      super(fdrMod, pathMod, true);
      ASECols.add(new Integer(AUTOFADE));
      autoFadeModel = ConsoleState.getConsoleState().getAutoFadeModel();
      
      fadeInOutControler.addSpinListener(autoFadeUpdateListener);   
        
   }

   /**
    * @return the set of columns that can receive and display AutoFade
    * details
    */
   public Set getASEColumns() {
      return ASECols;
   }

   /**
    * @return the number of columns in this model
    */
   public int getColumnCount() {
      return HEADINGS.length;
   }

   /**
    * @param col The column index of the column to get the name of
    * @return the heading to be used for this column
    */
   public String getColumnName(int col) {
      return HEADINGS[col];
   }

   /**
    * Gets the width for the specified column
    *
    * @param col The column index of the column to get the width for
    * @return the width guide for this column
    */
   public Object getColumnWidthGuide(int col) {
      return WIDTHS[col];
   }

   /**
    * Determines whether the specified column is editable
    *
    * @param row The row index of the cell to be queried
    * @param col the column index of the cell to be queried
    * @return <code><b>true</b></code> if editable, 
    *			otherwise <code><b>false</b></code>
    */
   public boolean isCellEditable(int row, int col) {
      // Only the enabled column is editable; fade times change through the spin controller instead
      // of cell editing.
      boolean retBool = false;
      if(col==ENABLED){
          retBool=true;
      }
      return retBool;
     }

   /**
    * Listen for events such as a channel been selected.
    *
    * @param eventType  The event that is generated.
    * @param closure    The parameters of the event, may contain null
    * @param source     The source of the event.
    */
   public void eventGenerated(EventType eventType, Object closure, Object source) {
      // The superclass handles the general fader events first; this only adds a row refresh for
      // auto fade and channel updates.
      super.eventGenerated(eventType, closure, source);
      if(eventType==PathModel.PATH_AUTO_FADE_UPDATED || eventType==PathModel.CHANNEL_UPDATED){
      
        // Both handled event types are assumed to carry a Path closure; a path with no fader is
        // ignored.
        Path path = (Path)closure;
        if(path.getFader()!=null){
            Fader fader = path.getFader();
            
            // The refresh spans from the path's row through the rows of both the A and B paths,
            // e.g. row 10 with 1 A row and 2 B rows refreshes rows 10 to 13.
            int row = super.getRowForFader(fader, fader.getLayer(path));
            
            int numARows = super.calcNumRowsForPath(fader.getPathA());
            int numBRows = super.calcNumRowsForPath(fader.getPathB());
            if(row!=-1){
                this.fireTableRowsUpdated(row,row+numARows+numBRows);
            }
        }
      }
   }
   
   /**
    * Sets the value of the cell identified by the row index and 
    * the column index to <code>value</code>.
    *
    * @param value      The new value
    * @param rowIndex   The row of the cell to be changed
    * @param columnIndex The column of the cell to be changed
    */
   public void setValueAt(Object value, int rowIndex, int columnIndex) {
      // A row with no path, or a path with no auto fade, is silently ignored.
      Path path = getPathAtRow(rowIndex);
      if (path == null) {
         // Can't do anything
         return;
      }

      AutoFade autoFade = path.getAutoFade();
      
      if (autoFade == null) {
         // Can't do anything
         return;
      }
      // Fade times are parsed from the value's text, so Long and String values both work;
      // unparsable text or a value outside 10 to 5000 is dropped without any update.
      long fadeTime = 0;
       switch(columnIndex) {
            case FADE_IN_TIME :
            case FADE_OUT_TIME : try {
                fadeTime = Long.parseLong(value.toString());
                }catch ( NumberFormatException ex) {
                    return;
                }
                
                if(fadeTime < 10 || fadeTime > 5000)return;
                break;
           
       }
      // Every update sends the full memory state; the fields not being edited are copied from the
      // current memory context.
      switch(columnIndex) {
            
            case FADE_IN_TIME : sendUpdateToCore(path, autoFade, fadeTime, autoFade.getAutoFadeMemoryContext().getFadeOutTime(), autoFade.getAutoFadeMemoryContext().isEnabled()); break;
            case FADE_OUT_TIME : sendUpdateToCore(path, autoFade, autoFade.getAutoFadeMemoryContext().getFadeInTime(), fadeTime, autoFade.getAutoFadeMemoryContext().isEnabled());break;
            // The enabled column toggles the current state and ignores the value passed in.
            case ENABLED : sendUpdateToCore(path, autoFade, autoFade.getAutoFadeMemoryContext().getFadeInTime(), autoFade.getAutoFadeMemoryContext().getFadeOutTime(), !(autoFade.getAutoFadeMemoryContext().isEnabled())); break;
        }
   }
   
   /**
    * Get the class of the specified column.
    *
    * @param col The column to get the class for.
    * @return the class of the specified column
    */
   public Class getColumnClass(int col) {
      Class cl = Object.class;
      if (col == ENABLED) {
        cl = Boolean.class;  
      }
      else {
         cl = String.class;
      }
      return cl;
   }
   
   /**
    * @param rowIndex    The row of the cell
    * @param columnIndex The column of the cell
    * @return the value to display in the cell
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
    Object retVal = "";
      
      // Rows outside the model show an empty string.
      if (!rowExists(rowIndex)) {
         return retVal;
      }

      Path path = getPathAtRow(rowIndex);
      Fader fader = getFaderAtRow(rowIndex);
      int layer = getLayerAtRow(rowIndex);
      
      if (columnIndex == FADER) {
       
         // Mains show as M plus a 1-based number; faders show a 1-based number plus A for layer 0
         // or B otherwise, e.g. fader 4 on layer 1 shows 5B.
         if (path instanceof Main) {
            retVal = res.getString("M")+ String.valueOf(((Main)path).getMainNumber()+1);
         }
         else {
            if (layer == 0) {
               retVal = String.valueOf(fader.getFaderNumber() +1) + res.getString("A");
            }
            else {
               retVal = String.valueOf(fader.getFaderNumber() +1) + res.getString("B");
            }
         }
      }
      else if (columnIndex == LABEL) {
         retVal = LabelFactory.getLabelForPath(path);
      }
      else if (columnIndex == TYPE) {
         if(path!=null){
            retVal = path.getTypeDesc();
         }
      }
      else if (columnIndex == AUTOFADE) {
         // Auto fade columns are filled only for channels and groups; other path types show blank,
         // or false for the enabled column.
         if (path instanceof Channel || path instanceof Group) {
            AutoFade autoFade = path.getAutoFade();
            
            if (autoFade != null) {
                // The ID is shown 1-based, with the label appended only when it is not blank after
                // trimming, e.g. ID 2 labelled "Host" shows " 3 - Host".
                int id = path.getAutoFade().getID() + 1;
                retVal = " " +id;
                String autoFadeLabel = path.getAutoFade().getAutoFadeOptionContext().getLabel();
                if(autoFadeLabel!=null){
                    autoFadeLabel = autoFadeLabel.trim();
                }
                if(autoFadeLabel !=null && autoFadeLabel.length()>0){ 
                    retVal += " - " + autoFadeLabel;
                }
            }
         }
      }
      else if (columnIndex == FADE_IN_TIME) {
         if (path instanceof Channel || path instanceof Group) {
            AutoFade autoFade = path.getAutoFade();
            
            if (autoFade != null) {
                retVal = Long.toString(path.getAutoFade().getAutoFadeMemoryContext().getFadeInTime());
           }
         }
      }
      else if (columnIndex == FADE_OUT_TIME) {
         if (path instanceof Channel || path instanceof Group) {
            AutoFade autoFade = path.getAutoFade();
            
            if (autoFade != null) {  
                retVal = Long.toString(path.getAutoFade().getAutoFadeMemoryContext().getFadeOutTime());
            }
         }
      }else if (columnIndex == ENABLED) {
         retVal = Boolean.FALSE;
         if (path instanceof Channel || path instanceof Group) {
            AutoFade autoFade = path.getAutoFade();
            
            if (autoFade != null) {
                retVal = (path.getAutoFade().getAutoFadeMemoryContext().isEnabled())? Boolean.TRUE : Boolean.FALSE;
            }
         }
      }
      return retVal;
   }
   
   /**
    * Passes the new auto fade memory settings for the path to the auto fade model
    * @param path the path the auto fade is assigned to
    * @param autoFade the auto fade being updated
    * @param fadeInTime the fade in time
    * @param fadeOutTime the fade out time
    * @param enabled whether the auto fade is enabled
    */
   void sendUpdateToCore(Path path,AutoFade autoFade, long fadeInTime, long fadeOutTime, boolean enabled) {
       autoFadeModel.setAutoFadeMemory(path, autoFade, fadeInTime,fadeOutTime, enabled);
      
   }
 }
