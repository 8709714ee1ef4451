package com.welvevia.zeus.common.data;

import com.welvevia.zeus.common.model.ConsoleState;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Represents a Path, and its direct output
 */
public class PathBussOutput extends BussOutput {
    private static final Logger logger = Logger.getLogger(PathBussOutput.class);

    /** Max direct output legs */
    public static final int MAX_LEGS = 6;
    /** Pair legs */
    public static final int PAIR_LEGS = 2;

    /** Path that we manage */
    private Path path;

    /**
     * Create me Path direct outputs.
     * @param id Path id.
     */
    public PathBussOutput(int id) {
        super(id);
        // The path is looked up once at construction time, so the path model must already hold
        // this id.
        path = ConsoleState.getConsoleState().getPathModel().getPath(id);
    }

    /**
     * Gets the fader layer this path is on.
     * @return The layer
     */
	public int getLayer(){
		// Given a path number return 0 for path number being path A and 1 for path number being path B
		
		Fader fader = path.getFader();
		int layer;
		
		// Layer 0 when this number is the fader's A path, otherwise 1. Throws if the path has no
		// fader.
		if(fader.getPathANum() == getNumber()){
			layer = 0;
		} else {
			// if it is fader path b then it *must* either be or be hooked up to this path
			// so this is a reasonable assumption :-)
			layer = 1;
		}
		
		return layer;
	}
    
    protected void initLegs() {
        legs.clear();
        for (int cnt = 0; cnt < MAX_LEGS; cnt++) {
            List apath = new LinkedList();
            apath.add(MiscValues.NO_PORT);
            legs.put(new Integer(cnt), apath);
        }
    }

    public int getCoreId(int leg) {
        int id = 4000;
        
        // Odd legs are the right-hand legs.
        boolean rightLeg = (leg % 2) == 1;

        int pathNum = getNumber();
        if (path instanceof Group) {
            Group group = (Group)path;
            int groupNumber = group.getGroupNumber();
            // Groups use six consecutive ids each, starting at 1366. For example, group 2, leg 3
            // gives 1366 + 12 + 3 = 1381.
            id = 1366 + groupNumber * (MAX_LEGS) + leg;
        }
        else {
            // Need to prevent right leg of path mono from ever being set
            if (rightLeg && path instanceof MonoChannel) {
                // 4000 is used both as the starting value and as the result for the right leg of a
                // mono path.
                id = 4000;
            }
            else if (pathNum >= 410) {
                // Paths from 410 upward take six ids each, starting at 1414. For example, path
                // 412, leg 1 gives 1414 + 12 + 1 = 1427.
                id = 1414 + (pathNum - 410) * MAX_LEGS + leg;
            }
            else {
                // Paths below 410 take two ids each. For example, path 5, leg 1 gives 361 + 10 + 1
                // = 372.
                id = 361 + pathNum * 2 + leg;
            }
        }

        return id;
    }

    public int getLegFromCoreId(int id) {
        int leg;
        // Inverse of getCoreId. Group paths use the group id range.
        if (path instanceof Group) {
            Group group = (Group)path;
            int groupNum = group.getGroupNumber();
            leg = id - 1366 - groupNum * MAX_LEGS;
        }
        else {
            if (id >= 1414) {
                leg =  id - 1414 - (getNumber() - 410) * MAX_LEGS;
            }
            else {
                leg = id - 361 - getNumber() * 2;
            }
        }
        return leg;
    }

    public String getPatchName(int leg) {
        Fader fader = path.getFader();
        // Name is the one-based fader number, the layer letter, then " DIR OP". Mono paths get no
        // leg label.
        StringBuffer sb = new StringBuffer("Unknown");
        if (fader != null) {
            sb = new StringBuffer(String.valueOf(fader.getFaderNumber()+1));
            if (getLayer() == 0) {
                sb.append("A");
            }
            else {
                sb.append("B");
            }
            sb.append(" DIR OP ");
            if (!(path instanceof MonoChannel)) {
                sb.append(getLegLabel(leg));
            }
        }
        else {
            logger.error("Could not get fader for " + path);
        }

        return sb.toString();
    }
}
