/*
 * Serves a Swing table that lists faders with their assigned paths. Each row shows the fader name,
 * the path type and, for channels, two inputs, each with a label, a left port, a right port and
 * mic-buss (MO) columns. Rows are resolved through the superclass lookups of path, fader, layer
 * and left leg for the row, and getValueAt sends each column to a helper that reads the channel's
 * input entities. Label edits are sent out as a LabelFaderPacket, not stored in this model. Path,
 * channel, isolate, device-state and ownership events repaint rows, and activate and deactivate
 * register and release those sources as a pair.
 */
package com.welvevia.zeus.common.gui.io.inputs.channel;

import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.ChannelInput;
import com.welvevia.zeus.common.data.DummyPath;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PortChannelInput;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.channel.AbstractFdrPathTableModel;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.io.LabelFaderPacket;
import com.welvevia.zeus.common.model.mem.isolate.IsolateModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class BaseChannelIOViewModel extends AbstractFdrPathTableModel {

    /**
     * Column order: 0 fader, 1 type, 2 to 5 input 1 (label, left, right, MO), 6 to 9 input 2 in
     * the same order; code uses the literals 2, 3 and 4 for input 1 and the constants below for
     * the rest.
     */
    private final String[] HEADINGS =
            new String[]{
                    res.getString("Fdr"),
                    res.getString("Type"),
                    "<html><center><font face=\"dialog\">Label<br>(Editable)</html>",
                    res.getString("Left"),
                    res.getString("Right"),
                    res.getString("MO"),
                    "<html><center><font face=\"dialog\">Label<br>(Editable)</html>",
                    res.getString("Left"),
                    res.getString("Right"),
                    res.getString("MO")
            };
    /**
     * One width guide per heading, in the same order; getColumnWidthGuide indexes this array by
     * column, so both arrays must stay the same length (10).
     */
    private static final String[] WIDTHS = new String[]{
            "WWW", "WWWW", "WWWWWW",
            "WWWWWWW", "WWWWWWW", "WW",
            "WWWWWW", "WWWWWWW", "WWWWWWW",
            "WW"

    };

    public final static int MO_1 = 5;
    public final static int LABEL_2 = 6;
    public final static int LEFT_2 = 7;
    public final static int RIGHT_2 = 8;
    public final static int MO_2 = 9;

    /**
     * Model indices of the left and right port columns of both inputs, the same columns for which
     * getASEForCell returns an entity.
     */
    private Set ASECols = new HashSet();


    public BaseChannelIOViewModel(FaderModel fdrMod, PathModel pathMod) {
        super(fdrMod, pathMod);
        ASECols.add(new Integer(3));
        ASECols.add(new Integer(4));
        ASECols.add(new Integer(7));
        ASECols.add(new Integer(8));
        // The audio system listener is added here at construction, not in activate, so
        // DEVICE_STATE_CHANGED events can reach eventGenerated from the start.
        AudioSystem.getAudioSystem().addListener(this);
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

    public Object getColumnWidthGuide(int col) {
        return WIDTHS[col];
    }

    /**
     * Only the label columns can be edited: both label columns for channels, the first for other paths.
     *
     * @return boolean     true if cell is capable of being editted.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // A row with no path stays non-editable in every column.
        boolean edit = false;
        Path path = getPathAtRow(rowIndex);

        if (path instanceof Channel) {
            if (columnIndex == 2 || columnIndex == LABEL_2) {
                edit = true;
            }
        } else if (path != null) {
            if (columnIndex == 2) {
                edit = true;
            } else {
                edit = false;
            }
        }

        return edit;
    }


    /**
     * Returns the value at the columnIndex, rowIndex in the Table.
     *
     * @param rowIndex    the requested row
     * @param columnIndex the requested column
     * @return Object     the value at the cordinates in the model.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows that don't exist, and columns that don't apply to a row's path (for example port
        // columns on a non-channel path), show an empty string.
        Object retVal = "";

        if (!rowExists(rowIndex)) {
            return retVal;
        }

        Path path = getPathAtRow(rowIndex);
        Fader fader = getFaderAtRow(rowIndex);
        int layer = getLayerAtRow(rowIndex);
        // Fader name and label cells are filled only when the row's left leg is 0; rows with a
        // nonzero left leg leave those cells blank.
        int lhsLeg = getLHSLegAtRow(rowIndex);

        if (columnIndex == 0) {
            if (lhsLeg == 0) {
                retVal = getFaderName(fader, path, layer);
            }
        } else if (columnIndex == 2 || columnIndex == LABEL_2) {
            if (lhsLeg == 0) {
                retVal = getLabel(fader, path, layer, columnIndex);
            }
        } else if (columnIndex == 1) {
            if (path != null) {
                if (path instanceof SurroundChannel) {
                    // Surround channels show a per-leg name here instead of the path's type
                    // description.
                    retVal = getLabelForLeg(lhsLeg);
                } else {
                    retVal = path.getTypeDesc();
                }
            }
        } else if (path instanceof Channel) {
            Channel channel = (Channel) path;

            // Columns 0, 1, 2 and 6 are handled above, so this branch covers 3 to 5 (input 1) and
            // the else covers 7 to 9 (input 2).
            if (columnIndex >= 2 && columnIndex <= MO_1) {
                PortChannelInput input = channel.getInput1();

                switch (columnIndex) {
                    case 3:
                        retVal = getLeftPortLabel(input, lhsLeg);
                        break;

                    case 4:
                        retVal = getRightPortLabel(input, channel, lhsLeg);
                        break;

                    case MO_1:
                        retVal = getMO(input, lhsLeg);
                        break;
                }
            } else {
                PortChannelInput input = channel.getInput2();

                switch (columnIndex) {
                    case LEFT_2:
                        retVal = getLeftPortLabel(input, lhsLeg);
                        break;

                    case RIGHT_2:
                        retVal = getRightPortLabel(input, channel, lhsLeg);
                        break;

                    case MO_2:
                        retVal = getMO(input, lhsLeg);
                        break;
                }
            }
        }
        return retVal;
    }


    private String getLeftPortLabel(ChannelInput input, int lhsLeg) {
        String retVal = "";

        // The row's left leg picks the entity; a blank port gives an empty cell.
        AssignableSetupEntity port = input.getASE(lhsLeg);

        if (port != BlankPort.BLANK) {
            retVal = LabelFactory.getShortLeftHandLabel(port);
        }

        return retVal;
    }


    private String getRightPortLabel(ChannelInput input, Channel channel, int lhsLeg) {
        String retVal = "";
        // The right cell reads the next leg, so a row with left leg 0 shows leg 1 here.
        AssignableSetupEntity rhsPort = input.getASE(lhsLeg + 1);

        if ((channel instanceof StereoChannel) || (channel instanceof SurroundChannel)) {
            AssignableSetupEntity lhsPort = input.getASE(lhsLeg);

            // On stereo or surround channels, a left entity assigned as mono left or mono right
            // makes the right cell show an arrow instead of a label, except on a row whose left
            // leg is 2.
            if (lhsPort != BlankPort.BLANK && lhsLeg != 2 && (lhsPort.getAssociation() == AssignableSetupEntity.MONO_LEFT || lhsPort.getAssociation() == AssignableSetupEntity.MONO_RIGHT)) {
                retVal = "------->";
            } else {
                retVal = LabelFactory.getShortRightHandLabel(rhsPort, input.getASE(lhsLeg));
            }
        } else if (rhsPort != null) {
            retVal = LabelFactory.getShortRightHandLabel(rhsPort, input.getASE(lhsLeg));
        }

        return retVal;
    }

    private String getMO(PortChannelInput input, int lhsLeg) {
        String retVal = "";
        // Mic buss numbers count only when positive, and -1 marks a missing port, so a dash stands
        // for the absent side: left 1 and right 0 gives "1-", left 0 and right 2 gives "-2", left
        // 1 and right 2 gives "12", and neither positive gives "".
        int lb = -1;
        int rb = -1;
        // The right port is checked against null while the left port below is checked against
        // BlankPort.BLANK.
        Port port = input.getPort(lhsLeg + 1);

        if (port != null) {
            rb = port.getMicBuss();
        }

        port = input.getPort(lhsLeg);

        if (port != BlankPort.BLANK) {
            lb = port.getMicBuss();
        }

        if (rb > 0 && lb <= 0) {
            retVal = "-" + rb;
        } else if (lb > 0 && rb <= 0) {
            retVal = lb + "-";
        } else if (rb > 0 && lb > 0) {
            retVal = String.valueOf(lb) + rb;
        }

        return retVal;
    }


    /**
     * Deduces and returns the label that should be diplayed for the Fader column in the table.
     *
     * @param fader to be displayed in the row
     * @param path  the fader is assigned to. May be null;
     * @param layer the layer of the fader the row shows
     * @return String to be drawn for the row.
     */

    private String getFaderName(Fader fader, Path path, int layer) {
        String retVal = "";

        // Name as such
        if (path instanceof Main) {

            // On Sigma desks, mains numbered 2 and up are shown as S1 or S2: main 2 gives S1 and
            // main 3 gives S2. Otherwise main 0 gives the M resource string followed by 1.
            if (DeskType.isSigma() && ((Main) path).getMainNumber() >= 2) {
                retVal = "S" + String.valueOf((((Main) path).getMainNumber() % 2) + 1);
            } else {
                retVal = res.getString("M") + String.valueOf(((Main) path).getMainNumber() + 1);
            }
        } else if (layer == 0) {
            // Fader numbers are zero-based, so fader 0 on layer 0 shows "1" followed by the A
            // resource string, and any other layer uses the B string.
            retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("A");
        } else {
            retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("B");
        }

        return retVal;
    }


    /**
     * Deduces and returns the label that should be diplayed for the Label columns in the table.
     * The returned UserLabel marks whether the label is a user label.
     *
     * @param fader   to be displayed in the row
     * @param path    the fader is assigned to. May be null;
     * @param inputNo the label column to find the label for. This can either be 2 or 6.
     * @return UserLabel to be drawn in the row.
     */
    private UserLabel getLabel(Fader fader, Path path, int layer, int inputNo) {
        String retVal = "";
        boolean isEdited = false;

        if (path != null) {
            String pathLabel = path.getLabel();
            // The trimmed path label is used only for non-channel paths; channel rows take their
            // label from the chosen input.
            pathLabel = pathLabel.trim();

            if (path instanceof Channel) {
                PortChannelInput input;

                if (inputNo == 2) {
                    input = ((Channel) path).getInput1();
                } else {
                    input = ((Channel) path).getInput2();
                }

                // A non-empty input label is the only case marked as edited; a non-channel path
                // label is shown but not flagged.
                if (input.getLabel().length() > 0) {
                    /*
                     * User Label is present.
                     */
                    retVal = input.getLabel();
                    isEdited = true;
                } else if (!(path instanceof SurroundChannel)) {
                    /* surround input will not have
                       an underlying port so the label
                       column shows U/Ls only.
                     */
                    Port port = input.getPort(0);

                    // Validate port selected - could be a blank port
                    if (port != BlankPort.BLANK) {
                        retVal = port.getShortLabel();

                        if (path instanceof StereoChannel) {
                            // A stereo channel whose port is paired left or right shows the short
                            // label with LR appended. A mono channel shows L or R for a
                            // paired-left or paired-right port, and the bare short label for any
                            // other association.
                            if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT || port.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                                retVal += "LR";
                            }
                        } else if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                            retVal = port.getShortLabel() + "L";
                        } else if (port.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                            retVal = port.getShortLabel() + "R";
                        }
                    }
                }
            } else {
                /*
                 * Not a channel path.
                 * Show path label if it exists at all.
                 */
                if (pathLabel.length() > 0) {
                    /*
                     * User Label is present.
                     */
                    retVal = pathLabel;
                }
            }
        }

        // Wrapping the text with its edited flag lets renderers distinguish user labels;
        // getColumnClass reports UserLabel for both label columns.
        return new UserLabel(retVal, isEdited);
    }

    @Override
    public AssignableSetupEntity getASEForCell(int row, int col) {
        // Columns that hold no port (0, 1, 2, 5, 6, 9) and non-channel paths return the blank port
        // instead of null.
        AssignableSetupEntity port = BlankPort.BLANK;
        Path path = getPathAtRow(row);
        int lhsLeg = getLHSLegAtRow(row);

        if (path instanceof Channel) {
            Channel channel = (Channel) path;

            switch (col) {
                case 3:
                    ChannelInput input = channel.getInput1();
                    port = input.getASE(lhsLeg);
                    break;

                case 4:
                    input = channel.getInput1();
                    port = input.getASE(lhsLeg + 1);
                    break;

                case LEFT_2:
                    input = channel.getInput2();
                    port = input.getASE(lhsLeg);
                    break;

                case RIGHT_2:
                    input = channel.getInput2();
                    port = input.getASE(lhsLeg + 1);
                    break;
            }
        }

        return port;
    }

    @Override
    public void eventGenerated(EventType event, Object closure, Object source) {
        super.eventGenerated(event, closure, source);

        if (event == PathModel.PATH_UPDATED || event == PathModel.CHANNEL_UPDATED) {
            // For path and channel updates the event closure is taken to be a Path.
            Path path = (Path) closure;
            Fader fader = path.getFader();

            // A path without a fader cannot be mapped to a row, so nothing is repainted; only
            // paths that are not DummyPath get a warning logged.
            if (fader == null) {
                // closure is a dummyPath if missing fader path.
                if (!(path instanceof DummyPath)) {
                    logger.warn("ignoring " + path);
                }

                return;
            }

            updateFader(fader);
        } else if (event == IsolateModel.ISOLATE_UPDATE) {
            Path path = (Path) closure;
            Fader fader = path.getFader();

            if (fader != null) {
                // The update range runs from this path's row across the row counts of both layers'
                // paths. For example, row 10 with 2 A rows and 1 B row repaints rows 10 to 13.
                int row = getRowForFader(fader, fader.getLayer(path));

                int numARows = calcNumRowsForPath(fader.getPathA());
                int numBRows = calcNumRowsForPath(fader.getPathB());

                if (row != -1) {
                    fireTableRowsUpdated(row, (row + numARows + numBRows));
                }
            }
        } else if (event == AudioSystem.DEVICE_STATE_CHANGED) {
            // Device state and ownership changes can affect any row, so every row is repainted.
            fireTableRowsUpdated(0, getRowCount());
        } else if (event == OwnershipModel.OWNERSHIP) {
            fireTableRowsUpdated(0, getRowCount());
        }
    }


    public GroupableTableHeader getTableHeader(JTable table) {
        // Columns are fetched by column-model position, which matches the model indices above
        // while the columns keep their initial order.
        TableColumnModel cm = table.getColumnModel();

        ColumnGroup input1Group = new ColumnGroup(res.getString("Input_1"));
        input1Group.add(cm.getColumn(2));
        input1Group.add(cm.getColumn(3));
        input1Group.add(cm.getColumn(4));
        input1Group.add(cm.getColumn(MO_1));

        ColumnGroup input2Group = new ColumnGroup(res.getString("Input_2"));
        input2Group.add(cm.getColumn(LABEL_2));
        input2Group.add(cm.getColumn(LEFT_2));
        input2Group.add(cm.getColumn(RIGHT_2));
        input2Group.add(cm.getColumn(MO_2));

        // The table must already carry a GroupableTableHeader, or this cast throws
        // ClassCastException.
        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();
        header.addColumnGroup(input1Group);
        header.addColumnGroup(input2Group);
        return header;
    }


    /**
     * Sends the edited label for the path when it differs from the label shown.
     *
     * @param value  the new label.
     * @param row    the row of the label.
     * @param col    column of the label
     */
    @Override
    public void setValueAt(Object value, int row, int col) {
        Path path = getPathAtRow(row);

        if (path != null) {
            // Column 2 maps to input 0 and any other column to input 1; only columns 2 and LABEL_2
            // are editable, and non-channel paths can edit only column 2.
            int inputNumber = (col == 2 ? 0 : 1);
            String label = (String) value;
            // Compares against the text currently shown (UserLabel.toString), so an edit that
            // leaves the label unchanged sends no packet.
            if (label.equals(getValueAt(row, col).toString())) {
                return;
            }
            LabelFaderPacket lfp = new LabelFaderPacket(path, label, inputNumber);
            Communicator.instance().sendPacket(lfp);
        }
    }


    /**
     * Input 2's port columns are mapped onto input 1's columns 3 and 4, so the superclass leg
     * calculation sees the same column numbers for both inputs.
     */
    @Override
    public int calcSpillLeg(int row, int col) {
        if (col == LEFT_2) {
            col = 3;
        } else if (col == RIGHT_2) {
            col = 4;
        }

        return super.calcSpillLeg(row, col);
    }

    /**
     * Immutable pair of label text and whether it came from a user-set input label; toString
     * returns only the text, which setValueAt uses for comparison.
     */
    public static class UserLabel {
        private final String label;
        private final boolean edited;

        public UserLabel(String label, boolean edited) {
            this.label = label;
            this.edited = edited;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }

        boolean isEdited() {
            return edited;
        }
    }

    @Override
	public void activate() {
		// Listeners go on before the superclass is activated; the ownership listener, path model
		// and isolate model follow, and deactivate releases the same sources.
		activateListeners(true);
		super.activate();
		ConsoleState.getConsoleState().getOwnershipModel().addListener(this);
		pathModel.activateModel();
		ConsoleState.getConsoleState().activateIsolateModel();
    }

	@Override
	public void deactivate() {
		activateListeners(false);
		super.deactivate();
		pathModel.deactivateModel();
		ConsoleState.getConsoleState().deactivateIsolateModel();
		ConsoleState.getConsoleState().getOwnershipModel().removeListener(this);
    }

    @Override
    public Class getColumnClass(int col) {
        // Label columns report UserLabel so a renderer registered for that class can draw them;
        // all other columns keep the superclass class.
        Class retValue = super.getColumnClass(col);
        if(col == 2 || col == LABEL_2){
            retValue = UserLabel.class;
        }
        return retValue;
    }
}
