package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.table.DataFilter;
import com.welvevia.zeus.common.model.awacs.Category;

/**
 * Selects rows whose category ID lies in an inclusive range, or, in REJECT mode, rows whose ID
 * lies outside it.
 */
class AwacsCategoryFilter implements DataFilter {

    public static final int ACCEPT = 0;
    public static final int REJECT = 1;

    private int lowerCategory = 0;
    private int upperCategory = 0;

    private int mode = 0;

    /** Construct Filter with range of category.
     * @param lower bottom of range - lowest category number.
     * @param upper top of range - highest category number.
     * @param mode ACCEPT  if item is in range it is accepted.
     *             REJECT  items in range rejected.
     *
     */

    public AwacsCategoryFilter( int lower, int upper, int mode ) {
        this.lowerCategory = lower;
        this.upperCategory = upper;
        this.mode = mode;
    }

    public boolean accept( Object o ) {
        boolean ok = false;
        if ( o instanceof Category ) {
            Category cat = (Category) o;
            int value = cat.getCategoryID();
            // Both bounds are inclusive; for example, lower 1 and upper 3 accept IDs 1, 2 and 3.
            // If lower exceeds upper, no ID is in range.
            if ( value >=  this.lowerCategory && value <= this.upperCategory ) {
                ok = true;
            }
        }
         // The inversion is applied after the type check, so in REJECT mode a non-Category value
         // is accepted.
         if ( mode == REJECT ) {
             ok =  ! ok;
         }
        return ok;
    }

    public void setLowerCategory( int lower ) {
        this.lowerCategory = lower;
    }

    public void setUpperCategory( int upper ) {
        this.upperCategory = upper;
    }
}
