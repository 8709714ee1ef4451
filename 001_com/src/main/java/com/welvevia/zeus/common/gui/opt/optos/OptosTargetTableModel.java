/*
 * Supplies the shared five-column layout for tables of opto targets: type, function label, the
 * card and opto the target is connected to, and its signal requirement. Subclasses provide the
 * rows through getRowCount and getTargetFromRow, and may override getLabel. All other columns and
 * the lock rule are computed from the target returned for a row. No cell is editable and no column
 * is patchable.
 */
package com.welvevia.zeus.common.gui.opt.optos;

import com.welvevia.zeus.common.gui.io.IOListViewModel;
import com.welvevia.zeus.common.model.opt.optos.OptosModel;
import com.welvevia.zeus.common.model.opt.optos.OptosSource;
import com.welvevia.zeus.common.model.opt.optos.OptosTarget;

import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public abstract class OptosTargetTableModel extends IOListViewModel {

    static ResourceBundle res =
        ResourceBundle. getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    /**
     * Set only by the constructor that takes a model; the no-argument constructor leaves it null.
     */
    protected OptosModel optosTargetModel;

    /**
     * Zero unless a subclass assigns it; exposed through getFuncId.
     */
    protected int funcId = 0;

    private static final String[] headings = {
                    res. getString("Type"),
                    res. getString("Function"),
                    res. getString("Card"),
                    res. getString("Opto"),
                    res. getString("Sig_Req_")};

    private static final int TYPE = 0;
    public static final int LABEL = 1;
    private static final int CARD = 2;
    private static final int OPTO = 3;
    private static final int SIG_REQ = 4;

    public OptosTargetTableModel(){
        // Width guide strings passed to the parent, one per heading and in the same order.
        super(new String[]{"WWWWW",
                            "WWWWWWWWWWWWWWWWWWWWWWWW",
                            "WWWW",
                            "WWWW",
                            "WWWWWWWW"});
    }

    public OptosTargetTableModel(OptosModel targetModel) {
        this();
        this.optosTargetModel = targetModel;
    }

    public Set getPatchableColumns(){
        // A new empty set on each call, so no column accepts patching.
        return new HashSet();
    }

    public abstract int getRowCount();
    public abstract OptosTarget getTargetFromRow(int row);

    public int getFuncId() {
        return funcId;
    }

    public int getColumnCount() {
        return headings. length;
    }

    public String getColumnName(int col) {
        return headings[col];
    }

    public Object getValueAt(int row, int col) {
        String cellValue = "";

        switch (col) {

            case TYPE:
                cellValue = getTargetFromRow(row).getInputType();
                break;

            case LABEL:
                cellValue = getLabel(row);
                break;

            case CARD:
                OptosSource opto = getTargetFromRow(row).getConnection();
                if (opto != null){
                        // Card and opto are shown from one, and a target with no connection shows
                        // empty card and opto cells.
                        cellValue += (opto.getCard() + 1);
                }
                break;

            case OPTO:
                opto = getTargetFromRow(row).getConnection();
                if(opto != null){
                    cellValue += (opto.getOpto() +1);
                }
            break;

            case SIG_REQ:
                int signal = getTargetFromRow(row).getSignal();
                // 1 = latching, 2 = momentary
                if(signal == OptosTarget.LATCH){
                    cellValue = "Latch";
                }
                 else if(signal == OptosTarget.MOM){
                    cellValue = "Mom.";
                }
                break;

            default:
                cellValue = "Model error";
                break;

        }

        return cellValue;
    }

    protected String getLabel(int row){
       return getTargetFromRow(row).getLabel();
   }


    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public boolean isLocked(int row, int column){
        OptosTarget target = getTargetFromRow(row);
        boolean sourceLocked = false;

        if(target == null) {
            return false;
        }
        else {
            if (target.getConnection() != null) {
                sourceLocked = target.getConnection().isLocked();
            }
            // Locked if either the target or its connected source is locked; a null target counts
            // as unlocked.
            return target.isLocked() || sourceLocked;
        }
    }

    public boolean isMoving(int row) {
        OptosTarget target = getTargetFromRow(row);
        // There is no null check here, so row must map to a target.
        return target.isMoving();
    }


}
