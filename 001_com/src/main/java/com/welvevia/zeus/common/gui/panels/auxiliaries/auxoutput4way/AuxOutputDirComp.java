/*
 * Builds one aux direct-output strip from three grid rows: an editable trimod titled "Aux n" with
 * a DIR label, nudge buttons, and a panel with one desk button. The nudge buttons get the layer
 * from calcLayer and the given event notifier. changeTrimodGraphic re-applies the DIR label after
 * the superclass swaps or restyles the trimod, and updateDirIpBtn sets the button's selection.
 */
package com.welvevia.zeus.common.gui.panels.auxiliaries.auxoutput4way;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.event.EventNotifier;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.gui.panels.auxiliaries.DeskBtnPress;
import com.welvevia.zeus.common.gui.panels.trimods.EditableTrimod;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.UIManager;

public class AuxOutputDirComp extends AbstractAuxOutputComp {
	static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

	private WelveviaPanelWithId panelIdent;

	private int dirIpId = 0;

	private EventNotifier model;

	private PanelButton dirIpBtn = new PanelButton();

	private GridBagLayout gridBagLayout2 = new GridBagLayout();

	public AuxOutputDirComp() {
		// Default constructors use id 0 and a new EventNotifier.
		this(0, new EventNotifier());
	}

	public AuxOutputDirComp(int compId) {
		this(compId, new EventNotifier());
	}

	public AuxOutputDirComp(int compId, EventNotifier model) {
		super();
		// Set before jbInit because the title, button id and layer are all derived from
		// componentId.
		this.componentId = compId;
		this.model = model;

		jbInit();
	}

	protected void jbInit() {
		gridBagLayout1 = new GridBagLayout();
		this.setLayout(gridBagLayout1);
		setBorder(WelveviaBorderFactory.getVeryNarrowEtchedBorder());

		baseTrimod = new AuxOutputTrimod(0, 0, 251, new AuxOutputTrimodUI());

		baseTrimod.setTrimodID(deskCompId);
		baseTrimod.changeSize(140);
		baseTrimod.setTrimodColour(UIManager.getColor(res.getString("Panel_background")));	 			
		baseTrimod.setFirstRowMessage(res.getString("Aux") + Integer.toString(componentId + 1));
		baseTrimod.setForeground(DeskColours.GREEN_ON);				
		baseTrimod.setBackground(Color.black);	
		EditableTrimod editableTrimod = (EditableTrimod) baseTrimod;
		editableTrimod.setBottomLeftMessage(res.getString("DIR"));

		Dimension btnSize = new Dimension(40, 25);
		dirIpBtn.setButtonID(componentId);
		dirIpBtn.setSize(btnSize);
		dirIpBtn.setPreferredSize(btnSize);
		// Alpha desks label the button with the direct input text, and other desks use the on
		// text.
		if (DeskType.isAlpha())
			dirIpBtn.setText(res.getString("Dir_ip"));
		else
			dirIpBtn.setText(res.getString("On_txt"));

		// Presses on this button are reported under the aux direct panel id.
		dirIpBtn.addMouseListener(new DeskBtnPress(WelveviaPanelWithId.AUX_DIR_PANEL_ID)); //add listener

		auxOutputNudgeButtons = new AuxOutputNudgeButtons(componentId, baseTrimod,WelveviaPanelWithId.AUX_DIR_PANEL_ID,calcLayer(), model);

		deskBtnsPanel.setOpaque(false);
		deskBtnsPanel.setLayout(gridBagLayout1);
		deskBtnsPanel.setPreferredSize(new Dimension(100, 30));
		deskBtnsPanel.setMinimumSize(new Dimension(100, 30));
		deskBtnsPanel.add(dirIpBtn, new GridBagConstraints(0, 0, 1, 1, 1.0,
				1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 20, 2, 20), 0, 0));

		// Rows: trimod at 0, nudge buttons at 1, desk button panel at 2.
		add(baseTrimod, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(8, 0, 5, 0), 0, 0)); 
		add(auxOutputNudgeButtons, new GridBagConstraints(0,1, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(5, 0, 0, 0), 0, 0));		
		add(deskBtnsPanel, new GridBagConstraints(0,2, 1, 1, 0.5, 0.5,
		                GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 2, 5, 2), 0, 0));

	}


	/**
	 * A newly created trimod has no bottom-left label, so DIR is set again after every graphic
	 * change.
	 */
	public void changeTrimodGraphic(int graphicMode) {
		super.changeTrimodGraphic( graphicMode);
		EditableTrimod editableTrimod = (EditableTrimod) baseTrimod;
		editableTrimod.setBottomLeftMessage(res.getString("DIR"));
	}

	/**
	 * Only the button's selected state changes.
	 */
	public void updateDirIpBtn(boolean select) {		
		dirIpBtn.setSelected(select);
		
	}
	

}
