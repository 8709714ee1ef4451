/*
 * Builds a bordered panel with a centred label above two alternating button rows: patch, remove
 * and start move in one, and cancel and finish move in the other. A CardLayout holds both rows,
 * and setMode picks which one is shown; the constructor starts in patch mode. Texts come from a
 * resource bundle and from changeButtonText. Callers attach their own ActionListeners to each
 * button through the add methods, and they switch modes and enable buttons themselves in response.
 */
package com.welvevia.zeus.common.gui.oas;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventType;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * To move and make a patch a user has to press a couple of buttons. it is this
 * group of buttons that will make up the patch panel.
 */
public class PatchPanel extends JPanel {
    /**
     * Shared by all instances; jbInit reads the cancel, remove, patchLabel, patch, startMove and
     * finishMove keys from it.
     */
    private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.GuiRes");

    /**
     * Values accepted by setMode; each one selects one card of buttonPanels.
     */
    public static final int PATCH_MODE = 0;
    public static final int MOVE_MODE = 1;

    public static final EventType BUTTON_SELECTED = new DefaultEventType();

    /**
     * Card names used both when the two rows are added to buttonPanels and when setMode shows one
     * of them.
     */
    private static final String MOVE_PANEL = "moveButtonPanel";
    private static final String PATCH_PANEL = "patchButtonPanel";

    /**
     * Action commands set on the buttons, which listeners can read through
     * ActionEvent.getActionCommand.
     */
    private static final String START_MOVE = "startMovePatch";
    private static final String FINISH_MOVE = "finishMovePatch";
    private static final String MAKE_PATCH = "makePatch";
    private static final String REMOVE_PATCH = "removePatch";
    private static final String CANCEL_MOVE = "cancelPatch";

    private Border border;
    /**
     * Last value passed to setMode, returned by getMode.
     */
    private int mode = PATCH_MODE;
    private Border border2;
    private GridLayout gridLayout3 = new GridLayout();
    private JPanel buttonPanels = new JPanel();
    private CardLayout cardLayout2 = new CardLayout();
    private ActionButton finishMoveButton = new ActionButton();
    private ActionButton cancelMoveButton = new ActionButton();
    private GridLayout gridLayout1 = new GridLayout();
    private JPanel moveButtonPanel = new JPanel();
    /**
     * Empty cell that takes the first of the three columns in the move row, pushing cancel and
     * finish move into the second and third columns, under remove and start move.
     */
    private JPanel fillerPanel = new JPanel();
    private GridLayout gridLayout4 = new GridLayout();
    private GridLayout gridLayout2 = new GridLayout();
    private ActionButton startMoveButton = new ActionButton();
    private ActionButton patchButton = new ActionButton();
    private ActionButton removeButton = new ActionButton();
    private JPanel patchButtonPanel = new JPanel();
    private JLabel patchLabel = new JLabel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();

    public PatchPanel() {
        jbInit();
        // Shows the patch row first. Without this call the CardLayout would show the first card
        // added, which is the move row.
        setMode(PATCH_MODE);
    }

