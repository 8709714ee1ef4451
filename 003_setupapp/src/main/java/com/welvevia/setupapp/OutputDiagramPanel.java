package com.welvevia.setupapp;

import com.welvevia.gui.graphics.HorizontalLine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This panel is for laying out the Speaker configuration
 * of a Loudspeaker
 *
 */
public class OutputDiagramPanel extends JPanel
{
    /**
     * Layout panel for items
     */
	private JPanel JPanel1 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel8 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel9 = new JPanel();
	/**
	 * Speaker line to indicate left volume gauge
	 */
	private HorizontalLine leftLine = new HorizontalLine();
	/**
	 * Label item (L)
	 */
	private JLabel leftLabel = new JLabel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel2 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel10 = new JPanel();
	/**
	 * Speaker line to indicate right volume gauge
	 */
	private HorizontalLine rightLine = new HorizontalLine();
	/**
	 * Label item (R)
	 */
	private JLabel rightLabel = new JLabel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel3 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel11 = new JPanel();
	/**
	 * Speaker line to indicate centre volume gauge
	 */
	private HorizontalLine centreLine = new HorizontalLine();
	/**
	 * Label item (C)
	 */
	private JLabel centreLabel = new JLabel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel4 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel12 = new JPanel();
	/**
	 * Speaker line to indicate LFE volume gauge
	 */
	private HorizontalLine lfeLine = new HorizontalLine();
	/**
	 * Label item (LFE)
	 */
	private JLabel lfeLabel = new JLabel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel5 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel13 = new JPanel();
	/**
	 * Speaker line to indicate left surround volume gauge
	 */
	private HorizontalLine lsLine = new HorizontalLine();
	/**
	 * Label item (LS)
	 */
	private JLabel lsLabel = new JLabel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel6 = new JPanel();
	/**
	 * Layout panel for items
	 */
	private JPanel JPanel14 = new JPanel();
	/**
	 * Speaker line to indicate right surround volume gauge
	 */
	private HorizontalLine rsLine = new HorizontalLine();
	/**
	 * Label item (RS)
	 */
	private JLabel rsLabel = new JLabel();

    /**
     * Constructor
     *
     */
	public OutputDiagramPanel()
    {
		setLayout(new BorderLayout(0,0));
		setBackground(Color.white);
		// All three sizes are fixed at 48 by 48 pixels. With six rows that leaves 8 pixels per
		// row, which matches the 8-point label font.
		setSize(48,48);
		setMinimumSize(new Dimension(48,48));
		setPreferredSize(new Dimension(48,48));
		JPanel1.setOpaque(false);
		// The grid has six rows of two cells. The components must be added in pairs, each line
		// panel followed by its label, so that each speaker's line and label share a row.
		JPanel1.setLayout(new GridLayout(6,2,0,0));
		add("Center", JPanel1);
		JPanel8.setOpaque(false);
		// Each line panel puts an empty flow panel above the line, which places the line in the
		// lower half of its cell.
		JPanel8.setLayout(new GridLayout(2,1,0,0));
		JPanel1.add(JPanel8);
		JPanel9.setOpaque(false);
		// FlowLayout alignment 1 is CENTER. Label text position and alignment 0 are also CENTER,
		// and font style 0 is PLAIN.
		JPanel9.setLayout(new FlowLayout(1,5,5));
		JPanel8.add(JPanel9);
		JPanel8.add(leftLine);
		leftLabel.setHorizontalTextPosition(0);
		leftLabel.setHorizontalAlignment(0);
		leftLabel.setText("L");
		JPanel1.add(leftLabel);
		leftLabel.setForeground(Color.black);
		leftLabel.setFont(new Font("Dialog", 0, 8));
		JPanel2.setOpaque(false);
		JPanel2.setLayout(new GridLayout(2,1,0,0));
		JPanel1.add(JPanel2);
		JPanel10.setOpaque(false);
		JPanel10.setLayout(new FlowLayout(1,5,5));
		JPanel2.add(JPanel10);
		JPanel2.add(rightLine);
		rightLabel.setHorizontalTextPosition(0);
		rightLabel.setHorizontalAlignment(0);
		rightLabel.setText("R");
		JPanel1.add(rightLabel);
		rightLabel.setForeground(Color.black);
		rightLabel.setFont(new Font("Dialog", 0, 8));
		JPanel3.setOpaque(false);
		JPanel3.setLayout(new GridLayout(2,1,0,0));
		JPanel1.add(JPanel3);
		JPanel11.setOpaque(false);
		JPanel11.setLayout(new FlowLayout(1,5,5));
		JPanel3.add(JPanel11);
		JPanel3.add(centreLine);
		centreLabel.setHorizontalTextPosition(0);
		centreLabel.setHorizontalAlignment(0);
		centreLabel.setText("C");
		JPanel1.add(centreLabel);
		centreLabel.setForeground(Color.black);
		centreLabel.setFont(new Font("Dialog", 0, 8));
		JPanel4.setOpaque(false);
		JPanel4.setLayout(new GridLayout(2,1,0,0));
		JPanel1.add(JPanel4);
		JPanel12.setOpaque(false);
		JPanel12.setLayout(new FlowLayout(1,5,5));
		JPanel4.add(JPanel12);
		JPanel4.add(lfeLine);
		lfeLabel.setHorizontalTextPosition(0);
		lfeLabel.setHorizontalAlignment(0);
		lfeLabel.setText("LFE");
		JPanel1.add(lfeLabel);
		lfeLabel.setForeground(Color.black);
		lfeLabel.setFont(new Font("Dialog", 0, 8));
		JPanel5.setOpaque(false);
		JPanel5.setLayout(new GridLayout(2,1,0,0));
		JPanel1.add(JPanel5);
		JPanel13.setOpaque(false);
		JPanel13.setLayout(new FlowLayout(1,5,5));
		JPanel5.add(JPanel13);
		JPanel5.add(lsLine);
		lsLabel.setHorizontalTextPosition(0);
		lsLabel.setHorizontalAlignment(0);
		lsLabel.setText("LS");
		JPanel1.add(lsLabel);
		lsLabel.setForeground(Color.black);
		lsLabel.setFont(new Font("Dialog", 0, 8));
		JPanel6.setOpaque(false);
		JPanel6.setLayout(new GridLayout(2,1,0,0));
		JPanel1.add(JPanel6);
		JPanel14.setOpaque(false);
		JPanel14.setLayout(new FlowLayout(1,5,5));
		JPanel6.add(JPanel14);
		JPanel6.add(rsLine);
		rsLabel.setHorizontalTextPosition(0);
		rsLabel.setHorizontalAlignment(0);
		rsLabel.setText("RS");
		JPanel1.add(rsLabel);
		rsLabel.setForeground(Color.black);
		rsLabel.setFont(new Font("Dialog", 0, 8));
    }

