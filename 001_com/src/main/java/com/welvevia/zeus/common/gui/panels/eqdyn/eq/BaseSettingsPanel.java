/*
 * Abstract read-only view of one EQ coefficient: a SingleGraphPanel on the left and, on the right,
 * a column of labels for the name, a disabled marker, the frequency and the gain. When the
 * coefficient belongs to the graph type, updateData decides whether the panel shows at all, calls
 * the subclass's redrawGraph to fill the labels and then passes the coordinates to the graph.
 * getFreqDisplay and getLevelDisplay format the numbers for those labels. The mouse listener given
 * to the constructor goes to the graph, not to this panel.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.CoordHolder;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class BaseSettingsPanel
    extends JPanel {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");

    private CoeffTypes coeff;
    private SingleGraphPanel graphPanel;
    protected JLabel gainTF = new JLabel();
    
    protected JLabel freqTF = new JLabel();
    private EqGridPanel gridPanel;
    protected JPanel settingsPanel = new JPanel();
    protected JLabel nameLabel = new JLabel();
    private JLabel disabledLabel = new JLabel();
    
    private GraphType graphType;

    
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * Marker state written by setDisabled; subclasses compare it with the data so they call
     * setDisabled only on a change.
     */
    protected boolean disable = false;
    
    
    
    
    public BaseSettingsPanel(CoeffTypes coeff, GraphType graphType, EqModel model,
                             MouseListener panelListener) {
        this.coeff = coeff;
        this.graphType = graphType;
        // Must exist before jbInit, which adds it to the layout.
        graphPanel = new SingleGraphPanel(coeff,graphType, model);
        jbInit();
        graphPanel.addPanelListener(panelListener);
    }


    private void jbInit()  {
        this.setLayout(gridBagLayout2);
        // Style 1 is bold.
        nameLabel.setFont(new java.awt.Font("Dialog", 1, 14));
        setNameLabel();
        freqTF.setMinimumSize(new Dimension(50,16));
        freqTF.setHorizontalAlignment(SwingConstants.RIGHT);
        freqTF.setMaximumSize(new Dimension(50,16));
        settingsPanel.setLayout(gridBagLayout3);
        gainTF.setHorizontalAlignment(SwingConstants.RIGHT);
        // Rows 0, 1, 3 and 4 are filled here; DynPassSettingsPanel puts its own labels in rows 2
        // and 5.
        settingsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 1.0,
                                                            0.0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE,
                                                            new Insets(0, 0, 0, 0), 0, 0));
        settingsPanel.add(disabledLabel, new GridBagConstraints(0, 1, 1, 1, 1.0,
                                                            0.0, GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE,
                                                            new Insets(0, 0, 0, 0), 0, 0));                                                    
        settingsPanel.add(freqTF,
                          new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                                                 
                                                 GridBagConstraints.EAST,
                                                 
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));
        settingsPanel.add(gainTF,
                          new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
                                                 GridBagConstraints.NONE,
                                                 new Insets(0, 0, 0, 0), 0, 0));
        // The graph keeps its own size in column 0, while the settings column takes the spare
        // width and fills its cell.
        this.add(graphPanel,
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                             GridBagConstraints.NONE,
                                             new Insets(0, 0, 0, 0), 0, 0));
        this.add(settingsPanel,
                 new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 2, 0, 5), 0, 0));
    }
    
    
    CoeffTypes getCoeff() {
        return coeff;
    }
    
    
    /**
     * When the coefficient is part of this graph type, visibility follows isPathValid, but the
     * labels and graph are refreshed either way, so they are current if the path later becomes
     * valid. Otherwise the panel is hidden and nothing is redrawn.
     */
    public void updateData(CoordHolder coords, EqData data, boolean isPathValid) {
        if(data.isCoeffIn(coeff, graphType)) {
            this.setVisible(isPathValid);
            redrawGraph(data);
            graphPanel.update(coords);
        } else {
            this.setVisible(false);
        }
    }

    abstract void redrawGraph(EqData data);
    
    
    /**
     * Plain double formatting with no rounding: -3.5 gives "-3.5 dB" and 0 gives "0.0 dB".
     */
    protected String getLevelDisplay(double level) {
        return String.valueOf(level)+ " dB";          
    }
    
    
    /**
     * Switches to kHz at 1000 and above: 1500 gives "1.5 kHz", 1000 gives "1.0 kHz" and 250 gives
     * "250.0 Hz", since doubles print with at least one decimal.
     */
    protected String getFreqDisplay(double freq) {
        String display;
        if(freq >= 1000) {
            double dispValue = freq/1000;
            display = dispValue + " kHz";
        } else {
            display = freq + " Hz";
        }
        return display;
    }
    
    private void setNameLabel() {
        String name = coeff.toString();
        if(name.indexOf(" ") > -1) {
            String origName = name;
            name = origName.substring(0, name.indexOf(" "));
            name = name + "<br>";
            name = name + origName.substring(name.indexOf(" ")+1);
        }
        // The label shows the coefficient's text in bold and centred, using Swing's HTML
        // rendering.
        nameLabel.setText("<html><p align=center><b>" + coeff + "</html>");
    }
    

    public EqPlotArea getPlotArea() {
        return graphPanel.getPlotArea();
    }
    
    /**
     * Unlike BaseEditPanel.setDisabled, this writes the label on every call with no check for a
     * change; DynPassSettingsPanel makes that check before calling.
     */
    void setDisabled(boolean disable) {
        
       
        this.disable = disable;
        if(disable) {
            disabledLabel.setText("Surr M");
        } else {
            disabledLabel.setText("");
        }
    }
}