    private void jbInit() {
        border = WelveviaBorderFactory.getNarrowEtchedBorder();
        this.setBorder(border);
        // 5-pixel padding placed inside each button row.
        border2 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        this.setLayout(gridBagLayout1);
        gridLayout3.setHgap(15);
        gridLayout3.setColumns(3);
        buttonPanels.setLayout(cardLayout2);
        finishMoveButton.setActionCommand(FINISH_MOVE);
        finishMoveButton.setBackground(DeskColours.GREEN_ON);
        cancelMoveButton.setText(res.getString("cancel"));
        cancelMoveButton.setActionCommand(CANCEL_MOVE);
        gridLayout1.setColumns(3);
        gridLayout1.setHgap(15);
        moveButtonPanel.setLayout(gridLayout1);
        moveButtonPanel.setBorder(border2);
        fillerPanel.setLayout(gridLayout4);
        gridLayout2.setColumns(3);
        gridLayout2.setHgap(15);
        startMoveButton.setActionCommand(START_MOVE);
        patchButton.setActionCommand(MAKE_PATCH);
        removeButton.setText(res.getString("remove"));
        removeButton.setActionCommand(REMOVE_PATCH);
        patchButtonPanel.setBorder(border2);
        patchButtonPanel.setLayout(gridLayout2);
        patchLabel.setHorizontalAlignment(SwingConstants.CENTER);
        patchLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        // Row 1 of the outer GridBag has weight 1.0 both ways, so the button cards take all spare
        // space while the label in row 0 keeps its natural height.
        this.add(buttonPanels,
                 new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
        // The order of adding sets the left-to-right column order in each three-column GridLayout.
        buttonPanels.add(moveButtonPanel, MOVE_PANEL);
        moveButtonPanel.add(fillerPanel, null);
        moveButtonPanel.add(cancelMoveButton, null);
        moveButtonPanel.add(finishMoveButton, null);
        buttonPanels.add(patchButtonPanel, PATCH_PANEL);
        patchButtonPanel.add(patchButton, null);
        patchButtonPanel.add(removeButton, null);
        patchButtonPanel.add(startMoveButton, null);
        this.add(patchLabel,
                 new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));

        cancelMoveButton.setEnabled(true);
        // Clicking these buttons does not move keyboard focus to them.
        cancelMoveButton.setRequestFocusEnabled(false);
        patchButton.setRequestFocusEnabled(false);
        removeButton.setRequestFocusEnabled(false);
        startMoveButton.setRequestFocusEnabled(false);
        finishMoveButton.setRequestFocusEnabled(false);

        // Initial texts, with a remove-button width of 55 pixels.
        changeButtonText(res.getString("patchLabel"), res.getString("patch"), res.getString("startMove"),
                         res.getString("finishMove"), 55);
        // Every button gets the same enabled, disabled and disabled-text colours.
        initButton(patchButton);
        initButton(cancelMoveButton);
        initButton(removeButton);
        initButton(startMoveButton);
        initButton(finishMoveButton);
    }

    /**
     * Sets the label and button texts, and the preferred and minimum width
     * of the remove button.
     */
    public void changeButtonText(String label, String patchText,
                                 String moveText, String finishMove, int width) {
        patchLabel.setText(label);
        finishMoveButton.setText(finishMove);
        startMoveButton.setText(moveText);
        patchButton.setText(patchText);

        // Only the width is chosen by the caller; the height stays at 21 pixels for both the
        // preferred and the minimum size.
        removeButton.setPreferredSize(new Dimension(width, 21));
        removeButton.setMinimumSize(new Dimension(width, 21));
    }

    private void initButton(ActionButton button) {
        button.setEnabledColour(DeskColours.SELECTED_PATCH);
        button.setDisabledColour(DeskColours.PATCH);
        button.setDisabledTextColour("ADA9A9");
    }

    public void addMakePatchListener(ActionListener al) {
        patchButton.addActionListener(al);
    }

    public void addRemovePatchListener(ActionListener al) {
        removeButton.addActionListener(al);
    }

    public void addStartMoveListener(ActionListener al) {
        startMoveButton.addActionListener(al);
    }

    public void addFinishMoveListener(ActionListener al) {
        finishMoveButton.addActionListener(al);
    }

    public void addCancelMoveListener(ActionListener al) {
        cancelMoveButton.addActionListener(al);
    }

    /**
     * Values other than PATCH_MODE and MOVE_MODE are stored and returned by getMode, but they
     * leave the shown card unchanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
        if (mode == PATCH_MODE) {
            cardLayout2.show(buttonPanels, PATCH_PANEL);
        }
        else if (mode == MOVE_MODE) {
            cardLayout2.show(buttonPanels, MOVE_PANEL);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * One flag covers start move, remove and finish move. The cancel button is left as it is, and
     * the patch button has enablePatchButton.
     */
    public void enableRemoveMoveButton(boolean enable) {
        startMoveButton.setEnabled(enable);
        removeButton.setEnabled(enable);
        finishMoveButton.setEnabled(enable);
    }

    public void enablePatchButton(boolean enable) {
        patchButton.setEnabled(enable);
    }


}// end class
