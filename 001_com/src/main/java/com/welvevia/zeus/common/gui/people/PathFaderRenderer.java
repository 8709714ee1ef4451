/*
 * Colours each cell of a PathToFaderTableModel table by its A or B layer. Surround master rows get
 * a stronger tint, and the cells of rows that have no path get a disabled colour. The renderer
 * asks the table's model for the row's layer, path and leg, so it only works on tables whose model
 * is a PathToFaderTableModel or a subclass such as FaderInputTableModel.
 */
package com.welvevia.zeus.common.gui.people;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class PathFaderRenderer extends DefaultTableCellRenderer {

    public PathFaderRenderer() {
        super();
        setHorizontalAlignment(CENTER);
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        PathToFaderTableModel model = (PathToFaderTableModel) table.getModel();

        int layer = model.getLayerAtRow(row);
        Path path = model.getPathAtRow(row);

        int leg = model.getLHSLegAtRow(row);


        Color pathColour;

        // Column 0 of a row with no path still goes through getPathColour, so the fader name keeps
        // a layer tint while the rest of the row greys out.
        if (path == null && column != 0) {
            //it's a blank
            pathColour = DeskColours.DISABLE_COLOUR;
        } else {
            pathColour = getPathColour(layer, model.isMaster(path, leg), path, model);
        }


        comp.setBackground(pathColour);
        comp.setForeground(Color.black);

        // Determine if the table's background is opaque, and the
        // colors are equal. If so, we only honor the custom opaque. Otherwise
        // it may select a color from the original background of the table.
        Color back = getBackground();
        boolean colorMatch = (back != null) && back.equals(table.getBackground()) && table.isOpaque();

        // The super call returns this renderer, so getBackground here is pathColour. When that
        // matches an opaque table's own background, the renderer turns non-opaque and leaves the
        // painting to the table.
        setOpaque(!colorMatch);

        return comp;
    }

    /**
     * Only a surround path's master row gets the mid tint; every other row on layer 0 or 1 gets
     * the low tint, and any other layer stays white. isMaster is also true for a plain path's leg
     * 0 row, which is why the surround test is repeated here.
     */
    private Color getPathColour(int layer, boolean isMaster, Path path, PathToFaderTableModel model) {
        Color colour = Color.white;
        if (layer == 0) {
            if (isMaster && (path instanceof SurroundChannel ||
                    BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path))) {
                colour = DeskColours.A_LAYER_MID_TRANS;
            } else {
                colour = DeskColours.A_LAYER_LO_TRANS;
            }
        } else if (layer == 1) {

            if (isMaster && (path instanceof SurroundChannel
                    || BussesModel.getBussesModel().isGroupSurround(path) || BussesModel.getBussesModel().isSurrMain(path))) {
                colour = DeskColours.B_LAYER_MID_TRANS;
            } else {
                colour = DeskColours.B_LAYER_LO_TRANS;
            }
        }
        return colour;
    }
}
