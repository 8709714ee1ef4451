/*
 * Builds a row of three button groups (filter flats, EQ flat and alt, filters in and EQ in)
 * separated by vertical lines, and turns clicks into EqModel requests. Most buttons send a
 * numbered button packet tagged with the panel mode. The two filter flat buttons instead call
 * flattenFilter with the inverse of the model's current flat state. The handlers do not change the
 * buttons themselves: updateData sets their selection from the current EqData, and displayPanel
 * enables or disables all six.
 */
package com.welvevia.zeus.common.gui.panels.eqdyn.eq;

import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.PushButton;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.zeus.common.model.panels.eqdyn.CoeffTypes;
import com.welvevia.zeus.common.model.panels.eqdyn.EqData;
import com.welvevia.zeus.common.model.panels.eqdyn.EqModel;
import com.welvevia.zeus.common.model.panels.eqdyn.GraphType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class EqCtrlBtns extends JPanel {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.panels.PanelRes");
    private PushButton eqInBtn = new PushButton();
    private PushButton filterInBtn = new PushButton();
    private PushButton eqFlatBtn = new PushButton();
    private PushButton altBtn = new PushButton();
    private PushButton hfFlatBtn = new PushButton();
    private PushButton lfFlatBtn = new PushButton();
    private EqModel eqModel;
    private GraphType graphType;
    private JPanel inPanel = new JPanel();
    private JPanel eqPanel = new JPanel();
    private JPanel hfLfPanel = new JPanel();
    /**
     * gridLayout1 and gridLayout2 are default GridLayouts, a single row with one column per added
     * button; jbInit sets their 5-pixel gaps.
     */
    private GridLayout gridLayout1 = new GridLayout();
    private GridLayout gridLayout2 = new GridLayout();
    /**
     * One row of two cells with 5-pixel gaps, for the LF and HF flat buttons.
     */
    private GridLayout hfLfGridLayout = new GridLayout(1, 2, 5, 5);
    private VerticalLine vert1 = new VerticalLine();
    private VerticalLine vert2 = new VerticalLine();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Passed with every button packet this panel sends.
     */
    private final EqModel.PanelModes mode;

    public EqCtrlBtns(GraphType graphType, EqModel model, EqModel.PanelModes mode) {
        this.graphType = graphType;
        eqModel = model;
        this.mode = mode;
        jbInit();
    }

    private void jbInit() {
        altBtn.setSelectedColour(DeskColours.RED_ON);
        altBtn.setDeselectedColour(DeskColours.RED_OFF);
        filterInBtn.setText(res.getString("filters_in"));
        filterInBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                filterInBtn_actionPerformed(e);
            }
        });
        filterInBtn.setDeselectedColour(DeskColours.SPEARMINT_OFF);
        filterInBtn.setSelectedColour(DeskColours.SPEARMINT);
        eqInBtn.setDeselectedColour(DeskColours.SPEARMINT_OFF);
        eqInBtn.setSelectedColour(DeskColours.SPEARMINT);
        eqInBtn.setText(res.getString("eq_in"));
        eqInBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                eqInBtn_actionPerformed(e);
            }
        });
        eqFlatBtn.setText(res.getString("eq_flat"));
        eqFlatBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                eqFlatBtn_actionPerformed(e);
            }
        });
        altBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                altBtn_actionPerformed(e);
            }
        });
        altBtn.setText(res.getString("filter_alt"));
        eqPanel.setLayout(gridLayout1);
        gridLayout1.setHgap(5);
        gridLayout1.setVgap(5);
        inPanel.setLayout(gridLayout2);
        gridLayout2.setHgap(5);
        gridLayout2.setVgap(5);
        this.setLayout(gridBagLayout1);
        inPanel.add(filterInBtn, null);
        inPanel.add(eqInBtn, null);
        eqPanel.add(eqFlatBtn, null);
        eqPanel.add(altBtn, null);
        lfFlatBtn.setText(res.getString("eq_flat"));
        lfFlatBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                lfFlatBtn_actionPerformed(e);
            }
        });
        hfFlatBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                hfFlatBtn_actionPerformed(e);
            }
        });
        hfLfPanel.setLayout(hfLfGridLayout);
        // The HTML text puts the label on two centred lines and replaces the text set on lfFlatBtn
        // above.
        lfFlatBtn.setText("<html><font face=\"Dialog\"><center>LF Filter<p>Flat</html>");
        hfFlatBtn.setText("<html><font face=\"Dialog\"><center>HF Filter<p>Flat</html>");
        hfLfPanel.add(lfFlatBtn, null);
        hfLfPanel.add(hfFlatBtn, null);

        // In grid columns 0 to 4, the button groups take spare width (weight 1) and fill
        // horizontally. The lines in columns 1 and 3 fill vertically, with a 20-pixel gap on each
        // side.
        this.add(hfLfPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 0), 0, 0));
        this.add(vert1, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(9, 20, 0, 20), 0, 0));
        this.add(eqPanel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 5, 0, 0), 0, 0));
        this.add(vert2, new GridBagConstraints(3, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(9, 20, 0, 20), 0, 0));
        this.add(inPanel, new GridBagConstraints(4, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(7, 0, 0, 0), 0, 0));
    }

    /**
     * Updates the buttons with up-to-date data
     *
     * @param eqData the current EQ data
     */
    public void updateData(EqData eqData) {
        // Source index 0 drives EQ in, and index 3 drives filters in.
        eqInBtn.setSelected(eqData.getSource(0));
        filterInBtn.setSelected(eqData.getSource(3));
        boolean eqDisabled = eqData.isEQDisabled();
        // When EQ is disabled, the flat button is greyed out and shown deselected even if the data
        // is flat. This call sets its enabled state from the data, whatever displayPanel set
        // before.
        eqFlatBtn.setEnabled(!eqDisabled);
        eqFlatBtn.setSelected(!eqDisabled && eqData.isEqFlat());
        // Alt reads the channel or the dynamics flag according to graph type; any other type
        // leaves the button as it was.
        if (graphType == GraphType.EQ_CHAN) {
            altBtn.setSelected(eqData.isChanAlt());
        } else if (graphType == GraphType.EQ_DYN) {
            altBtn.setSelected(eqData.isDynAlt());
        }
        lfFlatBtn.setSelected(eqData.isLFfilterFlat());
        hfFlatBtn.setSelected(eqData.isHFfilterFlat());
    }

    private void altBtn_actionPerformed(ActionEvent e) {
        eqModel.sendButtonPacket(0, mode);
    }

    private void eqFlatBtn_actionPerformed(ActionEvent e) {
        // Asks for confirmation over the main frame; only a Yes answer sends the packet, and No or
        // closing the dialog does nothing.
        int ans = JOptionPane.showConfirmDialog(ParentFrameHolder.instance().getMainFrame(),
                res.getString("flatten_eq"), res.getString("EQ_Flat"),
                JOptionPane.YES_NO_OPTION);
        if (ans == JOptionPane.YES_OPTION) {
            eqModel.sendButtonPacket(7, mode);
        }
    }

    private void filterInBtn_actionPerformed(ActionEvent e) {
        eqModel.sendButtonPacket(4, mode);
    }

    private void eqInBtn_actionPerformed(ActionEvent e) {
        eqModel.sendButtonPacket(1, mode);
    }


    /**
     * Enables or disables all six buttons together and leaves their selection as it is.
     */
    public void displayPanel(boolean display) {
        altBtn.setEnabled(display);
        eqFlatBtn.setEnabled(display);
        eqInBtn.setEnabled(display);
        filterInBtn.setEnabled(display);

        lfFlatBtn.setEnabled(display);
        hfFlatBtn.setEnabled(display);

    }

    private void lfFlatBtn_actionPerformed(ActionEvent e) {
        // Reads the current flat state from the model and asks for the opposite, so each click
        // toggles LF filter flat.
        EqData eqData = eqModel.getData(graphType);
        eqModel.flattenFilter(CoeffTypes.LF_FILTER, 0, !eqData.isLFfilterFlat(), graphType);

    }

    /**
     * Makes the same toggle as for LF, on the HF filter with its own numeric argument.
     */
    private void hfFlatBtn_actionPerformed(ActionEvent e) {
        EqData eqData = eqModel.getData(graphType);
        eqModel.flattenFilter(CoeffTypes.HF_FILTER, 1831, !eqData.isHFfilterFlat(), graphType);
    }
}
