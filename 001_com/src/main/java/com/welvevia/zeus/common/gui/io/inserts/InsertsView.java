/*
 * Provides the inserts page of the console: insert sources are chosen in a list on the left and
 * patched onto the insert slots of channel and group paths shown in a fader table. The patch and
 * remove/move buttons are enabled from two flags that selection listeners on the source list and
 * the destination table keep up to date. Patching, removing and moving all end in connectChannel
 * or disconnectChannel, which send patch packets through the Communicator. A move takes two calls:
 * startMove records what is selected, the renderer highlights it, and finishMove or cancelMove
 * ends it and clears the record.
 */
package com.welvevia.zeus.common.gui.io.inserts;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.data.busses.GroupData;
import com.welvevia.zeus.common.gui.io.FaderViewPanel;
import com.welvevia.zeus.common.gui.io.InsertsListView;
import com.welvevia.zeus.common.gui.io.channel.BaseFaderRenderer;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.table.IconHeader;
import com.welvevia.zeus.common.gui.table.TableColumnModelListenerAdapter;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.InputPatchPacket;
import com.welvevia.zeus.common.model.io.SurroundPatchPacket;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * Panel that lays out the source list, the patch buttons, the destination table and the fader
 * view, and turns button actions into patch packets. Its constructor builds the components before
 * creating the controller.
 */
public class InsertsView extends JPanel implements Activateable {
    private static final Logger logger = Logger.getLogger(InsertsView.class);

    public static final String CARDNAME = "insertsCard";
    private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    private InsertsListView insertsListView = new InsertsListView();
    private PatchPanel patchPanel = new PatchPanel();

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JWelveviaTable table;
    private InsertsFaderViewTableModel tableModel;

    private WelveviaScrollPane tableScrollPane = new WelveviaScrollPane();
    private JPanel insertButtons = new JPanel();
    private JPanel insertsPanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();

    private FaderViewPanel faderViewPanel;
    private ImageIcon ficon = ImageMgr.getImageIcon("female");

    /**
     * Number of table columns selected when startMove ran; finishMove reads it to decide whether a
     * row's right-hand insert moves along with its left-hand one.
     */
    private int selectedColsToMove = 0;//to keep track of table columns (i.e of stereo/sur channels) that have been selected
	/**
	 * InsertMove entries recorded by startMove, in selection order, with a row's leg 1 entry
	 * directly before its leg 2 entry. finishMove and the renderer read them; startMove,
	 * finishMove and cancelMove each clear them.
	 */
	private List insertsToMove = new ArrayList();

    /**
     * True when the selected source column is patchable and the list view is not disabled;
     * checkButtons combines it with destColAllowed.
     */
    private boolean sourceColAllowed;
    /**
     * True when a destination row with a path is selected in insert column 3 or 4.
     */
    private boolean destColAllowed;

    public InsertsView() {
        jbInit();
        new InsertsController(this); // needs to be done after jbInit() as the componets need to exist
    }

    public PatchPanel getPatchPanel() {
        return patchPanel;
    }

    /**
     * Switches on the desk state, path and output state models, then the table model and the list
     * view; deactivate reverses each step in the same order.
     */
    public void activate() {
        ConsoleState.getConsoleState().deskStateModelActivate(true);
        ConsoleState.getConsoleState().activatePathModel();
        ConsoleState.getConsoleState().activateOutputStateModel();
        tableModel.activate();
        insertsListView.activate();
    }

    public void deactivate() {
        ConsoleState.getConsoleState().deskStateModelActivate(false);
        ConsoleState.getConsoleState().deactivatePathModel();
        ConsoleState.getConsoleState().deactivateOutputStateModel();
        tableModel.deactivate();
        insertsListView.deactivate();
    }

