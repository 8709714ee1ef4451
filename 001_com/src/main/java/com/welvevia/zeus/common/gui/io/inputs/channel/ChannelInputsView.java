/*
 * Presents the console's channel inputs as a table and turns selections in it into patch changes
 * sent to the console. The table model is built from the console state's fader and path models.
 * The renderers, the label editor and the fader view panel all read that same model. Patching,
 * removing, grabbing and isolating act on the current table selection, and each connection change
 * goes out through the communicator as a patch packet; every connect is preceded by a disconnect
 * of the target leg. Moving patches takes two steps: startMove snapshots the selected ports, then
 * finishMove replays them at the new selection or cancelMove drops them, and the renderers check
 * that pending list to mark moving cells.
 */
package com.welvevia.zeus.common.gui.io.inputs.channel;

import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.editors.LabelEditor;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.oas.MsgOptionPane;
import com.welvevia.hermes.Communicator;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.BlankPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.system.ini.FrontEndIni;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.data.Channel;
import com.welvevia.zeus.common.data.ChannelInput;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.StereoChannel;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.io.FaderViewPanel;
import com.welvevia.zeus.common.gui.io.IOToolsInterface;
import com.welvevia.zeus.common.gui.io.channel.AbstractFdrPathTableModel;
import com.welvevia.zeus.common.gui.io.channel.BaseFaderRenderer;
import com.welvevia.zeus.common.gui.io.inputs.InputDestinationInterface;
import com.welvevia.zeus.common.gui.io.inputs.Patchable;
import com.welvevia.zeus.common.gui.table.CellLocation;
import com.welvevia.zeus.common.gui.table.GroupableHeaderTable;
import com.welvevia.zeus.common.gui.table.IconHeader;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.io.InputPatchPacket;
import com.welvevia.zeus.common.model.io.SurroundPatchPacket;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableCellEditor;

/**
 * Columns 3 and 4 belong to input 1, and columns 7 and 8 belong to input 2. In each pair the first
 * column is the left or main leg and the second is the spill leg. The selection methods below
 * repeat this mapping, turning input 1 into input number 0 and input 2 into input number 2; any
 * other column gives -1, and most methods then do nothing.
 */
public class ChannelInputsView extends JPanel implements InputDestinationInterface, Patchable, IOToolsInterface {
    /**
     * Supplies the title and text of the warning shown when a right-hand port is refused.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    /**
     * Header icon for the four patch columns, set in initPatchColumnRenderers.
     */
    private ImageIcon ficon = ImageMgr.getImageIcon("female");
    /**
     * Created in jbInit and shared by the table, both renderers, the fader view panel and the
     * isolate model's listener list, so every view of the data goes through this one model.
     */
    private BaseChannelIOViewModel channelViewModel;
    private GroupableHeaderTable table = new GroupableHeaderTable();

    private BorderLayout borderLayout1 = new BorderLayout();
    private WelveviaScrollPane jScrollPane1 = new WelveviaScrollPane();
    private FaderViewPanel faderViewPanel;
    /**
     * Viewport extent, refreshed on each scroll pane resize and used by faderUpdated to centre a
     * row; both stay 0 until the first resize event.
     */
    private int viewportHeight;
    private int viewportWidth;

    /**
     * Pending InputMove entries: startMove fills this list, finishMove consumes it, and cancelMove
     * clears it. Input1Renderer.isMoving scans it on every paint, so entries stay visible as
     * moving until the list is cleared.
     */
    private ArrayList inputsToMove = new ArrayList();
    /**
     * Input number of the column selected when startMove ran; finishMove uses it to disconnect the
     * source side. It is -1 when that column was not a patch column.
     */
    private int inputNumberToMove;

    /**
     * Set from outside through setSelectedAseCols. A value above 1 makes makePatch treat each
     * PAIR_LEFT item as having its right partner next in the array.
     */
    private int selectedAseCols = 0;
    /**
     * Number of selected columns at startMove. A value above 1 means the right leg of a selected
     * left leg is moved along with it.
     */
    private int selectedColsToMove = 0;

    public ChannelInputsView() {
        jbInit();
    }

