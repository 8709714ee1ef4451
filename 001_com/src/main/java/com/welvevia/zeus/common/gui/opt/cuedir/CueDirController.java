/*
 * Drives the patching controls of two ExternalIOPanels, one for inputs and one for outputs,
 * turning table selections and patch-panel button presses into association calls on a CueDirModel.
 * Both sides run the same flow. A leg cell chosen in the source table and a port cell chosen in
 * the external table set two validity flags, and the patch button is on only while both hold. The
 * remove/move button follows whether the chosen port is connected. A move takes two presses, with
 * its state held in the ToMove, LegToMove and Row fields: the first press records the port and
 * marks it as moving, and the second moves the association to the newly chosen port and clears
 * that state.
 */
package com.welvevia.zeus.common.gui.opt.cuedir;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.zeus.common.gui.io.StereoIOListViewModel;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.opt.cuedir.CueDirModel;
import com.welvevia.zeus.common.model.opt.cuedir.ExternalIOMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class CueDirController {

    private CueDirModel cueDirModel;

    private JTable externalInputTable;

    private JTable inputTable;

    private JTable externalOutputTable;

    private JTable outputTable;

    private ExternalIOPanel inputPanel;

    private ExternalIOPanel outputPanel;

    /**
     * Set by inputTableRowSelected: true only when a left or right leg cell is chosen and the
     * input list view is not disabled.
     */
    private boolean inputValid = false;

    /**
     * Set by externalInputTableRowSelected: true only when a left or right port cell is chosen in
     * the association table.
     */
    private boolean externalInputValid = false;

    /**
     * Output counterparts of the two input flags above, set by the output selection handlers under
     * the same rules.
     */
    private boolean outputValid = false;

    private boolean externalOutputValid = false;

    /**
     * Non-null while an input move is pending; it holds the association whose port is being moved,
     * and it decides whether the next move press starts or finishes a move.
     */
    private ExternalIOMap inputToMove = null;

    /**
     * Leg being moved (0 left, 1 right) as returned by getLeg; -1 when no move is pending.
     */
    private int inputLegToMove = -1;

    /**
     * Row of inputToMove in the external input table, kept so that cancel can refresh it after the
     * selection has moved elsewhere.
     */
    private int inputRow = -1;

    /**
     * Output counterparts of the three input move fields, with the same meanings and reset values.
     */
    private ExternalIOMap outputToMove = null;

    private int outputLegToMove = -1;

    private int outputRow = -1;

    /**
     * Used to setup listeners etc. in one spot.
     * @param cueDirModel Model data etc
     * @param inputPanel All view inputs and patching controls
     * @param outputPanel All view outputs and patching controls
     */
    public CueDirController(CueDirModel cueDirModel, ExternalIOPanel inputPanel, ExternalIOPanel outputPanel){
        this.cueDirModel = cueDirModel;
        this.inputPanel = inputPanel;
        this.outputPanel = outputPanel;

        // Src tables hold StereoIOListViewModel legs and Dst tables hold the external port
        // associations; these references are taken once here, so the panels must already hold
        // their tables when the controller is built.
        inputTable = inputPanel.getSrcTable();
        externalInputTable = inputPanel.getDstTable();
        outputTable = outputPanel.getSrcTable();
        externalOutputTable = outputPanel.getDstTable();

        initButtonListeners();
        initTableListeners();
        // Runs last, leaving the patch and remove/move buttons disabled until a selection makes
        // them valid.
        initPatchBtns();

    }

    /**
     * Add listeners to the 2 button panels.
     */
    private void initButtonListeners(){

        PatchPanel inputPatchPanel = inputPanel.getPatchPanel();

        inputPatchPanel.addMakePatchListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                inputAssocAction();
            }
        });

        // Start and finish move both call inputMoveAction, and whether inputToMove is null picks
        // which step runs.
        inputPatchPanel.addStartMoveListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                inputMoveAction();
            }
        });

        inputPatchPanel.addFinishMoveListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                inputMoveAction();
            }
        });

        inputPatchPanel.addRemovePatchListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                inputRemoveAction();
            }
        });

        inputPatchPanel.addCancelMoveListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inputCancelMoveAction();
            }
        });


        PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
        // The output patch panel starts disabled here, and its listeners are still wired below.
        outputPatchPanel.setEnabled(false);

        outputPatchPanel.addMakePatchListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                outputAssocAction();
            }
        });

        // As on the input side, start and finish share outputMoveAction, and outputToMove picks
        // the step.
        outputPatchPanel.addStartMoveListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                outputMoveAction();
            }
        });

        outputPatchPanel.addFinishMoveListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                outputMoveAction();
            }
        });

        outputPatchPanel.addRemovePatchListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                outputRemoveAction();
            }
        });

        outputPatchPanel.addCancelMoveListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                outputCancelMoveAction();
            }
        });

    }

    /**
     * Row and column selection listeners.
     */
    private void initTableListeners(){
        // Row and column changes both re-run the check, because validity depends on the selected
        // cell rather than only the row; events that are still adjusting are skipped, so the check
        // runs once per settled change.
        inputTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()){
                    return;
                }
                inputTableRowSelected();
            }
        });

        externalInputTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()){
                    return;
                }
                externalInputTableRowSelected();
            }
        });

        inputTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()){
                    return;
                }
                inputTableRowSelected();
            }
        });

        externalInputTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()){
                    return;
                }
                externalInputTableRowSelected();
            }
        });

        outputTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                if(e.getValueIsAdjusting()){
                    return;
                }
                outputTableRowSelected();
            }
        });

        outputTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
             public void columnSelectionChanged(ListSelectionEvent e) {
                 if(e.getValueIsAdjusting()){
                     return;
                 }
                 outputTableRowSelected();
             }
         });

         externalOutputTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
             public void valueChanged(ListSelectionEvent e) {
                 if(e.getValueIsAdjusting()){
                     return;
                 }
                 externalOutputTableRowSelected();
             }
         });

         externalOutputTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
             public void columnSelectionChanged(ListSelectionEvent e) {
                 if(e.getValueIsAdjusting()){
                     return;
                 }
                 externalOutputTableRowSelected();
             }
         });

    }

    private void initPatchBtns(){
        PatchPanel inputPatchPanel = inputPanel.getPatchPanel();
        inputPatchPanel.enablePatchButton(false);
        inputPatchPanel.enableRemoveMoveButton(false);

        PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
        outputPatchPanel.enablePatchButton(false);
        outputPatchPanel.enableRemoveMoveButton(false);
    }

    private void inputTableRowSelected(){
        int row = inputTable.getSelectedRow();
        int col = inputTable.getSelectedColumn();

        // Cleared first, so an empty selection, any column other than the two legs, or a disabled
        // list view all leave patching off.
        inputValid = false;

        // getSelectedRow returns -1 when nothing is selected.
        if( row > -1 ){
            // columns 1 and 2 hold the left and right legs
            if(col == StereoIOListViewModel.LEFT || col == StereoIOListViewModel.RIGHT){
                boolean panelDisabled = inputPanel.getIOListView().isDisabled();
                inputValid = !panelDisabled;
            }
        }

        checkInputAssocButton();
    }

    private void externalInputTableRowSelected()
    {
        int row = externalInputTable.getSelectedRow();
        if(row == -1){
            externalInputValid = false;
        }
        else
        {
            int col = externalInputTable.getSelectedColumn();

            // The association for this row tells whether the chosen port is already connected.
            ExternalIOMap externalIOMap = cueDirModel.getInput(row);

            // Example: choosing the LEFT_PORT cell of a row whose left port is connected sets
            // externalInputValid and enables remove/move; if the port is unconnected, remove/move
            // stays off but patching is still possible once a leg is chosen.
            if(col == ExternalIOTableModel.LEFT_PORT){
                externalInputValid = true;

                // if not moving enable remove/move
                if(inputToMove == null){
                     inputPanel.getPatchPanel().enableRemoveMoveButton(externalIOMap.isLeftConnected());
                }
            }
            else if(col == ExternalIOTableModel.RIGHT_PORT){
                externalInputValid = true;

                // if not moving enable remove/move
                if(inputToMove == null){
                       inputPanel.getPatchPanel().enableRemoveMoveButton(externalIOMap.isRightConnected());
                }
            }
            else{
                // Any other column invalidates the port choice and turns remove/move off, even
                // during a move.
                externalInputValid = false;
                inputPanel.getPatchPanel().enableRemoveMoveButton(false);
            }
        }

        // The patch button is recomputed on every change in either table, so both flags must be
        // current.
        checkInputAssocButton();
    }

    /**
     * Patching needs both a source leg and an external port chosen; if either flag is false, the
     * button is disabled.
     */
    private void checkInputAssocButton(){
        PatchPanel inputPatchPanel = inputPanel.getPatchPanel();
        boolean enable = (inputValid && externalInputValid);
        inputPatchPanel.enablePatchButton(enable);
    }

    /**
     * Uses the same condition as the patch button rather than the port's connected state, so after
     * a patch or a finished move remove/move is on whenever both cells are still chosen.
     */
    private void checkInputRemoveMoveButton(){
        PatchPanel inputPatchPanel = inputPanel.getPatchPanel();
        boolean enable = (inputValid && externalInputValid);
        inputPatchPanel.enableRemoveMoveButton(enable);
    }

    /**
     * Output mirror of inputTableRowSelected, using the output list view's disabled state.
     */
    private void outputTableRowSelected(){
        int row = outputTable.getSelectedRow();
        int col = outputTable.getSelectedColumn();

        outputValid = false;

        if( row > -1 ){
            // columns 1 and 2 hold the left and right legs
            if(col == StereoIOListViewModel.LEFT || col == StereoIOListViewModel.RIGHT){
                boolean panelDisabled = outputPanel.getIOListView().isDisabled();
                outputValid = !panelDisabled;
            }
        }

        checkOutputAssocButton();
    }

    /**
     * Output mirror of externalInputTableRowSelected; it reads associations with getOutput and
     * leaves remove/move alone while outputToMove is set.
     */
    private void externalOutputTableRowSelected()
    {
        int row = externalOutputTable.getSelectedRow();
        if(row == -1){
            externalOutputValid = false;
        }
        else
        {
            int col = externalOutputTable.getSelectedColumn();

            ExternalIOMap externalIOMap = cueDirModel.getOutput(row);

            if(col == ExternalIOTableModel.LEFT_PORT){
                externalOutputValid = true;

                // if not moving enable remove/move
                if(outputToMove == null){
                     outputPanel.getPatchPanel().enableRemoveMoveButton(externalIOMap.isLeftConnected());
                }
            }
            else if(col == ExternalIOTableModel.RIGHT_PORT){
                externalOutputValid = true;

                // if not moving enable remove/move
                if(outputToMove == null){
                       outputPanel.getPatchPanel().enableRemoveMoveButton(externalIOMap.isRightConnected());
                }
            }
            else{
                externalOutputValid = false;
                outputPanel.getPatchPanel().enableRemoveMoveButton(false);
            }
        }

        checkOutputAssocButton();
    }

    private void checkOutputAssocButton(){
        PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
        boolean enable = (outputValid && externalOutputValid);
        outputPatchPanel.enablePatchButton(enable);
    }

    private void checkOutputRemoveMoveButton(){
        PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
        boolean enable = (outputValid && externalOutputValid);
        outputPatchPanel.enableRemoveMoveButton(enable);
    }

    /**
     * Patches the chosen source leg to the chosen external port, relying on the patch button being
     * enabled only while both selections are valid. Example: a cell in the source table's RIGHT
     * column plus the LEFT_PORT cell of external row 3 pairs the entity from getASE(row, RIGHT)
     * with leg 0 of the association at getInput(3).
     */
    private void inputAssocAction(){

        int mapCol = externalInputTable.getSelectedColumn();
        int mapRow = externalInputTable.getSelectedRow();

        int sourceCol = inputTable.getSelectedColumn();
        int sourceRow = inputTable.getSelectedRow();

        StereoIOListViewModel inputTableModel = (StereoIOListViewModel)inputTable.getModel();
        AssignableSetupEntity entity = inputTableModel.getASE(sourceRow, sourceCol);

        ExternalIOMap externalIOMap = cueDirModel.getInput(mapRow);

        // 0 selects the input associations
        cueDirModel.createAssoc(
                CueDirModel.IN_MODE, externalIOMap, entity,
                getLeg(mapCol),
                true);

        checkInputRemoveMoveButton();
    }

    /**
     * First press: remember the port at the selected cell, flag it as moving, redraw that cell and
     * switch the panel to move mode. Second press: move the association from the remembered leg to
     * the leg at the newly selected cell, then reset through inputCancelMoveAction.
     */
    private void inputMoveAction(){

        int mapCol = externalInputTable.getSelectedColumn();
        int mapRow = externalInputTable.getSelectedRow();

        if(inputToMove == null)
        {
            inputToMove = cueDirModel.getInput(mapRow);
            inputLegToMove = getLeg(mapCol);
            setMoving(inputToMove, mapCol, true);

            inputRow = mapRow;

            AbstractTableModel tableModel = (AbstractTableModel)externalInputTable.getModel();
            // Fires a cell update so the table redraws the cell whose moving flag just changed.
            tableModel.fireTableCellUpdated(inputRow, mapCol);

            // mode 1: waiting for the move to be finished
            PatchPanel inputPatchPanel = inputPanel.getPatchPanel();
            inputPatchPanel.setMode(PatchPanel.MOVE_MODE);
        }
        else
        {
            // Example: moving from the left port of row 2 to the right port of row 5 calls
            // moveAssoc with row 2's map, inputLegToMove 0, row 5's map and newLeg 1.
            int newLeg = getLeg(mapCol);
            cueDirModel.moveAssoc( CueDirModel.IN_MODE,
                    inputToMove,
                    inputLegToMove,
                    cueDirModel.getInput(mapRow),
                    newLeg, true);

            // Finishing reuses cancel to clear the moving flag, refresh the original row and
            // return to patch mode.
            inputCancelMoveAction();
        }
    }

    /**
     * With no move pending, only the panel mode and the remove/move button are reset.
     */
    private void inputCancelMoveAction(){
        if(inputToMove != null){
            // getCol turns the stored leg back into its column, because the current selection may
            // point at a different cell.
            setMoving(inputToMove, getCol(inputLegToMove), false);
            AbstractTableModel tm = (AbstractTableModel)externalInputTable.getModel();
            // Refreshes the whole original row, which may no longer be the selected one.
            tm.fireTableRowsUpdated(inputRow, inputRow);
            inputRow = -1;
            inputToMove = null;
            inputLegToMove = -1;
        }

        // mode 0: ready to start a move
        PatchPanel inputPatchPanel = inputPanel.getPatchPanel();
        inputPatchPanel.setMode(PatchPanel.PATCH_MODE);

        checkInputRemoveMoveButton();
    }

    /**
     * Removes the association on the chosen port's leg; remove/move then stays off until a new
     * selection turns it back on, while patching again depends on both flags.
     */
    private void inputRemoveAction()
    {
        int mapCol = externalInputTable.getSelectedColumn();
        int mapRow = externalInputTable.getSelectedRow();

        ExternalIOMap externalIOMap = cueDirModel.getInput(mapRow);
        cueDirModel.removeAssoc(CueDirModel.IN_MODE, externalIOMap, getLeg(mapCol), true);

        checkInputAssocButton();
        PatchPanel inputPatchPanel = inputPanel.getPatchPanel();
        inputPatchPanel.enableRemoveMoveButton(false);
    }

    /**
     * Maps table column 1/2 to leg 0 (left) / 1 (right).
     */
    private int getLeg(int col){
        // Any column other than the two port columns yields -1; for example, LEFT_PORT gives 0.
        int leg = -1;

        if(col == ExternalIOTableModel.LEFT_PORT){
            leg = 0;
        }
        else if(col == ExternalIOTableModel.RIGHT_PORT){
            leg = 1;
        }

        return leg;
    }

    /**
     * Maps leg 0 (left) / 1 (right) to table column 1/2.
     */
    private int getCol(int leg){
        // Inverse of getLeg; any other leg value gives -1, which makes setMoving do nothing.
        int col = -1;

        if(leg == 0){
            col = ExternalIOTableModel.LEFT_PORT;
        }
        else if(leg == 1){
            col = ExternalIOTableModel.RIGHT_PORT;
        }

        return col;
    }

    /**
     * Flags the left or right port of one association as moving; for any other column, nothing
     * changes.
     */
    private void setMoving(ExternalIOMap externalIOMap, int col, boolean value){
        if(col == ExternalIOTableModel.LEFT_PORT){
            externalIOMap.setIsLeftMoving(value);
        }
        else if(col == ExternalIOTableModel.RIGHT_PORT){
            externalIOMap.setIsRightMoving(value);
        }
    }

    /**
     * Output mirror of inputAssocAction, passing OUT_MODE and false where the input side passes
     * IN_MODE and true.
     */
    private void outputAssocAction(){

        int mapCol = externalOutputTable.getSelectedColumn();
        int mapRow = externalOutputTable.getSelectedRow();

        int sourceCol = outputTable.getSelectedColumn();
        int sourceRow = outputTable.getSelectedRow();

        StereoIOListViewModel outputTableModel = (StereoIOListViewModel)outputTable.getModel();
        AssignableSetupEntity entity = outputTableModel.getASE(sourceRow, sourceCol);

        ExternalIOMap externalIOMap = cueDirModel.getOutput(mapRow);

        // 1 selects the output associations
        cueDirModel.createAssoc(
                CueDirModel.OUT_MODE, externalIOMap, entity,
                getLeg(mapCol),
                false );

        checkOutputRemoveMoveButton();
    }

    /**
     * Output mirror of inputMoveAction; here the moving flag is set before the leg is recorded,
     * which gives the same result.
     */
    private void outputMoveAction(){

        int mapCol = externalOutputTable.getSelectedColumn();
        int mapRow = externalOutputTable.getSelectedRow();

        if(outputToMove == null)
        {
            outputToMove = cueDirModel.getOutput(mapRow);
            setMoving(outputToMove, mapCol, true);
            outputLegToMove = getLeg(mapCol);

            outputRow = mapRow;

            AbstractTableModel tableModel = (AbstractTableModel)externalOutputTable.getModel();
            tableModel.fireTableCellUpdated(mapRow, mapCol);

            PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
            outputPatchPanel.setMode(PatchPanel.MOVE_MODE);
        }
        else
        {
            // Moving
            int newLeg = getLeg(mapCol);
            cueDirModel.moveAssoc(CueDirModel.OUT_MODE,
                    outputToMove,
                    outputLegToMove,
                    cueDirModel.getOutput(mapRow),
                    newLeg,
                    false);

            outputCancelMoveAction();
        }
    }

    /**
     * Output mirror of inputCancelMoveAction, but it refreshes only the original port's cell
     * rather than its whole row.
     */
    private void outputCancelMoveAction(){
        if(outputToMove != null){
            int col = getCol(outputLegToMove);
            setMoving(outputToMove, col,  false);
            AbstractTableModel tm = (AbstractTableModel)externalOutputTable.getModel();
            tm.fireTableCellUpdated(outputRow, col);
            outputToMove = null;
            outputRow = -1;
            outputLegToMove = -1;
        }

        PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
        outputPatchPanel.setMode(PatchPanel.PATCH_MODE);

        checkOutputRemoveMoveButton();
    }

    /**
     * Output mirror of inputRemoveAction, using getOutput, OUT_MODE and false.
     */
    private void outputRemoveAction(){

        int mapCol = externalOutputTable.getSelectedColumn();
        int mapRow = externalOutputTable.getSelectedRow();

        ExternalIOMap externalIOMap = cueDirModel.getOutput(mapRow);
        cueDirModel.removeAssoc(CueDirModel.OUT_MODE, externalIOMap, getLeg(mapCol), false);

        checkOutputAssocButton();
        PatchPanel outputPatchPanel = outputPanel.getPatchPanel();
        outputPatchPanel.enableRemoveMoveButton(false);
    }
}
