package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.gui.DeskColours;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.oas.WelveviaColour;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public abstract class BaseFaderRenderer extends DefaultTableCellRenderer {

    /**
     * Colour modifiers from COLUMN_COLOUR_TABLE: BC keeps the path colour, BH marks the cell
     * highlighted, GY greys it out.
     */
    protected static final int BC = 0;

    protected static final int BH = 1;

    protected static final int GY = 2;




    /**
     * These values are row indices into COLUMN_COLOUR_TABLE, so they must stay in the range 0 to
     * 4.
     */
    protected static final int NULL_PATH = 0;

    protected static final int MONO_PATH = 1;

    protected static final int STEREO_PATH = 2;

    protected static final int OTHER_PATH = 3;

    protected static final int SURROUND_PATH = 4;

    protected int col;

    protected int theRow;

    protected JTable theTable;

    protected boolean selected;

    /**
     * Rows are indexed by path type (NULL_PATH to SURROUND_PATH) and columns by table column, so a
     * table column beyond 5 or a new path-type constant needs this table widened first.
     */
    private final int[][] COLUMN_COLOUR_TABLE =
    {{BC, BC, GY, GY, GY, GY},
     {BC, BC, BC, BH, GY, BC},
     {BC, BC, BC, BH, BC, BC},
     {BC, BC, BC, GY, GY, GY},
     {BC, BC, BC, BH, BC, BC}};

    public BaseFaderRenderer() {
        setIconTextGap(2);
    }

    /**
     * Reads the colour modifier for a cell; for example, column 3 of a mono path gives BH.
     */
    protected int getColour(int column, int pathType) {
        return COLUMN_COLOUR_TABLE[pathType][column];
    }

    protected abstract boolean isMoving(int row, int movingColumn, Path thePath);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // The cell state is saved in fields so subclass hooks such as isMoving can read it during
        // this call.
        col = column;
        theRow = row;
        theTable = table;
        selected = isSelected;

        Component comp =
                super.getTableCellRendererComponent(table, value, isSelected,
                        hasFocus, row, column);

        // The foreground is reset on every call because the shared renderer keeps the white text
        // set for an earlier cell.
        comp.setForeground(Color.black);

        AbstractFdrPathTableModel model =
                (AbstractFdrPathTableModel) table.getModel();

        Path path = model.getPathAtRow(row);
        Fader fader = model.getFaderAtRow(row);
        int layer = model.getLayerAtRow(row);

        int pathType = getPathType(path);

        int colourModifier = getColour(column, pathType);

        // With the LFE leg selected on the LHS of the table, column 4 takes
        // the colour of column 3.
        if (lfeSelected(row, col, model) && (column == 4)) {
            colourModifier = getColour(3, pathType);
        }

        // Source/destination columns show the entity's icon; for a port whose
        // user label differs from its short label, the user label becomes the tool tip.
        ((JLabel) comp).setToolTipText(null);
        if ((column == 3) || (column == 4)) {

            AssignableSetupEntity ase = getASE(row, column, model);

            setIcon(PortIconMgr.getIcon(ase));
            if (ase instanceof Port) {
                if (((Port) ase) != BlankPort.BLANK) {
                    if (!ase.getUserLabel().equals(ase.getShortLabel())) {
                        ((JLabel) comp).setToolTipText(ase.getUserLabel());
                    }
                }
            }
        } else {
            setIcon(null);
        }

        // Greyed cells take priority over the isolate, moving and path colours.
        if (colourModifier == GY) {

            comp.setBackground(DeskColours.DISABLE_COLOUR_TRANS);
        } else if ((column == 2) && isIsolated(path)) {
            comp.setBackground(DeskColours.ISOLATE);
        } else if (((column == 3) || (column == 4)) && isMoving(row, getMovingColumn(column), path)) {
            if (isSelected) {
                comp.setForeground(Color.white);

                comp.setBackground(DeskColours.MOVING_TRANS.darker());
            } else {
                comp.setBackground(DeskColours.MOVING_TRANS);
            }
        } else {

            boolean isHighlighted = colourModifier == BH;
            Color bg = getPathColour(fader, path, layer, isSelected, isHighlighted);

            comp.setBackground(bg);
            // White text is used only on the SELECTED_PATCH background; other backgrounds keep the
            // black text set earlier.
            if (bg == DeskColours.SELECTED_PATCH) {
                comp.setForeground(Color.white);
            }
        }

        // fake our background color, if we are supposed to be transparent,
        // and we would have been painting our background
        // IMPORTANT - If we are transparent, we check to see if our background
        // is the same as our parents. Why, you ask? because getBackground
        // returns the last bg used!!, and since the last component on this
        // "row" is always the same, it will return that(!!) inadvertently
        // Therefore, we can match the two backgrounds, and if they match and
        // we are transparent, then we should NOT paint, if we always
        // paint (opaque) it doesnt matter, we are painting the row background,
        // which they see.

        Color back = getBackground();
        // Opaque painting is turned off only when the cell matches an opaque table's background,
        // so the table paints through.
        boolean colorMatch =
                (back != null) && (back.equals(table.getBackground()))
                        && table.isOpaque(); // only do if
        // parent is opaque
        setOpaque(!colorMatch);

        return comp;
    }

    /**
     * Subclasses may override this to pick the entity shown in a source or destination cell.
     */
    protected AssignableSetupEntity getASE(int row, int column, AbstractFdrPathTableModel model) {
        return model.getASEForCell(row, column);
    }

    /**
     * Maps incoming column id to the column id checked for 'moving-ness'.
     * Subclasses may override.
     * @param col the column
     * @return the column to be processed for 'moving-ness'.
     */
    protected int getMovingColumn(int col) {
        return col;
    }

    protected boolean isIsolated(Path thePath) {
        return false; // subclasses may override
    }

    /**
     * Only column 4 on a real row is checked; leg 2 on the LHS counts as the LFE leg.
     */
    private boolean lfeSelected(int row, int col, AbstractFdrPathTableModel model) {

        boolean lfeSelected = false;

        if ((col == 4) && (row > -1)) {
            // See which LHS leg is assigned to this row.
            int leg = model.getLHSLegAtRow(row);
            lfeSelected = (leg == 2);
        }

        return lfeSelected;
    }

    /**
     * MonoChannel is tested before StereoChannel and SurroundChannel, so a path that is several of
     * these gets the first match; any other path type maps to OTHER_PATH.
     */
    protected int getPathType(Path path) {

        int pathType = OTHER_PATH;

        if (path == null) {
            pathType = NULL_PATH;
        } else if (path instanceof MonoChannel) {
            pathType = MONO_PATH;
        } else if (path instanceof StereoChannel) {
            pathType = STEREO_PATH;
        } else if (path instanceof SurroundChannel) {
            pathType = SURROUND_PATH;
        }

        return pathType;
    }

    /**
     * Main paths take their own colours whatever the layer; other paths use layer 0 (A) or 1 (B),
     * and any other layer stays white. The fader must be non-null for Main and for layers 0 and 1.
     */
    private Color getPathColour(Fader fader, Path path, int layer, boolean isSelected, final boolean isHighlighted) {
        Color colour = Color.white;

        if (path instanceof Main) {

            // A Main fader is shown bright when it is assigned to this row's layer, or when a
            // highlighted cell is selected.
            if ((((fader.isAssigned()) && (fader.getAssignedLayer() == layer)) ||
                 (isHighlighted && isSelected))) {

                colour = DeskColours.MAIN_HI_TRANS;
            } else if (isHighlighted) {
                colour = DeskColours.MAIN_LO_TRANS;
            } else {
                // Unhighlighted Main cells use a 0.9 darkened shade of the low colour.
                colour = WelveviaColour.darker(DeskColours.MAIN_LO_TRANS, 0.9);
            }

        } else if (layer == 0) {

            if ((((fader.isAssigned()) && (fader.getAssignedLayer() == layer)))) {
                colour = DeskColours.A_LAYER_HI_TRANS;
                if (isSelected && isHighlighted) {
                    colour = DeskColours.SELECTED_PATCH;
                }
            } else if (isHighlighted) {
                if (isSelected) {
                    colour = DeskColours.SELECTED_PATCH;
                } else {
                    colour = DeskColours.PATCH_TRANS;
                }
            } else {
                colour = DeskColours.A_LAYER_LO_TRANS;
            }
        } else if (layer == 1) {

            if ((((fader.isAssigned()) && (fader.getAssignedLayer() == layer)))) {
                colour = DeskColours.B_LAYER_HI_TRANS;
                if (isSelected && isHighlighted) {
                    colour = DeskColours.SELECTED_PATCH;
                }
            } else if (isHighlighted) {
                if (isSelected) {
                    colour = DeskColours.SELECTED_PATCH;
                } else {
                    colour = DeskColours.PATCH_TRANS;
                }
            } else {
                colour = DeskColours.B_LAYER_LO_TRANS;
            }
        }

        return colour;
    }
}
