/*
 * Shows one meter position's brightness level as a button beside an "Upstand" label and a position
 * caption. Clicking the button opens a SelectionDialog over the shared level grid, starting at the
 * current level, and a chosen value is written to the model for this position. The button text is
 * read from the model only in the constructor and in updateBrightnessValues.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.zeus.common.gui.oas.SelectionDialog;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IndividualBrightnessPanel extends JPanel {

	static ResourceBundle res = ResourceBundle.getBundle(
		"com.welvevia.zeus.common.gui.opt.meter.Res");

	/**
	 * Zero-based position used for model calls. The caption shows it plus one, so position 0 reads
	 * "Pos 1".
	 */
	private int panelNum = 0;
	private MeterModel meterModel;

	private Object[][] brightnesses;
	private JLabel upstandLabel = new JLabel();
	private JButton brightnessBtn = new JButton();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JLabel positionLabel = new JLabel();

	public IndividualBrightnessPanel(int panelNum, MeterModel meterModel, Object[][] brightnesses) {
		this.panelNum = panelNum;
		this.meterModel = meterModel;
		// Reads the model before anything else, so meterModel must not be null.
		brightnessBtn.setText(String.valueOf(meterModel.getBrightnessLevel(panelNum)));
		this.brightnesses = brightnesses;
		jbInit();
	}

	private void jbInit() {

		brightnessBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				brightnessCB_actionPerformed(e);
			}
		});

		this.setLayout(gridBagLayout1);
		this.add(upstandLabel,
							 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
							  , GridBagConstraints.WEST, GridBagConstraints.NONE,
							  new Insets(0, 0, 0, 0), 0, 0));
		// The button spans three rows in column 1, so it sits centred beside both labels in column
		// 0.
		this.add(brightnessBtn,
							 new GridBagConstraints(
							  1,0,1, 3, 0.0, 0.0, GridBagConstraints.CENTER,
							  GridBagConstraints.NONE,	new Insets(0, 2, 0, 0), 0, 0));
		this.add(positionLabel,
							 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
							  , GridBagConstraints.CENTER,
							  GridBagConstraints.NONE, new Insets(0, 0, 2, 0), 0, 0));
		upstandLabel.setText("Upstand");
		positionLabel.setText("Pos " + (panelNum + 1));
	}


	public void updateBrightnessValues() {
		brightnessBtn.setText(String.valueOf(meterModel.getBrightnessLevel(panelNum)));
	}

	void brightnessCB_actionPerformed(ActionEvent e) {
		Object selection = SelectionDialog.getSelection(brightnesses,
														meterModel.getBrightnessLevel(panelNum),
														res.getString("Select_Brightness"),
														brightnessBtn);
		Integer brightness = (Integer)selection;
		// A null selection leaves the model unchanged. The button keeps its old text until
		// updateBrightnessValues runs.
		if (selection != null) {
			meterModel.setBrightnessLevel(panelNum, brightness);
		}
	}

}
