package com.welvevia.zeus.common.gui.table;

/**
 * A renderer that draws the selection grid of an AbstractCellSelectionPanel.
 */
public interface MultiSelectable {

    /**
     * The grid is indexed [model row][model column]; 1 marks a selected cell.
     */
    void setSelectableData(int[][] selectedCells);

    /**
     * Tells the renderer whether the panel is in multiple-selection mode.
     */
    void setMultiSelectMode(boolean multiSelect);

    /**
     * While true (during a drag), only the table's live selection is shown.
     */
    void setHighlightOnlyMode(boolean highlightOnly);
}
