package com.welvevia.zeus.common.gui.button;

import com.welvevia.zeus.common.model.WelveviaPanelWithId;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * The down and up nudge buttons of a desk panel: each sends its press and release as that desk
 * button.
 */
public class DeskNudgeButtons extends JPanel {

    public DeskNudgeButtons(int downId, int upId, WelveviaPanelWithId panelIdent) {
        setLayout(new GridLayout(1, 2, 5, 5));
        setOpaque(false);
        // The text goes into an HTML label, so the entities show as < and >.
        add(createButton(downId, "&lt;", panelIdent));
        add(createButton(upId, "&gt;", panelIdent));
    }

    private DeskLiveButton createButton(int id, String text, WelveviaPanelWithId panelIdent) {
        DeskLiveButton button = new DeskLiveButton(panelIdent, false);
        button.setButtonID(id);
        // Manual, so each button lights while held; press and release sending both stay on.
        button.manual(true);
        button.setText(text);
        button.setPreferredSize(new Dimension(40, 30));
        return button;
    }
}
