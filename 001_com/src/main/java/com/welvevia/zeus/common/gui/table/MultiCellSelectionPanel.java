package com.welvevia.zeus.common.gui.table;

import com.welvevia.gui.button.PushButton;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JTable;

/**
 * Cell selection panel with a select and a deselect button that hand the selection grid to the
 * CellSelectionHelper as SELECT or DESELECT.
 */
public class MultiCellSelectionPanel extends AbstractCellSelectionPanel {

    private PushButton selectBtn = new PushButton();
    private PushButton deSelectBtn = new PushButton();

    public MultiCellSelectionPanel(JTable table, CellSelectionHelper selectionHelper, List rendererList) {
        super(table, selectionHelper, rendererList);
        // Select is placed before deselect in the button row.
        addSelectionButton(selectBtn, 1, CellSelectionHelper.SELECT);
        addSelectionButton(deSelectBtn, 2, CellSelectionHelper.DESELECT);
    }

    /**
     * Places the button between Select All and Start Cell Select.
     */
    private void addSelectionButton(PushButton button, int gridx, final int selectionType) {
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // selectedCells, table and multiSelect are read at click time, so the current grid
                // and mode are used rather than those at construction.
                selectionHelper.makeSelection(selectionType, selectedCells, table, multiSelect);
            }
        });
        // Listed with the panel's other buttons.
        buttonList.add(button);
        // The left inset of 5 spaces it from the component before it. With no weight, it keeps its
        // preferred size.
        selectionPanel.add(button, new GridBagConstraints(gridx, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
    }

    public void setSelectText(String text) {
        selectBtn.setText(text);
    }

    public void setDeSelectText(String text) {
        deSelectBtn.setText(text);
    }
}
