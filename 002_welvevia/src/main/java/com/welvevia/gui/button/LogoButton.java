/*
 * Shows the logo as a fixed-size button that opens an About dialog when clicked. The description
 * and version can be changed through the setters after construction, and each click builds a new
 * dialog from their current values, adding an offline editor note only in that application mode.
 */
package com.welvevia.gui.button;

import com.welvevia.gui.JAboutDialog;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.system.kind.AppType;
import com.welvevia.util.images.ImageMgr;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class LogoButton extends PictureButton
{
   private String version = "";
   private String desc = "";

   public LogoButton()
   {
      this("", "");
   }
   
   public LogoButton(String version, String desc)
   {      
      this.version = version;
      this.desc = desc;
      jbInit();
   }

   public void setVersion(String version)
   {
      this.version = version;
   }

   public void setDesc(String desc)
   {
      this.desc = desc;
   }
   
   private void jbInit()
   {
      setIcon(ImageMgr.getImageIcon("WELVEVIA"));
      // Setting the preferred, minimum and maximum sizes to the same 80x50 keeps layouts from
      // resizing the logo.
      Dimension btnSize = new Dimension(80, 50);
      setPreferredSize(btnSize);
      setMinimumSize(btnSize);
      setMaximumSize(btnSize);
      setText("");
      // The listener is added once here, so each click opens exactly one dialog.
      addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent event)
         {
            showAbout();
         }
      });
   }
   
   private void showAbout()
   {
      JAboutDialog jab = new JAboutDialog("", desc, version, getExtraTxt());
      JOptionPane.showMessageDialog(ParentFrameHolder.instance().getMainFrame(), jab, "About", JOptionPane.PLAIN_MESSAGE);
   }

   private String getExtraTxt()
   {
      String extra = ""; 
      if (AppType.isOfflineEditor())
      {
         extra = "Offline Editor Mode";
      }
      
      return extra;
   }
}
