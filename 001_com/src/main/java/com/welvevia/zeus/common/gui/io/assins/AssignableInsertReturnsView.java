/*
 * A Swing panel that shows assignable insert returns in a table and lets the user patch sources to
 * them, move existing connections, remove patches and grab connected sources. The layout is built
 * on the first activate, which also attaches any selection listeners registered earlier and maps
 * the "inserts" button to a table model backed by the console's InsertsModel. Each patch operation
 * reads the selected row and column, maps column 1 to input 0 and column 2 to input 1, and sends
 * connect or disconnect requests through InsertsModel. A move runs in two phases: startMove
 * records inserts, their connected ports and their rows, and the renderer paints those rows in the
 * moving colour until finishMove or cancelMove clears them. While the view is active, ownership
 * events repaint every row.
 */
package com.welvevia.zeus.common.gui.io.assins;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.Port;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.AssInsert;
import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.InsertsListView;
import com.welvevia.zeus.common.gui.io.PortIconMgr;
import com.welvevia.zeus.common.gui.io.inputs.InputDestinationInterface;
import com.welvevia.zeus.common.gui.io.inputs.Patchable;
import com.welvevia.zeus.common.gui.table.MultiHeaderCellTable;
import com.welvevia.zeus.common.gui.table.MultiRowTable;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.InsertsModel;
import com.welvevia.zeus.common.model.io.OutputsModel;
import com.welvevia.zeus.common.model.network.owner.OwnershipModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * Acts as the patch destination for insert returns; callers drive it through activate and
 * deactivate and through the patch, move and removal methods below.
 */
public class AssignableInsertReturnsView extends JPanel implements InputDestinationInterface,Patchable,IOToolsInterface
{
    private static final Logger logger = Logger.getLogger(AssignableInsertReturnsView.class);

    /**
     * Holds the button list and the current table model; every table-model lookup in this class
     * goes through its getCurrentModel.
     */
    private InsertsListView insertListView = new InsertsListView();
    private final InsertsRenderer renderer = new InsertsRenderer();

    /**
     * Filled by startMove in step with sourcesToMove, so index i of each list describes the same
     * move; finishMove walks both iterators together.
     */
    private ArrayList insertsToMove = new ArrayList(); // of AssInserts

    private ArrayList sourcesToMove = new ArrayList(); // sources associated with AssInserts
    /**
     * Inserts already disconnected or reconnected during the current finishMove; it is cleared at
     * the start of each finishMove and stops a second disconnect being sent for the same insert.
     */
    private Set insertsMoved = new HashSet();
    /**
     * Holds -1 when the selected column is neither 1 nor 2, in which case startMove collects
     * nothing.
     */
    private int insertNumberToMove; // 0 if female port is being moved, 1 if male port is being moved

    /**
     * Read by the renderer to paint column 1 in the moving colour; finishMove and cancelMove both
     * empty it.
     */
    private Set rowsToMove = new HashSet();  // rows being moved
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    private InsertsModel insertsModel;

    private MultiHeaderCellTable table; // we stash this so we can install listeners
    private TableColumnModelListener tableColListener;
    private ListSelectionListener tableRowListener;

    /**
     * Loaded once for the class and mapped to column 1 in the constructor.
     */
    private static ImageIcon ficon = ImageMgr.getImageIcon("female");

    private Map colToIcon = new HashMap();
    /**
     * False until the first activate has run jbInit; while false, the listener-adding methods
     * store the listener rather than attaching it.
     */
    private boolean init = false;


    /**
     * Reacts only to OWNERSHIP events; activate adds it and deactivate removes it.
     */
    private EventListener modelListener = new EventListener(){

        public void eventGenerated( EventType event, Object closure, Object source )
        {
            if(event == OwnershipModel.OWNERSHIP)
            {
                refreshRows();
            }
        }
    };


