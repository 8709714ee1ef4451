package com.welvevia.zeus.common.gui.opt.serialinterface;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.serial.ExternalLabel;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.serialinterface.SerialPortModel;

/**
 * Table for displaying the MonoIoList and linking them to external labels
 * 
 */
public class IOLabelAssocTableModel extends WelveviaTableModel {

    /** Serial port model for the data */
    private SerialPortModel model;
    /** Model for the MonoIo List */
    private MonoIOListViewModel ioModel;
    /** External label table model */
    private AssocLabelTableModel extLabelModel;

    /** Listens for updates of the external label associations */
    private EventListener assocUpdateListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            // Only association updates are handled. The io model is refreshed first so that this
            // table's repaint reads the new external label from each row's entity.
            if (event.equals(SerialPortModel.EXT_LABEL_ASSOC_UPDATED)) {
                ioModel.fireTableDataChanged();
                fireTableDataChanged();
            }
        }
    };
    
    /**
     * Simple constructor
     * 
     * @param serialPortModel model for the data
     * @param ioModel model containing the MonoIoList
     * @param extLabelModel model containing information about external labels
     */
    public IOLabelAssocTableModel(SerialPortModel serialPortModel,
            MonoIOListViewModel ioModel, AssocLabelTableModel extLabelModel) {
        this.model = serialPortModel;
        this.ioModel = ioModel;
        this.extLabelModel = extLabelModel;
        // The listener is registered here and never removed, so the serial port model keeps this
        // table model alive for as long as it lives.
        model.addListener(assocUpdateListener);
    }

    /**
     * There are as many columns in this table as there are external labels
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
     
        // Columns follow the external label model one for one, so column i here is label i there.
        return extLabelModel.getColumnCount();
    }
    
    /**
     * There are as many rows as there are rows in the IoList
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return ioModel.getRowCount();
    }
    
    /**
     * Returns the value from the external label model for the column being checked and from the monoIoList at the
     * row / column intersection. Dependent upon equality then value is returned as true / false
     * 
     * @see com.welvevia.gui.table.WelveviaTableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        ExternalLabel extLabel = extLabelModel.getExternalLabelAt(columnIndex);
        AssignableSetupEntity ase = extLabel.getAssignableSetupEntity();
        // The io model is asked with the association table's column index as well as the row, so
        // the entity it returns can differ per column.
        AssignableSetupEntity rowAse = ioModel.getASE(rowIndex, columnIndex);
        ExternalLabel rowExtLabel = rowAse.getExternalLabel();
        // A cell is true only when the row's entity is the label's own entity and that entity
        // points back at the same label, so the link must agree in both directions. A null entity
        // from either model will throw here.
        if (rowAse.equals(ase) && extLabel.equals(rowExtLabel)) {
            return Boolean.TRUE;
        }
        return Boolean.FALSE;      
    }
     
    /**
     * When a value is changed it propagates to the serial port model
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        ExternalLabel extLabel = extLabelModel.getExternalLabelAt(columnIndex);
        // The value is expected to be an AssignableSetupEntity, not the Boolean that getValueAt
        // returns; editing through the table with a Boolean would fail this cast.
        AssignableSetupEntity ase = (AssignableSetupEntity)value;
        // The model is only asked to make the association. The cell shows the change after the
        // model raises EXT_LABEL_ASSOC_UPDATED.
        model.setRouterLabelAssociation(extLabel.getLabelIndex(), ase.getPortKey().getNodeValue(), ase.getPortKey().getId());
    }
       
    /**
     * Returns a tool tip for the label at the row / column intersection
     * 
     * @param rowIndex identifies the row
     * @param columnIndex identifies the column
     * @return the tool tip for the row / column position
     */
    public String getToolTipAt(int rowIndex, int columnIndex) {
        // Row 1 of the label model is used as the label's text for the tip, and column 0 of the io
        // model as the port name.
        return ioModel.getValueAt(rowIndex, 0) + " / " + extLabelModel.getLabelAt(1, columnIndex);
        
    }

}
