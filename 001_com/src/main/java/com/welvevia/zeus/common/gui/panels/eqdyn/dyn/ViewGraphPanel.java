/*
 * Draws the overall dynamics response graph as a stack of layers over what DynGraph builds: a
 * white background, an operating-level overlay and an EditableGraph bound to the DynModel. The
 * constructor sizes the panel, creates the plot and grid parts and the two overlays, then calls
 * jbInit to place them. Each update first lets DynGraph handle the new coordinates and then
 * refreshes the editable layer from the model's current dynamics data.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.DynModel;
import com.welvevia.zeus.common.model.panels.eqdyn.DynTypes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ViewGraphPanel extends DynGraph {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    
    private static final Dimension GRAPH_SIZE = new Dimension(410, 455);
    private static final int BORDER = 25;
    /**
     * Drawable area inside the border: 410 - 2*25 = 360 pixels wide and 455 - 2*25 = 405 pixels
     * high.
     */
    public static final double X_PIXELS = GRAPH_SIZE.getWidth()-(BORDER*2);
    public static final double Y_PIXELS = GRAPH_SIZE.getHeight()-(BORDER*2);
    
   
    private OpLevelPanel operatingLevel;
    private EditableGraph editableGraph;
   
    
    
    private DynModel dynModel;
    
    
    
    public ViewGraphPanel(DynModel model) {
        // The panel is GRAPH_SIZE plus a border on each side: 410+50 by 455+50, which is 460 by
        // 505.
        super(new Dimension((int)GRAPH_SIZE.getWidth()+(BORDER*2),
                            (int)GRAPH_SIZE.getHeight()+(BORDER*2)),
                            BORDER);
        dynModel = model;
        plotArea = new PlotArea(DynTypes.ALL, Color.black);
        gridPanel = new GridPanel(res.getString("Overall_Response"),BORDER, DynTypes.ALL, true);
        operatingLevel = new OpLevelPanel();
        editableGraph = new EditableGraph(model);
        // Called last, so operatingLevel and editableGraph already exist when jbInit adds them.
        jbInit();
    }
    
   
    
    protected void jbInit() {
        super.jbInit();

        JPanel bgPanel = new JPanel();
        bgPanel.setBackground(Color.white);
        double xPixels = size.getWidth()-2*border;
        double yPixels = size.getHeight()-2*border;
        // All three layers share one rectangle, the panel inset by border on every side; the
        // background takes the lowest Integer constraint, 0, and the overlays take 2 and 3.
        bgPanel.setBounds(new Rectangle(border,border,(int)xPixels,(int)yPixels));
        this.add(bgPanel, new Integer(0));

        operatingLevel.setBounds(new Rectangle(border,border,(int)xPixels,(int)yPixels));
        this.add(operatingLevel, new Integer(2));

        editableGraph.setBounds(new Rectangle(border,border,(int)xPixels,(int)yPixels));
        this.add(editableGraph, new Integer(3));
    }
    

    
    
    public void showExpander(boolean display) {
        editableGraph.showExpander(display);
    }
    
    public boolean isExpanderShowing() {
        return editableGraph.isExpanderShowing();
    }
    
    
   
    public void update(CoordHolder coords) {
        super.update(coords);
        // The editable layer reads from dynModel rather than from coords, so it shows the model's
        // data as it stands at the time of the call.
        editableGraph.update(dynModel.getDynData());
    }
    
    
    public void setPlotVisible(boolean visible) {
        super.setPlotVisible(visible);
        // setVisible is called only when the state actually differs from the requested one.
        if(editableGraph.isVisible() != visible) {
            editableGraph.setVisible(visible);
        }
    }
}
