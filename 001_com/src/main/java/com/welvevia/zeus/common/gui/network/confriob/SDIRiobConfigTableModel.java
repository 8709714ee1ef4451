/*
 * Presents one row per decoder slot of the remote mic box, as many as its getMaxDecoders count,
 * with a slot name column and an editable Boolean "Populated" column. Ticking or unticking a row
 * records the slot's presence on the box and then changes the matching card in the RiobModel.
 */
package com.welvevia.zeus.common.gui.network.confriob;

import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.zeus.common.model.network.confriob.RiobModel;

/**
 * <code>SDIRiobConfigTableModel</code> lists the decoder slots of the remote box and whether each is populated.
 */

public class SDIRiobConfigTableModel extends WelveviaTableModel {

	private RiobModel riobModel;

	public SDIRiobConfigTableModel(RiobModel riobModel) {
		super();
		this.riobModel = riobModel;
	}

	@Override
	public int getRowCount() {
		return riobModel.getRemoteMicBox().getMaxDecoders();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// The row index maps to a letter, so row 0 reads "Decoder Slot - A" and row 2 reads
			// "Decoder Slot - C".
			return new String("Decoder Slot - " + (char) ('A' + rowIndex));
		}
		return riobModel.getRemoteMicBox().isDecoderPresent(rowIndex);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {

		Class retValue;
		if (columnIndex == 0) {
			retValue = String.class;
		} else {
			retValue = Boolean.class;
		}
		return retValue;
	}

	@Override
	public String getColumnName(int column) {
		String retValue;
		if (column == 0) {
			retValue = new String("Decoder");
		} else {
			retValue = new String("Populated");
		}
		return retValue;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		return (columnIndex == 1);
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (columnIndex == 1) {

			boolean present = ((Boolean) aValue).booleanValue();
			riobModel.getRemoteMicBox().setDecoderPresent(rowIndex, present);

			// Card numbers are one above the row index, so row 0 is card 1. The existing card is
			// removed in both cases, and an SDI decoder card is added at that number only when the
			// slot is marked present.
			riobModel.removeCard(rowIndex + 1);
			if (present) {
				riobModel.addSDIDecoderCard(rowIndex + 1);
			}
		}
	}

}
