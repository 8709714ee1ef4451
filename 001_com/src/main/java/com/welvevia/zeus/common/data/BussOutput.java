package com.welvevia.zeus.common.data;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * All Buss's that are outputs from the buss blob share a common lot of functionality. This abstract class acts as a
 * base for these outputs.
 *
 */
public abstract class BussOutput extends AbstractBuss<List<PortKey>, List<String>> {

    public BussOutput(int id) {
        super(id);
        initLabels();
    }

    /**
     * The port is stored before the label is built, because the label reads back the stored ports
     * of the paired leg.
     */
    public final void setPort(int leg, PortKey sourceKey, int posInLeg) {
        BussLegID legNum = new BussLegID(leg, posInLeg);
        doSetPort(legNum, sourceKey);
        createPortLabel(legNum, sourceKey);
    }

    private void doSetPort(BussLegID leg, PortKey opConn) {
        // A leg number with no entry in legs is ignored silently.
        if (legs.containsKey(new Integer(leg.getLeg()))) {
            List<PortKey> legsForLegs = legs.get(new Integer(leg.getLeg()));
            // A position past the end of the list appends rather than padding, so a gap in
            // positions ends up at the next free index.
            if (leg.getPosInLeg() < legsForLegs.size()) {
                legsForLegs.set(leg.getPosInLeg(), opConn);
            } else {
                legsForLegs.add(opConn);
            }
        }
    }

    /**
     * Identifies that the leg is mono.
     *
     * @param leg
     * @return
     */
    public boolean isMonoLeg(int leg) {
        return false;
    }

    public String getLegLabel(BussLegID leg) {
        return getLegLabel(leg.getLeg());
    }

    /**
     * This takes the coreId and converts it into the label that is displayed on the patchview for that buss patch input.
     *
     * @param patchNum - core id number of buss in.
     * @return the number as a string.
     */
    public abstract String getPatchName(int patchNum);

    /**
     * When a patch comes into the buss blob the input on the buss blob is converted and put into its equivalent buss.
     * This buss location need to be converted so that the correct leg is selected. This should always be the leg the input in
     * on else warm fuzzies.
     *
     * @param patchNum
     * @return
     */
    public abstract int getLegFromCoreId(int patchNum);

    /**
     * Used for buss.  So can set output for lhs/rhs in one line.
     *
     * @return
     */
    public final PortKey getOutputPortKey(BussLegID leg) {
        if (!legs.containsKey(new Integer(leg.getLeg()))) {
            return MiscValues.NO_PORT;
        }
        List<PortKey> legsOfLegs = legs.get(new Integer(leg.getLeg()));
        if (legsOfLegs != null && leg.getPosInLeg() >= 0 && leg.getPosInLeg() < legsOfLegs.size()) {
            PortKey opConn = legsOfLegs.get(leg.getPosInLeg());
            if (opConn == null) {
                return MiscValues.NO_PORT;
            }
            return opConn;
        } else {
            return MiscValues.NO_PORT;
        }
    }

    /**
     * Ports with id 4000 or 1408 are skipped, but the array is sized by
     * getNumberOfConnectionsForLeg, so any slots not filled are left null at the end.
     */
    public final PortKey[] getConnectionsOnLeg(int leg) {
        int numConnections = getNumberOfConnectionsForLeg(leg);
        PortKey[] connections = new PortKey[numConnections];
        List<PortKey> legsForLegs = legs.get(new Integer(leg));
        int count = 0;
        for (Iterator<PortKey> iter = legsForLegs.iterator(); iter.hasNext(); ) {
            PortKey opConn = iter.next();
            if (opConn.getId() == 4000 || opConn.getId() == MiscValues.UNATTACH) {
                continue;
            }
            connections[count] = opConn;
            count++;
        }
        return connections;
    }

    /**
     * One label list is made per existing leg, each seeded with an empty label, so this depends on
     * legs being filled before it is called by the constructor.
     */
    private void initLabels() {
        for (int index = 0; index < legs.size(); index++) {
            List<String> labels = new ArrayList<String>();
            labels.add("");
            portLabels.put(new Integer(index), labels);
        }
    }

    //TODO: Check that the label does get set correctly.
    private void removePortLabel(BussLegID leg) {
        List<String> labels = portLabels.get(new Integer(leg.getLeg()));
        if (labels == null) {
            return;
        }
        if (labels.size() > 1) {
            labels.remove(leg.getPosInLeg());
        } else {
            labels.set(0, "");
        }

    }

