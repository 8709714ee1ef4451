/*
 * Adapts RelaysModel to a seven-column table: card, circuit, type, test button, mode, applied
 * function and function active. Rows come from the relay model and the status column from the
 * shared GPIO testing model, both looked up by the same row index. Only the test column is
 * editable. Column classes are sampled from row 0, which decides the renderer RelaysPanel uses for
 * each column, and the per-row lock, fixed and moving flags feed its cell colouring.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.zeus.common.gui.lockabletable.LockableTableModel;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.opt.GPIOTestingModel;
import com.welvevia.zeus.common.model.opt.relay.Relay;
import com.welvevia.zeus.common.model.opt.relay.RelaysChannel;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysTrigger;

import java.util.ResourceBundle;

public class RelaysTableModel extends LockableTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    /**
     * Heading order must match the column constants below, and getColumnCount returns the length
     * of this array.
     */
    private static final String[] headings = {
                                                res.getString("Card"),
                                                "Circuit",
                                                "Type",
                                                "Test\nRelay",
                                                res.getString("Mode"),
                                                res.getString("Function_Applied"),
	                                            "Function\nActive"
    };
                                                
    /**
     * One sample string per column, in heading order. getColumnWidthGuide indexes it directly, so
     * an index past the end throws ArrayIndexOutOfBoundsException.
     */
    private static final Object[] CELL_WIDTHS = {"WWWWW", "WWWWW", "WWWWW",                                                
                                                 "WWWWWWWW",
                                                 "WWWWW",
                                                 "WWWWWWWWWWWWWWWWW",
            										"WWWWWWW"};
    
    /**
     * Column indexes into headings and CELL_WIDTHS; RelaysPanel also tests for RELAY_TEST through
     * the literal 3.
     */
    public static final int CARD = 0;
    public static final int RELAY = 1;
    public static final int TYPE = 2;
    public static final int RELAY_TEST = 3;
    public static final int LP = 4;
    public static final int FUNCTION = 5;
    public static final int STATUS = 6;
    

    public RelaysModel relaysModel;
    /**
     * Fetched once from the console state when the table model is constructed.
     */
    private GPIOTestingModel gpioTestingModel = ConsoleState.getConsoleState().getGPIOTestingModel();

    public RelaysTableModel(RelaysModel relaysModel) {
        this.relaysModel = relaysModel;
    }

    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    @Override
    public int getRowCount() {
        return relaysModel.getRelaysRowCount();
    }

    /*
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return headings.length;
    }

    /*
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int col) {
        // FUNCTION with no trigger, LP with no trigger or an unknown action, and any unknown
        // column all return this empty string, keeping those columns String-typed.
        Object retObj = "";
        Relay relay = relaysModel.getRelay(row);
        
        switch (col) {
            case CARD: {
                // Card and circuit numbers are zero-based in the model and shown one-based: card 0
                // displays as 1.
                retObj = new Integer(relay.getCard() + 1);
                break;
            }
            case RELAY: {
                retObj = new Integer(relay.getRelay() + 1);
                break;
            }
            case TYPE:{
                retObj = relay.getType();
                break;
            }
            case RELAY_TEST:{
                // Constant value; it only makes this column's class Boolean.
                retObj = new Boolean(true);
                break;
            }
            case LP: {
                // A mode is shown only for relays with a trigger. All four pulse lengths of one
                // kind share a label: PULSE_ON_50 and PULSE_ON_200 both show the "POn" string.
                if (relay.getTrigger() != null) {
                    int action = relay.getAction();
                    switch (action) {
                        case Relay.LATCH:
                            retObj = res.getString("Latch");
                            break;
                        case Relay.FLASH:
                            retObj = res.getString("Flash");
                            break;
                        case Relay.OCCULT:
                            retObj = res.getString("Occult");
                            break;
                        case Relay.PULSE_ON_50:
                        case Relay.PULSE_ON_100:
                        case Relay.PULSE_ON_150:
                        case Relay.PULSE_ON_200:
                            retObj = res.getString("POn");
                            break;
                        case Relay.PULSE_OFF_50:
                        case Relay.PULSE_OFF_100:
                        case Relay.PULSE_OFF_150:
                        case Relay.PULSE_OFF_200:
                            retObj = res.getString("POff");
                            break;
                        case Relay.PULSE_BOTH_50:
                        case Relay.PULSE_BOTH_100:
                        case Relay.PULSE_BOTH_150:
                        case Relay.PULSE_BOTH_200:
                            retObj = res.getString("PBoth");
                            break;
                        default:
                            retObj = "";
                            break;
                    }
                } else {
                    retObj = "";
                }
                break;
            }
            case FUNCTION: {
                RelaysTrigger trigger = relay.getTrigger();
                if (trigger != null) {
                    String label = trigger.getLabel();
                    if (trigger instanceof RelaysChannel) {
                        // Channel triggers have the CHAN_FADER_OPEN resource text appended to
                        // their label.
                        label += res.getString("CHAN_FADER_OPEN");
                    }
                    retObj = label;
                }
                break;
            }
            case STATUS: {
                // Function status comes from the testing model, indexed by the table row.
                retObj = new Boolean(gpioTestingModel.getRelayStatus(row));
                break;
            }
            default: {
                retObj = "";
                break;
            }
        }

        return retObj;
    }

    /*
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int col) {
        return headings[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col == RELAY_TEST;
    }
    
    /*
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int c) {
        // Each column's class is the class of its row 0 value: Integer for CARD and RELAY, Boolean
        // for RELAY_TEST and STATUS, and String for LP and FUNCTION. It therefore reads relay 0.
        return getValueAt(0, c).getClass();
    }

    public RelaysTrigger getRelayTrigger(int row) {
        return relaysModel.getRelay(row).getTrigger();
    }

    /**
     * Locking is per relay; the column argument is ignored.
     */
    public boolean isLocked(int row, int col) {
        Relay relay = relaysModel.getRelay(row);
        return relay.isLocked();
    }

    /**
     * A fixed relay counts as not assignable.
     */
    public boolean isRowAssignable(int row) {
        Relay relay = relaysModel.getRelay(row);
        return !relay.isFixed();
    }

    public boolean isMoving(int row) {
        Relay relay = relaysModel.getRelay(row);
        return relay.isMoving();
    }


    public void updateTestRelay(int relayNum) {
        // Repaints every row from relayNum up to getRowCount, not just the one relay.
        fireTableRowsUpdated(relayNum, getRowCount());
    }
}
