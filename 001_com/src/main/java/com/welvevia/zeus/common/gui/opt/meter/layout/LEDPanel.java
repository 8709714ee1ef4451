/*
 * LED meter display editor: it places one MeterPanel per meter block of the current display at
 * absolute positions beneath a meter-type caption, and tracks which panel the user has selected.
 * changePanel picks the display and rebuilds, and each rebuild clears the selection. The getters
 * that read the selection look the block up in the MeterModel by its row and column.
 * showChoiceDialog passes the change-meter request up to the enclosing LayoutPanel.
 */
package com.welvevia.zeus.common.gui.opt.meter.layout;

import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.zeus.common.model.opt.meter.DisplayBlockRow;
import com.welvevia.zeus.common.model.opt.meter.MeterBlockSettings;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;
import com.welvevia.zeus.common.model.opt.meter.RowDefn;
import com.welvevia.zeus.common.model.opt.meter.WidthMeterNode;

import java.awt.Container;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class LEDPanel extends JPanel implements MeterPanelInterface{
	
	
	/**
	 * Fixed drawing area in pixels: the top LABEL_HEIGHT strip holds the caption and the rest is
	 * shared equally between rows.
	 */
	private static final int PANEL_WIDTH = 830;
	private static final int PANEL_HEIGHT = 498;
	
	private static final int LABEL_HEIGHT = 50;
	private JLabel meterTypeDescLabel = new JLabel();
	private JLabel meterTypeLabel = new JLabel();
	private JPanel labelPanel = new JPanel();
	
	private MeterPanel selectedMeter;
	private int currentPanelNumber = 0;
	private MeterModel meterModel;
	private MeterDisplayType displayType;
	
	
	public LEDPanel(MeterModel meterModel, MeterDisplayType meterDisplayType){
		this.meterModel = meterModel;
		this.displayType = meterDisplayType;
		jbInit();
	}
	
	/**
	 * LED displays allow a meter style change but never a layout change, as canLayoutBeChanged
	 * returns false.
	 */
	public boolean canMeterStyleBeChanged() {
		return true;
	}
	
	public JPanel getPanel(){
		return this;
	}
	
	private void jbInit(){
		// Null layout, so createMeters places every child with setBounds.
		this.setLayout(null);
		
		meterTypeDescLabel.setFont(new Font("Dialog", 1, 12));
		meterTypeDescLabel.setText("Meter Type:");
		meterTypeLabel.setFont(new Font("Dialog", 1, 12));
		meterTypeLabel.setText(displayType.toString());
		labelPanel.add(meterTypeDescLabel,null);
		labelPanel.add(meterTypeLabel,null);
		
	}
	
	public void changePanel(int panelNumber){
		currentPanelNumber = panelNumber;
		createMeters();
	}

	/**
	 * Rebuilds from scratch: the old meter panels are removed, so the selection that points at one
	 * of them is dropped first.
	 */
	private void createMeters(){
		clearSelectedMeter();
		this.removeAll();
		this.add(labelPanel);
		labelPanel.setBounds(0,0,PANEL_WIDTH,LABEL_HEIGHT);
		
		// Row 0 sets the column count for every row; if row 0 is UNUSED, only the caption is
		// shown.
		DisplayBlockRow dispBlockRow = meterModel.getRow(currentPanelNumber,0);
		if (dispBlockRow.getRowDefn() == RowDefn.UNUSED) {
			return;
		}
		
		int colsPerHalfPanel = dispBlockRow.getNumColsOnRow();
		int numRows = displayType.getMaxRows();
		// Example: 8 columns and 2 rows give 830/8 = 103 pixels per meter and (498-50)/2 = 224 per
		// row, with integer division dropping the remainders.
		int meterWidth = PANEL_WIDTH/colsPerHalfPanel;
		int panelHeight = (PANEL_HEIGHT - LABEL_HEIGHT)/numRows;
		
		for(int modelRowIndex = 0; modelRowIndex < numRows; modelRowIndex++){ 
			dispBlockRow = meterModel.getRow(currentPanelNumber, modelRowIndex);
			int xPos = 0;
			for(int colIndex = 0;colIndex < colsPerHalfPanel; colIndex++){
				MeterPanel meterPanel;
				MeterBlockSettings meterBlock = meterModel.getRow(currentPanelNumber, modelRowIndex).getMeterBlock(colIndex);
				// A surround block takes three columns: colIndex skips the next two and the panel
				// is three widths wide (309 in the example). The width resets for the next block.
				if(meterBlock.getAudioWidth() == WidthMeterNode.SURROUND.getID()){
					 // a surround meter spans three columns
					 meterPanel = new SurrLEDMeterPanel(this,displayType.getImageName(),modelRowIndex,colIndex);
					 colIndex+=2;
					 meterWidth = (PANEL_WIDTH/colsPerHalfPanel)*3;
				}else{
					 meterPanel = new MeterPanel(this,displayType.getImageName(),modelRowIndex,colIndex);
					 meterWidth = PANEL_WIDTH/colsPerHalfPanel;
				}
				meterPanel.updateDesc(meterBlock);
				this.add(meterPanel);
				// xPos advances by the width just used, so the panels sit edge to edge along the
				// row.
				meterPanel.setBounds(xPos,LABEL_HEIGHT+modelRowIndex*panelHeight, meterWidth, panelHeight);
				xPos+=meterWidth;
			}
		}
	}
	
	
	private void clearSelectedMeter(){	
		if(selectedMeter != null){
				selectedMeter.setSelected(false);	
		}
		selectedMeter = null;
	}
	
	/**
	 * Revalidate and repaint because createMeters replaces every child.
	 */
	public void redrawMeters(){
		createMeters();
		this.revalidate();
		this.repaint();
	}
	
	/**
	 * Only meaningful while isMeterSelected returns true.
	 */
	public int getSelectedRowIndex() {
		return selectedMeter.getRow();
	}

	public int getSelectedColIndex() {
		return selectedMeter.getCol();
	}
	
	/**
	 * Returns the model's settings for the selected position on the current display, not data held
	 * by the panel.
	 */
	public MeterBlockSettings getSelectedMeter(){
		DisplayBlockRow dispBlockRow = meterModel.getRow(currentPanelNumber, getSelectedRowIndex());		
		return dispBlockRow.getMeterBlock(getSelectedColIndex());
	}

	public RowDefn getCurrentRowDefn(){
		int row = getSelectedRowIndex();
		return meterModel.getRow(currentPanelNumber,row).getRowDefn();
	}


	/**
	 * Changes only the selected panel's description, and does nothing when no panel is selected.
	 */
	public void updateMeter(MeterBlockSettings meterBlock){
			if(selectedMeter != null){
				selectedMeter.updateDesc(meterBlock);
			}
	}
	
	public boolean isMeterSelected(){
		return selectedMeter != null;
	}
	
	/**
	 * Disabled panels cannot be selected, and the previous choice is cleared so at most one panel
	 * is selected.
	 */
	public void setSelectedMeter(MeterPanel newSelectedMeter){
			if(!newSelectedMeter.isEnabled()){
				return;
			}
			
			if(selectedMeter != null){
					selectedMeter.setSelected(false);
			}
			selectedMeter = newSelectedMeter;
			selectedMeter.setSelected(true);
	}
	
	/**
	 * Walks up the parent chain to the nearest LayoutPanel ancestor and asks it to change the
	 * meter.
	 */
	public void showChoiceDialog() {
		Container panel = this;
		while(!( panel instanceof LayoutPanel )){
			panel = panel.getParent();
		}
		((LayoutPanel)panel).changeMeter();
	}
	
	public boolean canLayoutBeChanged() {
		return false;
	}
	
}
