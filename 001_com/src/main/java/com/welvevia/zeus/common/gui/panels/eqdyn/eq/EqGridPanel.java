package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.math.BigDecimal;

import javax.swing.JLabel;

public class EqGridPanel extends EqBaseGraph {
	private static final int X_TICK_SIZE = 10;
	private final int yTickSize;
	private int border;
	private JLabel titleLabel = new JLabel();
	private boolean drawStrings = false;

	/**
	 * The Grid panel draws the grids that the various panels paint in
	 * @param title
	 * @param border
	 * @param coeff
	 * @param graphType
	 * @param graphYstart
	 * @param graphYend
	 * @param drawStrings
	 */
	public EqGridPanel(String title, int border, CoeffTypes coeff, GraphType graphType, double graphYstart, double graphYend, boolean drawStrings) {
		super(coeff, graphType, graphYstart, graphYend);
		this.border = border;
		this.yTickSize = border / 2;
		this.drawStrings = drawStrings;
		setGraphTitle(title);
		jbInit();
	}


	/**
	 * Sets the title on the panel
	 * @param title
	 */
	public void  setGraphTitle(String title){
		titleLabel.setText(title);
	}


	private void jbInit() {
		Font labelFont = new Font("Dialog", Font.BOLD, 12);
		titleLabel.setFont(labelFont);
		add(titleLabel, null);
	}



	@Override
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		Dimension size = this.getSize();
		// The plot is inset by border on every side, so y0 is the bottom edge in pixels and yN the
		// top; screen y grows downward.
		int y0 = (int) size.getHeight() - border;
		int yN = border;
		int x0 = border;
		int xN = (int) size.getWidth() - border;

		// Pixels per unit of xRange; the x axis is in log10 of frequency, so one unit is one
		// decade.
		double xInterval = (xN - x0) / xRange;
		double yInterval = (y0 - yN) / yRange;
		g2d.setColor(Color.lightGray);
		//Draw x axis
		g2d.draw(new Line2D.Double(x0, y0, xN, y0));
		int x = 0;

		if(drawStrings){
			//Draw x axis strings
			for(double index = xStart ; index < xEnd ; index = index + 1){
				// Each pass marks one whole decade from xStart; the last label is drawn after the
				// loop at xN for endFreq.
				x = (int)((index - xStart) * xInterval);
				double tick = Math.pow(10 ,index);
				g2d.setColor(Color.black);
				g2d.drawString( getFreqDisplay(tick),x + border - 3 , y0 + yTickSize);
				g2d.setColor(Color.lightGray);
				g2d.draw(new Line2D.Double(x + border, y0, x + border, y0 + 5 ));
			}
			g2d.setColor(Color.black);
			g2d.drawString( getFreqDisplay(endFreq),xN - 3 , y0 + yTickSize);
			g2d.setColor(Color.lightGray);
		}



		// draw interimital x lines
		// displays intermital lines depnding on range.
		// 20hz to 20kHz displays only powers of 10
		// 20hz to 2kHz lines at every value
		double xTick = startFreq;
		double baseValue = startFreq;

		// Steps by the last power of ten reached, so from 20 the lines fall at 20, 40 ... 100,
		// then 200, 300 ... 1000.
		while (xTick <= endFreq ){
			BigDecimal logETick = new BigDecimal(Math.log(xTick)/LOG_10);
			// Rounding the log up to three places makes exact decades test as whole numbers in
			// spite of floating point error, so baseValue switches at 100, 1000 and so on.
			logETick = logETick.setScale(3, BigDecimal.ROUND_UP);
			x = (int)((logETick.doubleValue() - xStart) * xInterval);
			g2d.draw(new Line2D.Double(x + border, y0, x + border, yN));
			if(logETick.doubleValue() % 1 == 0){
				baseValue = xTick;
			}
			xTick += baseValue;
		}

		//Draw y axis
		g2d.draw(new Line2D.Double(x0, yN, x0, y0));
		g2d.draw(new Line2D.Double(xN, yN, xN, y0));
		// draw y lines
		double yTickInterval = yRange/10;

		// yValue grows by repeated addition of yRange/10, so the exact test against zero and the
		// last line at yEnd depend on those sums landing exactly.
		for (double yValue = yStart ; yValue <= yEnd ; yValue = yValue + yTickInterval){
			x = x0;
			int y = y0 -(int)((yValue - yStart) * yInterval);
			// The zero line is drawn darker than the other grid lines.
			if( yValue == 0){
				g2d.setColor(Color.gray);
				g2d.draw(new Line2D.Double(x - X_TICK_SIZE, y, xN + X_TICK_SIZE, y));
				g2d.setColor(Color.lightGray);
			}else{
				g2d.draw(new Line2D.Double(x - X_TICK_SIZE, y, xN + X_TICK_SIZE, y));
			}

			if(drawStrings){
				// draw y axis strings;

				g2d.setColor(Color.black);
				g2d.drawString(String.valueOf((int)yValue), x0 - 20, y);
				g2d.drawString(String.valueOf((int)yValue), xN + 10, y );
				g2d.setColor(Color.lightGray);

			}
		}
	}



	public String getFreqDisplay(double freq){
		// Truncates to an int, so 1500 shows as "1kHz"; values below 1000 use the double and show
		// a decimal, e.g. "100.0Hz".
		int freqValue = (int) freq;
		String displayString ;
		if(freqValue >= 1000){
			freqValue = freqValue/1000;
			displayString = freqValue + "kHz" ;
		}else{
			displayString = freq + "Hz";
		}

		return displayString;
	}






}
