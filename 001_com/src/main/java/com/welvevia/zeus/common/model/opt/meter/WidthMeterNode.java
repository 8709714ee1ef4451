/*
 * Provides the meter width choices (mono, stereo, surround and phase variants) as shared MeterNode
 * instances and maps a meter's id, assignment id, style and M/S flag to one of them. The display
 * names come either from the resource bundle or from literals. getNode tests its conditions in a
 * fixed priority order and returns the first match, or null when none applies.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.system.meter.MeterStyle;

import java.util.ResourceBundle;

public class WidthMeterNode extends MeterNode {
    /**
     * Loaded during class initialisation, before the constants below that read it; a missing
     * bundle or key makes class initialisation fail.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");

    public final static WidthMeterNode MONO = new WidthMeterNode(res.getString("Mono"), res.getString("Mono"), 1);
    public final static WidthMeterNode STEREO = new WidthMeterNode(res.getString("Stereo"), res.getString("Stereo"), 2);
    public final static WidthMeterNode SURROUND = new WidthMeterNode(res.getString("Surround"), res.getString("Surround"), 6, MeterBlockWidth.EIGHTH);
    public final static WidthMeterNode SURROUND_STEREO_MONO = new WidthMeterNode(res.getString("Surround_stereo_mono"), res.getString("Surround_stereo_mono"), 6, MeterBlockWidth.EIGHTH);
    public final static WidthMeterNode DOWN_MIX_STEREO = new WidthMeterNode("Stereo (Lo Ro)", "Stereo", 2);
    public final static WidthMeterNode MAIN_SURROUND = new WidthMeterNode("Stereo or Surround", "St or Surr", 6, MeterBlockWidth.EIGHTH);
    public final static WidthMeterNode MONO_STEREO = new WidthMeterNode("Mono or Stereo", " ", 2);
    public final static WidthMeterNode GROUP_METER = new WidthMeterNode("Group Meter", " ", 2);
    public final static WidthMeterNode MS = new WidthMeterNode("M/S", "Stereo", 2);
    public final static WidthMeterNode PHASE = new WidthMeterNode("Stereo Phase", "Stereo", 2, true);
    public final static WidthMeterNode MONO_STEREO_PHASE = new WidthMeterNode("Phase", " ", 2, true);
    /**
     * Only the boolean constructor sets this. The MeterBlockWidth constructor leaves it false, so
     * no surround node is a phase node.
     */
    private boolean isPhase = false;


    public WidthMeterNode(String name, String shortName, int id) {
        this(name, shortName, id, false);
    }

    public WidthMeterNode(String name, String shortName, int id, boolean isPhase) {
        super(name, shortName, id);
        this.isPhase = isPhase;
    }

    public WidthMeterNode(String name, String shortName, int id, MeterBlockWidth meterWidth) {
        super(name, shortName, id, meterWidth);
    }

    public boolean isPhase() {
        return isPhase;
    }


    public static WidthMeterNode getNode(int id, int assignmentId, MeterStyle meterStyle, boolean isMS) {
        WidthMeterNode node = null;
        // The first match wins. isMS overrides everything, then PHASE style splits on assignment
        // 17, then assignment 17 with the group id. For example, assignment 17 with PHASE style
        // gives MONO_STEREO_PHASE even when the id matches GROUP_METER.
        if (isMS) {
            node = MS;
        } else if (assignmentId == 17 && meterStyle == MeterStyle.PHASE) {
            node = MONO_STEREO_PHASE;
        } else if (meterStyle == MeterStyle.PHASE) {
            node = PHASE;
        } else if (assignmentId == 17 && id == GROUP_METER.getID()) {
            node = GROUP_METER;
        } else {
            // Main outputs distinguish only the down-mix id; every other id, including one that
            // matches nothing, maps to MAIN_SURROUND.
            if (MeterModel.isMainOutput(assignmentId)) {
                if (id == DOWN_MIX_STEREO.getID()) {
                    node = DOWN_MIX_STEREO;
                } else {
                    node = MAIN_SURROUND;
                }
            } else {
                // If the id matches none of MONO, STEREO or SURROUND, node stays null and null is
                // returned.
                if (id == MONO.getID()) {
                    node = MONO;
                } else if (id == STEREO.getID()) {
                    node = STEREO;
                } else if (id == SURROUND.getID()) {
                    node = SURROUND;
                }
            }
        }
        return node;
    }

}
