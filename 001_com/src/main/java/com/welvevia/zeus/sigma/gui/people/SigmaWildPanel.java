/*
 * Wild panel variant that sets its own visibility for the wild controls and relabels wild1 and
 * wild2 according to side.
 */
package com.welvevia.zeus.sigma.gui.people;

import com.welvevia.zeus.common.gui.people.chan.WildPanel;

public class SigmaWildPanel extends WildPanel {

    @Override
    protected void setWildVis() {
        wild1.setVisible(true);
        wild3.setVisible(true);

        wild3.setVisible(false);
        wild4.setVisible(false);
    }

    @Override
    protected void altUpdate(boolean left) {
        // When left is true the two controls read 3 and 4; otherwise they read 1 and 2.
        if (left) {
            wild1.setText("3");
            wild2.setText("4");
        } else {
            wild1.setText("1");
            wild2.setText("2");

        }
    }


}
