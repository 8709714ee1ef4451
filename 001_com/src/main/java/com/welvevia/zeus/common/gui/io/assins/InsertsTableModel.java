/*
 * Presents insert points as an eight-column read-only table: isolate flags, return (input) ports,
 * insert names and send (output) ports. The left insert of each row's pair fills the "1" columns
 * and the right insert fills the "2" columns. Rows map to pairs through the superclass map
 * asePairMap, and each value is looked up in the InsertsModel passed as args[0] to initModel. A
 * row's leg offset is the row minus the first row of the same insert, so one insert can take
 * several rows, one per output leg. After each build, initCellAtt merges input-side cells of
 * consecutive rows that share a core id, while output cells stay one per row.
 */
package com.welvevia.zeus.common.gui.io.assins;

import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.Insert;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.util.MiscUtils;
import com.welvevia.zeus.common.data.AssInsert;
import com.welvevia.zeus.common.data.BussLegID;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.gui.io.StereoIOListViewModel;
import com.welvevia.zeus.common.gui.table.AttributiveCellTableModel;
import com.welvevia.zeus.common.gui.table.CellAttribute;
import com.welvevia.zeus.common.gui.table.CellSpan;
import com.welvevia.zeus.common.gui.table.DefaultCellAttribute;
import com.welvevia.zeus.common.model.io.InsertsModel;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class InsertsTableModel extends StereoIOListViewModel implements
        AttributiveCellTableModel {

    /**
     * Column headings and the L and R suffixes come from this bundle.
     */
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");

    /**
     * Column indices; PORT_1 and PORT_2 also select the left or right entity of a row's pair in
     * getASE and getInsertData, so other columns' cases pass them as the column argument.
     */
    public static final int IN_ISOLATE = 0;
    public static final int IN_PORT_1 = 1;
    public static final int IN_PORT_2 = 2;
    public static final int PORT_1 = 3;
    public static final int PORT_2 = 4;
    public static final int OUT_PORT_1 = 5;
    public static final int OUT_PORT_2 = 6;
    public static final int OUT_ISOLATE = 7;

    private InsertsModel insertsModel;
    private Object[] args;
    private IOList iolist;
    
    /**
     * Span and merge state sized rows by columns; it is rebuilt whenever the rows are rebuilt so
     * its size matches the current row count.
     */
    protected DefaultCellAttribute cellAtt;
    
    public InsertsTableModel() {
        // One sample string per column, eight in all, matching the eight headings set below.
        super(new String[]{"WWW", "WWWWWWWWWWW", "WWWWW", "WWWWWW", "WWWWWW", "WWWWWWWWWW", "WWWWWWWWWW", "WW"});
        super.HEADINGS = new String[] {
                res.getString("ISOV"),
                res.getString("returnPort"),
                res.getString("returnPort"),
                res.getString("insertName"),
                res.getString("insertName"),
                res.getString("sendPort"),
                res.getString("sendPort"),
                res.getString("ISOV") };
    }

    public void tearDown() {

    }

    public void initModel(IOList iolist, Object[] args) {
    	// args[0] must be an InsertsModel or the cast throws; it is stored first because
    	// initCellAtt, run below, reads it through getInsertData.
    	insertsModel = (InsertsModel)args[0];
        super.initModel(iolist, args);
        // cell attributes required by AttributiveCellTable
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt(); // set span if any
        // Kept so refreshTableModel can rebuild from the same inputs, which means
        // refreshTableModel needs initModel to have run first.
        this.iolist = iolist;
        this.args = args;
    }


    protected AssignableSetupEntity getASE(PortKey portKey) {
        // Inserts are fetched by id from the shared AudioSystem; aseExists below accepts every
        // key.
        return AudioSystem.getAudioSystem().getInsert(portKey.getId());
    }
    
    protected boolean aseExists(PortKey portKey) {
        return true;
    }

    public void refreshTableModel() {
        super.initModel(iolist, args);
        // cell attributes required by AttributiveCellTable
        cellAtt = new DefaultCellAttribute(getRowCount(), HEADINGS.length);
        initCellAtt(); // set span if any
    }
    
    /**
     * Returns the number of patches for this insert element.
     * @param id - the insert index
     * @param complexLegs - are the insert legs mono/stereo
     * @return the max number of patches required for the outs legs
     * (ins are mono/stereo)
     */
    protected int getNumPatches(int id, boolean complexLegs) {
        // Example: with complexLegs, and the inserts at id and id+1 having 2 and 4 legs on leg 0,
        // the result is 4; without complexLegs a missing connection still counts as one patch.
        int retVal = 0;
        if (complexLegs) {
            int legs1 = insertsModel.getInsertConnection(id).getNumberOfLegsForLeg(0);
            int legs2 = insertsModel.getInsertConnection(id + 1).getNumberOfLegsForLeg(0);
            retVal = Math.max(legs1, legs2);
        } else {
            AssInsert insert = insertsModel.getInsertConnection(id);
            if (insert == null) {
                retVal = 1;
            } else {
                retVal = insert.getNumberOfLegsForLeg(0);
            }
        }
        return retVal;
    }

    
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows with no pair in the map show a single space.
        String retVal = " ";
        ASEPair pair = (ASEPair)asePairMap.get(rowIndex);
        if (pair != null) {
            Insert leftInsert = (Insert)pair.getLeftASE();
            Insert rightInsert = (Insert)pair.getRightASE();
            switch (columnIndex) {
                case IN_ISOLATE:
                    AssInsert li = insertsModel.getInsertConnection(leftInsert.getID());
                    // The text starts as a space, so both sides isolated give "LR" but only the
                    // right side isolated gives " R".
                    if (li.isConnected() && li.isIsolated()) {
                        retVal = "L";
                    }
                    if (rightInsert != null) {
                        AssInsert ri = insertsModel.getInsertConnection(rightInsert.getID());
                        if (ri.isConnected() && ri.isIsolated()) {
                            retVal += "R";
                        }
                    }
                    break;
                case IN_PORT_1:
                    AssInsert li2 = getInsertData(rowIndex, PORT_1);
                    if (li2.getConnection() != null) {
                        retVal = LabelFactory.getInputShortLeftHandLabel(li2.getConnection().getPortKey());
                    }
                    break;
                case IN_PORT_2:
                    // associations 2 and 3 have no right hand port
                    if (leftInsert.getAssociation() != AssignableSetupEntity.MONO_LEFT &&
                        leftInsert.getAssociation() != AssignableSetupEntity.MONO_RIGHT) {
                        AssInsert li3 = getInsertData(rowIndex, PORT_2);
                        if (li3 != null) {
                            retVal = li3.getInputName();
                        }
                    } else {
                        retVal = "";
                    }
                    break;
                    
                case OUT_ISOLATE:
                    AssInsert li4 = insertsModel.getInsertConnection(leftInsert.getID());
                    // startRow is this insert's first row and the leg is the offset from it, e.g.
                    // startRow 10 and rowIndex 12 give leg 2; with no start row the left side
                    // counts as unconnected.
                    int startRow = getRowsForId(li4.getInsert().getPortKey());
                    boolean connected = false;
                    if (startRow > -1) {
                        connected = li4.getOutputPortKey(new BussLegID(0, rowIndex - startRow)) != MiscValues.NO_PORT;
                    } 
                    if (connected && li4.isIsolated()) {
                        retVal = "L";
                    }
                
                    if (rightInsert != null) {
                        AssInsert ri = insertsModel.getInsertConnection(rightInsert.getID());
                        // The right insert reuses the left insert's start row, so both sides use
                        // the same leg offset.
                        connected = ri.getOutputPortKey(new BussLegID(0, rowIndex - startRow)) != MiscValues.NO_PORT;
                        if (connected && ri.isIsolated()) {
                            retVal += "R";
                        }
                    }
                    break;

                case OUT_PORT_1:
                    AssInsert li5 = getInsertData(rowIndex, PORT_1);
                    int key = li5.getID();
                    // The left insert's id is looked up on the local desk node to find its first
                    // row.
                    startRow = getRowsForId(new PortKey(key, AudioSystem.LOCAL_DESK_NODE));
                    if (startRow > -1) {
                        retVal = li5.getPortLabel(new BussLegID(0, rowIndex - startRow));
                    }
                    break;
                case OUT_PORT_2:
                    if (leftInsert.getAssociation() != AssignableSetupEntity.MONO_LEFT &&
                            leftInsert.getAssociation() != AssignableSetupEntity.MONO_RIGHT) {
                        AssInsert li6 = getInsertData(rowIndex, PORT_2);
                        if (li6 != null) {
                            key = li6.getID();
                            startRow = getRowsForId(new PortKey(key, AudioSystem.LOCAL_DESK_NODE));
                            if (startRow > -1) {
                                retVal = li6.getPortLabel(new BussLegID(0, rowIndex - startRow));
                            }
                        }
                    } else {
                        retVal = "";
                    }
                    break;
                case PORT_1:
                    retVal = leftInsert.getUserLabel();
                    if (leftInsert.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
                        // PAIR_LEFT labels are padded to seven characters before the localised L
                        // suffix is appended.
                        retVal = MiscUtils.padString(retVal, 7);
                        retVal += res.getString("L");
                    }
                    break;
                case PORT_2:
                    if (leftInsert.getAssociation() != AssignableSetupEntity.MONO_LEFT &&
                            leftInsert.getAssociation() != AssignableSetupEntity.MONO_RIGHT) {
                        if (rightInsert != null) {
                            // A right insert in a PAIR_RIGHT association shows only the localised
                            // R suffix; any other right insert shows its user label.
                            if (rightInsert.getAssociation() == AssignableSetupEntity.PAIR_RIGHT) {
                                retVal = res.getString("R");
                            } else {
                                retVal = rightInsert.getUserLabel();
                            }
                        }
                    } else {
                        retVal = "";
                    }
                    break;
                default: retVal = " ";

            }
        }
        return retVal;
    }
    
    /**
     * Only PORT_1 and PORT_2 map to an entity, the left and right of the pair; every other column
     * gives null.
     */
    public AssignableSetupEntity getASE(int row, int col) {
        AssignableSetupEntity ase = null;

        // the row may be beyond the map while the model is changing
		if (row >= asePairMap.size()) {
		    return ase;
		}

        ASEPair pair = (ASEPair)asePairMap.get(row);
        if (pair != null) {
            if (col == PORT_1) {
                ase = pair.getLeftASE();
            } else if (col == PORT_2) {
                ase = pair.getRightASE();
            }
        }
        return ase;
    }
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    public AssInsert getInsertData(int row, int col) {
        AssignableSetupEntity ase = getASE(row, col);
        if (ase == null) {
            return null;
        }
        // A null result means the row has no entity for that column.
        return insertsModel.getInsertConnection(ase.getID());
    }
    /**
     * inits the spanning and merging of certain cells in the table
     */
    protected void initCellAtt() {
        // Example: core ids 5,5,5,7,8 on rows 0 to 4; rows 1 and 2 raise cellSpan to 2, row 3
        // differs, so rowIndex-cellSpan+i-1 gives rows 0,1,2 to merge, and row 3 starts a new run
        // with cellSpan back at 0.
        int cellSpan = 0;
        int lhsCoreId = -1;
         
        for (int rowIndex = 0; rowIndex < getRowCount(); rowIndex++) {
            AssInsert lhs =  getInsertData(rowIndex, PORT_1);  

            int newLhsCoreId = lhs.getCoreId(0);  // 0 is the first leg
         
            if (lhsCoreId == newLhsCoreId) {
                cellSpan++;
            } else if (cellSpan > 0) {
                int[] rows = new int[cellSpan + 1];
                for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
                	rows[cellIndex] = rowIndex - cellSpan + cellIndex - 1;
                }
                // Only input-side and name columns are merged; OUT_PORT and OUT_ISOLATE cells stay
                // one per row because each row is a separate output leg.
                cellAtt.combine(rows, new int[]{IN_PORT_1});
                cellAtt.combine(rows, new int[]{IN_PORT_2});
                cellAtt.combine(rows, new int[]{PORT_1});
                cellAtt.combine(rows, new int[]{PORT_2});              
                cellAtt.combine(rows, new int[]{IN_ISOLATE});    
                cellSpan = 0;
            }
            lhsCoreId = newLhsCoreId;
        }
        
        // deal with last cell span if any
        if (cellSpan > 0) {
            int[] rows = new int[cellSpan + 1];
            for (int cellIndex = 0; cellIndex <= cellSpan; cellIndex++) {
            	// A run that reaches the last row is closed here, e.g. 5 rows with the last two
            	// sharing an id give cellSpan 1 and rows 3 and 4.
            	rows[cellIndex] = getRowCount() - cellSpan + cellIndex - 1;
            }
			cellAtt.combine(rows, new int[]{IN_PORT_1});
			cellAtt.combine(rows, new int[]{IN_PORT_2});
			cellAtt.combine(rows, new int[]{PORT_1});
			cellAtt.combine(rows, new int[]{PORT_2});              
			cellAtt.combine(rows, new int[]{IN_ISOLATE});
			cellSpan = 0;
        }    
    }

    public CellAttribute getCellAttribute() {
        return cellAtt;
    }


    public CellSpan getCellSpan() {
        return (CellSpan)cellAtt;
    }

    
	public void setCellAttribute(CellAttribute newCellAtt) {
        int numColumns = getColumnCount();
        int numRows    = getRowCount();
        // A replacement whose size differs from the current columns by rows is resized; it must be
        // a DefaultCellAttribute or the cast fails, and listeners are told all data changed.
        if ((newCellAtt.getSize().width != numColumns) || (newCellAtt.getSize
                        ().height != numRows)) {
            newCellAtt.setSize(new Dimension(numColumns, numRows));
        }
        cellAtt = (DefaultCellAttribute)newCellAtt;
        fireTableDataChanged();
    }	
	

	/**
	 * Returns the output port key connected at the row / col in the IO table.
	 */
	public PortKey getConnectionForCell(int row, int col) {
	    PortKey portKey = null;
        // getInsertData resolves only PORT_1 and PORT_2, so other columns give null; the leg is
        // the row's offset from the insert's first row.
        AssInsert assInsert = getInsertData(row, col);
        if (assInsert != null) {
            int startRow = getRowsForId(assInsert.getInsert().getPortKey());
            if (startRow > -1) {
                portKey = assInsert.getOutputPortKey(new BussLegID(0, row - startRow));
            }
        }
        return portKey;
	}	
	
	/**
	 * Returns the output port key for the row / col of the output port columns.
	 */
    public PortKey getOutputPort(int row, int col) {
        PortKey portKey = null;
        AssignableSetupEntity aseOuter = null;

        // the row may be beyond the map while the model is changing
        if (row >= asePairMap.size()) {
            return null;
        }

        ASEPair pair = (ASEPair) asePairMap.get(row);
        if (pair != null) {
            // Unlike getConnectionForCell, this resolves the left or right entity from the
            // OUT_PORT columns; other columns give null.
            if (col == OUT_PORT_1) {
                aseOuter = pair.getLeftASE();
            } else if (col == OUT_PORT_2) {
                aseOuter = pair.getRightASE();
            }
            if (aseOuter != null) {
                AssInsert assInsert = insertsModel.getInsertConnection(aseOuter.getID());
                if (assInsert != null) {
                    int startRow = getRowsForId(assInsert.getInsert().getPortKey());
                    if (startRow > -1) {
                        portKey = assInsert.getOutputPortKey(new BussLegID(0, row - startRow));
                    }
                }
            }
        }
        return portKey;
    }


}
