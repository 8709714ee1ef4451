/*
 * Table model listing auto fades from the console, with one row per possible auto fade slot and
 * columns for ID, label, optos card and opto number. Which of the four columns appear is set by a
 * visibility array passed to initModel. getNumber turns each visible column index into one of the
 * ID, LABEL, CARD or OPTO constants before any lookup. Rows resolve through the OptosModel to an
 * AutoFade and its option context, which supplies the label and the opto connection. Label edits
 * are sent to the core by auto fade ID, and the whole table redraws whenever the auto fade model
 * reports AUTO_FADE_UPDATED.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.system.audio.common.IOList;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.data.autoFade.OptionsAutoFade;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.autoFade.AutoFadeModel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.util.ResourceBundle;

public class AutoFadeTableModel extends OptosTargetTableModel
{

    /**
     * Starts as six false entries, and getColumnCount and getNumber read only the first four, so
     * until initColView supplies a real array getColumnCount reports zero columns.
     */
    boolean[] columnsVisible = new boolean[6];

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    /**
     * Indexed by the column constants below, not by visible position; its four entries set the
     * column limit used by getColumnCount.
     */
    private static final String[] headings = {
            res.getString("AutoFade_ID"),
            res.getString("AutoFade_Label"),
            res.getString("AutoFade_Card"),
            res.getString("AutoFade_Opto")  };

    private static final int ID = 0;
    public static final int LABEL = 1;
    private static final int CARD = 2,
                             OPTO = 3;

    /**
     * Sample strings per column, indexed like headings, returned by getColumnWidthGuide as a
     * sizing hint and also used by getColumnClass.
     */
    private static final String[] CELL_WIDTHS = {
            res.getString("AutoFade_ID_Width"),
            res.getString("AutoFade_Label_WIdth"),
            res.getString("AutoFade_Card_Width"),
            res.getString("AutoFade_Opto_Width") };

    /**
     * Registered in initModel; any auto fade change redraws the whole table rather than single
     * rows.
     */
    private EventListener autoFadeUpdateListener = new EventListener(){
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            if (event.equals(AutoFadeModel.AUTO_FADE_UPDATED))
            {
                upDate();
            }
        }
    };

    public String getColumnName(int col)
    {
        return(headings[getNumber(col)]);
    }

    /**
     * Every column reports the class of its width guide string, so all columns are treated as
     * String.
     */
    final public Class  getColumnClass(int c)
    {
        String cell = CELL_WIDTHS[getNumber(c)];
        return cell.getClass();
    }

    public void initColView(boolean[] columnsVisible)
    {
        this.columnsVisible = columnsVisible;

    }

    /**
     * Counts the true entries among the first four flags; for example {true,false,true,true} gives
     * 3.
     */
    public int getColumnCount()
    {
        int n = 0;

        for (int i = 0; i < headings.length; i++)
        {
            if(columnsVisible[i])
            {
                n++;
            }
        }
        return(n);
    }

    /**
     * Expects data[1] to be the OptosModel and data[2] the column visibility array; data[0] is not
     * read here. Must run before any cell lookup, since getValueAt and getNumber rely on the state
     * it sets.
     */
    public void initModel(IOList ioList, Object[] data)
    {
        optosTargetModel = (OptosModel) data[1];
        // set the columnsVisible booleans
        initColView((boolean[]) data[2]);
        ConsoleState.getConsoleState().
                getAutoFadeModel().addListener(autoFadeUpdateListener);
    }

    /**
     * Fixed at the maximum slot count, so slots with no auto fade show as empty rows rather than
     * being left out.
     */
    public int getRowCount()
    {
        return AutoFadeModel.MAX_AUTO_FADES;
    }

    void upDate()
    {
        fireTableDataChanged();
    }

    public Object getColumnWidthGuide(int col)
    {
        return(CELL_WIDTHS[getNumber(col)]);
    }

    public Object getValueAt(int row, int col)
    {
        String cellValue = "";
        OptosTarget cur = getTargetFromRow(row);
        // Uses cur, so a row with no auto fade gives a null connection here before the switch.
        OptosSource opto = (cur != null) ? cur.getConnection() : null;

        switch(getNumber(col))
        {
            case ID:

                AutoFade af = optosTargetModel.getAutoFadeAtRow(row);
                if(af != null)
                {
                    // shown 1 based
                    cellValue += Integer.toString(af.getID() + 1);
                }
            break;

            case LABEL:
                if(cur != null)
                {
                    cellValue = ((OptionsAutoFade)cur).getLabel();
                }
            break;

            // Card and opto numbers are shown 1 based by appending the int to the empty string, so
            // card 0 shows as "1".
            case CARD:
                if(opto != null)
                {
                    cellValue += opto.getCard() + 1;
                }
            break;

            case OPTO:
                if(opto != null)
                {
                    cellValue += opto.getOpto() + 1;
                }
            break;

            default:
                cellValue = "";
            break;
        }

        return(cellValue);
    }

    /**
     * Of the four columns only LABEL reaches the default branch, so labels are the only editable
     * cells.
     */
    public boolean isCellEditable(int row, int col)
    {
        boolean retBool = true;

        switch(getNumber(col))
        {
            case ID:
            case CARD:
            case OPTO:
                retBool = false;
            break;

            default:
                retBool = true;
            break;
        }

        return(retBool);
    }

    /**
     * Only label edits are handled. The value goes out by auto fade ID rather than by row, and the
     * table changes only once the auto fade model fires its update.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        switch(getNumber(columnIndex))
        {
          case  LABEL:
              AutoFade autoFade = optosTargetModel.getAutoFadeAtRow(rowIndex);
              if (autoFade != null)
              {
                  sendUpdateToCore(autoFade.getID(), value.toString()); 
              }
          break;

          default:
          break;
        }
    }

    void sendUpdateToCore(int id, String label)
    {   
        optosTargetModel.sendUpdateToCore(id, label);
    }

    /**
     * Returns null for slots with no auto fade, which getValueAt turns into empty cells.
     */
    public OptosTarget getTargetFromRow(int row)
    {
        OptosTarget target = null;

        AutoFade autoFade = optosTargetModel.getAutoFadeAtRow(row);
        if (autoFade != null)
        {
            // AutoFadeOptionContext is the OptionsAutoFade target
            target = autoFade.getAutoFadeOptionContext();
        }
        return target;
    }

    /**
     * Maps a visible column index to its model column by skipping hidden ones. For example, with
     * flags {true,false,true,true} and col 1, n starts at 1 and the do loop sees flag 0 true and
     * stops. The while loop then steps past hidden column 1 and returns CARD (2). col 0 returns ID
     * (0).
     */
    protected int getNumber(int col)
    {
        int n = col;
        int i = 0;

        do
        {
            if(!columnsVisible[i])
            {
                n++;
            }
        } while(++i < n);

        // Pushes n past any hidden columns the do loop landed on.
        while(columnsVisible[n] == false)
        {
            n++;
        }

        return(n);
    }
}
