/*
 * Adds column indices for the fader, type, label and left/right cells, sizes rows by channel legs
 * and maps cells to spill legs; subclasses supply the entity behind each cell.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;

public abstract class AbstractFdrPathTableModel extends AbstractBaseChanTableModel {

    public static final int FADER = 0;
    public static final int TYPE = 1;
    public static final int LABEL_1 = 2;
    public static final int LEFT_1 = 3;
    public static final int RIGHT_1 = 4;


    public AbstractFdrPathTableModel(FaderModel fdrMod,
            PathModel pathMod, boolean ignoreMains) {
        super(fdrMod, pathMod, ignoreMains);
    }

    public AbstractFdrPathTableModel(FaderModel fdrMod,
            PathModel pathMod) {
        super(fdrMod, pathMod);
    }
    
    public abstract AssignableSetupEntity getASEForCell(int row, int col);
    
    /**
     * A channel gets one row per leg pair, e.g. 6 legs give 3 rows with left-hand legs 0, 2 and 4;
     * fewer than two legs still give one row, and a non-channel path gets one.
     */
    public int calcNumRowsForPath(Path path){
        int numRows = 1;
        if(path instanceof Channel){
            final Channel pathC = (Channel) path;
            numRows = pathC.getNumLegs() / 2;
            if (numRows==0){
                numRows = 1;                		
            }
        }
        return numRows;
    }
    
    /**
     * Maps the row's left-hand leg and the column: leg 2 gives 1 for LEFT_1 and 2 for RIGHT_1, leg
     * 4 gives 3 for either, and every other case gives 0.
     */
    public int calcSpillLeg(int row, int col){    	
        int leg = getLHSLegAtRow(row);
        int spillLeg = 0;
    	if(leg == 0) {
    		if(col == LEFT_1 || col == RIGHT_1) {
    			spillLeg = 0;
    		}else {
    			spillLeg = 0; // it's a single so don't spill anything
    		}
    	}else if(leg == 4) {
    		if(col == LEFT_1 || col == RIGHT_1) {
    			spillLeg = 3;
    		}
    	}else if(leg == 2){
    		if(col == LEFT_1) {
    			spillLeg = 1;
    		}else if(col == RIGHT_1) {
    			spillLeg = 2;
    		}
    	}
    	
    	return spillLeg;
    }
    
}
