/*
 * Overrides two fader caption strings so that a Main path which is also its fader's own B path is
 * shown as a sub-main. Every other path falls through to the inherited text.
 */
package com.welvevia.zeus.sigma.gui;

import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.FaderStringInfo;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;

public class SigmaFaderStringInfo extends FaderStringInfo {

    protected String getMainString(Path path)
    {
        // The sub number comes from the console's current fader, not from the path argument, so
        // the caption follows whichever fader is currently selected.
        int faderNum = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getCurFaderNum();
        String faderString;
        if( isSubMain(path ))
        {
            // For example, a main fader number of 3 gives "S1".
            int subNum = (FaderModel.getMainFaderNumber(faderNum) - 2);
            faderString="S"+subNum;
        }
        else
        {
            faderString = super.getMainString(path);
        }
        return faderString;
    }

    protected String getPathTypeStringMain(Path path)
    {

        String pathTypeString="";
        if( (path instanceof Main) && isSubMain(path))
        {
            pathTypeString="[SUB-MAIN]  ";
        }
        else
        {
            pathTypeString = super.getPathTypeStringMain(path);
        }

        return pathTypeString;
    }



    /**
     * True only for a non-null Main whose fader has a B path with the same path number.
     */
    private boolean isSubMain(Path path)
    {
        boolean isSubMain = false;

        if(path != null && path instanceof Main)
        {
            Path pathB = path.getFader().getPathB();
            if(pathB != null)
            {
                if(path.getPathNumber() ==  pathB.getPathNumber())
                {
                    isSubMain= true;
                }
            }
        }
        return isSubMain;
    }
}
