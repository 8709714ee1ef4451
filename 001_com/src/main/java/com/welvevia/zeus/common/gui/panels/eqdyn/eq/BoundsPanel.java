/*
 * Shades a graph to show the frequency range a coefficient may use. setCoeff computes the pixel
 * positions of the minimum and maximum frequency; painting then fills the areas outside that range
 * with the disabled colour and the range itself with the patch colour. With CoeffTypes.NONE
 * nothing extra is painted.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffBoundsFactory;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqTable;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class BoundsPanel extends EqBaseGraph {

    
    private int minX;
    private int maxX;
 
    
    public BoundsPanel(GraphType graphType, double graphYstart, double graphYend) {
    	super(CoeffTypes.NONE, graphType, graphYstart, graphYend);
    	
    }
    
    /**
     * Uses the panel's size at the time of the call, so a panel not yet laid out gets 0 for both
     * edges. Each edge is (log value - xStart) * pixels per unit: with a width of 300 and an
     * xRange of 3, xInterval is 100, and a log value 1.3 above xStart lands at x = 130.
     */
    public void setCoeff(CoeffTypes coeff) {
        Dimension size = getSize();
        double xInterval = size.getWidth()/xRange;
        double minFreq = EqTable.instance().getFreq(CoeffBoundsFactory.instance().getMinFreq(coeff, graphType));
        double xLogE = Math.log(minFreq)/LOG_10;
        minX = (int)((xLogE - xStart)*xInterval);
        double maxFreq = EqTable.instance().getFreq(CoeffBoundsFactory.instance().getMaxFreq(coeff, graphType));
        xLogE = Math.log(maxFreq)/LOG_10;
        maxX = (int)((xLogE - xStart)*xInterval);
        super.setCoeff(coeff);
    }
    
    
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        CoeffTypes coeff = this.getCoeff();
        if(coeff != CoeffTypes.NONE) {
            Graphics2D g2d = (Graphics2D)g;
            g2d.setColor(DeskColours.LIGHT_DISABLE);
            Dimension size = this.getSize();
            g2d.fillRect(0,0,minX, (int)size.getHeight());
            g2d.fillRect(maxX, 0, (int)size.getWidth(), (int)size.getHeight());
            g2d.setColor(DeskColours.PATCH);
            g2d.fillRect(minX,0,(maxX-minX), (int)size.getHeight());
        }

    }
   
}
