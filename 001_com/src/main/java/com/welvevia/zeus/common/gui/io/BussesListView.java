/*
 * Shows buses in a table where every cell uses the renderer passed to the constructor. The header
 * of each column the model reports as patchable gets a multi-line renderer that carries the female
 * icon. createMapping registers the stereo/surround, mono and diagnostic bus table models under
 * three keys.
 */
package com.welvevia.zeus.common.gui.io;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.table.MultiLineHeaderRenderer;

import java.util.Iterator;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class BussesListView extends OutputsListView {
    
    private TableCellRenderer renderer;
    
    private ImageIcon ficon = ImageMgr.getImageIcon("female");
    
    
    public BussesListView(TableCellRenderer renderer) {
        
        this.renderer = renderer;
    }
    
    protected void installRenderers() {
        getTable().setDefaultRenderer(Object.class, renderer);
        
        TableCellRenderer irender = new MultiLineHeaderRenderer(ficon);
        
        // The cast requires the model beneath the sorter to be an IOListViewModel. Its patchable
        // set holds Integer column indices, which are used directly as column-model positions, and
        // all of those columns share one header renderer.
        IOListViewModel model = (IOListViewModel) getTable().getModelFromSorter();
        
        Set patchable = model.getPatchableColumns();
        
        TableColumnModel colModel = getTable().getColumnModel();
        
        for (Iterator iter = patchable.iterator(); iter.hasNext();) {
            colModel.getColumn(((Integer) iter.next()).intValue()).setHeaderRenderer(irender);
        }
    }

    protected void createMapping() {
        this.addMapping("stereoSurround", StereoBussesTableModel.class, null);
        this.addMapping("mono", MonoBussesTableModel.class, null);
        this.addMapping("diag", DiagnosticBussesTableModel.class, null);
    }
}
