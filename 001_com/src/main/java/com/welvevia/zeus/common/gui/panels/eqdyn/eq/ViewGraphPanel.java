/*
 * Large 690 by 310 graph of the combined response of all bands, ranging from -40 to 40 with a 25
 * pixel border. Its title comes from the Overall_Response resource string.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ViewGraphPanel extends EqGraph {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private static final int BORDER = 25;

    public ViewGraphPanel(EqModel eqModel, GraphType graphType) {
        super(new Dimension(690, 310), BORDER);

        double graphYstart = -40;
        double graphYend = 40;

        plotArea = new EqPlotArea(CoeffTypes.ALL, graphType, graphYstart, graphYend, Color.black, true, eqModel);
        gridPanel =
                new EqGridPanel(res.getString("Overall_Response"), BORDER, CoeffTypes.ALL, graphType, graphYstart,
                                graphYend, true);

        jbInit();
    }

    protected void jbInit() {
        super.jbInit();

        // After the inherited setup, a white panel is added with constraint Integer 0 to fill the
        // area inside the border.
        JPanel bgPanel = new JPanel();
        bgPanel.setBackground(Color.white);
        // With size 690 by 310 and border 25, this gives 690 - 50 = 640 by 310 - 50 = 260 pixels
        // at offset 25, 25.
        double xPixels = size.getWidth() - 2 * border;
        double yPixels = size.getHeight() - 2 * border;
        bgPanel.setBounds(new Rectangle(border, border, (int)xPixels, (int)yPixels));

        add(bgPanel, new Integer(0));
    }
}
