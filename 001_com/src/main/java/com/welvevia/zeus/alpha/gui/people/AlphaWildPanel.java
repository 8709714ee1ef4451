/*
 * Specialises the shared wild panel for Alpha. All four wild controls are made visible, and their
 * captions switch between two banks of numbers depending on the alt flag.
 */
package com.welvevia.zeus.alpha.gui.people;

import com.welvevia.zeus.common.gui.people.chan.WildPanel;

public class AlphaWildPanel extends WildPanel {
    public AlphaWildPanel() {
        super();
    }

    protected void setWildVis() {
        wild1.setVisible(true);
        wild2.setVisible(true);
        wild3.setVisible(true);
        wild4.setVisible(true);
    }

    protected void altUpdate(boolean alt) {
        // True selects the second bank, so wild1 to wild4 read 5 to 8. False restores 1 to 4.
        if (alt) {
            wild1.setText("5");
            wild2.setText("6");
            wild3.setText("7");
            wild4.setText("8");
        } else {
            wild1.setText("1");
            wild2.setText("2");
            wild3.setText("3");
            wild4.setText("4");
        }
    }
}
