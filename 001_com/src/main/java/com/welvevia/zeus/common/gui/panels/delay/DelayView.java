/*
 * Shows the delay controls beside a follow-fader strip inside one card, built lazily on first
 * activation. The constructor only keeps the message handler, and jbInit later passes it to the
 * DelayPane. Each activate or deactivate call fans out to the fader panel, the fader button
 * panel's listeners and the delay pane, so it is these calls that switch the child panels on and
 * off.
 */
package com.welvevia.zeus.common.gui.panels.delay;

import com.welvevia.gui.Activateable;
import com.welvevia.zeus.common.gui.fader.FollowChanFaderPanel;
import com.welvevia.zeus.common.gui.panels.FollowFaderButtonPanel;
import com.welvevia.zeus.common.model.BaseMsgHandler;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class DelayView extends JPanel implements Activateable {
    public static final String CARDNAME = "delayCard";
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private DelayPane delayPane;
    /**
     * Guards jbInit so the child components and layout are created only once, however often the
     * card is activated.
     */
    private boolean init = false;
    private BaseMsgHandler msgHandler;
    private JPanel faderHolderPanel;
    private FollowChanFaderPanel followFaderPanel = new FollowChanFaderPanel();
    private FollowFaderButtonPanel followFaderBtnPanel = new FollowFaderButtonPanel();

    /**
     * Constructor for the DelayView object
     * @param msgHandler The handler the view will send messages to if actions occur
     */
    public DelayView(BaseMsgHandler msgHandler) {
        this.msgHandler = msgHandler;
    }

    /**
     * The handler must already be set, which the constructor guarantees, because DelayPane is
     * created here.
     */
    private void jbInit() {
        delayPane = new DelayPane(msgHandler);
        followFaderPanel.showToggleBtn(false);
        followFaderPanel.removeCloseBtn();
        followFaderPanel.showMainsPanel(true);
        faderHolderPanel = new JPanel(new BorderLayout(0, 0));
        faderHolderPanel.add(followFaderPanel, BorderLayout.CENTER);
        faderHolderPanel.add(followFaderBtnPanel, BorderLayout.SOUTH);

        this.setLayout(gridBagLayout1);
        this.add(delayPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0
                                                   , GridBagConstraints.NORTHWEST
                                                   , GridBagConstraints.VERTICAL
                                                   , new Insets(0, 0, 0, 0), 0, 0));
        // Column 0 has zero horizontal weight, so the delay pane keeps its preferred width and all
        // spare width goes to the fader column, which fills both ways.
        this.add(faderHolderPanel, new GridBagConstraints(1, 0, 1, 1, 1.0
                                                          , 1.0
                                                          , GridBagConstraints.CENTER
                                                          , GridBagConstraints.BOTH
                                                          , new Insets(0, 0, 0, 0)
                                                          , 0, 0));
    }

    public void activate() {
        // On the first call this builds the components; later calls reuse them and only reattach
        // listeners and reactivate children.
        if (!init) {
            init = true;
            jbInit();
        }
        followFaderPanel.activate();
        followFaderBtnPanel.addListeners();
        delayPane.activate();
    }

    /**
     * Mirrors activate in the same order; delayPane exists only after activate has run once.
     */
    public void deactivate() {
        followFaderPanel.deactivate();
        followFaderBtnPanel.removeListeners();
        delayPane.deactivate();
    }

}
