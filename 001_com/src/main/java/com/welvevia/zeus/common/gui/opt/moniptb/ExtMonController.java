/*
 * Lets the user patch, move and remove audio sources across one of three target tables: external
 * monitors, external input meters or talkbacks, with the active one chosen by the extMonSelected
 * and exInSelected flags. Selection listeners on the source input table and the target tables
 * recompute validity flags, and checkPatchValidity combines the source flag with the active
 * target's flag to enable patching. Patch-panel buttons call patch, remove and move, which branch
 * on the same flags. A move takes two presses: the first records the selected legs as HoldMovedDta
 * entries and marks them moving, and the second removes those patches, re-patches them from the
 * newly selected cell downward, then clears the marks. Talkback buttons toggle phantom power or
 * sample-rate conversion, or set the analogue gain, on the selected talkback row.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.oas.SelectionDialog;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.opt.moniptb.ExtInputPosHolder;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalInputMeterModel;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalMeterInputData;
import com.welvevia.zeus.common.model.opt.moniptb.MonPosHolder;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorData;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.TalkBack;
import com.welvevia.zeus.common.model.opt.moniptb.TalkbackModel;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.builder.ToStringBuilder;

public class ExtMonController {

    /**
     * Shared bundle for the gain dialog labels, its title and the "dB" marker that gainAction uses
     * to cut the number out of the chosen label.
     */
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    private MonitorModel monitorModel;
    private TalkbackModel tbModel;
    private ExternalInputMeterModel extMetersModel;
    private MonIPTBView monView;
    private TalkBackPanel tbPanel;
    private MonitorInputPanel monInputPanel;
    private JTable monitorTable;
    private JTable tbTable;
    private JTable exInTable;

    /**
     * False means the next monitor move press picks up the selected cells; true means it drops
     * them. sortMovePatchToAction and cancelMonitorMove reset it.
     */
    private boolean movePickupAction = false;
    /**
     * Talkback picked up by tbMove; null means the next tbMove call is a pickup rather than a
     * drop.
     */
    private TalkBack moveTB = null;
    /**
     * Row of the talkback picked up by tbMove, -1 when none. While it is not -1,
     * tbTableRowSelected keeps the remove/move button enabled so the move can be finished.
     */
    private int moveRow = -1;
    /**
     * Set to 2 at pickup when the first two selected monitor columns are left then right, so each
     * row yields two entries and each drop row takes two.
     */
    private int monColsToMove = 0;
    private ExternalMeterInputData extMeter;
    private int exInMoveCol;
    private int exInMoveRow = -1;
    /**
     * Pickup/drop switch for the external input table, with the same meaning as movePickupAction.
     */
    private boolean exInmovePickupAction = false;
    /**
     * External input counterpart of monColsToMove.
     */
    private int extColsToMove = 0;
    
    /**
     * Selection validity flags. checkPatchValidity ANDs inputValid with the flag of the active
     * target.
     */
    private boolean inputValid = false;
    private boolean monitorValid = false;
    private boolean extInputValid = false;
    private boolean tbValid = false;
    
    /**
     * Both start true. checkPatchValidity and patch test extMonSelected first, so the monitor
     * table is the target until setExtMonSelected(false) is called.
     */
    private boolean extMonSelected = true;
    private boolean exInSelected = true;
    /**
     * The list holds picked-up monitor legs in pickup order (row by row, left before right).
     * During a drop the set records each leg whose patch has already been removed, so no leg is
     * cleared twice.
     */
    private Set monitorMovedSet = new HashSet();
    private List monitorMovedLst = new ArrayList();
    /**
     * Meter counterparts of the monitor move list and set, used the same way.
     */
    private Set meterMovedSet = new HashSet();
    private List meterMovedLst = new ArrayList();
	
    PatchPanel patchPanel;

    /**
     * Fields are assigned and the panels are given this controller before any listener is
     * installed, so no callback can reach a half-built controller.
     */
    public ExtMonController(MonitorModel monitorModel, MonitorInputPanel inputPanel,
                            ExternalMonitorsPanel monitorPanel, TalkBackPanel tbPanel,
                            MonIPTBView monView, ExternalInputsPanel exInPanel, 
                            ExternalInputMeterModel extMetersModel, 
                            TalkbackModel tbModel ) {
        this.monitorModel = monitorModel;
        this.tbModel = tbModel;
        this.extMetersModel = extMetersModel;
        this.monInputPanel = inputPanel;

        monitorTable = monitorPanel.getTable();
        exInTable = exInPanel.getTable();
        exInPanel.setController(this);
        monitorPanel.setController(this);
        tbTable = tbPanel.getTable();

        this.monView = monView;
        this.tbPanel = tbPanel;

        // Patch and remove/move stay disabled until a selection handler finds a valid cell.
        patchPanel = monView.getPatchPanel();
        patchPanel.enablePatchButton(false);
        patchPanel.enableRemoveMoveButton(false);

        initTableListeners();
        initButtonListeners();
        initTBButtonListeners();
    }

    /**
     * Selecting the monitor target drops any pending meter move (clears its marks and returns to
     * patch mode), then re-evaluates the patch button.
     */
    public void setExtMonSelected(boolean value){
    	extMonSelected = value;
    	if(extMonSelected){
    		cancelMeterMove();
    	}
    	checkPatchValidity();
    }

    /**
     * Selecting the external inputs target drops any pending monitor move and passes the state to
     * the meter model's active flag.
     */
    public void setExInSelected(boolean value){
    	exInSelected = value;
    	if(exInSelected){
    		cancelMonitorMove();
    	}
    	extMetersModel.setActive(value);
    	checkPatchValidity();
    }


    /**
     * Both row and column selection are watched on every table, because a cell selection can
     * change by column alone. Events still adjusting are skipped, so each handler runs once per
     * finished gesture.
     */
    private void initTableListeners() {
        tbTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }
                tbTableRowSelected();
            }
        });

        monInputPanel.getTable().getSelectionModel().
                addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent event) {
                        if (event.getValueIsAdjusting()) {
                            return;
                        }
                        inputTableRowSelected();
                    }
                });

        monInputPanel.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {

            public void columnSelectionChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }
                inputTableRowSelected();
            }
        });
        monitorTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {

            public void columnSelectionChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }
                monitorTableRowSelected();
            }
        });

        monitorTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }
                monitorTableRowSelected();
            }
        });

        exInTable.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter() {

            public void columnSelectionChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }
                externalInputsTableRowSelected();
            }
        });

        exInTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (event.getValueIsAdjusting()) {
                    return;
                }
                externalInputsTableRowSelected();
            }
        });
    }

    /**
     * Start move and finish move both call move(); finishMove then forces the panel back to patch
     * mode.
     */
    private void initButtonListeners() {
        patchPanel.addMakePatchListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                patch();
            }
        });
        patchPanel.addRemovePatchListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                remove();
            }
        });
        patchPanel.addCancelMoveListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                cancelMove();
            }
        });
        patchPanel.addStartMoveListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                move();
            }
        });
    	
        patchPanel.addFinishMoveListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                finishMove();
            }
        });
    }

    private void initTBButtonListeners() {
        tbPanel.getMicButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                phAction();
            }
        });
        tbPanel.getDigButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                srcAction();
            }
        });
        tbPanel.getGainButton().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                gainAction(event);
            }
        });
    }

    /**
     * A talkback row is removable or movable when its patch id is not 1408, or while a talkback
     * move is pending. The mic, digital and gain buttons follow the row's type.
     */
    private void tbTableRowSelected() {
        int row = tbTable.getSelectedRow();
        tbValid = true;
        if (row == -1) {
            tbValid = false;
        }
        if (tbValid) {
            TalkBack tb = tbModel.getTalkBack(row);
            boolean valid = tb.getPatchValue().getId() != 1408;
            monView.enableExtMonButtons(valid);
            monView.getPatchPanel().enableRemoveMoveButton(valid || moveRow != -1);

            tbPanel.getGainButton().setEnabled(tb.isAnalogue());
            tbPanel.getDigButton().setEnabled(tb.isDigAndHasPath());
            tbPanel.getMicButton().setEnabled(tb.isMic());
        } else {
            monView.getPatchPanel().enableRemoveMoveButton(false);
            tbPanel.disableAllButtons();
        }
        checkPatchValidity();
    }

    /**
     * The source selection counts only when its selected column is patchable and the view is not
     * disabled.
     */
    private void inputTableRowSelected() {
        inputValid = monInputPanel.getInputsListView().isSelectedColPatchable();
        if (inputValid) {
            inputValid = !monInputPanel.getInputsListView().isDisabled();
        }
        checkPatchValidity();
    }

    /**
     * Works out whether the selected external-input cells can be patched and whether remove/move
     * applies. The disabled check looks only at the first selected row and column. Each selected
     * column is patchable when it is the left or right input column and a row is selected. Once
     * extInputValid is true it stays true for later columns. A column turns on the remove/move
     * buttons when any selected row's leg in that column has a patch id other than 1408. With
     * columns left then right, the right column's pass runs last and decides the final button
     * state. With no selected columns only extInputValid is cleared.
     */
    void externalInputsTableRowSelected() {
        int row = exInTable.getSelectedRow();
        int[] rows = exInTable.getSelectedRows();
        int[] cols = exInTable.getSelectedColumns();
        int col = exInTable.getSelectedColumn();
        
        boolean patchable = true;
        extInputValid = false;
        boolean disabled = false;
        
        // Only the right input cell can be disabled, so only that column is checked.
        ExternalInputTableModel tm = (ExternalInputTableModel) exInTable.getModel();
        if(row > -1){// the Rhs column may be disabled
	        if(col == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION){
	        	disabled = tm.isDisabled(row,ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION);
	        }
        }
        
        for (int i = 0; i < cols.length; i++) {
	        patchable = !disabled && row != -1 && (cols[i] == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION || cols[i] == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION);
	        if (patchable) {
	            extInputValid = true;
	        }
	
	        if (extInputValid) {
	        	// Replaced inside the row loop below; each selected row is checked against its own
	        	// leg.
	        	ExtInputPosHolder posHolder = extMetersModel.getExtPosHolder(row);
	        	ExternalMeterInputData extData = extMetersModel.getExtMeterData(posHolder.getId());
	
	        	boolean valid = false;
	
	        	for(int j = 0; j < rows.length; j++ ){
	        		posHolder = extMetersModel.getExtPosHolder(rows[j]);
	        		extData = extMetersModel.getExtMeterData(posHolder.getId());
	        		if(cols[i] == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION){
	        			if(!(extData.getPatch(posHolder.getLhsLeg()).getId() == 1408)){
	        				valid = true;
	        			}
	        		} else {
	        			if(!(extData.getPatch(posHolder.getRhsLeg()).getId() == 1408)){
	        				valid = true;
	        			}
	        		}
	        	}
	        	
	        	monView.enableExtMonButtons(valid);
	        	// Remove/move stays enabled while a meter pickup is pending, so the drop can still
	        	// be done.
	        	monView.getPatchPanel().enableRemoveMoveButton(valid || meterMovedLst.size() > 0);
	        } else {
	            monView.enableExtMonButtons(false);
	        }
        }

        checkPatchValidity();
    }

    /**
     * Monitor-table counterpart of externalInputsTableRowSelected, with the same rules. Validity
     * requires a left or right input column and a selected row, and remove/move depends on whether
     * any selected row's leg in a column has a patch id other than 1408.
     */
    void monitorTableRowSelected() {
        int row = monitorTable.getSelectedRow();
        int[] rows = monitorTable.getSelectedRows();
        int[] cols = monitorTable.getSelectedColumns();
        int col = monitorTable.getSelectedColumn();
        
        monitorTable.getSelectedRow();
        boolean patchable = true;
        monitorValid = false;
        boolean disabled = false;
        
        ExtMonTableModel tm = (ExtMonTableModel) monitorTable.getModel();
        if(row > -1){// the Rhs column may be disabled
	        if(col == ExtMonTableModel.RIGHT_INPUT){
	        	disabled = tm.isDisabled(row,ExtMonTableModel.RIGHT_INPUT);
	        }
        }
        
        for (int i = 0; i < cols.length; i++) {
	        patchable = !disabled && row != -1 && (cols[i] == ExtMonTableModel.LEFT_INPUT || cols[i] == ExtMonTableModel.RIGHT_INPUT);
	        if (patchable) {
	            monitorValid = true;
	        }
	
	        if (monitorValid) {
	        	boolean valid = false;
	
	        	for(int j = 0; j < rows.length; j++ ){
		        	MonPosHolder posHolder = monitorModel.getMonPosHolder(rows[j]);
		        	MonitorData monData = monitorModel.getMonitorData(posHolder.getId());
	        		if(cols[i] == ExtMonTableModel.LEFT_INPUT){
	        			if(!(monData.getPatch(posHolder.getLhsLeg()).getId() == 1408)){
	        				valid = true;
	        			}
	        		} else {
	        			if(!(monData.getPatch(posHolder.getRhsLeg()).getId() == 1408)){
	        				valid = true;
	        			}
	        		}
	        	}
	
	        	monView.enableExtMonButtons(valid);
	        	// A pending monitor pickup keeps remove/move enabled so the user can choose the
	        	// drop cell.
	        	monView.getPatchPanel().enableRemoveMoveButton(valid || monitorMovedLst.size() > 0);
	        } else {
	            monView.enableExtMonButtons(false);
	        }
        }
        checkPatchValidity();
    }

    /**
     * Talkback is the fallback target when neither table flag is set.
     */
    private void checkPatchValidity() {
    	if(extMonSelected){
    	    monView.enablePatching(inputValid && monitorValid);
    	} else if(exInSelected){
    	    monView.enablePatching(inputValid && extInputValid);    		
    	} else {
    	    monView.enablePatching(inputValid && tbValid);
    	}
    }
    
    /**
     * Unlike patch and move, this checks exInSelected first. When neither flag is set it cancels
     * the monitor move.
     */
    private void cancelMove() {
    	if(exInSelected){
    		cancelMeterMove();
    	} else {
    		cancelMonitorMove();
    	}
    }

    /**
     * Clears the moving mark on every picked meter and repaints all rows, then empties both
     * collections and resets the pickup state. It can be called with nothing pending.
     */
    private void cancelMeterMove() {
        if (meterMovedLst.size() > 0) {
        	Iterator moveDtaIter = meterMovedLst.iterator();
        	ExternalMeterInputData movingData = null;
        	while(moveDtaIter.hasNext()){
        		HoldMovedDta sourceDta = (HoldMovedDta)moveDtaIter.next();
        		movingData = extMetersModel.getExtMeterData(sourceDta.getId());
	            movingData.clearAllMoving();
	        }
            ((AbstractTableModel) exInTable.getModel()).fireTableRowsUpdated(0, exInTable.getRowCount());
        }
        meterMovedSet.clear();
        meterMovedLst.clear();
        exInmovePickupAction = false;
        moveRow = -1;
        monView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }
    
    /**
     * Monitor counterpart of cancelMeterMove.
     */
    private void cancelMonitorMove() {
        if (monitorMovedLst.size() > 0) {
           	Iterator moveDtaIter = monitorMovedLst.iterator();
        	MonitorData movingData = null;
        	while(moveDtaIter.hasNext()){
        		HoldMovedDta sourceDta = (HoldMovedDta)moveDtaIter.next();
        		movingData = monitorModel.getMonitorData(sourceDta.getId());
	            movingData.clearAllMoving();
	        }
            ((AbstractTableModel) monitorTable.getModel()).fireTableRowsUpdated(0, monitorTable.getRowCount());
        }
        monitorMovedSet.clear();
        monitorMovedLst.clear();
        movePickupAction = false;
        moveRow = -1;
        monView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

    /**
     * move() leaves the panel in MOVE_MODE, so the mode is reset here afterwards.
     */
    private void finishMove() {
        move();
        // back to patch mode
        monView.getPatchPanel().setMode(PatchPanel.PATCH_MODE);
    }

    /**
     * Each target alternates between pickup and drop on successive calls. The panel is left in
     * MOVE_MODE either way.
     */
    private void move() {
    	if(extMonSelected){
	        if (!movePickupAction) {
	            sortMovePickupAction();
	        } else {
	            sortMovePatchToAction();
	        }
    	} else if(exInSelected){
	        if (!exInmovePickupAction) {
	            sortExInMovePickupAction();
	        } else {
	            sortExInMovePatchToAction();
	        }
    	} else {
            tbMove();    		
    	}
        monView.getPatchPanel().setMode(PatchPanel.MOVE_MODE);
    }

    /**
     * Records the legs to move from the first selected column of every selected row and marks them
     * moving. Example: rows {4,5} with left and right selected gives monColsToMove 2 and entries
     * 4-left, 4-right, 5-left, 5-right.
     */
    private void sortMovePickupAction() {
        int[] rows = monitorTable.getSelectedRows();
        int col = monitorTable.getSelectedColumn();
        monColsToMove = 0;

        int [] cols = monitorTable.getSelectedColumns();
        if(cols.length > 1){
        	if(cols[0] == ExtMonTableModel.LEFT_INPUT && cols[1] == ExtMonTableModel.RIGHT_INPUT){
        		monColsToMove = 2;
        	}
        }

        // Pickup happens only on a leg column with rows selected. Otherwise the flag stays false
        // and the next press tries pickup again.
        if (rows.length > 0 && col > -1) {
        	if(col == ExtMonTableModel.LEFT_INPUT || col == ExtMonTableModel.RIGHT_INPUT){
	    		monitorMovedLst.clear();
	    		for(int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
	                MonPosHolder monitor = monitorModel.getMonPosHolder(rows[rowIndex]);
	                MonitorData monitorMoving = monitorModel.getMonitorData(monitor.getId());
	        		if(col == ExtMonTableModel.LEFT_INPUT){
	            		monitorMovedLst.add(
	            				new HoldMovedDta(monitorMoving.getID(),monitor.getLhsLeg(),monitorMoving.getPatch(monitor.getLhsLeg())));
	            		monitorMoving.setMoving(true,monitor.getLhsLeg());
	            	} else {
	            		monitorMovedLst.add(
	            				new HoldMovedDta(monitorMoving.getID(),monitor.getRhsLeg(),monitorMoving.getPatch(monitor.getRhsLeg())));
	            		monitorMoving.setMoving(true,monitor.getRhsLeg());
	            	}
	        		if(monColsToMove > 1){
	            		monitorMovedLst.add(
	            				new HoldMovedDta(monitorMoving.getID(),monitor.getRhsLeg(),monitorMoving.getPatch(monitor.getRhsLeg())));
	            		monitorMoving.setMoving(true,monitor.getRhsLeg());
	        		}
	            }
	        	movePickupAction = true;
	        }
	    }

        // Clearing the selection makes the user pick the drop cell fresh.
        if (movePickupAction) {
            monitorTable.clearSelection();
        }
    }

 
    /**
     * Drops the picked legs starting at the first selected cell, one row per entry, or one row per
     * two entries when both columns were picked. For each entry it removes the source leg's patch,
     * clears the destination leg and patches the source port there. Example: 4-left and 5-left
     * dropped on 5-left. Row 5 removes 4-left, clears 5-left (recorded in the set) and patches 4's
     * port. Row 6 finds 5-left already in the set, so it does not remove the port just placed, and
     * patches 5's port. Entries beyond the last row are removed but not placed.
     */
    private void sortMovePatchToAction() {
    	monitorMovedSet.clear();
        int row = monitorTable.getSelectedRow();
        int col = monitorTable.getSelectedColumn();
        PortKey source = null;
        
        // Without a selected drop cell no patch changes. The marks are still cleared below and the
        // pickup is dropped.
        if (row > -1 && col > -1) {
        	Iterator moveDtaIter = monitorMovedLst.iterator();
        	MonitorData movingData = null;
        	while(moveDtaIter.hasNext()){
        		HoldMovedDta sourceDta = (HoldMovedDta)moveDtaIter.next();
        		movingData = monitorModel.getMonitorData(sourceDta.getId());
        		// efficeince - only remove patches if set doesn't contain it.
        		if(!monitorMovedSet.contains(sourceDta)){
        			monitorModel.remove(sourceDta.getPortKey(),sourceDta.getLeg(),movingData);
        			monitorMovedSet.add(sourceDta);
        		}
        		source = sourceDta.getPortKey();
                if (row < monitorTable.getRowCount()) {
                    if (col == ExtMonTableModel.LEFT_INPUT) {
                		MonPosHolder  posHolder = monitorModel.getMonPosHolder(row);
                        MonitorData monData = monitorModel.getMonitorData(posHolder.getId());
                        HoldMovedDta mData = new HoldMovedDta(monData.getID(),posHolder.getLhsLeg(),monData.getPatch(posHolder.getLhsLeg()));
                    	if(!monitorMovedSet.contains(mData)){
                    		monitorModel.removeLeft(posHolder);
                            monitorMovedSet.add(mData);
                    	}
                        monitorModel.moveLeft(source,row);
                    } else if(col == ExtMonTableModel.RIGHT_INPUT){
                		MonPosHolder  posHolder = monitorModel.getMonPosHolder(row);
                        MonitorData monData = monitorModel.getMonitorData(posHolder.getId());
                        HoldMovedDta mData = new HoldMovedDta(monData.getID(),posHolder.getRhsLeg(),monData.getPatch(posHolder.getRhsLeg()));
                    	if(!monitorMovedSet.contains(mData)){
                    		monitorModel.removeRight(posHolder);
                            monitorMovedSet.add(mData);
                    	}
                        monitorModel.moveRight(source,row);
                    }
                	// For a two-column pickup, the next entry is the right leg of the same source
                	// row and lands on the right leg of the same destination row.
                	if(monColsToMove > 1){
                		if(moveDtaIter.hasNext()){
                    		sourceDta = (HoldMovedDta)moveDtaIter.next();
                    		movingData = monitorModel.getMonitorData(sourceDta.getId());
                    		// efficeince - only remove patches if set doesn't contain it.
                    		if(!monitorMovedSet.contains(sourceDta)){
                    			monitorModel.remove(sourceDta.getPortKey(),sourceDta.getLeg(),movingData);
                    			monitorMovedSet.add(sourceDta);
                    		}
                    		source = sourceDta.getPortKey();
                    		MonPosHolder  posHolder = monitorModel.getMonPosHolder(row);
                            MonitorData monData = monitorModel.getMonitorData(posHolder.getId());
                            HoldMovedDta mData = new HoldMovedDta(monData.getID(),posHolder.getRhsLeg(),monData.getPatch(posHolder.getRhsLeg()));
                        	if(!monitorMovedSet.contains(mData)){
                        		monitorModel.removeRight(posHolder);
                                monitorMovedSet.add(mData);
                        	}
                            monitorModel.moveRight(source,row);
                		}
                	}
                    row++;
                }
            }
        }

        // Clears the moving marks of all picked monitors and repaints, whether or not a drop
        // happened.
        if(!monitorMovedLst.isEmpty()){
        	Iterator moveDtaIter = monitorMovedLst.iterator();
        	while(moveDtaIter.hasNext()){
        		HoldMovedDta sourceDta = (HoldMovedDta)moveDtaIter.next();
        		MonitorData movingData = monitorModel.getMonitorData(sourceDta.getId());
        		movingData.clearAllMoving();
        	    ((ExtMonTableModel) monitorTable.getModel()).fireTableRowsUpdated(0, monitorTable.getRowCount());
        	}
        }
        
        monitorMovedLst.clear();
        monitorMovedSet.clear();
        movePickupAction = false;
        moveRow = -1;
    }

    /**
     * One picked leg: owner id (monitor or meter), leg number, and the port patched there at
     * pickup. portKey and its node must be non-null, since equals and hashCode dereference them.
     */
    private static final class HoldMovedDta {
        private int id;
        private int leg;
        private PortKey portKey;

        public HoldMovedDta(int id, int leg, PortKey key) {
            this.id = id;
            this.leg = leg;
            this.portKey = key;
        }

        public int getId() {
            return id;
        }

        public int getLeg() {
            return leg;
        }

        public PortKey getPortKey() {
            return portKey;
        }

        public String toString() {
            return new ToStringBuilder(this)
                    .append("id", id)
                    .append("leg", leg)
                    .append("portKey", portKey)
                    .toString();
        }

        /**
         * Equality uses the port's id and node value rather than the PortKey object, so a
         * destination record built from the current patch matches a pickup record for the same
         * port.
         */
        public boolean equals(Object o) {
            if (!(o instanceof HoldMovedDta)) {
                return false;
            }
            HoldMovedDta mData = (HoldMovedDta) o;
            return ((mData.id == this.id) &&
                    (mData.leg == this.leg) &&
                    (mData.getPortKey().getId() == this.portKey.getId()) &&
                    (mData.getPortKey().getNode().intValue() == this.portKey.getNode().intValue()));

        }

        /**
         * Combines the same four fields as equals. Example: id 1, leg 0, port id 2, node 3 gives
         * 17·37+1=630, then 23310, 862472 and finally 31911467.
         */
        public int hashCode() {
            int result = 17;
            result = 37 * result + id;
            result = 37 * result + leg;
            result = 37 * result + portKey.getId();
            result = 37 * result + portKey.getNode().intValue();
            return result;
        }
    }        
    /**
     * Meter counterpart of sortMovePickupAction, keyed by meter id.
     */
    private void sortExInMovePickupAction() {
        extColsToMove = 0;
        
        int[] rows = exInTable.getSelectedRows();
        int col = exInTable.getSelectedColumn();
        
        int [] cols = exInTable.getSelectedColumns();
        if(cols.length > 1){
        	if(cols[0] == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION && cols[1] == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION){
        		extColsToMove = 2;
        	}
        }
        
        if (rows.length > 0  && col > -1) {
        	if(col == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION || col == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION){
	    		meterMovedLst.clear();
	    		for(int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
	                ExtInputPosHolder meter = extMetersModel.getExtPosHolder(rows[rowIndex]);
	                ExternalMeterInputData meterMoving = extMetersModel.getExtMeterData(meter.getId());
	                
	        		if(col == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION){
	            		meterMovedLst.add(
	            				new HoldMovedDta(meterMoving.getMeterID(),meter.getLhsLeg(),meterMoving.getPatch(meter.getLhsLeg())));
	                    meterMoving.setMoving(true,meter.getLhsLeg());
	            	} else {
	            		meterMovedLst.add(
	            				new HoldMovedDta(meterMoving.getMeterID(),meter.getRhsLeg(),meterMoving.getPatch(meter.getRhsLeg())));
	                    meterMoving.setMoving(true,meter.getRhsLeg());
	            	}
	                if(extColsToMove > 1){
	                	meterMovedLst.add(
	                				new HoldMovedDta(meterMoving.getMeterID(),meter.getRhsLeg(),meterMoving.getPatch(meter.getRhsLeg())));
	                        meterMoving.setMoving(true,meter.getRhsLeg());
	                }
	            }
	        	exInmovePickupAction = true;
        	}
        } 

        if (exInmovePickupAction) {
            exInTable.clearSelection();
        }
    }

    /**
     * Meter counterpart of sortMovePatchToAction. The model's remove takes the meter id rather
     * than the data object.
     */
    private void sortExInMovePatchToAction() {
    	meterMovedSet.clear();
        int row = exInTable.getSelectedRow();
        int col = exInTable.getSelectedColumn();
        PortKey source = null;

        if (row > -1 && col > -1) {
        	Iterator moveDtaIter = meterMovedLst.iterator();
        	ExternalMeterInputData movingData = null;
        	while(moveDtaIter.hasNext()){
        		HoldMovedDta sourceDta = (HoldMovedDta)moveDtaIter.next();
        		movingData = extMetersModel.getExtMeterData(sourceDta.getId());
        		// efficeince - only remove patches if set doesn't contain it.
        		if(!meterMovedSet.contains(sourceDta)){
        			extMetersModel.remove(sourceDta.getPortKey(),sourceDta.getLeg(),sourceDta.getId());
        			meterMovedSet.add(sourceDta);
        		}
        		source = sourceDta.getPortKey();
                if (row < exInTable.getRowCount()) {
                    if (col == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION) {
                		ExtInputPosHolder posHolder = extMetersModel.getExtPosHolder(row);
                        ExternalMeterInputData extData = extMetersModel.getExtMeterData(posHolder.getId());
                        HoldMovedDta mData = new HoldMovedDta(extData.getMeterID(), posHolder.getLhsLeg(), extData.getPatch(posHolder.getLhsLeg()));
                    	if(!meterMovedSet.contains(mData)){
    	            		extMetersModel.removeLeft(posHolder);
                            meterMovedSet.add(mData);
                    	}
                        extMetersModel.moveLeft(source,row);
                    } else if(col == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION){
                		ExtInputPosHolder posHolder = extMetersModel.getExtPosHolder(row);
                        ExternalMeterInputData extData = extMetersModel.getExtMeterData(posHolder.getId());
                        HoldMovedDta mData = new HoldMovedDta(extData.getMeterID(), posHolder.getRhsLeg(), extData.getPatch(posHolder.getRhsLeg()));
                    	if(!meterMovedSet.contains(mData)){
    	            		extMetersModel.removeRight(posHolder);
                            meterMovedSet.add(mData);
                    	}
                        extMetersModel.moveRight(source,row);
                    }
                	// For a two-column pickup, the next entry is the right leg of the same source
                	// row and lands on this row's right leg.
                	if(extColsToMove > 1){
                		if(moveDtaIter.hasNext()){
                    		sourceDta = (HoldMovedDta)moveDtaIter.next();
                    		movingData = extMetersModel.getExtMeterData(sourceDta.getId());
                    		// efficeince - only remove patches if set doesn't contain it.
                    		if(!meterMovedSet.contains(sourceDta)){
                    			extMetersModel.remove(sourceDta.getPortKey(),sourceDta.getLeg(),sourceDta.getId());
                    			meterMovedSet.add(sourceDta);
                    		}
                    		source = sourceDta.getPortKey();

                    		ExtInputPosHolder posHolder = extMetersModel.getExtPosHolder(row);
                            ExternalMeterInputData extData = extMetersModel.getExtMeterData(posHolder.getId());
                            HoldMovedDta mData = new HoldMovedDta(extData.getMeterID(), posHolder.getRhsLeg(), extData.getPatch(posHolder.getRhsLeg()));
                        	if(!meterMovedSet.contains(mData)){
        	          			extMetersModel.removeRight(posHolder);
                                meterMovedSet.add(mData);
                        	}
                            extMetersModel.moveRight(source,row);
                		}
                	}
                    row++;
                }
        	}
        }

        // Clears the moving marks of all picked meters and repaints, whether or not a drop
        // happened.
        if(!meterMovedLst.isEmpty()){
        	Iterator moveDtaIter = meterMovedLst.iterator();
        	while(moveDtaIter.hasNext()){
        		HoldMovedDta sourceDta = (HoldMovedDta)moveDtaIter.next();
        		ExternalMeterInputData movingData = extMetersModel.getExtMeterData(sourceDta.getId());
       			movingData.clearAllMoving();
        	    ((ExternalInputTableModel)exInTable.getModel()).fireTableRowsUpdated(0, exInTable.getRowCount());
        	}
        }
        
        meterMovedLst.clear();
        meterMovedSet.clear();
        exInmovePickupAction = false;
        moveRow = -1;
    }


    /**
     * Moves a single talkback. The first call remembers the selected row and marks it moving; the
     * second asks the model to move it to the newly selected row and resets the pickup state.
     */
    private void tbMove() {
        int row = tbTable.getSelectedRow();

        if (moveTB == null) {
            moveRow = row;
            moveTB = tbModel.getTalkBack(row);
            moveTB.setMoving(true);
            tbTable.clearSelection();
        } else {
            tbModel.moveTb(moveTB, row);
            moveTB.setMoving(false);
            moveTB = null;
            moveRow = -1;
        }
    }

    /**
     * The same flag order as checkPatchValidity decides which table receives the patch.
     */
    private void patch() {
    	if(extMonSelected){
    		multiPatch(monitorTable);
    	} else if(exInSelected){
    		multiPatch(exInTable);
    	} else {
    		tbPatch();
    	}
    }
        

    /**
     * The input table may be sorted, so the view row is mapped to the model row before the entity
     * is looked up. Returns null when no source column is selected.
     */
    private Port getSource() {
        AssignableSetupEntity selectedSource = null;
        int selectedCol = monInputPanel.getTable().getSelectedColumn();
        if (selectedCol > -1) {
            int tableModelRow = monInputPanel.getTable().getRealRow(monInputPanel.getTable().getSelectedRow());
            IOListViewModel tableModel = (IOListViewModel) monInputPanel.getTable().getModelFromSorter();
            selectedSource = tableModel.getASE(tableModelRow, selectedCol);
        }
        return (Port) selectedSource;
    }

    /**
     * Patches sources into the monitor table from the first selected row down, one source per row,
     * until the sources run out or maxRow is reached. On the left column with several source
     * columns, a PAIR_LEFT source takes its next item as the right leg, so [A, B, C, D] at row 3
     * gives row 3 A/B and row 4 C/D. With one source column and several destination columns, the
     * same port fills both legs.
     */
    private void doPatch(Object patchItems[],int maxRow) {
        int startRow = monitorTable.getSelectedRow();
        int column = monitorTable.getSelectedColumn();
        int sourceCols = monInputPanel.getTable().getSelectedColumnCount();
        int destCols = monitorTable.getSelectedColumnCount();

        if (column == ExtMonTableModel.LEFT_INPUT || column == ExtMonTableModel.RIGHT_INPUT) {
            for (int aseNum = 0; aseNum < patchItems.length && startRow < maxRow; startRow++, aseNum++) {
                Port port = (Port) patchItems[aseNum];
                if (column == ExtMonTableModel.LEFT_INPUT) {
                    monitorModel.patchLeft(port, startRow );
                    AssignableSetupEntity ase = (AssignableSetupEntity)port;
                    // With several source columns selected, the next source goes to the right leg
                    if(sourceCols > 1 && ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT){
                    	// Only patch next if there is one there.    
                    	aseNum++;
                    	if(aseNum < patchItems.length){
                    		monitorModel.patchRight((Port)patchItems[aseNum], startRow );
                    	}
                    } else if(sourceCols == 1 && destCols > 1){// if dest is  > 1 and 1 src selected Patch LHS & RHS
                    	monitorModel.patchRight(port,startRow);
                    }
                } else if (column == ExtMonTableModel.RIGHT_INPUT) {
                    monitorModel.patchRight(port, startRow );
                }
            }
        }
    }    
    
    /**
     * Does nothing unless a source column is selected.
     */
    private void multiPatch(JTable table){
        int selectedCol = monInputPanel.getTable().getSelectedColumn();
        if (selectedCol > -1) {
            Object [] sources = monInputPanel.getSelectedSources();

            makeMultiPatches(sources,table);
        }
    }
    
    /**
     * A single source with several selected rows is copied once per row, and maxRow is first row
     * plus count, so only that block is filled. Example: rows 2–4 selected gives [S,S,S] with
     * maxRow 5, filling rows 2, 3 and 4. Otherwise sources run from the first selected row until
     * they or the table run out.
     */
    private void makeMultiPatches(Object [] patchItems,JTable table){
    	int rowCount = table.getSelectedRowCount();
   	
    	if(patchItems.length == 1 && rowCount > 1){// A single source is repeated for every selected row
    		Object[] newPatchItems = new Object[rowCount];
    		for(int index = 0; index < rowCount; index++){
    			newPatchItems[index] = patchItems[0];
    		}
    		if(extMonSelected){
    			doPatch(newPatchItems,table.getSelectedRow() + rowCount);
    		} else if(exInSelected){
    			doMeterPatch(newPatchItems,table.getSelectedRow() + rowCount);
    		}
    	} else {
    		if(extMonSelected){
    			doPatch(patchItems,table.getRowCount());
    		} else if(exInSelected){
    			doMeterPatch(patchItems,table.getRowCount());
    		}
    	}
    }

    /**
     * External input counterpart of doPatch, with the same pairing rules.
     */
    private void doMeterPatch(Object patchItems[],int maxRow) {
        int startRow = exInTable.getSelectedRow();
        int column = exInTable.getSelectedColumn();
        int sourceCols = monInputPanel.getTable().getSelectedColumnCount();
        int destCols = exInTable.getSelectedColumnCount();

        if (column == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION || column == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION) {
            for (int aseNum = 0; aseNum < patchItems.length && startRow < maxRow; startRow++, aseNum++) {
                Port port = (Port) patchItems[aseNum];
                if (column == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION) {
                	extMetersModel.patchLeft(port, startRow );
                    AssignableSetupEntity ase = (AssignableSetupEntity)port;
                    // With several source columns selected, the next source goes to the right leg
                    if(sourceCols > 1 && ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT){
                    	// Only patch next if there is one there.    
                    	aseNum++;
                    	if(aseNum < patchItems.length){
                    		extMetersModel.patchRight((Port)patchItems[aseNum], startRow );
                    	}
                    } else if(sourceCols == 1 && destCols > 1){// if dest is  > 1 and 1 src selected Patch LHS & RHS
                    	extMetersModel.patchRight(port,startRow);
                    }
                } else if (column == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION) {
                	extMetersModel.patchRight(port, startRow );
                }
            }
        }
    }    
    /**
     * Patches the selected source, or null if none is selected, onto the selected talkback row.
     */
    private void tbPatch() {
        int row = tbTable.getSelectedRow();
        if (row == -1) {
            return;
        }

        tbModel.patchTB(getSource(), row);
    }


    /**
     * The same flag order as patch decides which table the remove applies to.
     */
    private void remove() {
    	if(extMonSelected){
    		monitorRemove();
    	} else if(exInSelected){
    		exInRemove();
    	} else {
    		tbRemove();
    	}
    }
    

    /**
     * Removes the patch at the selected talkback row; -1 is passed when nothing is selected.
     */
    private void tbRemove() {
        int row = tbTable.getSelectedRow();
        tbModel.removeTb(row);
    }

    /**
     * Clears every selected leg cell. Example: rows {1,2} with both leg columns selected clears
     * 1-left, 2-left, 1-right and 2-right. Other columns are ignored.
     */
    private void exInRemove() {
    	int col=-1;

    	int rows[] = exInTable.getSelectedRows();
      	int cols[] = exInTable.getSelectedColumns();

       	for(int i = 0; i < cols.length; i++ ){
        	col = cols[i];
            if (col == ExternalInputTableModel.LEFT_INPUT_TEXT_POSITION) {
            	for(int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            		extMetersModel.removeLeft(rows[rowIndex]);
            	}
            } else if (col == ExternalInputTableModel.RIGHT_INPUT_TEXT_POSITION) {
            	for(int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            		extMetersModel.removeRight(rows[rowIndex]);
            	}
            }
        }
    }

    /**
     * Monitor counterpart of exInRemove. The initial column value is overwritten in the loop.
     */
    private void monitorRemove() {
    	int col = monitorTable.getSelectedColumn();

    	int rows[] = monitorTable.getSelectedRows();
      	int cols[] = monitorTable.getSelectedColumns();

       	for(int i = 0; i < cols.length; i++ ){
        	col = cols[i];
        	
            if (col == ExtMonTableModel.LEFT_INPUT) {
            	for(int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            		monitorModel.removeLeft(rows[rowIndex]);
            	}
            } else if (col == ExtMonTableModel.RIGHT_INPUT) {
            	for(int rowIndex = 0; rowIndex < rows.length; rowIndex++) {
            		monitorModel.removeRight(rows[rowIndex]);
            	}
            }
        }
    }

    /**
     * Both toggles do nothing without a selected talkback row.
     */
    private void phAction() {
        int row = tbTable.getSelectedRow();
        if (row != -1) {
            tbModel.togglePhantomPower(row);
        }
    }

    private void srcAction() {
        int row = tbTable.getSelectedRow();
        if (row != -1) {
            tbModel.toggleSampleRateConversion(row);
        }
    }

    /**
     * Shows a two-column grid of gain labels at the button's screen position. The chosen label's
     * text before the "dB" marker is parsed and multiplied by 10, so "18dB" sends 180. If parsing
     * fails, 0 is sent; if the dialog returns null, nothing changes.
     */
    private void gainAction(ActionEvent event) {
        int row = tbTable.getSelectedRow();
        if (row != -1) {
            Point p = ((JComponent) event.getSource()).getLocationOnScreen();

            String[][] data =
                    {{res.getString("0dB"), res.getString("6dB")}, {res.getString("12_dB"), res.getString("18_dB")},
                     {res.getString("24_dB"), res.getString("30_dB")}, {res.getString("36_dB"), res.getString("42_dB")},
                     {res.getString("48_dB"), res.getString("54_dB")}, {res.getString("60_dB"), res.getString("66_dB")},
                     {res.getString("72_dB"), res.getString("78_dB")},};

            String sel = (String) SelectionDialog.getSelection(data, res.getString("Select_gain"), p);
            if (sel != null) {
                int dB = 0;

                try {
                    int i = sel.indexOf(res.getString("dB"));
                    String s = new String(sel.substring(0, i));
                    dB = Integer.parseInt(s);
                    dB *= 10;
                } catch (Exception e) {
                }
                tbModel.setAnalogueGain(row, dB);
            }
        }
    }
 }
