/*
 * Shows partial-memory flags for the console's paths as a table. Each row comes from a fader row
 * in AbstractFaderTableModel, with four text columns (fader, channel number, type, label) followed
 * by sixteen Boolean flag columns. Every view column goes through convertColumnIndex before any
 * switch, which moves the down-mix column from the end of the logical order to view position 12.
 * Edits in setValueAt are not stored here: they are sent to the PartialMemoryModel taken from
 * ConsoleState. The table only repaints when that model or the path model fires an event that
 * eventGenerated turns into a row update.
 */
package com.welvevia.zeus.common.gui.mem.partial;

import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.PartialMemory;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.io.channel.AbstractFaderTableModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.mem.partial.PartialMemoryModel;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public class PartialMemFaderViewTableModel extends AbstractFaderTableModel {
    /**
     * Used only for the column titles; getValueAt reads its cell strings from res, not from this
     * bundle.
     */
    static ResourceBundle mRes = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.partial.Res");

    private PartialMemoryModel model;

    /**
     * Returned as-is by getASEColumns, so every caller gets this same set and sees changes made by
     * the others; nothing in this class adds to it.
     */
    private Set ASECols = new HashSet();

    /**
     * Column titles in view order, twenty entries, and getColumnCount uses their count. Entry 12
     * is the down-mix title, so view order differs from the logical constants below, where
     * PM_D_MIX is 19.
     */
    private final String[] HEADINGS = {
            mRes.getString("Fdr"),
            mRes.getString("Chan_No"),
            mRes.getString("Type"),
            mRes.getString("Label"),
            mRes.getString("IP_1_ports"),
            mRes.getString("IP_2_ports"),
            mRes.getString("IP_Sel"),
            mRes.getString("EQ"),
            mRes.getString("Filters"),
            mRes.getString("Dyn"),
            mRes.getString("Insert_ports"),
            mRes.getString("Fader"),
            mRes.getString("downMix"),
            mRes.getString("Dir_O_P_Setting"),
            mRes.getString("Dir_O_P_Ports"),
            mRes.getString("Aux_Sends"),
            mRes.getString("Track_Send"),
            mRes.getString("Track_Routing"),
            mRes.getString("Gp_Mn_Pan"),
            mRes.getString("Gp_Mn_Routing")
    };

    public static final int DOWN_MIX_COL = 8;
    /**
     * View column where the down-mix flag appears; convertColumnIndex maps it to PM_D_MIX.
     */
    public static final int DOWN_MIX_INDEX = 12;

    /**
     * Logical column numbers, used as switch labels after convertColumnIndex; they equal view
     * columns only for 0 to 11.
     */
    public static final int FADER = 0;
    public static final int CHAN_NO = 1;
    public static final int TYPE = 2;
    public static final int LABEL = 3;
    public static final int INP_1_PORTS = 4;
    public static final int INP_2_PORTS = 5;
    public static final int INP_SEL = 6;
    public static final int EQ = 7;
    public static final int FILTERS = 8;
    public static final int DYNAMICS = 9;
    public static final int INSERTS_PORTS = 10;
    public static final int MEM_FADER = 11;
    public static final int DIR_OP_SETTING = 12;
    public static final int DIR_OP_PORT = 13;
    public static final int AUX_SEND = 14;
    public static final int TRACKS_SEND = 15;
    public static final int TRACK_ROUTING = 16;
    public static final int GP_MN_PAN = 17;
    public static final int GP_MN_ROUTING = 18;
    public static final int PM_D_MIX = 19;

    /**
     * Pseudo-column outside the view range: convertColumnIndex leaves it unchanged, setValueAt
     * turns it into a set-all request, and getValueAt answers Boolean.FALSE for it through its
     * default branch.
     */
    public static final int ALL = 1000;

    /**
     * Passes both models and true to the fader table base, then registers with the console's
     * partial memory model so eventGenerated receives its updates.
     */
    public PartialMemFaderViewTableModel(FaderModel fdrMod, PathModel pathMod) {
        super(fdrMod, pathMod, true);
        this.model = ConsoleState.getConsoleState().getPartialMemoryModel();
        this.model.addListener(this);
    }


    public Set getASEColumns() {
        return ASECols;
    }


    public int getColumnCount() {
        return HEADINGS.length;
    }

    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    /**
     * Columns 0 to 3 are text and every column from 4 on is Boolean. This holds for view and
     * logical indices alike, since the reordering only touches columns 12 and up.
     */
    public Class getColumnClass(int c) {


        if (c > 3) {
            return Boolean.class;
        }

        return String.class;
    }


    /**
     * The edited value is ignored: the sub-component number goes to changeSubComponentSetting, and
     * its int result is sent to the model. No table event is fired here, so the cell redraws only
     * once eventGenerated handles the update, and rows without a path are skipped.
     */
    public void setValueAt(Object Value, int rowIndex, int columnIndex) {

        Path path = getPathAtRow(rowIndex);

        if (path != null) {
            PartialMemory settings = path.getPartMemorySettings();
            if (settings == null) {
                return;
            }

            // Sub-component numbers follow the logical column order from 0 to 14, then 16 for down
            // mix; 15 is kept for ALL. If path has no settings, nothing is done, as getValueAt
            // also checks for null.
            switch (convertColumnIndex(columnIndex)) {

                // Example of the mapping used by this switch: an edit in view column 13 arrives
                // here as 12, DIR_OP_SETTING, while view column 12 arrives as PM_D_MIX.
                case INP_1_PORTS:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.INP_1_PORTS));
                    break;

                case INP_2_PORTS:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.INP_2_PORTS));
                    break;

                case INP_SEL:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.INP_SEL));
                    break;

                case EQ:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.EQ));
                    break;

                case FILTERS:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.FILTERS));
                    break;

                case DYNAMICS:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.DYNAMICS));
                    break;

                case INSERTS_PORTS:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.INSERTS_PORTS));
                    break;

                case MEM_FADER:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.FADER));
                    break;

                case DIR_OP_SETTING:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.DIR_OP_SETTING));
                    break;

                case DIR_OP_PORT:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.DIR_OP_PORT));
                    break;

                case AUX_SEND:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.AUX_SEND));
                    break;

                case TRACKS_SEND:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.TRACKS_SEND));
                    break;

                case TRACK_ROUTING:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.TRACK_ROUTING));
                    break;

                case GP_MN_PAN:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.GP_MN_PAN));
                    break;

                case GP_MN_ROUTING:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.GP_MN_ROUTING));
                    break;

                // Reached from view column 12, since convertColumnIndex maps DOWN_MIX_INDEX to
                // PM_D_MIX.
                case PM_D_MIX:
                    updateMemorySettings(path, settings.changeSubComponentSetting(PartialMemory.PM_D_MIX));
                    break;

                // No view column converts to 1000, so this case runs only when a caller passes ALL
                // itself; it uses the model's set-all send instead of the single-setting one.
                case ALL:
                    setAllOnFader(path, settings.changeSubComponentSetting(PartialMemory.ALL));

            }
        }
    }

    /**
     * Returns an empty string for rows that do not exist and text for the first four logical
     * columns. Flag columns get a Boolean from the path's PartialMemory, or null when the row has
     * no path or the path has no settings.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = null;

        if (!rowExists(rowIndex)) {
            return "";
        }
        Path path = getPathAtRow(rowIndex);
        Fader fader = getFaderAtRow(rowIndex);
        int layer = getLayerAtRow(rowIndex);

        switch (convertColumnIndex(columnIndex)) {

            // Mains show the bundle's M string and their one-based main number. Other rows show
            // the one-based fader number plus the A string for layer 0, or the B string for any
            // other layer; for example, fader number 4 on layer 1 gives 5 followed by the B
            // string.
            case FADER:

                if (path instanceof Main) {
                    retVal = res.getString("M") + String.valueOf(((Main) path).getMainNumber() + 1);
                } else if (layer == 0) {
                    retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("A");
                } else {
                    retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("B");
                }
                break;

            case CHAN_NO:

                if (path != null) {
                    // One-based path number, but groups replace it with the Group string plus
                    // their one-based group number, so this column can hold an Integer or a
                    // String.
                    retVal = new Integer(path.getPathNumber() + 1);
                    if (path instanceof Group) {
                        retVal = res.getString("Group") + String.valueOf(((Group) path).getGroupNumber() + 1);
                    }
                }
                break;

            case TYPE:

                if (path != null) {
                    retVal = path.getTypeDesc();
                }
                break;

            case LABEL:

                retVal = LabelFactory.getLabelForPath(path);
                break;

            // Each flag case reads one has-method of the path's PartialMemory. retVal stays null
            // when path or settings is missing, unlike the default branch, which returns
            // Boolean.FALSE.
            case INP_1_PORTS:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasInput1Port());
                    }
                }
                break;

            case INP_2_PORTS:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasInput2Port());
                    }
                }
                break;

            case INP_SEL:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasInputSel());
                    }
                }
                break;

            case EQ:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasEQ());
                    }
                }
                break;

            case FILTERS:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasFilters());
                    }
                }
                break;

            case DYNAMICS:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasDynamics());
                    }
                }
                break;

            case INSERTS_PORTS:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasInsertsPort());
                    }
                }
                break;

            case MEM_FADER:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasFader());
                    }
                }
                break;

            case DIR_OP_SETTING:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasDirectOutputSetting());
                    }
                }
                break;

            case DIR_OP_PORT:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasDirectOutputPort());
                    }
                }
                break;

            case AUX_SEND:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasAuxSends());
                    }
                }
                break;

            case TRACKS_SEND:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasTracksSend());
                    }
                }
                break;

            case TRACK_ROUTING:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasTrackRouting());
                    }
                }
                break;

            case GP_MN_PAN:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasGpMnPan());
                    }
                }
                break;

            case GP_MN_ROUTING:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasGpMnRouting());
                    }
                }
                break;


            // Shown in view column 12, the down-mix position.
            case PM_D_MIX:

                if (path != null) {
                    PartialMemory settings = path.getPartMemorySettings();
                    if (settings != null) {
                        retVal = new Boolean(settings.hasDownMix());
                    }
                }
                break;


            // Hit by any converted index outside 0 to 19, such as ALL.
            default:
                retVal = Boolean.FALSE;
        }
        return retVal;
    }

    /**
     * The base class handles the event first. For partial-memory or channel updates the closure is
     * then cast to Path, so those events must carry a Path; a path with no fader, or whose row is
     * -1, causes no repaint.
     */
    public void eventGenerated(EventType eventType, Object closure, Object source) {
        super.eventGenerated(eventType, closure, source);

        if (eventType == PartialMemoryModel.PARTIAL_MEM_UPDATED
                || eventType == PathModel.CHANNEL_UPDATED) {
            Path path = (Path) closure;
            if (path.getFader() != null) {
                Fader fader = path.getFader();
                int row = getRowForFader(fader, fader.getLayer(path));
                // The repainted range starts at the row for the path's layer and extends by the
                // row counts of the fader's A and B paths. Example: row 10 with 2 A rows and 1 B
                // row fires rows 10 to 13.
                int numARows = calcNumRowsForPath(fader.getPathA());
                int numBRows = calcNumRowsForPath(fader.getPathB());
                if (row != -1) {
                    fireTableRowsUpdated(row, row + numARows + numBRows);
                }
            }
        }
    }

    /**
     * Forwards the value computed in setValueAt for one sub-component; the table shows the change
     * only after the model's event comes back.
     */
    void updateMemorySettings(Path path, int settings) {
        this.model.sendFaderPartialSettings(path, settings);
    }

    /**
     * Like updateMemorySettings, but uses the model's set-all send; it is reached only from the
     * ALL case.
     */
    void setAllOnFader(Path path, int settings) {
        this.model.sendSetAllFaderPartialSettings(path, settings);
    }

    /**
     * Maps a view column to its logical constant: 12 becomes PM_D_MIX (19), 13 to 19 each drop by
     * one, and anything else, including 0 to 11 and ALL, passes through. Example: view column 19,
     * under the Gp_Mn_Routing title, becomes 18, GP_MN_ROUTING.
     */
    private int convertColumnIndex(int colIndex) {

        int retColumn = colIndex;

        // the down mix column is shown at DOWN_MIX_INDEX; the columns after it shift down by one
        if (colIndex == DOWN_MIX_INDEX)
        {
            retColumn = PM_D_MIX;

        } else if ((colIndex > DOWN_MIX_INDEX)
                && (colIndex <= PM_D_MIX)) {
            retColumn = --colIndex;
        }

        return retColumn;
    }

}
