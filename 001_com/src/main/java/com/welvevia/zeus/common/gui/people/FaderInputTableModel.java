/*
 * Turns the fader-to-path table into an input view. It keeps the Fader and Type columns from
 * PathToFaderTableModel, swaps the Label column for two input columns plus an Assigned column, and
 * fills the input cells from each channel's first and second inputs. Row layout, surround leg rows
 * and the fader and type text all come from the parent, and getValueAt here only handles the new
 * columns. getTableHeader must be called after a JTable with a GroupableTableHeader has been built
 * on this model, so that the two input columns can be grouped under one heading.
 */
package com.welvevia.zeus.common.gui.people;

import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.PortChannelInput;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.channel.ChannelTableRow;
import com.welvevia.zeus.common.gui.table.ColumnGroup;
import com.welvevia.zeus.common.gui.table.GroupableTableHeader;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;
import com.welvevia.zeus.common.model.people.BussesModel;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class FaderInputTableModel extends PathToFaderTableModel {

    /**
     * INP1 reuses the parent's Label index (2) and INP2 takes the next one (3), so the input
     * columns sit where Label was and come before Assigned.
     */
    public static final int INP1 = NUM_COLS - 1;
    public static final int INP2 = NUM_COLS;

    public FaderInputTableModel(FaderModel fdrModel, PathModel pathModel) {
        super(fdrModel, pathModel);
        // cols starts as Fader, Type, Label. remove(int) drops index 2, which is Label, and the
        // three adds give Fader, Type, Input 1, Input 2, Assigned, five columns in all.
        cols.remove(INP1);
        cols.add("Input 1");
        cols.add("Input 2");
        cols.add("Assigned");
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object retVal = "";
        ChannelTableRow mapping = (ChannelTableRow) tableRowMap.get(rowIndex);
        Fader fader = mapping.getFader();
        Path path = mapping.getPath();
        int layer = mapping.getLayer();

        int lhsLeg = mapping.getLHSLeg();

        // Columns 0 and 1 go to the parent. Any other column, including Assigned at index 4,
        // yields an empty string, and a row with no path is also logged at info level.
        if (columnIndex <= TYPE) {
            retVal = super.getValueAt(rowIndex, columnIndex);
        } else if (columnIndex == INP1 || columnIndex == INP2) {
            // surround paths show inputs on the master row (leg 10), others on leg 0
            if ((path instanceof SurroundChannel ||
                    BussesModel.getBussesModel().isGroupSurround(path))
                    && lhsLeg == Path.MASTER) {
                // Surround here means a SurroundChannel or a group surround only. A surround main,
                // which the parent lays out over five rows, gets its input text on its leg 0 row
                // instead of the master row.
                retVal = getLabel(fader, path, layer, columnIndex);
            } else if (lhsLeg == 0 && !(path instanceof SurroundChannel) &&
                    !BussesModel.getBussesModel().isGroupSurround(path)) {
                retVal = getLabel(fader, path, layer, columnIndex);
            }
        } else if (path == null) {     // Will return blank if no path is assigned to this fader
            if (logger.isInfoEnabled()) {
                logger.info(rowIndex + " no path for " + mapping);
            }
            return "";
        }

        return retVal;
    }

    /**
     * Uses a channel's chosen input label if one is set. Otherwise, for non-surround channels, it
     * uses the short label of the input's first port with a suffix taken from its association, and
     * for other path kinds it uses the trimmed path label. A null path, a surround channel with no
     * input label, or a blank port all give an empty string.
     */
    private String getLabel(Fader fader, Path path, int layer, int col) {
        String retVal = "";
        PortChannelInput input;
        Port port;

        if (path != null) {
            String pathLabel = path.getLabel();
            pathLabel = pathLabel.trim();

            if (path instanceof Channel) {
                if (col == INP1) {
                    input = ((Channel) path).getInput1();
                } else {
                    input = ((Channel) path).getInput2();
                }

                if (input.getLabel().length() > 0) {
                    retVal = input.getLabel();
                } else if (!(path instanceof SurroundChannel)) {
                    port = input.getPort(0);

                    if (port != BlankPort.BLANK) {
                        retVal = port.getShortLabel();

                        // Stereo channels get LR when the port association is 0 or 1, so short
                        // label P5 becomes P5LR. Mono channels get L for 0 and R for 1 instead,
                        // and any other association leaves the bare short label.
                        if (path instanceof StereoChannel) {
                            if ((port.getAssociation() == 0) || (port.getAssociation() == 1)) {
                                retVal += "LR";
                            }
                        } else {
                            if (port.getAssociation() == 0) {
                                retVal = port.getShortLabel() + "L";
                            } else if (port.getAssociation() == 1) {
                                retVal = port.getShortLabel() + "R";
                            }
                        }
                    }
                }


            } else {
                if (pathLabel.length() > 0) {
                    retVal = pathLabel;
                }
            }
        }


        return retVal;
    }

    /**
     * The cast requires the table to have been given a GroupableTableHeader. INP1 and INP2 are
     * looked up in the table's column model, so those columns must still be at those indexes
     * there.
     */
    public GroupableTableHeader getTableHeader(JTable table) {

        TableColumnModel cm = table.getColumnModel();

        ColumnGroup inputCols = new ColumnGroup("Active Input");
        inputCols.add(cm.getColumn(INP1));
        inputCols.add(cm.getColumn(INP2));
        GroupableTableHeader header = (GroupableTableHeader) table.getTableHeader();

        header.addColumnGroup(inputCols);

        return header;
    }
}
