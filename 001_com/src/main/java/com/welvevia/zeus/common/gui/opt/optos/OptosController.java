/*
 * Links the optos patch panel buttons, and the selections in the opto source table and the target
 * table, to requests on the OptosModel. Patching sends CONNECT requests that pair selected targets
 * with selected optos. Remove asks the model to drop the targets of the selected optos. A move
 * runs as startMove, then finishMove or cancelMove, and sends MOVE_OPTO requests. Selection
 * listeners keep validSource and validTarget current and use them to enable the patch and
 * remove/move buttons and the lock control. Move state lives in doMove, moveList and
 * movingOptoList; startMove fills them and finishMove or cancelMove clears them.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.zeus.common.gui.io.IOListView;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class OptosController
{
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private OptosView optosView;

    private PatchPanel patchPanel;

    private OptosSourceView sourceView;

    private OptosModel optosModel;

    private IOListView ioListView;

    /**
     * Snapshot of the source view's opto list taken in startMove. finishMove and moveOptos index
     * into it, so startMove must come first.
     */
    private List movingOptoList;

    /**
     * Optos marked as moving, in selection order, between startMove and finishMove or cancelMove.
     */
    private List moveList = new ArrayList();

    /**
     * doMove is true while in move mode. validSource and validTarget record whether each table has
     * a selected row, and together they gate the patch buttons.
     */
    private boolean doMove, validSource, validTarget;

    public OptosController(OptosView optosView,
                           OptosTargetView targetView,
                           OptosSourceView sourceView)
    {

        this.optosView = optosView;
        this.patchPanel = optosView.getPatchPanel();
        this.sourceView = sourceView;
        this.optosModel = targetView.getModel();
        ioListView = targetView.getIOListView();
        // Buttons start disabled because nothing is selected yet.
        enablePatchBtns(false);
        initListeners();
    }

    private void initListeners()
    {
        patchPanel.addMakePatchListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                patchAction();
            }
        });

        patchPanel.addStartMoveListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                startMove();
            }
        });

        patchPanel.addFinishMoveListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                finishMove();
            }
        });

        patchPanel.addRemovePatchListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                removeAction();
            }
        });

        patchPanel.addCancelMoveListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cancelMove();
            }
        });

        JTable sourceTable = sourceView.getSourceTable();

        // In move mode the remove/move button is forced on after sourceRowChanged has set it from
        // optoHasTarget.
        sourceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                sourceRowChanged();
                if(doMove)
                {
                    patchPanel.enableRemoveMoveButton(true);
                }
            }
        });

        JTable targetTable = ioListView.getTable();

        targetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                targetRowChanged();
            }
        });
    }

    /**
     * Order matters: checkValidSelection sets the remove/move button from both selections, then
     * the next line overrides it with whether any selected opto has a target.
     */
    private void sourceRowChanged()
    {
        JTable sourceTable = sourceView.getSourceTable();
        validSource = (sourceTable.getSelectedRow() != -1);
        checkValidSelection();
        patchPanel.enableRemoveMoveButton(optoHasTarget());
        enableLockBtn();
    }

    private void targetRowChanged()
    {
        JTable targetTable = ioListView.getTable();
        validTarget = (targetTable.getSelectedRow() != -1);
        checkValidSelection();
    }

    private void checkValidSelection()
    {
        enablePatchBtns(validSource && validTarget);
    }

    private void enablePatchBtns(boolean enable)
    {
        patchPanel.enablePatchButton(enable);
        patchPanel.enableRemoveMoveButton(enable);
    }

    /**
     * Selected rows are view positions into the source view's list. If more rows are selected than
     * the list holds, the result stays false. Null entries are skipped.
     */
    private boolean optoHasTarget()
    {
        boolean hasTarget = false;

        List optoList = sourceView.getOptoListFromView();
        JTable sourceTable = sourceView.getSourceTable();
        int[] rows = sourceTable.getSelectedRows();

        if(rows.length <= optoList.size())
        {
            for(int i = 0; i < rows.length; i++)
            {
                int optoRow = rows[i];
                OptosSource opto = (OptosSource)optoList.get(optoRow);
                if(opto != null && opto.getTarget() != null)
                {
                    hasTarget = true;
                }

            }
        }

        return hasTarget;
    }

    private void enableLockBtn()
    {
        // enables locking according to tech mode and whether a selected opto
        // has a target

        optosView.lockingEnabled(
                ConsoleState.getConsoleState().getTechModeModel().getTechMode(),
                optoHasTarget());
    }

    /**
     * The function ID comes from whichever OptosTargetTableModel the target table currently shows.
     */
    private int getFuncID()
    {
        OptosTargetTableModel model =
                (OptosTargetTableModel)ioListView.getTable().getModel();
        return model.getFuncId();
    }

    /**
     * Pairs selected targets with selected optos and requests a CONNECT for each pair. With one
     * source, every target goes to that opto. With as many or more sources, target i goes to
     * source i and any extra sources are unused. With fewer sources, the remaining targets
     * continue down the view from the first source row. For example, sources at rows 3 and 7 with
     * four targets give rows 3, 7, then 5 and 6, stopping at the end of the list.
     */
    private void patchAction()
    {

        List optoList = sourceView.getOptoListFromView();

        OptosTargetTable table = (OptosTargetTable)ioListView.getTable();

        int[] targetRows = table.getSelectedRows();
        // no target rows so jump out
        if(targetRows.length <= 0)
        { return; }
        JTable sourceTable = sourceView.getSourceTable();
        int[] sourceRows = sourceTable.getSelectedRows();
        int rowCount = 0;
        if(sourceRows.length == 1)
        {
            for(; rowCount < targetRows.length; rowCount++)
            {
                assignTargetToOpto(table, rowCount, 0,
                        sourceRows, targetRows, optoList);
            }
        }
        else
        {
            if(sourceRows.length >= targetRows.length)
            {
                for(; rowCount < targetRows.length; rowCount++)
                {
                    assignTargetToOpto(table, rowCount, rowCount,
                            sourceRows, targetRows, optoList);
                }
            }
            else
            {
                for(; rowCount < sourceRows.length; rowCount++)
                {
                    assignTargetToOpto(table, rowCount, rowCount,
                            sourceRows, targetRows, optoList);
                }
                int curRow = sourceRows[0] + rowCount;

                // see if we can continue sending targets further down
                int remRows = optoList.size();
                if(rowCount < targetRows.length)
                {
                    // rowCount keeps advancing past the last target while curRow walks to the end
                    // of the list; the inner check stops any further requests.
                    while(curRow < remRows)
                    {
                        if(rowCount < targetRows.length)
                        {
                            // As in assignTargetToOpto, locked targets are skipped and the view
                            // row is turned into the opto's real row.
                            OptosTarget target = table.getSelectedTarget(targetRows[rowCount]);
                            if(target.isLocked() == false)
                            {
                                int row = sourceView.getRealRowForOpto(curRow, optoList);
                                // a normal patch
                                optosModel.requestAction(row,
                                        target, getFuncID(), OptosModel.CONNECT,
                                        (OptosSource)optoList.get(row));
                            }
                        }
                        curRow++;
                        rowCount++;
                    }
                }
            }
        }
    }

    /**
     * Locked targets get no request but still use up their pairing position, because callers
     * advance rowCount regardless. sourceRow indexes sourceRows, and that view row is turned into
     * a real row before the opto is fetched.
     */
    private void assignTargetToOpto(OptosTargetTable table, int rowCount, int sourceRow,
                int[] sourceRows, int[] targetRows, List optoList)
    {
        OptosTarget target = table.getSelectedTarget(targetRows[rowCount]);
        if(target.isLocked() == false)
        {
            int row = sourceView.getRealRowForOpto(sourceRows[sourceRow], optoList);

            // a normal patch
            optosModel.requestAction(row,
                    target, getFuncID(),
                    OptosModel.CONNECT, (OptosSource)optoList.get(row));
        }
    }

    /**
     * Collects the selected optos that have a target first, and only then asks the model to remove
     * each of those targets.
     */
    private void removeAction()
    {
        JTable sourceTable = sourceView.getSourceTable();
        int[] sourceRows = sourceTable.getSelectedRows();
        List remList = new ArrayList();
        List optoList = sourceView.getOptoListFromView();
        int index = 0;
        for(int i = 0; i < sourceRows.length; i++)
        {
            OptosSource opto = (OptosSource)optoList.get(sourceRows[i]);
            if(opto.getTarget() != null)
            {
                // index always equals the list size, so this appends in selection order.
                remList.add(index, opto);
                index++;
            }
        }
        Iterator iter = remList.iterator();
        while(iter.hasNext())
        {
            OptosSource opto = (OptosSource)iter.next();
            optosModel.removeOpto(opto.getTarget());
        }
    }

    private void cancelMove()
    {
        // tidy up moving setting, table colours
        // set button layout and flags back to normal

        if(!moveList.isEmpty())
        {
            Iterator iter = moveList.iterator();
            while(iter.hasNext())
            {
                OptosSource opto = (OptosSource)iter.next();
                opto.setMoving(false);
            }
            moveList.clear();
            JTable sourceTable = sourceView.getSourceTable();
            ((AbstractTableModel)sourceTable.getModel()).fireTableDataChanged();
        }

        // doMove must be false so that later source selections no longer force the remove/move
        // button on.
        doMove = false;
        // mode 0: normal
        patchPanel.setMode(PatchPanel.PATCH_MODE);
        checkValidSelection();
    }

    /**
     * Collects the selected optos that have a target; locked ones are not added to the move list
     * and not marked as moving. Move mode starts only if at least one was collected.
     */
    private void startMove()
    {
        JTable sourceTable = sourceView.getSourceTable();
        int[] sourceRows = sourceTable.getSelectedRows();
        // moveList is not cleared here; finishMove and cancelMove empty it.
        int index = 0;
        OptosSource opto = null;

        // get the opto list as shown in the source view
        movingOptoList = sourceView.getOptoListFromView();

        // get the opto for each selected row
        for(int i = 0; i < sourceRows.length; i++)
        {
            // Rows index the snapshot just taken, which finishMove also uses.
            opto = (OptosSource)movingOptoList.get(sourceRows[i]);
            if(opto.getTarget() != null)
            {
                if(!opto.getTarget().isLocked())
                {
                    opto.setMoving(true);
                    moveList.add(index, opto);
                    index++;
                }
            }
        }
        if(moveList.size() > 0)
        {
            // mode 1: moving
            patchPanel.setMode(PatchPanel.MOVE_MODE);
            doMove = true;
        }
    }

    /**
     * Sends a MOVE_OPTO for each collected target to the selected destinations, then leaves move
     * mode the same way cancelMove does. Destination view rows become real rows via the startMove
     * snapshot. With one destination, every moving target goes to that row. With several, target i
     * goes to destination i. If there are fewer destinations than targets, the rest continue from
     * the real row after the last destination, up to getNumFittedOptos inclusive. For example,
     * destinations 2 and 4 with four targets use rows 2, 4, 5 and 6.
     */
    private void finishMove()
    {
        JTable sourceTable = sourceView.getSourceTable();
        int[] destRows = sourceTable.getSelectedRows();
        // With no destination selected, move mode and the move list are left untouched.
        if(destRows.length == 0)
        { return; }
        List targets = new ArrayList();
        List testList = new ArrayList();
        // move the opto as if making a normal patch
        if(destRows.length == 1)
        {
            OptosSource optoPlace = (OptosSource)movingOptoList.get(destRows[0]);
            int optoRow = sourceView.getRealRowForOpto(destRows[0], movingOptoList);

            for(int index = 0; index < moveList.size(); index++)
            {
                createMovingTargetsList(targets, index);
            }

            for(int index = 0; index < targets.size(); index++)
            {
                moveOptos(targets, index, optoRow);
            }
        } // move to multiple selected targets
        else
        {
            // new list of int values based on the actual opto in the table and 
            // not the opto at the selected row
            int[] patchToList = new int[destRows.length];
            for(int index = 0; index < destRows.length; index++)
            {
                int patchRow = sourceView.getRealRowForOpto(destRows[index], movingOptoList);
                patchToList[index] = patchRow;
            }
            for(int index = 0; index < moveList.size(); index++)
            {
                createMovingTargetsList(targets, index);
            }

            if(destRows.length >= targets.size())
            {

                for(int index = 0; index < targets.size(); index++)
                {
                    moveOptos(targets, index, patchToList[index]);
                }
            } // move to less selected targets, continue down the list
            else
            {
                int index = 0;
                int optoRow = 0;
                for(; index < destRows.length; index++)
                {
                    optoRow = patchToList[index];
                    moveOptos(targets, index, optoRow);
                }
                // Unlike patchAction, continuation starts after the last destination's real row,
                // not from the first view row.
                int curRow = optoRow + 1;
                // see if we can continue sending targets further down

                if((index < targets.size()) && (curRow <= optosModel.getNumFittedOptos()))
                {
                    while(curRow <= optosModel.getNumFittedOptos())
                    {
                        if(index < targets.size())
                        {
                            moveOptos(targets, index, curRow);
                        }
                        curRow++;
                        index++;
                    }
                }
            }
        }

        // tidy up moving setting, table colours
        // set button layout and flags back to normal
        if(!moveList.isEmpty())
        {
            Iterator iter = moveList.iterator();
            while(iter.hasNext())
            {
                OptosSource opto = (OptosSource)iter.next();
                opto.setMoving(false);
            }
            moveList.clear();
            ((AbstractTableModel)sourceTable.getModel()).fireTableDataChanged();
        }
        // mode 0: normal
        patchPanel.setMode(PatchPanel.PATCH_MODE);
        checkValidSelection();
        doMove = false;
    }

    /**
     * Adds at index, which keeps targets aligned with moveList as long as every moving opto still
     * has a target; startMove only collects optos that had one.
     */
    private void createMovingTargetsList(List targets, int index)
    {
        OptosSource opto = (OptosSource)moveList.get(index);
        OptosTarget target = opto.getTarget();
        if(target != null)
        {
            targets.add(index, target);
        }
    }

    /**
     * The function ID comes from the moving opto, and the destination opto is read from the
     * startMove snapshot at optoRow, which is a real row here.
     */
    private void moveOptos(List targets, int index, int optoRow)
    {
        OptosSource opto = (OptosSource)moveList.get(index);
        OptosTarget target = (OptosTarget)targets.get(index);
        // a move
        optosModel.requestAction(optoRow, target, opto
                .getFuncID(), OptosModel.MOVE_OPTO, (OptosSource)movingOptoList.get(optoRow));
    }
}
