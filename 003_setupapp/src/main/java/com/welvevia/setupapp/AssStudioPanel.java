/*
 * Edits six assignable misc outputs. Each output's state lives in its own SelDiagPanel, and one
 * shared set of controls edits whichever diagram was selected last. A selection runs through
 * selChanged, which copies the diagram's data into the controls while updating is set. A control
 * change runs through controlsChanged, which packs the controls into a settings sum and writes it
 * back to that diagram. loadSettings fills the six diagrams from setup.ini and then selects the
 * first one, and saveSettings writes them back.
 */
package com.welvevia.setupapp;

import com.welvevia.system.audio.common.SelData;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Assignable misc outputs, used when [CONSOLE] LS Monitor Type is 77: one SelDiagPanel per
 * "LS Sel n" heading (0 - 5), and below them the controls that edit the selected output's name,
 * format, mic open bus and studio talkback.
 */
public class AssStudioPanel extends AbstractStudioPanel
{
    /**
     * There are six outputs, stored under the headings "LS Sel 0" to "LS Sel 5"; loadSettings and
     * saveSettings both loop over this count.
     */
    private static final int NUM_OUTPUTS = 6;
    /**
     * The combo lists "None" and then "1" up to this count, so the selected index is the stored
     * Mic Open value: 0 for none, 3 for bus 3.
     */
    private static final int NUM_MIC_OPEN_BUSSES = 5;

    private SelDiagPanel[] outputs = new SelDiagPanel[NUM_OUTPUTS];
    /**
     * Null until the first selChanged; controlsChanged does nothing while it is null.
     */
    private SelDiagPanel current;
    /** Set while the controls are filled from the selected output, so their events change nothing. */
    private boolean updating;
    /** Set once the name field is edited; until then the selected output keeps its whole name. */
    private boolean nameEdited;

    private MonitorLabelTF nameTF = new MonitorLabelTF();
    private MonitorToggleButton surroundBtn = new MonitorToggleButton();
    private MonitorToggleButton threeStereoBtn = new MonitorToggleButton();
    private MonitorToggleButton stereoBtn = new MonitorToggleButton();
    private MonitorToggleButton phCentreBtn = new MonitorToggleButton();
    private MonitorToggleButton lfeOffBtn = new MonitorToggleButton();
    /**
     * The group holds only Surround, 3 Stereo and Stereo, so at most one format is selected;
     * Phantom Centre and LFE Off toggle on their own.
     */
    private ButtonGroup formats = new ButtonGroup();
    private JComboBox micOpenBox = new JComboBox();
    private JCheckBox studioTBBox = new JCheckBox("Studio TB");
    private JLabel selLabel = new JLabel("(nothing selected)");

    public AssStudioPanel()
    {
        jbInit();
    }