    /**
     * The model must be set on the table before columns 0 to 9 are looked up, because the column
     * model is built from it. Those ten columns are assumed to exist when the renderers and header
     * icons are set.
     */
    void jbInit() {
        this.setLayout(borderLayout1);

        jScrollPane1.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        jScrollPane1.setBorder(null);
        jScrollPane1.addComponentListener(new
                ChannelInputsView_jScrollPane1_componentAdapter(this));
        this.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(table, null);


        PanelButton pb = new PanelButton();
        pb.setPreferredSize(new Dimension(70, 40));


        ConsoleState cs = ConsoleState.getConsoleState();

        // Registering the model with the isolate model lets isolate changes reach the table data.
        channelViewModel = new BaseChannelIOViewModel(cs.getFaderModel(), cs.getPathModel());
        cs.getIsolateModel().addListener(channelViewModel);
        faderViewPanel = new FaderViewPanel(channelViewModel);

        // Fader changes reach faderUpdated through this listener, which drives auto-scrolling.
        cs.getFaderModel().addListener(faderUpdateListener);

        table.setModel(channelViewModel);
        // Input2Renderer subtracts 4 from the column before delegating, so columns 6 to 9 are
        // drawn by the same rules as columns 2 to 5; for example, column 7 is rendered as column
        // 3.
        for (int colIndex = 0; colIndex <= 5; colIndex++) {
            table.getColumnModel().getColumn(colIndex).setCellRenderer(new Input1Renderer());
        }
        for (int colIndex = 6; colIndex <= 9; colIndex++) {
            table.getColumnModel().getColumn(colIndex).setCellRenderer(new Input2Renderer());
        }
        table.setSelectionForeground(Color.black);
        table.setCellSelectionEnabled(true);
        // Cells whose value class is UserLabel are edited through a LabelEditor text field wrapped
        // by UserLabelCellEditor.
        TableCellEditor labelEditor = new UserLabelCellEditor(new LabelEditor());
        table.setDefaultEditor(BaseChannelIOViewModel.UserLabel.class, labelEditor);

        initPatchColumnRenderers();

        channelViewModel.getTableHeader(table);
    }

    public Component getSubComponent() {
        return faderViewPanel;
    }

    public void activate() {
        channelViewModel.activate();
        // Repaints all rows so the freshly activated model's data is shown.
        channelViewModel.fireTableRowsUpdated(0, channelViewModel.getRowCount());
    }

    public void deactivate() {
        channelViewModel.deactivate();
    }

    public void setSelectedAseCols(int numCols) {
        selectedAseCols = numCols;
    }

    /**
     * Patches the given ASEs into the selected input cells, starting at the selected row.
     */
    public void makePatch(Object[] patchItems) {
        // At least one column must be selected, since columns[0] is read without a check. The
        // first selected column alone decides the input number: 3 or 4 gives 0, 7 or 8 gives 2,
        // anything else leaves -1.
        int startRow = table.getSelectedRow();
        int inputNumber = -1;
        int spillLeg = 0;
        int aseNum = 0;
        int[] columns = table.getSelectedColumns();
        if ((columns[0] == 3) || (columns[0] == 4)) {
            inputNumber = 0;
        } else if ((columns[0] == 7) || (columns[0] == 8)) {
            inputNumber = 2;
        }

        int rowCount = table.getSelectedRowCount();
        boolean singlePatch = false;
        // One item dropped on several cells is copied once for each cell that can take it. Only
        // the first two selected columns are counted. A row counts when it holds a Channel, and in
        // a spill column (4 or 8) only when its spill leg is 2. For example, one port over rows 5
        // to 7 of column 3, all channels, gives an array of three copies.
        if (patchItems.length == 1 && (rowCount > 1 || columns.length > 1)) {
            singlePatch = true;
            // find out how many cells will be patchable
            int counter = 0;
            AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[0];
            int startPos = startRow;
            int validCols = columns.length;
            if (columns.length > 2) {
                validCols = 2;
            }
            for (int i = 0; i < validCols; i++) {
                startPos = startRow;
                for (int index = 0; index < rowCount; index++) {
                    Path path = channelViewModel.getPathAtRow(startPos);


                    if (columns[i] == 4 || columns[i] == 8) {
                        spillLeg = channelViewModel.calcSpillLeg(startPos, columns[i]);
                        if (path instanceof Channel && spillLeg == 2) {
                            counter++;
                        }
                    } else {
                        if (path instanceof Channel) {
                            counter++;
                        }

                    }
                    startPos++;
                }
            }

            // recreate patchItems with the correct size and populate with the source Port
            patchItems = new Object[counter];
            for (int index = 0; index < counter; index++) {
                patchItems[index] = ase;
            }
            // if there are multiple columns selected,
            // then we need to increase the size of patch ases to be
            // like multiple ases are actually there.
        }

        // Rows are walked from the first selected row, each item is consumed in order, and the
        // loop stops when either items or rows run out. Rows without a Channel are skipped without
        // using an item.
        while ((aseNum < patchItems.length) && (startRow < channelViewModel.getRowCount())) {
            AssignableSetupEntity ase = (AssignableSetupEntity) patchItems[aseNum];
            Path path = channelViewModel.getPathAtRow(startRow);
            // This is the model's spill-leg calculation for the row and first column, not the
            // private calcSpillLeg below.
            spillLeg = channelViewModel.calcSpillLeg(startRow, columns[0]);
            if (path instanceof Channel) {
                Channel theChannel = (Channel) path;
                // Spill columns only accept rows whose leg is 2; other rows are passed over and
                // the same item is kept for the next row.
                if (columns[0] == 4 || columns[0] == 8) {
                    if (spillLeg == 2) {
                        connectChannel(theChannel, ase, inputNumber, spillLeg);
                        startRow++;
                        aseNum++;
                    } else {
                        startRow++;
                    }
                } else if (spillLeg == 1) {
                    // A left leg (leg 1) gets the item. In a copied single patch that spans two
                    // columns, the same port is also patched to leg 2 and an extra copy is
                    // consumed, matching the two cells counted above.
                    connectChannel(theChannel, ase, inputNumber, spillLeg);
                    if (singlePatch && columns.length > 1) {
                        connectChannel(theChannel, ase, inputNumber, 2);
                        aseNum++;
                    }
                    // With paired selections the next item is the right partner of this PAIR_LEFT
                    // port, so it is taken here and patched to leg 2.
                    if ((selectedAseCols > 1) && (ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT)) {
                        aseNum++;
                        AssignableSetupEntity secondAse = (AssignableSetupEntity) patchItems[aseNum];
                        connectChannel(theChannel, secondAse, inputNumber, 2);
                    }
                    startRow++;
                    aseNum++;
                } else if (theChannel instanceof MonoChannel) {
                    // A mono channel takes one port only, so with paired selections the right
                    // partner of a PAIR_LEFT item is skipped rather than patched to the next row.
                    connectChannel(theChannel, ase, inputNumber, spillLeg);
                    startRow++;
                    aseNum++;
                    if ((ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT) &&
                            (selectedAseCols > 1)) {
                        aseNum++;
                    }
                } else if ((columns[0] == 3) || (columns[0] == 7)) {
                    // If this is an RHS - then we need to skip over any following
                    // ASEs of that type .. because they can't go to an RHS of a stereo channel
                    // then we swallow the subsequent  ASE's (RHS can never be first)
                    if (ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                        // Every consecutive PAIR_RIGHT item is skipped and one warning is shown.
                        // The row is not advanced, so the next non-right item is tried on this
                        // same row; for example, items R, R, L move aseNum from 0 to 2, and L
                        // lands on the current row.
                        AssignableSetupEntity lookAheadASE;
                        do {
                            aseNum++;
                            if (aseNum >= patchItems.length) {
                                break;
                            }

                            lookAheadASE = (AssignableSetupEntity) patchItems[aseNum];
                        } while (lookAheadASE.getAssociation() == AssignableSetupEntity.PAIR_RIGHT);
                        MsgOptionPane.showMessageDialog(
                                res.getString("Cannot_patch_R_of_a"),
                                res.getString("Invalid_patch"),
                                MsgOptionPane.WARNING_MESSAGE);
                    } else {
                        connectChannel(theChannel, ase, inputNumber, spillLeg);
                        startRow++;
                        aseNum++;
                        // With paired selections, any non-mono item is taken to have a partner,
                        // which is skipped.
                        if (selectedAseCols > 1 &&
                                (ase.getAssociation() != AssignableSetupEntity.MONO_RIGHT) &&
                                (ase.getAssociation() != AssignableSetupEntity.MONO_LEFT)) {
                            aseNum++;

                        }
                    }
                }
            } else {
                startRow++;
            }
        }
    }

