/*
 * Builds a titled panel that pairs a static list label with a shaft-state toggle. The toggle is
 * bound to the wild control on/off bit of the misc options model. The model is stored at
 * construction, but nothing is built until createPanel. updateValues only forwards to the toggle,
 * so it fails if called before createPanel. The toggle also subscribes to the model as a listener,
 * so it can react to model events directly.
 */
package com.welvevia.zeus.common.gui.opt.misc;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.zeus.common.gui.button.ShaftStateTogglePanel;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.misc.MiscOptModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JLabel;

public class WildsOptionPanel extends WelveviaPanel {
    //Resource bundle
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private ShaftStateTogglePanel enablePanel;
    private MiscOptModel model;


    public WildsOptionPanel(MiscOptModel model) {
        this.model = model;
    }

    /**
     * Requires createPanel to have run, since the toggle panel field is null until then.
     */
    public void updateValues() {

        enablePanel.updateValues();
    }

    public void createPanel() {
        jbInit();
    }

    private void jbInit() {
        enablePanel = new ShaftStateTogglePanel(2,
                                                MiscOptModel.SHAFT_STATE_UPDATE,
                                                new WildControlToggleHelper(model), MiscOptModel.WILD_CONTROL_ON_OFF, model);

        // Registers the toggle itself as a listener on the shared model.
        model.addListener(enablePanel);
        this.setLayout(gridBagLayout1);
        setBorder(WelveviaBorderFactory.getTitledBorder(res.getString("Wild_Control")));
        JLabel defaultLabel = new JLabel("<html><font size=-1 face=\"Dialog\"><ul><li>Aux Send On/Off<li>Front Pan In/Out<li>Delay In/Out<li>Track Cut On/Off</ul></font></html>");
        // The label and the toggle share grid cell (0, 1); the WEST and EAST anchors place them at
        // opposite edges of that cell.
        add(defaultLabel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        add(enablePanel, new GridBagConstraints(0, 1, 1, 1, 0.5, 0.5, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }


}
