/*
 * Side-by-side comparison panel whose two sides are OptSingleView instances, created before jbInit
 * runs.
 */
package com.welvevia.zeus.common.gui.tech;

public class OptCompareView extends CompareView {

    /**
     * Constructor
     */
    public OptCompareView() {
        lhsPanel = new OptSingleView();
        rhsPanel = new OptSingleView();
        jbInit();
    }
}
