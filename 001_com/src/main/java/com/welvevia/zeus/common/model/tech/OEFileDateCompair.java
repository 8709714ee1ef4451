/*
 * Treats two dates as equal when both format to the same day, month, year, hour and minute using
 * the default time zone and locale. Seconds and milliseconds are ignored.
 */
package com.welvevia.zeus.common.model.tech;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OEFileDateCompair {
    
    public static boolean oEFileDatesAreEqual(Date bundleDate, Date deskDate) {
        // A new formatter is created on each call, so callers on different threads never share a
        // SimpleDateFormat instance.
        SimpleDateFormat SDF = new SimpleDateFormat("dd MMM yyyy HH:mm");
        StringBuffer stringBufB = new StringBuffer();
        String bundleStr = SDF.format(bundleDate, stringBufB, new FieldPosition(0)).toString();
        StringBuffer stringBufD = new StringBuffer();
        String deskStr = SDF.format(deskDate, stringBufD, new FieldPosition(0)).toString();
        
        return deskStr.equals(bundleStr);
    }
    
    
}
