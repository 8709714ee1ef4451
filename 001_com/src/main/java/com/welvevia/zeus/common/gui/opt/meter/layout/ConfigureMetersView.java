/*
 * Layout card: a meter layout panel on the left and, on the right, two stacked button columns that
 * pick which meter display is shown. The upper column splits the model's meters into groups of
 * eight. Choosing a group rebuilds the lower column with one button per display in that group, and
 * choosing one of those tells the layout panel to show that display. Widgets are built on the
 * first activate only, and each activate and deactivate is passed on to the layout panel.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.meter.DisplaySlotSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ConfigureMetersView extends JPanel  {
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.meter.Res");
	
	public static final String CARDNAME = "configureMetersCard";

	private static final String DASH = " - ";
	/**
	 * Group size behind each upper button, giving labels such as 1 - 8 and 9 - 16.
	 */
	private static final int METERS_PER_BUTTON = 8;

	/**
	 * Set on the first activate so jbInit builds the widgets only once.
	 */
	private boolean init = false;

	private MutexButtonPanel meterPanelButtons = new MutexButtonPanel();
	private MutexButtonPanel displayPosButtons = new MutexButtonPanel();
	private MeterModel meterModel;
	private JPanel navigationPanel = new JPanel();
	private BorderLayout navigationLayout = new BorderLayout();
	private LayoutPanel layoutPanel;
	private GridBagLayout mainLayout = new GridBagLayout();


	public ConfigureMetersView(MeterModel meterModel) {
		this.meterModel = meterModel;
		layoutPanel = new LayoutPanel(meterModel);
		
	}

	public void activate() {
		if (!init) {
			init = true;
			jbInit();
		}
		layoutPanel.activate();
	}

	public void deactivate() {
		layoutPanel.deactivate();
	}

	private void jbInit() {
		     
		displayPosButtons.setBorder(null);
		this.setLayout(mainLayout);
		// Both listeners react only to BUTTON_SELECTED and receive the chosen button's name as
		// closure. They are registered before initSlotButtonPanel builds and selects the group
		// buttons at the end of jbInit.
		meterPanelButtons.addListener(new EventListener() {
			public void eventGenerated(EventType event, Object closure,
					Object source) {
				if (event == MutexButtonPanel.BUTTON_SELECTED) {
					changePanel((String) closure);
				}
			}
		});
		
		displayPosButtons.addListener(new EventListener() {
			public void eventGenerated(EventType event, Object closure,
					Object source) {
				if (event == MutexButtonPanel.BUTTON_SELECTED) {
					displayChanged((String) closure);
				}
			}
		});
		
		navigationPanel.setLayout(navigationLayout);
		meterPanelButtons.setBorder(null);
		navigationLayout.setHgap(10);
		navigationLayout.setVgap(10);
		// The layout panel takes all spare width and height. The navigation column at gridx 1 only
		// stretches vertically, with a 5 pixel margin at top, bottom and right.
		this.add(layoutPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
						0, 0, 0, 0), 0, 0));
		this.add(navigationPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
				new Insets(5, 0, 5, 5), 0, 0));

		navigationPanel.add(displayPosButtons,BorderLayout.NORTH);
		navigationPanel.add(meterPanelButtons, BorderLayout.SOUTH);
		initSlotButtonPanel();
	}

	/**
	 * closure is a lower-column label, which is the display position plus one, so label 3 sends
	 * panel number 3. The panel is revalidated and repainted because its contents change.
	 */
	private void changePanel(String closure) {
		int panelNumber = new Integer(closure).intValue();
		layoutPanel.changePanel(panelNumber);
		layoutPanel.revalidate();
		layoutPanel.repaint();
	}
	
	/**
	 * Takes the text before the dash of a group label and makes it zero-based, so 9 - 16 gives
	 * start index 8.
	 */
	private void displayChanged(String closure){
		int startDisplayNum = new Integer(closure.substring(0, closure.indexOf(DASH))).intValue()-1;
		initButtonPanel(startDisplayNum);
 	}

	/**
	 * Tries numMeters/8 + 1 groups and keeps only those whose start index returns a non-empty list
	 * from getMeters. With 16 meters it probes starts 0, 8 and 16, and 16 gets a button only if
	 * the model returns meters from there. Each label spans a full eight numbers even when fewer
	 * meters remain.
	 */
	private void initSlotButtonPanel(){
		ArrayList buttonNames = new ArrayList();
		int maxButtons = (meterModel.getNumMeters()/METERS_PER_BUTTON)+1;
		for (int buttonIndex = 0;buttonIndex < maxButtons;buttonIndex++){
			List meters = meterModel.getMeters(buttonIndex * METERS_PER_BUTTON);
			if(meters.size() > 0){
				int start = (buttonIndex * METERS_PER_BUTTON)+1;
				buttonNames.add(start + DASH+ ((start + METERS_PER_BUTTON)-1));
			}
		}
		displayPosButtons.initButtonPanel(buttonNames, false, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP);
		displayPosButtons.setOpaque(true);
		displayPosButtons.selectFirstButton();
		
	}
	/**
	 * One button per DisplaySlotSettings that getMeters returns for the group, labelled with its
	 * display position plus one, so position 0 shows as 1.
	 */
	private void initButtonPanel(int startDisplayNum) {
		List meters = meterModel.getMeters(startDisplayNum);
		List buttonNames = new ArrayList();
		for (Iterator iter = meters.iterator(); iter.hasNext(); ) {
			DisplaySlotSettings dispSlotSettings = (DisplaySlotSettings) iter.next();
			Integer panelNum = new Integer(dispSlotSettings.getDisplayPos());
			int dispPanelNum = panelNum.intValue()+1;
			buttonNames.add(String.valueOf(dispPanelNum));
		}
		// Old buttons are cleared first so that switching groups replaces the column instead of
		// appending to it.
		meterPanelButtons.removeAllButtons();
		// A 40 by 35 PanelButton is handed to initButtonPanel alongside the names.
		PanelButton pb = new PanelButton();
		pb.setPreferredSize(new Dimension(40,35));
		meterPanelButtons.initButtonPanel(buttonNames, false, MutexButtonPanel.VERTICAL, MutexButtonPanel.TOP,pb);
		meterPanelButtons.setOpaque(true);
		meterPanelButtons.selectFirstButton();
		// Revalidated because the button count can differ between groups.
		this.revalidate();
	}
	

	public void setFlashFileModel(FlashFileModel model){
		layoutPanel.setFlashFileModel(model);
	}
}
