/*
 * Builds the meters setup screen as two tabs: one for global operating and reference levels, one
 * for the per-meter definition panel backed by a shared MeterModel. Changes in the two level combo
 * boxes recompute the derived line-up labels from the maximum analogue level and the line-up
 * offset. initSetup reads the stored levels into the combo boxes and passes the same IniFile to
 * the meter model and scale panel. saveMeters writes the levels back with their derived values and
 * delegates in the same way, while createBlankSetup only delegates. The maximum analogue level is
 * set separately through initMaxAnalogue, and cleanSetup strips a fixed list of per-meter headings
 * from an IniFile.
 */
package com.welvevia.setupapp;

import com.welvevia.setupapp.meter.MeterDefnPanel;
import com.welvevia.setupapp.meter.MeterModel;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class MetersPanel extends JPanel
{
    private static final Logger logger = Logger.getLogger(MetersPanel.class);

    /**
     * One model instance is shared: meterDefnPanel is built from it, and blank setup, load and
     * save all go through it.
     */
    private MeterModel meterModel = new MeterModel();

    /**
     * Set by initSetup; saveMeters takes its IniFile as a parameter instead of using this field.
     */
    private IniFile setupIni;
    /**
     * The six maximum analogue level choices. Every entry has the form sign, two digits, " dBu",
     * because the handlers and saveMeters read the level from characters 1 and 2.
     */
    String[] analogueLevelItems = new String[6];

    private MeterDefnPanel meterDefnPanel = new MeterDefnPanel(meterModel);

    private JTabbedPane metersScreens = new JTabbedPane();
    private JPanel globalParams = new JPanel();

    private JPanel opLevels = new JPanel();
    private JLabel JWrappingLabel1 = new JLabel();
    private JComboBox maxAnalogueLevel = new JComboBox();
    private JLabel JWrappingLabel2 = new JLabel();
    private JComboBox lineUpLevel = new JComboBox();
    private JLabel JLabel27 = new JLabel();
    private JLabel JWrappingLabel3 = new JLabel();
    private JLabel dBFSLabel = new JLabel();
    private JLabel dBuLabel = new JLabel();

    private JPanel JPanel4 = new JPanel();
    private Border titledBorder1 = BorderFactory.createTitledBorder("Operating Levels");
    private Border titledBorder2 = BorderFactory.createTitledBorder("Welvevia meters");
    private JLabel JLabel21 = new JLabel();
    private JLabel JLabel4 = new JLabel();
    private JComboBox vuRefLevel = new JComboBox();

    private JLabel JWrappingLabel10 = new JLabel();
    private JComboBox ppmRefLevel = new JComboBox();

    private MeterScaleSelectionPanel meterScalePanel = new MeterScaleSelectionPanel();

    public MetersPanel()
    {
        jbInit();
    }

    private void jbInit()
    {
        this.setLayout(new BorderLayout(0, 0));
        this.setBounds(new Rectangle(2, 27, 965, 648));
        // Listeners are attached before the combo boxes are filled. lineUpLevel is filled last,
        // after maxAnalogueLevel has its model, so the line-up handler that fires as its first
        // item becomes selected can already read a max level.
        maxAnalogueLevel.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                maxAnalogueLevel_itemStateChanged(e);
            }
        });
        lineUpLevel.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                lineUpLevel_itemStateChanged(e);
            }
        });

        meterScalePanel.setBounds(new Rectangle(14, 126, 509, 200));

        this.add("Center", metersScreens);
        metersScreens.setFont(new Font("Dialog", 1, 12));
        metersScreens.setBounds(new Rectangle(0, 0, 795, 553));
        // With a null layout here and on opLevels and JPanel4, each child is placed only by its
        // own setBounds call.
        globalParams.setLayout(null);
        // Tab order matters: globalParams becomes tab 0 and meterDefnPanel tab 1, and the
        // setTitleAt calls below depend on that.
        metersScreens.add(globalParams, "globalParams");
        globalParams.setBounds(new Rectangle(2, 27, 960, 618));
        globalParams.setVisible(false);
        opLevels.setBorder(titledBorder1);
        opLevels.setLayout(null);
        globalParams.add(opLevels);
        opLevels.setBounds(new Rectangle(35, 30, 777, 168));
        JWrappingLabel1.setText("<html><font face=dialog>Analogue level for 0dBFS (to equal Maximum Digital Level)</html>");
        JWrappingLabel1.setHorizontalAlignment(JLabel.RIGHT);
        opLevels.add(JWrappingLabel1);
        JWrappingLabel1.setBounds(81, 24, 144, 52);
        opLevels.add(maxAnalogueLevel);
        maxAnalogueLevel.setBounds(249, 24, 84, 24);
        JWrappingLabel2.setText("<html><font face=dialog>Number of dB that \"line up\" (0) level is below 0dBFS");
        JWrappingLabel2.setHorizontalAlignment(JLabel.RIGHT);
        opLevels.add(JWrappingLabel2);
        JWrappingLabel2.setBounds(393, 24, 144, 52);
        opLevels.add(lineUpLevel);
        lineUpLevel.setBounds(564, 24, 72, 24);
        JWrappingLabel3.setText("<html><font face=dialog>Therefore, \"Line Up\" (0) level, Dynamics Threshold level and Oscillator Reference level will equal:");
        JWrappingLabel3.setHorizontalAlignment(JLabel.RIGHT);
        opLevels.add(JWrappingLabel3);
        JWrappingLabel3.setBounds(12, 96, 216, 60);
        // The initial text matches the first choices: +28 dBu with a 32 dB line-up gives -32 dBFS
        // and 28 - 32 = -4 dBu.
        dBFSLabel.setText("-32 dBFS digital");
        opLevels.add(dBFSLabel);
        dBFSLabel.setBounds(252, 96, 204, 24);
        dBuLabel.setText("-4 dBu analogue");
        opLevels.add(dBuLabel);
        dBuLabel.setBounds(252, 120, 204, 24);
        JPanel4.setBorder(titledBorder2);
        JPanel4.setLayout(null);
        globalParams.add(JPanel4);
        JPanel4.setBounds(new Rectangle(36, 210, 779, 346));
        JLabel21.setText("VU repsonse");
        JPanel4.add(JLabel21);
        JLabel21.setBounds(9, 12, 84, 24);
        JLabel4.setText("<html><font face=dialog>Moving coil VU meter reference level corresponds to:");
        JPanel4.add(JLabel4);
        JLabel4.setBounds(9, 48, 180, 36);
        JPanel4.add(vuRefLevel);
        vuRefLevel.setBounds(285, 48, 84, 24);
        JLabel27.setText("PPM repsonse");
        JPanel4.add(JLabel27);
        JLabel27.setBounds(393, 12, 84, 24);
        JWrappingLabel10.setText("<html><font face=dialog>Moving coil PPM meter reference level corresponds to:");
        JPanel4.add(JWrappingLabel10);
        JWrappingLabel10.setBounds(393, 48, 180, 36);
        JPanel4.add(ppmRefLevel);
        ppmRefLevel.setBounds(669, 48, 84, 24);
        JPanel4.setVisible(true);
        metersScreens.add(meterDefnPanel, "meter");
        JPanel4.add(meterScalePanel, null);
        metersScreens.setTitleAt(0, "Global Parameters");
        metersScreens.setTitleAt(1, "Welvevia Meters Setup");

        analogueLevelItems[0] = "+28 dBu";
        analogueLevelItems[1] = "+24 dBu";
        analogueLevelItems[2] = "+22 dBu";
        analogueLevelItems[3] = "+20 dBu";
        analogueLevelItems[4] = "+18 dBu";
        analogueLevelItems[5] = "+15 dBu";

        maxAnalogueLevel.setModel(new DefaultComboBoxModel(analogueLevelItems));

        // VU items run from -28 to -9 dbFS (20 entries), so index k means -(28 - k) dbFS;
        // initSetup and saveMeters convert with the same 28.
        for (int i = 28; i > 8; i--)
        {
            vuRefLevel.addItem("-" + i + " dbFS");
        }

        // PPM items run from -32 to -6 dbFS (27 entries), so index k means -(32 - k) dbFS.
        for (int i = 32; i > 5; i--)
        {
            ppmRefLevel.addItem("-" + i + " dbFS");
        }

        // Line-up items run from 32 dB down to 6 dB, so index k means 32 - k dB below 0 dBFS; for
        // example, index 14 is 18 dB.
        for (int i = 32; i > 5; i--)
        {
            lineUpLevel.addItem(i + " dB");
        }
    }

    /**
     * Installs a fresh model over the same six items, then selects mal. To be selected, mal must
     * equal one of the item strings, such as "+24 dBu".
     */
    public void initMaxAnalogue(String mal)
    {
        maxAnalogueLevel.setModel(new DefaultComboBoxModel(analogueLevelItems));

        maxAnalogueLevel.setSelectedItem(mal);
    }

    /**
     * Only the dBu label depends on the maximum level, so only that label is refreshed here.
     */
    void maxAnalogueLevel_itemStateChanged(ItemEvent event)
    {
        String mal = (String)maxAnalogueLevel.getSelectedItem();

        // Characters 1 and 2 of "+24 dBu" give "24".
        mal = mal.substring(1, 3);

        int maxLevel = Integer.parseInt(mal);

        // (32 - X) => dB below 0dbFS

        int lineUpOffset = 32 - lineUpLevel.getSelectedIndex();

        // Example: +24 dBu with the line-up box at index 14 (18 dB) shows 24 - 18 = 6 dBu
        // analogue.
        dBuLabel.setText("" + (maxLevel - lineUpOffset) + " dBu analogue");
    }

    /**
     * Recomputes both labels. When no maximum level is selected, maxLevel stays 0, so the dBu
     * label shows only the negated offset.
     */
    void lineUpLevel_itemStateChanged(ItemEvent event)
    {
        int maxLevel = 0;

        if (maxAnalogueLevel.getSelectedItem() != null)
        {
            String mal = "";

            mal = (String)maxAnalogueLevel.getSelectedItem();

            mal = mal.substring(1, 3);

            maxLevel = Integer.parseInt(mal);
        }
        // (32 - X) => dB below 0dbFS

        int lineUpOffset = 32 - lineUpLevel.getSelectedIndex();

        dBuLabel.setText("" + (maxLevel - lineUpOffset) + " dBu analogue");

        // The digital line-up is the offset below 0 dBFS, for example -18 dBFS for an 18 dB
        // offset.
        dBFSLabel.setText("" + (0 - lineUpOffset) + " dBFS digital");
    }

    /**
     * Delegates blank-setup creation to the meter model first and then the scale panel; exceptions
     * from either propagate to the caller.
     */
    public void createBlankSetup(IniFile inifile) throws IniFileHeadingException,
                                                         IniFileItemException
    {
        meterModel.createBlankSetup(inifile);

        meterScalePanel.createBlankSetup(inifile);
    }

    /**
     * Each index is recovered by reversing the item ranges built in jbInit: a stored line-up of 18
     * gives index 14, and a VU ref of -20 gives index 8. Any failure, including a stored value
     * that maps outside the item range, is logged and ends the process with exit status 1.
     */
    public void initSetup(IniFile inifile, StatusPanel sp)
    {
        try
        {
            setupIni = inifile;

            lineUpLevel.setSelectedIndex(32 -
                setupIni.getIntValue("Operating Levels", "Line up level"));

            vuRefLevel.setSelectedIndex(28 +
                setupIni.getIntValue("Global Meter Parameters", "VU meter ref"));

            ppmRefLevel.setSelectedIndex(32 +
                setupIni.getIntValue("Global Meter Parameters", "PPM meter ref"));

            meterModel.loadSetup(setupIni);

            meterScalePanel.initSetup(inifile);
        }
        catch (Exception ex)
        {
            logger.error("reading setup ", ex);

            System.exit(1);
        }
    }

    /**
     * Writes the maximum level as the two digits from its item, the line-up as 32 minus the index,
     * and the derived line-up in dBFS and dBu. For example, +24 dBu at index 14 stores 24, 18, -18
     * and 6. Reference levels are stored as negative dBFS using the inverse of initSetup's
     * mapping, and then the meter model and scale panel save their own parts.
     */
    public void saveMeters(IniFile setupIni)
    {
        String mal = (String)maxAnalogueLevel.getSelectedItem();

        mal = mal.substring(1, 3);

        setupIni.setValue("Operating Levels", "Max analogue level", mal);
        setupIni.setValue("Operating Levels", "Line up level",
            32 - lineUpLevel.getSelectedIndex());
        setupIni.setValue("Operating Levels", "Line up as dBFS digital",
                                                                0 - (32 - lineUpLevel.getSelectedIndex()));
        int malInt = Integer.parseInt(mal);
        setupIni.setValue("Operating Levels", "Line up as dBu analogue",
                                                                malInt - (32 - lineUpLevel.getSelectedIndex()));

        setupIni.setValue("Global Meter Parameters", "VU meter ref",
            -28 + vuRefLevel.getSelectedIndex());
        setupIni.setValue("Global Meter Parameters", "PPM meter ref",
            -32 + ppmRefLevel.getSelectedIndex());

        meterModel.saveSetup(setupIni);

        meterScalePanel.saveMeters(setupIni);
    }

    /**
     * Static, so it can be called without a panel; it removes the listed per-meter headings in
     * both their plain and "External" forms.
     */
    public static void cleanSetup(IniFile setupIni)
    {
        setupIni.removeHeading("Main Meter");
        setupIni.removeHeading("Ancillary 1 Meter");
        setupIni.removeHeading("Ancillary 2 Meter");
        setupIni.removeHeading("Extra Meter");
        setupIni.removeHeading("Main Output 1 Meter");
        setupIni.removeHeading("Main Output 2 Meter");
        setupIni.removeHeading("Main Output 3 Meter");
        setupIni.removeHeading("Main Output 4 Meter");
        setupIni.removeHeading("Group Meters");
        setupIni.removeHeading("Track Meters");
        setupIni.removeHeading("Aux Meters");
        setupIni.removeHeading("APFL Meter");
        setupIni.removeHeading("AFL Meter");
        setupIni.removeHeading("Mix Minus Meter");
        setupIni.removeHeading("External Main Meter");
        setupIni.removeHeading("External Ancillary 1 Meter");
        setupIni.removeHeading("External Ancillary 2 Meter");
        setupIni.removeHeading("External Main Output 1 Meter");
        setupIni.removeHeading("External Main Output 2 Meter");
        setupIni.removeHeading("External Main Output 3 Meter");
        setupIni.removeHeading("External Main Output 4 Meter");
        setupIni.removeHeading("External Group Meters");
        setupIni.removeHeading("External Track Meters");
        setupIni.removeHeading("External Aux Meters");
        setupIni.removeHeading("External Mix Minus Meter");
        setupIni.removeHeading("External Extra Meter");
        setupIni.removeHeading("External APFL Meter");
        setupIni.removeHeading("External AFL Meter");
    }
}