    /**
     * Snapshots what is patched in the selected rows of the lead selected column. Only patched
     * ports are recorded, because addInputMove drops blank legs. Returns true when at least one
     * port was recorded, that is, when there is something to finish.
     */
    public boolean startMove() {
        inputsToMove.clear();
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        inputNumberToMove = -1;
        selectedColsToMove = table.getSelectedColumnCount();
        if ((column == 3) || (column == 4)) {
            inputNumberToMove = 0;
        } else if ((column == 7) || (column == 8)) {
            inputNumberToMove = 2;
        }
        if (inputNumberToMove >= 0) {
            for (int rowNum = 0; rowNum < rows.length; rowNum++) {
                int srcRow = rows[rowNum];
                Path path = channelViewModel.getPathAtRow(srcRow);
                // The model's left-hand leg value for the row is passed as calcSpillLeg's first
                // argument, so a value of 2 becomes leg 1 in columns 3 or 7 and leg 2 in columns 4
                // or 8.
                int spillLeg = calcSpillLeg(channelViewModel.getLHSLegAtRow(srcRow), column);
                if ((path != null) && (path instanceof Channel)) {
                    // need to make sure we're moving LHSs both sides of the spill instance
                    // there's two columns - a left hand column and a right hand column
                    if ((column == 3) || (column == 7)) {
                        addInputMove((Channel) path, path, spillLeg, new CellLocation(srcRow, column));
                        // With more than one column selected on a left leg, the right leg is
                        // recorded right after it, one column to the right; finishMove relies on
                        // this order to keep the pair together.
                        if ((selectedColsToMove > 1) && (spillLeg == 1)) {
                            addInputMove((Channel) path, path, spillLeg + 1, new CellLocation(srcRow, column + 1));
                        }
                    } else if (((column == 4) || (column == 8)) && (spillLeg == 2)) {
                        addInputMove((Channel) path, path, spillLeg, new CellLocation(srcRow, column));
                    }

                }

            }
        }
        return !inputsToMove.isEmpty();
    }

