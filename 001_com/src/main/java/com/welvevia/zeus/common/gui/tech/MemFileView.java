/*
 * Provides three cards in a card layout: a single memory tree, a side-by-side comparison and a raw
 * byte view. Each button's action command is the name of its card. button_actionPerformed asks for
 * a file, or a pair for the comparison, loads it into that card and only then shows the card, so
 * cancelling leaves the current card in place. Both file choosers start from the memories path
 * taken from PathIni. MemSingleView reads the file header for the version labels, then converts
 * the file to XML for the tree and reports failures with setLoadError.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.babbage.converters.BinToXml;
import com.welvevia.babbage.converters.BinToXmlFactory;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.PathIni;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataInputStream;
import com.welvevia.util.mem.MemoryHeader;
import com.welvevia.zeus.common.gui.tech.rawmem.RawMemView;
import com.welvevia.zeus.common.model.mem.MemConstants;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.log4j.Logger;

/**
 * State memory files as trees: view one memory, compare two, or view one as raw bytes. The file is
 * chosen from the memories folder when a view button is pressed.
 */
public class MemFileView extends JPanel implements Activateable {
    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.tech.Res");
    private static final Logger logger = Logger.getLogger(MemFileView.class);
    public static final String CARDNAME = "stateMemoryCard";

    /**
     * These strings serve both as card names and as button action commands, so the two bundle
     * values must differ from each other and from RAW.
     */
    private static final String SINGLE = res.getString("singleMem");
    private static final String COMPARE = res.getString("compareMem");
    private static final String RAW = "rawMem";

    private JPanel mainPanel = new JPanel();
    private CardLayout cardLayout = new CardLayout();
    private MemSingleView singleView = new MemSingleView();
    private MemCompareView compareView = new MemCompareView();
    private RawMemView rawView = new RawMemView();
    private JPanel buttonPan = new JPanel();
    /**
     * Stays null if the custom path cannot be read.
     */
    private String memPath;
    /**
     * One chooser is shared by the single and raw views, so it reopens in the last folder used.
     */
    private JFileChooser fileChooser;

    public MemFileView() {
        try {
            memPath = PathIni.instance().getCustPath() + MemConstants.MEM_DIR;
        } catch (Exception ex) {
            // The choosers then start in their default directory.
            logger.warn("No memories path", ex);
        }
        fileChooser = new JFileChooser(memPath);
        fileChooser.setDialogTitle(res.getString("Select_file_To_view"));
        fileChooser.setFileFilter(new FileNameExtensionFilter(res.getString("Select_file_to_view"),
                MemConstants.MEM_FILE_EXT));
        setLayout(new GridBagLayout());
        mainPanel.setLayout(cardLayout);
        mainPanel.add(SINGLE, singleView);
        mainPanel.add(COMPARE, compareView);
        mainPanel.add(RAW, rawView);
        // Each button's command matches the name of the card added above.
        addButton(res.getString("_html_font_face"), SINGLE);
        addButton(res.getString("mem_compare_button"), COMPARE);
        addButton(res.getString("View_Raw"), RAW);
        add(buttonPan, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        add(mainPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }

    private void addButton(String text, String command) {
        PushButton button = new PushButton();
        button.setSelectedColour(DeskColours.VIEW_BTN_ON);
        button.setDeselectedColour(DeskColours.VIEW_BTN_OFF);
        button.setPreferredSize(new Dimension(80, 50));
        button.setText(text);
        // The handler passes this command straight to cardLayout.show.
        button.setActionCommand(command);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                button_actionPerformed(e.getActionCommand());
            }
        });
        buttonPan.add(button);
    }

    /**
     * The card is switched only once the file or files are chosen.
     */
    void button_actionPerformed(String command) {
        if (command.equals(COMPARE)) {
            // A fresh chooser is created for each comparison and disposed below.
            CompareFileChooser chooser = new CompareFileChooser(memPath,
                    Collections.singleton(MemConstants.MEM_FILE_EXT));
            chooser.setVisible(true);
            if (chooser.isOK()) {
                compareView.setFiles(chooser.getFile1(), chooser.getFile2());
                cardLayout.show(mainPanel, command);
                compareView.initDividerPosition();
            }
            // Disposed whether or not the user confirmed the choice.
            chooser.dispose();
        } else if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            if (command.equals(SINGLE)) {
                singleView.setFile(fileChooser.getSelectedFile());
            } else {
                rawView.setFile(fileChooser.getSelectedFile());
            }
            cardLayout.show(mainPanel, command);
        }
    }

    public void activate() {
    }

    public void deactivate() {
        // Only the single-memory view is deactivated.
        singleView.deactivate();
    }

    /**
     * One memory file as a tree, with the front end and memory versions from its header.
     */
    static class MemSingleView extends SingleView {
        private JLabel feVersion = new JLabel();
        private JLabel memVersion = new JLabel();
        /**
         * Short date and time format used for the last-modified stamp.
         */
        private DateFormat dfshort = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

        MemSingleView() {
            JPanel versionPanel = new JPanel();
            versionPanel.add(new JLabel(res.getString("Front_End_Version")));
            versionPanel.add(feVersion);
            versionPanel.add(new JLabel(res.getString("Memory_Version")));
            versionPanel.add(memVersion);
            addSubInfoPanel(versionPanel);
        }

        public void setFile(File memFile) {
            // A missing, non-regular or unreadable file only sets the error text and returns.
            if (!memFile.isFile() || !memFile.canRead()) {
                setLoadError(memFile + res.getString("does_not_exist_is_not"));
                return;
            }
            try {
                // The header is read through its own stream, closed in the finally block even if
                // reading fails, before the converter reads the file again.
                MemoryHeader header = new MemoryHeader();
                WelveviaDataInput in = new WelveviaDataInputStream(new BufferedInputStream(new FileInputStream(memFile)));
                try {
                    header.readMemoryHeader(in);
                } finally {
                    in.close();
                }
                // The version labels are set before conversion, so a later ConversionException
                // leaves them showing this file's header.
                feVersion.setText(header.getReleaseVer());
                memVersion.setText(String.valueOf(header.getMemoryVersion()));
                // The factory chooses a converter for this file. Its marshalled result becomes the
                // tree data.
                BinToXml binToXml = BinToXmlFactory.getMemoryHandler(memFile);
                binToXml.loadFileToXML(memFile);
                setTreeData(binToXml.getMarshalledFile());
                setFileName(memFile.getAbsolutePath());
                setLastModified(dfshort.format(new Date(memFile.lastModified())));
            } catch (IOException ioEx) {
                logger.error("Reading memory file " + memFile, ioEx);
                setLoadError(res.getString("An_IO_exception"));
            } catch (ConversionException cvsEx) {
                logger.error("A conversion exception occurred", cvsEx);
                setLoadError(res.getString("Aconversion_exception"));
            }
        }
    }

    static class MemCompareView extends CompareView {
        MemCompareView() {
            // Both sides are MemSingleView, so each compared file shows its own header versions.
            // They are assigned before jbInit is called.
            lhsPanel = new MemSingleView();
            rhsPanel = new MemSingleView();
            jbInit();
        }
    }
}
