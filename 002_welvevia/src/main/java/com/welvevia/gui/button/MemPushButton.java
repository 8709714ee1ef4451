/*
 * Keeps the push-button behaviour: a press selects the button only while it is enabled, and a
 * release always deselects it, so it never stays selected after the mouse is let go.
 */
package com.welvevia.gui.button;

import java.awt.event.MouseEvent;

public class MemPushButton  extends PushButton
{

   ////////////////////////////////////////////////////////////////////////////////
   // ApiEvents///////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////////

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
