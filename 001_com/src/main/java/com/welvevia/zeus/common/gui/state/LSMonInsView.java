/*
 * Shows an IN/OUT button pair for the LS monitor insert flag held in a PflMonModel. The
 * constructor only stores the model. createPanel must then be called to lay out the components and
 * register the model listener, and activate/deactivate switch the model's active flag. A press
 * sends the one insert command only when the model's current state differs from the pressed side.
 * The model's LS_MON_INS_UPDATE event then drives updateValues, which sets the two buttons to
 * opposite states.
 */
package com.welvevia.zeus.common.gui.state;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.state.PflMonModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * LSMonInsView is the view class for the LS monitor insert in/out button group.
 */
public class LSMonInsView extends WelveviaPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.state.Res");
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JLabel lsMonInsLabel = new JLabel();
    private LSMonButton lsMonInsIn = new LSMonButton();
    private LSMonButton lsMonInsOut = new LSMonButton();
    private JPanel holderPanel;
    private JPanel btnPanel;
    private PflMonModel model;
    private boolean init = false;

    /**
     * The two buttons always get opposite states: with the insert in, IN is selected and OUT is
     * not, and the reverse when it is out.
     */
    public void updateValues() {
        boolean isSelected = model.isLSMonInsIn();
        lsMonInsIn.setSelected(isSelected);
        lsMonInsOut.setSelected(!isSelected);
    }

    /**
     * Meant to be called once after construction. A second call adds the action listeners again
     * and calls addListener again.
     */
    public void createPanel() {
        jbInit();
        model.addListener(modelListener);
    }

    /**
     * Construct with the LS monitor insert model.
     *
     * @param model the LS monitor insert model.
     */
    public LSMonInsView(
            PflMonModel model) {
        this.model = model;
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
        lsMonInsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // The label text is a literal here, not looked up in res.
        lsMonInsLabel.setText("<html><font size=-1 face=\"Dialog\"><center>LS Monitor Insert ");
        lsMonInsIn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                lsMonInsIn_actionPerformed(e);
            }
        });
        lsMonInsIn.setText("IN");
        lsMonInsIn.setPreferredSize(new Dimension(70, 40));
        lsMonInsIn.setMinimumSize(new Dimension(30, 39));
        lsMonInsOut.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                lsMonInsOut_actionPerformed(e);
            }
        });
        lsMonInsOut.setText("OUT");
        lsMonInsOut.setPreferredSize(new Dimension(70, 40));
        lsMonInsOut.setMinimumSize(new Dimension(30, 39));

        holderPanel = new JPanel(new BorderLayout());
        // One row of two equal cells with a 5-pixel horizontal gap.
        btnPanel = new JPanel(new GridLayout(1, 2, 5, 0));
        btnPanel.add(lsMonInsIn, null);
        btnPanel.add(lsMonInsOut, null);

        holderPanel.add(lsMonInsLabel, BorderLayout.WEST);
        holderPanel.add(btnPanel, BorderLayout.EAST);

        this.add(holderPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(2, 5, 1, 5), 0, 0));
    }

    /**
     * Both buttons call the same sendLSMonIns. The guards make it a change request only from the
     * side that is not current: pressing IN while already in sends nothing, and pressing IN while
     * out sends it.
     */
    private void lsMonInsIn_actionPerformed(ActionEvent e) {
        if(model.isLSMonInsIn()) {
            return;
        }
        model.sendLSMonIns();
    }

    private void lsMonInsOut_actionPerformed(ActionEvent e) {
        if(!model.isLSMonInsIn()) {
            return;
        }
        model.sendLSMonIns();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * createPanel registers it.
     */
    private EventListener modelListener =
            new EventListener() {
                public void eventGenerated(EventType event, Object closure,
                                           Object source) {
                    if(event.equals(PflMonModel.LS_MON_INS_UPDATE)) {
                        updateValues();
                    }
                }
            };

    /**
     * While the mouse is held, a button shows as selected. On release it goes back to unselected
     * only if it was unselected before the press, so a lit button stays lit. Otherwise its state
     * is left to updateValues.
     */
    private class LSMonButton extends PushButton {

        private boolean state = false;

        protected void PushButton_mousePressed(MouseEvent event) {
            // The selection is saved before the press lights the button, so the release can tell
            // whether it was already lit.
            state = isSelected();

            // A disabled button does not light on press.
            if (isEnabled()) {
                setSelected(true);
            }
        }

        protected void PushButton_mouseReleased(MouseEvent event) {
            if (state == false) {
                setSelected(false);
            }
        }


    }
}
