/*
 * Adapts a SerialPortModel to a nine-column table: each row is the serial interface the model
 * returns for that row index, and each column reads one of its properties. Edits are turned back
 * into model calls. The interface name goes through setSerialIntName, and every other field goes
 * through setSerialIntField, with this class's column constant as the field identifier and the
 * value converted to an int. When the model later fires SERIAL_INT_UPDATED, the whole table is
 * refreshed. Only the hub, function and name columns are editable, and the name only on ports that
 * have a function.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.serial.BaudRate;
import com.welvevia.system.audio.common.serial.WelveviaHub;
import com.welvevia.system.audio.common.serial.DataBits;
import com.welvevia.system.audio.common.serial.FlowControl;
import com.welvevia.system.audio.common.serial.Parity;
import com.welvevia.system.audio.common.serial.SerialFunction;
import com.welvevia.system.audio.common.serial.SerialInterface;
import com.welvevia.system.audio.common.serial.StopBits;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.util.ResourceBundle;

/**
 * <p>Title: SerialPortTableModel</p>
 *
 * <p>Description: Supplies data to table model for SerialPortView</p>
 *                 and refreshes the table in response to serial interface updates
 */
public class SerialPortTableModel extends WelveviaTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");

    /**
     * Header order must match the column index constants below, because getColumnName indexes this
     * array by column.
     */
    private String[] headers = {res.getString("Port_No"),
                                res.getString("Hub_ID"),
                                res.getString("Serial_Function"),
                                res.getString("User_Label"),
                                res.getString("Baud_Rate"),
                                res.getString("Data_Bits"),
                                res.getString("Stop_Bits"),
                                res.getString("Parity"),
                                res.getString("Flow_Control")
    };
    /**
     * Width hints are read from the bundle as strings, in the same column order as the headers.
     */
    private static final Object[] CELL_WIDTHS = {res.getString("Port_No_Width"),
                                                 res.getString("Hub_ID_Width"),
                                                 res.getString("Serial_Function_Width"),
                                                 res.getString("User_Label_Width"),
                                                 res.getString("Baud_Rate_Width"),
                                                 res.getString("Data_Bits_Width"),
                                                 res.getString("Stop_Bits_Width"),
                                                 res.getString("Parity_Width"),
                                                 res.getString("Flow_Control_Width")};
    /**
     * Column indexes used by getValueAt, setValueAt and isCellEditable; the public ones also serve
     * as field identifiers in setSerialIntField.
     */
    private static final int PORT_ID = 0;
    public static final int HUB_ID = 1;
    public static final int SERIAL_FUNCTION = 2;
    public static final int INTERFACE_NAME = 3;
    public static final int BAUD_RATE = 4;
    public static final int DATA_BITS = 5;
    public static final int STOP_BITS = 6;
    public static final int PARITY = 7;
    public static final int FLOW_CONTROL = 8;

    private SerialPortModel serialPortModel;
    /**
     * Any interface update refreshes every row, since the event does not say which port changed.
     */
    private EventListener interfaceUpdateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(SerialPortModel.SERIAL_INT_UPDATED)) {
                fireTableDataChanged();
            }
        }
    };

    /**
     * constructor
     * @param serialPortModel SerialPortModel
     */
    public SerialPortTableModel(SerialPortModel serialPortModel) {
        this.serialPortModel = serialPortModel;
        serialPortModel.addListener(interfaceUpdateListener);
    }

    /**
     * get column name based on column index
     * @param col int column index
     * @return String column name
     */
    public String getColumnName(int col) {
        // There is no range check, so an index outside 0 to 8 throws
        // ArrayIndexOutOfBoundsException.
        return headers[col];
    }

    /**
     * check if cell is editable
     * @param row int row index
     * @param col int column index
     * @return boolean
     */
    public boolean isCellEditable(int row, int col) {
        // Any column without a case of its own stays editable through the default branch.
        boolean editable = true;

        switch(col) {
            case(PORT_ID):
            case(BAUD_RATE):
            case(DATA_BITS):
            case(STOP_BITS):
            case(PARITY):
            case(FLOW_CONTROL):
                editable = false;
                break;
            case(HUB_ID):
            case(SERIAL_FUNCTION):
                editable = true;
                break;
            case(INTERFACE_NAME):
                // A port whose function is NO_FUNCTION cannot have its name edited; for example, a
                // port set to a router function becomes editable here as soon as the model reports
                // the new function.
                if (serialPortModel.getSerialInterfaceAtRow(row).getFunction().equals(SerialFunction.NO_FUNCTION)) {
                    editable = false;
                } else {
                    editable = true;
                }
                break;
            default:
                editable = true;
                break;
        }
        return editable;
    }

    /**
     * get column width guide
     * @param colIndex int column index
     * @return Object
     */
    public Object getColumnWidthGuide(int colIndex) {
        // Like getColumnName, this indexes the array directly with no range check.
        return CELL_WIDTHS[colIndex];
    }

    /**
     * get column count
     * @return int column count
     */
    public int getColumnCount() {
        // Nine headers, so there are nine columns, indexes 0 to 8.
        return headers.length;
    }

    /**
     * get value at specified cell
     * @param rowIndex int row index
     * @param columnIndex int column index
     * @return Object value at specified cell
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        SerialInterface serialInterface = serialPortModel.getSerialInterfaceAtRow(rowIndex);
        Object retVal = null;

        switch(columnIndex) {
            case PORT_ID:
                // Port numbers are zero-based in the model but shown one-based, so port 0 appears
                // as 1.
                retVal = new Integer(serialInterface.getSerialPort().getPortNumber() + 1);
                break;
            case HUB_ID:
                retVal = serialInterface.getHub();
                break;
            case SERIAL_FUNCTION:
                retVal = serialInterface.getFunction();
                break;
            case INTERFACE_NAME:
                retVal = serialInterface.getInterfaceName();
                break;
            case BAUD_RATE:
                retVal = serialInterface.getPortSettings().getBaudRate();
                break;
            case DATA_BITS:
                retVal = serialInterface.getPortSettings().getDataBits();
                break;
            case STOP_BITS:
                retVal = serialInterface.getPortSettings().getStopBits();
                break;
            case PARITY:
                retVal = serialInterface.getPortSettings().getParity();
                break;
            case FLOW_CONTROL:
                retVal = serialInterface.getPortSettings().getFlowControl();
                break;
            default:
                // Reached only for an index with no column constant; it yields an empty string
                // rather than null.
                retVal = new String("");
                break;
        }
        return retVal;
    }

    /**
     * set object at specified cell
     * @param Value Object
     * @param rowIndex int row index
     * @param columnIndex int column index
     */
    public void setValueAt(Object Value, int rowIndex, int columnIndex) {
        SerialInterface serialInterface = serialPortModel.getSerialInterfaceAtRow(rowIndex);
        // On a port with no function, every write is dropped except a change of function. This
        // matches isCellEditable, so a function must be chosen before the other fields take
        // effect.
        if (serialInterface.getFunction().equals(SerialFunction.NO_FUNCTION) && columnIndex != SERIAL_FUNCTION) {
            return;
        }

        switch (columnIndex) {
            // The port number comes from the hardware and is never written back.
            case PORT_ID:
                break;
            case HUB_ID:
                // Hub IDs are stored zero-based: choosing the hub whose ID is 1 writes 0, and an
                // ID of 3 writes 2.
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    HUB_ID,
                                                    ((WelveviaHub)Value).getHubID() - 1);
                break;
            case SERIAL_FUNCTION:
                // The model stores the function's interface ID, not the SerialFunction object;
                // getValueAt reads back whatever getFunction returns after the update.
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    SERIAL_FUNCTION,
                                                    ((SerialFunction)Value).getInterfaceId());
                break;
            case INTERFACE_NAME:
                // Names have a setter of their own because the value is a String rather than an
                // int field.
                serialPortModel.setSerialIntName(serialInterface.getSerialPort().getPortNumber(),
                                                    (String)Value);
                break;
            // isCellEditable keeps the table editor away from this and the following settings
            // columns, but a direct setValueAt call still writes them through the same int-field
            // path.
            case BAUD_RATE:
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    BAUD_RATE,
                                                    ((BaudRate)Value).getValue());
                break;
            case DATA_BITS:
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    DATA_BITS,
                                                    ((DataBits)Value).getValue());
                break;
            case STOP_BITS:
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    STOP_BITS,
                                                    ((StopBits)Value).getValue());
                break;
            case PARITY:
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    PARITY,
                                                    ((Parity)Value).getValue());
                break;
            case FLOW_CONTROL:
                serialPortModel.setSerialIntField(serialInterface.getSerialPort().getPortNumber(),
                                                    FLOW_CONTROL,
                                                    ((FlowControl)Value).getValue());
                break;
        }
    }

    /**
     * get row count
     * @return int row count
     */
    public int getRowCount() {
        // One row per serial interface the model holds, so the row count changes with the model
        // and is read again after each refresh.
        return serialPortModel.getSerialInterfaceSize();
    }
}
