/*
 * Shows six routing buttons in a three-by-two GridBagLayout and mirrors the flags of a Routing
 * object onto them. Each button goes through createButton, which sets its id, font, colours and
 * fixed 40-pixel size via initButton and initColours before its caption is applied. updateRouting
 * copies each flag to the matching button's selected state, and clearSelBtns resets all six,
 * including the mix-minus button, which is hidden but still kept in step.
 */
package com.welvevia.zeus.alpha.gui.panels.routing;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.panels.routing.AbstractRoutingPanel;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class AlphaMiscRoutingPanel extends AbstractRoutingPanel {
    private DeskLiveButton preEqButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL, false);
    private DeskLiveButton preFdrButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL, false);
    private DeskLiveButton mixMinusButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL, false);
    private DeskLiveButton monoButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL, false);
    private DeskLiveButton panButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL, false);
    /**
     * Protected rather than private, so subclasses can reach this button.
     */
    protected DeskLiveButton panInButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL, false);
    private GridBagLayout gridBagLayout3 = new GridBagLayout();


    public AlphaMiscRoutingPanel() {
        jbInit();
    }


	    private void jbInit() {
        createButton(preEqButton , 63, "PRE", "EQ");
        createButton(preFdrButton , 64, "PRE", "FDR");
        createButton(mixMinusButton , 62, "MIX", "MINUS");
        createButton(monoButton , 61, "MONO");
        createButton(panButton , 60, "PAN");
        createButton(panInButton , 74, "PAN", "IN");
        // Must follow createButton, because initColours sets every button to red on and white off;
        // swapping the order would lose the spearmint colours.
        panInButton.setOnColour(DeskColours.SPEARMINT);
        panInButton.setOffColour(DeskColours.SPEARMINT_OFF);
	    this.setOpaque(false);
        this.setLayout(gridBagLayout3);
	    // Row 0 has a 5-pixel top and bottom inset and row 1 has no top inset, so the rows are
	    // spaced by row 0's bottom inset alone; each column has a 5-pixel left inset and no right
	    // inset.
	    this.add(preEqButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	    this.add(preFdrButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
	    this.add(mixMinusButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.add(monoButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(panButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        this.add(panInButton, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0
              ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
        // Hidden after being added; GridBagLayout leaves invisible components out of the layout,
        // so row 0, column 2 shows nothing, while updateRouting and clearSelBtns still set this
        // button.
        mixMinusButton.setVisible(false);
    }

	    /**
	     * Two-line caption variant, for example PRE over EQ; the single-string overload below sets
	     * plain text instead.
	     */
	    private void createButton(DeskLiveButton button,int id, String upperText, String lowerText) {
        initButton(button,id);
        button.setUpperText(upperText);
        button.setLowerText(lowerText);
    }

	    private void createButton(DeskLiveButton button,int id, String text) {
	        initButton(button,id);
        button.setText(text);
    }

	    private void initButton(DeskLiveButton button,int id) {
        button.setFontString("<face=DialogInput><b>");
        initColours(button,id);
        // Minimum and preferred sizes are both 40 by 40, and with fill NONE GridBagLayout keeps
        // each button square at that size.
        button.setPreferredSize(new Dimension(40, 40));
        button.setMinimumSize(new Dimension(40, 40));
    }

	    /**
	     * Despite its name, this also sets the button id that identifies the button, so the ids 60
	     * to 74 passed in jbInit are fixed here.
	     */
	    private void initColours( DeskLiveButton button,int id) {
        button.setButtonID(id);
        button.sendButtonRelease(false);
        button.setFocusPainted(false);
        button.setOnColour(Color.red);
        button.setOffColour(Color.white);
        button.setBackground(Color.white);
    }

    @Override
    public void updateRouting(Routing routing) {
	    // Each button's selected state is overwritten from its own Routing flag, so the panel
	    // shows only what the latest Routing holds.
	    monoButton.setSelected(routing.isMono());
	    panButton.setSelected(routing.isPan());
	    panInButton.setSelected(routing.isPanIn());
	    mixMinusButton.setSelected(routing.isMixMinus());
	    preEqButton.setSelected(routing.isPreEq());
	    preFdrButton.setSelected(routing.isPreFdr());
    }
	
	@Override
	public void clearSelBtns() {
        preEqButton.setSelected(false);
        preFdrButton.setSelected(false);
        mixMinusButton.setSelected(false);
        monoButton.setSelected(false);
        panButton.setSelected(false);
        panInButton.setSelected(false);
    }
}
