package com.welvevia.gui.button;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Panel button with a small font and a fixed preferred size.
 *
 */
public class ListButton extends PanelButton
{
   ////////////////////////////////////////////////////////////////////////////////
   // Constructor/////////////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////////
   public ListButton()
   {
      // Style 0 is Font.PLAIN, so list labels use plain Dialog at 10 points.
      setFont(new Font("Dialog", 0, 10));
      setPreferredSize(new Dimension(50,50));
   }
}