    /**
     * Creates the table with colToIcon, which maps column 1 to the female icon; the layout and
     * table model are not built here but deferred to jbInit on the first activate.
     */
    AssignableInsertReturnsView()
    {
        insertsModel = ConsoleState.getConsoleState().getInsertsModel();
        colToIcon.put( new Integer( 1 ), ficon );

        table = new MultiHeaderCellTable( colToIcon, true );
    }

    IOListViewModel getCurrentModel()
    {
        return insertListView.getCurrentModel();
    }

    /**
     * The table must be handed to insertListView before its jbInit, and the stored listeners are
     * attached only afterwards. Only one stored listener of each kind exists, so only the last one
     * registered before activation gets installed.
     */
    private void jbInit()
    {
        this.setLayout( gridBagLayout1 );
        table.setDefaultRenderer( Object.class, renderer );
        this.add( insertListView, new GridBagConstraints( 0, 1, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets( 0, 0, 0, 0 ), 0, 0 ) );

		insertListView.setPortTable( table );
        insertListView.jbInit();
        if( tableColListener != null ) {
            insertListView.getTable().getColumnModel().addColumnModelListener( tableColListener );
        }
        if( tableRowListener != null ) {
            table.getSelectionModel().addListSelectionListener( tableRowListener );
        }
        List buttonNames = new ArrayList( 1 );
        buttonNames.add( "inserts" );
        // Registers InsertsTableModel under the single "inserts" button and passes insertsModel as
        // its constructor argument, then initialises the button list with that one name.
        insertListView.addMapping( "inserts", InsertsTableModel.class, new Object[]{insertsModel} );
        insertListView.initialise( buttonNames, false );
    }

    /**
     * jbInit runs only on the first call, but the ownership listener is added on every call, so
     * each activate is expected to be paired with a deactivate.
     */
    public void activate()
    {
        if( !init )
        {
            jbInit();
            init = true;
        }
        ConsoleState.getConsoleState().getOwnershipModel().addListener( modelListener );
        OutputsModel.getOutputsModel().setActive( true );
        insertsModel.activateModel();
        insertListView.activate();
    }

    /**
     * Undoes activate in the same order: it removes the ownership listener and deactivates the
     * outputs model, the inserts model and the list view.
     */
    public void deactivate()
    {
        ConsoleState.getConsoleState().getOwnershipModel().removeListener( modelListener );
        OutputsModel.getOutputsModel().setActive( false );
        insertsModel.deactivateModel();
        insertListView.deactivate();
    }

    /**
     * Does nothing while no table model is current; otherwise it fires an update from row 0 to the
     * row count, so that ownership changes repaint every row.
     */
    private void refreshRows()
    {
        InsertsTableModel tableModel = (InsertsTableModel)getCurrentModel();
        if( tableModel != null )
        {
            tableModel.fireTableRowsUpdated( 0, tableModel.getRowCount() );
        }

    }

    /**
     * Returns the table built in the constructor, which exists before activate.
     */
    public MultiRowTable getTable()
    {
        return table;
    }

    public Component getSubComponent()
    {
        return insertListView.getButtonListPanel();
    }

    /* ----- methods from Patchable interface ----------------*/