    private void createPortLabel(BussLegID leg, PortKey portKey) {
        // Even legs are left-hand and the next odd leg is their right-hand pair, so the right
        // label is rebuilt from both ports whenever either side changes.
        if (leg.getLeg() % 2 == 0) { // is even so can do LHS
            String lhs = LabelFactory.getOutputShortLeftHandLabel(portKey);
            List<String> labels = portLabels.get(new Integer(leg.getLeg()));
            if (leg.getPosInLeg() < labels.size()) {
                labels.set(leg.getPosInLeg(), lhs);
            } else {
                labels.add(lhs);
            }

            if (legs.size() > 1) { // now do RHS
                BussLegID rhsLegID = new BussLegID(leg.getLeg() + 1, leg.getPosInLeg());
                String rhs = LabelFactory.getOutputShortRightHandLabel(getOutputPortKey(rhsLegID),
                                                                       portKey);
                List<String> rhsLabels = portLabels.get(new Integer(rhsLegID.getLeg()));
                if (leg.getPosInLeg() < rhsLabels.size()) {
                    rhsLabels.set(leg.getPosInLeg(), rhs);
                } else {
                    rhsLabels.add(rhs);
                }

            }
        } else {
            BussLegID lhsLegID = new BussLegID(leg.getLeg() - 1, leg.getPosInLeg());
            String rhs = LabelFactory.getOutputShortRightHandLabel(portKey, getOutputPortKey(lhsLegID));
            List<String> labels = portLabels.get(new Integer(leg.getLeg()));
            if (leg.getPosInLeg() < labels.size()) {
                labels.set(leg.getPosInLeg(), rhs);
            } else {
                labels.add(rhs);
            }
        }
    }

    public final void disconnectPort(int leg, PortKey origConnection) {
        if (!legs.containsKey(new Integer(leg))) {
            return;
        }
        int extraLegs = getNumberOfLegsForLeg(leg);
        // When the leg has only one connection the slot is kept and cleared, so a leg never ends
        // up with an empty list.
        if (extraLegs == 1) {
            //odd, just set it to no port
            BussLegID id = new BussLegID(leg, 0);
            doSetPort(id, MiscValues.NO_PORT);
            createPortLabel(id, MiscValues.NO_PORT);
        } else {
            List<PortKey> legsOfLegs = legs.get(new Integer(leg));
            int posInLeg = -1;
            boolean found = false;
            ListIterator<PortKey> legsIter = legsOfLegs.listIterator();
            while (legsIter.hasNext() && !found) {
                posInLeg++;
                PortKey opConn = legsIter.next();
                if (opConn.equals(origConnection)) {
                    found = true;
                }
            }
            if (found) {
                BussLegID foundId = new BussLegID(leg, posInLeg);
                BussLegID otherSide;
                if (leg % 2 == 0) {
                    otherSide = new BussLegID(leg + 1, posInLeg);
                } else {
                    otherSide = new BussLegID(leg - 1, posInLeg);
                }
                //  check if other side is port
                if (getOutputPortKey(otherSide) == MiscValues.NO_PORT) { //own both legs so check can remove leg.
                    //if other is disconnected remove leg as group
                    legsOfLegs.remove(posInLeg);
                    removePortLabel(foundId);
                    removePortLabel(otherSide);
                    List<PortKey> otherSideLegsOfLegs = legs.get(new Integer(otherSide.getLeg()));
                    if (otherSideLegsOfLegs != null && posInLeg < otherSideLegsOfLegs.size()) {
                        otherSideLegsOfLegs.remove(posInLeg);
                    }
                } else {
                    //just set it to no port
                    doSetPort(foundId, MiscValues.NO_PORT);
                    createPortLabel(foundId, MiscValues.NO_PORT);
                    // The other side's label is rebuilt because right-hand labels are derived from
                    // the pair.
                    createPortLabel(otherSide, getOutputPortKey(otherSide));
                }
            }
        }
    }

    public final String getPortLabel(BussLegID leg) {
        String portLabel = "";
        if (legs.containsKey(new Integer(leg.getLeg()))) {
            List<String> labels = portLabels.get(new Integer(leg.getLeg()));
            if (leg.getPosInLeg() < labels.size()) {
                portLabel = labels.get(leg.getPosInLeg());
            }
        }
        return portLabel;
    }


    /**
     * This returns the index of the first matching port, or -1 if the leg is unknown or nothing
     * matches.
     */
    public final int isConnectedToALeg(int leg, PortKey output) {
        boolean isConnected = false;
        List<PortKey> legsForLegs = legs.get(new Integer(leg));
        int pos = -1;
        if (legsForLegs != null) {
            for (Iterator<PortKey> iter = legsForLegs.iterator(); iter.hasNext() && !isConnected; ) {
                pos++;
                PortKey opConn = iter.next();
                isConnected = opConn.equals(output);
            }
            if (!isConnected) {
                pos = -1;
            }
        }
        return pos;
    }

    public int getMatchingPosInLeg(int leg, PortKey portKey) {
        int posInLeg = -1;

        Port port = AudioSystem.getAudioSystem().getOutputPort(portKey);
        // Ports with association 2 or 3 never match; for the rest, the position is found for the
        // paired port instead of the given one.
        if (port != null && (port.getAssociation() != 2 && port.getAssociation() != 3)) {
            PortKey otherSidePortKey = port.getPairId();
            posInLeg = isConnectedToALeg(leg, otherSidePortKey);
        } else {
            posInLeg = -1;
        }
        return posInLeg;
    }

    /**
     * Outputs are equal by number alone, but hashCode is not overridden here to match.
     */
    public boolean equals(Object o) {
        if (!(o instanceof BussOutput)) {
            return false;
        }

        BussOutput otherBuss = (BussOutput) o;
        if (otherBuss != null) {
            return otherBuss.getNumber() == this.getNumber();
        }
        return false;
    }

}
