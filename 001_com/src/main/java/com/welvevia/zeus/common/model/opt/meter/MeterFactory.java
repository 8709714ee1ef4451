package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.system.kind.DeskType;
import com.welvevia.system.meter.MeterStyle;
import com.welvevia.zeus.alpha.model.opt.meter.AlphaMeterData;
import com.welvevia.zeus.sigma.model.opt.meter.SigmaMeterData;
import com.welvevia.zeus.zeta.model.opt.meter.ZetaMeterData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Factory that returns the correct meter data. Also, provided a couple of helper methods.
 *
 */
public class MeterFactory {
    /**
     * The three trees are built lazily, one per mode, and cached for the life of the process.
     * Access is not synchronized.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");
    private static MeterData meterData = null;
    private static MeterData auxMeterData = null;
    private static MeterData noInputsData = null; // mains, groups, tracks, auxes and other, but no input channels

    /**
     * Returns a list of track meters.
     */
    public static List getTrackChildren() {
        if (meterData == null) {
            createMeterData();
        }

        return meterData.getTrackChildren();
    }

    /**
     * Returns the meter data.
     */
    public static List getMeters() {
        if (meterData == null) {
            createMeterData();
        }
        return meterData.getMeters();
    }

    /**
     * Returns the aux meter data.
     */
    public static List getAuxMeters() {
        if (auxMeterData == null) {
            createAuxMeterData();
        }
        return auxMeterData.getMeters();
    }

    /**
     * Returns a list of meters that have no input channel data.
     */
    public static List getMetersWithNoInputs() {
        if (noInputsData == null) {
            createMetersWithNoInputs();
        }
        return noInputsData.getMeters();
    }

    /**
     * Create the correct meter data for the desk type.
     *
     */
    private static void createMeterData() {
        // The desk type is read only on the first build, so a later change of desk type does not
        // rebuild the cached tree.
        if (DeskType.isSigma()) {
            meterData = new SigmaMeterData();
        } else if (DeskType.isZeta()) {
            meterData = new ZetaMeterData();
        } else {
            meterData = new AlphaMeterData();
        }
    }

    private static void createAuxMeterData() {
        if (DeskType.isSigma()) {
            auxMeterData = new SigmaMeterData(MeterData.AUX_ONLY);
        } else if (DeskType.isZeta()) {
            auxMeterData = new ZetaMeterData(MeterData.AUX_ONLY);
        } else {
            auxMeterData = new AlphaMeterData(MeterData.AUX_ONLY);
        }
    }

    /**
     * Create the correct meter data for the desk type.
     *
     */
    private static void createMetersWithNoInputs() {
        if (DeskType.isSigma()) {
            noInputsData = new SigmaMeterData(MeterData.NO_INPUT_CHANNELS);
        } else if (DeskType.isZeta()) {
            noInputsData = new ZetaMeterData(MeterData.NO_INPUT_CHANNELS);
        } else {
            noInputsData = new AlphaMeterData(MeterData.NO_INPUT_CHANNELS);
        }
    }

    /**
     * Returns the next meter assignment for the passed in block and audio width
     * for the correct meter block settings object.
     *
     * @param blockToCopy the block whose assignment is followed on from
     */
    public static List getNextMeter(MeterBlockSettings blockToCopy) {
        // The nodes list is expected in the form [branch, assignment, width or layer...]. Index 1
        // is read without a size check.
        List metersToCopy = blockToCopy.getNodes();

        int audioWidth = blockToCopy.getAudioWidth();

        List nextMeterAssignment = new ArrayList();
        // An assignment id of 0 means unused, and so does a first node of UNUSED. Both cases give
        // a single-UNUSED list.
        if (blockToCopy.getMeterAssignment() == 0) { // unused
            nextMeterAssignment.add(MeterData.UNUSED);
            return nextMeterAssignment;
        }

        MeterNode firstNode = (MeterNode) metersToCopy.get(0);
        if (firstNode == MeterData.UNUSED) {
            nextMeterAssignment.add(MeterData.UNUSED);
            return nextMeterAssignment;
        }

        List children = firstNode.getChildren();
        MeterNode assignmentNode = (MeterNode) metersToCopy.get(1);
        boolean found = false;
        Iterator iter = children.iterator();
        while (iter.hasNext()) {
            MeterNode child = (MeterNode) iter.next();
            // The search uses MeterNode.equals, which compares id, subId and name.
            if (child.equals(assignmentNode)) {
                found = true;
                break;
            }
        }
        if (found) {
            if (iter.hasNext()) {
                nextMeterAssignment.add(firstNode);
                // Aux (19) and track (18) nodes are pairs. A width above 2 needs width/2 pairs, so
                // that many nodes are stepped past and the two after them are returned. For
                // example, width 6 skips 2 further pairs and then takes the next two nodes.
                if ((assignmentNode.getID() == 19 ||
                    assignmentNode.getID() == 18) &&
                    audioWidth > 2) {
                    audioWidth /= 2;
                    // skip on the next number of streams
                    for (int audioWidthCount = 1; audioWidthCount < audioWidth; audioWidthCount++) {
                        if (iter.hasNext()) {
                            iter.next();
                        }
                    }
                    if (iter.hasNext()) {
                        nextMeterAssignment.add(iter.next());
                        if (iter.hasNext()) {
                            nextMeterAssignment.add(iter.next());
                        } else {
                            // If the branch runs out before two nodes are found, the whole result
                            // becomes UNUSED and any partial result is dropped.
                            nextMeterAssignment.clear();
                            nextMeterAssignment.add(MeterData.UNUSED);
                        }
                    } else {
                        nextMeterAssignment.clear();
                        nextMeterAssignment.add(MeterData.UNUSED);
                    }
                } else {
                    MeterNode nextMeter = (MeterNode) iter.next();
                    nextMeterAssignment.add(nextMeter);

                    // copy the remaining nodes, keeping each width where the next meter allows it
                    for (int index = 2; index < metersToCopy.size(); index++) {
                        Object nextToCopy = metersToCopy.get(index);
                        if (nextToCopy instanceof WidthMeterNode) {
                            WidthMeterNode widthNode = (WidthMeterNode) nextToCopy;


                            List widthChildren = nextMeter.getChildren();
                            // A width is kept where the next meter offers it, and taken as the
                            // only choice where exactly one exists. Otherwise the result is reset
                            // to UNUSED, and later nodes can still be appended after that UNUSED.
                            if (widthChildren.contains(widthNode)) { // we can just copy!
                                nextMeterAssignment.add(widthNode);
                            } else { // if there is only one width child, use it
                                if (widthChildren.size() == 1) {
                                    nextMeterAssignment.add(widthChildren.get(0));
                                } else {
                                    // the width can't be matched, so the assignment is marked unused
                                    nextMeterAssignment.clear();
                                    nextMeterAssignment.add(MeterData.UNUSED);
                                }
                            }
                        } else {
                            nextMeterAssignment.add(nextToCopy);
                        }
                    }
                }
            } else {
                // The last child in the branch has no successor, so the result is unused.
                nextMeterAssignment.add(MeterData.UNUSED);
            }
        } else {
            // current assignment not found
            nextMeterAssignment.add(MeterData.UNUSED);
        }

        return nextMeterAssignment;
    }

