package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.serial.ExternalLabel;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

import java.util.ResourceBundle;

/**
 * Standard Oas Table Model which has been modified to suit the requirements for
 * this application.
 *
 * This should be the simplest method of tackling the problem of mixing multi line text
 * and oas style table in one.
 */
public class AssocLabelTableModel extends WelveviaTableModel {

    /**
     * Global resources bundle for text translation
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.serialinterface.Res");
    /**
     * One table column per external label, with a single row.
     */
    private SerialPortModel serialPortModel;

    /**
     * Redraws the whole table whenever the serial model reports an external label change.
     */
    private EventListener labelUpdateListener =   new EventListener() {
                    public void eventGenerated(EventType event, Object closure, Object source)  {
                        if (event.equals(SerialPortModel.EXT_LABEL_UPDATED)) {
                            fireTableDataChanged();
                        }
                            }};

    /**
     * Constructor
     *
     */
    public AssocLabelTableModel(SerialPortModel serialPortModel) {
        super();
        this.serialPortModel = serialPortModel;
        // The listener is registered here and is never removed in this class.
        serialPortModel.addListener(labelUpdateListener);
    }



    /**
     * Returns the number of columns in the model  - in this case returns the number of external labels
     */
    public int getColumnCount() {
        return this.serialPortModel.getExternalLabelSize();
    }

    /**
     * we always want to return a string class for the cell
     */
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    /**
     * Returns the value of the cell at the specicified location.
     *
     * @param    rowIndex         the row number of the cell (not used)
     * @param    columnIndex the required tab - this will determine the correct label
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index selects the label. The row index is ignored because there is only one
        // row.
        ExternalLabel label = this.serialPortModel.getExternalLabelAtRow(columnIndex);
        AssignableSetupEntity ase = label.getAssignableSetupEntity();
        String retVal = "";
        if(ase != null)
        {
            retVal = ase.getUserLabel();
            // Association 0 appends the L text and 1 appends the R text, after padding the user
            // label to width 7. Other values show the unpadded user label alone.
            if(ase.getAssociation() == AssignableSetupEntity.PAIR_LEFT)
            {
                retVal = MiscUtils.padString(retVal, 7);
                retVal = retVal + res.getString("L");
            }
            else if(ase.getAssociation() == AssignableSetupEntity.PAIR_RIGHT)
            {
                retVal = MiscUtils.padString(retVal, 7);
                retVal = retVal + res.getString("R");
            }
        }

        // HTML lets the Swing cell show the user ref, the interface and the association text on
        // separate centred lines.
        return "<html><body bgcolor=\"#E6DCC0\"><center><font color=\"#730000\">" + label.getUserRef() + "<br>" + label.getInterface() + "</font><br>"  +   retVal + "</font></center></body></html>";
    }

    public String getLabelAt(int rowIndex, int columnIndex) {
        ExternalLabel label = this.serialPortModel.getExternalLabelAtRow(columnIndex);
        return label.getLabelID();
    }


    /**
     * Returns the number of rows in the model - we only want one with this view
     */
    public int getRowCount() {
        return 1;
    }

    public ExternalLabel getExternalLabelAt(int columnIndex)
    {
        return this.serialPortModel.getExternalLabelAtRow(columnIndex);
    }

}
