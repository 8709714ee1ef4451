/*
 * Row of four mode buttons (latch, pulse on, pulse off, pulse both) with labels from the shared
 * resource bundle. The panel only builds and exposes the buttons, and RelaysController attaches
 * its listeners through the getters. All four buttons start disabled and are switched together by
 * enableButtons.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.gui.button.ActionButton;

import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class RelaysModeButtonPanel extends JPanel {
   static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
   private ActionButton latchButton = new ActionButton();
   private ActionButton pulseOnButton = new ActionButton();
   private ActionButton pulseOffButton = new ActionButton();
   private ActionButton pulseBothButton = new ActionButton();

   public RelaysModeButtonPanel() {
      jbInit();
   }

   public void jbInit() {
      // Lays the buttons out in one row of four columns with 5-pixel gaps.
      this.setLayout(new GridLayout(1, 4, 5, 5));
      latchButton.setText(res.getString("Latch"));
      this.add(latchButton);
      pulseOnButton.setText(res.getString("Pulse_On"));
      this.add(pulseOnButton);
      pulseOffButton.setText(res.getString("Pulse_Off"));
      this.add(pulseOffButton);
      pulseBothButton.setText(res.getString("Pulse_Both"));
      this.add(pulseBothButton);

      // These keys replace the labels set just above, so they give the text the buttons finally
      // show.
      latchButton.setText(res.getString("_html_p_align_center8"));
      pulseOnButton.setText(res.getString("_html_p_align_center9"));
      pulseOffButton.setText(res.getString("_html_p_align_center10"));
      pulseBothButton.setText(res.getString("_html_p_align_center11"));
      // The buttons start disabled until a relay selection enables them.
      enableButtons(false);
   }

   /**
    * @return Returns the latchButton.
    */
   public ActionButton getLatchButton() {
      return latchButton;
   }

   /**
    * @return Returns the pulseOffButton.
    */
   public ActionButton getPulseOffButton() {
      return pulseOffButton;
   }

   /**
    * @return Returns the pulseOnButton.
    */
   public ActionButton getPulseOnButton() {
      return pulseOnButton;
   }

   /**
    * @return Returns the pulseBothButton.
    */
   public ActionButton getPulseBothButton() {
      return pulseBothButton;
   }

   /**
    * A single mode button can't be enabled on its own; all four always share one state.
    */
   public void enableButtons(boolean enable) {
      latchButton.setEnabled(enable);
      pulseOnButton.setEnabled(enable);
      pulseOffButton.setEnabled(enable);
      pulseBothButton.setEnabled(enable);
   }
}
