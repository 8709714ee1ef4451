/*
 * Options file browser panel: a button row switches a card panel between a single-file view and a
 * two-file comparison, and a third button converts a chosen options file to XML. Each card name
 * doubles as its button's action command, so the handlers pass the command straight to the card
 * layout. Each activate call reloads the current options file from FlashFileModel into the single
 * view. optPath, set once at construction, is the starting folder for the file choosers.
 */
package com.welvevia.zeus.common.gui.tech;

import com.welvevia.babbage.converters.BinToXml;
import com.welvevia.babbage.converters.BinToXmlFactory;
import com.welvevia.babbage.converters.ConversionException;
import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.button.PushButton;
import com.welvevia.util.PathIni;
import com.welvevia.zeus.common.model.opt.FlashFileModel;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class OptFileView extends JPanel implements Activateable {
    static ResourceBundle res = ResourceBundle
    .getBundle("com.welvevia.zeus.common.gui.tech.Res");

    private static final Logger logger = Logger.getLogger(OptFileView.class);

    public static final String CARDNAME = "optFileCard";

    // *************** Private Attributes ***************

    // Names for the card view buttons
    private static final String SINGLE = "singleOpt";
    /**
     * SINGLE and COMPARE are both card names in mainPanel and action commands of the view buttons;
     * changing one side alone leaves cardLayout.show with no card of that name, so nothing
     * switches.
     */
    private static final String COMPARE = "compareOpt";
    private static final String SAVEOPT = "saveOpt";

    private JPanel mainPanel = new JPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private CardLayout cardLayout = new CardLayout();
    private OptSingleView singleView;
    private OptCompareView compareView;
    /**
     * Stays null when the customer path lookup throws.
     */
    private String optPath; // prefered opt area
    /**
     * Extensions handed to the compare chooser, written without leading dots.
     */
    private Set optExtesnsions = new HashSet();

    private JPanel buttonPan = new JPanel();

    PushButton singleViewButton = new PushButton();
    PushButton compareButton = new PushButton();
    PushButton saveXmlButton = new PushButton();

    // *************** Constructors ***************

    public OptFileView() {
        super();
        singleView = new OptSingleView();
        compareView = new OptCompareView();
        optExtesnsions.add("bak");
        optExtesnsions.add("bin");
        initPath();
        jbInit();

    }

    // *************** Private Helper Methods ***************

    private void jbInit() {

        this.setLayout(gridBagLayout1);
        mainPanel.setLayout(cardLayout);

        // Cards sit in grid row 2, span two columns and take all spare space; the button row is
        // row 0 and keeps its preferred height.
        this.add(mainPanel, new GridBagConstraints(
                0,
                2,
                2,
                1,
                1.0,
                1.0,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5),
                0,
                0));


        // The first card added is the one CardLayout shows initially, so the single view is
        // visible before any button is pressed.
        mainPanel.add(SINGLE, singleView);
        mainPanel.add(COMPARE, compareView);

        initButtons();

        this.add(
                buttonPan,
                new GridBagConstraints(
                        0,
                        0,
                        1,
                        1,
                        0.0,
                        0.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0),
                        0,
                        0));

    }

    private void initButtons() {

        singleViewButton.setSelectedColour(DeskColours.VIEW_BTN_ON);
        singleViewButton.setDeselectedColour(DeskColours.VIEW_BTN_OFF);
        singleViewButton.setActionCommand(SINGLE);

        compareButton.setSelectedColour(DeskColours.VIEW_BTN_ON);
        compareButton.setDeselectedColour(DeskColours.VIEW_BTN_OFF);
        compareButton.setActionCommand(COMPARE);

        saveXmlButton.setSelectedColour(DeskColours.VIEW_BTN_ON);
        saveXmlButton.setDeselectedColour(DeskColours.VIEW_BTN_OFF);
        saveXmlButton.setActionCommand(SAVEOPT);
        saveXmlButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveXmlButton_actionPerformed(e);
            }
        });

        singleViewButton.setPreferredSize(new Dimension(80, 50));
        compareButton.setPreferredSize(new Dimension(80, 50));
        saveXmlButton.setPreferredSize(new Dimension(80, 50));
        saveXmlButton.setText(res.getString("Save_as_Xml"));



        singleViewButton.setText(res.getString("_html_font_face3"));
        singleViewButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                singleViewButton_actionPerformed(e);
            }
        });


        compareButton.setText(res.getString("_html_font_face4"));
        compareButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                compareButton_actionPerformed(e);
            }
        });


        buttonPan.add(singleViewButton);
        buttonPan.add(compareButton);
        buttonPan.add(saveXmlButton);

    }

    /*
     * (non-Javadoc)
     * @see com.welvevia.gui.Activateable#activate()
     */
    public void activate() {
        // Reloads on every activate call, replacing whatever file the single view showed before.
        singleView.setFile(FlashFileModel.getOptionsFile());
    }

    public void deactivate() {

    }

    void initPath() {
        try {
            // No separator is inserted, so for example a customer path of /cust/ gives
            // /cust/options and the result depends on getCustPath ending with one.
            optPath = PathIni.instance().getCustPath() + "options";
        } catch (Exception ioEx) {
            // optPath stays unset if the customer path can't be found
        }
    }

    void singleViewButton_actionPerformed(ActionEvent e) {
        cardLayout.show(mainPanel, e.getActionCommand());
    }

    void compareButton_actionPerformed(ActionEvent e) {
        // The chooser is queried after setVisible returns and is disposed on both branches.
        CompareFileChooser chooser = new CompareFileChooser(optPath,
                optExtesnsions);
        chooser.setVisible(true);

        if(chooser.isOK()) {
            File file1 = chooser.getFile1();
            File file2 = chooser.getFile2();
            // Files are loaded before the card is shown, and the divider is positioned last, once
            // the compare card is the visible one.
            compareView.setFiles(file1, file2);
            chooser.dispose();
            cardLayout.show(mainPanel, e.getActionCommand());
            compareView.initDividerPosition();
        } else {
            chooser.dispose();
        }
    }

    void saveXmlButton_actionPerformed(ActionEvent e) {
        File optFile = null;

        // Opens at optPath; a null optPath makes JFileChooser start in the user's default
        // directory.
        JFileChooser file = new JFileChooser(optPath);
        file.setDialogTitle(res.getString("Select_The_File_You_want_to_save"));
        int returnVal = file.showOpenDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            optFile = file.getSelectedFile();
            // The factory picks the converter from the selected file, and the XML output is
            // written using that same file's path.
            BinToXml binToXml = BinToXmlFactory.getOptionHandler(optFile);
            try {
                binToXml.loadFileToXML(optFile);
                binToXml.writeXml(optFile.getPath());
            } catch(ConversionException cvsEx) {
                // Conversion failures are only logged; the user sees no message.
                logger.error("A conversion exception occurred", cvsEx);

            }
        }
    }

} /* end class */
