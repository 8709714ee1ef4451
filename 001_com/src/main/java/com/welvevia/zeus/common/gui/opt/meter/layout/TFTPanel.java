/*
 * Lays out the meter blocks of one display panel as two halves side by side, each positioned by
 * absolute bounds. changePanel and redrawMeters rebuild every MeterPanel from the model: model
 * rows 0 to 2 go to the left half and rows 3 to 5 to the right. Rows defined as UNUSED are skipped
 * and take no space, so used rows stack from the top. The clicked meter is held in selectedMeter,
 * which each rebuild clears. The getters for the selected row, column or block need a selection
 * first.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.zeus.common.model.opt.meter.DisplayBlockRow;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;

import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class TFTPanel extends JPanel implements MeterPanelInterface {
    /**
     * Null means nothing is selected. getSelectedRowIndex, getSelectedColIndex, getSelectedMeter,
     * getCurrentRowDefn and updateMeter dereference it, so callers check isMeterSelected first.
     */
    private MeterPanel selectedMeter;

    private int currentPanelNumber = 0;

    private MeterModel meterModel;

    private JPanel lhsPanel = new JPanel();
    private JPanel rhsPanel = new JPanel();

    /**
     * Fixed pixel size of each half. Because both halves use a null layout, these numbers decide
     * placement rather than the panel's actual size.
     */
    private static final int HALF_PANEL_WIDTH = 415;
    private static final int HALF_PANEL_HEIGHT = 480;

    public TFTPanel(MeterModel meterModel) {
        this.meterModel = meterModel;
        jbInit();
    }

    public boolean canLayoutBeChanged() {
        return true;
    }

    public boolean canMeterStyleBeChanged() {
        return true;
    }

    public JPanel getPanel() {
        return this;
    }

    private void jbInit() {
        this.setLayout(new GridLayout(1, 2));
        // A null layout means children appear only at the bounds that addStrip gives them.
        lhsPanel.setLayout(null);
        rhsPanel.setLayout(null);
        this.add(lhsPanel, null);
        this.add(rhsPanel, null);

    }

    public void changePanel(int panelNumber) {
        currentPanelNumber = panelNumber;

        createTFTMeters();
    }

    private void createTFTMeters() {
        // The selection is cleared before removeAll because the old MeterPanels are thrown away.
        clearSelectedMeter();
        lhsPanel.removeAll();
        rhsPanel.removeAll();

        int numlhsRows = meterModel.getNumRowsLHS(currentPanelNumber);
        int rowPosition = 0;
        // rowPosition is passed through each call and counts only used rows, so a skipped row
        // leaves no gap.
        for (int rowIndex = 0; rowIndex < 3; rowIndex++) {
            rowPosition = addStrip(rowIndex, lhsPanel, numlhsRows, rowPosition);
        }
        int numRHSRows = meterModel.getNumRowsRHS(currentPanelNumber);
        rowPosition = 0;
        for (int rowIndex = 0; rowIndex < 3; rowIndex++) {
            rowPosition = addStrip(rowIndex, rhsPanel, numRHSRows, rowPosition);
        }
        // Needed because children are added to an already visible container whose null layout will
        // not trigger a repaint by itself.
        revalidate();
        repaint();
    }

    /**
     * Adds one model row's blocks to a half and returns the next free row slot. Example: a left
     * side with 2 used rows gives meterHeight 480/2 = 240. With 3 columns, width is 415/3 = 138
     * and x is 0, 138, 276. A zero column or row count throws ArithmeticException on the division.
     */
    private int addStrip(int rowIndex, JPanel panel, int rowsPerPanel, int rowPosition) {
        int modelRowIndex = rowIndex;
        if (panel == rhsPanel) {
            // The right half maps local rows 0 to 2 onto model rows 3 to 5.
            modelRowIndex += 3;
        }
        DisplayBlockRow dispBlockRow = meterModel.getRow(currentPanelNumber, modelRowIndex);
        if (dispBlockRow.getRowDefn() == RowDefn.UNUSED) {
            //this row is not used
            return rowPosition;
        }
        // The display type is taken from the audio system for this panel number, not from the
        // model. Every meter on the panel uses its image.
        MeterDisplayType meterType = AudioSystem.getAudioSystem().getMeterDisplay(currentPanelNumber).getDisplayType();
        int colsPerPanel = dispBlockRow.getNumColsOnRow();
        int meterWidth = HALF_PANEL_WIDTH / colsPerPanel;
        int meterHeight = HALF_PANEL_HEIGHT / rowsPerPanel;

        for (int colIndex = 0; colIndex < colsPerPanel; colIndex++) {
            MeterPanel meterPanel = new MeterPanel(this, meterType.getImageName(), modelRowIndex, colIndex);
            MeterBlockSettings meterBlock = meterModel.getRow(currentPanelNumber, modelRowIndex).getMeterBlock(colIndex);
            meterPanel.updateDesc(meterBlock);
            int blockHeight = meterBlock.getBlockHeight();
            panel.add(meterPanel);

            int xPos = meterWidth * colIndex;
            int yPos = meterHeight * rowPosition;
            // Height is multiplied by the block's height, so a block of height 2 on a 240-pixel
            // side is 480 pixels tall.
            meterPanel.setBounds(xPos, yPos, meterWidth, meterHeight * blockHeight);
        }
        // Advances by exactly one slot per used row, whatever the blocks' heights.
        return ++rowPosition; // ie we've used another row.
    }


    private void clearSelectedMeter() {
        if (selectedMeter != null) {
            selectedMeter.setSelected(false);
        }
        selectedMeter = null;
    }


    public void redrawMeters() {
        createTFTMeters();
    }


    /**
     * Throws NullPointerException when nothing is selected.
     */
    public int getSelectedRowIndex() {
        return selectedMeter.getRow();
    }

    public int getSelectedColIndex() {
        return selectedMeter.getCol();
    }

    public MeterBlockSettings getSelectedMeter() {
        DisplayBlockRow dispBlockRow = meterModel.getRow(currentPanelNumber, getSelectedRowIndex());
        return dispBlockRow.getMeterBlock(getSelectedColIndex());
    }

    public RowDefn getCurrentRowDefn() {
        int row = getSelectedRowIndex();
        return meterModel.getRow(currentPanelNumber, row).getRowDefn();
    }

    public void updateMeter(MeterBlockSettings meterBlock) {
        selectedMeter.updateDesc(meterBlock);
    }


    public boolean isMeterSelected() {
        return selectedMeter != null;
    }

    /**
     * Clicks on disabled meters are ignored, and the current selection stays.
     */
    public void setSelectedMeter(MeterPanel newSelectedMeter) {
        if (!newSelectedMeter.isEnabled()) {
            return;
        }
        // Clear the previous selection
        if (selectedMeter != null) {
            selectedMeter.setSelected(false);
        }

        selectedMeter = newSelectedMeter;
        selectedMeter.setSelected(true);
    }

    /**
     * Same parent walk as the single-meter view: this panel must be inside a LayoutPanel, or the
     * walk throws NullPointerException at a null parent.
     */
    public void showChoiceDialog() {
        Container panel = this;
        while (!(panel instanceof LayoutPanel)) {
            panel = panel.getParent();
        }
        ((LayoutPanel) panel).changeMeter();
    }


}
