/*
 * Shows a decibel level in one-decimal steps, keeping it as a double for reading and display while
 * stepping goes through a private helper that works on BigDecimal. The helper adds or subtracts
 * 0.1 per increment and clamps to the whole-number bounds given by setMinMax, and after
 * reverseSpin the two directions swap. BigDecimal values handed to setSpinValue(Object) are
 * converted back to the double field and the text.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;
import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;

import java.math.BigDecimal;
import java.util.ResourceBundle;

public class DbSpinner extends EqSpinner
{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    /**
     * Last level set, in dB; it stays 0.0 until a setSpinValue call, so getInitialValue gives 0.0
     * before then.
     */
    private double value;


    public DbSpinner(String desc)
    {
        super(new DBIncHelper(), desc);
    }

    public void reverseSpin(){
        ((DBIncHelper) incHelper).reverse();
    }

    /**
     * Rounds the double to one decimal place, half-even, e.g. -12.34 becomes -12.3, so stepping
     * starts on the 0.1 grid.
     */
    protected Object getInitialValue()
    {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_EVEN);
    }

    public void setSpinValue(double newValue){
        value = newValue;
        // The text is Java's double formatting followed by the dB1 resource string, e.g. -12.5
        // gives "-12.5" then the suffix.
        spinTF.setText(String.valueOf(value) + res.getString("dB1"));
    }

    /**
     * Expects a BigDecimal; any other type throws ClassCastException.
     */
    protected void setSpinValue(Object value)
    {
        setSpinValue(((BigDecimal)value).doubleValue());

    }

    public double getSpinValue(){
        return value;
    }

    private static final class DBIncHelper implements IncrementInterface
    {

        private BigDecimal min;
        private BigDecimal max;

        private static final BigDecimal INC = new BigDecimal("0.1");
        private boolean reverse = false;

        public DBIncHelper(){
            INC.setScale(1);
        }

        /**
         * One-way switch: no call turns reverse back off, after which getNext steps down and
         * getPrev steps up.
         */
        private void reverse(){
            reverse = true;
        }

        /**
         * Bounds are whole dB because they arrive as int, and they must be set before any step,
         * since clamping compares against them.
         */
        public void setMinMax(int min, int max)
        {
            this.max = new BigDecimal(max);
            this.min = new BigDecimal(min);
        }

        public Object getNext(Object value, int numIncs)
        {
            Object next;
            if(reverse){
                next = getPrevValue(value,numIncs);
            }
            else{
                next =  getNextValue(value, numIncs);
            }
                return next;
        }

        private Object getNextValue(Object value, int numIncs){
            // Example: -10.0 with 3 increments gives -9.7; with max -9, a step from -9.0 by 5
            // gives -8.5, which is above max and clamps to -9.0.
            BigDecimal newLevel = ((BigDecimal)value).add(INC.multiply(new BigDecimal(numIncs))).setScale(1, BigDecimal.ROUND_HALF_EVEN);
            if (newLevel.compareTo(max) == 1) {
                newLevel = max.setScale(1, BigDecimal.ROUND_HALF_EVEN);
            }
            return newLevel;
        }

        public Object getPrev(Object value, int numIncs)
        {
            Object prev;
            if(reverse){
                prev = getNextValue(value, numIncs);
            }
            else{
                prev = getPrevValue(value,numIncs);
            }
            return prev;
        }

        private Object getPrevValue(Object value, int numIncs){
            BigDecimal newLevel = ((BigDecimal)value).subtract(INC.multiply(new BigDecimal(numIncs))).setScale(1, BigDecimal.ROUND_HALF_EVEN);
            // compareTo returns -1 only below min, so a value equal to min is kept as it is.
            if (newLevel.compareTo(min) == -1) {
                newLevel = min.setScale(1, BigDecimal.ROUND_HALF_EVEN);
            }
            return newLevel;
        }
    }
}