    /**
     * Replays the pending moves starting at the selected cell, filling one Channel row per move
     * and skipping rows that hold other paths.
     */
    public void finishMove() {
        // Holds the destination cells written during this call. A source cell that was already
        // overwritten as a destination is not disconnected, so the port just moved there is not
        // removed. Matching depends on CellLocation's equals and hashCode.
        Set channelsMoved = new HashSet();

        int destRow = table.getSelectedRow();
        int startRow = destRow;
        int column = table.getSelectedColumn();
        table.getSelectedColumnCount();

        int inputNumber = -1;
        int lastValidCell = 0;
        Channel destChannel = null;
        int destSpilLeg = -1;
        if ((column == 3) || (column == 4)) {
            inputNumber = 0;
        } else if ((column == 7) || (column == 8)) {
            inputNumber = 2;
        }
        Object po = null;

        // This gets the last row of LHS or RHS - so we don't bleed off the bottom when
        // running out.
        for (int i = channelViewModel.getRowCount(); i > 0; i--) {
                po = channelViewModel.getPathAtRow(i);
                if (po instanceof Channel) {
                    lastValidCell = i;
                    break;
                }
        }

        java.util.ListIterator channelIter = inputsToMove.listIterator();
        while (channelIter.hasNext() && (destRow <= lastValidCell)) {
            InputMove inputMove = (InputMove) channelIter.next();
            Channel srcChannel = (Channel) inputMove.getPath();
            Port srcPort = inputMove.getPort();
            int srcSpillLeg = inputMove.getSpillLeg();
            CellLocation srcCellLoc = inputMove.getCellLocation();
            Object o = null;
            // find the next RHS or LHS
            do {
                o = channelViewModel.getPathAtRow(destRow);
                if (o instanceof Channel) {
                    channelsMoved.add(new CellLocation(destRow, column));
                    destChannel = (Channel) o;
                    destSpilLeg = channelViewModel.calcSpillLeg(destRow, column);
                    destRow++;
                } else {
                    destRow++;
                }
            } while (!(o instanceof Channel) && (destRow < channelViewModel.getRowCount()));
            if ((destChannel != null) && (destChannel instanceof Channel)) {
                if ((column == 3) || (column == 7)) { // LHS/RHS
                    if (srcPort.getAssociation() != AssignableSetupEntity.PAIR_RIGHT) {
                        if (!channelsMoved.contains(srcCellLoc)) {
                            disconnectChannel(srcChannel, inputNumberToMove, srcSpillLeg);
                        }

                        connectChannel(destChannel, srcPort, inputNumber, destSpilLeg);
                        // With two columns selected on a left leg, the next InputMove holds the
                        // right-hand port recorded by startMove, if that port was patched. It is
                        // consumed here and patched to leg destSpilLeg + 1, so the pair stays together.
                        if ((selectedColsToMove > 1) && (srcSpillLeg == 1) && (destSpilLeg == 1)
                                && isRightHandNext(channelIter, srcChannel)) {
                            // need to get ase from next InputMove
                            InputMove secInputMove = (InputMove) channelIter.next();
                            Channel secSrcChannel = (Channel) secInputMove.getPath();
                            Port secSrcPort = secInputMove.getPort();
                            int secSrcSpillLeg = secInputMove.getSpillLeg();
                            CellLocation secSrcCellLoc = secInputMove.getCellLocation();
                            if (!channelsMoved.contains(secSrcCellLoc)) {
                                disconnectChannel(secSrcChannel, inputNumberToMove, secSrcSpillLeg);
                            }
                            connectChannel(destChannel, secSrcPort, inputNumber, destSpilLeg + 1);
                        }
                    } else if ((srcPort.getAssociation() == AssignableSetupEntity.PAIR_RIGHT && destSpilLeg == 1)
                            || (destChannel instanceof MonoChannel)) { //an RHS can't go on an LHS - but it can go on a mono
                        if (!channelsMoved.contains(srcCellLoc)) {
                            disconnectChannel(srcChannel, inputNumberToMove, srcSpillLeg);
                        }
                        connectChannel(destChannel, srcPort, inputNumber, destSpilLeg);
                    } else {
                        MsgOptionPane.showMessageDialog(
                                res.getString("Cannot_patch_R_of_a"),
                                res.getString("Invalid_patch"),
                                MsgOptionPane.WARNING_MESSAGE);
                        // Stepping back one row lets the next pending move try the row that was
                        // just refused; for example, if the refused channel was row 5, destRow
                        // goes from 6 back to 5.
                        destRow--;


                    }

                } else if (((column == 4) || (column == 8))) {// spill
                    // When the found row's leg is not 2, the search continues down to the last row
                    // for a Channel row with leg 2. If none is found, this move is dropped without
                    // a disconnect or a message.
                    if (destSpilLeg != 2) {
                        // then keep looking until we run out or find a spill leg
                        do {
                            o = channelViewModel.getPathAtRow(destRow);
                            destSpilLeg = channelViewModel.calcSpillLeg(destRow, column);
                            if ((o instanceof Channel) && destSpilLeg == 2) {
                                destChannel = (Channel) o;
                            }
                            if (destRow == channelViewModel.getRowCount() - 1) {
                                break;
                            }
                            destRow++;
                        } while ((destSpilLeg != 2) && (destRow < channelViewModel.getRowCount()));
                        // can't use the normal do-while - as we'd be on the next RHS or LHS
                        if (destSpilLeg == 2) {
                            if (!channelsMoved.contains(srcCellLoc)) {
                                disconnectChannel(srcChannel, inputNumberToMove, srcSpillLeg);
                            }
                            connectChannel(destChannel, srcPort, inputNumber, destSpilLeg);
                            destRow++;
                        }
                    } else {
                        if (!channelsMoved.contains(srcCellLoc)) {
                            disconnectChannel(srcChannel, inputNumberToMove, srcSpillLeg);
                        }
                        connectChannel(destChannel, srcPort, inputNumber, destSpilLeg);
                    }
                }
            }
        }
        // The pending list is emptied so the renderers stop marking cells, and the rows touched
        // from the start row to the current destination are repainted.
        inputsToMove.clear();
        channelViewModel.fireTableRowsUpdated(startRow, destRow);
    }

