/*
 * Paints a StereoDivergenceTrimod as two half bars placed side by side on one row, plus border and
 * centre lines, and updates its LCD text with the trimod message. The left half starts in the
 * foreground colour and is covered in black from its left edge, while the right half starts black
 * and is filled in the foreground colour from the centre outward. The fill widths come from the
 * inherited getAmountFull, so the two halves change in opposite directions. installUI and
 * uninstallUI act only on StereoDivergenceTrimod components and ignore any other component.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimodUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 *This UI class will show 2 bars on top of each other which will represent Stereo Divergence Level
 */


public  class StereoDivergenceTrimodUI extends EditableTrimodUI
{

	
    public static ComponentUI createUI(JComponent c)
    {
        return new StereoDivergenceTrimodUI();
    }
 
    public void installUI(JComponent c)
    {
        if (c instanceof StereoDivergenceTrimod)
        {
        	setTrimod( (StereoDivergenceTrimod) c);
            installTrimodUI(getTrimod());
        }

    }

    public void uninstallUI(JComponent c)
    {
         if (c instanceof StereoDivergenceTrimod)
        {
        	setTrimod((StereoDivergenceTrimod) c);
            unInstallTrimodUI(getTrimod());
        }
    }

	/*
	 *  Paint 2 half bars on top of each other.
	 */
	 public void paint(Graphics g, JComponent c)
	 {
		  
		 // The superclass paint runs first, so the inherited layout fields used below (barRectX,
		 // barRectWidth, displacement, displayBarYPos, trimodRect) are read after it has drawn.
		 super.paint(g, c);       
		 Graphics2D g2d = (Graphics2D) g;
	     StereoDivergenceTrimod divTrimod = (StereoDivergenceTrimod) getTrimod();
		 g2d.setColor(getTrimod().getForeground());
		 
		 // An even bar width is reduced by one so that it is odd before halving, e.g. 200 becomes
		 // 199 and each half is 99 minus displacement wide.
		 int remain = barRectWidth % 2;
		
		 if (remain == 0)
		 {
			barRectWidth -- ;
		 }
		
		 g2d.setColor(divTrimod.getForeground());
		 
		 // The height expression here is repeated unchanged in all four fills, so the halves and
		 // their fills stay the same height; change all four together.
		 final Rectangle2D.Double firstTriModRect  = new Rectangle2D.Double(displacement + barRectX, /* start xx*/
																	  displayBarYPos, 
																	  (barRectWidth/2) -displacement, /* width*/ 
																	 (barRectHeight - (2 * (displacement + barRectY)))/ 2 - 12); /* height*/
		
		 
	     g2d.fill(firstTriModRect);
		 
	     g2d.setColor(Color.black);
		 
		 // The right half starts where the left half ends, with its x position truncated to an
		 // int.
		 Rectangle2D.Double secTriModRect = new Rectangle2D.Double((int) (displacement + barRectX + firstTriModRect.width) , 
																		   displayBarYPos, 
																	 (barRectWidth/2) -displacement, /* width*/ 
																	 (barRectHeight - (2 * (displacement + barRectY)))/ 2 - 12); /* height*/;
		
																				    
		 g2d.fill(secTriModRect);	 	   		   
		
		 int firstWidth = (int) firstTriModRect.width;
		//set the amount to be filled. 
		 int amountFull =getAmountFull(firstWidth);
		 // The black part of the left half is the space left over after getAmountFull's width, so
		 // it widens as that amount shrinks.
		 int amountToFill = firstWidth - amountFull;
	
		 // A black fill of 1 or 2 pixels is raised to 2; a fill of 0 stays 0.
		 if (amountToFill > 0 && amountToFill <= 2)
		 {
			 amountToFill = 2;
		 }
		
		 g2d.setColor(Color.black);
		 g2d.fillRect(displacement + barRectX, displayBarYPos, 
				       amountToFill, 
					 (barRectHeight - (2 * (displacement + barRectY)))/ 2 - 12);
   	     
		 int secWidth = (int)secTriModRect.width;
		 
		 int secAmountFull =getAmountFull(secWidth);
		 g2d.setColor(divTrimod.getForeground());
		 
		 // A right fill that is within 2 pixels of full, but not full, is cut back to full minus
		 // 2, e.g. with a width of 50, a fill of 48 or 49 becomes 48.
		 if (secAmountFull < secWidth && secAmountFull >= (secWidth - 2 ))
		 {		 
			 secAmountFull = secWidth - 2;
		 }
		
			 // The fill starts one pixel right of the divide between the halves.
			 g2d.fillRect((int) (displacement + barRectX + firstTriModRect.width) + 1  , displayBarYPos, 
				        secAmountFull, 
					 	(barRectHeight - (2 * (displacement + barRectY)))/ 2 - 12);
			
		 // The left border runs from the top of the bar to the bottom of trimodRect.
		 Line2D left =  new Line2D.Double(displacement + barRectX, 
				 						displayBarYPos,
				 						displacement + barRectX,
				 						trimodRect.getY() + trimodRect.getHeight());
		 
		 g2d.draw(left);
		 
		 // The right border is placed at the adjusted barRectWidth minus displacement and
		 // barRectX, plus one pixel.
		 Line2D right =  new Line2D.Double(barRectWidth  - displacement - barRectX + 1, 
				 	displayBarYPos,
			     barRectWidth - displacement - barRectX + 1,
			     trimodRect.getY() + trimodRect.getHeight());
		 
		 g2d.draw(right);
		 
		 
		 // The centre line starts half the trimod height above the bar and ends one full trimod
		 // height below it.
		 Line2D centre =  new Line2D.Double(barRectX + (barRectWidth/2), 
				                         displayBarYPos - (trimodRect.getHeight()/2),
				                         barRectX +  (barRectWidth/2),
		                               displayBarYPos + (trimodRect.getHeight()));
		 
		 g2d.draw(centre);
		 
		 // The LCD text is refreshed on each paint from the trimod's current message.
		 divTrimod.getLcdTextField().setText(divTrimod.getMessage());
		 
	 }
    
}