    public void makePatch(Object[] patchItems)
    {

        Set insertsPatched = new HashSet();

        // This local table shadows the field and is the table insertListView reports.
        JTable table = insertListView.getTable();

        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();
        InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();
        // Example: a selection in column 1 gives input 0 and column 2 gives 1; any other column,
        // including -1 when nothing is selected, gives -1 and the method patches nothing.
        int inputNumber = inputNumberForColumn( column );
        boolean seenMessage = false; // stop multiple messages being displayed

        if( inputNumber == -1 )
        {
            return;
        }

        // Walks patchItems from the selected row, connecting each item to the insert on the
        // current row, and stops when the rows run out. Example: items [PAIR_LEFT, PAIR_RIGHT,
        // mono] from row 2: the left item connects to row 2 and the row moves to 3, the right item
        // is skipped, and the mono item tries row 3.
        for( int aseNum = 0; aseNum < patchItems.length; ) {
            if( startRow >= table.getRowCount() ) {
                break;
            }
            AssignableSetupEntity ase = (AssignableSetupEntity)patchItems[aseNum];

            // get the AssInsert at the current start row
            AssInsert insert = tableModel.getInsertData( startRow, 3 );
            if( ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT )
            {
                // Looks up the audio-system Insert by the AssInsert's ID to check whether the
                // insert is mono; a pair-right source connects only to a mono insert and is
                // otherwise skipped without moving to another row.
                Insert asInsert = AudioSystem.getAudioSystem().getInsert( insert.getID() );
                if(asInsert.getAssociation() == AssignableSetupEntity.MONO_LEFT ||
                        asInsert.getAssociation() == AssignableSetupEntity.MONO_RIGHT )
                {
                    insertsModel.sendConnect( insert, ase, inputNumber );
                    insertsPatched.add( insert );
                    
                    startRow = getNextStartRow( insertsPatched, startRow, tableModel );
                    ++aseNum;
                }
                else
                {
                    ++aseNum;
                }
            }
            else if( ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT ) {
                insertsModel.sendConnect( insert, ase, inputNumber );
                insertsPatched.add( insert );
                startRow = getNextStartRow( insertsPatched, startRow, tableModel );
                ++aseNum;
                if( aseNum < patchItems.length )
                {
                    // A pair-left connection takes the stereo pair as a whole, so the pair-right
                    // item that directly follows it is consumed without a connection of its own.
                    AssignableSetupEntity lookAheadASE = (AssignableSetupEntity)patchItems[aseNum];
                    if( lookAheadASE.getAssociation() == AssignableSetupEntity.PAIR_RIGHT )
                    {
                        // skip the source we just used
                        ++aseNum;
                    }
                }

            }
            else {
                // check that other half of stereo pair is unconnected as well
                AssignableSetupEntity insertASE = tableModel.getASE( startRow, 4 );
                // When the mono connection is refused, nothing is added to insertsPatched, so
                // getNextStartRow leaves the row unchanged and the next item tries the same row.
                if( insertASE == null ) {
                    insertsModel.sendConnect( insert, ase, inputNumber );
                    insertsPatched.add( insert );
                }
                else if( !seenMessage ) {
                    seenMessage = true; // only display message once
                    MsgOptionPane.showMessageDialog( "Cannot connect a mono port to one half of a pair of inserts - operation cancelled",
                                                     "Insert Patching" );
                }
                startRow = getNextStartRow( insertsPatched, startRow, tableModel );
                ++aseNum;
            }
        }
    }

    /** Returns the next row from startRow that has NOT been connected */
    private int getNextStartRow( Set insertsPatched, int startRow, InsertsTableModel tableModel )
    {
        // Advances only while the row's insert is already in insertsPatched, so an unpatched
        // starting row is returned unchanged. It can return the row count, which makePatch's loop
        // test treats as the end.
        AssInsert insert = tableModel.getInsertData( startRow, 3 );
        while( insertsPatched.contains( insert ) ) {
            ++startRow;
            if( startRow >= tableModel.getRowCount() ) {
                break;
            }
            insert = tableModel.getInsertData( startRow, 3 );
        }
        return startRow;
    }

    /**
     * Discards any earlier move state before collecting the new one. Items are gathered only for
     * input 0 (column 1) and only from selected rows whose insert has a connected port. The method
     * returns true only if at least one such row was found.
     */
    public boolean startMove()
    {
        insertsToMove.clear();
        sourcesToMove.clear();
        rowsToMove.clear();
        int[] rows = table.getSelectedRows();

        int column = table.getSelectedColumn();
        insertNumberToMove = inputNumberForColumn( column );

        if( insertNumberToMove >= 0 )
        {
            for( int rowNum = 0; rowNum < rows.length; ++rowNum ) {
                InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();
                AssInsert insert = tableModel.getInsertData( rows[rowNum], 3 );
                if( insertNumberToMove == 0 )
                {
                    Port port = insert.getConnection();
                    if( port != null )
                    {
                        insertsToMove.add( insert );
                        sourcesToMove.add( port );
                        rowsToMove.add( new Integer( rows[rowNum] ) );
                    }
                }
            }
        }

        if( insertsToMove.isEmpty() )
        {
            return false;
        }
        return true;

    }