    public void cancelMove() {
        inputsToMove.clear();
        // A full data-changed event repaints every cell that was marked as moving.
        channelViewModel.fireTableDataChanged();
    }

    /**
     * Disconnects every patched leg in the selected rows, for every selected column that maps to
     * an input; rows without a Channel and columns that are not patch columns are ignored.
     */
    public void removePatch() {
        int[] rows = table.getSelectedRows();
        int column = -1;
        int[] columns = table.getSelectedColumns();
        for (int i = 0; i < columns.length; i++) {
            column = columns[i];
            int inputNumber = -1;
            if ((column == 3) || (column == 4)) {
                inputNumber = 0;
            } else if ((column == 7) || (column == 8)) {
                inputNumber = 2;
            }
            if (inputNumber >= 0) {
                for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                    int rowNum = rows[rowCount];
                    Path path = channelViewModel.getPathAtRow(rowNum);
                    if (path instanceof Channel) {
                        int spillLeg = calcSpillLeg(channelViewModel.getLHSLegAtRow(rowNum), column);
                        Channel chan = (Channel) path;
                        // if spill, we need to override the spillLeg
                        if ((column == 4) || (column == 8)) {
                            spillLeg = 2;
                        }
                        disconnectChannel(chan, inputNumber, spillLeg);
                    }

                }
            }

        }
    }

    /**
     * Collects the port keys patched in the selected rows of the lead selected column. Blank cells
     * add nothing, and a column that is not a patch column returns an empty list.
     */
    public List getSelectedGrabSources() {
        List sources = new ArrayList();
        int[] rows = table.getSelectedRows();
        int column = table.getSelectedColumn();
        int inputNumber = -1;
        if ((column == 3) || (column == 4)) {
            inputNumber = 0;
        } else if ((column == 7) || (column == 8)) {
            inputNumber = 2;
        }
        if (inputNumber >= 0) {
            for (int rowCount = 0; rowCount < rows.length; rowCount++) {
                int rowNum = rows[rowCount];
                Path path = channelViewModel.getPathAtRow(rowNum);
                if (path instanceof Channel) {
                    Channel chan = (Channel) path;
                    AssignableSetupEntity ase = channelViewModel.getASEForCell(rowNum, column);
                    if (ase != BlankPort.BLANK) {
                        sources.add(ase.getPortKey());
                        // if ASE was a dual channel, then we need the right hand ASE as well
                        if (ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                            AssignableSetupEntity rhsase = channelViewModel.getASEForCell(rowNum, column + 1);
                            if (rhsase != null) {
                                sources.add(rhsase.getPortKey());
                            }
                        }
                    }
                }
            }
        }
        return sources;
    }
        
    /**
     * Shifts columns 6 to 9 down by 4 for drawing, then shifts them back up when it asks for the
     * moving column or the port, so that input 2 cells are drawn with input 1's layout.
     */
    private final class Input2Renderer extends Input1Renderer {
		private static final int OFFSET = 4;

		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			return super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column - OFFSET);
		}

		@Override
		protected int getMovingColumn(int column) {
			return column + OFFSET;
		}

		@Override
		protected AssignableSetupEntity getASE(int row, int column, AbstractFdrPathTableModel model) {
			// The column arriving here has already been shifted down, so adding OFFSET back reads
			// the input 2 cell; for example, 3 becomes 7.
			return model.getASEForCell(row, column + OFFSET);
		}

		
		@Override
		protected boolean isIsolated(Path path) {
			return path.getIsolate().isInput2Ports();
		}
	}

    private class Input1Renderer extends BaseFaderRenderer {
		private ImageIcon image;

		/**
		 * Column 5 is coloured BC for mono, stereo and surround paths and GY for anything else;
		 * all other columns use the base renderer's colours.
		 */
		@Override
		protected int getColour(int column, int pathType) {
			int colour;
			if (column == 5) {
				switch (pathType) {
				case NULL_PATH:
				case OTHER_PATH:
				{
					colour = GY;
					break;
				}
				case MONO_PATH:
				case STEREO_PATH:
				case SURROUND_PATH:
				{
					colour = BC;
					break;
				}
				default:
				{
					colour = GY;
					break;
				}
				}
			} else {
				colour = super.getColour(column, pathType);
			}
			return colour;
		}

		@Override
		public void paintComponent(Graphics g) {
			// For linked paths, the link image is tiled across the cell background before the base
			// renderer paints on top. Stereo and surround paths also tile column 8, mono paths do
			// not, and column 6 is tiled only when the cell is not selected.
			image = ImageMgr.getImageIcon("link");
			Dimension d = getSize();
			BaseChannelIOViewModel model = (BaseChannelIOViewModel) theTable.getModel();
			Path path = model.getPathAtRow(theRow);
			if (path != null && path.isLinked()) {
				//sort out multichannel first
				if (path instanceof StereoChannel || path instanceof SurroundChannel) {
					if (col == 3 || col == 7 || col == 4 || col == 5 || (col == 6 && !selected) || col == 8) {
						for (int x = 0; x < d.width; x += image.getIconWidth()) {
							for (int y = 0; y < d.height; y += image.getIconHeight()) {
								g.drawImage(image.getImage(), x, y, null, null);
							}
						}
					}
				} else if (path instanceof MonoChannel) {
					if (col == 3 || col == 7 || col == 4 || col == 5 || (col == 6 && !selected)) {
						for (int x = 0; x < d.width; x += image.getIconWidth()) {
							for (int y = 0; y < d.height; y += image.getIconHeight()) {
								g.drawImage(image.getImage(), x, y, null, null);
							}
						}
					}
				}
			}
			super.paintComponent(g);
		}

		@Override
		protected boolean isMoving(int row, int colToMove, Path path) {
			InputMove foundInput = null;
			java.util.Iterator iter = inputsToMove.iterator();
			while (iter.hasNext()) {
				InputMove moving = (InputMove) iter.next();
				if (moving.getPath().equals(path)) {
					CellLocation cellLocation = moving.getCellLocation();
					int movingSpillLeg = moving.getSpillLeg();
					int selectedSpillLeg = channelViewModel.calcSpillLeg(row, colToMove);
					if ((movingSpillLeg == selectedSpillLeg) && (cellLocation.getColumn() == colToMove)) {
						foundInput = moving;
						break;
					}
				}
			}
			return foundInput != null;
		}

		@Override
		protected boolean isIsolated(Path path) {
			return path.getIsolate().isInput1Ports();
		}
	}
    
    /**
     * A row of -1 repaints every row; any other value repaints just that row.
     */
    public void updateTable(int row) {
        if (row == -1) {
            channelViewModel.fireTableRowsUpdated(0, channelViewModel.getRowCount());
        } else {
            channelViewModel.fireTableRowsUpdated(row, row);

        }
    }

    /**
     * Snapshot of one pending move: the channel, the port patched there when startMove ran, its
     * spill leg and its source cell. None of these change after construction.
     */
    private static final class InputMove {
        private Path path;
        private Port port;
        private int spillLeg;
        private CellLocation cellLoc;

        public InputMove(Path path, Port port, int spillLeg, CellLocation cellLoc) {
            this.path = path;
            this.port = port;
            this.spillLeg = spillLeg;
            this.cellLoc = cellLoc;
        }

        public Path getPath() {
            return path;
        }


        public Port getPort() {
            return port;
        }

        public int getSpillLeg() {
            return spillLeg;
        }

        public CellLocation getCellLocation() {
            return cellLoc;
        }

    }

    /**
     * This fires an isolate packet for the chosen channel based on the column chosen.
     */
    public void isolate() {
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        boolean inputNumber;
        // Columns 2 and 3 isolate input 1 (true), and columns 6 and 7 isolate input 2 (false); any
        // other lead column sends nothing.
        if ((column == 3) || (column == 2)) {
            inputNumber = true;
        } else if ((column == 6) || (column == 7)) {
            inputNumber = false;
        } else {
            return;
        }
        Path path = channelViewModel.getPathAtRow(row);
        ConsoleState.getConsoleState().getIsolateModel().sendIsolateChanUpdate(path, inputNumber);
    }

    /**
     * Returns true when the selected row holds a path that is neither a Group nor a Main. In
     * columns 3 or 7 that is enough; in columns 4 or 8 the row's left-hand leg value must also be
     * 2. With no selected row, path stays null and the result is false.
     */
    public boolean patchAllowed() {
        boolean allowed = false;
        int col = table.getSelectedColumn();
        int row = table.getSelectedRow();
        Path path = null;
        BaseChannelIOViewModel tm = (BaseChannelIOViewModel) table.getModel();
        if (row > -1) {
            path = tm.getPathAtRow(row);
        }
        if (path != null && !(path instanceof Group) && !(path instanceof Main)
                && (col == 3 || col == 7)) { // anywhere on LHS
            allowed = true;
        } else if (path != null && !(path instanceof Group) && !(path instanceof Main)
                && (col == 4 || col == 8) && row > -1) { // spill inputs
            int leg = channelViewModel.getLHSLegAtRow(row);
            allowed = (leg == 2);
        }
        return allowed;
    }

    public void addColSelectionListener(TableColumnModelListener listener) {
        table.getColumnModel().addColumnModelListener(listener);
    }

    /**
     * Adds a listener to the row selection model for the entire panels channel table (both mono and
     * stereo)
     */
    public void addRowSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Only FADER_UPDATED events are handled, and their closure is taken to be the updated Fader.
     */
    private EventListener faderUpdateListener = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            if (eventType == FaderModel.FADER_UPDATED) {
                faderUpdated((Fader) closure);
            }
        }
    };

    /**
     * Acts only when auto-scroll is on, the panel is visible, the fader is assigned and the model
     * finds a row for it. It then switches the A/B and channel-type filters so that row is shown,
     * selects it and scrolls it to the middle.
     */
    private void faderUpdated(Fader fader) {
        if (FrontEndIni.instance().isAutoScroll() && isVisible()) {

            if (fader.isAssigned()) {
                int row = channelViewModel.getRowForFader(fader, fader.getAssignedLayer());
                if (row > -1) {
                    //now select the approriate A/ or B view depending on the assigned fader.
                    String selectedButton = faderViewPanel.getABSelectedButton();
                    Path path;
                    // Layer 0 is the A path. The view is switched to A only when neither A nor
                    // A-and-B is already showing; otherwise it is switched to B in the same way.
                    if (fader.getAssignedLayer() == 0) {
                        path = fader.getPathA();
                        if (selectedButton != "aView" && selectedButton != "aAndBView") {
                            faderViewPanel.selectABButton("aView");
                        }
                    } else {
                        path = fader.getPathB();
                        if (selectedButton != "bView" && selectedButton != "aAndBView") {
                            faderViewPanel.selectABButton("bView");
                        }
                    }
                    // The type filter is switched to match the path unless that type or the all
                    // view is already showing; anything that is neither mono nor surround selects
                    // the stereo view.
                    selectedButton = faderViewPanel.getMonoStereoSelectedButton();
                    if (path instanceof MonoChannel) {
                        if (selectedButton != "monoView" && selectedButton != "allView") {
                            faderViewPanel.selectMonoStereoButton("monoView");
                        }
                    } else if (path instanceof SurroundChannel) {
                        if (selectedButton != "surroundView" && selectedButton != "allView") {
                            faderViewPanel.selectMonoStereoButton("surroundView");
                        }
                    } else {
                        if (selectedButton != "stereoView" && selectedButton != "allView") {
                            faderViewPanel.selectMonoStereoButton("stereoView");
                        }
                    }


                    // On layer 1 the B row may sit after the A path's rows. For example, if the
                    // fader's row is 10 and the A path takes 2 rows, row 12 is used when it holds
                    // the same fader.
                    if (fader.getAssignedLayer() == 1) {
                        int numARows = channelViewModel.calcNumRowsForPath(fader.getPathA());
                        Fader faderAtRow = channelViewModel.getFaderAtRow(row + numARows);
                        if (faderAtRow != null && faderAtRow.equals(fader)) {
                            row = row + numARows;
                        }
                    }

                    table.getSelectionModel().setSelectionInterval(row, row);
                    Rectangle rect = table.getCellRect(row, 0, true);

                    // Centres the row: with the cell at y 400 and a 200-pixel viewport, the
                    // rectangle starts at 300 and is 200 high. Before the first resize the size is
                    // 0 and only the cell's point is scrolled to.
                    int viewTop = (int) (rect.getY() - (viewportHeight / 2));
                    rect.setLocation(0, viewTop);
                    rect.setSize(new Dimension(viewportWidth, viewportHeight));
                    table.scrollRectToVisible(rect);
                }
            }
        }
    }


    /**
     * Edits UserLabel cells through the given text field and hands back the raw text as the edited
     * value.
     */
    class UserLabelCellEditor extends AbstractCellEditor implements TableCellEditor {
        private BaseChannelIOViewModel.UserLabel label;
        private JTextField textField;

        public UserLabelCellEditor(JTextField comp) {
            textField = comp;
        }

        public Object getCellEditorValue() {
            return textField.getText();
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // An edited label shows its text; an unedited one starts empty. A null value leaves
            // the field with whatever text it held before.
            if (value != null) {
                label = (BaseChannelIOViewModel.UserLabel) value;

                if (label.isEdited()) {
                    textField.setText(label.getLabel());
                } else {
                    textField.setText("");
                }
            }
            return textField;
        }
    }

    void jScrollPane1_componentResized(ComponentEvent e) {
        // determine the visible height of the scroll pane viewport
        JViewport vp = jScrollPane1.getViewport();
        Dimension vpExtent = vp.getExtentSize();
        // Stored for faderUpdated, which centres the selected row within this extent.
        viewportHeight = (int) vpExtent.getHeight();
        viewportWidth = (int) vpExtent.getWidth();
    }

    void initPatchColumnRenderers() {

        // Marks the four patch columns, both legs of both inputs, with the same header icon.
        table.getColumnModel().getColumn(3).setHeaderRenderer(new IconHeader(ficon));
        table.getColumnModel().getColumn(7).setHeaderRenderer(new IconHeader(ficon));
        table.getColumnModel().getColumn(4).setHeaderRenderer(new IconHeader(ficon));
        table.getColumnModel().getColumn(8).setHeaderRenderer(new IconHeader(ficon));

    }

    /**
     * Whether the next InputMove is the leg 2 port of the same channel, without consuming it.
     */
    private boolean isRightHandNext(java.util.ListIterator channelIter, Channel channel) {
        if (!channelIter.hasNext()) {
            return false;
        }
        InputMove next = (InputMove) channelIter.next();
        // previous() undoes the next() call, so the caller's next() still returns this element.
        // The match compares the channel by identity.
        channelIter.previous();
        return next.getPath() == channel && next.getSpillLeg() == 2;
    }

    // records the port currently patched at the given spill leg so it can be moved later
    private void addInputMove(Channel chanType, Path thePath, int theSpillLeg, CellLocation tableLoc) {
        AssignableSetupEntity entity = BlankPort.BLANK;
        if (inputNumberToMove == 0) {
            entity = (Port) chanType.getInput1().getLeftASEFromSpill(theSpillLeg);
        } else if (inputNumberToMove == 2) {
            entity = (Port) chanType.getInput2().getLeftASEFromSpill(theSpillLeg);
        }
        if (entity != BlankPort.BLANK) {
            inputsToMove.add(new InputMove(thePath, (Port) entity, theSpillLeg, tableLoc));
        }
    }

    /**
     * Maps a leg value and a column to a spill leg. 2 with column 3 or 7 gives 1, 2 with column 4
     * or 8 gives 2, 4 with column 3 or 7 gives 3, and every other pair gives 0. Callers pass the
     * model's left-hand leg value as the first argument.
     */
    private int calcSpillLeg(int row, int col) {
        int spillLeg = 0;
        if (row == 0 && (col == 3 || col == 7)) {
            spillLeg = 0;
        }
        if (row == 4 && (col == 3 || col == 7)) {
            spillLeg = 3;
        }
        if (row == 2) { // RHS/spill inputs
            if (col == 3 || col == 7) {
                spillLeg = 1;
            } else if (col == 4 || col == 8) {
                spillLeg = 2;
            }
        }
        return spillLeg;

    }

    private void connectChannel(Channel channel, AssignableSetupEntity ase, int inputNumber, int spillLeg) {

        //first, find the src and disconnect.
        //Then connect to the new ase/channel
        disconnectChannel(channel, inputNumber, spillLeg);
        // Surround channels need a packet that also carries the spill leg. Connect packets pass 0
        // where disconnectChannel passes 1.
        if (channel instanceof SurroundChannel) {
            SurroundPatchPacket spp = new SurroundPatchPacket(channel, ase, inputNumber, 0, spillLeg);
            Communicator.instance().sendPacket(spp);
        } else {
            InputPatchPacket ipp = new InputPatchPacket(channel, ase, inputNumber, 0);
            Communicator.instance().sendPacket(ipp);
        }

    }

    /**
     * Sends a disconnect for the port at the given leg of input 1 or input 2. Any other input
     * number, or a null port at that leg, sends nothing.
     */
    private void disconnectChannel(Channel channel, int inputNumber, int spillLeg) {
        ChannelInput chanInp = null;
        if (inputNumber == 0) {
            chanInp = channel.getInput1();
        } else if (inputNumber == 2) {
            chanInp = channel.getInput2();
        }

        if (chanInp != null) {
            Port ase = (Port) chanInp.getLeftASEFromSpill(spillLeg);
            if (ase != null) {
                if (channel instanceof SurroundChannel) {
                    SurroundPatchPacket spp = new SurroundPatchPacket(channel, ase, inputNumber, 1, spillLeg);
                    Communicator.instance().sendPacket(spp);
                } else {
                    InputPatchPacket ipp = new InputPatchPacket(channel, ase, inputNumber, 1);
                    Communicator.instance().sendPacket(ipp);
                }
            }
        }
    }
}