    /**
     * Given bits of data both from the desk and from the meters model pull out the nodes
     * ( in this case a list consisting of a branch node and a leaf node or just a leaf node)
     * that represent these facts.
     */
    public static List getSelectedMeters(int assignmentId, int index, int layer,
                                         int audioWidth, MeterStyle meterStyle, boolean isMS) {
        List selectedNodes = new ArrayList();
        // An id of 0 gives an empty list, not a list holding UNUSED.
        if (assignmentId == 0) {
            return selectedNodes;
        }

        // The search always uses the full tree, whatever mode the caller is in.
        List meterData = MeterFactory.getMeters();
        int size = meterData.size();
        for (int firstLevelIndex = 0; firstLevelIndex < size; firstLevelIndex++) {
            MeterNode firstLevelNode = (MeterNode) meterData.get(firstLevelIndex);

            List secondLevelNodes = firstLevelNode.getChildren();
            int nodeIndex = 0, childrenSize = secondLevelNodes.size();
            for (; nodeIndex < childrenSize; nodeIndex++) {
                MeterNode secondLevelNode = (MeterNode) secondLevelNodes.get(nodeIndex);
                // The first child matching both id and subId wins, and the search stops once the
                // branch and that child are added.
                if ((secondLevelNode.getID() == assignmentId) && (secondLevelNode.getSubId() == index)) {
                    // found it
                    selectedNodes.add(firstLevelNode);
                    selectedNodes.add(secondLevelNode);
                    // Faders (id 21) also get a fresh layer node. Any layer value other than 0 or
                    // 1 maps to Follow A/B.
                    if (assignmentId == 21) {
                        if (layer == 0) {
                            selectedNodes.add(new LayerMeterNode(res.getString("ALayer"), layer, new ArrayList()));
                        } else if (layer == 1) {
                            selectedNodes.add(new LayerMeterNode(res.getString("BLayer"), layer, new ArrayList()));
                        } else {
                            selectedNodes.add(new LayerMeterNode(res.getString("FollowAB"), layer, new ArrayList()));
                        }
                    }
                    break; // get out of inner loop
                }
            }
            if (selectedNodes.size() > 0) {
                break; // get out of outer loop
            }
        }

        // bit of hardcoded treating Aux and tracks as pairs here ( not meanng that they are always in pairs, rather they can be in pairs)
        // and for surround need next aux or track
        if ((assignmentId == 19) || (assignmentId == 18)) {
            if (audioWidth > 2) {
                int subId;
                if (assignmentId == 18) {
                    // For a width above 2 the second pair is also added. Track subIds step by 2
                    // and aux subIds step by 1, matching how createTracks and createAuxes number
                    // them.
                    subId = index + 2;
                } else {
                    subId = index + 1;
                }

                int size1 = meterData.size();
                for (int firstLevelIndex = 0; firstLevelIndex < size1; firstLevelIndex++) {
                    MeterNode firstLevelNode = (MeterNode) meterData.get(firstLevelIndex);
                    List secondLevelNodes = firstLevelNode.getChildren();

                    int secondLevelSize = secondLevelNodes.size();
                    for (int nodeIndex = 0; nodeIndex < secondLevelSize; nodeIndex++) {
                        MeterNode node = (MeterNode) secondLevelNodes.get(nodeIndex);
                        if ((node.getID() == assignmentId) && (node.getSubId() == subId)) {
                            selectedNodes.add(node);
                            break; // get out of second for
                        }
                    }
                }
            }
        } else {
            // may be null, in which case no width node is added
            MeterNode node = WidthMeterNode.getNode(audioWidth, assignmentId, meterStyle, isMS);
            if (node != null) {
                selectedNodes.add(node);
            }
        }

        return selectedNodes;
    }

}