    /**
     * Builds the components and wires the selection listeners. In the grid bag, the inserts panel
     * fills column 0 over two rows, the table sits in column 1 above the patch panel, and the
     * fader view takes column 2.
     */
    private void jbInit() {
        // The table model reads the console's fader and path models, and the fader view panel is
        // given the same model instance, so both show the same rows.
        tableModel = new InsertsFaderViewTableModel(
            ConsoleState.getConsoleState().getFaderModel(),
            ConsoleState.getConsoleState().getPathModel());
        table = new JWelveviaTable();
        table.setModel(tableModel);

        faderViewPanel = new FaderViewPanel(tableModel);

        // The inner renderer is used for every cell so that it can mark inserts waiting in
        // insertsToMove.
        table.setDefaultRenderer(Object.class, new InsertsChannelRenderer());
        table.setSelectionForeground(Color.black);
        table.setCellSelectionEnabled(true);
        this.setLayout(gridBagLayout1);
        insertsPanel.setLayout(borderLayout1);
        // Setting minimum, maximum and preferred size to the same 454 by 404 keeps the table's
        // scroll pane at a fixed size when the panel is resized.
        tableScrollPane.setMaximumSize(new Dimension(454, 404));
        tableScrollPane.setMinimumSize(new Dimension(454, 404));
        tableScrollPane.setPreferredSize(new Dimension(454, 404));
        this.add(insertsPanel, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0,
                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                   new Insets(5, 0, 0, 10), 0, 0));
        insertsPanel.add(insertsListView, BorderLayout.CENTER);
        insertsPanel.add(insertButtons, BorderLayout.EAST);
        // Both buttons start disabled; they are enabled only after the selection listeners find a
        // valid source and destination.
        getPatchPanel().enablePatchButton(false);
        getPatchPanel().enableRemoveMoveButton(false);

        this.add(patchPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
        this.add(tableScrollPane, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(5, 0, 10, 0), 0, 0));

        tableScrollPane.setViewportView(table);

