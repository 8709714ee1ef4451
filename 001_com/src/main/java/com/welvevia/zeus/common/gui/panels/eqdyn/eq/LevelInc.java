/*
 * Steps an equaliser level by 0.2 per increment and clamps the result to the range given to
 * setMinMax, returning a BigDecimal rounded to one decimal place. setMinMax must be called before
 * getNext or getPrev, because min and max start null and both methods compare against them.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;

import java.math.BigDecimal;
import java.util.ResourceBundle;

public class LevelInc implements IncrementInterface {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private static final BigDecimal INC = new BigDecimal("0.2");

    private BigDecimal min;
    private BigDecimal max;

    public LevelInc(){
        INC.setScale(1);
    }
    
    public void setMinMax(int min, int max){
        this.max = new BigDecimal(max);
        this.min = new BigDecimal(min);
    }
    
    
    public Object getNext(Object value, int numIncs) {
        BigDecimal newLevel = ((BigDecimal)value).add(INC.multiply(new BigDecimal(numIncs))).setScale(1,BigDecimal.ROUND_HALF_EVEN);
        // For example, 2.9 with three increments gives 3.5; with max 3 the result becomes 3.0.
        if(newLevel.compareTo(max) == 1){
            newLevel = max.setScale(1,BigDecimal.ROUND_HALF_EVEN);
        }
        return newLevel;
    }

    public Object getPrev(Object value, int numIncs) {
        BigDecimal newLevel = ((BigDecimal)value).subtract(INC.multiply(new BigDecimal(numIncs))).setScale(1,BigDecimal.ROUND_HALF_EVEN);
        if(newLevel.compareTo(min) == -1){
            newLevel = min.setScale(1,BigDecimal.ROUND_HALF_EVEN);
        }
        return newLevel;
    }
}
