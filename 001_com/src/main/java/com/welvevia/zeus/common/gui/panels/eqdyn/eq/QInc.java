/*
 * Steps a Q value along a fixed ladder of nine values from 0.3 up to 10, one rung per call
 * whatever numIncs is. The result is rounded to one decimal place. At either end of the ladder the
 * value is returned unchanged. setMinMax does nothing, because the ladder itself sets the range.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class QInc implements IncrementInterface {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private static final BigDecimal THREE = new BigDecimal("0.3");
    private static final BigDecimal FIVE = new BigDecimal("0.5");
    private static final BigDecimal SEVEN = new BigDecimal("0.7");
    private static final BigDecimal TEN = new BigDecimal("1");
    private static final BigDecimal TWENTY = new BigDecimal("2");
    private static final BigDecimal THIRTY = new BigDecimal("3");
    private static final BigDecimal FIFTY = new BigDecimal("5");
    private static final BigDecimal SEVENTY = new BigDecimal("7");
    private static final BigDecimal HUNDRED = new BigDecimal("10");

    /**
     * Values are held in ascending order, which matters because getNext and getPrev move by list
     * position.
     */
    private List incList;

    public QInc() {
        incList = new ArrayList();
        incList.add(THREE);
        incList.add(FIVE);
        incList.add(SEVEN);
        incList.add(TEN);
        incList.add(TWENTY);
        incList.add(THIRTY);
        incList.add(FIFTY);
        incList.add(SEVENTY);
        incList.add(HUNDRED);
    }

    public void setMinMax(int min, int max) {
        //no need for this in the q setting
    }

    private int getIndex(BigDecimal value) {
        int index = -1;
        for (int count = 0; count < incList.size(); count++) {
            BigDecimal listvalue = (BigDecimal)incList.get(count);
            // Comparing doubles lets 1.0 match the entry 1, which BigDecimal.equals would reject
            // because the scales differ.
            if (listvalue.doubleValue() == value.doubleValue()) {
                index = count;
                break;
            }
        }
        return index;
    }

    public Object getNext(Object value, int numIncs) {
        BigDecimal next = (BigDecimal)value;
        int index = getIndex(next);
        // A value not on the ladder gets index -1, so getNext returns the first rung, 0.3. For
        // example, 0.7 moves to 1, which is returned as 1.0.
        index++;
        if (index < incList.size()) {
            next = (BigDecimal)incList.get(index);
        }
        return next.setScale(1,BigDecimal.ROUND_HALF_EVEN);
    }

    public Object getPrev(Object value, int numIncs) {
        BigDecimal prev = (BigDecimal)value;
        int index = getIndex(prev);
        // For a value off the ladder the index becomes -2, so getPrev returns the value unchanged,
        // only rescaled.
        index--;
        if (index >= 0) {
            prev = (BigDecimal)incList.get(index);
        }
        return prev.setScale(1,BigDecimal.ROUND_HALF_EVEN);
    }
}
