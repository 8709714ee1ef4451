/*
 * Small 150 by 100 graph of one band's response, plotted from -30 to 20 on the vertical axis
 * inside a 2 pixel border and drawn with a 1 pixel stroke. getPlotArea exposes the plot.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ResourceBundle;

public class SingleGraphPanel extends EqGraph {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private static final int BORDER = 2;

    public SingleGraphPanel(CoeffTypes coeff, GraphType graphType, EqModel eqModel) {
        super(new Dimension(150, 100), BORDER);
        double graphYstart = -30;
        double graphYend = 20;
        // plotArea and gridPanel are built before jbInit is called, so both exist when it runs.
        plotArea = new EqPlotArea(coeff, graphType, graphYstart, graphYend, Color.black, false, eqModel);
        gridPanel = new EqGridPanel("", BORDER, coeff, graphType, graphYstart, graphYend, false);
        plotArea.setStroke(new BasicStroke(1));
        jbInit();
        setOpaque(true);
    }

    public EqPlotArea getPlotArea() {
        return plotArea;
    }

}
