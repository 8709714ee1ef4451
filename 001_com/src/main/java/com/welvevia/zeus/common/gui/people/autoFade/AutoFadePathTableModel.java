package com.welvevia.zeus.common.gui.people.autoFade;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.autoFade.AutoFade;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.autoFade.AutoFadeModel;
import com.welvevia.zeus.common.model.opt.GPIOTestingModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;

import java.util.ResourceBundle;

/**
 * Auto Fade Path Assign Panel table model, Displays the Auto fade details in
 * aid of patching information can be found in the PatchPanel
 */
public class AutoFadePathTableModel extends WelveviaTableModel {
    /** The full name of the file containing the resource bundle */
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    /** The model containing the Auto Fade details */
    private AutoFadeModel autoFadeModel;
    /**The column headings on the table */
    private static final String[] headings = { res.getString("AutoFade_ID"),
                    res.getString("AutoFade_Label"), res.getString("AutoFade_Card"),
                    res.getString("AutoFade_Opto"), "Opto\nstatus",
                    res.getString("AutoFade_Fader") };
    /** Column Number of the ID of the Auto fade */
    private static final int ID = 0;
    /** Column number of the Label of the Auto fade */
    public static final int LABEL = 1;
    /** Column number of the card details of the opto that triggers it */
    private static final int CARD = 2;
    /** Column number of the opto details of the opto that triggers it */
    private static final int OPTO = 3;
    /** Column number of the opto that triggers it Status */ 
    public static final int STATUS = 4;
    /** Column number of the fader details of the Auto Fade */
    private static final int FADER = 5;
    /** Widths of the columns */
    private static final String[] CELL_WIDTHS = {
                    res.getString("AutoFade_ID_Width"), res.getString("AutoFade_Label_WIdth"),
                    res.getString("AutoFade_Card_Width"), res.getString("AutoFade_Opto_Width"),
                    res.getString("AutoFade_Opto_Status_Width"),
                    res.getString("AutoFade_Fader_Width") };
    /** The Model containing the the data */
    private GPIOTestingModel gpioTestingModel =
            ConsoleState.getConsoleState().getGPIOTestingModel();
    /**
     * Listens for changes to the data being displayed
     */
    private EventListener updateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // Both events trigger a full table refresh; the opto index from the closure goes
            // unused.
            if (event.equals(AutoFadeModel.AUTO_FADE_UPDATED)) {
                fireTableDataChanged();
            }
            else if (event.equals(GPIOTestingModel.OPTOS_TEST)) {
                int index = ((Integer) closure).intValue();
                fireTableDataChanged();
            }
        }
    };

    /**
     * c'tor for this class
     */
    public AutoFadePathTableModel() {
        // Only auto fade updates are listened for here; opto test updates begin only after
        // addListeners.
        autoFadeModel = ConsoleState.getConsoleState().getAutoFadeModel();
        autoFadeModel.addListener(updateListener);
    }

    /**
     * @return the max number of rows
     */
    public int getRowCount() {
        // The row count is fixed at MAX_AUTO_FADES, so every row must map to an auto fade in the
        // model.
        return AutoFadeModel.MAX_AUTO_FADES;
    }

    /**
     * @return the number of columns
     */
    public int getColumnCount() {
        return headings.length;
    }

    /**
     * @param col number of the col
     * @return the name for the column
     */
    public String getColumnName(int col) {
        return headings[col];
    }

    /**
     * @param col number of the col
     * @return the width of the column
     */
    public Object getColumnWidthGuide(int col) {
        return CELL_WIDTHS[col];
    }

    /**
     * @param row 
     * @param col
     * @return the value for the table cell
     */
    public Object getValueAt(int row, int col) {
        Object val = "";
        // getAutoFadeAtRow is assumed to return a non-null value for every row; a null would throw
        // here.
        AutoFade autoFade = getAutoFadeAtRow(row);
        OptosSource opto = getOpto(row);
        switch (col) {
            case ID:
                val = Integer.toString(autoFade.getID() + 1);
                break;
            case LABEL:
                val = autoFade.getAutoFadeOptionContext().getLabel();
                break;
            case CARD:
                // Card and opto numbers are shown 1-based and stay blank when no opto is
                // connected.
                if (opto != null) {
                    val = opto.getCard() + 1;
                }
                break;
            case OPTO:
                if (opto != null) {
                    val = opto.getOpto() + 1;
                }
                break;
            case STATUS:
                val = updateOptoStatus(row);
                break;
            case FADER:
                Path path = autoFade.getAutoFadeMemoryContext().getPath();
                if (path != null) {
                    Fader fader = path.getFader();
                    // The layer is A when the path is the fader's A path, and B otherwise.
                    int faderNum = fader.getFaderNumber() + 1;
                    String layer = res.getString("B_Layer_Label");
                    if (path.getPathNumber() == fader.getPathANum()) {
                        layer = res.getString("A_Layer_Label");
                    }
                    val = faderNum + layer;
                }
                break;
            default:
                // Only a column index outside the defined columns reaches this case.
                val = "Error";
                break;
        }
        return val;
    }

    /**
     * @param row 
     * @return the opto associated with this autofade 
     */
    public OptosSource getOpto(int row) {
        return getAutoFadeAtRow(row).getAutoFadeOptionContext().getConnection();
    }

    /*
     * gets the status of the opto assoc with this row.
     */
    private Object updateOptoStatus(int row) {
        // With no opto connected, the status shows as false.
        Object retObj = new Boolean(false);
        int optoIndex = getOptoIndex(row);
        if (optoIndex != -1) {
            retObj = new Boolean(gpioTestingModel.getOptoStatus(optoIndex));
        }
        return retObj;
    }

    /**
     * @param row
     * @return the opto index of the assoced opto
     */
    private int getOptoIndex(int row) {
        int retVal = -1;
        int numOptos = AudioSystem.getAudioSystem().getNumberOfOptosPerCard();
        OptosSource opto = getAutoFadeAtRow(row).getAutoFadeOptionContext().getConnection();
        if (opto != null) {
            int cardNum = opto.getCard() + 1;
            int optoNum = opto.getOpto() + 1;
            // Gives a flat zero-based index across cards, e.g. with 8 optos per card, card 1 opto
            // 2 (shown 2 and 3) gives index 1*8+2 = 10.
            retVal = ((cardNum - 1) * numOptos) + (optoNum - 1);
        }
        return retVal;
    }

    /**
     * @param row
     * @return the AutoFade assoc with this row
     */
    public AutoFade getAutoFadeAtRow(int row) {
        return autoFadeModel.getAutoFadeAtRow(row);
    }

    /**
     * adds requisite listeners
     */
    public void addListeners() {
        // Activating the GPIO testing model here and deactivating it in removeListeners must be
        // paired; the listener is added before activation and removed after deactivation, so no
        // status event is missed.
        ConsoleState.getConsoleState().getGPIOTestingModel().addListener(updateListener);
        ConsoleState.getConsoleState().activateGPIOTestingModel();
    }

    /**
     * removes requisite listeners 
     */
    public void removeListeners() {
        ConsoleState.getConsoleState().deactivateGPIOTestingModel();
        ConsoleState.getConsoleState().getGPIOTestingModel().removeListener(updateListener);
    }
}