    /**
     * Shows all speakers, then hides those whose bits are set
     * (8 or 4: surrounds, 1: LFE, 2: centre)
     *
     * @param settings
     */
    public void setOutputSettings(int settings)
	{
        // Everything is made visible first so that a call with fewer bits set restores the
        // speakers a previous call hid. A value of 0 shows all six.
        leftLine.setVisible(true);
		rightLine.setVisible(true);
		centreLine.setVisible(true);
		lfeLine.setVisible(true);
		lsLine.setVisible(true);
		rsLine.setVisible(true);
		leftLabel.setVisible(true);
		rightLabel.setVisible(true);
		centreLabel.setVisible(true);
		lfeLabel.setVisible(true);
		lsLabel.setVisible(true);
		rsLabel.setVisible(true);
        // Bits 8 and 4 each hide both surrounds. For example, 9 hides LS, RS and LFE, and 6 hides
        // LS, RS and centre. Left and right are never hidden by this method.
        if((settings & 8) == 8)
		{
			lsLabel.setVisible(false);
	        rsLabel.setVisible(false);
	        lsLine.setVisible(false);
	        rsLine.setVisible(false);
		}
		else if((settings & 4) == 4)
		{
            lsLabel.setVisible(false);
            rsLabel.setVisible(false);
            lsLine.setVisible(false);
            rsLine.setVisible(false);
		}
        // The LFE and centre checks are independent of each other and of the surround check, so
        // any combination of bits can apply.
        if((settings & 1) == 1)
		{
			lfeLine.setVisible(false);
			lfeLabel.setVisible(false);
		}
        if((settings & 2) == 2)
		{
			centreLine.setVisible(false);
			centreLabel.setVisible(false);
		}		
	}
    
    /**
     * Each of these setters changes only one speaker's line and label. A later call to
     * setOutputSettings overrides them.
     */
    public void setLeft(boolean visible)
    {
        this.leftLine.setVisible(visible);
        this.leftLabel.setVisible(visible);
    }
    
    public void setRight(boolean visible)
    {
        this.rightLine.setVisible(visible);
        this.rightLabel.setVisible(visible);
    }
    
    public void setCentre(boolean visible)
    {
        this.centreLine.setVisible(visible);
        this.centreLabel.setVisible(visible);
    }
    
    public void setLFE(boolean visible)
    {
        this.lfeLine.setVisible(visible);
        this.lfeLabel.setVisible(visible);
    }
    
    public void setLS(boolean visible)
    {
        this.lsLine.setVisible(visible);
        this.lsLabel.setVisible(visible);
    }
    
    public void setRS(boolean visible)
    {
        this.rsLine.setVisible(visible);
        this.rsLabel.setVisible(visible);
    }
}
