/*
 * Builds the short label, highlight colour and bracketed type tag shown for a fader. Callers pass
 * a path, a zero-based fader number, a layer (0 for A, anything else for B) and, for spill faders,
 * the surround master fader. getFaderString and getColour make the same checks, so a Main path, or
 * a master that carries a Main, overrides the plain number-and-layer result. getPathTypeString
 * reads a group's bus width from the shared busses model. The class keeps no state, and its
 * protected methods can be overridden by a desk-specific subclass.
 */
package com.welvevia.zeus.common.gui;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;

public class FaderStringInfo {


    public FaderStringInfo() {

    }

    /**
     * Only layer 0 gives "A"; every other value, negatives included, gives "B".
     */
    public String getLayerText(int layer) {
        String text = "";
        if (layer == 0) {
            text += "A";
        } else {
            text += "B";
        }
        return text;
    }

    /**
     * A Main path wins over everything else. Otherwise a spill fader is labelled after its
     * surround master, and a spill with a null master returns the empty string. For example, a
     * non-spill call with faderNum 4 and layer 1 yields "5B".
     */
    public String getFaderString(Path path, int faderNum, boolean isSpill,
                                 Fader surrMaster, int layer) {
        String faderString = "";

        if (path != null && (path instanceof Main)) {
            faderString = getMainString(path);
        }else if (isSpill) {
            if (surrMaster != null) {
                // When either of the master's paths is a Main, getMainPath finds it, so the cast
                // in getMainString holds.
                if (isMasterMain(surrMaster)) {
                    faderString = getMainString(getMainPath(surrMaster));
                } else {
                    faderString = getFaderString(surrMaster.getFaderNumber(), layer);
                }
            }
        } else {
            faderString = getFaderString(faderNum, layer);
        }

        return faderString;
    }

    /**
     * Path A is checked before path B, so if both are Main the A path is returned; a null fader,
     * or a fader with no Main path, gives null.
     */
    public Path getMainPath(Fader fader) {
        Path mainPath = null;
        if (fader != null) {
            if (fader.getPathA() instanceof Main) {
                mainPath = fader.getPathA();
            } else if (fader.getPathB() instanceof Main) {
                mainPath = fader.getPathB();
            }
        }
        return mainPath;
    }

    /**
     * For example, faderNum 0 on layer 0 becomes "1A", and faderNum 11 on layer 1 becomes "12B".
     */
    public String getFaderString(int faderNum, int layer) {
        faderNum++; // faders are displayed numbered from 1
        return String.valueOf(faderNum) + getLayerText(layer);
    }


    /**
     * A null master counts as not Main, which lets getColour pass a spill with no master.
     */
    private boolean isMasterMain(Fader surrMaster) {
        boolean isMain = false;
        if (surrMaster != null) {
            if ((surrMaster.getPathA() instanceof Main) || (surrMaster.getPathB() instanceof Main)) {
                isMain = true;
            }
        }
        return isMain;
    }

    /**
     * Mirrors getFaderString: only a spill whose master carries a Main gets the main colour. Every
     * other case, including a spill with a null master, is coloured from the path and layer.
     */
    public Color getColour(Path path, int layer, boolean isSpill, Fader surrMaster) {

        Color retColor;
        if (isSpill) {
            if (isMasterMain(surrMaster)) {
                retColor = getMainColour();
            } else {
                retColor = getLayerColour(path, layer);
            }
        } else {
            retColor = getLayerColour(path, layer);
        }
        return retColor;
    }

    /**
     * A Main path takes the main colour whatever the layer; otherwise layer 0 gives the A colour
     * and any other layer keeps the B default.
     */
    public Color getLayerColour(Path path, int layer) {
        Color layerColour = DeskColours.B_LAYER_HI;

        if (path instanceof Main) {
            layerColour = getMainColour();
        } else if (layer == 0) {
            layerColour = DeskColours.A_LAYER_HI;
        }
        return layerColour;
    }

    /**
     * The spill-leg flag is tested first and overrides the path type. A null or unlisted path type
     * gives "". Main goes through the protected getPathTypeStringMain so that a subclass can
     * change its tag.
     */
    public String getPathTypeString(Path path, boolean isSpillLeg) {
        String pathTypeString = "";

        if (isSpillLeg) {
            pathTypeString = "[SPILL]  ";
        } else if (path instanceof MonoChannel) {
            pathTypeString = "[MONO]  ";
        } else if (path instanceof StereoChannel) {
            pathTypeString = "[STEREO]  ";
        } else if (path instanceof Group) {
            pathTypeString = getGroupString(path);
        } else if (path instanceof SurroundChannel) {
            pathTypeString = "[SURROUND]  ";
        } else if (path instanceof Main) {
            pathTypeString = getPathTypeStringMain(path);
        }

        return pathTypeString;

    }

    private String getGroupString(Path path) {
        Group group = (Group) path;

        // Looks up the bus width by the zero-based group number held on the Group.
        GroupData data = BussesModel
                .getBussesModel().getGroupData(group.getGroupNumber());

        String groupStr = "";
        StringBuffer groupString = new StringBuffer();
        // Width ids 0, 1 and 2 give M, ST and SS. The group number is shown plus one, so group 16
        // with id 2 gives "[GP17 SS]". Any other id leaves the suffix empty, giving "[GP17 ]".
        switch (data.getBussWidth().getId()) {
            case 0:
                groupStr = "M";
                break;
            case 1:
                groupStr = "ST";
                break;
            case 2:
                groupStr = "SS";
                break;
            default:
                break;
        }

        // e.g. [GP17 SS]
        groupString.append("[GP").append(group.getGroupNumber() + 1).
                append(" ").append(groupStr).append("]");

        return groupString.toString();
    }

    protected String getPathTypeStringMain(Path path) {
        String pathTypeString = "";
        if (path instanceof Main) {
            pathTypeString = "[MAIN] ";
        }
        return pathTypeString;
    }

    /**
     * Legs 0 to 3 map to L/R, C, LFE and Ls/Rs; any other leg gives the empty string.
     */
    public String getSpillLabel(int spillLeg) {
        String label = "";
        switch (spillLeg) {
            case 0:
                label = "L/R";
                break;
            case 1:
                label = "C";
                break;
            case 2:
                label = "LFE";
                break;
            case 3:
                label = "Ls/Rs";
                break;
        }
        return label;
    }

    /**
     * Casts without a check, so the path must be a Main; both callers in this class make sure of
     * that first.
     */
    protected String getMainString(Path path) {
        return LabelFactory.getMainShortLabel(((Main) path).getMainNumber());
    }

    private Color getMainColour() {
        return DeskColours.MAIN_HI;
    }

    public String getPortLabel(Path path) {
        return LabelFactory.getLabelForFaderButton(path);
    }

}
