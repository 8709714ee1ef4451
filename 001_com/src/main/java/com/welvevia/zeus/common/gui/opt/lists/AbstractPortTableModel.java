/*
 * Holds ports keyed by PortKey and turns them into table rows, one per left/right pair or single
 * port, ordered by node and then id. Both setPorts methods replace the map, rebuild the ordered
 * row list and fire a full data change, so rows always match the last set of ports given. Row
 * accessors build the text each column shows from the left port and, where present, its right
 * partner. Cells are never editable and every column reports String. As a listener, the model
 * marks every row updated when the port list model reports list changes.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.IOList;
import com.welvevia.system.audio.common.PortKey;
import com.welvevia.system.audio.common.cards.Card;
import com.welvevia.system.audio.common.cards.LargeRemoteBoxCard;
import com.welvevia.system.audio.common.cards.SmallRemoteBoxCard;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.lists.EditPort;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AbstractPortTableModel extends WelveviaTableModel implements EventListener {
	
	private Map ports = new HashMap(); // maps PortKey to EditPort
	/**
	 * EditPortPair rows in display order, rebuilt from ports by initialisePorts; every row index
	 * in this class indexes into this list.
	 */
	private List orderedPorts = new ArrayList();

	public AbstractPortTableModel() {
		
	}
	
	/**
	 * Clears the existing map in place and refills it from the list; each element must be an
	 * EditPort, and a repeated key keeps the last port.
	 */
	public void setPorts(IOList ioList) {
		this.ports.clear();
		
		Iterator portIter = ioList.iterator();
		while (portIter.hasNext()) {
			EditPort port = (EditPort)portIter.next();
			this.ports.put(port.getPortKey(), port);
		}
		
		initialisePorts();
		fireTableDataChanged();
	}
	
	/**
	 * Replaces the map with a copy, so later changes to newPorts do not reach the table.
	 */
	public void setPorts(Map newPorts) {
		this.ports = new HashMap(newPorts);
		initialisePorts();
		fireTableDataChanged();
	}
	
	/**
	 * Get the index of the specified port in the ordered list used for the model.
	 * @param port the port to look for, as either half of a pair
	 * @return the index, or -1 if the port is not present
	 */
	public int getModelIndex(EditPort port) {
		int modelIndex = -1;
		
		for (int index=0; index<orderedPorts.size(); ++index) {
			EditPortPair portPair = (EditPortPair)orderedPorts.get(index);
			
			// Single ports have a null right half, hence the null check before it is compared.
			if (portPair.getLeftPort().equals(port)
					|| (portPair.getRightPort() != null && portPair.getRightPort().equals(port))) {
				modelIndex = index;
				break;
			}
		}
		
		return modelIndex;
	}

    public int getRowCount() {
        return orderedPorts.size();
    }
    
    public EditPort getLeftPort(int row) {
        EditPortPair portPair = (EditPortPair)orderedPorts.get(row);
        return portPair.getLeftPort();
    }
    
    public EditPort getRightPort(int row) {
        EditPortPair portPair = (EditPortPair)orderedPorts.get(row);
        return portPair.getRightPort();
    }

    /**
     * A set value of -1 means no set and shows as an empty cell; any other value shows as its
     * number, e.g. 4 becomes "4".
     */
    public String getSet(int row) {
        EditPort leftPort = getLeftPort(row);
        String set = "";
        if (leftPort.getSetValue()!=-1) {
            set = String.valueOf(leftPort.getSetValue());
        }
        
        return set;
    }

    public int getSetValue(int row) {
        EditPort leftPort = getLeftPort(row);
        return leftPort.getSetValue();
    }

    /**
     * Shows "yes" only when the left port's list is screen only; a port with no list shows empty.
     */
    public String isScreenOnly(int row) {
        String screenOnly = "";
        
        IOList list = getLeftPort(row).getList();
        if (list != null && list.isScreenOnly()) {
            screenOnly = "yes";
        }
        
        return screenOnly;
    }
    
    /**
     * Association 0 marks the left half of a pair: its label goes through MiscUtils.padString with
     * width 6 and then gets "L" appended; all other labels are shown unchanged.
     */
    String getLeftName(int row) {
        EditPort leftASE = getLeftPort(row);
        String cellValue = leftASE.getLabel();
        if (leftASE.getAssociation() == 0) {
            cellValue = MiscUtils.padString(cellValue, 6);
            cellValue = cellValue + "L";
        }
        return cellValue;
    }
    
    /**
     * Shows "R" only for rows that have a right partner.
     */
    String getRightName(int row) {
        String cellValue = "";
        EditPort rightASE = getRightPort(row);
        if (rightASE != null) {
            cellValue = "R";
        }
        return cellValue;
    }
    
    /**
     * Joins the mic buss of both halves, each shown as its number when above zero and as a dash
     * otherwise. Example: left buss 3 with no right port gives "3-", and buss 0 on both halves
     * gives "--".
     */
    String getMO(int row) {
        String cellValue = "";
        EditPort leftASE = getLeftPort(row);
        EditPort rightASE = getRightPort(row);

        cellValue = getMODesc(leftASE) + getMODesc(rightASE);
        
        return cellValue;
    }
    
    private String getMODesc(EditPort ase) {
        String buss = "-";
        if (ase != null) {
            int mo = ase.getMicBuss();
            if (mo > 0) {
                buss = String.valueOf(mo);
            }
        }
        return buss;
    }
    
    /**
     * Builds the location text from the left port's card. A SmallRemoteBoxCard port at relative
     * number 0 gives "-:-:1L/R"; a LargeRemoteBoxCard with card number 2 and relative port 4 gives
     * "-:C:5"; any other card uses the port's own description.
     */
    String getRSPDescription(int row) {
        EditPort leftPort = getLeftPort(row);
        
        Card card = leftPort.getCard();
        
        String desc;
        
        if (card instanceof SmallRemoteBoxCard) {
            desc = "-:-:";
            desc += leftPort.getRelativePortNum() +1;
            desc += "L/R";
        } else if (card instanceof LargeRemoteBoxCard){
            desc = "-:";
            desc += (char)('A' + card.getCardNumber()) + ":";
            desc += leftPort.getRelativePortNum() +1;
        } else {
            desc = leftPort.getRSPDescription();
        }
        
        // small remote box descriptions already cover both halves of the pair
        if (!(card instanceof SmallRemoteBoxCard) && leftPort.getAssociation() == 0) {
            // Pairs only become rows when both halves exist, so the partner is present here; e.g.
            // "-:C:5" with a partner at relative port 5 becomes "-:C:5/6", plus "R" if the partner
            // sits on a small remote box card.
            EditPort rightPort = getRightPort(row); 
            desc += "/";
            desc += rightPort.getRelativePortNum() + 1;
            if (rightPort.getCard() instanceof SmallRemoteBoxCard){
                desc += "R";
            }
        }
        return desc;
    }
    
    String getDesc(int row) {
        return getLeftPort(row).getDescription();
    }
    
    String getNode(int row) {
        return getLeftPort(row).getNode().toString();
    }
    
    String getType(int row) {
        return getLeftPort(row).getTypeDesc();
    }
    
    /**
     * Returns the left port's list name, or logs a warning and shows an empty cell when the port
     * belongs to no list.
     */
    String getLists(int row) {
        String listName = "";
        
        IOList list = getLeftPort(row).getList();
        if (list != null) {
            listName = list.getName();
        } else {
            logger.warn(getLeftPort(row) + " does not have a list");
        }
        
        return listName;
    }
    
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Class getColumnClass(int c) {
        return String.class;
    }
    
    public void eventGenerated(EventType event, Object closure, Object source) {
        
        // Compares by identity against three port list model events; any of them marks every row
        // as updated, passing getRowCount(), one past the last row, as the end index.
        if (event == PortListModel.LISTS_MODIFIED
                || event == PortListModel.LISTS_CHANGED
                || event == PortListModel.LIST_CONTENTS_CHANGED) {
            fireTableRowsUpdated(0, getRowCount());
        }
    }

	
	/**
	 * Construct the ordered port pairs in the internal list.
	 */
	private void initialisePorts() {
		// get the port keys in order
		Set orderedPortKeys = new TreeSet(new PortKeyComparator());
		// The TreeSet orders keys by node and then id, and keeps only one of any keys that compare
		// as 0.
		orderedPortKeys.addAll(ports.keySet());
		
		orderedPorts.clear();
		
		Iterator portKeyIter = orderedPortKeys.iterator();
		while (portKeyIter.hasNext()) {
			PortKey firstPortKey = (PortKey)portKeyIter.next();
			EditPort firstPort = (EditPort)ports.get(firstPortKey);
			
			// Association decides how a key becomes a row: 2 and 3 give a row with no right port,
			// 1 is skipped because its left partner brings it in, and 0 looks up its partner by
			// pair id.
			int firstAssociation = firstPort.getAssociation();
			switch (firstAssociation) {
			case 2:
			case 3:
				// only one port in the pair
				orderedPorts.add(new EditPortPair(firstPort, null));
				break;
			case 1:
				// right half of a pair, added along with its left half
				break;
			case 0:
				// need to get the right hand port
				PortKey secondPortKey = firstPort.getPairId();
				EditPort secondPort = (EditPort)ports.get(secondPortKey);
				
				// A left port whose partner is absent from the map logs a warning and produces no
				// row.
				if (secondPort == null) {
					logger.warn("Unexpected null second EditPort from " + firstPort + " key " + secondPortKey);
				} else {
					orderedPorts.add(new EditPortPair(firstPort, secondPort));
				}
				break;
			// Any other association value is logged and produces no row.
			default:
				logger.warn("Unexpected association " + firstAssociation);
			}
		}
	}
	
	/**
	 * Sort port keys to display them nicely in the table
	 */
	private static class PortKeyComparator implements Comparator {
		/**
		 * Equal keys compare as 0; otherwise node order decides and id breaks ties, e.g. two keys
		 * on the same node with ids 7 and 12 give -1.
		 */
		public int compare(Object o1, Object o2) {
			int result = 0;
			
			PortKey key1 = (PortKey)o1;
			PortKey key2 = (PortKey)o2;
			
			if (key1.equals(key2)) {
				result = 0;
			} else {
				// order by node, then id
				int nodeResult = key1.getNode().compareTo(key2.getNode());
				
				if (nodeResult == 0) {
					result = new Integer(key1.getId())
						.compareTo(new Integer(key2.getId()));
				} else {
					result = nodeResult;
				}
			}
			
			return result;
		}
	}
	
	/**
	 * A wrapper for a pair of ASEs.  
	 * Used for the internal representation of the list, to ensure L/R 
	 * pairs will be shown together.
	 */
	private static class EditPortPair {
		private EditPort leftPort;
		private EditPort rightPort;
		
		private EditPortPair(EditPort left, EditPort right) {
			this.leftPort = left;
			this.rightPort = right;
		}
		
		public EditPort getLeftPort() {
			return leftPort;
		}
		public EditPort getRightPort() {
			return rightPort;
		}
		public String toString() {
			return new ToStringBuilder(this)
				.append("lhs", leftPort)
				.append("rhs", rightPort)
				.toString();
		}
		/**
		 * Two pairs are equal when both their left and right halves are equal.
		 */
		public boolean equals(Object o) {
			if (!(o instanceof EditPortPair)) {
				return false;
			}
			
			EditPortPair pair = (EditPortPair)o;
			return (pair.leftPort.equals(this.leftPort)
				&& pair.rightPort.equals(this.rightPort));
		}
		/**
		 * Combines the hash codes of both halves with the 17/37 scheme, matching the fields equals
		 * compares.
		 */
		public int hashCode() {
			int result = 17;
			
			result = 37 * result + leftPort.hashCode();
			result = 37 * result + rightPort.hashCode();
			
			return result;
		}
	}
}
