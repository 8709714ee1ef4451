/*
 * Lets the user choose top, middle and bottom colours for each channel's meter bar. The left-hand
 * list holds the channels from the model's colour holder, sorted, with SPARE left out. Selecting a
 * channel loads that channel's MeterBarColours entry into currentBarColours and pushes its three
 * colours into the selectors. meterColoursChanged reads all three selectors and sends them to the
 * model for that entry. Each ColourSelector is built with a reference to this panel. updateValues
 * refreshes the selectors from the entry that is currently held.
 */
package com.welvevia.zeus.common.gui.opt.meter.setup;

import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.oas.WelveviaList;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.zeus.common.gui.oas.WelveviaBorderFactory;
import com.welvevia.zeus.common.model.opt.meter.ChanElement;
import com.welvevia.zeus.common.model.opt.meter.MeterBarColours;
import com.welvevia.zeus.common.model.opt.meter.MeterColoursHolder;
import com.welvevia.zeus.common.model.opt.meter.MeterModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MeterBarColourPanel extends JPanel {

    private JPanel colourPanel = new JPanel();
    /**
     * The three selectors are created in the constructors before jbInit, because jbInit adds them
     * to colourPanel and would otherwise add null components.
     */
    private ColourSelector topColours;
    private ColourSelector middleColours;
    private ColourSelector bottomColours;
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JPanel channelPanel = new JPanel();
    private WelveviaScrollPane chanListScroll = new WelveviaScrollPane();
    private BorderLayout borderLayout1 = new BorderLayout();
    private BorderLayout borderLayout2 = new BorderLayout();
    private WelveviaList chanList = new WelveviaList();
    private HorizontalLine topMiddleLine = new HorizontalLine(4);
    private HorizontalLine middleBottomLine = new HorizontalLine(4);
    private MeterModel meterModel;
    /**
     * Holds the colour entry of the selected channel, or null when no channel is selected. While
     * it is null, meterColoursChanged does nothing and updateValues clears the selectors.
     */
    private MeterBarColours currentBarColours = null;
    private JLabel descLabel = new JLabel();

    public MeterBarColourPanel() {
        topColours = new ColourSelector("Top Colour", this);
        middleColours = new ColourSelector("Middle Colour", this);
        bottomColours = new ColourSelector("Bottom Colour", this);
        jbInit();
    }

    public MeterBarColourPanel(MeterModel meterModel) {
        this.meterModel = meterModel;
        // The model-backed constructor uses shorter labels padded with trailing spaces. The
        // no-argument constructor uses the longer "... Colour" labels.
        topColours = new ColourSelector("Top      ", this);
        middleColours = new ColourSelector("Middle ", this);
        bottomColours = new ColourSelector("Bottom ", this);
        jbInit();
    }


    private void jbInit() {
        // The list is filled only when a model is present. With the no-argument constructor the
        // list stays empty, so the selection listener, which reads the model, is never reached.
        if (meterModel != null) {
            initList();
        }
        setLayout(borderLayout2);
        setBorder(WelveviaBorderFactory.getEtchedBorder());
        colourPanel.setLayout(gridBagLayout2);
        channelPanel.setLayout(borderLayout1);
        chanListScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        descLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        descLabel.setHorizontalAlignment(SwingConstants.CENTER);
        descLabel.setText("Select Colours for Meter Bars");
        // The five components stack in column 1, rows 0 to 4, with the selectors in rows 0, 2 and
        // 4 and separator lines between them. weightx 1.0 and HORIZONTAL fill stretch each one to
        // the panel width.
        colourPanel.add(topColours,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0),
                        0, 0));
        colourPanel.add(topMiddleLine,
                new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
                        0, 0));
        colourPanel.add(middleColours,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 10, 0),
                        0, 0));
        colourPanel.add(middleBottomLine,
                new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10),
                        0, 0));
        colourPanel.add(bottomColours,
                new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 0, 0),
                        0, 0));

        add(descLabel, BorderLayout.NORTH);
        add(channelPanel, BorderLayout.WEST);
        add(colourPanel, BorderLayout.CENTER);
        channelPanel.add(chanListScroll, BorderLayout.CENTER);
        // Adding the list to the viewport makes it the scrolled view. The vertical scroll bar is
        // always shown.
        chanListScroll.getViewport().add(chanList, null);

        chanList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent event) {
                ChanElement selection = (ChanElement) chanList.getSelectedValue();
                // A cleared selection resets only currentBarColours and does not call
                // updateValues. The selectors therefore keep showing the last channel's colours
                // until another channel is picked.
                if (selection == null) {
                    currentBarColours = null;
                } else {
                    //get the colour entry for this item.
                    currentBarColours = meterModel.getMeterColours().getMeterBarColours(selection);
                    updateValues();
                }
            }
        });
    }

    /**
     * Collections.sort orders the list returned by getAllChannels in place, so ChanElement must be
     * Comparable. SPARE is skipped by identity comparison, so only that exact instance is left
     * out.
     */
    private void initList() {
        MeterColoursHolder holder = meterModel.getMeterColours();
        List allColours = holder.getAllChannels();
        Collections.sort(allColours);
        DefaultListModel chanListModel = new DefaultListModel();
        for(Iterator iter = allColours.iterator(); iter.hasNext(); ) {
            ChanElement barColours = (ChanElement) iter.next();
            if(barColours != ChanElement.SPARE) {
            chanListModel.addElement(barColours);
            }
        }
        chanList.setModel(chanListModel);
    }

    /**
     * All three selected colours are sent together, not just the one that changed, along with the
     * entry to update. Nothing is sent while no channel is selected.
     */
    void meterColoursChanged() {
        if (currentBarColours != null) {
            meterModel.updateBarColours(topColours.getSelectedColour(), middleColours.getSelectedColour(), bottomColours.getSelectedColour(),
                    currentBarColours);
        }
    }

    /**
     * Public so SetupView can refresh the selectors after the model reloads. It reads the colours
     * from the held entry object.
     */
    public void updateValues() {
        if (currentBarColours != null) {
            topColours.setColour(currentBarColours.getTop());
            middleColours.setColour(currentBarColours.getMiddle());
            bottomColours.setColour(currentBarColours.getBottom());
        } else {
            topColours.clearSelection();
            middleColours.clearSelection();
            bottomColours.clearSelection();
        }
    }

}
