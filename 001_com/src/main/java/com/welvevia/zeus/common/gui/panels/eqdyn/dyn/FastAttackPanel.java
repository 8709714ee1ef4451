/*
 * A label and a single toggle that stand in for an attack time spinner, implementing
 * AttackInterface. The button state maps to just two time indexes: selected gives FAST_INDEX and
 * unselected gives SLOW_INDEX. Both reading and writing the value go through that mapping.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.gui.button.FEDeskButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Small simple class to handle FASTATTACK controls. this class consists of a label and a button.
 */

public class FastAttackPanel extends JPanel implements AttackInterface {

    /**
     * These are the only two time indexes this panel produces.
     */
    private static final int FAST_INDEX = 14;
    private static final int SLOW_INDEX = 60;

    private FEDeskButton attackBtn;
    private JLabel attackLabel;

    public FastAttackPanel() {
        initComponents();

        attackBtn.sendButtonRelease(false);
        attackBtn.setButtonID(1);
    }

    public void updateBtns(boolean selected) {
        attackBtn.setSelected(selected);
    }

    /**
     * This overrides JPanel.setEnabled without calling super, so only the button changes and the
     * label and the panel itself stay as they are.
     */
    public void setEnabled(boolean display) {
        attackBtn.setEnabled(display);
    }

    /**
     * Only an exact match with FAST_INDEX selects the button. Any other index, for example 30,
     * deselects it, and getTimeIndex then returns SLOW_INDEX (60), so such an index does not
     * round-trip.
     */
    public void setSpinValue(Object spinIndex) {
        int spinIndexVal = (Integer)spinIndex;
        attackBtn.setSelected((spinIndexVal == FAST_INDEX));
    }

    public int getTimeIndex() {
        int timeIndex;

        if(attackBtn.isSelected()) {
            timeIndex = FAST_INDEX;
        }
        else {
            timeIndex = SLOW_INDEX;
        }
        
        return timeIndex;
    }

    private void initComponents() {
        attackLabel = new JLabel();
        attackBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);

        attackLabel.setText("Attack");

        attackBtn.setText("Fast");

        // The label is right-aligned on the top row with the button below it at its preferred
        // size, and spare width goes to the trailing gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(
                        GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap(14, Short.MAX_VALUE).add(attackLabel).
                        addContainerGap()).add(
                        layout.createSequentialGroup().addContainerGap().add(attackBtn, GroupLayout.PREFERRED_SIZE,
                                                                             GroupLayout.DEFAULT_SIZE,
                                                                             GroupLayout.PREFERRED_SIZE).addContainerGap(
                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(
                        layout.createSequentialGroup().add(attackLabel).addPreferredGap(LayoutStyle.RELATED).add(
                                attackBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE)));
    }
}
