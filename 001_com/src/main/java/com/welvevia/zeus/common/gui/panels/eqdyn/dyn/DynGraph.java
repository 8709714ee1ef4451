/*
 * Stacks a grid panel and a plot area in a fixed-size layered pane, with the plot on the higher
 * layer and inset by the border on every side. Subclasses must create gridPanel and plotArea
 * before calling jbInit or any method here, since these use the fields directly.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.JLayeredPane;

public abstract class DynGraph extends JLayeredPane {


    protected GridPanel gridPanel;
    protected PlotArea plotArea;

    protected Dimension size;

    protected int border;

    public DynGraph(Dimension size, int border) {
        this.size = size;
        this.border = border;
    }

    public void addPanelListener(MouseListener mouseListener) {
        plotArea.addMouseListener(mouseListener);
    }

    public void setType(DynTypes type) {
        plotArea.setType(type);
        gridPanel.setType(type);
    }

    protected void jbInit() {
        setMinimumSize(size);
        setMaximumSize(size);
        setPreferredSize(size);
        setLayout(null);

        gridPanel.setBounds(new Rectangle(size));
        add(gridPanel, new Integer(1));


        double xPixels = size.getWidth() - (2 * border);
        double yPixels = size.getHeight() - (2 * border);

        // Example: size 300x200 with border 10 puts the plot at (10,10), 280 by 180 pixels; the
        // int casts drop any fraction.
        plotArea.setBounds(new Rectangle(border, border, (int) xPixels, (int) yPixels));
        add(plotArea, new Integer(2));

    }

    public void update(CoordHolder coords) {
        plotArea.update(coords);
    }

    public void setPlotVisible(boolean visible){
        if(plotArea.isVisible() != visible){
            plotArea.setVisible(visible);
        }
    }
}
