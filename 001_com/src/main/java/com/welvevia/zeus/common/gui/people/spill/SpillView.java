/*
 * Runs the spill screen as a card view. The constructor only creates the SpillModel from the
 * message handler. The panel and assign cards and the vertical button strip are built on the first
 * activate, not at construction. Activation turns the model on before the superclass activates,
 * and deactivation turns it off before the superclass deactivates. initPanelLayout puts the button
 * strip on the east edge and the card area in the centre.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.WelveviaView;
import com.welvevia.gui.button.ButtonPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.people.spill.SpillModel;

import java.awt.BorderLayout;
import java.util.ResourceBundle;

public class SpillView extends WelveviaView {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    public static final String CARDNAME = "spillCard";
    private static final String ASSIGN_BTN = "assignCard";
    private static final String PANEL_BTN = "panelCard";

    private SpillPanelPanel spillPanelPanel;
    private SpillAssignPanel assignView;
    private boolean init = false;

    private SpillModel spillModel;

    public SpillView(BaseMsgHandler msgHandler) {
        spillModel = new SpillModel(msgHandler);
    }

    /**
     * Builds the panel and assign cards on first activation.
     */
    private void init() {
        // The flag is set before anything is built, so every later activate skips this method.
        init = true;
        spillPanelPanel = new SpillPanelPanel(spillModel);
        assignView = new SpillAssignPanel();
        addPanel(PANEL_BTN, spillPanelPanel);
        addPanel(ASSIGN_BTN, assignView);

        // This runs after both addPanel calls, so getCardNames already holds both card names when
        // the buttons are made. The panel card's button is then the one selected.
        buttonPanel.initButtonPanel(getCardNames(), true, ButtonPanel.VERTICAL, ButtonPanel.TOP, res);
        buttonPanel.selectButton(PANEL_BTN);
        buttonPanel.setOpaque(true);

    }

    protected void initPanelLayout() {
        setLayout(new BorderLayout(0, 0));
        add(buttonPanel, "East");
        add(mainPanel, "Center");

    }

    @Override
    public void activate() {
        if(!init) {
            init();
        }
        spillModel.setActive(true);
        super.activate();
    }

    @Override
    public void deactivate() {
        spillModel.setActive(false);
        super.deactivate();
    }

}
