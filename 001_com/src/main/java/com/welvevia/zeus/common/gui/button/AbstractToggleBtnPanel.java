/*
 * Base panel with an ENABLED and a DISABLED button that mirror a boolean state supplied by a
 * ToggleHelper. It receives events and, when the event is the same object as the stored model
 * event, asks the helper for the current state and selects exactly one of the two buttons.
 */
package com.welvevia.zeus.common.gui.button;

import com.welvevia.gui.CJPanel;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;

import java.awt.Dimension;
import java.awt.GridLayout;

public abstract class AbstractToggleBtnPanel extends CJPanel implements EventListener {
    protected static final int ENABLE = 1;
    protected static final int DISABLE = 0;

    protected PushButton enableBtn = new PushButton();
    protected PushButton disableBtn = new PushButton();
    protected int protocolId;
    protected EventType modelEvent;
    private ToggleHelper toggleHelper;

    /**
     * Updates the buttons when the model event is received.
     */
    public void eventGenerated(EventType event, Object closure, Object source) {
        // Compared by identity, so only the exact EventType instance given to the constructor
        // triggers a refresh.
        if (event == modelEvent) {
            updateValues();
        }
    }

    /**
     * 
     * @param protocolId
     * @param modelEvent event that triggers an update of the buttons
     * @param toggleHelper supplies the current enabled state
     */
    public AbstractToggleBtnPanel(int protocolId, EventType modelEvent, ToggleHelper toggleHelper) {
        this.modelEvent = modelEvent;
        this.protocolId = protocolId;
        this.toggleHelper = toggleHelper;
        // jbInit calls the overridable initBtns from the constructor, so a subclass override runs
        // before that subclass's own field initializers.
        jbInit();
    }

    private void jbInit() {
        initBtns();
        // With the row count fixed at one, GridLayout derives the columns from the component
        // count, so the two buttons get two equal cells and the 3 is not used.
        this.setLayout(new GridLayout(1, 3, 5, 5));
        this.add(enableBtn);
        this.add(disableBtn);
    }

    /**
     * Updates the displayed value from the toggle helper.
     */
    public void updateValues() {
        // Exactly one of the two buttons is selected after each update.
        boolean enable = toggleHelper.getUpdate();
        enableBtn.setSelected(enable);
        disableBtn.setSelected(!enable);
    }

    private void createBtn(PushButton btn) {
        btn.setPreferredSize(new Dimension(70, 40));
        btn.setMinimumSize(new Dimension(70, 40));
    }

    protected void initBtns() {
        enableBtn.setText("ENABLED");
        disableBtn.setText("DISABLED");
        createBtn(enableBtn);
        createBtn(disableBtn);
    }
}
