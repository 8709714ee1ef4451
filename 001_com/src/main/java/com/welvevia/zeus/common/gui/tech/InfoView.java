/*
 * Builds a panel with two titled grids: console details read once from the audio system, and PC
 * details for the running application and JVM. Every row is a caption and value pair placed by
 * addRow, which finds the next free row by counting the components already in the panel. If
 * reading the console configuration fails, the error is logged and the PC grid is still built. The
 * memory row is kept current by a Swing timer that activate starts and deactivate stops.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.gui.Activateable;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.audio.common.ChannelPack;
import com.welvevia.system.ini.VersionIni;
import com.welvevia.system.kind.DeskType;
import com.welvevia.zeus.Version;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import org.apache.log4j.Logger;

/**
 * Console and PC information: the desk and its configuration from the loaded audio system, and the
 * application, memory use, operating system and Java of the PC. Memory use is refreshed every
 * second while the view is shown.
 */
public class InfoView extends JPanel implements Activateable {
    /**
     * Shared bundle for captions, the placeholder text and the names of the system properties
     * shown in the PC grid.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");
    private static final Logger logger = Logger.getLogger(InfoView.class);
    public static final String CARDNAME = "infoCard";

    private JPanel consolePanel = new JPanel(new GridBagLayout());
    private JPanel pcPanel = new JPanel(new GridBagLayout());
    /**
     * Holds the bundle's placeholder until updateMemory first runs.
     */
    private JLabel memoryLabel = new JLabel(res.getString("0k_0k"));
    /**
     * Fires on the event dispatch thread every 1000 ms once started, so updateMemory can set the
     * label directly. It does nothing until activate starts it.
     */
    private Timer memoryTimer = new Timer(1000, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            updateMemory();
        }
    });

    public InfoView() {
        setLayout(new GridBagLayout());
        consolePanel.setBorder(BorderFactory.createTitledBorder(res.getString("Console_Information")));
        pcPanel.setBorder(BorderFactory.createTitledBorder(res.getString("PC_Information")));
        // If addConsoleInfo throws partway through, the rows it has already added stay in the
        // console grid.
        try {
            addConsoleInfo();
        } catch (Exception ex) {
            // The PC information is still shown when the audio system is incomplete.
            logger.error("Reading the console configuration", ex);
        }
        // The order of these calls is the order of the rows, because addRow takes the next row
        // from the component count.
        addRow(pcPanel, "Application_version", new JLabel(Version.FE_LONG_VER));
        addRow(pcPanel, "Application_date", new JLabel(getApplicationDate()));
        addRow(pcPanel, "App_Free_Memory_Total", memoryLabel);
        addRow(pcPanel, "Operating_system", property("os_name"));
        addRow(pcPanel, "OS_version", property("os_version"));
        addRow(pcPanel, "Java_vendor", property("java_vendor"));
        addRow(pcPanel, "Java_version", property("java_version"));
        // The console grid gets no extra height. The PC grid has weighty 1.0, so its cell takes
        // the spare space while the grid stays anchored to the top.
        add(consolePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(10, 10, 5, 10), 0, 0));
        add(pcPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.HORIZONTAL, new Insets(5, 10, 10, 10), 0, 0));
    }

    private void addConsoleInfo() {
        AudioSystem as = AudioSystem.getAudioSystem();
        // The channel pack may be null. The three pack rows below then show the unknown text.
        ChannelPack pack = as.getConsoleInfo().getChannelPack();
        addRow(consolePanel, "Desk_type", new JLabel(DeskType.getCurrentDeskType().getDeskName()));
        addRow(consolePanel, "Desk_label", new JLabel(as.getDeskLabel()));
        addRow(consolePanel, "Desk_ID", new JLabel(as.getDeskID()));
        addRow(consolePanel, "Desk_version", new JLabel(VersionIni.instance().getVersion()));
        String unknown = res.getString("_unknown_");
        addRow(consolePanel, "Audio_pack", new JLabel(pack == null ? unknown : pack.toString()));
        addRow(consolePanel, "Number_of_stereo", new JLabel(pack == null ? unknown : String.valueOf(pack.getStereo())));
        addRow(consolePanel, "Number_of_mono", new JLabel(pack == null ? unknown : String.valueOf(pack.getMono())));
        // The input and output counts are the lengths of the port arrays for the local desk node.
        addRow(consolePanel, "Number_of_faders", new JLabel(String.valueOf(as.getTotalNumberOfFaders())));
        addRow(consolePanel, "Number_of_inputs",
                new JLabel(String.valueOf(as.getInputPorts(AudioSystem.LOCAL_DESK_NODE).length)));
        addRow(consolePanel, "Number_of_outputs",
                new JLabel(String.valueOf(as.getOutputPorts(AudioSystem.LOCAL_DESK_NODE).length)));
        addRow(consolePanel, "Number_of_inserts", new JLabel(String.valueOf(as.getInserts().length)));
    }

    /**
     * The bundle maps nameKey to a system property name. The unknown text is shown when that
     * property is not set.
     */
    private static JLabel property(String nameKey) {
        return new JLabel(System.getProperty(res.getString(nameKey), res.getString("_unknown_")));
    }

    /**
     * The date of the jar or class folder the application runs from.
     */
    private static String getApplicationDate() {
        // Returned unchanged when the code location cannot be resolved or no longer exists.
        String date = res.getString("_unknown_");
        try {
            // Any exception while resolving the code location is caught below and only logged,
            // including a null code source or a location that is not a file URI.
            File code = new File(InfoView.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (code.exists()) {
                // Uses the last-modified time of the jar, or of the class folder when running from
                // classes, formatted in the default locale.
                date = DateFormat.getDateTimeInstance().format(new Date(code.lastModified()));
            }
        } catch (Exception ex) {
            logger.warn("Cannot find the application date", ex);
        }
        return date;
    }

    private static void addRow(JPanel panel, String labelKey, JLabel value) {
        // Each row adds exactly two components, so half the count is the next free row. For
        // example, after three rows there are six components and the next pair goes in row 3. This
        // holds only if nothing else is added to the panel.
        int row = panel.getComponentCount() / 2;
        panel.add(new JLabel(res.getString(labelKey)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 5, 2, 20), 0, 0));
        // The value column takes all the extra width, so the captions stay at their natural width.
        panel.add(value, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 0, 2, 5), 0, 0));
    }

    /**
     * Shows free and total JVM memory as "free k / total k".
     */
    private void updateMemory() {
        Runtime rt = Runtime.getRuntime();
        // Integer division turns bytes into whole KiB. For example, 5,242,880 free bytes shows as
        // 5120. The two bundle strings go between and after the numbers.
        memoryLabel.setText(rt.freeMemory() / 1024 + res.getString("k") + rt.totalMemory() / 1024 + res.getString("k1"));
    }

    public void activate() {
        // Refreshes at once so the label is current before the first timer tick a second later.
        updateMemory();
        memoryTimer.start();
    }

    public void deactivate() {
        // Stops the refreshes while the view is hidden. The next activate starts them again.
        memoryTimer.stop();
    }
}
