package com.welvevia.zeus.zeta.gui.panels.routing;

import com.welvevia.zeus.common.data.Routing;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.panels.routing.AbstractRoutingPanel;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Class to create the pre buttons.
 */
public class ZetaMiscRoutingPanel extends AbstractRoutingPanel {
    private DeskLiveButton preEqButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL);
    private DeskLiveButton preFdrButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL);
    private DeskLiveButton monoButton = new DeskLiveButton(WelveviaPanelWithId.ROUTING_PANEL);
    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * The constructor; just calls the superclass's constructor and sets up the
     *                  GUI for display.
     */
    public ZetaMiscRoutingPanel() {
        // jbInit runs after the field initialisers, so all three buttons already exist.
        super();
        jbInit();
    }

    /**
     * Method for setting up the GUI.
     */
    private void jbInit() {
        // Each button gets its own id, which initColours stores on it.
        createButton(preEqButton, 63, "PRE", "EQ");
        createButton(preFdrButton, 64, "PRE", "FDR");
        createButton(monoButton, 61, "MONO");

        // Transparent, so the parent's background shows through.
        setOpaque(false);
        this.setLayout(gridBagLayout3);

        // PRE EQ and PRE FDR share row 0. MONO sits alone below in column 0 with no top inset,
        // because row 0 already has a bottom inset of 5.
        this.add(preEqButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.add(preFdrButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        this.add(monoButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 0), 0, 0));
    }

    /**
     * Method to create one of the buttons
     *
     * @param button    the button.
     * @param id        the button id.
     * @param upperText the upper text.
     * @param lowerText the lower text.
     */
    private void createButton(DeskLiveButton button, int id,
                              String upperText, String lowerText) {
        button.setUpperText(upperText);
        button.setLowerText(lowerText);
        // Both createButton overloads set text first and finish in initColours.
        initColours(button, id);
    }

    /**
     * Method to create a button.
     *
     * @param button the button.
     * @param id     the id of the button.
     * @param text   the text for the button.
     */
    private void createButton(DeskLiveButton button, int id, String text) {
        button.setText(text);
        initColours(button, id);
    }

    /**
     * init button - sets font and initialises the colours of the button.
     *
     * @param button The button to be initialised
     * @param id     The id for the button
     */
    private void initButton(DeskLiveButton button, int id) {
        button.setFontString("<face=DialogInput><b>");
        initColours(button, id);
        // Preferred and minimum size are equal, so the layout keeps the button at 40x40.
        button.setPreferredSize(new Dimension(40, 40));
        button.setMinimumSize(new Dimension(40, 40));
    }

    /**
     * initColours, sets the id and the various colours of a button
     *
     * @param button the button to set the colours of
     * @param id     the id for the button
     */
    private void initColours(DeskLiveButton button, int id) {
        button.setButtonID(id);
        // Each button sends a release state of false once, during setup.
        button.sendButtonRelease(false);
        button.setFocusPainted(false);
        // A button is red when on and white when off. The background matches the off colour.
        button.setOnColour(Color.red);
        button.setBackground(Color.white);
        button.setOffColour(Color.white);
    }

    /**
     * Method to update the routing buttons.
     *
     * @param routing the Routing data object.
     */
    @Override
    public void updateRouting(Routing routing) {
        // Each button mirrors one flag of the routing object, so routing must not be null.
        monoButton.setSelected(routing.isMono());
        preEqButton.setSelected(routing.isPreEq());
        preFdrButton.setSelected(routing.isPreFdr());
    }

    /**
     * Method to clear the pre buttons.
     */
    @Override
    public void clearSelBtns() {
        // MONO is cleared along with both pre buttons.
        preEqButton.setSelected(false);
        preFdrButton.setSelected(false);
        monoButton.setSelected(false);
    }
}
