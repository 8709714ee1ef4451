/*
 * Builds the tree of meter sources a meter block can be assigned to: a list of top-level category
 * nodes, each holding assignable child nodes, some of which carry width or layer choices. The
 * constructor first fills the shared width lists, then adds the Unused entry and the categories
 * chosen by its type argument, reading counts of aux pairs, tracks, faders, meter outputs and
 * external meters from AudioSystem. Subclasses supply the Mains children through doCreateMains,
 * which runs inside this constructor. The order in which categories and children are added is the
 * order callers see, and MeterFactory walks these lists to find a selected node and the one after
 * it.
 */
package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.MonitorOptions;
import com.welvevia.system.audio.common.SelData;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Class that contains the data containing the potential meters
 * that you can assign.
 *
 */
public abstract class MeterData {
    static final Logger logger = Logger.getLogger(MeterData.class);
    /**
     * res must be declared above UNUSED, because static fields initialise in textual order and
     * UNUSED reads its labels from this bundle.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");

    /**
     * Values for the constructor's type argument; any value other than NO_INPUT_CHANNELS or
     * AUX_ONLY, ALL_DATA included, builds every category.
     */
    public static final int ALL_DATA = 0;
    public static final int NO_INPUT_CHANNELS = 1;
    public static final int AUX_ONLY = 2;

    /**
     * Single shared entry with id 0 that heads every tree; MeterFactory compares against this
     * exact instance with == to spot an unused block.
     */
    public static final MeterNode UNUSED = new MeterNode(res.getString("Unused"), res.getString("Unused"), 0);

    /**
     * The width lists are filled in the constructor before any category is built, so doCreateMains
     * and createOther can already use them.
     */
    protected final List surroundMeters = new ArrayList();
    protected final List stereoMeters = new ArrayList();

    protected final List mainSurroundWidths = new ArrayList();
    protected final List mainStereoWidths = new ArrayList();

    /**
     * Top-level categories in the order they were added; index 0 always holds UNUSED.
     */
    private List meterData = new ArrayList();
    /**
     * Track pair nodes kept apart so getTrackChildren can return them without searching the
     * categories; stays empty in the AUX_ONLY build, where createTracks never runs.
     */
    private List trackChildren = new ArrayList();

    public MeterData() {
        this(0);
    }

    public MeterData(int type) {
        surroundMeters.add(WidthMeterNode.SURROUND);
        surroundMeters.add(WidthMeterNode.STEREO);
        surroundMeters.add(WidthMeterNode.PHASE);

        stereoMeters.add(WidthMeterNode.STEREO);
        stereoMeters.add(WidthMeterNode.PHASE);

        mainSurroundWidths.add(WidthMeterNode.MAIN_SURROUND);
        mainSurroundWidths.add(WidthMeterNode.DOWN_MIX_STEREO);
        mainSurroundWidths.add(WidthMeterNode.MS);
        mainSurroundWidths.add(WidthMeterNode.PHASE);

        mainStereoWidths.add(WidthMeterNode.DOWN_MIX_STEREO);
        mainStereoWidths.add(WidthMeterNode.MS);
        mainStereoWidths.add(WidthMeterNode.PHASE);

        // doCreateMains is reached from here through createMains, before any subclass field
        // initialisers have run, so implementations cannot rely on their own instance fields.
        createUnused();
        if (type == AUX_ONLY) {
            // aux meter
            createAuxes();
        } else if (type == NO_INPUT_CHANNELS) {
            // meters with no inputs
            createMains();
            // This build differs from the full one only by leaving out createFaders, so the
            // categories keep the same relative order.
            createGroups();
            createTracks();
            createAuxes();
            createOther();
        } else {
            // all meters
            createMains();
            createGroups();
            createTracks();
            createAuxes();

            // Faders go between Auxes and Other, giving the full order Unused, Mains, Groups,
            // Tracks, Auxes, Channel Inputs, Other, with node ids 0 to 6 in that order.
            createFaders();
            createOther();
        }
    }

    /**
     * returns the meter structure
     */
    public List getMeters() {
        // Returns the field itself, so every caller shares this one list.
        return meterData;
    }

