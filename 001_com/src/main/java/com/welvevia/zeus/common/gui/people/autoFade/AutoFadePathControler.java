/*
 * Connects the patch panel buttons of an auto fade view to that view's patch and move operations.
 * The constructor stores the view and registers five listeners on its patch panel. Each listener
 * forwards to a private method that calls the view. Start and finish of a move switch the panel's
 * mode only when the view reports success, while cancel always resets the mode to 0.
 */
package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.zeus.common.gui.oas.PatchPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AutoFadePathControler {
    /** the View containing and controlled by this controler */
     private AutoFadeView autoFadeView;
     
     /**
      * c'tor for this class
      * @param autoFadeView the view this controls 
      */
     public AutoFadePathControler(AutoFadeView autoFadeView){
         this.autoFadeView = autoFadeView;
         // The view must be stored first, because addListeners reads the patch panel from it.
         addListeners();
     }
     private void addListeners(){
         PatchPanel  pp = autoFadeView.getPatchPanel();
         pp.addMakePatchListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 makePatch();
             }
         });
         pp.addRemovePatchListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 removePatch();
             }
         });
         pp.addStartMoveListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 startMove();
             }
         });
         pp.addFinishMoveListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 finishMove();
             }
         });
         pp.addCancelMoveListener(new ActionListener(){
             public void actionPerformed(ActionEvent e){
                 cancelMove();
             }
         });
     }
     private void makePatch(){
         autoFadeView.makePatch();
     }
     private void removePatch(){
         autoFadeView.removePatch();
     }
     private void startMove(){
         // The mode changes to 1 only when the view accepts the start, so a refused start leaves
         // the panel's mode as it was.
         if (autoFadeView.startMove()) {
             autoFadeView.getPatchPanel().setMode(1);
          }
     }
     private void finishMove(){
         // The panel returns to mode 0 only if the view completes the move; otherwise it stays in
         // its current mode.
         if (autoFadeView.finishMove()) {
             autoFadeView.getPatchPanel().setMode(0);
          }
     }
     private void cancelMove(){
         autoFadeView.cancelMove();
         // The mode is reset without checking a result, so a cancel always leaves the panel in
         // mode 0.
         autoFadeView.getPatchPanel().setMode(0);
     }     
}
