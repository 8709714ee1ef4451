/*
 * Builds a four-button panel for moving strips and paths, and turns each press straight into a
 * ButtonPressPacket sent through the shared Communicator. Each button carries a fixed ID from 43
 * to 46, and that ID is the only thing that tells the core which one was pressed. Pressing a move
 * button does not change how it looks here. Its lit state is pushed in from outside through
 * updateMovePathBtn and updateMoveStripBtn, so the highlight follows whatever the caller reports
 * rather than the local click.
 */
package com.welvevia.zeus.common.gui.people.chan;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PathOpsPanel extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle(
            "com.welvevia.zeus.common.gui.people.PeopleRes");

    private TitledBorder pathOpsBorder;
    private GridLayout pathOpsLayout = new GridLayout();

    private PanelButton moveButton = new PanelButton();
    private PanelButton moveExecButton = new PanelButton();
    private PanelButton moveStripBtn = new PanelButton();
    private PanelButton stripExecBtn = new PanelButton();

    private boolean moving = false;

    public PathOpsPanel() {
        jbInit();
    }

    /**
     * With two columns and zero rows the grid adds rows as needed. The add order at the end
     * therefore gives two rows: Move Strip beside its exec button, then Move Path beside its exec
     * button.
     */
    private void jbInit() {
        this.setOpaque(false);
        this.setLayout(pathOpsLayout);
        pathOpsLayout.setColumns(2);
        pathOpsLayout.setHgap(5);
        pathOpsLayout.setRows(0);
        pathOpsLayout.setVgap(5);
        stripExecBtn.setPreferredSize(new Dimension(35, 30));
        stripExecBtn.setMinimumSize(new Dimension(35, 30));
        stripExecBtn.setBackground(DeskColours.DISABLE_COLOUR);
        stripExecBtn.setText(res.getString("execMove"));
        stripExecBtn.setButtonID(46);
        // Reacts to mousePressed rather than to a click, so the packet goes out as soon as the
        // button goes down, even if the pointer leaves before release.
        stripExecBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                sendStripPathMoveButtonPress(stripExecBtn.getButtonID());
            }
        });
        // Unlike the other three buttons, this label is fixed text and is not taken from the
        // resource bundle.
        moveStripBtn.setText("Move Strip");
        moveStripBtn.setSelectedColour(DeskColours.GREEN_ON);
        moveStripBtn.setDeselectedColour(DeskColours.GREEN_OFF);
        moveStripBtn.setButtonID(45);
        moveStripBtn.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                sendStripPathMoveButtonPress(moveStripBtn.getButtonID());
            }
        });
        moveButton.setText(res.getString("movePath"));
        moveButton.setSelectedColour(DeskColours.GREEN_ON);
        moveButton.setDeselectedColour(DeskColours.GREEN_OFF);
        moveButton.setButtonID(43);
        moveButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                sendStripPathMoveButtonPress(moveButton.getButtonID());
            }
        });
        moveExecButton.setBackground(DeskColours.DISABLE_COLOUR);
        moveExecButton.setText(res.getString("execMove"));
        moveExecButton.setButtonID(44);
        moveExecButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                sendStripPathMoveButtonPress(moveExecButton.getButtonID());
            }
        });
        add(moveStripBtn);
        add(stripExecBtn);
        add(moveButton);
        add(moveExecButton);
    }

    /**
     * Send button press to core
     *
     * @param buttonID The button that was pressed.
     */
    private void sendStripPathMoveButtonPress(int buttonID) {
        // The panel identifier is the matrix panel's alpha ID cast to char, so every button here
        // reports as a matrix panel press and only buttonID tells them apart, e.g. Move Path
        // arrives as 43.
        ButtonPressPacket packet =
                new ButtonPressPacket(buttonID,
                        (char)com.welvevia.zeus.common.model.WelveviaPanelWithId.MATRIX_PANEL.getAlphaId());
        Communicator.instance().sendPacket(packet);
    }

    /**
     * Only sets the button's selected look; no packet is sent, so calling this cannot loop back
     * into the core.
     */
    public void updateMovePathBtn(boolean pressed) {
        moveButton.setSelected(pressed);
    }

    public void updateMoveStripBtn(boolean pressed) {
        moveStripBtn.setSelected(pressed);
    }

}
