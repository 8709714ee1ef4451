/*
 * Holds the main, group and aux bus state in one shared instance and tells listeners when any of
 * it changes. The three lists are sized once when the class initializes: mains from AudioSystem's
 * main fader count, eight groups, and MiscValues.MAX_AUXES aux pairs. Update calls take a list of
 * BitSets whose position gives the bus index; each entry is passed to the matching data object,
 * then an event fires with the MainData itself for mains and with an Integer index for groups and
 * auxes.
 */
package com.welvevia.zeus.common.model.people;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.busses.AuxPair;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.data.busses.MainData;
import com.welvevia.zeus.common.model.ConsoleState;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds the state of the main, group and aux busses.
 */
public class BussesModel extends EventNotifier {
    private static final Logger logger = Logger.getLogger(BussesModel.class);

    public static final int GROUP_START = 16;
    public static final int AUX_START = 40;
    public static final int AUX_BIRD_START = 90;

    public static final EventType MAINS_UPDATED = new DefaultEventType();
    public static final EventType GROUP_UPDATED = new DefaultEventType();
    public static final EventType AUX_UPDATED = new DefaultEventType();

    private List mains;
    private List groups;
    private List auxes;

    /**
     * Built during class initialization, so AudioSystem is queried the first time this class is
     * used, and later changes to the main fader count are not picked up.
     */
    private static final BussesModel instance = new BussesModel();

    private BussesModel() {
        initMains();
        initGroups();
        initAuxes();
    }

    public static final BussesModel getBussesModel() {
        return instance;
    }

    private void initMains() {
        int numMains = com.welvevia.system.audio.common.AudioSystem.getAudioSystem().getNumberOfMainFaders();

        mains = new ArrayList(numMains);
        for (int index = 0; index < numMains; index++) {
            mains.add(new MainData(index));
        }
    }

    private void initGroups() {
        // the number of groups is fixed at 8
        groups = new ArrayList(8);
        for (int index = 0; index < 8; index++) {
            groups.add(new GroupData(index));
        }
    }

    private void initAuxes() {
        auxes = new ArrayList(MiscValues.MAX_AUXES);
        for (int index = 0; index < MiscValues.MAX_AUXES; index++) {
            // Pair i holds aux i and aux i + MAX_AUXES.
            AuxPair aux = new AuxPair(index, index + MiscValues.MAX_AUXES);
            auxes.add(aux);
        }
    }

    // ------ Main Bus ------------------------------------------

    public int getNumMains() {
        return mains.size();
    }

    public MainData getMain(int num) {
        return (MainData)mains.get(num);
    }

    /**
     * Entry i updates main i; each entry must be a BitSet or the cast throws ClassCastException.
     */
    public void updateMain(List mainDataList) {
        for (int index = 0; index < mainDataList.size(); index++) {
            BitSet data = (BitSet)mainDataList.get(index);
            updateMain(index, data);
        }
    }

    private void updateMain(int mainNum, BitSet bitSet) {
        // An out-of-range index is logged and skipped, and the loop in the public overload goes on
        // with the next entry.
        if (mainNum < 0 || mainNum >= mains.size()) {
            logger.error("Received update for main " + mainNum + " only know about " + getNumMains());
            return;
        }

        MainData main = getMain(mainNum);
        main.update(bitSet);
        fireEventChanged(MAINS_UPDATED, main, this);
    }

    // ------ Group ------------------------------------------
    public int getNumGroups() {
        return groups.size();
    }

    public GroupData getGroupData(int group) {
        return (GroupData)groups.get(group);
    }

    public GroupData getGroupData(Group group) {
        return getGroupData(group.getGroupNumber());
    }

    public boolean isGroupSurround(Group group) {
        return getGroupData(group.getGroupNumber()).isSurround();
    }

    /**
     * Throws IndexOutOfBoundsException for a number outside 0..7 rather than returning false.
     */
    public boolean isGroupSurround(int groupNumber) {
        boolean	isSurroundGroup = false;
        GroupData data = getGroupData(groupNumber);
    	if (data.isSurround()){
    		isSurroundGroup = true;
    	}
        return isSurroundGroup;
    }

    public boolean isSurrMain(Path path) {
    	boolean isSurrMain = false;
    	if (path instanceof Main){
    		int pathNum = path.getPathNumber();
    		// main path numbers start at 390
    		int mainNum = pathNum - 390;
    		// Example: path 392 gives main 2; a Main path whose offset falls outside the mains
    		// list makes getMain throw.
    		MainData mainData = getMain(mainNum);
    		isSurrMain = mainData.isSurround();
    	}

    	return isSurrMain;
    }

    /**
     * Determines whether a group is a surround group or not
     * @param path group to check surroundness of
     * @return boolean true if group is surround, false otherwise
     */
    public boolean isGroupSurround(Path path) {
    	// Any path that is not a Group, null included, gives false.
    	boolean	isSurroundGroup = false;
    	if (path instanceof Group){
    		Group group = (Group)path;
    		isSurroundGroup = isGroupSurround(group.getGroupNumber());
    	}

        return isSurroundGroup;
    }

    public void updateGroup(List groupDataList) {
        for (int index = 0; index < groupDataList.size(); index++) {
            BitSet data = (BitSet)groupDataList.get(index);
            updateGroup(index, data);
        }
    }

    private void updateGroup(int groupIndex, BitSet bitSet) {
        // Indexes past the eighth group are ignored silently, whereas mains log an error.
        if (groupIndex >= groups.size()) {
            return;
        }

        GroupData groupData = getGroupData(groupIndex);
        groupData.update(bitSet);

        if (logger.isInfoEnabled()) {
            logger.info("groups updated " + groups);
        }

        fireEventChanged(GROUP_UPDATED, new Integer(groupIndex), this);
    }

    // ------ Auxes ------------------------------------------
    public int getNumAuxes() {
        return auxes.size();
    }

    public AuxPair getAuxPair(int num) {
        return (AuxPair)auxes.get(num);
    }

    public void updateAux(List auxDataList) {
        for (int index = 0; index < auxDataList.size(); index++) {
            BitSet data = (BitSet)auxDataList.get(index);
            updateAux(index, data);
        }
    }

    /**
     * No bounds check here: an aux list longer than getNumAuxes throws from get, and entries after
     * that point are not processed.
     */
    private void updateAux(int aux, BitSet bitSet) {
        AuxPair pair = getAuxPair(aux);
        pair.update(bitSet);
        fireEventChanged(AUX_UPDATED, new Integer(aux), this);
    }

    public void lock() {
        logger.error("Lock not implemented for Busses");
    }

    public void setActive(boolean active) {
        // push the update into the desk state and main line monitor models as well
        ConsoleState.getConsoleState().deskStateModelActivate(active);
        ConsoleState.getConsoleState().mainLineMonModelActivate(active);
    }

    /**
     * Fires AUX_UPDATED through the overload without an index, unlike updateAux; mains and groups
     * get no snapshot event here.
     */
    public void sendSnapShot() {
        fireEventChanged(AUX_UPDATED);
    }
}
