/*
 * List view that also places a MicOpenPanel, wired to the shared controller, in grid column 0
 * beside the button panels.
 */
package com.welvevia.zeus.common.gui.opt.lists;

import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.lists.IOListModel;
import com.welvevia.zeus.common.model.opt.lists.PortListModel;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class InputListView extends AbstractListView {
    public static final String CARDNAME = "inputViewCard";
	/**
	 * Field initializers run after the superclass constructor, so getController already returns
	 * the controller built there.
	 */
	private MicOpenPanel micOpenPanel = new MicOpenPanel(getController());
	
	public InputListView(IOListModel ioListModel, PortListModel portListModel, FlashFileModel flashModel) {
		super(ioListModel,portListModel, flashModel);
		this.add(micOpenPanel, new GridBagConstraints(0, 1, 1, 2, 1.0, 0.0
		        ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
	}
	
}
