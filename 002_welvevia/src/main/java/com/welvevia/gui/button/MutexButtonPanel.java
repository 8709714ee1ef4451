package com.welvevia.gui.button;

/**
 * MutexButtonPanel does the same as ButtonPanel
 * except it ensures mutual exclusion on the panel.  
 * Even when a selected button is clicked, it will 
 * remain selected.  
 */
public class MutexButtonPanel extends ButtonPanel
{
   // When true, clicking the already selected button
   // selects it again; reset after the next click.
   private boolean unlockButtonSelection = false;

   ////////////////////////////////////////////////////////////////////////////////
   // Implemented Callbacks///////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////////
   protected void buttonClicked(Object b)
   {
      // Clicks on buttons not in buttonPanelMapping, or mapped to an empty name, are ignored.
      String newButtonName;

      newButtonName = buttonPanelMapping.get(b);
      
      if ((newButtonName != null) && (newButtonName.length() > 0))
      {
         // only reselect when changing buttons or when
         // the selection has been unlocked.
         if (!(getSelectedButton() != null && getSelectedButton().equals(newButtonName) && !unlockButtonSelection)) 
         {
            // The unlock lasts for one click only and is cleared before the selection runs.
            unlockButtonSelection = false;
            // call super to bypass this class's selection logic.
            super.clearSelection();
            super.selectButton(newButtonName);
         }
      }
   }

   ////////////////////////////////////////////////////////////////////////////////
   // Public methods - API////////////////////////////////////////////////////////
   ////////////////////////////////////////////////////////////////////////////////

   /**
    * @return The name of the currently selected button on the panel.
    */
   public String getSelectedButton()
   {
      // Returns an empty string, never null, when nothing is selected, and takes the first entry
      // if several are selected.
      String button = "";
      String[] buttons = super.getSelectedButtons();
      
      if (buttons.length > 0)
      {
         button = buttons[0];
      }

      return button;
   }

   /**
    * @param buttonName as listed on the screen
    */
   public void selectButton(String buttonName)
   {
      // This compares references, not string contents, so an equal name from another string does
      // not skip reselection; that only clears and reselects the same button.
      if (buttonName != getSelectedButton())
      {
         // Names missing from labelToButtonMap leave the selection unchanged.
         WelveviaButton button = labelToButtonMap.get(buttonName);
         
         if(button != null)
         {
             // call super to bypass button selection
             super.clearSelection();
             super.selectButton(button);
         }
      }
   }

   public void setUnlockButtonSelection(boolean b)
   {
      unlockButtonSelection = b;
   }
}
