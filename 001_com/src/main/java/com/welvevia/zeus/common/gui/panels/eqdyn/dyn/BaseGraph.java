/*
 * Base for transparent graph panels that share a fixed axis span of -80 to 0 across and -90 to 0
 * up (ranges of 80 and 90) and remember which dynamics type they draw; setType stores the new type
 * through setValues and then repaints.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import javax.swing.JPanel;

public abstract class BaseGraph extends JPanel {
    public static final double XSTART = -80.0;
    public static final double XEND = 0.0;
    protected double xRange = Math.abs(XSTART - XEND);
    public static final double YSTART = -90.0;
    public static final double YEND = 0.0;
    protected double yRange = Math.abs(YSTART - YEND);
    private DynTypes type;

    public BaseGraph(DynTypes type) {
        setValues(type);
        setOpaque(false);
    }

    public void setType(DynTypes type) {
        setValues(type);
        repaint();
    }

    protected void setValues(DynTypes type){
        this.type = type;
    }

    public DynTypes getType() {
        return type;
    }
}
