/*
 * Gives every path a single row, so each shown fader has at most one A-layer and one B-layer row,
 * both with left-hand leg 0.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;

public abstract class AbstractFaderTableModel extends AbstractBaseChanTableModel {

    public AbstractFaderTableModel(FaderModel fdrMod,
            PathModel pathMod, boolean ignoreMains) {
        super(fdrMod, pathMod, ignoreMains);
    }

    public AbstractFaderTableModel(FaderModel fdrMod,
            PathModel pathMod) {
        super(fdrMod, pathMod);
    }

    public int calcNumRowsForPath(Path path){
        return 1;
    }

}
