/*
 * Shows the aux-pair settings from BussesModel as a grid of toggle buttons. It has a mono row, a
 * stereo row, a numbered header, three rows for the first aux of each pair, a second numbered
 * header and three rows for the second aux. Each row is an AuxStrip with MAX_AUXES columns, of
 * which only the first getNumberOfAuxes, taken from AudioSystem, are visible. initStrips builds
 * the strips and loads every pair through updateAux, and jbInit then lays them out. Afterwards
 * modelListener calls updateAux whenever the model reports AUX_UPDATED for a pair.
 */
package com.welvevia.zeus.common.gui.people.busses;

import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.MiscValues;
import com.welvevia.zeus.common.data.busses.AuxPair;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class AuxPanel extends JPanel
{
    static ResourceBundle res = java.util.ResourceBundle.getBundle("com.welvevia.zeus.common.gui.people.PeopleRes");
    private TitledBorder auxBorder;
    private JPanel topLabelPanel = new JPanel();
    private GridLayout labelLayout = new GridLayout();
    private JPanel bottomLabelPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private GridLayout bottomLabelLayout = new GridLayout();
    private AuxStrip stereoStrip;
    private AuxStrip monoStrip;
    private AuxStrip topCutStrip;
    private AuxStrip topFaderStrip;
    private AuxStrip topBeaterStrip;
    private AuxStrip bottomCutStrip;
    private AuxStrip bottomFaderStrip;
    private AuxStrip bottomBeaterStrip;

    private JLabel monoLabel = new JLabel();
    private JLabel stereoLabel = new JLabel();
    private JLabel topCutLabel = new JLabel();
    private JLabel topFaderLabel = new JLabel();
    private JLabel topBeaterLabel = new JLabel();
    private JLabel bottomCutLabel = new JLabel();
    private JLabel bottomFaderLabel = new JLabel();
    private JLabel bottomBeaterLabel = new JLabel();


    /**
     * initStrips must run before jbInit, because jbInit adds the strip fields to the layout and
     * they are null until created. modelListener is already set here, since field initializers run
     * before the constructor body.
     */
    public AuxPanel()
    {

        BussesModel.getBussesModel().addListener(modelListener);
        initStrips();
        jbInit();
    }

    public int getNumberOfAuxes()
    {
        return AudioSystem.getAudioSystem().getNumberOfAuxPairs();
    }

    private void jbInit()
    {
        // numAuxes is the number of visible columns. MAX_AUXES fixes the column count, so these
        // headers line up with the AuxStrip rows, which use the same count.
        int numAuxes = getNumberOfAuxes();

        auxBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
                                     res.getString("auxes"));

        int maxAuxes = MiscValues.MAX_AUXES;

        this.setBorder(auxBorder);

        topLabelPanel.setLayout(labelLayout);
        labelLayout.setColumns(maxAuxes);
        labelLayout.setHgap(5);
        labelLayout.setVgap(5);

        this.setLayout(gridBagLayout1);
        bottomLabelPanel.setLayout(bottomLabelLayout);
        bottomLabelLayout.setColumns(maxAuxes);
        bottomLabelLayout.setHgap(5);
        bottomLabelLayout.setVgap(5);

        // Top header labels read 1 to MAX_AUXES; those past the number of pairs are hidden but
        // still take a grid cell, keeping the columns aligned.
        for (int index = 1; index <= maxAuxes; index++)
        {
            JLabel topLabel = new JLabel();
            topLabel.setFont(new Font("Dialog", Font.BOLD, 14));
            topLabel.setHorizontalAlignment(SwingConstants.CENTER);
            topLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            topLabel.setText(String.valueOf(index));
            topLabelPanel.add(topLabel);

            if (index > getNumberOfAuxes())
            {
                topLabel.setVisible(false);
            }
        }

        // Bottom header labels are offset by the pair count, so with 4 pairs the visible ones read
        // 5 to 8, numbering the second aux of each pair.
        for (int index = 1; index <= maxAuxes; index++)
        {
            JLabel bottomLabel = new JLabel();
            bottomLabel.setFont(new Font("Dialog", Font.BOLD, 14));
            bottomLabel.setHorizontalAlignment(SwingConstants.CENTER);
            bottomLabel.setHorizontalTextPosition(SwingConstants.CENTER);
            bottomLabel.setText(String.valueOf(index + numAuxes));
            bottomLabelPanel.add(bottomLabel);

            if (index > numAuxes)
            {
                bottomLabel.setVisible(false);
            }
        }

        stereoLabel.setText(res.getString("htmlStereo"));
        monoLabel.setText("<html><font face=dialog>Mono</html>");
        topCutLabel.setText(res.getString("preSendCutWhenChanGPCut"));
        topFaderLabel.setText(res.getString("preSendCutWhenChanGPClosed"));
        topBeaterLabel.setText(res.getString("birdBeater"));
        bottomCutLabel.setText(res.getString("preSendCutWhenChanGPCut"));
        bottomFaderLabel.setText(res.getString("preSendCutWhenChanGPClosed"));
        bottomBeaterLabel.setText(res.getString("birdBeater"));

        // Column 0 holds the row captions and column 1 the strips; rows 2 and 6 hold only the
        // number headers.
        this.add(monoLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 3, 2), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the mono and stereo strips span to
        // the end of their rows.
        this.add(monoStrip, new GridBagConstraints(1, 0, 0, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(stereoStrip, new GridBagConstraints(1, 1, 0, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(stereoLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 3, 2), 0, 0));
        this.add(topLabelPanel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(topCutLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(topCutStrip, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(topFaderLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(topFaderStrip, new GridBagConstraints(1, 4, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(topBeaterLabel, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(topBeaterStrip, new GridBagConstraints(1, 5, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomLabelPanel, new GridBagConstraints(1, 6, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomCutLabel, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomCutStrip, new GridBagConstraints(1, 7, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomFaderLabel, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomFaderStrip, new GridBagConstraints(1, 8, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomBeaterLabel, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
        this.add(bottomBeaterStrip, new GridBagConstraints(1, 9, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 2, 0), 0, 0));
    }

    /**
     * The first argument is the base id and the second the step between neighbouring buttons, so
     * topCutStrip gives pair 0 id 42, pair 1 id 47 and pair 2 id 52. The mono and stereo strips
     * also carry a warning message built from the pair numbers. The bottom beater strip starts at
     * 90 + MAX_AUXES, right after the last top beater id, so the two beater strips never share an
     * id.
     */
    private void initStrips()
    {
        int numAuxes = getNumberOfAuxes();

        monoStrip = new AuxStrip(40, 5,true, numAuxes);
        stereoStrip = new AuxStrip(40, 5,true, numAuxes);
        topCutStrip = new AuxStrip(42, 5, numAuxes);
        topFaderStrip = new AuxStrip(41, 5, numAuxes);
        topBeaterStrip = new AuxStrip(90, 1, numAuxes);
        bottomCutStrip = new AuxStrip(44, 5, numAuxes);
        bottomFaderStrip = new AuxStrip(43, 5, numAuxes);
        bottomBeaterStrip = new AuxStrip(90 + MiscValues.MAX_AUXES, 1, numAuxes);
        for (int index = 0; index < numAuxes; index++)
        {
            updateAux(index);
        }
    }

    /**
     * Mono and stereo are set as opposites; the top rows take the first aux of the pair and the
     * bottom rows the second. Component index aux matches the pair, because each AuxStrip adds its
     * buttons in pair order and has no other children.
     */
    private void updateAux(int aux)
    {
        AuxPair auxPair = BussesModel.getBussesModel().getAuxPair(aux);
        stereoStrip.updateAux(aux, auxPair.isStereo());
        monoStrip.updateAux(aux, !auxPair.isStereo());

        topCutStrip.updateAux(aux, auxPair.getFirstAux().getPreCutChannel());
        topFaderStrip.updateAux(aux, auxPair.getFirstAux().getPreCutFader());
        topBeaterStrip.updateAux(aux, auxPair.getFirstAux().getBirdBeater());
        bottomCutStrip.updateAux(aux, auxPair.getSecondAux().getPreCutChannel());
        bottomFaderStrip.updateAux(aux, auxPair.getSecondAux().getPreCutFader());
        bottomBeaterStrip.updateAux(aux, auxPair.getSecondAux().getBirdBeater());
        stereoChanged(aux, auxPair.isStereo());
    }

    /**
     * Disables the three bottom buttons of a stereo pair and re-enables them for a mono pair, so a
     * mode change coming from the model updates them too.
     */
    private void stereoChanged(int aux, boolean value)
    {

        bottomCutStrip.getComponent(aux).setEnabled(!value);
        bottomFaderStrip.getComponent(aux).setEnabled(!value);
        bottomBeaterStrip.getComponent(aux).setEnabled(!value);
    }

    /**
     * The closure is the Integer pair index; the event is matched by identity, and any other event
     * is ignored.
     */
    private EventListener modelListener = new EventListener()
    {
        public void eventGenerated(EventType event, Object closure, Object source)
        {
            if (event == BussesModel.AUX_UPDATED)
            {
                updateAux(((Integer)closure).intValue());
            }
        }
    };
}
