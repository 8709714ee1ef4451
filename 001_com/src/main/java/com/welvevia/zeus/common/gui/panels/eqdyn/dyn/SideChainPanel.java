/*
 * Shows a side-chain Listen button above a Side Chain label; updateValues only mirrors the listen
 * state onto the button's selected look.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.dyn;

import com.welvevia.zeus.common.gui.button.FEDeskButton;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class SideChainPanel extends JPanel {
    private JLabel jLabel1;

    private FEDeskButton listenBtn;

    public SideChainPanel() {
        // initComponents must run first because it creates listenBtn, which the next two lines
        // configure.
        initComponents();
        listenBtn.sendButtonRelease(false);
        listenBtn.setButtonID(16); // todo make this a central function, like alloc or dyn id factory.
    }

    public void updateValues(boolean isSideChainListen) {
        listenBtn.setSelected(isSideChainListen);
    }

    private void initComponents() {
        listenBtn = new FEDeskButton(WelveviaPanelWithId.DYN_PANEL);
        jLabel1 = new JLabel();
        setBorder(BorderFactory.createEtchedBorder());
        listenBtn.setText("Listen");

        jLabel1.setText("Side Chain");
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally: a fixed 20-pixel left gap, then the label and the button left-aligned in
        // one column with the button held at 46 pixels wide, then a trailing gap of at least 17
        // pixels that can grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(20, 20, 20)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(listenBtn, GroupLayout.PREFERRED_SIZE, 46, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(17, Short.MAX_VALUE))
        );
        // Vertically: a 10-pixel top gap, the button at its preferred height, a related-component
        // gap, the label, and a stretchable gap below.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(listenBtn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel1)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
