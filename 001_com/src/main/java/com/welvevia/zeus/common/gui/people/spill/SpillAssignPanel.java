/*
 * Holds an AssignFaderPanel that is created on the first activate, then forwards every activate
 * and deactivate to it.
 */
package com.welvevia.zeus.common.gui.people.spill;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.gui.fader.AssignFaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class SpillAssignPanel extends JPanel implements Activateable {
    private AssignFaderPanel faderPanel;
    private boolean init = false;

    public SpillAssignPanel() {
    }

    private void jbInit() {
        faderPanel = new AssignFaderPanel();
        setLayout(new BorderLayout());
        add(faderPanel, BorderLayout.CENTER);
    }

    public void activate() {
        // The init flag makes sure the child panel is built and added only once, however often the
        // panel is activated.
        if (!init) {
            init = true;
            jbInit();
        }
        faderPanel.activate();
    }

    /**
     * Requires a prior activate, since faderPanel is only created there.
     */
    public void deactivate() {
        faderPanel.deactivate();
    }
}
