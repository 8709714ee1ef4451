/*
 * Keeps a sorted list of ChannelTableRow entries, each a fader, a layer (0 for path A, 1 for path
 * B) and a left-hand leg, and reports every insert, update and delete to table listeners. A
 * fader's rows are rebuilt when the fader model fires FADER_UPDATED, and subclasses choose how
 * many rows each path needs through calcNumRowsForPath. numARowsMap and numBRowsMap remember each
 * fader's last row count per layer, so a shrink can delete the surplus rows. Installed filters,
 * main paths when ignoreMains is set, and faders numbered 100 or more keep rows out, and changing
 * the filters rebuilds the whole list.
 */
package com.welvevia.zeus.common.gui.io.channel;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.table.ASETableModel;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Fader;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.model.FaderModel;
import com.welvevia.zeus.common.model.PathModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public abstract class AbstractBaseChanTableModel extends ASETableModel  implements EventListener, Activateable, FilteredWelveviaTableModel {
    protected static final Logger logger = Logger.getLogger(AbstractBaseChanTableModel.class);
    protected static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.io.IORes");
    
    protected FaderModel faderModel;
    protected PathModel pathModel;
    
    /**
     * Row order follows ChannelTableRow.compareTo, kept by the sorted insertion in updateTableRow.
     */
    protected List tableRowMap=new ArrayList();
    /**
     * Fader to Integer row count for layer 0, the last value passed to removeRows; numBRowsMap
     * holds the same for layer 1.
     */
    protected HashMap numARowsMap=new HashMap();
    protected HashMap numBRowsMap=new HashMap();
    protected ArrayList filterList = new ArrayList();
    
    private boolean ignoreMains = false;

    public AbstractBaseChanTableModel(FaderModel fdrMod,  PathModel pathMod, boolean ignoreMains) {
        faderModel=fdrMod;
        pathModel = pathMod;
        this.ignoreMains = ignoreMains;
        // Rows are built before the listeners are registered, and this calls the subclass's
        // calcNumRowsForPath before the subclass constructor has run, so that method must not rely
        // on subclass fields.
        updateAllFaders();
        
        faderModel.addListener(this);
        pathModel.addListener(this);
    }
    
    public AbstractBaseChanTableModel(FaderModel fdrMod, PathModel pathMod) {
    	this(fdrMod, pathMod, false);
    }
    
    private void updateAllFaders() {
        Iterator iter=faderModel.getFaders();
        
        while(iter.hasNext()) {
            Fader fader=(Fader) iter.next();
            
            // faders numbered 100 and above are not shown
            if(fader.getFaderNumber() < 100) {
                updateFader(fader);
            }
        }
    }
    
    public int getRowCount() {
        return tableRowMap.size();
    }
    
    /**
     * Updates the rows of a fader when the fader model reports
     * the fader as updated.
     * 	 
     * @param eventType what type fo event is this
     * @param closure the event data
     * @param source the source of the event
     */    
    public void eventGenerated(EventType eventType, Object closure,
            Object source) {
        if(eventType==FaderModel.FADER_UPDATED){
            Fader fader=(Fader)closure;
            updateFader(fader);
        }
    }
    
    public Class getColumnClass(int col) {
		Class cl = Object.class;
		if (getRowCount() > 0) {
			// The column class comes from row 0's value; an empty table reports Object.
			cl = getValueAt(0, col).getClass();
		}
		return cl;
	}
    
    protected void updateFader(Fader fader) {
        updateMap(fader);
    }
    
    public int getRowForFader(Fader fader, int layer) {
        // The probe has leg 0, so this finds the fader's first row on that layer, or -1 if there
        // is none.
        ChannelTableRow dummy=new ChannelTableRow(fader, layer, 0);
        return tableRowMap.indexOf(dummy);
    }
    
    public Path getPathAtRow(int row) {
        Path path=null;
        // Rows past the end give null instead of throwing.
        if(row < getRowCount()) { 
            ChannelTableRow mapping=(ChannelTableRow) tableRowMap.get(row);
            path=mapping.getPath();
        } 
        return path;
    }
    
    public int getLayerAtRow(int row) {
        // There is no bounds check here, unlike getPathAtRow.
        ChannelTableRow mapping=(ChannelTableRow) tableRowMap.get(row);
        return mapping.getLayer();
    }
    
    public boolean rowExists(int row) {
    	return row < tableRowMap.size();
    }
    
    public int getLHSLegAtRow(int row) {
        ChannelTableRow mapping=(ChannelTableRow) tableRowMap.get(row);
        return mapping.getLHSLeg();
    }
    
    public Fader getFaderAtRow(int row) {
        if(rowExists(row)) {
            ChannelTableRow mapping=(ChannelTableRow) tableRowMap.get(row);
            return mapping.getFader();
        } else {
            if(logger.isInfoEnabled()) {
                logger.info("no fader at row "+row+" there are only "+tableRowMap.size());
            }
            return null;
        }
    }
    
    public abstract int calcNumRowsForPath(Path path);
    
    protected void updateMap(Fader fader) {
        ChannelTableRow firstARow=null;
        ChannelTableRow firstBRow=null;
        int i;

        //calculate the number of rows required for both layers
        int numARows = calcNumRowsForPath(fader.getPathA());
        // Surplus rows are dropped before the loop, so the loop only refreshes kept rows or
        // inserts new ones.
        removeRows(fader, 0, numARowsMap, numARows);        
        for(i=0;i < numARows;i++){
            // Row i carries left-hand leg i*2, so three rows get legs 0, 2 and 4, the values
            // getLabelForLeg names.
            ChannelTableRow aRow = new ChannelTableRow(fader, 0,
                    i * 2);
            updateTableRow(aRow);
        }

        int numBRows = calcNumRowsForPath(fader.getPathB());
        removeRows(fader, 1, numBRowsMap, numBRows);                
        for(i=0;i < numBRows;i++){
            ChannelTableRow bRow = new ChannelTableRow(fader, 1,
                    i * 2);            
            updateTableRow(bRow);
        }
    }

    protected void removeRows(Fader fader, int layer, HashMap rowMap, int numRows) {
        int origNumRows=0;
        int i;
        if(rowMap.containsKey(fader)) {
            origNumRows=((Integer)rowMap.get(fader)).intValue();
        }
        // The new count is stored even if the fader's rows are not found below, for example when
        // filters kept them out.
        rowMap.put(fader, new Integer(numRows));

        if(origNumRows > numRows) {
            ChannelTableRow firstTableRow=new ChannelTableRow(fader, layer, 0);
            int firstRow=tableRowMap.indexOf(firstTableRow);                
            if(firstRow >= 0) {
                // Each removal is at firstRow+numRows, which assumes this fader's layer rows are next to
                // each other. This runs origNumRows - numRows times, which matches the
                // inclusive range in the event below.
                for(i=numRows;i < origNumRows;i++) {
                    // Example: origNumRows 3, numRows 1, firstRow 10; index 11 is removed twice,
                    // dropping the rows first at 11 and 12, and the event covers 11 to 12.
                    tableRowMap.remove(firstRow+numRows);                    
                }                
                
                fireTableRowsDeleted(firstRow+numRows, firstRow+origNumRows-1);
            }                
        }
    } 
    
    protected String getLabelForLeg(int lhsLeg){
    	// Legs other than 0, 2 and 4 give an empty label.
    	String retVal= "";
    	if ( lhsLeg == 0) {
    		retVal = "L/R";
    	} else if ( lhsLeg == 2) {
    		retVal = "C/LFE";
    	} else if ( lhsLeg == 4) {
    		retVal = "Ls/Rs";
    	}
    	return retVal;
    }
    
    
    protected void updateTableRow(ChannelTableRow tableRow) {
    	// The filters' verdict is then narrowed by the mains and fader-number rules.
    	boolean tableRowAccepted = applyFilters(tableRow);
    	
    	if(ignoreMains && (tableRowAccepted) && (tableRow.getPath() instanceof Main)) {
    		tableRowAccepted = false;
    	}
    	
    	if(tableRow.getFader().getFaderNumber() >= 100) {
    		tableRowAccepted = false;
    	}

    	// An existing row is refreshed if still accepted or removed if now rejected; an absent
    	// rejected row is left out.
    	if (tableRowMap.contains(tableRow)){
            if (tableRowAccepted){
            	int row = tableRowMap.indexOf(tableRow);
                super.fireTableRowsUpdated(row, row);
            }else{
            	int row = tableRowMap.indexOf(tableRow);
                tableRowMap.remove(row);
                super.fireTableRowsDeleted(row, row);                	
            }
        }else {
            if (tableRowAccepted){
            	boolean found = false;
              int row = 0;

              // A linear scan finds the first row that sorts after the new one; the new row goes
              // before it, or at the end if none does, so the list stays ordered.
              while (!found && row < tableRowMap.size()) {
            	  ChannelTableRow currentRow = (ChannelTableRow) tableRowMap.get(row);
            	  int comparison = tableRow.compareTo(currentRow);
            	  if(comparison < 0) {
            		  found = true;
            	  }else {
            		  row++;
            	  }
              }
                
              tableRowMap.add(row, tableRow);
              super.fireTableRowsInserted(row, row);                    
            }
        }
    }
    
    private boolean applyFilters(ChannelTableRow tableRow) {
    	boolean retVal = true;
    	
    	Iterator iter = filterList.iterator();
    	
    	// test the row against all the currently installed filters
    	while(retVal && iter.hasNext()) {
    		ChannelTableRowFilter filter = (ChannelTableRowFilter)iter.next();
    		// if the filter returns true the row is rejected.
    		retVal = !filter.reject(tableRow);
    	}
    	
    	return retVal;
    }

	public void updateFilters(ChannelTableRowFilter[] uninstallFilters, ChannelTableRowFilter[] installFilters) {
    	boolean updated = false;
    	
    	// Installs run before uninstalls, so a filter in both arrays ends up removed; the table is
    	// rebuilt only if the list actually changed.
    	for(int i = 0; i < installFilters.length; i++) {
    		ChannelTableRowFilter filter = installFilters[i];
    		if(!filterList.contains(filter)) {
    			filterList.add(filter);
    			updated = true;
    		}    		
    	}

    	for(int i = 0; i < uninstallFilters.length; i++) {
    		ChannelTableRowFilter filter = uninstallFilters[i];
    		if(filterList.remove(filter)) {
    			updated = true;
    		}
    	}
    	
    	if(updated) {
    		refreshTable();    		
    	}
	}
	
	public void installFilter(ChannelTableRowFilter filter) {
		if(!filterList.contains(filter)) {
			filterList.add(filter);
			refreshTable();    		
		}    		
	}

	public boolean isFilterInstalled(ChannelTableRowFilter filter) {
		return filterList.contains(filter);
	}
	
	protected void refreshTable() {
		// Counts are cleared with the rows, otherwise removeRows would compare against counts for
		// rows that no longer exist.
		tableRowMap.clear();
		numARowsMap.clear();
		numBRowsMap.clear();
		super.fireTableDataChanged();    		
		updateAllFaders();
    }

	public void activate() {
    	faderModel.activateModel();
    	pathModel.activateModel();
	}

	public void deactivate() {
    	faderModel.deactivateModel();
    	pathModel.deactivateModel();
	}

	public void activateListeners(boolean activate) {
		// The constructor already registers both listeners; this lets a caller detach and reattach
		// them.
		if(activate) {
			faderModel.addListener(this);
			pathModel.addListener(this);
		}else {
			faderModel.removeListener(this);
			pathModel.removeListener(this);			
		}
	}		
}
