/*
 * Shows two memory descriptions, the selected memory and the selected stack memory, each under a
 * bold label, in a bordered two-row grid. The active one sits in the top slot and is enabled,
 * while the other sits in the bottom slot and is disabled. setMemActive and setStackActive swap
 * the two description panels and their label texts between the slots. memActive records which one
 * is on top, and the setters fill each description panel whatever its slot.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StackSelPanel extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.mem.setup.MemRes");

    private static final String MEM = res.getString("Selected_Memory");
    private static final String STACK = res.getString("Selected_Stack_Memory");

    private MemDescPanel memPanel = new MemDescPanel();
    private JPanel memStackSelMemoryPanel = new JPanel();
    private MemDescPanel stackPanel = new MemDescPanel();
    private JLabel activeLabel = new JLabel();
    private JPanel activeMemPanel = new JPanel();
    private BorderLayout borderLayout3 = new BorderLayout();
    private JPanel bottomMemPanel = new JPanel();
    private JLabel bottomLabel = new JLabel();
    private BorderLayout borderLayout4 = new BorderLayout();
    private GridLayout gridLayout1 = new GridLayout();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * true while memPanel is in the top slot; it starts there, matching the layout jbInit builds.
     */
    private boolean memActive = true;

    public StackSelPanel() {
        super();
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout1);
        memStackSelMemoryPanel.setLayout(gridLayout1);
        stackPanel.setEnabled(false);
        activeLabel.setFont(new Font("Dialog", 1, 12));
        activeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        activeLabel.setText(MEM);
        activeMemPanel.setLayout(borderLayout3);
        bottomLabel.setFont(new Font("Dialog", 1, 12));
        bottomLabel.setHorizontalAlignment(SwingConstants.CENTER);
        bottomLabel.setText(STACK);
        bottomMemPanel.setLayout(borderLayout4);
        gridLayout1.setRows(2);
        memStackSelMemoryPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        // Column 0, row 0, stretching horizontally with 10-pixel insets on the left and right;
        // weighty 0 gives it none of the extra height.
        this.add(memStackSelMemoryPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        memStackSelMemoryPanel.add(activeMemPanel, null);
        memStackSelMemoryPanel.add(bottomMemPanel, null);
        activeMemPanel.add(activeLabel, BorderLayout.NORTH);
        activeMemPanel.add(memPanel, BorderLayout.CENTER);
        bottomMemPanel.add(bottomLabel, BorderLayout.NORTH);
        bottomMemPanel.add(stackPanel, BorderLayout.CENTER);
        bottomMemPanel.setEnabled(false);
        bottomLabel.setEnabled(false);
    }


    public boolean isMemActive() {
        return memActive;
    }

    public void setMemActive() {
        changeActive(true);

    }

    public void setStackActive() {
        changeActive(false);
    }

    void setSceneItem(StackItem item) {
        // Both setSceneItem overloads fill stackPanel, whichever slot it is in; this one takes the
        // item's memory.
        stackPanel.setMemory(item.getMemory());
    }

    void setSceneItem(Memory mem) {
        stackPanel.setMemory(mem);
    }

    void setMemoryItem(Memory mem) {
        memPanel.setMemory(mem);
    }


    private void changeActive(boolean change) {
        // change is the requested value of memActive; asking for the current state returns at
        // once, so repeated calls cause no relayout.
        if (memActive == change) {
            return;
        }
        // The panel stays hidden while the description panels move to the other slots, and
        // revalidate lays them out before the panel is shown again.
        this.setVisible(false);
        memActive = change;


        if (memActive) {
            // Both slots are emptied first, so each CENTER position holds a single panel after the
            // swap.
            activeMemPanel.remove(stackPanel);
            bottomMemPanel.remove(memPanel);
            activeMemPanel.add(memPanel, BorderLayout.CENTER);
            memPanel.setEnabled(true);
            activeLabel.setText(MEM);
            bottomLabel.setText(STACK);
            bottomMemPanel.add(stackPanel, BorderLayout.CENTER);

            stackPanel.setEnabled(false);
        }
        else {
            stackPanel.setEnabled(false);
            activeMemPanel.remove(memPanel);
            bottomMemPanel.remove(stackPanel);
            activeMemPanel.add(stackPanel, BorderLayout.CENTER);
            activeLabel.setText(STACK);
            stackPanel.setEnabled(true);
            bottomMemPanel.add(memPanel, BorderLayout.CENTER);
            bottomLabel.setText(MEM);
            memPanel.setEnabled(false);

        }
        this.revalidate();
        this.setVisible(true);

    }


}
