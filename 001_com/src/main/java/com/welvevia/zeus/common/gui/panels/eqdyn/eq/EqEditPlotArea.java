/*
 * Draws a draggable red crosshair for one coefficient on top of the EQ plot and turns drags of it
 * into frequency and level values sent to EqModel. Each paint records the crosshair's hit square.
 * A drag that starts inside that square sets the moving flag, which lasts until the mouse is
 * released, and every drag event then maps the pixel back to a frequency and a clamped level. When
 * an LF or HF filter is flat, the crosshair is drawn at a fixed x position instead of at its
 * frequency.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffBoundsFactory;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.EqBand;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.EqTable;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class EqEditPlotArea extends EqPlotArea {

	/**
	 * Top-left corner of the DIA-by-DIA hit square, written during painting; a drag can only start
	 * from a position that was painted last.
	 */
	private int xSqStart, ySqStart;
	private int xCentre, yCentre;
	private static final int DIA = 30;
    private static final int LF_FILTER_ZERO_POS = 45;
	/**
	 * True from a drag that begins inside the hit square until the mouse is released.
	 */
	boolean moving = false;

	public EqEditPlotArea(CoeffTypes coeff, GraphType graphType, double graphYstart, double graphYend, Color col, EqModel eqModel) {
		super(coeff, graphType, graphYstart, graphYend, col, false, eqModel);

		addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent me) {
				int x = me.getX();
				int y = me.getY();
				// Once moving, drags inside the X_PIXELS by Y_PIXELS area follow the mouse. Drags
				// outside it also keep calling movedTo through the second branch, where the level
				// is clamped and the frequency is snapped within bounds.
				if (moving && x >=0 && x <= EditGraphPanel.X_PIXELS && y >=0 &&  y <= EditGraphPanel.Y_PIXELS) {
					movedTo(x, y);
				} else if (moving || x >= xSqStart && x <= xSqStart + DIA && y >= ySqStart
							&& y <= ySqStart + DIA) {
					// moving does not start over slider, but within square
					moving = true;
					movedTo(x, y);
				}
			}
		});

		addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent me) {
				moving = false;

			}
		});
	}

    /**
     * Stores the single frequency and gain in this coefficient's slot of the inherited arrays,
     * indexed by coefficient id, and then redraws from the coordinates.
     */
    public void update(CoordHolder coords, double filterFreq, double filterGain) {
        this.filterFreq[getCoeff().getId()] = filterFreq;
        this.filterGain[getCoeff().getId()] = filterGain;
        update(coords);
    }
	
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
        // A flat HF filter is drawn at the right edge (the full width), and a flat LF filter at x
        // = 45; otherwise the crosshair follows the band's frequency and gain.
        if ( getCoeff() == CoeffTypes.HF_FILTER && eqModel.getData(graphType).isHFfilterFlat() ) {
            drawCrosshairAtFlatPosition(g, (int)getSize().getWidth());
        }
        else if ( getCoeff() == CoeffTypes.LF_FILTER && eqModel.getData(graphType).isLFfilterFlat() ){
            drawCrosshairAtFlatPosition(g, LF_FILTER_ZERO_POS);
        }
		else if (frequencies != null && getCoeff() != CoeffTypes.NONE) {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setColor(Color.red);
			g2d.setStroke(new BasicStroke(1));
			Dimension size = getSize();
			double xInterval = size.getWidth() / xRange;
			double yInterval = size.getHeight() / yRange;
			CoeffTypes plotCoeff = getCoeff();
			double gain = filterGain[plotCoeff.getId()];
			double freq = filterFreq[plotCoeff.getId()];

            // finds log(freq to base 10), and plots as X, Y accordingly
			double xLogE = Math.log(freq) / LOG_10;
			// Example: with xStart 1 and xInterval 100 pixels per decade, 1000 Hz gives log10 3
			// and xCentre (3 - 1) * 100 = 200. The y position counts down from yEnd, so a higher
			// gain is drawn nearer the top.
			xCentre = (int) ((xLogE - xStart) * xInterval);
			yCentre = (int) ((yEnd - gain) * yInterval);

			//draw a circle with crosshairs in at the intersecting gain and freq
			//point
			g2d.drawOval(xCentre - (DIA / 2), yCentre - (DIA / 2), DIA, DIA);
			g2d.drawLine(xCentre - (DIA / 2) - 5, yCentre, xCentre
					+ (DIA / 2) + 5, yCentre);
			g2d.drawLine(xCentre, yCentre - (DIA / 2) - 5, xCentre, yCentre
					+ (DIA / 2) + 5);

            // set limits for hit areas.
			xSqStart = xCentre - (DIA / 2);
			ySqStart = yCentre - (DIA / 2);

		}
	}


    
	private void movedTo(int xPixel, int yPixel) {
        Dimension size = getSize();
        double xInterval = size.getWidth() / xRange;
        double yInterval = size.getHeight() / yRange;
		
        CoeffTypes coeff = getCoeff();

		// This inverts the mapping used in paintComponent. Example: with xInterval 100 and xStart
		// 1, pixel 150 gives 10^2.5, about 316 Hz. With yInterval 5 and yEnd 20, pixel 50 gives
		// level 20 - 10 = 10, truncated to an int.
		double freq = Math.pow(10.0, (xPixel / xInterval) + xStart);
		int level = (int) (yEnd - (yPixel / yInterval));
		int maxLevel = CoeffBoundsFactory.instance().getMaxLevel(coeff, graphType);
		int minLevel = CoeffBoundsFactory.instance().getMinLevel(coeff, graphType);
		
		// if notching, then the gain is fixed
		if ((coeff == CoeffTypes.LF_FILTER || coeff == CoeffTypes.HF_FILTER) && eqModel.getData(graphType).isNotch(coeff)) {
			minLevel = -30;
			maxLevel = -30;
		}
		if (level > maxLevel) {
			level = maxLevel;
		}
		if (level < minLevel) {
			level = minLevel;
		}
		
		// if filtering then the gain stays at the band's current level, regardless of what mouse position is
        if ((coeff == CoeffTypes.LF || coeff == CoeffTypes.HF) && eqModel.getData(graphType).isFilter(coeff)) {
        	level = (int)eqModel.getData(graphType).getEqBand(coeff).getLevel();
        }

		EqBand eqBand = eqModel.getData(graphType).getEqBand(coeff);

		// The raw frequency, the band's current index and this coefficient's min and max frequency
		// are given to EqTable, and the index it returns is what the model receives.
		int freqIndex = EqTable.instance().getNearestFreq(freq,
				eqBand.getFreqIndex(), CoeffBoundsFactory.instance().getMinFreq(coeff, graphType),
                CoeffBoundsFactory.instance().getMaxFreq(coeff, graphType));
		
		eqModel.sendData(getCoeff(), freqIndex, level, graphType);

	}

    /** Draws cross hair at the given x position, at the height of the filter gain
     */
    private void drawCrosshairAtFlatPosition(Graphics g, int crossHairXPos) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(Color.red);
        g2d.setStroke(new BasicStroke(1));
        Dimension size = getSize();
        double yInterval = size.getHeight() / yRange;
        CoeffTypes plotCoeff = getCoeff();
        double gain = filterGain[plotCoeff.getId()];

        //draw a circle with crosshairs in at the given
        //point
        int crossHairYPos = (int)((yEnd - gain) * yInterval);
        g2d.drawOval(crossHairXPos - (DIA / 2), crossHairYPos - (DIA / 2), DIA, DIA);
        g2d.drawLine(crossHairXPos - (DIA / 2) - 5, crossHairYPos, crossHairXPos + (DIA / 2)
                + 5, crossHairYPos);
        g2d.drawLine(crossHairXPos, crossHairYPos - (DIA / 2) - 5, crossHairXPos, crossHairYPos
                + (DIA / 2) + 5);
        // set limits for hit areas.
        xSqStart = crossHairXPos - (DIA / 2);
        ySqStart = crossHairYPos - (DIA / 2);
   }

   
}