    /**
     * Create a node that represents unused meters bars
     *
     */
    private void createUnused() {
        meterData.add(UNUSED);
    }

    /**
     * Generate the structure for the groups
     *
     */
    private void createGroups() {
        List groupWidths = new ArrayList();
        groupWidths.add(WidthMeterNode.GROUP_METER);
        groupWidths.add(WidthMeterNode.MONO_STEREO_PHASE);
        List children = new ArrayList();
        // The group count is fixed here: the children are "Group 1" to "Group 8", each with id 17
        // and subIds 0 to 7, and each offering the same two width choices.
        int cnt = 8;
        for (int index = 1; index <= cnt; index++) {
            children.add(new AssignmentNode(res.getString("Group") + index, 17,
                                            index - 1,
                                            groupWidths));
        }
        MeterNode node = new MeterNode(res.getString("Groups"), res.getString("Groups"), 2, children);
        meterData.add(node);
    }

    /**
     * Generate the structure for the auxes.
     *
     */
    private void createAuxes() {
        // Each child names a pair of auxes, the second offset by the pair count: with 4 pairs the
        // labels run "Aux 1/5" to "Aux 4/8" with subIds 0 to 3; zero pairs gives an Auxes node
        // with no children.
        int numPairs = AudioSystem.getAudioSystem().getNumberOfAuxPairs();
        List auxChildren = new ArrayList();
        for (int index = 1; index <= numPairs; index++) {
            auxChildren.add(new AssignmentNode(res.getString("Aux") + index + "/" + (index + numPairs),
                                               19, index - 1));
        }
        meterData.add(new MeterNode(res.getString("Auxes"), res.getString("Auxes"), 4, auxChildren));
    }

    /**
     * Generate the structure for the tracks.
     *
     */
    private void createTracks() {
        // Steps two tracks at a time and uses the first track number as subId: with 8 tracks the
        // children are "Track 1/2" (subId 0), "Track 3/4" (2), "Track 5/6" (4) and "Track 7/8"
        // (6), each needing 2 bars.
        for (int trackNum = 0; trackNum < AudioSystem.getAudioSystem().getNumberOfTracks(); trackNum += 2) {
            trackChildren.add(new MultipleMeterNode(res.getString("Track") + (trackNum + 1) + "/" + (trackNum + 2),
                                                    18, trackNum, 2));
        }
        MeterNode node = new MeterNode(res.getString("Tracks"), res.getString("Tracks"), 3, trackChildren);
        meterData.add(node);
    }

    /**
     * returns the track structure.
     */
    public List getTrackChildren() {
        return trackChildren;
    }


    /**
     * Generate the structure for the faders.
     *
     */
    public void createFaders() {
        // Every fader child gets the same three layer choices, A, B and Follow A/B, with layer
        // values 0, 1 and 2; labels start at "FDR 1" while subIds start at 0.
        int numFaders = AudioSystem.getAudioSystem().getConsoleInfo().getNumberOfFaders();

        List layers = new ArrayList();
        LayerMeterNode layerNode = new LayerMeterNode(res.getString("ALayer"), 0);
        layers.add(layerNode);

        layerNode = new LayerMeterNode(res.getString("BLayer"), 1);
        layers.add(layerNode);

        layerNode = new LayerMeterNode(res.getString("FollowAB"), 2);
        layers.add(layerNode);

        List aFaders = new ArrayList();
        for (int index = 0; index < numFaders; index++) {
            aFaders.add(new AssignmentNode(res.getString("FDR") + String.valueOf(index + 1),
                                           21, index, layers));
        }

        MeterNode node = new MeterNode(res.getString("Faders"), res.getString("Faders"), 5, aFaders);
        meterData.add(node);
    }

