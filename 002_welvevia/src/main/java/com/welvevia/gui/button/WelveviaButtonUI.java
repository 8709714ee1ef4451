package com.welvevia.gui.button;

import com.jgoodies.looks.plastic.PlasticButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class WelveviaButtonUI extends PlasticButtonUI
{
   private static final WelveviaButtonUI INSTANCE = new WelveviaButtonUI();
   
   /**
    * All buttons share one UI instance, so this class must not keep state for any single button.
    */
   public static ComponentUI createUI(JComponent b)
   {
       return INSTANCE;
   }

   /**
    * Fills the whole button with the select colour, so WelveviaButton subclasses can set their own
    * pressed colour through getSelectColor.
    */
   protected void paintButtonPressed(Graphics g, AbstractButton b)
   {
      // Fill the pressed button with its own select colour.
      if (b.isContentAreaFilled())
      {
          Color selectColor;
          if (b instanceof WelveviaButton)
          {
             selectColor = ((WelveviaButton)b).getSelectColor();
          }
          else
          {
             selectColor = getSelectColor();
          }

          Dimension size = b.getSize();
          
          g.setColor(selectColor);
          g.fillRect(0, 0, size.width, size.height);   
      }      
   }
}