    /**
     * Each move targets the next row from the selected row. When more than one move is pending,
     * rows whose insert is null are skipped up to the end of the table; with a single move, a null
     * destination simply drops that move. Example: two moves with row 5 selected and row 5 empty
     * put the first move on row 6 and then examine row 7.
     */
    public void finishMove()
    {
        insertsMoved.clear();
        int startRow = table.getSelectedRow();
        int column = table.getSelectedColumn();  // 1 for female, 2 for male port
        int inputNumber = inputNumberForColumn( column );
        Iterator insertIter = insertsToMove.iterator();
        Iterator sourceIter = sourcesToMove.iterator();
        boolean multiPatch = insertsToMove.size() > 1;

        InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();

        for( ; insertIter.hasNext(); )
        {
            AssInsert srcInsert = (AssInsert)insertIter.next();
            // find a corresponding dest port to move the source port to
            AssInsert destInsert = null;
            Port srcPort = (Port)sourceIter.next();
            do {
                // The post-increment leaves startRow one past the destination just read, so the
                // next move starts from the following row.
                destInsert = tableModel.getInsertData( startRow++, 3 );
            } while( multiPatch && destInsert == null && startRow < tableModel.getRowCount() );

            if( destInsert != null )
            {
                // get the corresponding dest master port if there is one
                AssignableSetupEntity ase = null;
                // Only column 1 passes the destination's current connection to the disconnect;
                // column 2 passes null.
                if( column == 1 )
                {
                    ase = destInsert.getConnection();
                }

                // A mono or pair-right source moves only onto a mono destination, and a pair-left
                // source is handled below; any other combination sends nothing.
                if( ((srcPort.getAssociation() == AssignableSetupEntity.MONO_LEFT ||
                        srcPort.getAssociation() == AssignableSetupEntity.MONO_RIGHT ||
                        srcPort.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) &&
                        (destInsert.getInsert().getAssociation() == AssignableSetupEntity.MONO_LEFT ||
                                destInsert.getInsert().getAssociation() == AssignableSetupEntity.MONO_RIGHT)) )
                {
                    insertsModel.sendDisconnect( destInsert, ase, inputNumber );
                    if( !insertsMoved.contains( srcInsert ) )
                    {
                        // don't try to disconnect the same port twice
                        insertsModel.sendDisconnect( srcInsert, srcPort, inputNumber );
                    }
                    insertsModel.sendConnect( destInsert, srcPort, inputNumber );
                    // Because the destination is recorded, a later move whose source is this
                    // insert skips its disconnect, which would otherwise remove the connection
                    // just made.
                    insertsMoved.add( destInsert ); // store dest insert and not src insert
                }
                else if( srcPort.getAssociation() == AssignableSetupEntity.PAIR_LEFT )
                {
                    // A pair-left move disconnects the destination and the source at most once
                    // each before connecting the pair onto the destination.
                    if( !insertsMoved.contains( destInsert ) )
                    {
                        insertsModel.sendDisconnect( destInsert, ase, inputNumber );
                        insertsMoved.add( destInsert );
                    }
                    if( !insertsMoved.contains( srcInsert ) )
                    {
                        // don't try to disconnect the same port twice
                        insertsModel.sendDisconnect( srcInsert, srcPort, inputNumber );
                        insertsMoved.add( srcInsert );
                    }
                    insertsModel.sendConnectOnly( destInsert, srcPort, inputNumber );

                }
            }
        } // for each insert move
        // Swing paints these rows after the clear below, so the cells return from the moving
        // colour to the patch colour.
        Iterator iter = rowsToMove.iterator();
        while( iter.hasNext() ) {
            int row = ((Integer)iter.next()).intValue();
            tableModel.fireTableRowsUpdated( row, row );
        }
        rowsToMove.clear();
    }


