/*
 * Table model listing each fader's paths together with their insert ports, in five columns: fader,
 * type, label, left port and right port. Rows come from the parent fader/path model, and a path
 * may take several rows, one for each pair of legs. Columns 3 and 4 hold the ASE cells;
 * getASEForCell maps them to the insert of the row's left leg or the leg after it. The model
 * listens to the busses model as well as path events, so group changes rebuild the table and
 * insert or channel changes refresh the rows of the fader concerned.
 */
package com.welvevia.zeus.common.gui.io.inserts;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.ChannelInput;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.io.channel.AbstractFdrPathTableModel;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.util.HashSet;
import java.util.Set;

public class InsertsFaderViewTableModel extends AbstractFdrPathTableModel {
    private final String[] HEADINGS = new String[]{res.getString("Fdr"),
            res.getString("Type"),
            res.getString("Label"),
            res.getString("Left"),
            res.getString("Right")};

    /**
     * Sample strings that give each column its width, in the same order as HEADINGS.
     */
    private static final String[] WIDTHS = new String[]{"WWW",
            "WWWWWW",
            "WWWWWW",
            "WWWWWWWW",
            "WWWWWWWW"};

    /**
     * Model column indices of the left and right insert ports, filled in by the constructor.
     */
    private Set ASECols = new HashSet();

    public InsertsFaderViewTableModel(FaderModel fdrMod, PathModel pathMod) {
        super(fdrMod, pathMod, true);
        // Registering with the busses model is what delivers the GROUP_UPDATED events handled in
        // eventGenerated.
        BussesModel.getBussesModel().addListener(this);
        ASECols.add(new Integer(3));
        ASECols.add(new Integer(4));
    }

    @Override
    public void activate() {
        super.activate();
        fireTableDataChanged();
    }


    @Override
    public int calcNumRowsForPath(Path path) {
        int numRows = 1;

        if (path instanceof Group) {
            GroupData groupData = BussesModel.getBussesModel().getGroupData(((Group) path).getGroupNumber());
            numRows = (groupData.getBussWidth().getNumLegs() / 2);
            if (numRows == 0) {
                numRows = 1;
            }
        } else {
            numRows = super.calcNumRowsForPath(path);
        }

        return numRows;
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

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String retVal = "";

        if (rowExists(rowIndex)) {
            Path path = getPathAtRow(rowIndex);
            Fader fader = getFaderAtRow(rowIndex);
            int layer = getLayerAtRow(rowIndex);
            int lhsLeg = getLHSLegAtRow(rowIndex);

            switch (columnIndex) {
                // The fader cell is filled only on a path's first row (left leg 0); for example,
                // fader number 4 on layer 0 shows "5" followed by the "A" resource text, while a
                // main shows the "M" text followed by its main number plus one.
                case 0:
                    if (path instanceof Main) {
                        retVal = res.getString("M") + String.valueOf(((Main) path).getMainNumber() + 1);
                    } else {
                        if (lhsLeg == 0) {
                            if (layer == 0) {
                                retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("A");
                            } else {
                                retVal = String.valueOf(fader.getFaderNumber() + 1) + res.getString("B");
                            }
                        }
                    }
                    break;
                case 1:
                    if (path != null) {
                        // Surround channels and surround groups show a label for each leg; every
                        // other path shows its type description.
                        if ((path instanceof SurroundChannel) ||
                                (path instanceof Group &&
                                        BussesModel.getBussesModel().getGroupData((Group) path).isSurround()
                                )
                                ) {
                            retVal = getLabelForLeg(lhsLeg);
                        } else {
                            retVal = path.getTypeDesc();
                        }
                    }
                    break;
                case 2:
                    // The path label appears only on the path's first row, so multi-row paths are
                    // not labelled more than once.
                    if (lhsLeg == 0) {
                        retVal = LabelFactory.getLabelForPath(path);
                    }
                    break;
                case 3:
                    if (path != null) {
                        retVal = getLeftPortLabel(path.getInsert(), lhsLeg);
                    }
                    break;
                case 4:
                    if (path != null) {
                        retVal = getRightPortLabel(path.getInsert(), path, lhsLeg);
                    }
                    break;
                default:
                    retVal = "";
                    break;
            }
        }

        return retVal;
    }


    /**
     * Blank inserts give an empty cell; any other port is shown with its short left-hand label.
     */
    private String getLeftPortLabel(ChannelInput insertChannelInput, int lhsLeg) {
        String retVal = "";
        AssignableSetupEntity port = insertChannelInput.getASE(lhsLeg);
        if (port != Insert.BLANK) {
            retVal = LabelFactory.getShortLeftHandLabel(port);
        }
        return retVal;
    }

    private String getRightPortLabel(ChannelInput insertChannelInput, Path path, int lhsLeg) {
        String retVal = "";

        AssignableSetupEntity rhsPort = insertChannelInput.getASE(lhsLeg + 1);

        if (path instanceof StereoChannel) {

            // Special handling for stereo channels - if the LHS
            // port has association 2 or 3 we show the linkage
            // symbol, otherwise the right hand label.

            AssignableSetupEntity lhsPort = insertChannelInput.getASE(lhsLeg);
            if (lhsPort != Insert.BLANK &&
                    (lhsPort.getAssociation() == AssignableSetupEntity.MONO_LEFT ||
                            lhsPort.getAssociation() == AssignableSetupEntity.MONO_RIGHT)) {
                retVal = "------->";
            } else {
                retVal = LabelFactory.getShortRightHandLabel(rhsPort, insertChannelInput.getASE(lhsLeg));
            }
        } else if (rhsPort != null) {
            retVal = LabelFactory.getShortRightHandLabel(rhsPort, insertChannelInput.getASE(lhsLeg));
        }
        return retVal;
    }

    @Override
    public AssignableSetupEntity getASEForCell(int row, int col) {
        Path path = getPathAtRow(row);
        int leg = getLHSLegAtRow(row);

        // Just in case we're returning the RHS.
        if (col == 4) {
            leg++;
        }

        com.welvevia.system.audio.common.Insert insert = com.welvevia.system.audio.common.Insert.BLANK;

        if (path != null) {
            insert = path.getInsert().getInsert(leg);
        }
        return insert;
    }

    @Override
    public void eventGenerated(EventType eventType, Object closure, Object source) {
        super.eventGenerated(eventType, closure, source);

        if (eventType == PathModel.PATH_INSERT_UPDATED || eventType == PathModel.CHANNEL_UPDATED) {
            Path path = (Path) closure;
            if (path.getFader() != null) {
                Fader fader = path.getFader();
                // The refresh starts at the row of the layer that changed and spans the row counts
                // of both of the fader's paths, so every row the fader shows is redrawn.
                int row = getRowForFader(fader, fader.getLayer(path));
                int numARows = calcNumRowsForPath(fader.getPathA());
                int numBRows = calcNumRowsForPath(fader.getPathB());
                if (row != -1) {
                    fireTableRowsUpdated(row, row + numARows + numBRows);
                }
            }
        } else if (eventType == BussesModel.GROUP_UPDATED) {
            // A group change can change how many rows a group takes, so the whole table is rebuilt
            // instead of a range of rows being refreshed.
            refreshTable();
        }
    }
}
