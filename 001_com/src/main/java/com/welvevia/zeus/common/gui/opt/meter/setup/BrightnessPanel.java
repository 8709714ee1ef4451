/*
 * Builds a screen-brightness setup panel from a MeterModel. It has a title, a global offset
 * button, and one IndividualBrightnessPanel for each TFT meter position, laid out eight to a row.
 * Clicking the global button, or a position button, opens a SelectionDialog and writes the chosen
 * level to the model. Neither path changes button text, so updateBrightnessValues must be called
 * to re-read the global level and every position level from the model.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.zeus.common.gui.oas.SelectionDialog;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class BrightnessPanel extends JPanel {

	static ResourceBundle res = ResourceBundle.getBundle(
			"com.welvevia.zeus.common.gui.opt.meter.Res");

	private JLabel brightnessLabel = new JLabel();
	private JPanel globalOffsetPanel = new JPanel();
	//contains info panels for each meter position
	private JPanel offsetPanel = new JPanel();
	private JLabel globalLabel = new JLabel();

	private JButton globalBtn;


	//selectable brightness levels for each position and for the global offset
	private Object[][] levels = new Object[5][2];
	/**
	 * jbInit fills both arrays as 5x2 grids read row by row: levels holds 0 to 9 (0,1 / 2,3 / ...
	 * / 8,9) and globalLevels holds -5 to 4 (-5,-4 / -3,-2 / -1,0 / 1,2 / 3,4).
	 */
	private Object[][] globalLevels = new Object[5][2];

	private MeterModel meterModel;

	private GridLayout gridLayout2 = new GridLayout();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	public BrightnessPanel(MeterModel meterModel) {
		this.meterModel = meterModel;
		jbInit();
	}

    public BrightnessPanel() {
        jbInit();
    }

    /**
     * Shared by both constructors; the no-argument one leaves meterModel null, so the global
     * level is not read, the button text is left unset and no position panels are added.
     */
    private void jbInit() {
        // Each counter steps once per cell, so each grid gets ten consecutive values in order. The
        // same levels array is later handed to every position panel, not copied.
        int startNum = 0;
        int globalStartNum = -5;
        for (int i = 0; i < 5; i++) {
            levels[i][0] = new Integer(startNum++);
            levels[i][1] = new Integer(startNum++);
            globalLevels[i][0] = new Integer(globalStartNum++);
            globalLevels[i][1] = new Integer(globalStartNum++);
        }
        globalBtn = new JButton();
        brightnessLabel.setFont(new Font("Dialog", 1, 12));
        brightnessLabel.setHorizontalAlignment(SwingConstants.CENTER);
        brightnessLabel.setText(res.getString("brightness_level_screen"));
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setLayout(gridBagLayout1);
        globalLabel.setText(res.getString("global_offset"));
        offsetPanel.setLayout(gridLayout2);
        // Zero rows with eight columns lets the grid add rows as needed, so nine TFT positions
        // give two rows.
        gridLayout2.setColumns(8);
        gridLayout2.setHgap(1);
        gridLayout2.setRows(0);
        gridLayout2.setVgap(1);
        globalBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                globalCB_actionPerformed(e);
            }
        });
        this.add(brightnessLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(0, 0, 0, 0), 0, 0));
        this.add(globalOffsetPanel,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.NONE,
                                        new Insets(5, 5, 5, 5), 0, 0));
        this.add(offsetPanel,
                 new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 5, 5, 5), 0, 0));
        globalOffsetPanel.add(globalLabel, null);
        globalOffsetPanel.add(globalBtn, null);
        if (meterModel != null) {
            globalBtn.setText(String.valueOf(meterModel.getGlobalBrightnessLevel()));
            initScreens();
        }
    }

	private void initScreens() {
		// Walks every meter position known to the audio system. Each item is cast to Integer, and
		// panels are added in iteration order.
		Iterator allMetersIter = AudioSystem.getAudioSystem().getAllMeters();
		while (allMetersIter.hasNext()) {
			Integer pos = (Integer) allMetersIter.next();
			MeterDisplayType meterType = AudioSystem.getAudioSystem().getMeterDisplay(
				pos).getDisplayType();
			//only create if its a Video Screen
			if (meterType == MeterDisplayType.TFT) {
				createBrightnessPanel(pos.intValue());
			}
		}
	}

	private void createBrightnessPanel(int meterNum) {
		// Each panel gets the zero-based position, the shared model and the shared level grid, and
		// is appended to the eight-column grid.
		IndividualBrightnessPanel panel = new IndividualBrightnessPanel(meterNum, this.meterModel, levels);
		offsetPanel.add(panel, null);
	}

	/**
	 * Needs a non-null model. It refreshes the global button and then each
	 * IndividualBrightnessPanel in offsetPanel, skipping any other component type there.
	 */
	public void updateBrightnessValues() {
		globalBtn.setText(String.valueOf(meterModel.getGlobalBrightnessLevel()));
		Component[] comp = offsetPanel.getComponents();

		for (int i = 0; i < comp.length; i++) {
			Component component = comp[i];
			if (component instanceof IndividualBrightnessPanel) {
				((IndividualBrightnessPanel)component).updateBrightnessValues();
			}
		}
	}

	private void globalCB_actionPerformed(ActionEvent e) {
		// The dialog starts at the current global level and returns the picked cell, one of the
		// Integers -5 to 4, or null. Only a non-null pick reaches the model, and globalBtn keeps
		// its old text until updateBrightnessValues runs.
		Object selection = SelectionDialog.getSelection(globalLevels,
														 new Integer(meterModel.getGlobalBrightnessLevel()),
														 "Select the Global Offset Level", globalBtn);
		Integer brightness = (Integer) selection;
		if (selection != null) {
			meterModel.setGlobalBrightnessLevel(brightness);
		}
	}
}