        IconHeader irender = new IconHeader(ficon);
        TableColumnModel  colModel = table.getColumnModel();
        // Columns 3 and 4 are the insert columns, the only ones that makePatch, startMove,
        // finishMove and removePatch act on, so they get the icon header.
        colModel.getColumn(3).setHeaderRenderer(irender);
        colModel.getColumn(4).setHeaderRenderer(irender);
        this.add(faderViewPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                                                   GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                   new Insets(5, 5, 10, 0), 0, 0));
        PanelButton pb = new PanelButton();
        pb.setPreferredSize(new Dimension(70, 40));
        pb.setFont(new java.awt.Font("Dialog", 0, 12));
        insertsListView.jbInit();
        // The list view gets a single button named "inserts", mapped to InsertsTableModel together
        // with the console's inserts model.
        List insertButtonNames = new ArrayList(1);
        insertButtonNames.add("inserts");
        insertsListView.addMapping("inserts", InsertsTableModel.class, new Object[]{ConsoleState.getConsoleState().getInsertsModel()});
        insertsListView.initialise(insertButtonNames, false);
        insertButtons.add(insertsListView.getButtonListPanel());

        faderViewPanel.selectMonoStereoButton("allView");
        faderViewPanel.selectABButton("aAndBView");

        // Because cells are selected, both a column change and a row change in the destination
        // table can alter the target, so both call destColSelected. Events still adjusting are
        // skipped, so the check runs once each time a selection settles.
        table.getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    destColSelected();
                }
            }
        });

        addRowSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    destColSelected();
                }
            }
        });

        // The source list is watched the same way: column and row changes both re-run
        // sourceColSelected after the selection settles.
        insertsListView.getTable().getColumnModel().addColumnModelListener(new TableColumnModelListenerAdapter(){
            public void columnSelectionChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    sourceColSelected();
                }
            }
        });

        insertsListView.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    sourceColSelected();
                }
            }
        });
    }

    /**
     * Adds a listener to the destination table's row selection model; jbInit uses it for the
     * destination check.
     */
    public void addRowSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    private Object[] getSelectedSources() {
        return insertsListView.getSelectedASEs();
    }

    /**
     * Patches the selected sources onto the table, starting at the first selected row and walking
     * down. It acts only in column 3, or in column 4 when the row's left-hand leg is 2. Two
     * cursors advance separately: aseNum through the sources and startRow through the rows. The
     * loop stops when either runs out, so extra sources are dropped when rows end, and extra rows
     * stay untouched.
     */
    public void makePatch() {

        Object[] patchItems = getSelectedSources();
        // Number of columns selected in the source list; a value above 1 means pairs of sources
        // are selected together, and a pair's second member is either patched onto leg 2 or
        // skipped.
        int selectedAseCols = insertsListView.getSelectedASECols(); //to keep track of table columns (i.e of stereo/sur inserts) that have been selected
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        int lhsLeg = tableModel.getLHSLegAtRow(startRow);

        if((lhsLeg == 2 && column == 4) ||
                (column == 3)) {

            // Rows that are neither a Channel nor a Group fall through to the startRow increment
            // at the end without using a source.
            for (int aseNum = 0; (aseNum < patchItems.length && startRow < tableModel.getRowCount()); ) {
                AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[aseNum];
                Path path = tableModel.getPathAtRow(startRow);

                GroupData groupData = null;
                int spillLeg =  tableModel.calcSpillLeg(startRow, column);

                if (path instanceof Channel) {
                    Channel theChannel = (Channel) path;
                    // In column 4 only rows whose spill leg is 2 take a source; on any other row
                    // the row is passed and the same source is tried on the next row.
                    if (column == 4) {
                        if(spillLeg == 2){
                            connectChannel(theChannel, ase, spillLeg);
                            startRow++;
                            aseNum++;
                        }else{ //THE SUR CHANNEL DOES NOT use RHS enter so no Patching taking place
                            startRow++;
                        }
                    } else if (column == 3) {
                        // Example: sources [L, R] with L PAIR_LEFT and two source columns
                        // selected, on a row with leg 1: L goes to leg 1, aseNum becomes 1, R goes
                        // to leg 2, aseNum becomes 2, and the loop ends because all sources are
                        // used.
                        if(spillLeg == 1){ //LEFT OR FULL ENTRY
                            connectChannel(theChannel, ase, spillLeg);
                            startRow++;
                            if(selectedAseCols > 1 && ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT){
                                aseNum++;
                                AssignableSetupEntity secondAse = (AssignableSetupEntity) patchItems[aseNum];
                                connectChannel(theChannel, secondAse, 2);
                            }

                            aseNum++;
                        }else{

                            // A mono channel takes one source; when that source is the left of a
                            // selected pair, its right-hand partner is passed over rather than
                            // patched.
                            if(theChannel instanceof MonoChannel){
                                connectChannel(theChannel, ase, spillLeg);
                                startRow++;
                                aseNum++;
                                if(ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT && selectedAseCols > 1){
                                    aseNum++; //second ase selected is ignored;
                                }
                            }else{
                                // A right-hand source cannot go onto this row, so all consecutive
                                // right-hand sources are skipped and a warning is shown. startRow
                                // is not advanced, so the next remaining source is tried on the
                                // same row.
                                if(ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT){
                                    //skip the following ASEs that have the same association
                                    while(++aseNum< patchItems.length){
                                        AssignableSetupEntity lookAheadASE = (AssignableSetupEntity) patchItems[aseNum];
                                        if(lookAheadASE.getAssociation() != AssignableSetupEntity.PAIR_RIGHT){
                                            break;
                                        }
                                    }
                                    MsgOptionPane.showMessageDialog(res.getString("Cannot_patch_R_of_a"),
                                        res.getString("Invalid_patch"),
                                        MsgOptionPane.WARNING_MESSAGE);
                                }else{
                                    connectChannel(theChannel, ase, spillLeg);
                                    startRow++;
                                    aseNum++;
                                    // With pairs selected, a source that is not marked mono also
                                    // uses up the following source, so each pair fills one row.
                                    if( selectedAseCols > 1 && (ase.getAssociation() != AssignableSetupEntity.MONO_RIGHT &&
                                        ase.getAssociation() != AssignableSetupEntity.MONO_LEFT )){
                                        aseNum++;
                                    }
                                }
                            }
                        }
                    }
                    continue; //channel rows advance startRow themselves
                }else if (path instanceof Group) {
                    // For a group, the group data tells whether it is mono; a right-hand source is
                    // connected only on leg 1 or 2 or to a mono group. Otherwise that source is
                    // not used, and it is tried again on the next row.
                    groupData = BussesModel.getBussesModel().getGroupData((Group)path);
                    if(ase.getAssociation() != AssignableSetupEntity.PAIR_RIGHT){
                        connectChannel(path, ase, spillLeg);
                        aseNum++;
                        // With pairs selected, the pair's second source is passed over so the next
                        // pair starts on the next row.
                        if(selectedAseCols > 1){ //then pick up second ase
                            aseNum++;
                        }
                    }else{
                       if(spillLeg == 1 || spillLeg == 2 || groupData.isMono()){
                           connectChannel(path, ase, spillLeg);
                           aseNum++;
                       }

                    }
                }
                startRow++;
            }
        }
    }

    /**
     * Sets the true/false value of destColAllowed
     */
    private void destColSelected() {
        // getSelectedColumn and getSelectedRow return the lowest selected index, or -1 when
        // nothing is selected; no path is looked up for -1.
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();
        Path path = null;
        InsertsFaderViewTableModel tm = (InsertsFaderViewTableModel) table.getModel();
        if (row > -1) {
            path = tm.getPathAtRow(row);
        }
        destColAllowed = path != null && (col == 3 || col == 4);
        checkButtons();
    }

    /**
     * Sets the true/false value of sourceColAllowed
     */
    private void sourceColSelected() {
        // The source side counts only when the selected source column is patchable and the list
        // view is not disabled.
        sourceColAllowed = insertsListView.isSelectedColPatchable();

        if(sourceColAllowed){
            sourceColAllowed = !insertsListView.isDisabled();
        }
        checkButtons();
    }

    /**
     * Patching needs both a valid source and a valid destination; remove and move need only a
     * valid destination.
     */
    private void checkButtons() {
        getPatchPanel().enablePatchButton((sourceColAllowed && destColAllowed));
        getPatchPanel().enableRemoveMoveButton(destColAllowed);
    }

    /**
     * Records the inserts in the selected rows for a later finishMove and returns true when at
     * least one was recorded. Rows with no path, and legs holding Insert.BLANK, are skipped.
     */
    public boolean startMove() {
        insertsToMove.clear();
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        selectedColsToMove = table.getSelectedColumnCount();//for checking if all stereo components of surround are to be moved as well
        // With both insert columns selected the lowest index, 3, is returned, and
        // selectedColsToMove is 2.
        if (column == 3 || column == 4) {
            for (int rowNum = 0; rowNum < rows.length; rowNum++) {
                int moveRow = rows[rowNum];
                Path path = tableModel.getPathAtRow(moveRow);
                if (path != null) {
                    int spillLeg = tableModel.calcSpillLeg(moveRow,column);
                    Insert insert = path.getInsert().getInsertFromSpill(spillLeg);
                    if (insert != Insert.BLANK) {
                        if (column == 3){
                        	insertsToMove.add(new InsertMove(insert, path,spillLeg, moveRow));//add insert from selected col
                            // When both columns are selected and the row's column 3 leg is 1, the
                            // leg 2 insert of the same row is recorded right after it, so
                            // finishMove can find the pair as neighbours.
                            if (selectedColsToMove > 1 && spillLeg==1){
                                Insert secInsert = path.getInsert().getInsertFromSpill(2);//add second insert from selected row
                                if(secInsert != Insert.BLANK){
                                	insertsToMove.add(new InsertMove(secInsert,path, 2, moveRow));
                                }
                            }
                        }else if (column == 4 && spillLeg == 2){
                                insertsToMove.add(new InsertMove(insert, path, spillLeg, moveRow));
                        }
                    }
                }
            }
        }
        return !insertsToMove.isEmpty();
    }

    /**
     * Places the recorded inserts onto destination rows found by scanning down from the first
     * selected row, then clears the record and refreshes the table. Each found destination moves
     * startRow past it, so successive inserts land on successive rows. If no destination is found,
     * or the selected column is neither 3 nor 4, the insert is left where it is.
     */
    public void finishMove() {

    	// Destination rows that have already received an insert during this call; when an insert
    	// lands on such a row again, its source leg is not disconnected first.
    	Set insertsMoved = new HashSet();
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        table.getSelectedColumnCount();
        Path destChannel = null;
        int destRow = -1;
        int destSpillLeg = -1;
        ListIterator channelIter = insertsToMove.listIterator();

        while (channelIter.hasNext()) {
        	InsertMove insertMove = (InsertMove) channelIter.next(); //if this is a stereo.. or sur the second insert to move is obtained next
        	boolean movedOn = false; //true when the next InsertMove is this row's right hand insert
        	 if (column == 3) {
                 // destChannel is reset for each recorded insert, so the search skips rows that
                 // hold no Channel or Group.
                 destChannel = null;
                 do {
                     Path path = tableModel.getPathAtRow(startRow);

                     if (path instanceof Channel || path instanceof Group) {
                         destSpillLeg = tableModel.calcSpillLeg(startRow, column);
                         destChannel = path;
                         destRow = startRow;
                     }
                     startRow++;
                 }
                 while (destChannel == null && startRow < tableModel.getRowCount());
             }
             else if (column == 4) {

            	 // The scan continues until a row with leg 2 is found. destChannel may still be
            	 // set to a row whose leg is not 2, but with destSpillLeg left at -1 that insert
            	 // is not moved.
            	 int tempSpill = 0;
            	 destSpillLeg  = -1; //prevents pasting a full selection of inserts onto a column that doesn't accept RHS
            	 do {
                     Path path = tableModel.getPathAtRow(startRow);

                     if (path instanceof Channel || path instanceof Group)
                     {
                    	 tempSpill = tableModel.calcSpillLeg(startRow, column);
                    	 if(tempSpill == 2){
                        	 destSpillLeg = tempSpill;
                         }
                         destChannel = path;
                         destRow = startRow;
                     }
                     startRow++;
                 }
                 while (destSpillLeg != 2 && startRow < tableModel.getRowCount());

             }
          	 if (destChannel != null && destSpillLeg != -1)
             {

                 Path srcChannel = insertMove.getPath();
                 // Source legs are disconnected before connectChannel places the insert on the
                 // destination.
                 if(column == 3){//first disconnect the inserts
                	 if (! insertsMoved.contains(new Integer(destRow))){
                		 disconnectChannel(srcChannel, insertMove.getSpillLeg());//disconnect the source insert
                	 }
                	 // With both columns selected, a leg 1 source also has its leg 2 disconnected,
                	 // because its right-hand insert moves with it.
                	 if (insertMove.getSpillLeg()== 1 && selectedColsToMove > 1){
                		 disconnectChannel(srcChannel, 2);//stereo/sur, ensure right hand inserts are disconnected  as well
                		 // The next InsertMove is looked at without being consumed; it is this row's
                		 // right hand insert only when it has the same path and spill leg 2.
                		 if(channelIter.hasNext())
                		 {
                			 InsertMove nextMove = (InsertMove)channelIter.next();
                			 channelIter.previous();
                			 movedOn = nextMove.getPath().equals(srcChannel) && nextMove.getSpillLeg() == 2;
                		 }
                	 }
                	 connectChannel(destChannel, insertMove.getInsert(), destSpillLeg); //and then connect it to destination channel
                     // Example: entries (A, P, 1) and (B, P, 2), two columns selected, destination
                     // leg 1 at row r. P's legs 1 and 2 are disconnected, the peek finds B, A goes
                     // to r leg 1, and B is taken from the iterator and connected to r leg 2.
                     insertsMoved.add(new Integer(destRow));

                     // With two columns selected, the paired right-hand insert is disconnected
                     // from its source and connected to leg 2 of the same destination.
                     if(movedOn && destSpillLeg == 1){//then also move right hand inserts
                    	 //get the next insert to move
                    	 InsertMove secInsertMove = (InsertMove)channelIter.next();
                    	 if (destChannel instanceof StereoChannel && secInsertMove.getInsert().getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                    		 secInsertMove = insertMove; //a stereo destination takes the right hand insert with the left one
                    	 }
                    	 disconnectChannel(secInsertMove.getPath(), secInsertMove.getSpillLeg());//disconnect it first
                    	 connectChannel(destChannel, secInsertMove.getInsert(), 2);//ensure it is connected to destination channel
                     }
                 }else if(column == 4){
                	 // A column 4 move places exactly one insert, always onto leg 2 of the
                	 // destination.
                	 if (! insertsMoved.contains(new Integer(destRow))){
                		 disconnectChannel(srcChannel, insertMove.getSpillLeg());//disconnect the source insert
                	 }//can only move one insert onto right hand WYSIWYG
                	 connectChannel(destChannel, insertMove.getInsert(), destSpillLeg); //and then connect it to destination channel
                     insertsMoved.add(new Integer(destRow));
                 }
             }
        }
        insertsToMove.clear();
        // Refreshing the table redraws the cells, so the renderer no longer marks any insert as
        // moving.
        tableModel.fireTableDataChanged();
    }

    /**
     * A source on the right spill leg may only be patched onto a destination on the right spill leg.
     */
    private boolean isValidPatch(int destSpillLeg, int srcSpillLeg){
    	boolean valid = true;
    	if (srcSpillLeg == 2){
    		if (destSpillLeg != 2){
    			valid = false;
    		}
    	}
    	return valid;
    }

    /**
     * Drops the recorded inserts without sending any packet and refreshes the table so the move
     * marks disappear.
     */
    public void cancelMove() {
        insertsToMove.clear();
        tableModel.fireTableDataChanged();
    }

    /**
     * Disconnects the inserts in every selected cell of columns 3 and 4 on Channel or Group rows.
     * In column 4 only leg 2 is cleared. Example: with both columns selected on a row whose legs
     * are 1 and 2, both inserts are removed. On a row whose column 4 leg is not 2, only the column
     * 3 leg is cleared.
     */
    public void removePatch() {
        int[] rows = table.getSelectedRows();
        int column = 0;
        int[] columns = table.getSelectedColumns();//get selected columns; either one or two LHS, RHS's, in the case of sur
        for (int  i  = 0; i<columns.length; i++){
        	column =  columns[i];
        	if (column == 3 || column == 4) {
        		for (int rowCount = 0; rowCount < rows.length; rowCount++) {
        			int rowNum = rows[rowCount];
        			Path path = tableModel.getPathAtRow(rowNum);
        			if (path instanceof Channel || path instanceof Group){
        				int spillLeg = tableModel.calcSpillLeg(rowNum,column);
        				if(column == 3 || (column == 4 && spillLeg == 2)){
        					disconnectChannel(path, spillLeg);
        				}
        			}
        		}//for rowcount.
        	}
        }
    }

    /**
     * Connecting always starts by disconnecting the target leg, so a new insert replaces the old
     * one. Surround channels and groups get a SurroundPatchPacket carrying the spill leg; other
     * paths get an InputPatchPacket without it. Connect packets pass 0 where disconnect packets
     * pass 1.
     */
    private void connectChannel(Path channel, AssignableSetupEntity ase, int spillLeg) {
        disconnectChannel(channel, spillLeg);
        OutgoingPacket packet;
        if (channel instanceof SurroundChannel || channel instanceof Group) {
            packet = new SurroundPatchPacket(channel, ase, 4, 0,spillLeg);
        }
        else {

            packet = new InputPatchPacket(channel, ase, 4, 0);
        }
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Sends a disconnect only when the leg holds an insert; on a BLANK leg nothing is sent.
     */
    private void disconnectChannel(Path channel, int spillLeg) {
    	Insert insertToRemove = channel.getInsert().getInsertFromSpill(spillLeg);
    	if(insertToRemove!= Insert.BLANK){
    		 OutgoingPacket packet;
    		 if (channel instanceof SurroundChannel || channel instanceof Group) {
    			 packet = new SurroundPatchPacket(channel, insertToRemove, 4, 1,spillLeg);
    		 }else {
    			 packet = new InputPatchPacket(channel, insertToRemove, 4, 1);
    		 }
    		 Communicator.instance().sendPacket(packet);
    	 }
    }

    /**
     * Renders the destination table and marks cells whose inserts are waiting to move.
     */
    private final class InsertsChannelRenderer extends BaseFaderRenderer {

        /**
         * Groups are classified from their group data: stereo first, then mono, and anything else
         * counts as surround; other paths use the base renderer's rule.
         */
        protected int getPathType(Path path) {
            int pathType;
            if (path instanceof Group) {
                Group group = (Group) path;
                if (BussesModel.getBussesModel().getGroupData(group.getGroupNumber()).isStereo()){
                    pathType = STEREO_PATH;
                }
                else if (BussesModel.getBussesModel().getGroupData(group.getGroupNumber()).isMono()){
                    pathType = MONO_PATH;
                }
                else{
                    pathType = SURROUND_PATH;
                }
            }
            else {
                pathType = super.getPathType(path);
            }
            return pathType;
        }

        /**
         * Insert columns are checked where they stand, so the moving column is returned unchanged.
         */
        protected int getMovingColumn(int column) {
            return column;
        }

        /**
         * Returns true when a recorded move has an equal path and the same spill leg that
         * calcSpillLeg gives for the first argument and colToMove; the first match ends the
         * search.
         */
        protected boolean isMoving(int i, int colToMove, Path path) {
        	InsertMove foundInsert = null;
        	Iterator iter = insertsToMove.iterator();
        	while(iter.hasNext()){
        		InsertMove moving = (InsertMove)iter.next();
        		if (moving.getPath().equals(path)){
        			int movingSpillLeg = moving.getSpillLeg();
        			int selectedSpillLeg = tableModel.calcSpillLeg(i, colToMove);
        			if (movingSpillLeg == selectedSpillLeg){ //Is this fader the start of the moving set.
        				foundInsert = moving;
        				break;
        			}
        		}
        	}
        	return  foundInsert != null;
        }
    }

    /**
     * Class used to keep track of all inserts on stereo/SUR channels that are to move
     *
     */
    private static final class InsertMove{
    	private Insert insert;
    	private Path path;
    	private int spillLeg;
    	private int srcRow;

    	public InsertMove(Insert insert, Path path, int spillLeg, int srcRow){
    		this.insert = insert;
    		this.path = path;
    		this.spillLeg = spillLeg;
    		this.srcRow = srcRow;
    	}
		public Insert getInsert() {
			return insert;
		}
		public Path getPath() {
			return path;
		}
		public int getSpillLeg() {
			return spillLeg;
		}
		public int getSrcRow() {
			return srcRow;
		}
		/**
		 * Lists all four fields through ToStringBuilder.
		 */
		public String toString(){
		    return new ToStringBuilder(this)
                .append("Insert", insert)
                .append("Path", path)
                .append("SpillLeg",spillLeg)
                .append("SrcRow",srcRow)
                .toString();

		}
    }
}
