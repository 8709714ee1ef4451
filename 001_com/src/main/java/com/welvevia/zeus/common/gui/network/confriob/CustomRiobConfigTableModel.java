/*
 * Backs a fourteen-row grid of card slots in which each row shows a slot name and three check
 * boxes for the kind of card fitted there. Reads derive each box from the runtime type of the card
 * that getRemoteMicBox reports for that row. Writes go to the RiobModel passed in, so edits made
 * here show wherever that model is shared. Any edit first calls removeCard for the row and then
 * adds at most one card type, so each edit replaces whatever the row held.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.cards.AbstractAESCard;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.DACCard;
import com.welvevia.system.audio.common.cards.MicLineInterface;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.util.ResourceBundle;

public class CustomRiobConfigTableModel extends WelveviaTableModel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.confriob.Res");

    private static final String[] headings = {
                res.getString("Slot"),
                res.getString("AES"), res.getString("Mic_Line"), res.getString("Line_OP_")
    };
    /**
     * Only the classes of these values matter: getColumnClass returns String for the slot column
     * and Boolean for the other three, which a standard JTable draws as check boxes.
     */
    private static final Object [] CELL_WIDTHS = {"WWW", Boolean.FALSE, Boolean.FALSE, Boolean.FALSE };

    private static final int SLOT = 0;
    private static final int AES = 1;
    private static final int MIC_LINE = 2;
    private static final int LINE = 3;


    private RiobModel riobModel;

    public CustomRiobConfigTableModel(RiobModel riobModel) {
        this.riobModel = riobModel;
    }
    
    public CustomRiobConfigTableModel() {        
        this(new RiobModel());
    }
    
    
    public int getRowCount() {
        // Fixed at fourteen slots, labelled A to N by getValueAt, whatever the model holds.
        return 14;
    }

    public int getColumnCount() {
        return headings.length ;
    }

    public Class getColumnClass(int col) {
        return CELL_WIDTHS[col].getClass();
    }

    public String getColumnName(int col) {
        return headings[col];
    }

    /**
     * Set value at row column
     */
    public void setValueAt(Object value, int row, int col) {
        // Editable columns hold Booleans, so the cast holds for values from a check-box editor;
        // unticking removes the card and adds nothing.
        Boolean cardSelected = (Boolean)value;
        riobModel.removeCard(row);
        if (cardSelected.equals(Boolean.TRUE)) {
            switch (col) {
                case AES:
                    riobModel.addAesCard(row);
                break;
                case MIC_LINE:
                    riobModel.addMicLineCard(row);
                break;
                case LINE:
                    riobModel.addLineCard(row);
                break;
            }
        }
        // The whole row is refreshed because removing the card can clear a box in a different
        // column of the same row.
        fireTableRowsUpdated(row, row);
    }


    public boolean isCellEditable(int row, int col) {
        return (col == AES) || (col == MIC_LINE) || (col == LINE);
    }

    /**
     * Get cell value
     */
    public Object getValueAt(int row, int col) {
        Object cellValue = "";
        Card card = null;
        // With no remote mic box, card stays null and every check column reads false.
        if (riobModel.getRemoteMicBox() != null){
            card = riobModel.getRemoteMicBox().getCard(row);
        }
        switch(col) {
            case SLOT:
                // Row index becomes a letter counted from 'A' plus its one-based number: row 0
                // gives "A (1)" and row 13 gives "N (14)".
                cellValue = String.valueOf((char)(65 + row)) + " (" +(row + 1)+")";
            break;
            case AES:
                if (card != null && card instanceof AbstractAESCard){
                    cellValue = Boolean.TRUE;
                }else {
                    cellValue = Boolean.FALSE;
                }
            break;
            case MIC_LINE:
                if (card != null && card instanceof MicLineInterface){
                    cellValue = Boolean.TRUE;
                }else {
                    cellValue = Boolean.FALSE;
                }
            break;
            case LINE:
                if (card != null && card instanceof DACCard){
                    cellValue = Boolean.TRUE;
                }else {
                    cellValue = Boolean.FALSE;
                }
            break;
        }
        return cellValue;
    }
}
