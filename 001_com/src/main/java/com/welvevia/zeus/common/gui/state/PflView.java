/*
 * Shows the three PFL monitor options (PFL to monitor, PFL to headphones, APFL flash) as push
 * buttons driven by a PflMonModel. The model listener is registered in the constructor, so events
 * reach the buttons even before createPanel lays them out. createPanel must still be called to set
 * the texts and action listeners. Each press sends its own number through sendPflFader. Selection
 * changes come only from the per-flag update events, whose closure holds the new Boolean, or from
 * updateValues, which rereads all three flags.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.state.PflMonModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * PflView is the view class for the PFL Monitor button group.
 */
public class PflView extends WelveviaPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel pflMonLabel = new JLabel();
    private PushButton pflMonButton = new PushButton();
    private PushButton pflToHPButton = new PushButton();
    private PushButton apflButton = new PushButton();
    private PflMonModel model;
    private boolean init = false;
    /**
     * One row of three equal cells with 5-pixel gaps.
     */
    private JPanel buttonHolder = new JPanel(new GridLayout(1, 3, 5, 5));

    /**
     * Construct with PFL button model.
     *
     * @param model the PFL button model.
     */
    public PflView(PflMonModel model) {
        this.model = model;
        // modelListener is a field initializer, which runs before this body, so it is not null
        // here.
        model.addListener(modelListener);
    }

    public void createPanel() {
        jbInit();
    }

    /**
     * Rereads all three flags, unlike the listener, which updates one button per event.
     */
    public void updateValues() {
        pflMonButton.setSelected(model.isPFLToMon());
        pflToHPButton.setSelected(model.isPFLToHP());
        apflButton.setSelected(model.isFlashAPFL());
    }

    /**
     * @see com.welvevia.gui.WelveviaPanel#activate()
     */
    @Override
    public void activate() {
        super.activate();
        model.setActive(true);
    }

    /**
     * @see com.welvevia.gui.WelveviaPanel#deactivate()
     */
    @Override
    public void deactivate() {
        super.deactivate();
        model.setActive(false);
    }

    private void jbInit() {
        this.setBorder(WelveviaBorderFactory.getEtchedBorder());
        this.setLayout(gridBagLayout1);
        pflMonLabel.setHorizontalAlignment(SwingConstants.LEFT);
        pflMonLabel.setText(res.getString("PFL_Monitor_Options"));
        pflMonButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pflMonButton_actionPerformed(e);
            }
        });
        pflMonButton.setText(res.getString("PFLtoMon"));
        pflToHPButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pflToHPButton_actionPerformed(e);
            }
        });
        pflToHPButton.setText(res.getString("PFLtoHP"));
        apflButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                apflButton_actionPerformed(e);
            }
        });
        apflButton.setText(res.getString("APFLflash"));

        buttonHolder.add(pflMonButton, null);
        buttonHolder.add(pflToHPButton, null);
        buttonHolder.add(apflButton, null);

        // The label takes column 0. The button holder takes column 1 with a 35-pixel left inset.
        this.add(pflMonLabel,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        this.add(buttonHolder,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
                        , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5, 35, 5, 5), 0, 0));
    }

    /**
     * The press does not change the button's selection here. It changes when the model posts the
     * matching update event.
     */
    private void pflMonButton_actionPerformed(ActionEvent e) {
        model.sendPflFader(8);
    }

    void pflToHPButton_actionPerformed(ActionEvent e) {
        model.sendPflFader(9);
    }

    void apflButton_actionPerformed(ActionEvent e) {
        model.sendPflFader(14);
    }

    private EventListener modelListener =
            new EventListener() {
                public void eventGenerated(EventType event, Object closure,
                                           Object source) {
                    if(event.equals(PflMonModel.PFL_MON_UPDATE)) {
                        // For these three events the closure must be a Boolean. A null closure
                        // would throw when unboxed for setSelected. Any other event type is
                        // ignored.
                        Boolean isSelected = (Boolean) closure;
                        pflMonButton.setSelected(isSelected);
                    } else if(event.equals(PflMonModel.PFL_HP_UPDATE)) {
                        Boolean isSelected = (Boolean) closure;
                        pflToHPButton.setSelected(isSelected);
                    } else if(event.equals(PflMonModel.AFL_FLASH_UPDATE)) {
                        Boolean isSelected = (Boolean) closure;
                        apflButton.setSelected(isSelected);
                    }
                }
            };
}
