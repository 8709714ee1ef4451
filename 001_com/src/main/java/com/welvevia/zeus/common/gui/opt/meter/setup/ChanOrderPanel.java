/*
 * Lays out a channel-order editor: a label across the top, a ChanList on the left and up and down
 * buttons on the right. Each button moves the selected channel in the list, then sends the whole
 * new ID order to MeterModel.updateChanOrder, so the model gets a complete order rather than a
 * single move. setOrder loads an order into the list without telling the model.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.util.images.ImageMgr;
import com.welvevia.zeus.common.gui.button.PanelPushButton;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChanOrderPanel extends JPanel {

	static ResourceBundle res = ResourceBundle.getBundle(
		"com.welvevia.zeus.common.gui.opt.meter.Res");



	private MeterModel meterModel;

	private ChanList chanPosList = new ChanList();
	private PanelPushButton downButton = new PanelPushButton();
	private PanelPushButton upButton = new PanelPushButton();
	private JPanel buttonPanel = new JPanel();
	private GridLayout buttonLayout = new GridLayout();
	private JLabel chanPosLabel = new JLabel();
	private GridBagLayout mainLayout = new GridBagLayout();

	public ChanOrderPanel(MeterModel meterModel) {
		this.meterModel = meterModel;
		jbInit();
	}

	private void jbInit() {
		downButton.setText(res.getString("Move_Down"));
		upButton.setText(res.getString("Move_Up"));
		upButton.setIcon(ImageMgr.getImageIcon("up"));
		downButton.setIcon(ImageMgr.getImageIcon("down"));
		downButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				downButton_actionPerformed(e);
			}
		});
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				upButton_actionPerformed(e);
			}
		});
		chanPosList.setBorder(BorderFactory.createLineBorder(Color.black));
		this.setLayout(mainLayout);
		buttonPanel.setLayout(buttonLayout);
		// One column and zero rows stack the buttons vertically, up above down, with 10-pixel
		// gaps.
		buttonLayout.setColumns(1);
		buttonLayout.setHgap(10);
		buttonLayout.setRows(0);
		buttonLayout.setVgap(10);
		chanPosLabel.setFont(new Font("Dialog", 1, 12));
		chanPosLabel.setText(res.getString("PosChans"));
		buttonPanel.add(upButton, null);
		buttonPanel.add(downButton, null);
		// The list takes all spare space in column 0 of row 1. The button panel sits top-left in
		// column 1 at its preferred size.
		this.add(chanPosList,
				 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
										, GridBagConstraints.CENTER,
										GridBagConstraints.BOTH, new Insets(0, 5, 5, 0),
										0, 0));
		this.add(buttonPanel,
				 new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
										, GridBagConstraints.NORTHWEST,
										GridBagConstraints.NONE, new Insets(0, 20, 5, 5),
										0, 0));
		this.add(chanPosLabel,
				 new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0
										, GridBagConstraints.CENTER,
										GridBagConstraints.NONE, new Insets(5, 5, 10, 5),
										0, 0));



	}

	/**
	 * The list moves first so that getListOrder already reflects the move when it is sent. With
	 * nothing selected, the unchanged order is still sent.
	 */
	private void upButton_actionPerformed(ActionEvent e) {
		chanPosList.moveUp();
		meterModel.updateChanOrder(chanPosList.getListOrder());
	}

	private void downButton_actionPerformed(ActionEvent e) {
		chanPosList.moveDown();
		meterModel.updateChanOrder(chanPosList.getListOrder());
	}

	/**
	 * Package-private. It changes only what the list shows and leaves the model alone, so the next
	 * button press sends this loaded order plus the move.
	 */
	void setOrder(List order) {
		chanPosList.setOrder(order);
	}

}
