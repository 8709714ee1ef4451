/*
 * Spinner for the expander gate delay, shown in milliseconds or seconds. GateInc steps the value
 * in 25 or 50 unit increments and clamps it to a min and max. setGate switches the gate in or out:
 * while the gate is out, the arrows are off, the text is blank and setEnabled is ignored, but the
 * stored delay is kept.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.gui.panels.eqdyn.EqSpinner;
import com.welvevia.zeus.common.gui.panels.eqdyn.IncrementInterface;

import java.math.BigDecimal;
import java.util.ResourceBundle;

/**
 * Spinner to handle the gate delay.
 */

public class GateSpinner extends EqSpinner {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    /**
     * This starts as true so that the constructor's setGate(false) sees a change and actually
     * disables the arrows and blanks the text.
     */
    private boolean gateIn = true;
    private int gateDelay;

    public GateSpinner() {
        super(new GateInc(), res.getString("Gate_Delay"));
        setGate(false); // default to gate out.
    }

    /**
     * For example, 750 becomes "750" followed by the bundle's mS suffix, and 1500 becomes "1.5"
     * followed by its S suffix.
     */
    private String getTimeDesc(int time) {
        String desc;

        if(time < 1000) {
            desc = time + res.getString("mS");
        }
        else {
            double scaledTime = time / 1000.0;
            desc = scaledTime + res.getString("S");
        }
        return desc;
    }

    /**
     * The value is always stored, but it is shown only while the gate is in, so a delay loaded
     * while the gate is out appears once setGate(true) follows.
     */
    public void setSpinValue(int value) {
        gateDelay = value;
        if(gateIn) {
            spinTF.setText(getTimeDesc(gateDelay));
        }
    }

    protected void setSpinValue(Object o) {
        setSpinValue(((BigDecimal)o).intValue());
    }

    protected Object getInitialValue() {
        // Returns the stored delay at scale 1, the same scale that GateInc's results use.
        return new BigDecimal(gateDelay).setScale(1, BigDecimal.ROUND_HALF_EVEN);
    }

    public double getSpinValue() {
        return gateDelay;
    }

    public int getGateDelay() {
        return gateDelay;
    }

    public void setEnabled(boolean enable) {
        // While the gate is out, enable requests are dropped, so the arrows stay off until
        // setGate(true).
        if(gateIn) {
            super.setEnabled(enable);
        }
    }

    public boolean isGateIn() {
        return gateIn;
    }

    public void setGate(boolean newValue) {
        // Acts only on a change of state. Turning the gate in re-enables both arrows whatever the
        // panel's enabled state is.
        if(gateIn != newValue) {
            gateIn = newValue;

            if(gateIn) {
                downButton.setEnabled(true);
                upButton.setEnabled(true);
            }
            else {
                downButton.setEnabled(false);
                upButton.setEnabled(false);
                spinTF.setText("");
            }
        }
    }

    /**
     * Step rule for the gate delay. The step size depends on the value before the step, and
     * results are clamped to the configured range.
     */
    private static final class GateInc implements IncrementInterface {

        private BigDecimal min;
        private BigDecimal max;


        public GateInc() {
        }

        /**
         * min and max stay null until this runs, so it must be called before any getNext or
         * getPrev.
         */
        public void setMinMax(int min, int max) {
           this.max = new BigDecimal(max);
           this.min = new BigDecimal(min);
        }

        public Object getNext(Object o, int numIncs) {
            // From 490, one step up gives 515.0, and from 500 it gives 550.0. Anything above max
            // is replaced by max.
            BigDecimal next = (((BigDecimal)o).add(new BigDecimal(getChange(((BigDecimal)o), numIncs)))).setScale(1, BigDecimal.ROUND_HALF_EVEN);

            if(next.compareTo(max) == 1) {
                next = max.setScale(1,BigDecimal.ROUND_HALF_EVEN);
            }

            return next;
        }

        public Object getPrev(Object o, int numIncs) {
            // The step is chosen from the starting value, so one step down from 500 gives 450.0
            // but from 499 gives 474.0. Anything below min is replaced by min.
            BigDecimal prev = ((BigDecimal)o).subtract(new BigDecimal(getChange((BigDecimal)o,numIncs))).setScale(1, BigDecimal.ROUND_HALF_EVEN);

            if(prev.compareTo(min) == -1) {
                prev = min.setScale(1,BigDecimal.ROUND_HALF_EVEN);
            }

            return prev;
        }

        private int getChange(BigDecimal value, int inc) {
            int change;

            // The size is 25 per increment below 500 and 50 per increment from 500 up, judged on
            // the integer part of the value.
            if(value.intValue() < 500 ) {
                change = (25 * inc);
            }
            else {
                change = (50 * inc);
            }

            return change;
        }

    }
}
