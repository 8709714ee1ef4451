/*
 * Builds a fixed grid of six labelled action buttons plus an LCD-style label and an "ASSIGNMENT"
 * caption, and sets the button text from monitor model MSB entries. Each button is stored in a map
 * under its MSB ID, 12 to 17, so msbBtnUpdated can find the button for an incoming Msb. The
 * constructor builds the layout and then pulls labels for IDs 14 to 17 from the model. Any later
 * refresh comes through msbBtnUpdated, which callers outside this class must invoke.
 */
package com.welvevia.zeus.common.gui.opt.moniptb.monass;

import com.welvevia.gui.button.ActionButton;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.common.model.opt.moniptb.MonitorModel;
import com.welvevia.zeus.common.model.opt.moniptb.Msb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Small panel in bottom right corner for selected assignments, text
 * and meters.
 */
public class BottomSelAssPanel extends JPanel {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Maps an MSB ID, as an Integer, to its ActionButton; all six buttons are put here whatever
     * the desk type.
     */
    private Map btns = new HashMap();
    private JLabel assLabel = new JLabel();
    private ActionButton blank1Btn = new ActionButton();
    private ActionButton blank2Btn = new ActionButton();
    private ActionButton meter1Btn = new ActionButton();
    private ActionButton meter2Btn = new ActionButton();
    private ActionButton meter3Btn = new ActionButton();
    private ActionButton meter4Btn = new ActionButton();
    private JLabel lcdPanel = new JLabel();
    private MonitorModel monitorModel;
    
    

    public BottomSelAssPanel(MonitorModel monitorModel) {
        this.monitorModel = monitorModel;
        jbInit();
    }

    private void jbInit() {
        setLayout(gridBagLayout1);
        assLabel.setText("ASSIGNMENT");
        lcdPanel.setBackground(Color.green);
        lcdPanel.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));
        lcdPanel.setForeground(Color.orange);
        lcdPanel.setMaximumSize(new Dimension(70, 50));
        lcdPanel.setMinimumSize(new Dimension(70, 50));
        lcdPanel.setOpaque(true);
        lcdPanel.setPreferredSize(new Dimension(70, 50));
        lcdPanel.setHorizontalAlignment(SwingConstants.CENTER);
        lcdPanel.setText("");
        blank1Btn.setMaximumSize(new Dimension(100, 55));
        blank1Btn.setMinimumSize(new Dimension(100, 55));
        blank1Btn.setPreferredSize(new Dimension(100, 55));
        blank2Btn.setMaximumSize(new Dimension(100, 55));
        blank2Btn.setMinimumSize(new Dimension(100, 55));
        blank2Btn.setPreferredSize(new Dimension(100, 55));
        meter1Btn.setMinimumSize(new Dimension(100, 55));
        meter1Btn.setPreferredSize(new Dimension(100, 55));
        meter2Btn.setMinimumSize(new Dimension(100, 55));
        meter2Btn.setPreferredSize(new Dimension(100, 55));
        meter3Btn.setMinimumSize(new Dimension(100, 55));
        meter3Btn.setPreferredSize(new Dimension(100, 55));
        meter4Btn.setMaximumSize(new Dimension(100, 55));
        meter4Btn.setMinimumSize(new Dimension(100, 55));
        meter4Btn.setPreferredSize(new Dimension(100, 55));
        
        // On a Zeta desk only meter1 to meter3 are added to the panel. The blank buttons, meter4,
        // the LCD label and the caption are left out, but they still get IDs and map entries
        // below, so updates for them change text on buttons that are not shown.
        if (!DeskType.isZeta()) {
        	// The grid has four columns. The two blank buttons span rows 0 to 2 at the outer
        	// edges, the LCD and caption sit between them across columns 1 and 2, and the meter
        	// buttons fill row 3.
        	add(blank1Btn, new GridBagConstraints(0, 0, 1, 3, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
        	add(blank2Btn, new GridBagConstraints(3, 0, 1, 3, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        	add(meter4Btn, new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 0), 0, 0));
        	add(lcdPanel, new GridBagConstraints(1, 1, 2, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
        	add(assLabel, new GridBagConstraints(1, 2, 2, 1, 0.0, 0.0
                    , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        }
        add(meter1Btn, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        add(meter2Btn, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        add(meter3Btn, new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        
        // These IDs must match the MSB IDs that msbBtnUpdated accepts, 12 to 17.
        blank1Btn.setButtonID(12);
        btns.put(new Integer(12), blank1Btn);
        blank2Btn.setButtonID(13);
        btns.put(new Integer(13), blank2Btn);
        meter1Btn.setButtonID(14);
        btns.put(new Integer(14), meter1Btn);
        meter2Btn.setButtonID(15);
        btns.put(new Integer(15), meter2Btn);
        meter3Btn.setButtonID(16);
        btns.put(new Integer(16), meter3Btn);
        meter4Btn.setButtonID(17);
        btns.put(new Integer(17), meter4Btn);
        
        // Only the meter buttons are labelled at start, so buttons 12 and 13 keep empty text until
        // an update for their ID arrives. A null from getMSB is ignored by msbBtnUpdated.
        msbBtnUpdated(monitorModel.getMSB(14));
        msbBtnUpdated(monitorModel.getMSB(15));
        msbBtnUpdated(monitorModel.getMSB(16));
        msbBtnUpdated(monitorModel.getMSB(17));
        
    }
    
    public void msbBtnUpdated(Msb msb) {
        // Only IDs 12 to 17 are accepted; anything else, or a null msb, leaves every button
        // unchanged.
        if ((msb!=null) && (msb.getID() >= 12) &&  (msb.getID() <= 17)) {
            ActionButton btn = (ActionButton)btns.get(new Integer(msb.getID()));
            if (btn != null) {
                // Only label A is used. It goes in the first centred HTML paragraph, followed by
                // two empty paragraphs, so every button gets the same three-paragraph layout
                // whatever its label.
                StringBuilder label = new StringBuilder();
                label.append("<html>");
                label.append("<p align=center>").append(msb.getLabelA());
                label.append("<p align=center>");
                label.append("<p align=center>");
                label.append("</html>");
                btn.setText(label.toString());
            }
        }
    }
}
