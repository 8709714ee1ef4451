/*
 * Paints each MeterBarColours in its list as a three-cell bar (top, middle and bottom colour) with
 * its short name below. With no list, nothing is drawn.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.zeus.common.model.opt.meter.MeterBarColours;

import java.awt.Color;
import java.awt.Graphics;
import java.util.List;

import javax.swing.JPanel;

public class ColPicture extends JPanel {
	List barColours;

	public ColPicture() {
		jbInit();
	}

	public ColPicture(List barColours) {
		this.barColours = barColours;
		jbInit();
	}

	private void jbInit() {
	}


	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (barColours!= null) {
			// Bar i, counting from 1, starts at x = i*15, so the third bar is at 45. The list is
			// read on every paint, so a repaint shows its current contents.
			for (int i = 1; i <= barColours.size(); i++) {
				drawBar(g, i*15, (MeterBarColours)barColours.get(i-1));
			}
		}
	}

	private void drawBar(Graphics g, int xPos, MeterBarColours barColours) {
		//outline
		g.setColor(Color.black);
		g.drawString(barColours.getShortName() , xPos+2, 65);
		g.drawRect(xPos, 5, 10, 15);
		g.drawRect(xPos, 20, 10, 15);
		g.drawRect(xPos, 35, 10, 15);

		g.setColor(barColours.getTop().getColour());
		g.fillRect(xPos, 5, 10,15);

		g.setColor(barColours.getMiddle().getColour());
		g.fillRect(xPos, 20, 10, 15);

		g.setColor(barColours.getBottom().getColour());
		g.fillRect(xPos, 35, 10, 15);



	}

}
