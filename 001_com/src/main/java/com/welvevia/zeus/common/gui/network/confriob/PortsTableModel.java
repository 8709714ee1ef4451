package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.system.audio.common.AssignableSetupEntity;
import com.welvevia.system.audio.common.LocalPort;
import com.welvevia.system.audio.common.Port;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Table of the Mon/Aux ports of a remote box; subclasses supply the port map and how each port is
 * looked up.
 */
public abstract class PortsTableModel extends WelveviaTableModel {

	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.network.confriob.Res");

	/**
	 * Column order must match the SLOT..ASSOC indices below and CELL_WIDTHS; all three arrays hold
	 * six entries.
	 */
	private static final String[] headings = { res.getString("Slot"), "No", res.getString("Type"), res.getString("Default_Label"),
			"Description", "" };

	/**
	 * Strings sized to guide column width; their class is also reported as each column's class, so
	 * every column is typed String.
	 */
	private static final Object[] CELL_WIDTHS = { // CHECKSTYLE:OFF - Don't have units for cell width.
			"WWWW", "WWW", "WWWWWWWW", "WWWWWWWW", "AAAAAAAAAAAAAAAAAAAAAAAAAAAAA", "WWWW" }; // CHECKSTYLE:ON

	private static final int SLOT = 0;

	private static final int PORT_NUM = 1;

	private static final int TYPE = 2;

	protected static final int LABEL = 3;

	protected static final int DESC = 4;

	private static final int ASSOC = 5;

	protected RiobModel riobModel;

	private List portsList = new LinkedList();

	/**
	 * Create PortsTableModel.
	 * 
	 * @param riobModel the RiobModel that the ports belong to
	 */
	public PortsTableModel(RiobModel riobModel) {
		this.riobModel = riobModel;
		// Builds the row list here, so a subclass's getPorts and getModelPort are called before
		// the subclass constructor body runs.
		initPortMap();
	}

	/**
	 * Create PortsTableModel with a new, empty RiobModel.
	 */
	public PortsTableModel() {
		this(new RiobModel());
	}

	/** {@inheritDoc} */
	public Object getColumnWidthGuide(int col) {
		return CELL_WIDTHS[col];
	}

	/** {@inheritDoc} */
	public int getRowCount() {

		return portsList.size();
	}

	/**
	 * Return the Port at the specified row in portsList.
	 * 
	 * @param row the row to return the Port from
	 * @return the Port
	 */
	protected LocalPort getPortAtRow(int row) {
		return (LocalPort) portsList.get(row);
	}

	/** {@inheritDoc} */
	public int getColumnCount() {

		return headings.length;
	}

	/** {@inheritDoc} */
	public Object getValueAt(int row, int col) {
		Object cellValue = "";
		LocalPort port = getPortAtRow(row);

		switch (col) {

		case SLOT:

			// Card numbers are zero based: card 0 shows as "A (1)", card 2 as "C (3)".
			int cardNum = port.getCard().getCardNumber();

			// For other box kinds the slot cell stays empty.
			if (riobModel.getRemoteMicBox().isCustom() || riobModel.getRemoteMicBox().isSDI()
					|| riobModel.getRemoteMicBox().isSDI8Input()) {
				// Casting 'A' + cardNum yields a letter only while cardNum is 0 to 25.
				cellValue = String.valueOf((char) ('A' + cardNum)) + " (" + (cardNum + 1) + ")";
			}

			break;
		case PORT_NUM:
			cellValue = String.valueOf(port.getRelativePortNumber());
			break;
		case TYPE:
			cellValue = port.getType();
			break;
		case LABEL:
			cellValue = port.getUserLabel();
			break;
		case DESC:
			cellValue = port.getDescription();
			break;
		case ASSOC:
			// association 0 is shown as an LR pair
			if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
				cellValue = res.getString("LR");
			}
			break;
		default:
			cellValue = res.getString("Model_error");
			break;
		}

		return cellValue;

	}

	/** {@inheritDoc} */
	public String getColumnName(int col) {
		return headings[col];
	}

	/** {@inheritDoc} */
	public Class getColumnClass(int c) {
		// Always String, since every width guide is a String.
		return CELL_WIDTHS[c].getClass();
	}

	/**
	 * Refreshes the port map and fires the TableDataChanged event.
	 */
	public void portsAdded() {
		// The list is rebuilt before the event so listeners see the new row count.
		initPortMap();
		fireTableDataChanged();
	}

	/**
	 * This will (re)set the port map correctly.
	 */
	private void initPortMap() {
		// Cleared first so a repeat call does not list ports twice.
		portsList.clear();
		Iterator portIter = getPorts().keySet().iterator();

		while (portIter.hasNext()) {
			// Keys are assumed to be Integers; any other key type throws ClassCastException.
			Integer portIndex = (Integer) portIter.next();
			Port port = getModelPort(portIndex);
			// only ports with association 0, 2 or 3 are listed
			if (port.getAssociation() == AssignableSetupEntity.PAIR_LEFT) {
				portsList.add(port);
			} else {
				if (port.getAssociation() == AssignableSetupEntity.MONO_LEFT || port.getAssociation() == AssignableSetupEntity.MONO_RIGHT) {
					portsList.add(port);
				}
			}
		}

	}

	/**
	 * This will be implemented by subclasses to count the ports specific to them.
	 * 
	 * @return the number of ports specific to the subclass (eg. MonPorts)
	 */
	protected abstract int getNumPorts();

	/**
	 * This will be implemented by subclasses, it returns the (Mon/Aux) Ports of the box.
	 * 
	 * @return the modelPorts from the RiobModel
	 */
	protected abstract Map getPorts();

	/**
	 * This will be implemented by subclasses to return the corresponding Port (eg. MonPort, AuxPort).
	 * 
	 * @param portIndex the index of the port to return
	 * @return the corresponding Port
	 */
	protected abstract Port getModelPort(int portIndex);
}