    /**
     * Clears only the highlighted rows; insertsToMove and sourcesToMove stay as they are until the
     * next startMove clears them.
     */
    public void cancelMove()
    {
        // restore moved cell(s) to original colour
        rowsToMove.clear();
        InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();
        tableModel.fireTableDataChanged();
    }


    /**
     * For each selected row that has an insert, a disconnect is sent; column 1 passes the current
     * connection, column 2 passes null, and any other column does nothing.
     */
    public void removePatch()
    {
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        int inputNumber = inputNumberForColumn( column );
        if( inputNumber >= 0 )
        {
            InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();
            for( int rowCount = 0; rowCount < rows.length; ++rowCount )
            {
                int rowNum = rows[rowCount];
                AssInsert insert = tableModel.getInsertData( rowNum, 3 );
                AssignableSetupEntity ase = null;
                if( insert != null )
                {
                    if( column == 1 )
                    {
                        ase = insert.getConnection();
                    }
                    insertsModel.sendDisconnect( insert, ase, inputNumber );
                }
            }

        }
    }

    /**
     * A row of -1 repaints every row and any other value repaints just that row; the call has no
     * effect before a table model exists.
     */
    public void updateTable( int row )
    {
        InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();
        if( tableModel == null ) {
            return;
        }

        if( row == -1 )
            tableModel.fireTableRowsUpdated( 0, tableModel.getRowCount() );
        else
            tableModel.fireTableRowsUpdated( row, row );
    }

    /**
     * Converts a column number to an input number:
     * input column gives 0, return column gives 1
     * and a -1 signifies an invalid column
     * @param col the column
     * @return input number
     */
    private int inputNumberForColumn( int col ) {
        // Column 0 and columns 3 and above all give -1.
        int inputNumber = -1;
        if( col == 1 )
        {
            inputNumber = 0;
        }
        else if( col == 2 ) {
            inputNumber = 1;
        }
        return inputNumber;
    }


    /**
     * Only column 1 accepts a patch, even though inputNumberForColumn also accepts column 2 for
     * moves and removals.
     */
    public boolean patchAllowed()
    {
        int col = insertListView.getTable().getSelectedColumn();
        int row = insertListView.getTable().getSelectedRow();

        // only allow patching to input column
        return row > -1 && col == 1;
    }


    /**
     * Before init, the listener replaces any previously stored one and is attached later in
     * jbInit; after init, it goes straight onto the column model of insertListView's table.
     */
    public void addColSelectionListener( javax.swing.event.TableColumnModelListener listener ) {
        if( !init ) {
            tableColListener = listener;
        }
        else {
            insertListView.getTable().getColumnModel().addColumnModelListener( listener );
        }
    }

    /**
     * Same rule as for column listeners, but the listener is attached to the table's selection
     * model.
     */
    public void addRowSelectionListener( javax.swing.event.ListSelectionListener listener ) {
        if( !init ) {
            tableRowListener = listener;
        }
        else {
            table.getSelectionModel().addListSelectionListener( listener );
        }
    }

    /**
     * Selected rows with no connection add nothing; a connected pair-left insert adds both the
     * port key and the pair ID, so a stereo pair yields two entries.
     */
    public java.util.List getSelectedGrabSources() {
        List sources = new ArrayList();
        int[] rows = insertListView.getTable().getSelectedRows();
        InsertsTableModel tableModel = (InsertsTableModel)insertListView.getCurrentModel();
        for( int index = 0;index < rows.length; ++index )
        {
            AssInsert insert = tableModel.getInsertData( rows[index], 3 );
            Port connection = insert.getConnection();
            if( connection != null )
            {
                sources.add( connection.getPortKey() );
                if( insert.getInsert().getAssociation() == AssignableSetupEntity.PAIR_LEFT )
                {
                    sources.add( connection.getPairId() );
                }
            }
        }
        return sources;
    }

