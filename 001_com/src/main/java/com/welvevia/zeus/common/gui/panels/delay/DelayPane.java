/*
 * Wraps a DelayPanel, built from the supplied message handler, in a two-row GridBagLayout beneath
 * an empty spacer panel, and passes activation and deactivation straight through to it.
 */
package com.welvevia.zeus.common.gui.panels.delay;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class DelayPane extends JPanel implements Activateable {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel dummyPane = new JPanel();
    private DelayPanel delayPanel;

    /**
     * Constructor for the DelayPane object
     */
    public DelayPane(BaseMsgHandler msgHandler) {
        delayPanel = new DelayPanel(msgHandler);
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout1);
        // Row weights 0.7 and 1.0 split spare height roughly 41/59 (170 extra pixels gives 70 to
        // the spacer and 100 to the delay row), while SOUTHWEST with NONE keeps the delay panel at
        // its preferred size, pinned to the bottom-left of its row.
        this.add(dummyPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.7
                                                   , GridBagConstraints.CENTER
                                                   , GridBagConstraints.VERTICAL
                                                   , new Insets(0, 0, 0, 0), 0, 0));
        this.add(delayPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0
                                                    , GridBagConstraints.SOUTHWEST
                                                    , GridBagConstraints.NONE
                                                    , new Insets(0, 10, 0, 0), 0, 0));
    }

    /**
     * Forwarding only; this pane holds no state of its own.
     */
    public void activate() {
        delayPanel.activate();
    }

    public void deactivate() {
        delayPanel.deactivate();
    }
}
