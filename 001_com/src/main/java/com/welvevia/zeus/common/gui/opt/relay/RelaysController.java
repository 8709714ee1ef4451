/*
 * Drives the relay assignment screen. It listens to selections in the relay table and the trigger
 * table, and to the patch-panel, lock and mode buttons, and turns them into calls on RelaysModel.
 * The trigger (source) selection handler and the relay (target) selection handler each set one
 * flag, and the patch button is enabled only when both flags are true. A move takes two steps:
 * starting it records the movable selected rows in lastTarget and switches the panel to move mode,
 * and finishing or cancelling it uses up that list and returns to patch mode. Relay row 2 is
 * special-cased: it only pairs with trigger rows 2 and 3.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.zeus.common.gui.button.LockButton;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.opt.relay.Relay;
import com.welvevia.zeus.common.model.opt.relay.RelaysChannel;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysTrigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RelaysController {

   private static final int PSU_FAIL_NUM = 4;
   private static final int AWACS_ERROR_WARN_NUM = 53;

   private JTable relaysTable;
   private JTable relaysTriggerTable;
   private PatchPanel assignButtons;
   private LockButton lockButton;
   private RelaysModeButtonPanel modeButtons;
   private RelaysModel relaysModel;
   /**
    * Set by triggerRowSelection and checkRelayRowSelection; checkValidSelection combines it with
    * validTargetSelection to gate the patch button.
    */
   private boolean validSourceSelection = false;
   private boolean validTargetSelection = false;
   /**
    * Integer row indexes of the relays marked as moving. It is null when no move is in progress,
    * and that null is what lets startMoveAction begin a new move.
    */
   private List lastTarget;
   /**
    * Trigger IDs that isFixedOptMode treats as fixed. A relay whose trigger has one of these IDs
    * may be patched or removed, but its mode buttons stay disabled.
    */
   private final static int[] FIXED_OPTO_MODE = {3, 4, 18, 19, 20, 24, 25, 26, 47, 48, 49, 50, 51, 52, 53};
   /**
    * Last result of isFixedOptMode, written by both selection handlers. It is left unchanged when
    * the selected relay has no trigger, and it is read only in checkRelayRowSelection.
    */
   private boolean isFixed;

   public RelaysController(RelaysModel relaysModel, LockButton lockButton, RelaysTriggerPanel relaysTrigger,
               PatchPanel assignButtons, RelaysPanel relaysPanel) {
      relaysTable = relaysPanel.getRelaysTable();
      relaysTriggerTable = relaysTrigger.getTable();
      this.assignButtons = assignButtons;
      modeButtons = relaysPanel.getModeButtons();
      this.relaysModel = relaysModel;
      this.lockButton = lockButton;
      // Both patch-panel buttons start disabled until a selection handler enables them.
      assignButtons.enablePatchButton(false);
      assignButtons.enableRemoveMoveButton(false);
      initListeners();
   }


   /*
    * init
    */
   private void initListeners() {
      assignButtons.addMakePatchListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            assignAction();
         }
      });

      assignButtons.addStartMoveListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            startMoveAction();
         }
      });

      assignButtons.addFinishMoveListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            finishMoveAction();
         }
      });

      assignButtons.addRemovePatchListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            removeAction();
         }
      });

      assignButtons.addCancelMoveListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            cancelMove();
         }
      });

      lockButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            lockAction();
         }
      });
      modeButtons.getLatchButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            modeAction(Relay.LATCH);
         }
      });
      modeButtons.getPulseOnButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            modeAction(Relay.PULSE_ON_100);
         }
      });
      modeButtons.getPulseOffButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            modeAction(Relay.PULSE_OFF_100);
         }
      });
      modeButtons.getPulseBothButton().addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            modeAction(Relay.PULSE_BOTH_100);
         }
      });

      relaysTriggerTable.getSelectionModel()
            .addListSelectionListener(new ListSelectionListener() {
               public void valueChanged(ListSelectionEvent event) {
                  // Skips intermediate events while the user is still dragging, so the handler
                  // runs once per finished selection change.
                  if (event.getValueIsAdjusting()) {
                     return;
                  }
                  triggerRowSelection(event);

               }
            });

      relaysTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent event) {
            if (event.getValueIsAdjusting()) {
               return;
            }
            relaysRowSelection(event);

         }
      });
   }

   /*
    * Relays
    */
   private void relaysRowSelection(ListSelectionEvent e) {
      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      int row = relaysTable.getSelectedRow();
      int triggerRow = relaysTriggerTable.getSelectedRow();

      //Relay row 2 only takes trigger rows 2 and 3, otherwise disable the buttons
      if (row == 2) {
         if ((triggerRow == 2) || (triggerRow == 3)) {
            checkRelayRowSelection(row);
         } else {
            // The target still counts as valid here even though every button is disabled. If
            // trigger row 2 or 3 is chosen afterwards, triggerRowSelection sets the source flag
            // and checkValidSelection then enables patching.
            validTargetSelection = true;
            updateButtons(false);
         }
      } else {
         if (lsm.isSelectionEmpty()) {
            // Don't have a relays selected
            validTargetSelection = false;
            updateButtons(false);
         } else {
            checkRelayRowSelection(row);
         }
      }
   }

   /**
    * Sets the buttons for one selected relay. Locked or fixed relays disable everything, and relay
    * row 2 leaves only patching possible. A relay with a fixed-mode trigger can be patched or
    * removed but gets no mode buttons. Otherwise the remove/move and mode buttons follow whether
    * the relay already has a trigger.
    */
   private void checkRelayRowSelection(int row) {
      Relay relay = relaysModel.getRelay(row);
      if (relay.getTrigger() != null) {
         isFixed = isFixedOptMode(relay.getTrigger());
      }
      // The lock button's display is switched on the relay's locked state before any other button
      // is updated.
      lockButton.showButton(!relay.isLocked());
      if (relay.isLocked() || relay.isFixed()) {
         validTargetSelection = false;
         updateButtons(false);
      } else {
         if (row == 2) {
            validTargetSelection = true;
            assignButtons.enableRemoveMoveButton(false);
            modeButtons.enableButtons(false);
         } else {
            validTargetSelection = true;
            if (relay != null) {
               if (isFixed && relay.getTrigger() != null) {
                  assignButtons.enablePatchButton(true);
                  assignButtons.enableRemoveMoveButton(true);
                  modeButtons.enableButtons(false);
               } else {
                  updateButtons(relay.getTrigger() != null);
               }
            }
            // While a move is pending, the remove/move button is kept enabled even for a relay
            // that has no trigger.
            if (lastTarget != null) {
               assignButtons.enableRemoveMoveButton(true);
            }
         }
      }

      // Source selection
      if (relaysTriggerTable.getSelectedRow() > -1) {
         validSourceSelection = true;
      }
      // Runs last, so the patch button ends up following the two flags and overrides the patch
      // state set by updateButtons above.
      checkValidSelection();
   }

   /**
    * Scans FIXED_OPTO_MODE linearly for the trigger's ID, and a null trigger is never fixed. For
    * example, a trigger with ID 18 returns true and one with ID 5 returns false.
    */
   private boolean isFixedOptMode(final RelaysTrigger trigger) {
      boolean isFixed = false;
      if (trigger != null) {
         for (int i = 0; i < FIXED_OPTO_MODE.length; i++) {
            if (trigger.getTriggerID() == FIXED_OPTO_MODE[i]) {
               isFixed = true;
            }
         }
      }
      return isFixed;
   }


   /*
    * Trigger
    */
   private void triggerRowSelection(ListSelectionEvent e) {

      ListSelectionModel lsm = (ListSelectionModel)e.getSource();
      int triggerRow = relaysTriggerTable.getSelectedRow();
      int row = relaysTable.getSelectedRow();
      // Mirrors the relay-row-2 rule: only trigger rows 2 and 3 are valid sources for that relay,
      // and their locked state is not checked.
      if (row == 2) {
         if ((triggerRow == 2) || (triggerRow == 3)) {
            validSourceSelection = true;
         } else {
            validSourceSelection = false;
         }
      } else {

         if (lsm.isSelectionEmpty()) {
            validSourceSelection = false;
         } else {
            RelaysTriggerTableModel tableModel =
                        (RelaysTriggerTableModel)relaysTriggerTable.getModel();
            RelaysTrigger relaysTrigger = tableModel.getTriggerFromRow(triggerRow);
            isFixed = isFixedOptMode(relaysTrigger);
            // A locked trigger can never be a source.
            if (relaysTrigger.isLocked()) {
               validSourceSelection = false;
            } else {
               validSourceSelection = true;
            }
         }
      }
      checkValidSelection();
   }


   private void checkValidSelection() {
      assignButtons.enablePatchButton(validSourceSelection && validTargetSelection);
   }


   /*
    * Actions
    */

   private void assignAction() {
      // Works in two modes. A single selected trigger is assigned to every selected relay row.
      // Several selected triggers are assigned one per relay row, counting up from the first
      // selected relay.
      int[] triggerRows = relaysTriggerTable.getSelectedRows();
      int relaysRow = relaysTable.getSelectedRow();
      List triggerList = new ArrayList();
      int uniqueID = -1;

      if (triggerRows.length != 0 && relaysRow > -1) {
         if ((triggerRows.length == 1) && (relaysTable.getSelectedRowCount() > 0)) {
            //get single row from the trigger table
            int triggerRow = triggerRows[0];
            //get the trigger model to assign from
            RelaysTriggerTableModel tableModel =
                        (RelaysTriggerTableModel)relaysTriggerTable.getModel();
            RelaysTrigger relaysTrigger = tableModel.getTriggerFromRow(triggerRow);

            //assign the one trigger to each selected relay row
            for (int relayIndex = 0; relayIndex < relaysTable.getSelectedRowCount(); relayIndex++) {
               // Target rows are the first selected row plus an offset. For example, with rows 4
               // to 6 selected, rows 4, 5 and 6 each get the trigger.
               relaysModel.assignRelay(relaysTrigger, relaysRow + relayIndex);
            }

         } else {
            //collect all the selected triggers

            for (int i = 0; i < triggerRows.length; i++) {
               int triggerRow = triggerRows[i];
               RelaysTriggerTableModel tableModel =
                           (RelaysTriggerTableModel)relaysTriggerTable.getModel();
               RelaysTrigger relaysTrigger = tableModel.getTriggerFromRow(triggerRow);
               triggerList.add(relaysTrigger);
            }
            //loop through triggers assigning them to consecutive target rows

            for (Iterator iter = triggerList.iterator(); iter.hasNext(); ) {
               RelaysTrigger trigger = (RelaysTrigger)iter.next();
               if (trigger instanceof RelaysChannel) {
                  ((RelaysChannel)trigger).getSource();
               }
               // Adjacent triggers that share a unique ID are assigned only once, and nothing is
               // assigned past the last table row. For example, triggers with IDs 7, 7 and 9,
               // starting at relay row 3, put 7 on row 3 and 9 on row 4.
               if ((uniqueID != trigger.getUniqueID()) && (relaysRow < relaysTable.getRowCount())) {
                  relaysModel.assignRelay(trigger, relaysRow);
                  uniqueID = trigger.getUniqueID();
                  relaysRow = relaysRow + 1;
               }
            }
         }
      }

   }

   /**
    * Clears the moving mark on every recorded row, repaints the span from the first to the last
    * recorded row, and ends the move. The panel returns to patch mode even when no move was
    * pending.
    */
   private void cancelMove() {
      if (lastTarget != null) {
         for (Iterator iter = lastTarget.iterator(); iter.hasNext(); ) {
            Integer targetRow = (Integer)iter.next();
            Relay relay = relaysModel.getRelay(targetRow.intValue());
            relay.setMoving(false);
         }
         RelaysTableModel tableModel = (RelaysTableModel)this.relaysTable.getModel();
         // An empty list, where no selected row was movable, has no range to repaint.
         if (!lastTarget.isEmpty()) {
            tableModel.fireTableRowsUpdated(((Integer)lastTarget.get(0)).intValue(),
                        ((Integer)lastTarget.get(lastTarget.size() - 1)).intValue());
         }
         lastTarget = null;
      }
      assignButtons.setMode(PatchPanel.PATCH_MODE);
   }

   private void startMoveAction() {

      int[] rows = relaysTable.getSelectedRows();
      // A second start while a move is pending is ignored.
      if (lastTarget == null) {
         lastTarget = new ArrayList(rows.length);
         for (int index = 0; index < rows.length; index++) {
            moveRow(rows[index], relaysTable);
         }
         RelaysTableModel tableModel = (RelaysTableModel)this.relaysTable.getModel();
         // Repaints the span from the first to the last selected row, which also covers rows that
         // moveRow did not mark.
         tableModel.fireTableRowsUpdated(rows[0], rows[rows.length - 1]);
         assignButtons.setMode(PatchPanel.MOVE_MODE);
      }
   }

   private void finishMoveAction() {

      int targetRow = relaysTable.getSelectedRow();
      // Both passes pair the i-th recorded source with the selected row plus i, and every removal
      // runs before any patch is made. For example, sources 2 and 3 dropped on row 6 go to rows 6
      // and 7.
      for (Iterator iter = lastTarget.iterator(); iter.hasNext(); ) {
         Integer sourceIndex = (Integer)iter.next();
         removeConnections(sourceIndex, targetRow++);
      }

      // Resets targetRow, because the first loop advanced it.
      targetRow = relaysTable.getSelectedRow();
      for (Iterator iter = lastTarget.iterator(); iter.hasNext(); ) {
         Integer sourceIndex = (Integer)iter.next();
         patchRelays(sourceIndex, targetRow++);
      }

      lastTarget = null;
      assignButtons.setMode(PatchPanel.PATCH_MODE);
      relaysTable.getSelectionModel().clearSelection();
   }

   private void moveRow(int row, JTable table) {
      Relay relay = relaysModel.getRelay(row);
      // Only relays that exist, are neither fixed nor locked, and have a trigger are marked and
      // recorded, so lastTarget can be shorter than the selection.
      if ((relay != null) && (!relay.isFixed()) && (!relay.isLocked())
                  && (relay.getTrigger() != null)) {
         relay.setMoving(true);
         lastTarget.add(new Integer(row));
      }
   }


   private void removeConnections(Integer sourceRow, int target) {
      relaysModel.getRelay(sourceRow.intValue());
      // Targets beyond the last table row are skipped.
      if (target < relaysTable.getRowCount()) {
         relaysModel.removeSourceAndDestinations(sourceRow.intValue(), target);
      }
   }

   private void patchRelays(Integer sourceRow, int target) {
      Relay source = relaysModel.getRelay(sourceRow.intValue());
      if (target < relaysTable.getRowCount()) {
         relaysModel.patchRelays(sourceRow.intValue(), target);
      }
      // The moving mark is cleared even when the target is out of range and nothing is patched.
      source.setMoving(false);
   }

   private void removeAction() {
      int[] rows = relaysTable.getSelectedRows();
      for (int index = 0; index < rows.length; index++) {
         relaysModel.removeAssign(rows[index]);
      }
   }

   private void lockAction() {
      int row = relaysTable.getSelectedRow();
      if (row >= 0) {
         // The lock direction comes from the lock button's current state.
         boolean lock = lockButton.shouldLock();
         relaysModel.lockRelay(row, lock);
      }
   }

   private void modeAction(int mode) {
      int row = relaysTable.getSelectedRow();
      // Only the first selected row gets the new mode, even when several rows are selected.
      relaysModel.changeRelayMode(row, mode);
   }

   /**
    * Sets the patch button, the remove/move button and all four mode buttons at once; callers that
    * need a mixed state change single buttons afterwards.
    */
   private void updateButtons(boolean enable) {
      assignButtons.enablePatchButton(enable);
      assignButtons.enableRemoveMoveButton(enable);
      modeButtons.enableButtons(enable);
   }


}
