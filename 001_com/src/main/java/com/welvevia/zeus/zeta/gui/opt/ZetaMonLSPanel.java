/*
 * Assembles the loudspeaker monitor view from five sub-panels: left LS, desk headphones, studio,
 * listen and bottom. Two vertical lines and one horizontal line separate them, and a "MONITOR"
 * caption sits below. After layout, the constructor merges every sub-panel's ID-to-button map into
 * the inherited panelButtons and then runs the inherited setupButtonArray and initButtonLabels.
 * getButtons returns that merged map.
 */
package com.welvevia.zeus.zeta.gui.opt;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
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
import javax.swing.SwingConstants;

public class ZetaMonLSPanel extends AbstractMonitorPanel implements MonitorPanelInterface 
{
    private LeftLSMonitorPanel leftPane = new LeftLSMonitorPanel();
    private DeskHPhonesPanel deskHPhonePane = new DeskHPhonesPanel();
    private StudioPanel studioPane = new StudioPanel();
    private ListenMonitorPanel listenPane = new ListenMonitorPanel();
    private BottomMonitorPanel bottomPane = new BottomMonitorPanel();
 
    
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
 
    private JLabel lblMonitor = new JLabel();
    
    private VerticalLine verticalLine = new VerticalLine();
    private VerticalLine verticalLine2 = new VerticalLine();
    private HorizontalLine hline = new HorizontalLine();
    
    
    /**
     * Call order matters here: the sub-panels are built as field initialisers, jbInit places them,
     * and initButtons merges their maps before the inherited setup steps run.
     */
    public ZetaMonLSPanel(MonitorModel defaultModel)
    {
    	super(defaultModel);
        jbInit();
        initButtons();
        setupButtonArray();
        initButtonLabels();
    }

   private void jbInit()
    {
        // Of the two setBackground calls, the later one with DeskColours.PANEL_BG is the one that
        // takes effect.
        this.setBackground(new Color(55, 55, 55));
        this.setMinimumSize(new Dimension(550, 543));
        this.setPreferredSize(new Dimension(550, 543));
        this.setLayout(gridBagLayout2);
        this.setBackground(DeskColours.PANEL_BG);

        // Font style 3 is bold plus italic, at 20 points.
        lblMonitor.setFont(new Font("Dialog", 3, 20));
        lblMonitor.setHorizontalTextPosition(SwingConstants.CENTER);
        lblMonitor.setText("MONITOR");
        lblMonitor.setVerticalAlignment(SwingConstants.BOTTOM);
        lblMonitor.setVerticalTextPosition(SwingConstants.BOTTOM);

        listenPane.setMinimumSize(new Dimension(111, 303));
 
        // Columns run 0 left LS, 1 headphones, 2 line, 3 studio, 4 line, 5 listen. The left and
        // headphone panels span rows 0 and 1, which leaves room for the bottom panel under the
        // studio and listen columns.
        this.add(leftPane,   new GridBagConstraints(0, 0, 1, 2, 0.0D, 0.0D
                    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 3, 10), 0, 5));
 
        this.add(deskHPhonePane,  new GridBagConstraints(1, 0, 1, 2, 0.0D, 0.0D
                    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        this.add(studioPane,  new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D
                    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 15), 0, 0));
        
        this.add(listenPane,   new GridBagConstraints(5, 0, 1, 1, 0.0D, 0.0D
                    ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        this.add(lblMonitor,  new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D
                    ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(verticalLine,  new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 225));
        this.add(verticalLine2,  new GridBagConstraints(4, 0, 1, 1, 0.0D, 0.0D
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 3), 0, 225));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the line runs from column 2 to the
        // last column. Its ipadx of 200 gives it its width.
        this.add(hline,  new GridBagConstraints(2, 1, 0, 1, 0.0D, 0.0D
                ,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 200, 1));
        // A weighty of 1.0 gives the bottom panel all the spare vertical space, which keeps the
        // top row packed against the top edge.
        this.add(bottomPane, new GridBagConstraints(3, 1, 3, 1, 0.0D, 1.0D
                , GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
              
    }

    private void initButtons()
    {
        // putAll replaces entries with equal keys, so if two sub-panels share an ID the one merged
        // later wins. The studio panel is merged last.
        panelButtons.putAll(bottomPane.getButtons());
        panelButtons.putAll(deskHPhonePane.getButtons());
        panelButtons.putAll(leftPane.getButtons());
        panelButtons.putAll(listenPane.getButtons());
        panelButtons.putAll(studioPane.getButtons());
    }

	public Map getButtons() {
		return panelButtons;
	}
        
}
