/*
 * Gives panel buttons a background colour that follows their selection state. The select and
 * deselect methods add a colour change to the base border change, and each colour setter repaints
 * at once only when the new colour belongs to the current state.
 */
package com.welvevia.gui.button;

import com.welvevia.gui.DeskColours;

import java.awt.Color;

import javax.swing.SwingConstants;

/**
 * Base class for panel buttons.
 *
 */
public class PanelButton extends WelveviaButton
{
   private Color selectedColour = DeskColours.VIEW_BTN_ON;
   private Color deselectedColour = DeskColours.VIEW_BTN_OFF;
   public PanelButton()
   {
      setHorizontalTextPosition(SwingConstants.CENTER);   
      setVerticalTextPosition(SwingConstants.TOP);
      setRequestFocusEnabled(false);
      // Sets the first background directly, since the base constructor's setSelected(false)
      // changes nothing while selected is already false.
      deselect();
   }  
   
   public Color getSelectColor()
   {
      return selectedColour;
   }
   
   protected void select()
   {
      super.select();
      setBackground(selectedColour);
   }

   protected void deselect()
   {
      super.deselect();
      setBackground(deselectedColour);
   } 

   public void setSelectedColour(Color c)
   {
      selectedColour = c;
      if(isSelected())
      {
         setBackground(selectedColour);
      }
   } 

   public void setDeselectedColour(Color c)
   {
      deselectedColour = c;
      if(!isSelected())
      {
         setBackground(deselectedColour);
      }      
   }
}
