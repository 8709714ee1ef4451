package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.util.event.EventListener;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTable;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.util.ResourceBundle;

public class AttackSpinner extends TimeSpinner implements AttackInterface{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");


    public AttackSpinner(EventListener listener){
        super("Attack");
        // The index range comes from the compressor type, so this spinner only steps through
        // compressor attack times.
        setMinMax(DynTypes.COMP.getMinAttackIndex(), DynTypes.COMP.getMaxAttackIndex());
        addListener(listener);
    }

    /**
     * Gets the actual time in uS that corrisponds to an index
     *
     * @param timeIndex The index of the time in the timeTable
     * @return the time in uS
     */
    public int getTime(int timeIndex){
        return DynTable.getAttack(timeIndex);
    }

    /**
     * Gets the text description that will be displayed of a time in uS.
     *
     * @param time The time in uS
     * @return a String that descibes the time.
     */
    protected String getTimeDesc(int time){
        String desc;
        // Times under 1000 stay in microseconds. Larger ones are shown as a decimal of
        // milliseconds, so 1500 shows as "1.5" followed by the mS text.
        if (time < 1000) {
            desc = time + res.getString("uS");
        }
        else {
            double scaledTime = time / 1000.0;
            desc = scaledTime + res.getString("mS");
        }
        return desc;
    }
}
