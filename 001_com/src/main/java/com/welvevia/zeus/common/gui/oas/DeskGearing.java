/*
 * Integer helpers for negative levels whose step grows with depth: 10 from -1000 to -700, 5 down
 * to -300, 2 down to -100, and 1 otherwise.
 */
package com.welvevia.zeus.common.gui.oas;

public class DeskGearing {


    /**
     * Java division and remainder round toward zero, so a value is truncated toward zero onto its
     * band's step: -703 gives -700 and -101 gives -100, while values above -100 come back
     * unchanged.
     */
    public static int tune(int value) {
        int newVal = value;
        if (value <= -700) {
            if (value % 10 > 4) {
                newVal = (value / 10 + 1) * 10;
            }
            else {
                newVal = (value / 10) * 10;
            }
        }

        else if (value <= -300) {
            if (value % 5 > 2) {
                newVal = (value / 5 + 1) * 5;
            }
            else {
                newVal = (value / 5) * 5;
            }
        }
        else if (value <= -100) {
            if (value % 2 > 0) {
                newVal = (value / 2 + 1) * 2;
            }
            else {
                newVal = (value / 2) * 2;
            }
        }
        return newVal;
    }

    /**
     * Adds pressValue steps of the current band. At an exact boundary a positive press uses the
     * finer step above it: -700 with 1 gives -695, but -700 with -1 gives -710.
     */
    public static int calcLevelSendVal(int currentVal, int pressValue) {
        int sendVal = 0;
        if (pressValue > 0 && (currentVal == -700 || currentVal == -300 || currentVal == -100)) {
            switch (currentVal) {
                case (-700):
                    pressValue *= 5;
                    break;
                case (-300):
                    pressValue *= 2;
                    break;
            }
        }
        else if (currentVal >= -1000 && currentVal <= -700) {
            pressValue *= 10;
        }
        else if (currentVal >= -700 && currentVal <= -300) {
            pressValue *= 5;
        }
        else if (currentVal >= -300 && currentVal <= -100) {
            pressValue *= 2;
        }
        sendVal = pressValue + currentVal;
        return sendVal;
    }


}
