/*
 * Table model for external input meters. Each row index maps through a position holder to a meter
 * id and a left/right leg pair, and each column reads one attribute of that meter's data. The
 * meter name, label and width come from the left leg, and the leg labels and patches from their
 * own legs. Only the label cell can be edited. An edit is not written into the table; setValueAt
 * hands the text and the meter id to the model's sendExtLblToCore, so the cell shows whatever the
 * model returns afterwards.
 */
package com.welvevia.zeus.common.gui.opt.moniptb;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.data.LabelFactory;
import com.welvevia.zeus.common.model.opt.moniptb.ExtInputPosHolder;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalInputMeterModel;
import com.welvevia.zeus.common.model.opt.moniptb.ExternalMeterInputData;

import java.util.ResourceBundle;

public class ExternalInputTableModel extends WelveviaTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    private ExternalInputMeterModel metersModel;
    /**
     * Seven headings, matching the seven column indices below. The label heading is HTML so that
     * it renders on two centred lines.
     */
    private static final String[] HEADINGS = {

     res.getString("Meter_No"),
     "<html><font face=dialog size=1><p align=center>Label<p>(Editable)</html>",
     "Width", "", "", "", ""};


    /**
     * Seven width guides in column-index order; they must stay aligned with HEADINGS.
     */
    private static final String[] CELL_WIDTHS = {
        "WWWWWWWW", "WWWWWWWWWWW", "WWWWWWWWW"
        , "WWWW", "WWWW", "WWWWWWWWW", "WWWWWWWWW"
    };

    public static final int METERNO = 0;
    public static final int EXT_LABEL = 1;
    public static final int WIDTH_POSITION = 2;
    public static final int LEFTNAME_POSITION = 3;
    public static final int RIGHTNAME_POSITION = 4;
    public static final int LEFT_INPUT_TEXT_POSITION = 5;
    public static final int RIGHT_INPUT_TEXT_POSITION = 6;

    public ExternalInputTableModel(ExternalInputMeterModel model) {
        this.metersModel = model;
    }

    public int getColumnCount() {
        return HEADINGS.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = "";
        ExtInputPosHolder posHolder = metersModel.getExtPosHolder(rowIndex);
        ExternalMeterInputData meterData = metersModel.getExtMeterData(posHolder.getId());
        metersModel.getExtMeterData(rowIndex);

        switch (columnIndex) {
            case (METERNO) :
                // Name, label and width all come from the left leg, so every row of the same meter
                // that shares a left leg shows the same values.
                value = meterData.getMeterName(posHolder.getLhsLeg());
                break;
            case (EXT_LABEL) :

                value = meterData.getLabel(posHolder.getLhsLeg());
                break;
            case (WIDTH_POSITION) :
                value = meterData.getWidthLbl(posHolder.getLhsLeg());
                break;
            case (LEFTNAME_POSITION) :
                value = String.valueOf(meterData.getSurrLegLabels(posHolder.getLhsLeg()));
                break;
            case (RIGHTNAME_POSITION) :
                value = String.valueOf(meterData.getSurrLegLabels(posHolder.getRhsLeg()));
                break;
            case (LEFT_INPUT_TEXT_POSITION) :
                value = LabelFactory.getInputShortLeftHandLabel(meterData.getPatch(posHolder.getLhsLeg()));
                break;

            case (RIGHT_INPUT_TEXT_POSITION) :
                // As with monitors, the right-hand input label takes both the right and left leg
                // patches.
                value = LabelFactory.getInputShortRightHandLabel(meterData.getPatch(posHolder.getRhsLeg())
                                                                 , meterData.getPatch(posHolder.getLhsLeg()));
                break;


            default :
                // Columns outside the seven indices render as "??".
                value = "??";
                break;
        }
        return value;
    }

    public String getColumnName(int col) {
        return HEADINGS[col];
    }

    public int getRowCount() {
        // A null model yields no rows; the other accessors assume the model is present.
        if (metersModel == null) {
            return 0;
        }
        return metersModel.getExInRowCount();
    }

    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }


    public boolean enableExternalInputs() {
        // The answer comes from a static check on the model class, not from this instance's model.
        return ExternalInputMeterModel.enableExtenalInput();
    }

    public ExternalMeterInputData getExtInData(int row) {
        return metersModel.getExtMeterData(row);
    }

    public ExtInputPosHolder getExtPosHolder(int row) {
        return metersModel.getExtPosHolder(row);
    }


    /**
     * For example, a row whose left leg is 2 returns false even for the label column.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean edit = false;
        ExtInputPosHolder posHolder = getExtPosHolder(rowIndex);

        // only the label cell of the first leg can be edited
        if (columnIndex == EXT_LABEL && posHolder.getLhsLeg()==0 ){
            edit = true;
        }
        return edit;
    }

    /**
     * The row's position holder resolves which meter id the new label belongs to.
     */
    public void setValueAt(Object value, int row, int col) {
        ExtInputPosHolder posHolder = metersModel.getExtPosHolder(row);
        ExternalMeterInputData meterData = metersModel.getExtMeterData(posHolder.getId());

        // Calls toString on the edited value, so a null value throws here.
        metersModel.sendExtLblToCore(meterData.getMeterID(),value.toString());

        }



    /**
     * Only the right-input-text column can be disabled, when the row's right leg is 9. Every other
     * column leaves legNum at 0, so for example column LEFT_INPUT_TEXT_POSITION always returns
     * false.
     */
    public boolean isDisabled(int row, int col) {
        boolean disabled;
        ExtInputPosHolder posHolder = getExtPosHolder(row);
        getExtInData(posHolder.getId());

        int legNum = 0;

        if (col == RIGHT_INPUT_TEXT_POSITION) {
            legNum = posHolder.getRhsLeg();
        }


        disabled = (legNum == 9);


        return disabled;
    }


}
