/*
 * Stacks a grid panel under a plot area in one fixed-size layered pane, the base for the EQ and
 * dynamics view and edit graphs. Subclasses must assign gridPanel and plotArea before jbInit or
 * any other method uses them; coefficient changes go to both, and data updates go only to the
 * plot.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseListener;

import javax.swing.JLayeredPane;

public abstract class EqGraph extends JLayeredPane {
	
	protected EqGridPanel gridPanel;
	protected EqPlotArea plotArea;
	protected Dimension size;
    protected int border;
	
	public EqGraph(Dimension size, int border) {
	    this.size = size;
	    this.border = border;
	}
	
	public void addPanelListener(MouseListener mouseListener) {
	    plotArea.addMouseListener(mouseListener);
	}
	

	
	public void setCoeff(CoeffTypes coeff){
		
		plotArea.setCoeff(coeff);
        gridPanel.setCoeff(coeff);
	}

	/**
	 * creates all the necessary components for the EQ and Dyn, view and edit panels
	 */
	protected void jbInit() {
		setMinimumSize(size);
		setMaximumSize(size);
		setPreferredSize(size);

		setLayout(null);
		gridPanel.setBounds(new Rectangle(size));
		add(gridPanel, new Integer(1)); // grid panel on bottom

        double xPixels = size.getWidth() - (2 * border);
        double yPixels = size.getHeight() - (2 * border);
		// The plot is inset by border on each side; for example, a 400 by 200 size with border 10
		// gives a plot at (10, 10) that is 380 by 180.
		plotArea.setBounds(new Rectangle(border, border, (int) xPixels,
                (int) yPixels));
		add(plotArea, new Integer(2)); // plot panel on top
		
	}
	
	public void update(CoordHolder coords) {
		plotArea.update(coords);
	}
	
    public void update(CoordHolder coords, double[] filterFreq, double[] filterGain) {
        plotArea.update(coords, filterFreq, filterGain);
    }

    public void setPlotVisible(boolean visible){
    	// setVisible is called only when the state actually changes.
    	if(plotArea.isVisible() != visible)
    		plotArea.setVisible(visible);
    }
}
