/*
 * Lets the user choose which meter scales are offered and which one is the default, and reads and
 * writes that choice under the INI headings "Global Meter Parameters" and "Meter Scales". Two list
 * models hold the scales not yet chosen and the chosen ones. The >> and << buttons move the
 * highlighted entry between them, and the default can only be picked from the chosen list.
 * allScales starts as every meter style except PHASE and fills the left list with the user-visible
 * ones; initSetup replaces it with the scales stored in the INI file and moves those into the
 * right list. saveMeters writes the right list in display order, while createBlankSetup writes
 * whatever allScales holds when it is called.
 */
package com.welvevia.setupapp;

import com.welvevia.system.meter.MeterStyle;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class MeterScaleSelectionPanel extends JPanel {
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JList allScalesList = new JList();
    private JList selectedScalesList = new JList();
    private JScrollPane allScalesScroll = new JScrollPane();
    private JScrollPane selectedScalesScroll = new JScrollPane();
    /**
     * Scales chosen so far. Their order here is the order saveMeters writes them in.
     */
    private DefaultListModel selectedScalesModel = new DefaultListModel();
    /**
     * Scales offered but not chosen. A scale removed from the chosen list is appended at the end.
     */
    private DefaultListModel allScalesModel = new DefaultListModel();
    private JLabel choiceLabel = new JLabel();
    private JLabel selectLabel1 = new JLabel();
    private JLabel defaultScaleLabel = new JLabel();
    private JLabel selectedDefaultScaleLabel = new JLabel();
    private JButton defaultScaleBtn = new JButton();
    private JPanel deaultScalePanel = new JPanel();
    private GridBagLayout gridBagLayout2 = new GridBagLayout();
    private JPanel btnPanel = new JPanel();
    private JButton removeBtn = new JButton();
    private JButton addBtn = new JButton();
    private GridBagLayout gridBagLayout3 = new GridBagLayout();
    /**
     * Shown in the label and written by saveMeters. It is replaced by initSetup and by the
     * default-scale button.
     */
    private MeterStyle defaultScale = MeterStyle.WELVEVIA_VU_MINUS_EIGHT;
    /**
     * Starts as every meter style. After initSetup it holds only the scales read from the INI
     * file.
     */
    private Set<MeterStyle> allScales = MeterStyle.getAllMeterStyles();

    public MeterScaleSelectionPanel() {
        // Removed before jbInit fills the left list, so PHASE is left out of the initial list and
        // out of createBlankSetup, unless initSetup loads it from the file.
        allScales.remove(MeterStyle.PHASE);
        jbInit();
    }

    private void jbInit() {
        this.setLayout(gridBagLayout1);
        selectedScalesScroll.setViewportView(selectedScalesList);
        allScalesScroll.setViewportView(allScalesList);
        choiceLabel.setText("Scales to Select From");
        selectLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        selectLabel1.setText("Selected Scales");
        defaultScaleLabel.setText("Default Scale");
        defaultScaleBtn.setText("Select Default Scale");
        defaultScaleBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                defaultScaleBtn_actionPerformed(e);
            }
        });
        deaultScalePanel.setLayout(gridBagLayout2);
        removeBtn.setText("<<");
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeBtn_actionPerformed(e);
            }
        });
        addBtn.setText(">>");
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addBtn_actionPerformed(e);
            }
        });
        btnPanel.setLayout(gridBagLayout3);
        this.add(allScalesScroll, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectedScalesScroll, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(choiceLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(selectLabel1, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(deaultScalePanel, new GridBagConstraints(0, 2, 3, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        deaultScalePanel.add(defaultScaleLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        deaultScalePanel.add(selectedDefaultScaleLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        deaultScalePanel.add(defaultScaleBtn, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        this.add(btnPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 1.0
                , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        btnPanel.add(addBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        btnPanel.add(removeBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
        // Only user-visible styles are listed, but allScales keeps the hidden ones, and
        // createBlankSetup writes them.
        allScalesModel.clear();
        Iterator iter = allScales.iterator();
        while (iter.hasNext()) {
            MeterStyle meterStyle = (MeterStyle) iter.next();
            if (meterStyle.isUserVisible()) {
                allScalesModel.addElement(meterStyle);
            }
        }
        // The right list stays empty until initSetup fills it.
        selectedScalesList.setModel(selectedScalesModel);
        allScalesList.setModel(allScalesModel);
        selectedDefaultScaleLabel.setText(defaultScale.toString());
    }

    /**
     * Empties the chosen list, then moves every user-visible scale in allScales into it. A scale
     * that is not in the left list is still added on the right, because removeElement simply finds
     * nothing to remove.
     */
    private void initSelectedModel() {
        selectedScalesModel.clear();
        Iterator iter = allScales.iterator();
        while (iter.hasNext()) {
            MeterStyle meterStyle = (MeterStyle) iter.next();
            if (meterStyle.isUserVisible()) {
                moveToAvailable(meterStyle);
            }
        }
    }

    /**
     * Moves the highlighted chosen scale to the end of the left list, and does nothing when none
     * is highlighted. defaultScale is left unchanged even when it is the scale removed.
     */
    private void removeBtn_actionPerformed(ActionEvent e) {
        MeterStyle scaleToRemove = (MeterStyle) selectedScalesList.getSelectedValue();
        if (scaleToRemove != null) {
            selectedScalesModel.removeElement(scaleToRemove);
            allScalesModel.addElement(scaleToRemove);
        }
    }

    /**
     * Moves the highlighted offered scale into the chosen list, and does nothing when none is
     * highlighted.
     */
    private void addBtn_actionPerformed(ActionEvent e) {
        MeterStyle scaleToAdd = (MeterStyle) allScalesList.getSelectedValue();
        if (scaleToAdd != null) {
            moveToAvailable(scaleToAdd);
        }
    }

    /**
     * Adds the scale to the chosen list and drops it from the offered list, so each move keeps a
     * scale in one list only.
     */
    private void moveToAvailable(MeterStyle meterStyle) {
        selectedScalesModel.addElement(meterStyle);
        allScalesModel.removeElement(meterStyle);
    }

    /**
     * The default can only come from the chosen list, and the label is updated only when a scale
     * is highlighted there.
     */
    private void defaultScaleBtn_actionPerformed(ActionEvent e) {
        MeterStyle newScale = (MeterStyle) selectedScalesList.getSelectedValue();
        if (newScale != null) {
            defaultScale = newScale;
            selectedDefaultScaleLabel.setText(defaultScale.toString());
        }
    }

    /**
     * Writes the standard default and one numbered item per scale in allScales, hidden ones
     * included. The post-increment numbers them from zero, so three scales give "Scale 0" to
     * "Scale 2". Items already under the heading are not cleared here.
     */
    public void createBlankSetup(IniFile inifile) {
        inifile.setValue("Global Meter Parameters",
                "Default Meter Scale",
                MeterStyle.WELVEVIA_VU_MINUS_EIGHT.getID());
        int index = 0;
        Iterator iter = allScales.iterator();
        while (iter.hasNext()) {
            MeterStyle scale = (MeterStyle) iter.next();
            inifile.setValue("Meter Scales",
                    "Scale " + index++,
                    scale.getID());
        }
    }

    /**
     * Writes the current default, then rewrites the scale items from the chosen list. The default
     * line is written before the try block, so it is saved even when the scale list fails.
     */
    public void saveMeters(IniFile setupIni) {
        setupIni.setValue("Global Meter Parameters",
                "Default Meter Scale",
                defaultScale.getID());
        try {
            // Clearing first drops stale items. If five scales were saved before and three are
            // chosen now, "Scale 3" and "Scale 4" would otherwise remain.
            setupIni.getHeading("Meter Scales").clearItems();
            for (int index = 0; index < selectedScalesModel.size(); index++) {
                MeterStyle meterStyle = (MeterStyle) selectedScalesModel.get(index);
                setupIni.setValue("Meter Scales",
                        "Scale " + index,
                        meterStyle.getID());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the default scale id and the stored scale ids, then rebuilds the chosen list from
     * them. INI lookup exceptions pass to the caller.
     */
    public void initSetup(IniFile inifile) throws IniFileHeadingException, IniFileItemException {
        int meterStyleValue = inifile.getIntValue("Global Meter Parameters",
                "Default Meter Scale");
        defaultScale = MeterStyle.getMeterStyle(meterStyleValue);
        selectedDefaultScaleLabel.setText(defaultScale.toString());
        Collection selectedScaleItems = inifile.getItems("Meter Scales");
        // Replaces the full style set with the stored scales only, so later calls to
        // createBlankSetup and initSelectedModel see just these.
        allScales.clear();
        Iterator iter = selectedScaleItems.iterator();
        while (iter.hasNext()) {
            String value = (String) iter.next();
            // Each item value is parsed as an int id. A non-numeric value throws
            // NumberFormatException, which is unchecked and leaves allScales holding only the
            // scales parsed before it.
            int meterScaleValue = Integer.valueOf(value).intValue();
            MeterStyle meterStyle = MeterStyle.getMeterStyle(meterScaleValue);
            allScales.add(meterStyle);

        }
        // The left list is not rebuilt. It keeps every user-visible style from jbInit except the
        // ones just moved right.
        initSelectedModel();
    }


}
