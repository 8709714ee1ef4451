/*
 * Adapts a MeterModel to a four-column Swing table of upstand position, slot, type and DIP switch,
 * with a fixed MAX_METER_SLOTS rows, one per list index of the model. setMeterModel must be called
 * before any cell is read, since every cell method looks its row up in that model. Type edits go
 * straight to the panel and may reset its DIP switch. The DIP switch column is shown and edited as
 * a binary string.
 */
package com.welvevia.setupapp.meter;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.meter.MeterDisplayType;

public class MeterSetupTableModel extends WelveviaTableModel {

// The following are used as column headers
    private static String[] COLUMN_NAMES = {
          "Upstand Position",
          "Slot",
          "Type",
          "Dip Switch 1"};

    /**
     * These indices must match the order of COLUMN_NAMES and the column numbers MeterDefnPanel
     * uses for its editor and renderers.
     */
    public final static int UPSTAND_POS = 0;
    public final static int SLOT = 1;
    public final static int METER_TYPE = 2;
    public final static int DS_1 =  3;

    private MeterModel meterModel;

    private MeterDefnPanel parentPanel;

    private boolean updatingDS = false;





    public MeterSetupTableModel() {
        super();
    }

    public void setMeterModel(MeterModel meterModel, MeterDefnPanel parentPanel) {
        this.meterModel = meterModel;
        this.parentPanel = parentPanel;
    }


    public String getColumnName(int col) {
        return COLUMN_NAMES[col];
    }

    public int getRowCount() {
        // Fixed at 32, matching the number of panels the MeterModel constructor creates.
        return MeterModel.MAX_METER_SLOTS;
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }


    public Object getValueAt(int rowIndex, int columnIndex) {

        Object retVal = "";

        DeskMeterPanel mp = meterModel.getMeterFromUpstandPos(rowIndex);

        switch (columnIndex) {
            case UPSTAND_POS: {
                retVal = mp.getUpstandPos();
                break;
            }
            case SLOT: {
                retVal = mp.getSlot();
                break;
            }
            case METER_TYPE: {
                retVal = mp.getMeterType();
                break;
            }
            case DS_1: {
                // Shown as binary text, e.g. 5 is shown as 101.
                retVal = Integer.toBinaryString(mp.getDipswitch());
                break;
            }
            default: retVal = "?";

        }
        return retVal;
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        DeskMeterPanel mp = meterModel.getMeterFromUpstandPos(rowIndex);


        switch (columnIndex) {
            case METER_TYPE: {
                // The cast relies on MeterTypeEditor returning a MeterDisplayType from its combo
                // box.
                MeterDisplayType newValue = (MeterDisplayType) value;
                mp.setMeterType(newValue);
                // Runs after the type change so that a switch to TFT resets the DIP switch to 0.
                mp.updateDipswitches();
                break;
            }

            case DS_1: {
                setDipswitch(0, value, mp);
                break;
            }

        }
    }




    private void setDipswitch(int pos, Object value, DeskMeterPanel mp) {

        // Parses base 2, e.g. "110" becomes 6; text that isn't binary throws
        // NumberFormatException.
        int ds = Integer.parseInt( ((String)value),2);

        mp.updateDipswitches(ds);
    }

    
    
    
    public boolean isCellEditable(int rowIndex, int columnIndex) {


        boolean editable = false;

        DeskMeterPanel mp = meterModel.getMeterFromUpstandPos(rowIndex);

        MeterDisplayType meterType = mp.getMeterType();

        switch (columnIndex) {

            case METER_TYPE: {
                editable = true;
                break;
            }

            case DS_1: {
                // With ds 0 the checks reduce to the type: TFT and EMPTY are read-only, and every
                // other type, including PHASE, AUX_FOUR_WAY and AUX_EIGHT_WAY, is editable.
                editable = checkMeterType(meterType, 0);
                break;
            }

        }

        return editable;


    }

    private boolean checkMeterType(MeterDisplayType meterType, int ds) {
        boolean editable = true;

        if ((meterType.equals(MeterDisplayType.PHASE) ||
             meterType.equals(MeterDisplayType.AUX_FOUR_WAY)) && ds != 0) {

            editable = false;
        } else if (meterType.equals(MeterDisplayType.AUX_EIGHT_WAY) && ds > 1) {

            editable = false;

        } else if (meterType.equals(MeterDisplayType.TFT)) {
            editable = false;
        } else if (meterType.equals(MeterDisplayType.EMPTY)) {
            editable = false;
        }

        return editable;
    }


    /**
     * JTable picks default renderers and editors by these classes; DS_1 falls through to String,
     * matching the text getValueAt returns and the String that setDipswitch parses.
     */
    public Class getColumnClass(int c) {
        if (c == UPSTAND_POS) {
            return Integer.class;
        }

        if (c == METER_TYPE) {
            return MeterDisplayType.class;
        }

        if (c == SLOT) {
            return SlotDesc.class;
        }

        return String.class;
    }
}
