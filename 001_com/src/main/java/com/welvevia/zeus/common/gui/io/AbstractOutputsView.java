package com.welvevia.zeus.common.gui.io;

import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.data.InputBussOutput;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.model.io.OutputsModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

/**
 *
 * abstract class for views of the outputs table.
 */
public abstract class AbstractOutputsView extends JPanel {

    protected BussesListView listView;

    /**
     * a list of MovingOutputs, that are populated when the user starts to move
     * a series of connections and then used to patch. The list is required as
     * after source has been cleared the ASE they want to patch from (outputAse)
     * is disconnected and then cannot be retrieved. Relies on the order of the
     * list being maintained.
     */
    protected List movingOutputsList = new ArrayList();

    /**
     * number of columns selected for move.
     */
    private int selectedColsToMove = 0;

    /**
     * This is the constructor for this AbstractOutputsView.
     * @param listView the listView that shows all the outputs.
     */
    public AbstractOutputsView(BussesListView listView){
        this.listView = listView;

    }
    /**
     * Records the selected outputs as moving.
     * @return true if can be moved false otherwise.
     */
    public boolean startMove(){
        // Both the local list and the model's moving marks are reset so a new move never mixes
        // with an earlier unfinished one.
        movingOutputsList.clear();
        OutputsModel.getOutputsModel().clearMoving();
        JWelveviaTable table = listView.getTable();
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        int startRow = table.getSelectedRow();
        selectedColsToMove = table.getSelectedColumnCount();
        IOListViewModel tableModel = listView.getCurrentModel();
        int searchRow = 0;
        // loop over the selected rows.
        for (int rowNum = 0; rowNum < rows.length; rowNum++) {
            // Walks down one row per selected row starting at the first selected row, converting
            // view rows to model rows; this assumes a contiguous row selection.
            searchRow = table.getRealRow(startRow);
            AssignableSetupEntity outputAse = tableModel.getASE(searchRow, column);
            if (outputAse != null) {
                OutputsModel.BussId srcBussId = OutputsModel.getOutputsModel().getSourceIDFromOutputID(outputAse.getPortKey());
                InputBussOutput srcInputBuss = OutputsModel.getOutputsModel().getInputOutput(srcBussId.getPortKey());

                // create a new MovingOutput and put it in the list.
                MovingOutput outObj = new MovingOutput(outputAse, srcBussId, srcInputBuss);
                movingOutputsList.add(outObj);
                //set the moving state.
                OutputsModel.getOutputsModel().setMoving(outputAse.getPortKey());
            }
            // With two or more columns selected, only the one column to the right of the selected
            // column is also taken, so at most two entries are added per row, in left then right
            // order.
            if (selectedColsToMove > 1) {
                // also check to see if the next column needs moving.
                searchRow = table.getRealRow(startRow);
                outputAse = tableModel.getASE(searchRow, column + 1);
                if (outputAse != null) {
                    OutputsModel.BussId srcBussId = OutputsModel.getOutputsModel().getSourceIDFromOutputID(outputAse.getPortKey());
                    InputBussOutput srcInputBuss = OutputsModel.getOutputsModel().getInputOutput(srcBussId.getPortKey());

                    // create a new MovingOutput and put it in the list.
                    MovingOutput outObj = new MovingOutput(outputAse, srcBussId, srcInputBuss);
                    movingOutputsList.add(outObj);
                    //set the moving state.
                    OutputsModel.getOutputsModel().setMoving(outputAse.getPortKey());

                }
            }
            startRow++;
        }
        // False means no selected cell held an output, so there is nothing to move.
        if (movingOutputsList.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public void finishMove() {
        JWelveviaTable outputTable = listView.getTable();
        int col = outputTable.getSelectedColumn();
        int startRow = outputTable.getSelectedRow();
        int colCount = outputTable.getSelectedColumnCount();
        IOListViewModel outputTableModel = listView.getCurrentModel();
        int searchRow = 0;
        boolean isShowing = false;
        // Disconnects for every moving output are all sent before any new connection, so a
        // destination freed in the first pass can be reused in the second.
        Iterator movingOutsIter = movingOutputsList.iterator();
        /* first pass, disconnects only */
        while (movingOutsIter.hasNext()) {
            MovingOutput outToMove = (MovingOutput)movingOutsIter.next();
            AssignableSetupEntity outputAse = outToMove.getAse();
            InputBussOutput srcInputBuss = outToMove.getSrcInputBuss();
            OutputsModel.BussId srcBussId = outToMove.getSrcBussId();
            AssignableSetupEntity destOutput;
            /* go down the rows to find a row with the highlight cell on */
            do {
                searchRow = outputTable.getRealRow(startRow);
                destOutput = outputTableModel.getASE(searchRow, col);
                startRow++;
            } while (destOutput == null && startRow < outputTable.getRowCount());
            boolean locked = OutputsModel.getOutputsModel().isOutputLocked(outputAse.getPortKey());
            if (destOutput != null && !locked) {
                // A one-column source may go only to a one-column target; a two-column source is
                // accepted whatever the target width.
                if ((selectedColsToMove == 1 && outputTable.getSelectedColumnCount() == 1) || selectedColsToMove > 1) {
                    if (OutputsModel.getOutputsModel().isInsert(srcBussId.getBussId())) {
                        if (!checkForMono(srcBussId, destOutput, outputAse)) {
                            OutputsModel.getOutputsModel().sendDisconnect(outputAse);
                            OutputsModel.getOutputsModel().sendDisconnect(destOutput);
                        }
                    } else {
                        //disconnect only
                        OutputsModel.getOutputsModel().sendDisconnect(outputAse);
                        OutputsModel.getOutputsModel().sendDisconnect(destOutput);

                    }
                    // For a two-column move the paired right-hand item is consumed here, and its
                    // destination is the row just passed by the search, one column to the right.
                    if (selectedColsToMove > 1 && movingOutsIter.hasNext()) {
                        /* if 2 col move get the next items from list */
                        outToMove = (MovingOutput)movingOutsIter.next();
                        outputAse = outToMove.getAse();
                        srcInputBuss = outToMove.getSrcInputBuss();
                        srcBussId = outToMove.getSrcBussId();
                        searchRow = outputTable.getRealRow(startRow - 1);
                        destOutput = outputTableModel.getASE(searchRow, col + 1);
                        if (OutputsModel.getOutputsModel().isInsert(srcBussId.getBussId())) {
                            if (destOutput != null && !checkForMono(srcBussId, destOutput, outputAse)) {
                                OutputsModel.getOutputsModel().sendDisconnect(outputAse);
                                OutputsModel.getOutputsModel().sendDisconnect(destOutput);
                            }
                        } else if (destOutput != null) {
                            //disconnect only
                            OutputsModel.getOutputsModel().sendDisconnect(outputAse);
                            OutputsModel.getOutputsModel().sendDisconnect(destOutput);
                        }
                    }
                } else if (selectedColsToMove == 1 && outputTable.getSelectedColumnCount() == 2) {
                    // Moving one column onto two is rejected with a single warning and the first
                    // pass stops there.
                    MsgOptionPane.showMessageDialog("Cannot move one column to two", "Invalid Patch", MsgOptionPane.WARNING_MESSAGE);
                    break;
                }
            } else if (selectedColsToMove > 1 && movingOutsIter.hasNext()) {
                movingOutsIter.next();
            }
        }    /*********  2nd Pass ********/
        outputTable = listView.getTable();
        col = outputTable.getSelectedColumn();
        startRow = outputTable.getSelectedRow();
        colCount = outputTable.getSelectedColumnCount();
        outputTableModel = listView.getCurrentModel();
        searchRow = 0;
        Iterator movingOutsIter1 = movingOutputsList.iterator();
        while (movingOutsIter1.hasNext()) {
            MovingOutput outToMove = (MovingOutput)movingOutsIter1.next();
            AssignableSetupEntity outputAse = outToMove.getAse();
            InputBussOutput srcInputBuss = outToMove.getSrcInputBuss();
            OutputsModel.BussId srcBussId = outToMove.getSrcBussId();
            AssignableSetupEntity destOutput;
            /* go down the rows to find a row with the highlight cell on */
            do {
                searchRow = outputTable.getRealRow(startRow);
                destOutput = outputTableModel.getASE(searchRow, col);
                startRow++;
            } while (destOutput == null && startRow < outputTable.getRowCount());
            boolean locked = OutputsModel.getOutputsModel().isOutputLocked(outputAse.getPortKey());
            if (destOutput != null && !locked) {
                if ((selectedColsToMove == 1 && outputTable.getSelectedColumnCount() == 1) || selectedColsToMove > 1) {
                    isShowing = connect(srcBussId, srcInputBuss, destOutput, outputAse, isShowing);
                    if (selectedColsToMove > 1 && movingOutsIter1.hasNext()) {
                        outToMove = (MovingOutput)movingOutsIter1.next();
                        outputAse = outToMove.getAse();
                        srcInputBuss = outToMove.getSrcInputBuss();
                        srcBussId = outToMove.getSrcBussId();
                        searchRow = outputTable.getRealRow(startRow - 1);
                        destOutput = outputTableModel.getASE(searchRow, col + 1);
                        if (destOutput != null) {
                            isShowing = connect(srcBussId, srcInputBuss, destOutput, outputAse, isShowing);
                        }
                    }
                }
            } else if (selectedColsToMove > 1 && movingOutsIter1.hasNext()) {
                movingOutsIter1.next();
            }
        }

        // Moving marks are cleared and the table refreshed even when some items were skipped.
        OutputsModel.getOutputsModel().clearMoving();
        listView.getCurrentModel().fireTableDataChanged();

    }

    /**
     * Patches one moving output to its destination; returns whether the mono insert warning has
     * now been shown.
     */
    private boolean connect(OutputsModel.BussId srcBussId, InputBussOutput srcInputBuss,
            AssignableSetupEntity destOutput, AssignableSetupEntity outputAse, boolean isShowing) {
        if (OutputsModel.getOutputsModel().isInsert(srcBussId.getBussId())) {
            if (!checkForMono(srcBussId, destOutput, outputAse)) {
                // patch insert
                patchInsert(srcBussId.getBussId(), destOutput, outputAse);
            } else if (!isShowing) {
                MsgOptionPane.showMessageDialog("Cannot connect half of a Stereo insert to a Mono port ", "Insert Patching");
                isShowing = true;
            }
        } else {
            // Sources that came from an input are connected by input port; if that
            // port cannot be found the item is skipped silently, otherwise the buss
            // itself is connected.
            if (srcInputBuss != null) {
                Port srcInputPort = AudioSystem.getAudioSystem().getInputPort(srcInputBuss.getInput());
                if (srcInputPort != null) {
                    OutputsModel.getOutputsModel().sendInputOutputConnect(srcInputPort,destOutput);
                }
            } else {
                OutputsModel.getOutputsModel().sendBussConnect(srcBussId.getBussId(), destOutput);
            }
        }
        return isShowing;
    }

    /**
     * Only stereo inserts can fail; a missing destination or one whose association is 2 or 3
     * counts as a mismatch, and a mono insert always passes.
     */
    private boolean checkForMono(OutputsModel.BussId srcBussId, AssignableSetupEntity destOutput, AssignableSetupEntity outputAse) {
        // returns true if a stereo insert source would be patched to a mono or missing destination
        int insertId = srcBussId.getBussId();
        Insert srcInsert = AudioSystem.getAudioSystem().getInsert(insertId);
        boolean isMono = false;
        if (!srcInsert.isMono()) {
            if (destOutput != null) {
                if (destOutput.getAssociation() == AssignableSetupEntity.MONO_LEFT || destOutput.getAssociation() == AssignableSetupEntity.MONO_RIGHT) {
                    isMono = true;
                }
            } else {
                isMono = true;
            }
        }
        return isMono;
    }

    private void patchInsert(int insertId, AssignableSetupEntity dest, AssignableSetupEntity src){
        AudioSystem.getAudioSystem().getInsert(insertId);
        OutputsModel.getOutputsModel().sendBussConnect(insertId,dest.getPortKey());
    }
    /**
     * Cancels a move by clearing the moving state and refreshing the table.
     */
    public void cancelMove() {
        OutputsModel.getOutputsModel().clearMoving();
        IOListViewModel tableModel = listView.getCurrentModel();
        tableModel.fireTableDataChanged();

    }

    /**
     * Disconnects the selected outputs.
     */
    public void removePatch() {
        AssignableSetupEntity[] destItems = listView.getSelectedASEs();
        for (int aseNum = 0; aseNum < destItems.length; aseNum++) {
            OutputsModel.getOutputsModel().sendDisconnect(destItems[aseNum]);
        }

    }

    /**
     * When patch has changed in another screen we want to clear the moving model.
     */
    protected void restScreen() {
        // Does nothing when no move was started; otherwise the patch panel is put back to mode 0
        // with its patch and remove/move buttons disabled.
        if (!movingOutputsList.isEmpty()) {
            OutputsModel.getOutputsModel().clearMoving();
            IOListViewModel tableModel = listView.getCurrentModel();
            tableModel.fireTableDataChanged();
            getPatchPanel().setMode(PatchPanel.PATCH_MODE);
            getPatchPanel().enablePatchButton(false);
            getPatchPanel().enableRemoveMoveButton(false);

        }
    }


    /**
     * @return the list view that shows the outputs.
     */
    public BussesListView getListView(){
        return listView;
    }

    /**
     * Need to have access to the patch panel.
     * @return the patch panel that this abstract outputs view uses.
     */
    public abstract PatchPanel getPatchPanel();
    
    /**
     * Patch has been changed and we need to update the display.
     */
    protected abstract void patchUpdated(PortKey key);
}
