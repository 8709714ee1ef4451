/*
 * Table model over SerialPortModel's external labels, with one row per label and columns for label
 * number, user ref, label ID and assigned serial interface. Reads and user-ref edits go straight
 * to the label for the row. ID and interface edits go through setExternalLabelReference on the
 * model. The table refreshes whenever the model reports EXT_LABEL_UPDATED.
 */
package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.serial.ExternalLabel;
import com.welvevia.system.audio.common.serial.SerialInterface;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.util.ResourceBundle;

public class RouterLabelTableModel extends WelveviaTableModel {

    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");

    /**
     * Header keys in column order; User_Label supplies the User Ref. text.
     */
    String[] headers = {res.getString("Label_No"), res.getString("User_Label"), res.getString("Label_ID"), res.getString("Serial_Port")};

    /**
     * Sample strings for each column, in the same order as headers, handed out by
     * getColumnWidthGuide.
     */
    private static final Object[] CELL_WIDTHS = new Object[]{
            res.getString("Label_No_Width"),
            res.getString("User_Ref_Width"),
            res.getString("Label_ID_Width"),
            res.getString("Serial_Port_Width")};

    /** Used to identify the Row number Column */
    private static final int LABEL_NO = 0;
    /** Used to identify the User Ref */
    public static final int USER_REF = 1;
    /** Used to identify the LabelID */
    public static final int LABEL_ID = 2;
    /** Used to identify the serial interface */
    public static final int ROUTER_NAME = 3;

    private SerialPortModel serialPortModel;


    /**
     * Redraws every row on EXT_LABEL_UPDATED and ignores the id and data.
     */
    private EventListener labelUpdateListener = new EventListener() {
        public void eventGenerated(EventType event, Object id, Object data) {
            if (event.equals(SerialPortModel.EXT_LABEL_UPDATED)) {
                RouterLabelTableModel.this.fireTableDataChanged();
            }
        }
    };


    public RouterLabelTableModel(SerialPortModel serialPortModel) {
        this.serialPortModel = serialPortModel;
        serialPortModel.addListener(labelUpdateListener);
    }

    /**
     * returns the name of the column
     *
     * @param col the column position identifier
     * @return name the name of the column
     */
    public String getColumnName(int col) {
        return headers[col];
    }


    /**
     * Only the label number column is read-only; an unknown column is read-only too.
     */
    public boolean isCellEditable(int row, int col) {
        boolean editable = false;
        switch (col) {
            case LABEL_NO:
                editable = false;
                break;
            case USER_REF:
                editable = true;
                break;
            case LABEL_ID:
                editable = true;
                break;
            case ROUTER_NAME:
                editable = true;
                break;
        }
        return editable;
    }

    public Object getColumnWidthGuide(int colIndex) {
        return CELL_WIDTHS[colIndex];
    }

    public int getColumnCount() {
        return headers.length;
    }

    /**
     * Label numbers are one-based, so label index 0 shows 1. The serial port column returns the
     * SerialInterface object itself, not its name, and an unknown column gives an empty string.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        ExternalLabel label = serialPortModel.getExternalLabelAtRow(rowIndex);
        Object retVal = null;
        switch (columnIndex) {
            case LABEL_NO:
                retVal = new Integer(label.getLabelIndex() + 1);
                break;
            case USER_REF:
                retVal = label.getUserRef();
                break;
            case LABEL_ID:
                retVal = label.getLabelID();
                break;
            case ROUTER_NAME:
                retVal = label.getInterface();
                break;
            default:
                retVal = "";
                break;
        }
        return retVal;
    }

    /**
     * A new label ID keeps the label on its current interface's port, so that label must already
     * have an interface; a new interface keeps the current ID. Both cases call
     * setExternalLabelReference with the label index, a port number and an ID. A null interface is
     * ignored, and user-ref edits are set on the label directly.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        ExternalLabel label = serialPortModel.getExternalLabelAtRow(rowIndex);
        switch (columnIndex) {
            case LABEL_NO:
                break;
            case USER_REF:
                label.setUserRef(value.toString());
                break;
            case LABEL_ID:
                serialPortModel.setExternalLabelReference(label.getLabelIndex(), label.getInterface().getSerialPort().getPortNumber(), (String) value);
                break;
            case ROUTER_NAME:
                if ((SerialInterface) value == null) {
                    break;
                }

                serialPortModel.setExternalLabelReference
                    (label.getLabelIndex(), ((SerialInterface) value).getSerialPort().getPortNumber(), label.getLabelID());
                break;

            default:
                break;
        }
    }

    /**
     * The row count is read from the model on each call, so it follows labels that are added or
     * removed there.
     */
    public int getRowCount() {
        return serialPortModel.getExternalLabelSize();
    }
}
