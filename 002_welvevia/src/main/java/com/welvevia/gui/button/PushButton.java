/*
 * Makes a green button that stays lit only while it is held down. The inner mouse listener passes
 * press and release on this button to two protected hooks that subclasses can override. A press
 * selects the button only if it is enabled, and a release always deselects it, so a release after
 * disabling still clears it.
 */
package com.welvevia.gui.button;

import com.welvevia.gui.DeskColours;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class PushButton extends PanelButton
{
   public PushButton()
   {
      SymMouse aSymMouse = new SymMouse();
      addMouseListener(aSymMouse);
      // Both colour setters repaint at once, so the green off colour shows immediately even though
      // the button starts deselected.
      setSelectedColour(DeskColours.GREEN_ON);
      setDeselectedColour(DeskColours.GREEN_OFF);
   }

   ////////////////////////////////////////////////////////////////////////////////
   // ApiEvents///////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////////

   class SymMouse extends MouseAdapter
   {
      public void mouseReleased(MouseEvent event)
      {
         Object object = event.getSource();

         if (object == PushButton.this)
         {
            PushButton_mouseReleased(event);            
         }
      }

      public void mousePressed(MouseEvent event)
      {
         Object object = event.getSource();

         if (object == PushButton.this)
         {
            PushButton_mousePressed(event);            
         }
      }
   }

   protected void PushButton_mousePressed(MouseEvent event)
   {
      if (isEnabled())
      {
         setSelected(true);
      }
   }

   protected void PushButton_mouseReleased(MouseEvent event)
   {
      setSelected(false);
   }
}