    private void jbInit()
    {
        setLayout(new BorderLayout());
        setBackground(Color.white);
        JPanel diagrams = new JPanel(new GridLayout(3, 2));
        diagrams.setOpaque(false);
        for (int i = 0; i < NUM_OUTPUTS; i++)
        {
            // Each diagram gets its index and this panel, and calls selChanged on the panel when
            // one of its buttons is selected.
            outputs[i] = new SelDiagPanel(i, this);
            outputs[i].setPreferredSize(new Dimension(380, 105));
            diagrams.add(outputs[i]);
        }
        add(diagrams, BorderLayout.CENTER);

        JPanel options = new JPanel(new GridLayout(2, 1));
        options.setBorder(BorderFactory.createEtchedBorder());
        JPanel names = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
        JPanel formatButtons = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 4));
        options.add(names);
        options.add(formatButtons);
        names.add(selLabel);
        names.add(nameTF);
        // One listener serves every button, the combo and the check box: any change copies all the
        // controls into the selected output at once.
        ActionListener changed = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                controlsChanged();
            }
        };
        MonitorToggleButton[] buttons = {surroundBtn, threeStereoBtn, stereoBtn, phCentreBtn, lfeOffBtn};
        String[] texts = {MonitorToggleButton.SURR, MonitorToggleButton.ST_3, MonitorToggleButton.ST,
                          MonitorToggleButton.PHAN_CENTRE, MonitorToggleButton.LFE_OFF};
        for (int i = 0; i < buttons.length; i++)
        {
            buttons[i].setText(texts[i]);
            buttons[i].setPreferredSize(new Dimension(80, 40));
            buttons[i].addActionListener(changed);
            // Indexes 0 to 2 are the three format buttons.
            if (i < 3)
            {
                formats.add(buttons[i]);
            }
            formatButtons.add(buttons[i]);
        }
        names.add(new JLabel("Mic Open"));
        micOpenBox.addItem("None");
        for (int i = 1; i <= NUM_MIC_OPEN_BUSSES; i++)
        {
            micOpenBox.addItem(String.valueOf(i));
        }
        micOpenBox.addActionListener(changed);
        names.add(micOpenBox);
        studioTBBox.addActionListener(changed);
        names.add(studioTBBox);
        add(options, BorderLayout.SOUTH);

        // This listener only records whether the user has typed in the name field. The text that
        // selChanged sets while updating is true turns nameEdited false again, so each newly
        // selected output starts unedited.
        nameTF.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e)
            {
                nameEdited = !updating;
            }

            public void removeUpdate(DocumentEvent e)
            {
                nameEdited = !updating;
            }

            public void changedUpdate(DocumentEvent e)
            {
            }
        });
        // Typing reaches the output on each key release, because the document listener does not
        // call controlsChanged itself.
        nameTF.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                controlsChanged();
            }
        });
    }

    /**
     * Called by a SelDiagPanel when one of its buttons is selected: it becomes the output the
     * controls edit, and the other outputs are deselected.
     */
    public void selChanged(SelDiagPanel panel)
    {
        // Only one output is edited at a time, so every other diagram drops its selection.
        for (SelDiagPanel p : outputs)
        {
            if (p != panel)
            {
                p.deselect();
            }
        }
        current = panel;
        SelData data = panel.getData();
        // While this is set, controlsChanged ignores the action event that setSelectedIndex fires
        // on the combo, and the document listener ignores the name field's events.
        updating = true;
        // Headings count from 0 but labels from 1, so id 0 shows as Misc Output 1.
        selLabel.setText("Misc Output " + (data.getId() + 1) + ":");
        nameTF.setText(data.getName());
        formats.clearSelection();   // setSelected(false) leaves a grouped button selected
        surroundBtn.setSelected(data.isSurround());
        threeStereoBtn.setSelected(data.is3Stereo());
        stereoBtn.setSelected(data.isStereo());
        phCentreBtn.setSelected(data.isPhCentre());
        lfeOffBtn.setSelected(data.isLFEOff());
        micOpenBox.setSelectedIndex(data.getMicOpen());
        studioTBBox.setSelected(data.isStudioTB());
        // Applies the same Stereo lock that controlsChanged applies.
        phCentreBtn.setEnabled(!data.isStereo());
        lfeOffBtn.setEnabled(!data.isStereo());
        updating = false;
    }

    /**
     * Copies the controls into the selected output, the name only once edited (the field holds
     * nine characters). As on the studio panel, Stereo forces and locks Phantom Centre and LFE Off.
     */
    private void controlsChanged()
    {
        if (current == null || updating)
        {
            return;
        }
        boolean stereo = stereoBtn.isSelected();
        if (stereo)
        {
            phCentreBtn.setSelected(true);
            lfeOffBtn.setSelected(true);
        }
        phCentreBtn.setEnabled(!stereo);
        lfeOffBtn.setEnabled(!stereo);
        // Each selected button adds its SelData flag; with Stereo selected, the forced Phantom
        // Centre and LFE Off are included, so the sum is LFE_OFF + PH_CENTRE + STEREO.
        int settings = (lfeOffBtn.isSelected() ? SelData.LFE_OFF : 0) + (phCentreBtn.isSelected() ? SelData.PH_CENTRE : 0)
                       + (stereo ? SelData.STEREO : 0) + (threeStereoBtn.isSelected() ? SelData.THREE_STEREO : 0)
                       + (surroundBtn.isSelected() ? SelData.SURROUND : 0);
        // For example, changing only Mic Open to 2 before any typing passes the stored name, the
        // current settings sum, 2 and the check box state.
        current.updateValues(nameEdited ? nameTF.getText() : current.getData().getName(), settings, micOpenBox.getSelectedIndex(), studioTBBox.isSelected());
    }

    @Override
    public void loadSettings(IniFile setupIni) throws IniFileHeadingException, IniFileItemException
    {
        for (int i = 0; i < NUM_OUTPUTS; i++)
        {
            String heading = "LS Sel " + i;
            // Output is read as the settings sum, the same value saveSettings writes from
            // getStudioSettings. A missing heading or item throws out of the loop, which leaves
            // the earlier outputs updated and selChanged not called.
            outputs[i].updateValues(setupIni.getValue(heading, "Name"), setupIni.getIntValue(heading, "Output"),
                                    setupIni.getIntValue(heading, "Mic Open"),
                                    setupIni.getBooleanValue(heading, "Studio TB"));
        }
        // Selecting the first output fills the controls and gives controlsChanged an output to
        // write to.
        selChanged(outputs[0]);
    }

    @Override
    public void saveSettings(IniFile setupIni)
    {
        // Writes the same four keys that loadSettings reads, under all six headings, so saving and
        // then loading gives back the same values.
        for (int i = 0; i < NUM_OUTPUTS; i++)
        {
            String heading = "LS Sel " + i;
            SelData data = outputs[i].getData();
            setupIni.setValue(heading, "Name", data.getName());
            setupIni.setValue(heading, "Output", data.getStudioSettings());
            setupIni.setValue(heading, "Mic Open", data.getMicOpen());
            setupIni.setValue(heading, "Studio TB", data.isStudioTB());
        }
    }
}
