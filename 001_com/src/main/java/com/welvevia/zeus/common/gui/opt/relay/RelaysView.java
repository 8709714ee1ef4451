/*
 * Shows the relay settings page: a trigger table beside a relays panel, with a patch panel and a
 * flash file view below the relays panel. Construction only stores the RelaysModel. The first
 * activate switches the model on, gives the panels their model, lays out the page and creates a
 * RelaysController that ties the model, lock button, trigger panel, patch panel and relays panel
 * together. Later activate and deactivate calls only switch the model and the two panels on and
 * off.
 */
package com.welvevia.zeus.common.gui.opt.relay;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.Lockable;
import com.welvevia.gui.ViewProvider;
import com.welvevia.zeus.common.gui.button.LockButton;
import com.welvevia.zeus.common.gui.oas.PatchPanel;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.relay.RelaysModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class RelaysView extends JPanel implements Activateable, Lockable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    public static final String CARDNAME = "relaysCard";
    private RelaysPanel relaysPanel = new RelaysPanel();
    private RelaysTriggerPanel relaysTriggerPanel = new RelaysTriggerPanel();
    private JPanel relaysAssignButtonPanel = new JPanel();
    private PatchPanel patchPanel = new PatchPanel();
    private FlashFileView flashFileView = new FlashFileView();
    private LockButton lockButton = new LockButton();
    private RelaysModel relaysModel;
    /**
     * Set by the first init so later activations reuse the components and do not create a second
     * controller or add them to the layout again.
     */
    private boolean init = false;

    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public RelaysView(RelaysModel relaysModel) {
        this.relaysModel = relaysModel;
    }

    private void init() {
        if (init) {
            return;
        }
        init = true;
        // The panels get their model before jbInit lays them out and calls their own jbInit.
        relaysTriggerPanel.setModel(relaysModel);
        relaysPanel.setModel(relaysModel);
        jbInit();
        // The controller is not kept in a field; it is built once, after the layout, from the same
        // model and components this view holds.
        new RelaysController(
                relaysModel,
                lockButton,
                relaysTriggerPanel,
                patchPanel,
                relaysPanel);
    }

    /**
     * Activates the view and model.
     */
    public void activate() {
        // The model is activated before init so it is live when the panels and controller are
        // first wired to it.
        relaysModel.activateModel();
        init();
        relaysPanel.activate();
        relaysTriggerPanel.activate();
    }

    /**
     * Deactivates the view and model.
     */
    public void deactivate() {
        relaysModel.deactivateModel();
        relaysPanel.deactivate();
        relaysTriggerPanel.deactivate();
    }

    /**
     * JBuilder Initialise the components
     */
    public void jbInit() {
        // The trigger panel takes column 0 with all the horizontal weight, the relays panel takes
        // column 1 and stretches vertically, and the button row sits under it in column 1 with the
        // patch panel on the left and the flash file view anchored east.
        this.setLayout(new GridBagLayout());
        this.add(relaysPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        this.add(relaysTriggerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 5, 5, 5), 0, 0));
        relaysAssignButtonPanel.setLayout(gridBagLayout1);
        relaysAssignButtonPanel.add(patchPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 10), 0, 0));
        this.add(relaysAssignButtonPanel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        relaysAssignButtonPanel.add(flashFileView, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        // The lock button is hidden and not added to this layout, though it is still handed to the
        // controller.
        lockButton.setVisible(false);
        relaysTriggerPanel.jbInit();
        relaysPanel.jbInit();
        flashFileView.jbInit();
    }

    public void setFlashFileModel(FlashFileModel model) {
        flashFileView.setFlashFileModel(model);
    }

    public boolean isLockable() {
        return true;
    }

    public ViewProvider getViewProvider() {
        return RelaysViewProvider.instance;
    }

    /**
     * A deactivation coming from the model runs the same steps as deactivating the view.
     */
    public void modelDeactivate() {
        deactivate();
    }
}
