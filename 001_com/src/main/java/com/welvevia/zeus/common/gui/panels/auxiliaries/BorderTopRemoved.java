package com.welvevia.zeus.common.gui.panels.auxiliaries;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.AbstractBorder;

/**
 * Border with the top line painted over in the background colour, used to give a connected appearance
 */
public class BorderTopRemoved extends AbstractBorder {

    private RenderingHints AALIASON =  new RenderingHints(  RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
    private RenderingHints AALIASOFF = new RenderingHints(  RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );


    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.addRenderingHints(AALIASON);

        //outer dark outline
        g2d.setColor(c.getBackground().darker());     //dark grey
        // Outline is drawn inside the bounds, so the far right and bottom edges are one pixel in
        // from the component size.
        g2d.drawRect(0, 0,width - 2, height - 2);

        //the lighter grey outline
        g2d.setColor(c.getBackground());  //mid grey
        g2d.setColor(c.getBackground().brighter());     //light grey
        // Drawn one pixel smaller than the dark outline so the light edge sits just inside it on
        // the right and bottom.
        g2d.drawRect(0,0,width - 3, height - 3) ;

        g2d.setColor(c.getBackground());  //mid grey
        g2d.setColor(c.getBackground());

        // Overwrites the top of both outlines in the background colour, leaving the top edge open
        // to join the component above.
        g2d.drawLine(0, 0,width , 0);  //paint over the top line

        g2d.setColor(c.getBackground().darker());    //dark grey
        // The left edges are redrawn after the top was painted over, so the corner at the top left
        // stays continuous.
        g2d.drawLine(0, 0,0, height);  //left border dark

        g2d.setColor(c.getBackground().brighter());      //light grey
        g2d.drawLine(1, 0,1, height);  //left border light



        // Antialiasing is turned back off because the Graphics object may be shared with later
        // painting.
        g2d.addRenderingHints(AALIASOFF);
    }
}
