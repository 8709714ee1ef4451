/*
 * Swing panel that shows a vertical axis of fixed labels 0, 4, 8, 12, 16, 20, 26, 32, 40 and 60 in
 * a one-column grid, with an orange caption strip reading "LABEL" below it. jbInit builds and
 * places all components once, from the constructor. paint then reads where the layout put each
 * label and draws a white horizontal line at that label's vertical center. Because the lines come
 * from the laid-out positions, they move with whatever row heights the grid gives the labels.
 */
package test.com.welvevia.zeus.common.gui.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class GraphPanel extends JPanel {

	private JPanel yAxisPanel = new JPanel();
	private GridLayout gridLayout1 = new GridLayout();
	private JLabel l0 = new JLabel();
	private JLabel l60 = new JLabel();
	private JLabel l40 = new JLabel();
	private JLabel l32 = new JLabel();
	private JLabel l26 = new JLabel();
	private JLabel l20 = new JLabel();
	private JLabel l16 = new JLabel();
	private JLabel l12 = new JLabel();
	private JLabel l8 = new JLabel();
	private JLabel l4 = new JLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel labelPanel = new JPanel();
	private JLabel graphLabel = new JLabel();
	private Border border1;
	/**
	 * All setup is done in jbInit, so the labels exist and are placed before the first paint.
	 */
	public GraphPanel() {
			jbInit();
   }
	private void jbInit(){
		border1 = BorderFactory.createLineBorder(Color.gray,2);
		this.setBackground(Color.black);
		this.setBorder(border1);
		// Minimum and preferred size are both 75 wide by 300 high.
		this.setMinimumSize(new Dimension(75, 300));
		this.setPreferredSize(new Dimension(75, 300));
		this.setLayout(gridBagLayout1);
		yAxisPanel.setLayout(gridLayout1);
		l0.setForeground(Color.white);
		l0.setHorizontalAlignment(SwingConstants.RIGHT);
		l0.setText("0");
		l60.setForeground(Color.white);
		l60.setHorizontalAlignment(SwingConstants.RIGHT);
		l60.setText("60");
		l40.setForeground(Color.white);
		l40.setHorizontalAlignment(SwingConstants.RIGHT);
		l40.setText("40");
		l32.setForeground(Color.white);
		l32.setHorizontalAlignment(SwingConstants.RIGHT);
		l32.setText("32");
		l26.setForeground(Color.white);
		l26.setHorizontalAlignment(SwingConstants.RIGHT);
		l26.setText("26");
		l20.setForeground(Color.white);
		l20.setHorizontalAlignment(SwingConstants.RIGHT);
		l20.setText("20");
		l16.setForeground(Color.white);
		l16.setHorizontalAlignment(SwingConstants.RIGHT);
		l16.setText("16");
		l12.setForeground(Color.white);
		l12.setHorizontalAlignment(SwingConstants.RIGHT);
		l12.setText("12");
		l8.setForeground(Color.white);
		l8.setHorizontalAlignment(SwingConstants.RIGHT);
		l8.setText("8");
		l4.setForeground(Color.white);
		l4.setHorizontalAlignment(SwingConstants.RIGHT);
		l4.setText("4");
		// One column and zero rows lets GridLayout create as many rows as there are labels, each
		// row the same height.
		gridLayout1.setColumns(1);
		gridLayout1.setRows(0);
        yAxisPanel.setBorder(BorderFactory.createLineBorder(Color.black));
		// Not opaque, so the black panel background shows behind the white labels.
		yAxisPanel.setOpaque(false);
		labelPanel.setBackground(Color.orange);
		graphLabel.setText("LABEL");
		// Row 0 takes all extra height (weighty 1.0) and stretches vertically, anchored west with
		// a 10 pixel left inset.
		this.add(yAxisPanel,
				new GridBagConstraints(0,0,1,1,1.0, 1.0,
																 GridBagConstraints.WEST, 
																 GridBagConstraints.VERTICAL,
																 new Insets(0,10,0,0),
																 0,0));
		// Order of adding sets the order top to bottom, so 0 is the top row and 60 is the bottom
		// row.
		yAxisPanel.add(l0,null);
		yAxisPanel.add(l4, null);
		yAxisPanel.add(l8, null);
		yAxisPanel.add(l12, null);
		yAxisPanel.add(l16, null);
		yAxisPanel.add(l20, null);
		yAxisPanel.add(l26, null);
		yAxisPanel.add(l32, null);
		yAxisPanel.add(l40, null);
		yAxisPanel.add(l60, null);
    // Row 1 has weighty 0.0, so the caption keeps its preferred height and only stretches
    // horizontally.
    this.add(labelPanel,
		  new GridBagConstraints(0,1,1,1,1.0,0.0,
				  GridBagConstraints.CENTER,
				  GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
		labelPanel.add(graphLabel,null);	
	}
 @Override
  public void paint(Graphics g){
		// Children are painted first so the lines are drawn over them.
		super.paint(g);
		// l60's x and width stand for all labels because the single-column grid gives every label
		// the same column. For example, x 1 and width 20 give startX 41; endX stops 10 pixels
		// short of the right edge.
		int startX  = l60.getX()+l60.getWidth()+20;
		int endX    = this.getWidth()-10;
		g.setColor(Color.white);
		drawLine(startX, endX, l0,g);
		drawLine(startX, endX, l4,g);
		drawLine(startX, endX, l8,g);
		drawLine(startX, endX, l12,g);
		drawLine(startX, endX, l16,g);
		drawLine(startX, endX, l20,g);
		drawLine(startX, endX, l26,g);
		drawLine(startX, endX, l32,g);
		drawLine(startX, endX, l40,g);
		drawLine(startX, endX, l60,g);
	}

  private void drawLine(int startX, int endX, JLabel label, Graphics g){
	  // Vertical center of the label in its parent's coordinates; a label at y 30 with height 28
	  // gives y 44.
	  int y = label.getY()+label.getHeight()/2;
	  g.drawLine(startX, y,endX,y);	
	}
}
