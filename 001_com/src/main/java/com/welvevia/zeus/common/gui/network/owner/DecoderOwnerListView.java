/*
 * Shows a table of the Dolby E decoders on valid SDI boxes that currently have an owner, with a
 * button that sends the selected decoders to SDIOwnershipModel to drop their ownership. The inner
 * table keeps its own list of owned decoders. It fills that list by scanning every box's eight
 * decoder slots when it is built and on each activate. While the view is active it adds or removes
 * single decoders as SDI_DECODER_UDPATE events arrive. activate registers the table with the
 * console's SDI ownership model and then rescans; deactivate unregisters it, so changes made while
 * inactive are picked up by the rescan on the next activate.
 */
package com.welvevia.zeus.common.gui.network.owner;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.WelveviaTableModel;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.Owner;
import com.welvevia.system.network.DolbyEDecoder;
import com.welvevia.system.network.RemoteAudioSystem;
import com.welvevia.system.network.RemoteDevice;
import com.welvevia.system.network.RemoteSDIDevice;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.io.GrabDecodersModel;
import com.welvevia.zeus.common.model.io.SDIPatchingModel;
import com.welvevia.zeus.common.model.network.owner.SDIOwnershipModel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DecoderOwnerListView extends JPanel implements Activateable {
	private static final ImageIcon DECODER_OWNER_ICON =
		ImageMgr.getImageIcon("localOwner"); //$NON-NLS-1$
	private static final ImageIcon DECODER_OWNED_ICON =
		ImageMgr.getImageIcon("owned"); //$NON-NLS-1$
	private static final ImageIcon DECODER_GRABBED_ICON =
		ImageMgr.getImageIcon("swingOwner");
	/**
	 * Column indexes used by the model's getValueAt and getColumnClass; they follow the order of
	 * COLUMN_NAMES and COLUMN_WIDTHS inside the table.
	 */
	private static final int SDI_BOX_NUMBER_COL = 0;
	private static final int SDI_DEC_NUMBER_COL = 1;
	private static final int SDI_OWNERNAME_COL = 2;
	private static final int SDI_OWNERIP_COL = 3;

	private JPanel listView = null;
	/**
	 * One instance serves as both the table on screen and the listener that activate and
	 * deactivate add and remove.
	 */
	private final DecoderOwnerTable decoderTable = new DecoderOwnerTable();
	private PushButton dropBtn = new PushButton();

	public DecoderOwnerListView() {
		setLayout(new GridBagLayout());
		dropBtn.setText(
			"<html><font face=\"Dialog\" size=\"2\"><center>Force Ownership<p>to be dropped </html>");
		dropBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Whatever rows are selected go straight to the model with no confirmation; an
				// empty selection passes an empty list.
				List<DolbyEDecoder> decoders = decoderTable.getSelectedDecoders();
				SDIOwnershipModel.dropOwnership(decoders);
			}
		});
		// Row 0 holds the table and takes all spare space (weights 1.0, fill BOTH); row 1 holds
		// the button at its preferred size with 10-pixel margins above and below.
		add(createListView(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH,
			new Insets(5, 5, 0, 5), 0, 0));
		add(dropBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
			GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));

	}

	private JPanel createListView() {
		// The list panel is built once, from the constructor; the assert catches a second call
		// that would replace the panel already added.
		assert listView == null : " re-creating list view";
		listView = new JPanel();
		listView.setLayout(new GridLayout());
		WelveviaScrollPane sp = new WelveviaScrollPane(decoderTable);
		sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		listView.add(sp);
		return listView;
	}

	public void activate() {
		ConsoleState.getConsoleState().getSDIOwnershipModel().addListener(decoderTable);
		// Rescan after registering so that decoders whose ownership changed while the view was
		// inactive are listed.
		decoderTable.buildOwnedDecoderList();
	}

	public void deactivate() {
		ConsoleState.getConsoleState().getSDIOwnershipModel().removeListener(decoderTable);
	}

	/**
	 * Row N of this table is ownedDecoders.get(N); both getValueAt and getSelectedDecoders rely on
	 * that direct mapping.
	 */
	private class DecoderOwnerTable     extends JWelveviaTable
		implements EventListener {
		private final String[] COLUMN_NAMES = new String[]
			{
				"SDI#", "Decoder", "Owner Name", "Owner IP"
			};

        // relative column width guides
		private final double[] COLUMN_WIDTHS = new double[]
			{
				0.1f, 0.1f, 0.5f, 0.3f
			};

		/**
		 * Backing list for the rows: buildOwnedDecoderList rebuilds it in full, and eventGenerated
		 * adds or removes one decoder at a time.
		 */
		private final List<DolbyEDecoder> ownedDecoders = new ArrayList<DolbyEDecoder>();

		public DecoderOwnerTable() {
			super();
			setModel(new WelveviaTableModel() {
				public int getColumnCount() {
					return COLUMN_NAMES.length;
				}

				public int getRowCount() {
					return ownedDecoders.size();
				}

				public Object getValueAt(int rowIndex, int columnIndex) {
					Object retValue = "";
					DolbyEDecoder decoder = ownedDecoders.get(rowIndex);

					if (decoder != null) {
						if (columnIndex == SDI_BOX_NUMBER_COL) {
							retValue = decoder.getDevice().getBoxCharacter();
						} else if (columnIndex == SDI_DEC_NUMBER_COL) {
							// The decoder object itself is returned, so getColumnClass routes this
							// cell to the DolbyEDecoder renderer, which draws its letter and icon.
							retValue = decoder;
						} else if (columnIndex == SDI_OWNERNAME_COL) {
							Owner owner = decoder.getOwner();
							// A local owner shows this desk's label; otherwise the owner IP is
							// looked up among known remote devices, and the cell stays blank if
							// none matches.
							if (owner != null && owner.isLocalIp()) {
								retValue = AudioSystem.getAudioSystem().getDeskLabel();
							} else {
								RemoteDevice remDevice = RemoteAudioSystem
									.instance().getRemoteDevice(owner.getOwnerIP());
								if (remDevice != null) {
									retValue = remDevice.getIPFriendlyName();
								}
							}
						} else if (columnIndex == SDI_OWNERIP_COL) {
							retValue = decoder.getOwner().getOwnerIPAddr();
						}
					}
					return retValue;
				}

				public String getColumnName(int col) {
					return COLUMN_NAMES[col];
				}

				public double getRelativeColumnWidthGuide(int column) {
					return COLUMN_WIDTHS[column];
				}

				// Only the decoder column reports DolbyEDecoder.class, which selects the renderer
				// registered below; the other columns use the table's String renderer.
				public Class<?> getColumnClass(int column) {
					Class objClass = String.class;

					if (column == SDI_DEC_NUMBER_COL) {
						objClass = DolbyEDecoder.class;
					}
					return objClass;
				}

			});

			setDefaultRenderer(DolbyEDecoder.class, new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent(JTable table, Object decoderObj,
					boolean isSelected, boolean hasFocus, int row, int col) {

					DolbyEDecoder decoder = (DolbyEDecoder) decoderObj;
					char decoderLetter = 'A';
					ImageIcon icon = null;

					// The decoder index is added to 'A', so index 0 shows A and index 3 shows D.
					decoderLetter += (char) decoder.getDecoderIndex();
					// Icon, text and background are set only when the owner IP is non-zero.
					if (decoder.getOwner().getOwnerIP().intValue() != 0) {
						// The grabbed check comes first, so a decoder in GrabDecodersModel's list
						// gets the grabbed icon even when this desk owns it. Otherwise a local
						// owner gets the owner icon and any other owner gets the owned icon.
						if(GrabDecodersModel.isInList(decoder)){
							icon = DECODER_GRABBED_ICON;
						} else if (decoder.getOwner().isLocalIp()) {
							icon = DECODER_OWNER_ICON;
						} else {
							icon = DECODER_OWNED_ICON;
						}
						setIcon(icon);
						setText(String.valueOf(decoderLetter));

						if (!isSelected) {
							setBackground(DecoderOwnerTable.this.getBackground());
						} else {
							setBackground(DecoderOwnerTable.this.getSelectionBackground());
						}
					}
					return this;
				}
			});
			// Initial fill, so the table already has rows before the first activate.
			buildOwnedDecoderList();
		}

		private void buildOwnedDecoderList() {
			List<RemoteSDIDevice> boxes = SDIPatchingModel.getValidSDIBoxes();

			ownedDecoders.clear();
			for (RemoteSDIDevice box : boxes) {
				// Decoder indexes 0 to 7 are read on each box, and only decoders whose owner
				// reports hasOwner are kept. The rows come out grouped by box, then in index
				// order.
				for (int decoderIndex = 0; decoderIndex < 8; decoderIndex++) {
					DolbyEDecoder decoder = box.getDecoder(decoderIndex);

					if (decoder.getOwner().hasOwner()) {
						ownedDecoders.add(decoder);
					}
				}
			}
			((WelveviaTableModel) getModel()).fireTableDataChanged();
		}

		/**
		 * Only the device found by the update's IP is used, and only when it is a RemoteSDIDevice.
		 * A non-zero owner IP adds that decoder to the rows and zero removes it; the whole table
		 * is then told its data changed.
		 */
		public void eventGenerated(EventType eventType, Object closure, Object source) {
			if (eventType == SDIOwnershipModel.SDI_DECODER_UDPATE) {
				SDIOwnershipModel.SDIDeviceUpdate update = (SDIOwnershipModel.SDIDeviceUpdate) closure;
				RemoteDevice device = RemoteAudioSystem.instance().getRemoteDevice(update.getDeviceIP());
				if (device instanceof RemoteSDIDevice) {
					RemoteSDIDevice sdiDevice = (RemoteSDIDevice) device;
					DolbyEDecoder decoder = sdiDevice.getDecoder(update.getDecoder());

					if (update.getOwnerIP() != 0) {
						ownedDecoders.add(decoder);
					} else {
						ownedDecoders.remove(decoder);
					}
					((WelveviaTableModel) getModel()).fireTableDataChanged();
				}
			}
		}

		/**
		 * Maps each selected row index into ownedDecoders in the order getSelectedRows gives;
		 * returns an empty list when nothing is selected.
		 */
		public List<DolbyEDecoder> getSelectedDecoders() {
			List<DolbyEDecoder> list = new ArrayList<DolbyEDecoder>();
			int selectedIndex[] = getSelectedRows();
			for (int index = 0; index < selectedIndex.length; index++) {
				list.add(ownedDecoders.get(selectedIndex[index]));
			}
			return list;
		}

	}

}