    /**
     * Ignores numCols; nothing in this view depends on it.
     */
    public void setSelectedAseCols( int numCols ) {
    }

    /**
     * A single instance is the table's default renderer for Object, so the icon, tooltip and
     * colours are reset or set on every call to keep values from an earlier cell from carrying
     * over.
     */
    private class InsertsRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column)
        {
            InsertsTableModel tableModel = (InsertsTableModel)table.getModel();
            setIcon( null );
            Color bg = null;
            Color selectedBg = null;
            setToolTipText( null );
            // Column 1 shows the connected port's icon, with a tooltip only when the user label
            // differs from the short label. Rows that are part of a pending move use the moving
            // colour, and all other rows use the patch colour.
            if( column==1 ) {
                AssInsert assInsert = tableModel.getInsertData( row, 3 );
                if( assInsert != null )
                {
                    Port port = assInsert.getConnection();
                    setIcon( PortIconMgr.getIcon( port ) );
                    // set a tooltip in case the label won't fit
                    if( port != null && !port.getUserLabel().equals( port.getShortLabel() ) )
                    {
                        setToolTipText( port.getUserLabel() );
                    }                
                }
                if( AssignableInsertReturnsView.this.rowsToMove.contains( new Integer( row ) ) ) {
                    bg = DeskColours.MOVING;
                }
                else {
                    bg = DeskColours.PATCH;
                }
                selectedBg = DeskColours.SELECTED_PATCH;
            }
            else if( column == 2
                || column == 4 )
            {
                // A null Insert in column 4 means the row has no second half, so columns 2 and 4
                // are shown disabled.
                Insert insert = (Insert)(tableModel.getASE( row, 4 ));
                if( insert == null ) {
                    bg = DeskColours.DISABLE_COLOUR;
                }
                if( column == 2) {
                    AssInsert assInsert = tableModel.getInsertData( row, 4 );
                    if( assInsert != null )
                    {
                        Port port = assInsert.getConnection();
                        setIcon( PortIconMgr.getIcon( port ) );
                        // set a tooltip in case the label won't fit
                        if( port != null && !port.getUserLabel().equals( port.getShortLabel() ) )
                        {
                            setToolTipText( port.getUserLabel() );
                        }
                    }
                }
            }

            // Columns 0 and 5 and above are always disabled, overriding any colour chosen above.
            if( column == 0
                || column >= 5 ) {
                bg = DeskColours.DISABLE_COLOUR;
            }
            // Only column 1 shows selection colours; selected cells in other columns keep their
            // normal background or white.
            if( isSelected && column==1) {
                super.setForeground( table.getSelectionForeground() );
                if( selectedBg != null )
                {
                    super.setBackground( selectedBg );
                }
                else if( bg != null ) {
                    super.setBackground( bg.darker() );
                }
                else {
                    super.setBackground( table.getSelectionBackground() );
                }
            }
            else {
                super.setForeground( Color.black );
                if( bg != null )
                {
                    super.setBackground( bg );
                }
                else
                {
                    super.setBackground( Color.white );
                }
            }
            // show the output connection icons
            if( column == 5 ) {
                setIcon( PortIconMgr.getIconForOutput( tableModel.getConnectionForCell( row, 3 ) ) );
            }
            else if( column == 6 ) {
               setIcon( PortIconMgr.getIconForOutput( tableModel.getConnectionForCell( row, 4 ) ) );
            }

            setFont(table.getFont());
            setValue(value);

            // The component stays non-opaque when its background matches an opaque table's
            // background, so the table's own paint shows through.
            Color back = getBackground();
            boolean colorMatch = (back != null) && ( back.equals(table.getBackground()) ) && table.isOpaque();
            setOpaque(!colorMatch);
            return this;
        }
    }

    /**
     * Logs a warning and changes no state.
     */
    public void isolate()
    {
        // Can't isolate an insert!
        logger.warn( "Cannot isolate an insert" );
    }

}
