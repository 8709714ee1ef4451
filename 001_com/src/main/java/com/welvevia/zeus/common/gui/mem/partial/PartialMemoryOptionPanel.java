/*
 * Builds the partial memory control panel: a title label, an on/off button pair, a stretching
 * spacer, a clear-all button and a status area, stacked in one GridBag column. Button presses only
 * send enable, disable or clear-all commands to the console's PartialMemoryModel. Button state
 * comes from that model's events: PART_MEM_ENABLED selects one of the pair and records the enabled
 * flag, and PART_MEM_ACTIVATED then uses that flag to pick the on button's text.
 */
package com.welvevia.zeus.common.gui.mem.partial;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.mem.partial.PartialMemoryModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PartialMemoryOptionPanel extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.partial.Res");

    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private PushButton partMemOn = new PushButton();
    private PushButton partMemOff = new PushButton();
    private JPanel dummyPane = new JPanel();
    private JPanel controlPane = new JPanel();
    private JButton clearButton = new JButton();
    private JPanel buttonPane = new JPanel();
    private JLabel partMemLabel = new JLabel();
    private GridLayout gridLayout1 = new GridLayout();
    private PartialMemoryModel model;
    /**
     * Last enabled state reported by PART_MEM_ENABLED. It stays false until that event arrives, so
     * any PART_MEM_ACTIVATED event before then sets the plain ENABLED text.
     */
    private boolean enable;

    /**
     * Both events must carry a Boolean closure, since it is cast without a check. The on button
     * shows the two-line no-selection text only when enabled and not activated; in every other
     * case it shows the bundle's ENABLED string.
     */
    private EventListener partialMemoryControlListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(PartialMemoryModel.PART_MEM_ENABLED)) {
                enable = ((Boolean) closure).booleanValue();
                partMemOn.setSelected(enable);
                partMemOff.setSelected(!enable);
            } else if (event.equals(PartialMemoryModel.PART_MEM_ACTIVATED)) {
                boolean activated = ((Boolean) closure).booleanValue();
                if (enable) {
                    if (activated) {
                        partMemOn.setText(res.getString("ENABLED"));
                    } else {
                        partMemOn.setText("<HTML>ENABLED<br>No Selection</HTML>");
                    }
                } else {
                    partMemOn.setText(res.getString("ENABLED"));
                }
            }
        }
    };


    private JPanel statusPane = new JPanel();
    private GridLayout gridLayout2 = new GridLayout();

    /**
     * The view argument is not kept; all setup happens in jbInit.
     */
    public PartialMemoryOptionPanel(PartialMemoryView partialMemoryView) {
        jbInit();
    }

    /**
     * Registers the listener before building the layout. GridBag rows from the top are label 0,
     * button pair 2, spacer 3, clear button 4 and status area 5. Only the spacer has vertical
     * weight (0.6), so it takes up extra height and pushes the clear button away from the pair.
     */
    void jbInit() {
        model = ConsoleState.getConsoleState().getPartialMemoryModel();
        model.addListener(partialMemoryControlListener);
        this.setLayout(gridBagLayout1);

        partMemLabel.setText(res.getString("_html_Partial_Memory"));

        partMemOn.setPreferredSize(new Dimension(70, 40));
        partMemOn.setMinimumSize(new Dimension(30, 39));
        // Starts in the enabled but not activated text until the first PART_MEM_ACTIVATED event
        // replaces it.
        partMemOn.setText("<HTML>ENABLED <br> No Selection</HTML>");
        partMemOn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                partMemOn_actionPerformed(e);
            }
        });

        partMemOff.setPreferredSize(new Dimension(70, 40));
        partMemOff.setMinimumSize(new Dimension(30, 39));
        partMemOff.setText(res.getString("DISABLED"));
        partMemOff.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                partMemOff_actionPerformed(e);
            }
        });

        clearButton.setMinimumSize(new Dimension(30, 39));
        clearButton.setPreferredSize(new Dimension(70, 40));
        clearButton.setText(res.getString("_html_Clear_p_All"));
        clearButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                clearButton_actionPerformed(e);
            }
        });

        clearButton.setBackground(DeskColours.GREEN_OFF);

        // Two rows, so the on and off buttons stack vertically with a 10-pixel gap.
        buttonPane.setLayout(gridLayout1);
        gridLayout1.setRows(2);
        gridLayout1.setVgap(10);

        // The status pane gets a two-row grid, but no components are added to it here.
        statusPane.setLayout(gridLayout2);
        gridLayout2.setRows(2);
        gridLayout2.setVgap(2);

        this.add(dummyPane, new GridBagConstraints(0, 3, 1, 1, 0.0, .6
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 10, 0), 0, 0));

        this.add(controlPane, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        controlPane.add(clearButton, null);

        this.add(buttonPane, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));

        buttonPane.add(partMemOn, null);
        buttonPane.add(partMemOff, null);

        this.add(partMemLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));


        this.add(statusPane, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 0, 0, 0), 0, 0));

    }

    /**
     * Sends the clear-all command; nothing in this panel changes until the model reports back
     * through its events.
     */
    void clearButton_actionPerformed(ActionEvent e) {
        model.sendPartialMemoryControl(PartialMemoryModel.PARTIAL_MEM_CLEAR_ALL);
    }

    /**
     * Button selection is not set here; it follows the next PART_MEM_ENABLED event.
     */
    void partMemOn_actionPerformed(ActionEvent e) {
        model.sendPartialMemoryControl(PartialMemoryModel.PARTIAL_MEM_ENABLE);
    }

    /**
     * partMemOff becomes selected only when a PART_MEM_ENABLED event with false arrives, not on
     * this press.
     */
    void partMemOff_actionPerformed(ActionEvent e) {
        model.sendPartialMemoryControl(PartialMemoryModel.PARTIAL_MEM_DISABLE);
    }


}
