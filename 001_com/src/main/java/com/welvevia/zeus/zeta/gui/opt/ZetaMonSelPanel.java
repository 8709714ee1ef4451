/*
 * Builds the meter-selection view: a "METER SEL" caption over a row holding the main selector and
 * two ancillary panels, with two full-width selector panels below. The constructor lays these out
 * and merges their ID-to-button maps into the inherited panelButtons. It then runs the inherited
 * setupButtonArray and initButtonLabels.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.zeus.common.gui.opt.moniptb.monass.AbstractMonitorPanel;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.JLabel;

public class ZetaMonSelPanel extends AbstractMonitorPanel implements MonitorPanelInterface
{
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
 
    private JLabel meterSelLabel = new JLabel();
    
    /**
     * Declared as AncPanel, but jbInit fills them with Anc1Panel and Anc2Panel instances and sets
     * their captions.
     */
    private AncPanel ancPanel1;
    private AncPanel ancPanel2;
    private Selector1Panel selPanel1;
    private Selector2Panel selPanel2;
    
    private MainSelPanel meterSelPanel;

    /**
     * jbInit must create the sub-panels before initButtonMap reads their maps, since until then
     * these fields are null.
     */
    public ZetaMonSelPanel(MonitorModel defaultModel)
    {
    	super(defaultModel);
        jbInit();
        initButtonMap();
        setupButtonArray();
        initButtonLabels();
    }

    
   private void jbInit()
    {
        this.setBackground(new Color(55, 55, 55));
        this.setMinimumSize(new Dimension(458, 643));
        this.setPreferredSize(new Dimension(458, 643));
        
        ancPanel1 = new Anc1Panel();
        ancPanel1.setLabel("ANCILLARY 1");
        
        ancPanel2 = new Anc2Panel();
        ancPanel2.setLabel("ANCILLARY 2");
       
        selPanel1 = new Selector1Panel();
        selPanel2 = new Selector2Panel();
               
        meterSelPanel = new MainSelPanel();
        
        this.setLayout(gridBagLayout2);
        meterSelLabel.setFont(new Font("Dialog", 1, 12));
        meterSelLabel.setText("METER SEL");
        this.setBackground(DeskColours.PANEL_BG);
         
        // Row 1 holds three cells of equal weight (weightx and weighty 1.0 each) that fill both
        // ways. A 20 px right inset separates the first two cells from their neighbours.
        this.add(meterSelPanel,   new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 20), 0, 0));
 
        this.add(ancPanel1,   new GridBagConstraints(1, 1, 1, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 20), 0, 0));
        
        this.add(ancPanel2,  new GridBagConstraints(2, 1, 1, 1, 1.0D, 1.0D
                    ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // The gridy values, not the add order, decide position. The caption spans row 0, selPanel1
        // takes row 2 and selPanel2 takes row 3, each across all three columns.
        this.add(meterSelLabel,   new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
        this.add(selPanel2,   new GridBagConstraints(0, 3, 3, 1, 1.0D, 1.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));
        this.add(selPanel1,   new GridBagConstraints(0, 2, 3, 1, 1.0D, 1.0D
                ,GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
                
   }

	public Map getButtons() {
		return panelButtons;
	}
	
    private void initButtonMap()
    {
        // Merges only into an empty map. If panelButtons already holds entries when this runs,
        // none of the sub-panel buttons are added.
        if(panelButtons.size() == 0)
        {  
            // Later putAll calls replace earlier entries with the same ID, so selPanel2 wins any
            // clash.
            panelButtons.putAll(meterSelPanel.getButtons());
            panelButtons.putAll(ancPanel1.getButtons());
            panelButtons.putAll(ancPanel2.getButtons());
            panelButtons.putAll(selPanel1.getButtons());
            panelButtons.putAll(selPanel2.getButtons());
        }
    }

        
}