    /**
     * Generate the structure for the 'Other' parts of the meter
     * assignment structure.
     *
     */
    private void createOther() {

        List surroundOnlyMeters = new ArrayList();
        surroundOnlyMeters.add(WidthMeterNode.SURROUND);

        List surroundStereoMeters = new ArrayList();
        surroundStereoMeters.add(WidthMeterNode.SURROUND);
        surroundStereoMeters.add(WidthMeterNode.DOWN_MIX_STEREO);
        surroundStereoMeters.add(WidthMeterNode.MS);
        surroundStereoMeters.add(WidthMeterNode.PHASE);

        List surroundStereoMonoMeters = new ArrayList();
        surroundStereoMonoMeters.add(WidthMeterNode.SURROUND_STEREO_MONO);
        surroundStereoMonoMeters.add(WidthMeterNode.DOWN_MIX_STEREO);
        surroundStereoMonoMeters.add(WidthMeterNode.MS);
        surroundStereoMonoMeters.add(WidthMeterNode.PHASE);

        // Starts as a copy of stereoMeters, so the order is Stereo, Phase, MS, Surround, Mono.
        List surroundMSMeters = new ArrayList(stereoMeters);
        surroundMSMeters.add(WidthMeterNode.MS);
        surroundMSMeters.add(WidthMeterNode.SURROUND);
        surroundMSMeters.add(WidthMeterNode.MONO);

        List nodes = new ArrayList();

        MonitorOptions monOptions = AudioSystem.getAudioSystem().getMonitorOptions();
        for (int index = 0; index < monOptions.getNumMeterOutputs(); index++) {
            SelData meterOutput = monOptions.getMeterOutput(index);

            // Output positions 0, 1 and 2 get ids 1, 2 and 3; without the override below the
            // fourth would get id 4, which the PFL entry also uses.
            int assigmentId = 1 + index;
            if (index == 3) {
                assigmentId = 0x1a;// the fourth meter output is not 4 ( its 26 )
            }

            // The checks run stereo, then surround, then 3-stereo, so an output reporting more
            // than one kind takes the first match.
            if (meterOutput.isStereo()) {
                nodes.add(new AssignmentNode(meterOutput.getName(),
                                             assigmentId,
                                             mainStereoWidths));
            } else if (meterOutput.isSurround()) {
                nodes.add(new AssignmentNode(meterOutput.getName(),
                                             assigmentId,
                                             surroundStereoMonoMeters));
            } else if (meterOutput.is3Stereo()) {
                nodes.add(new AssignmentNode(meterOutput.getName(),
                                             assigmentId,
                                             surroundOnlyMeters));
            } else {
                // An output matching none of the kinds is only logged and gets no child, so Other
                // then lists fewer outputs than getNumMeterOutputs reports.
                logger.error("Do not understand width for " + meterOutput);
            }
        }
        // Fixed entries follow the outputs with their own ids: PFL 4, AFL 9, APFL 10, CRLS 11 and
        // Mix Minus 16, the last offering mono only.
        nodes.add(new AssignmentNode(res.getString("PFL"), 4, surroundStereoMeters));

        nodes.add(new AssignmentNode(res.getString("AFL"), 9, surroundOnlyMeters));
        nodes.add(new AssignmentNode(res.getString("APFL"), 10, surroundStereoMeters));

        nodes.add(new AssignmentNode(res.getString("CRLS"), 11, surroundStereoMonoMeters));

        List monoList = new ArrayList();
        monoList.add(WidthMeterNode.MONO);
        nodes.add(new AssignmentNode(res.getString("Mix_Minus"), 16, monoList));

        // One child per external input meter, all with id 20, subIds from 0 and labels from
        // "External 1".
        int numExternalMeters = AudioSystem.getAudioSystem().getExternalMeters().getExternalInputMeterList().length;
        for (int index = 0; index < numExternalMeters; index++) {
            nodes.add(new AssignmentNode(res.getString("External") + (index + 1), 20,
                                         index, surroundMSMeters));
        }

        meterData.add(new MeterNode(res.getString("Other"), res.getString("Other"), 6, nodes));
    }

    /**
     * Generate the structure for the mains as defined by the implementing class.
     *
     */
    private void createMains() {
        // The subclass fills this list; if it adds nothing, a Mains node with no children is still
        // added.
        List mainsList = new ArrayList();
        doCreateMains(mainsList);
        MeterNode node = new MeterNode(res.getString("Mains"), res.getString("Mains"), 1, mainsList);
        meterData.add(node);
    }

    /**
     * Add items to the passed in List that represent the mains.
     *
     * @param mainsList the list to fill with the mains nodes
     */
    protected abstract void doCreateMains(List mainsList);
}
