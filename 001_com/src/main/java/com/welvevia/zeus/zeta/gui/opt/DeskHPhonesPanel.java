/*
 * Stacks DeskHPhonesUpPanel, a horizontal line and DeskHPhonesLowPanel in a single GridBagLayout
 * column. It exposes the buttons of both sub-panels as one map keyed by Integer ID, built once in
 * the constructor.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.graphics.HorizontalLine;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Desk headphones panel: the upper and lower button panes separated
 * by a horizontal line.
 */
public class DeskHPhonesPanel extends JPanel implements MonitorPanelInterface{
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private DeskHPhonesUpPanel deskUpPane = new DeskHPhonesUpPanel();
    private DeskHPhonesLowPanel deskLowPane = new DeskHPhonesLowPanel();
    private HorizontalLine horizontalLine = new HorizontalLine();
    /**
     * Holds entries copied from the two sub-panels' maps, so later changes to those maps are not
     * reflected here.
     */
    private HashMap buttons;

    public DeskHPhonesPanel() {
        buttons = new HashMap();
        jbInit();
        // The upper map is merged first and the lower second, so a key present in both ends up
        // mapped to the lower pane's button.
        buttons.putAll(deskUpPane.getButtons());
        buttons.putAll(deskLowPane.getButtons());
    }


    private void jbInit() {
        this.setLayout(gridBagLayout1);
        // Because opaque is set to false right after, the panel does not paint this background
        // colour itself.
        this.setBackground(SystemColor.control);
        this.setOpaque(false);
        this.add(deskUpPane,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 0, 5, 0), 0, 0));
        // ipadx 80 widens the line by 80 pixels beyond its minimum width, with 15-pixel and
        // 25-pixel gaps on its left and right.
        this.add(horizontalLine,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(0, 15, 0, 25), 80, 0));
        this.add(deskLowPane,
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.NONE,
            new Insets(5, 0, 0, 0), 0, 0));
    }


    public Map getButtons() {
        return buttons;
    }
}
