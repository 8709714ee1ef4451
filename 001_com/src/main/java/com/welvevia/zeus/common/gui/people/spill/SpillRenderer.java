/*
 * Renders spill table cells centred and coloured by the row's fader layer, reading the layer and
 * master flag from the AbstractSpillTableModel. Boolean cells show "INDEP" when true, or, in the
 * cut column, the cut or on text chosen from console info. Other values keep their default text
 * and get the row's highlight colour. Selected cells are darkened, and the cell turns opaque
 * unless its colour matches the table's painted background.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.AudioSystem;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class SpillRenderer extends DefaultTableCellRenderer {

    /**
     * Only one of these gets text, chosen once from console info. A cut console shows "Cut" on
     * true cells, and any other console shows "On" on false cells.
     */
    private String cutOffText = "";
    private String uncutOnText = "";

    public SpillRenderer() {
        setHorizontalAlignment(JLabel.CENTER);
        if (AudioSystem.getAudioSystem().getConsoleInfo().isCut()) {
            cutOffText = "Cut";
        } else {
            uncutOnText = "On";
        }
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {

        Component comp = super.getTableCellRendererComponent(
                table, value, isSelected, hasFocus, row, column);


        Color pathColour;
        // The table's model must be an AbstractSpillTableModel, or this cast throws.
        AbstractSpillTableModel model = (AbstractSpillTableModel) table.getModel();
        int layer = model.getLayerAtRow(row);
        if (value instanceof Boolean) {
            if (value == Boolean.TRUE) {
                // True in a non-cut column marks the option as independent and uses the bright
                // layer colour.
                if (column != SpillOptionsTableModel.CUT) {
                    pathColour = getLayerColour(layer);
                    setText("INDEP");
                } else {
                    setText(cutOffText);
                    pathColour = getCutPathColour(layer, value, false, isSelected, model.isMasterRow(row));
                }
            } else {
                if (column != SpillOptionsTableModel.CUT) {
                    pathColour = getPathColour(layer, false, isSelected, model.isMasterRow(row));
                    setText("");
                } else {
                    setText(uncutOnText);
                    pathColour = getCutPathColour(layer, value, false, isSelected, model.isMasterRow(row));
                }

            }
        } else { // highlight the row
            // Non-boolean cells such as names, labels and dB values pass highlighted as true, so a
            // selected one gets the high shade before it is darkened below.
            pathColour = getPathColour(layer, true, isSelected, model.isMasterRow(row));
        }
        // Darkening applies after any shade is chosen, so selection shows on every kind of cell.
        if (isSelected) pathColour = pathColour.darker();
        comp.setBackground(pathColour);
        Color back = getBackground();
        // The cell stays non-opaque only when its background equals the table's and the table
        // paints that background itself.
        boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();
        setOpaque(!colorMatch);

        return comp;
    }

    private Color getLayerColour(int layer) {
        Color pathColour;

        if (layer == 0) {
            pathColour = DeskColours.A_LAYER_HI_TRANS;
        } else {
            pathColour = DeskColours.B_LAYER_HI_TRANS;
        }
        return pathColour;
    }

    /**
     * Uses the bright layer colour when the cell shows the console's active state: true on a cut
     * console, false on an on console. Otherwise it falls back to the normal path colour.
     */
    private Color getCutPathColour(int layer, Object value, boolean isHighlighted, boolean isSelected, boolean isMaster) {
        Color pathColour;

        if ((AudioSystem.getAudioSystem().getConsoleInfo().isCut() && value == Boolean.TRUE) ||
                ((!AudioSystem.getAudioSystem().getConsoleInfo().isCut()) && value == Boolean.FALSE)) {
            pathColour = getLayerColour(layer);
        } else {
            pathColour = getPathColour(layer, isHighlighted, isSelected, isMaster);
        }
        return pathColour;
    }

    /**
     * Master rows get the mid shade; other rows get the high shade only when both highlighted and
     * selected, and the low shade otherwise. Layers other than 0 or 1 stay white.
     */
    private Color getPathColour(int layer, boolean isHighlighted, boolean isSelected, boolean isMaster) {
        Color colour = Color.white;

        if (layer == 0) {
            if (isMaster) {
                colour = DeskColours.A_LAYER_MID_TRANS;
            } else {
                if (isHighlighted && isSelected) {
                    colour = DeskColours.A_LAYER_HI_TRANS;
                } else {
                    colour = DeskColours.A_LAYER_LO_TRANS;
                }
            }
        } else if (layer == 1) {
            if (isMaster) {
                colour = DeskColours.B_LAYER_MID_TRANS;
            } else {
                if (isHighlighted && isSelected) {
                    colour = DeskColours.B_LAYER_HI_TRANS;
                } else {
                    colour = DeskColours.B_LAYER_LO_TRANS;
                }
            }
        }
        return colour;
    }
}
