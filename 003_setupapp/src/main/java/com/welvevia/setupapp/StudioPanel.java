/*
 * Builds the studio loudspeaker page of the setup tool: a fixed-position diagram with three
 * selector buttons (studio LS 1, LS 2 and headphones), and below it a card area holding one
 * options card per selector. Selecting a selector shows its card and names it in the control-room
 * strip. Each card offers a one-of-three mode (5.1, 3 Stereo, Stereo) plus separate Phantom Centre
 * and LFE Off toggles. Each option change is packed into a five-bit integer by the matching
 * get...Settings method and pushed to that output's diagram, and loadSettings and saveSettings
 * move the same integers to and from the "LS Sel 1" to "LS Sel 3" headings of an IniFile.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.system.kind.DeskType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileHeadingException;
import com.welvevia.util.inifile.IniFileItemException;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/** 
 * Studio control panel for setupApp.
 */
public class StudioPanel extends AbstractStudioPanel
{
  // Panel using 'absolute' positioning to layout panel components
  private JPanel studioPanelButtonGroup = new JPanel();
  
  // Button group
  private ButtonGroup studioPanelBG = new ButtonGroup();

  /**
   * White centre area that hosts the absolutely positioned diagram panel.
   */
  private JPanel        lsSelPanel             = new JPanel();

  /**
   * Boxed "Studio LS Sel" title at the top left of the diagram.
   */
  private JPanel        studioLsSelPanel       = new JPanel();
  private JLabel        studioLsSelLabel       = new JLabel();

  /**
   * The three selector buttons share studioPanelBG, so only one is selected at a time; selecting
   * one switches the options card below.
   */
  private MonitorToggleButton   studioLS1         = new MonitorToggleButton();
  private MonitorToggleButton   studioLS2         = new MonitorToggleButton();
  private MonitorToggleButton   studioPhones      = new MonitorToggleButton();

  /**
   * Connector lines drawn between the boxes of the diagram; each is placed only by its setBounds
   * call in jbInit.
   */
  private VerticalLine   verticalLine16  = new VerticalLine();
  private VerticalLine   verticalLine17  = new VerticalLine();
  private HorizontalLine horizontalLine36  = new HorizontalLine();
  private VerticalLine   verticalLine18  = new VerticalLine();

  private JLabel        notUsedLabel1          = new JLabel();

  private VerticalLine   verticalLine19  = new VerticalLine();
  private HorizontalLine horizontalLine34  = new HorizontalLine();
  private VerticalLine   verticalLine20  = new VerticalLine();
  private HorizontalLine horizontalLine38  = new HorizontalLine();

  /**
   * Level boxes for the LS 1 row and the headphone row; the headphone one can be hidden by
   * initDeskType.
   */
  private JPanel        levelLsPanel           = new JPanel();
  private JLabel        levelLsTitleLabel      = new JLabel();
  private JLabel        levelLsLabel           = new JLabel();

  private JPanel        levelHpPanel           = new JPanel();
  private JLabel        levelHpTitleLabel      = new JLabel();
  private JLabel        levelHpLabel           = new JLabel();

  /**
   * "CUT" boxes on the LS 1 and LS 2 rows; they are transparent so the connector line behind them
   * shows through.
   */
  private JPanel        cutLs1Panel            = new JPanel();
  private JLabel        cutLs1Label            = new JLabel();

  private JPanel        cutLs2Panel            = new JPanel();
  private JLabel        cutLs2Label            = new JLabel();

  /**
   * Blank boxes in the column before the selector buttons, one per row, each with a "NOT USED"
   * label beneath it.
   */
  private JPanel        emptyLs2Panel          = new JPanel();
  private JPanel        emptyLs1Panel          = new JPanel();
  private JPanel        emptyPhonesPanel       = new JPanel();
  private JLabel        notUsedLabel2          = new JLabel();
  private JLabel        notUsedLabel3          = new JLabel();

  private HorizontalLine horizontalLine1  = new HorizontalLine();
  private HorizontalLine horizontalLine2  = new HorizontalLine();
  private HorizontalLine horizontalLine3  = new HorizontalLine();

  private Border         etchedBorder1   = BorderFactory.createEtchedBorder();
  /**
   * Bottom area holding the control-room strip at the top and the card panel in the centre.
   */
  private JPanel         optionPanel     = new JPanel();
  /**
   * Card panel whose cards are the three options panels, keyed by the names passed to add and
   * later to cardLayout.show.
   */
  private JPanel         optionCardPanel = new JPanel();

  /**
   * Options card for studio LS 1: label, the three-button mode strip, then the Phantom Centre and
   * LFE Off toggles.
   */
  private JPanel          studioLS1Panel         = new JPanel();
  private JLabel          studioLS1Label         = new JLabel();
  private JPanel          studioLS1ButtonPanel   = new JPanel();
  /**
   * Holds only the 5.1, 3 Stereo and Stereo buttons, making the mode exclusive; Phantom Centre and
   * LFE Off stay outside the group, so they can be on alongside any mode.
   */
  private ButtonGroup     studioLS1ButtonGroup   = new ButtonGroup();
  private MonitorToggleButton     studioLS151            = new MonitorToggleButton();
  private MonitorToggleButton     studioLS13Stereo       = new MonitorToggleButton();
  private MonitorToggleButton     studioLS1Stereo        = new MonitorToggleButton();
  private MonitorToggleButton     studioLS1PhCentre      = new MonitorToggleButton();
  private MonitorToggleButton     studioLS1LFEOff        = new MonitorToggleButton();

  private JPanel          studioLS2Panel         = new JPanel();
  private JLabel          studioLS2Label         = new JLabel();
  private JPanel          studioLS2ButtonPanel   = new JPanel();
  private ButtonGroup     studioLS2ButtonGroup   = new ButtonGroup();
  private MonitorToggleButton     studioLS251            = new MonitorToggleButton();
  private MonitorToggleButton     studioLS23Stereo       = new MonitorToggleButton();
  private MonitorToggleButton     studioLS2Stereo        = new MonitorToggleButton();
  private MonitorToggleButton     studioLS2PhCentre      = new MonitorToggleButton();
  private MonitorToggleButton     studioLS2LFEOff        = new MonitorToggleButton();

  private JPanel          studioPhonesPanel      = new JPanel();
  private JLabel          studioPhonesLabel      = new JLabel();
  private JPanel          studioPhonesButtonPanel = new JPanel();
  private ButtonGroup     studioPhonesButtonGroup = new ButtonGroup();
  private MonitorToggleButton     studioPhones51         = new MonitorToggleButton();
  private MonitorToggleButton     studioPhones3Stereo    = new MonitorToggleButton();
  private MonitorToggleButton     studioPhonesStereo     = new MonitorToggleButton();
  private MonitorToggleButton     studioPhonesPhCentre   = new MonitorToggleButton();
  private MonitorToggleButton     studioPhonesLFEOff     = new MonitorToggleButton();

  /**
   * Strip that shows which selector button is current; buttonSelLabel is rewritten by the selector
   * handlers.
   */
  private JPanel         controlRoomPanel = new JPanel();
  private JLabel         panelSelLabel    = new JLabel();
  private JLabel         buttonSelLabel   = new JLabel();

  /**
   * Plain black outline shared by every boxed element of the diagram.
   */
  private Border         activeBoxBorder   =
      BorderFactory.createLineBorder(Color.black);
  private Border         bevelBorder2     = 
          BorderFactory.createBevelBorder(BevelBorder.RAISED,
            Color.lightGray,Color.lightGray,
            Color.darkGray,Color.darkGray);
  
  /**
   * Per-output diagrams placed beside each selector button; each receives the five-bit setting
   * value whenever one of its options changes.
   */
  private OutputDiagramPanel      studioLS1Output = new OutputDiagramPanel();
  private OutputDiagramPanel      studioLS2Output = new OutputDiagramPanel();
  private OutputDiagramPanel      studioPhonesOutput = new OutputDiagramPanel();
  
  private BorderLayout borderLayout1 = new BorderLayout();
  private BorderLayout borderLayout2 = new BorderLayout();
  private GridBagLayout gridBagLayout4 = new GridBagLayout();
  private GridBagLayout gridBagLayout5 = new GridBagLayout();
  private GridBagLayout gridBagLayout6 = new GridBagLayout();
  /**
   * Replaced in jbInit by the layout actually installed on optionCardPanel; only that reassigned
   * value is used by the handlers.
   */
  private CardLayout cardLayout = new CardLayout();
  
  /**
   * Construct an instance of studio panel view.
   */

  public StudioPanel()
  {
    // All components are built and wired here, so a new instance is complete before initDeskType
    // or any load call.
    jbInit();
  }
  
  /**
   * Must be called after construction; for the desk type reported by DeskType.isZeta() it hides
   * the headphone level box, otherwise nothing changes.
   */
  public void initDeskType()
  {
    if (DeskType.isZeta())
    {
      levelHpPanel.setVisible(false);
    }
  }
  

  /** Arrange Swing components using Absolute Positioning */
  private void jbInit()
  {
    // The diagram fills the centre of this panel and the options area sits in the south, so the
    // diagram takes any extra height.
    this.setLayout(borderLayout1);
    this.setBackground(Color.lightGray);
    lsSelPanel.setBackground(Color.white);
    this.add(lsSelPanel, BorderLayout.CENTER);
    lsSelPanel.setLayout(new BorderLayout(0, 0));
    studioPanelButtonGroup.setOpaque(false);
    // Null layout: every child must get setBounds, or it is laid out with zero size and stays
    // invisible.
    studioPanelButtonGroup.setLayout(null);
    lsSelPanel.add(BorderLayout.CENTER, studioPanelButtonGroup);
    studioLsSelPanel.setBorder(activeBoxBorder);
    studioLsSelPanel.setLayout(new BorderLayout(0, 0));
    studioPanelButtonGroup.add(studioLsSelPanel);
    studioLsSelPanel.setBackground(Color.white);
    studioLsSelPanel.setFont(new Font("Dialog", 0, 10));
    // Rows of the diagram sit at y 42, 126 and 210, 84 pixels apart, with 48-pixel boxes; e.g. the
    // LS 1 row spans 42 to 90.
    studioLsSelPanel.setBounds(31,30,96,72);
    studioLsSelLabel.setHorizontalAlignment(SwingConstants.CENTER);
    studioLsSelLabel.setText("Studio LS Sel");
    studioLsSelPanel.add(BorderLayout.CENTER, studioLsSelLabel);
    studioLsSelLabel.setForeground(Color.black);
    studioLsSelLabel.setFont(new Font("Dialog", 1, 12));
    // Preselecting LS 1 before studioPanelBG.add makes it the group's initial selection; the item
    // listener is not attached yet, so no event fires.
    studioLS1.setSelected(true);
    studioLS1.setBorder(bevelBorder2);
    studioPanelButtonGroup.add(studioLS1);
    studioLS1.setBackground(new Color(-3355444));
    studioLS1.setForeground(Color.black);
    studioLS1.setFont(new Font("Dialog", 0, 10));
    // The selector column is at x 631; the output diagrams follow at 679, which is 631 plus the
    // 48-pixel button width.
    studioLS1.setBounds(631,42,48,48);
    studioLS2.setActionCommand("Main|LS");
    studioLS2.setBorder(bevelBorder2);
    studioPanelButtonGroup.add(studioLS2);
    studioPanelBG.add(studioLS2);
    studioPanelBG.add(studioLS1);
    studioLS2.setBackground(new Color(-3355444));
    studioLS2.setForeground(Color.black);
    studioLS2.setFont(new Font("Dialog", 0, 10));
    studioLS2.setBounds(631,126,48,48);
    studioPhones.setActionCommand("Main|LS");
    studioPhones.setBorder(bevelBorder2);
    studioPanelButtonGroup.add(studioPhones);
    studioPanelBG.add(studioPhones);
    studioPhones.setBackground(new Color(-3355444));
    studioPhones.setForeground(Color.black);
    studioPhones.setFont(new Font("Dialog", 0, 10));
    studioPhones.setBounds(631,210,48,48);
    studioPanelButtonGroup.add(verticalLine16);
    // Vertical connectors join the row lines; this one runs from y 66 to 234, the centre lines of
    // the LS 1 and headphone rows.
    verticalLine16.setBounds(185,66,2,168);
    studioPanelButtonGroup.add(verticalLine17);
    verticalLine17.setBounds(341,66,2,86);
    studioPanelButtonGroup.add(horizontalLine36);
    horizontalLine36.setBounds(487,78,24,2);
    studioPanelButtonGroup.add(verticalLine18);
    verticalLine18.setBounds(487,78,2,22);
    notUsedLabel1.setHorizontalAlignment(SwingConstants.CENTER);
    notUsedLabel1.setText("NOT USED");
    studioPanelButtonGroup.add(notUsedLabel1);
    notUsedLabel1.setForeground(Color.black);
    notUsedLabel1.setFont(new Font("Dialog", 0, 10));
    notUsedLabel1.setBounds(461,102,60,12);
    studioPanelButtonGroup.add(verticalLine19);
    verticalLine19.setBounds(487,162,2,22);
    studioPanelButtonGroup.add(horizontalLine34);
    horizontalLine34.setBounds(487,162,24,2);
    studioPanelButtonGroup.add(verticalLine20);
    verticalLine20.setBounds(487,246,2,22);
    studioPanelButtonGroup.add(horizontalLine38);
    horizontalLine38.setBounds(487,246,24,2);
    levelLsPanel.setBorder(activeBoxBorder);
    levelLsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(levelLsPanel);
    levelLsPanel.setBackground(Color.white);
    // Level boxes sit in column x 247, on the LS 1 row here and on the headphone row below.
    levelLsPanel.setBounds(247,42,48,48);
    levelLsTitleLabel.setText("Studio");
    levelLsPanel.add(levelLsTitleLabel);
    levelLsTitleLabel.setForeground(Color.black);
    levelLsTitleLabel.setFont(new Font("Dialog", 0, 10));
    levelLsLabel.setText("LS Level");
    levelLsPanel.add(levelLsLabel);
    levelLsLabel.setForeground(Color.black);
    levelLsLabel.setFont(new Font("Dialog", 0, 10));
    levelHpPanel.setBorder(activeBoxBorder);
    levelHpPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(levelHpPanel);
    levelHpPanel.setBackground(Color.white);
    levelHpPanel.setBounds(247,210,48,48);
    levelHpTitleLabel.setText("Studio");
    levelHpPanel.add(levelHpTitleLabel);
    levelHpTitleLabel.setForeground(Color.black);
    levelHpTitleLabel.setFont(new Font("Dialog", 0, 10));
    levelHpLabel.setText("H/p Level");
    levelHpPanel.add(levelHpLabel);
    levelHpLabel.setForeground(Color.black);
    levelHpLabel.setFont(new Font("Dialog", 0, 10));
    cutLs1Panel.setOpaque(false);
    cutLs1Panel.setBorder(activeBoxBorder);
    cutLs1Panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(cutLs1Panel);
    // Cut boxes sit in column x 391, on the LS 1 and LS 2 rows only.
    cutLs1Panel.setBounds(391,42,48,48);
    cutLs1Label.setText("CUT");
    cutLs1Panel.add(cutLs1Label);
    cutLs1Label.setForeground(Color.black);
    cutLs1Label.setFont(new Font("Dialog", 0, 10));
    cutLs2Panel.setOpaque(false);
    cutLs2Panel.setBorder(activeBoxBorder);
    cutLs2Panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(cutLs2Panel);
    cutLs2Panel.setBounds(391,126,48,48);
    cutLs2Label.setText("CUT");
    cutLs2Panel.add(cutLs2Label);
    cutLs2Label.setForeground(Color.black);
    cutLs2Label.setFont(new Font("Dialog", 0, 10));
    emptyLs2Panel.setBorder(activeBoxBorder);
    emptyLs2Panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(emptyLs2Panel);
    emptyLs2Panel.setBackground(Color.white);
    // Blank boxes sit in column x 511, just left of the selector buttons at 631.
    emptyLs2Panel.setBounds(511,126,48,48);
    emptyLs1Panel.setBorder(activeBoxBorder);
    emptyLs1Panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(emptyLs1Panel);
    emptyLs1Panel.setBackground(Color.white);
    emptyLs1Panel.setBounds(511,42,48,48);
    emptyPhonesPanel.setBorder(activeBoxBorder);
    emptyPhonesPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    studioPanelButtonGroup.add(emptyPhonesPanel);
    emptyPhonesPanel.setBackground(Color.white);
    emptyPhonesPanel.setBounds(511,210,48,48);
    notUsedLabel2.setHorizontalAlignment(SwingConstants.CENTER);
    notUsedLabel2.setText("NOT USED");
    studioPanelButtonGroup.add(notUsedLabel2);
    notUsedLabel2.setForeground(Color.black);
    notUsedLabel2.setFont(new Font("Dialog", 0, 10));
    notUsedLabel2.setBounds(461,186,60,12);
    notUsedLabel3.setHorizontalAlignment(SwingConstants.CENTER);
    notUsedLabel3.setText("NOT USED");
    studioPanelButtonGroup.add(notUsedLabel3);
    notUsedLabel3.setForeground(Color.black);
    notUsedLabel3.setFont(new Font("Dialog", 0, 10));
    notUsedLabel3.setBounds(461,270,60,12);
    studioPanelButtonGroup.add(horizontalLine1);
    // Row lines run at each row's top plus 24, the vertical centre of a 48-pixel box: 42+24=66,
    // 126+24=150 and 210+24=234, each ending at x 629 just before the selector column.
    horizontalLine1.setBounds(125,66,504,2);
    studioPanelButtonGroup.add(horizontalLine2);
    horizontalLine2.setBounds(341,150,288,2);
    studioPanelButtonGroup.add(horizontalLine3);
    horizontalLine3.setBounds(185,234,444,2);
    optionPanel.setBorder(etchedBorder1);
    optionPanel.setLayout(borderLayout2);
    this.add(optionPanel, BorderLayout.SOUTH);
    // A fresh CardLayout is installed here, which is why the cardLayout field must be refreshed
    // from getLayout later.
    optionCardPanel.setLayout(new CardLayout(0, 0));
    optionPanel.add(optionCardPanel, BorderLayout.CENTER);
    studioLS1Panel.setLayout(gridBagLayout4);
    optionCardPanel.add("studioLS1Panel",studioLS1Panel);
    studioLS1Panel.setVisible(false);
    studioLS1Label.setText("Studio LS 1");
    // Column 0 of the card is the fixed label; columns 1 to 3 take the weight and fill, so the
    // buttons grow with the card.
    studioLS1Panel.add(studioLS1Label,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(84,34,18,0),81,0));
    studioLS1Label.setForeground(Color.black);
    // One row of three equal cells with a 10-pixel gap holds the exclusive mode buttons.
    studioLS1ButtonPanel.setLayout(new GridLayout(1,3,10,0));
    studioLS1Panel.add(studioLS1ButtonPanel,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,0,1,0),37,21));
    // Action commands name the option each button stands for; 5.1 starts selected as the mode of
    // the group.
    studioLS151.setActionCommand("5.1");
    studioLS151.setSelected(true);
    studioLS1ButtonPanel.add(studioLS151);
    studioLS1ButtonGroup.add(studioLS151);
    studioLS151.setFont(new Font("Dialog", 1, 12));
    studioLS13Stereo.setActionCommand("3 Stereo");
    studioLS1ButtonPanel.add(studioLS13Stereo);
    studioLS1ButtonGroup.add(studioLS13Stereo);
    studioLS13Stereo.setFont(new Font("Dialog", 1, 12));
    studioLS1Stereo.setActionCommand("Stereo");
    studioLS1ButtonPanel.add(studioLS1Stereo);
    studioLS1ButtonGroup.add(studioLS1Stereo);
    studioLS1Stereo.setFont(new Font("Dialog", 1, 12));
    studioLS1PhCentre.setActionCommand("Ph. Centre");
    // Phantom Centre goes in its own column 2 and is not added to the mode group, so it toggles
    // independently.
    studioLS1Panel.add(studioLS1PhCentre,
                  new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,48,1,0),1,-1));
    studioLS1PhCentre.setFont(new Font("Dialog", 1, 12));
    studioLS1LFEOff.setActionCommand("LFE Off");
    // LFE Off goes in column 3 and, like Phantom Centre, toggles on its own.
    studioLS1Panel.add(studioLS1LFEOff,
                  new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,12,1,0),37,-1));
    studioLS1LFEOff.setFont(new Font("Dialog", 1, 12));
    // The LS 2 card repeats the LS 1 card's layout and constraints exactly.
    studioLS2Panel.setLayout(gridBagLayout5);
    optionCardPanel.add("studioLS2Panel",studioLS2Panel);
    studioLS2Panel.setVisible(false);
    studioLS2Label.setText("Studio LS 2");
    studioLS2Panel.add(studioLS2Label,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(84,34,18,0),81,0));
    studioLS2Label.setForeground(Color.black);
    studioLS2ButtonPanel.setLayout(new GridLayout(1,3,10,0));
    studioLS2Panel.add(studioLS2ButtonPanel,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,0,1,0),37,21));
    studioLS251.setActionCommand("5.1");
    studioLS251.setSelected(true);
    studioLS2ButtonPanel.add(studioLS251);
    studioLS2ButtonGroup.add(studioLS251);
    studioLS251.setFont(new Font("Dialog", 1, 12));
    studioLS23Stereo.setActionCommand("3 Stereo");
    studioLS2ButtonPanel.add(studioLS23Stereo);
    studioLS2ButtonGroup.add(studioLS23Stereo);
    studioLS23Stereo.setFont(new Font("Dialog", 1, 12));
    studioLS2Stereo.setActionCommand("Stereo");
    studioLS2ButtonPanel.add(studioLS2Stereo);
    studioLS2ButtonGroup.add(studioLS2Stereo);
    studioLS2Stereo.setFont(new Font("Dialog", 1, 12));
    studioLS2PhCentre.setActionCommand("Ph. Centre");
    studioLS2Panel.add(studioLS2PhCentre,
                  new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,48,1,0),1,-1));
    studioLS2PhCentre.setFont(new Font("Dialog", 1, 12));
    studioLS2LFEOff.setActionCommand("LFE Off");
    studioLS2Panel.add(studioLS2LFEOff,
                  new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,12,1,0),37,-1));
    studioLS2LFEOff.setFont(new Font("Dialog", 1, 12));
    // The headphone card repeats the same layout; only the label's horizontal padding differs, 36
    // instead of 81.
    studioPhonesPanel.setLayout(gridBagLayout6);
    optionCardPanel.add("studioPhonesPanel",studioPhonesPanel);
    studioPhonesPanel.setVisible(false);
    studioPhonesLabel.setText("Studio headphones");
    studioPhonesPanel.add(studioPhonesLabel,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(84,34,18,0),36,0));
    studioPhonesLabel.setForeground(Color.black);
    studioPhonesButtonPanel.setLayout(new GridLayout(1,3,10,0));
    studioPhonesPanel.add(studioPhonesButtonPanel,
                  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,0,1,0),37,21));
    studioPhones51.setActionCommand("5.1");
    studioPhones51.setSelected(true);
    studioPhonesButtonPanel.add(studioPhones51);
    studioPhonesButtonGroup.add(studioPhones51);
    studioPhones51.setFont(new Font("Dialog", 1, 12));
    studioPhones3Stereo.setActionCommand("3 Stereo");
    studioPhonesButtonPanel.add(studioPhones3Stereo);
    studioPhonesButtonGroup.add(studioPhones3Stereo);
    studioPhones3Stereo.setFont(new Font("Dialog", 1, 12));
    studioPhonesStereo.setActionCommand("Stereo");
    studioPhonesButtonPanel.add(studioPhonesStereo);
    studioPhonesButtonGroup.add(studioPhonesStereo);
    studioPhonesStereo.setFont(new Font("Dialog", 1, 12));
    studioPhonesPhCentre.setActionCommand("Ph. Centre");
    studioPhonesPanel.add(studioPhonesPhCentre,
                  new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,48,1,0),1,-1));
    studioPhonesPhCentre.setFont(new Font("Dialog", 1, 12));
    studioPhonesLFEOff.setActionCommand("LFE Off");
    studioPhonesPanel.add(studioPhonesLFEOff,
                  new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    new Insets(68,12,1,0),37,-1));
    studioPhonesLFEOff.setFont(new Font("Dialog", 1, 12));
    ((CardLayout)optionCardPanel.getLayout()).show(optionCardPanel,
      "sw3Panel");
    controlRoomPanel.setBorder(etchedBorder1);
    controlRoomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
    // The control-room strip sits above the cards inside the options area.
    optionPanel.add(controlRoomPanel, BorderLayout.NORTH);
    controlRoomPanel.setBackground(Color.white);
    panelSelLabel.setText("Control Room:  ");
    controlRoomPanel.add(panelSelLabel);
    panelSelLabel.setForeground(Color.black);
    buttonSelLabel.setText("(nothing selected)");
    controlRoomPanel.add(buttonSelLabel);
    buttonSelLabel.setForeground(Color.black);
    studioPanelButtonGroup.add(studioLS1Output);
    // Each output diagram lines up with its selector row: y 42, 126 and 210.
    studioLS1Output.setBounds(679,42,48,48);
    studioPanelButtonGroup.add(studioLS2Output);
    studioLS2Output.setBounds(679,126,48,48);
    studioPanelButtonGroup.add(studioPhonesOutput);
    studioPhonesOutput.setBounds(679,210,48,48);

    // Three-line captions built from HTML breaks; the last part names the current mode and is
    // rewritten by the mode handlers.
    studioLS1.setText("Studio<p>LS 1<p>5.1","<html><font size=-2 face=dialog>");
    studioLS2.setText("Studio<p>LS 2<p>5.1","<html><font size=-2 face=dialog>");
    studioPhones.setText("Studio<p>H/phone<p>5.1","<html><font size=-2 face=dialog>");
    studioLS151.setText("5.1");
    studioLS13Stereo.setText("3 Stereo");
    studioLS1Stereo.setText("Stereo");
    studioLS1PhCentre.setText("Phantom<p>Centre");
    studioLS1LFEOff.setText("LFE<p>Off");
    studioLS251.setText("5.1");
    studioLS23Stereo.setText("3 Stereo");
    studioLS2Stereo.setText("Stereo");
    studioLS2PhCentre.setText("Phantom<p>Centre");
    studioLS2LFEOff.setText("LFE<p>Off");
    studioPhones51.setText("5.1");
    studioPhones3Stereo.setText("3 Stereo");
    studioPhonesStereo.setText("Stereo");
    studioPhonesPhCentre.setText("Phantom<p>Centre");
    studioPhonesLFEOff.setText("LFE<p>Off");

    // One shared listener serves all eighteen buttons; it tells them apart by event source.
    SymItem lSymItem = new SymItem();
    studioLS1.addItemListener(lSymItem);
    studioLS2.addItemListener(lSymItem);
    studioPhones.addItemListener(lSymItem);
    studioLS1Stereo.addItemListener(lSymItem);
    studioLS2Stereo.addItemListener(lSymItem);
    studioPhonesStereo.addItemListener(lSymItem);
    studioLS151.addItemListener(lSymItem);
    studioLS13Stereo.addItemListener(lSymItem);
    studioLS251.addItemListener(lSymItem);
    studioLS23Stereo.addItemListener(lSymItem);
    studioPhones51.addItemListener(lSymItem);
    studioPhones3Stereo.addItemListener(lSymItem);
    studioLS1PhCentre.addItemListener(lSymItem);
    studioLS1LFEOff.addItemListener(lSymItem);
    studioLS2PhCentre.addItemListener(lSymItem);
    studioPhonesLFEOff.addItemListener(lSymItem);
    studioLS2LFEOff.addItemListener(lSymItem);
    studioPhonesPhCentre.addItemListener(lSymItem);
    
    // Takes the layout installed on optionCardPanel so that cardLayout.show in the handlers acts
    // on the panel's real layout.
    cardLayout = (CardLayout)optionCardPanel.getLayout();
    
    // Disable unavailable buttons
    studioLS23Stereo.setEnabled(false);
    // After these calls, the LS 2 and headphone cards leave only their Stereo button clickable.
    studioLS251.setEnabled(false);
    studioLS2LFEOff.setEnabled(false);
    studioLS2PhCentre.setEnabled(false);
    studioPhones3Stereo.setEnabled(false);
    studioPhones51.setEnabled(false);
    studioPhonesLFEOff.setEnabled(false);
    studioPhonesPhCentre.setEnabled(false);
  }
  
  /**
   * Returns the studio LS1 selection flags as an integer.
   *  (One bit per button). LSB = LFE off....
   * @return Integer - each set bit indicates a button selected. 
   */
  public int getStudioLS1Settings()
  {
    // Packs one bit per button: LFE Off 1, Phantom Centre 2, Stereo 4, 3 Stereo 8, 5.1 16; e.g.
    // 5.1 with LFE Off gives 16+1=17, and Stereo, which forces both toggles on, gives 4+2+1=7.
    int result = 0;
    if (studioLS1LFEOff.isSelected()) result++;
    if (studioLS1PhCentre.isSelected()) result+=2;
    if (studioLS1Stereo.isSelected()) result+=4;
    if (studioLS13Stereo.isSelected()) result+=8;
    if (studioLS151.isSelected()) result+=16;
    return result;
  }
  
  /**
   * Returns the studio LS2 selection flags as an integer.
   *  (One bit per button). LSB = LFE off....
   * @return Integer - each set bit indicates a button selected. 
   */
  public int getStudioLS2Settings()
  {
    // Same bit layout as the LS 1 getter, read from the LS 2 card.
    int result = 0;
    if (studioLS2LFEOff.isSelected()) result++;
    if (studioLS2PhCentre.isSelected()) result+=2;
    if (studioLS2Stereo.isSelected()) result+=4;
    if (studioLS23Stereo.isSelected()) result+=8;
    if (studioLS251.isSelected()) result+=16;
    return result;
  }

  /**
   * Returns the studio phones selection flags as an integer.
   *  (One bit per button). LSB = LFE off....
   * @return Integer - each set bit indicates a button selected. 
   */
  public int getStudioPhonesSettings()
  {
    // Same bit layout as the LS 1 getter, read from the headphone card.
    int result = 0;
    if (studioPhonesLFEOff.isSelected()) result++;
    if (studioPhonesPhCentre.isSelected()) result+=2;
    if (studioPhonesStereo.isSelected()) result+=4;
    if (studioPhones3Stereo.isSelected()) result+=8;
    if (studioPhones51.isSelected()) result+=16;
    return result;
  }

  
  /**
   * Sets the selection of LFE off, Ph. Centre, Stereo, 3-Stereo and 5.1
   *  buttons.
   * @param value Integer :one bit per button (as for getSettings).
   */
  public void setStudioLS1Settings(final int value)
  {
    // The two toggle bits are applied independently, each setting or clearing its button.
    if ((value&1)==1)
      studioLS1LFEOff.setSelected(true);
    else
      studioLS1LFEOff.setSelected(false);
    if ((value&2)==2)
      studioLS1PhCentre.setSelected(true);
    else
      studioLS1PhCentre.setSelected(false);
    // Mode bits are tested in the order Stereo, 3 Stereo, 5.1 and the first set bit wins; e.g. 20
    // (16+4) selects Stereo. If none of 4, 8 or 16 is set, the current mode is left as it is. When
    // Stereo becomes selected, its handler forces both toggles on, so loading 4 reads back as 7.
    if ((value&4)==4)
      studioLS1Stereo.setSelected(true);
    else if ((value&8)==8)
      studioLS13Stereo.setSelected(true);
    else if ((value&16)==16)
      studioLS151.setSelected(true);
  }
  
  /**
   * Sets the selection of LFE off, Ph. Centre, Stereo, 3-Stereo and 5.1
   *  buttons.
   * @param value Integer :one bit per button (as for getSettings).
   */
  public void setStudioLS2Settings(final int value)
  {
    // LS 2 counterpart of setStudioLS1Settings, with the same bit order and first-set-bit rule.
    if ((value&1)==1)
      studioLS2LFEOff.setSelected(true);
    else
      studioLS2LFEOff.setSelected(false);
    if ((value&2)==2)
      studioLS2PhCentre.setSelected(true);
    else
      studioLS2PhCentre.setSelected(false);
    if ((value&4)==4)
      studioLS2Stereo.setSelected(true);
    else if ((value&8)==8)
      studioLS23Stereo.setSelected(true);
    else if ((value&16)==16)
      studioLS251.setSelected(true);
  }

  /**
   * Sets the selection of LFE off, Ph. Centre, Stereo, 3-Stereo and 5.1
   *  buttons.
   * @param value Integer :one bit per button (as for getSettings).
   */
  public void setStudioPhonesSettings(final int value)
  {
    // Headphone counterpart of setStudioLS1Settings, with the same bit order and first-set-bit
    // rule.
    if ((value&1)==1)
      studioPhonesLFEOff.setSelected(true);
    else
      studioPhonesLFEOff.setSelected(false);
    if ((value&2)==2)
      studioPhonesPhCentre.setSelected(true);
    else
      studioPhonesPhCentre.setSelected(false);
    if ((value&4)==4)
      studioPhonesStereo.setSelected(true);
    else if ((value&8)==8)
      studioPhones3Stereo.setSelected(true);
    else if ((value&16)==16)
      studioPhones51.setSelected(true);
  }
  
  /**
   * Routes each item event to the handler for its source by reference comparison; a source not
   * listed is ignored.
   */
  class SymItem implements java.awt.event.ItemListener
  {
    public void itemStateChanged(java.awt.event.ItemEvent event)
    {
      Object object = event.getSource();
      if (object == studioLS1)
        studioLS1_itemStateChanged(event);
      else if (object == studioLS2)
        studioLS2_itemStateChanged(event);
      else if (object == studioPhones)
        studioPhones_itemStateChanged(event);
      else if (object == studioLS1Stereo)
        studioLS1Stereo_itemStateChanged(event);
      else if (object == studioLS2Stereo)
        studioLS2Stereo_itemStateChanged(event);
      else if (object == studioPhonesStereo)
        studioPhonesStereo_itemStateChanged(event);
      else if (object == studioLS151)
        studioLS151_itemStateChanged(event);
      else if (object == studioLS13Stereo)
        studioLS13Stereo_itemStateChanged(event);
      else if (object == studioLS251)
        studioLS251_itemStateChanged(event);
      else if (object == studioLS23Stereo)
        studioLS23Stereo_itemStateChanged(event);
      else if (object == studioPhones51)
        studioPhones51_itemStateChanged(event);
      else if (object == studioPhones3Stereo)
        studioPhones3Stereo_itemStateChanged(event);
      else if (object == studioLS1PhCentre)
        studioLS1PhCentre_itemStateChanged(event);
      else if (object == studioLS1LFEOff)
        studioLS1LFEOff_itemStateChanged(event);
      else if (object == studioLS2PhCentre)
        studioLS2PhCentre_itemStateChanged(event);
      else if (object == studioPhonesLFEOff)
        studioPhonesLFEOff_itemStateChanged(event);
      else if (object == studioLS2LFEOff)
        studioLS2LFEOff_itemStateChanged(event);
      else if (object == studioPhonesPhCentre)
        studioPhonesPhCentre_itemStateChanged(event);
    }
  }

  /**
   * Acts only on SELECTED: when the group moves the selection, the previous selector also sends a
   * DESELECTED event here, which is skipped. The card name must match the one used in
   * optionCardPanel.add.
   */
  void studioLS1_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      buttonSelLabel.setText("Studio LS 1");
      cardLayout.show(optionCardPanel,"studioLS1Panel");
    }
  }

  /**
   * Same as the LS 1 selector handler, showing the LS 2 card.
   */
  void studioLS2_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      buttonSelLabel.setText("Studio LS 2");
      cardLayout.show(optionCardPanel,"studioLS2Panel");
    }
  }

  /**
   * Same as the LS 1 selector handler, showing the headphone card.
   */
  void studioPhones_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      buttonSelLabel.setText("Studio phones");
      cardLayout.show(optionCardPanel,"studioPhonesPanel");
    }
  }

  /**
   * Stereo forces Phantom Centre and LFE Off on and locks them; leaving Stereo unlocks them but
   * keeps them selected.
   */
  void studioLS1Stereo_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      // Selecting before disabling ensures the toggles end up on; their own handlers may also
      // refresh the diagram when their state changes.
      studioLS1PhCentre.setSelected(true);
      studioLS1PhCentre.setEnabled(false);
      studioLS1LFEOff.setSelected(true);
      studioLS1LFEOff.setEnabled(false);
      
      studioLS1.setText("Studio<p>LS 1<p>Stereo","<html><font size=-2 face=dialog>");
    }
    else
    {
      studioLS1PhCentre.setEnabled(true);
      studioLS1LFEOff.setEnabled(true);
    }
    // Runs for both selection and deselection, so the diagram also follows the moment Stereo is
    // dropped for another mode.
    studioLS1Output.setOutputSettings(getStudioLS1Settings());
  }

  /**
   * The caption changes only when 5.1 is selected; the diagram is refreshed either way.
   */
  void studioLS151_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioLS1.setText("Studio<p>LS 1<p>5.1","<html><font size=-2 face=dialog>");
    }
    studioLS1Output.setOutputSettings(getStudioLS1Settings());
  }
  
  /**
   * Same pattern as the 5.1 handler, for 3 Stereo.
   */
  void studioLS13Stereo_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioLS1.setText("Studio<p>LS 1<p>3 Stereo","<html><font size=-2 face=dialog>");
    }
    studioLS1Output.setOutputSettings(getStudioLS1Settings());
  }
  
  /**
   * The toggles have no caption of their own; a change only refreshes the LS 1 diagram.
   */
  void studioLS1PhCentre_itemStateChanged(java.awt.event.ItemEvent event)
  {
    studioLS1Output.setOutputSettings(getStudioLS1Settings());
  }
  
  void studioLS1LFEOff_itemStateChanged(java.awt.event.ItemEvent event)
  {
    studioLS1Output.setOutputSettings(getStudioLS1Settings());
  }
  
  /**
   * LS 2 counterpart of the LS 1 Stereo handler: forces and locks both toggles on select, unlocks
   * them on deselect.
   */
  void studioLS2Stereo_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioLS2PhCentre.setSelected(true);
      studioLS2PhCentre.setEnabled(false);
      studioLS2LFEOff.setSelected(true);
      studioLS2LFEOff.setEnabled(false);
      
      studioLS2.setText("Studio<p>LS 2<p>Stereo","<html><font size=-2 face=dialog>");
    }
    else
    {
      studioLS2PhCentre.setEnabled(true);
      studioLS2LFEOff.setEnabled(true);
    }
    studioLS2Output.setOutputSettings(getStudioLS2Settings());
  }

  /**
   * LS 2 counterpart of the 5.1 handler.
   */
  void studioLS251_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioLS2.setText("Studio<p>LS 2<p>5.1","<html><font size=-2 face=dialog>");
    }
    studioLS2Output.setOutputSettings(getStudioLS2Settings());
  }

  /**
   * LS 2 counterpart of the 3 Stereo handler.
   */
  void studioLS23Stereo_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioLS2.setText("Studio<p>LS 2<p>3 Stereo","<html><font size=-2 face=dialog>");
    }
    studioLS2Output.setOutputSettings(getStudioLS2Settings());
  }

  /**
   * Refreshes only the LS 2 diagram.
   */
  void studioLS2PhCentre_itemStateChanged(java.awt.event.ItemEvent event)
  {
    studioLS2Output.setOutputSettings(getStudioLS2Settings());
  }

  void studioLS2LFEOff_itemStateChanged(java.awt.event.ItemEvent event)
  {
    studioLS2Output.setOutputSettings(getStudioLS2Settings());
  }
  
  /**
   * Headphone counterpart of the LS 1 Stereo handler.
   */
  void studioPhonesStereo_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioPhonesPhCentre.setSelected(true);
      studioPhonesPhCentre.setEnabled(false);
      studioPhonesLFEOff.setSelected(true);
      studioPhonesLFEOff.setEnabled(false);
      
      studioPhones.setText("Studio<p>H/phone<p>Stereo","<html><font size=-2 face=dialog>");
    }
    else
    {
      studioPhonesPhCentre.setEnabled(true);
      studioPhonesLFEOff.setEnabled(true);
    }
    studioPhonesOutput.setOutputSettings(getStudioPhonesSettings());
  }

  /**
   * Headphone counterpart of the 5.1 handler.
   */
  void studioPhones51_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioPhones.setText("Studio<p>H/phone<p>5.1","<html><font size=-2 face=dialog>");
    }
    studioPhonesOutput.setOutputSettings(getStudioPhonesSettings());
  }

  /**
   * Headphone counterpart of the 3 Stereo handler.
   */
  void studioPhones3Stereo_itemStateChanged(java.awt.event.ItemEvent event)
  {
    if (event.getStateChange()==ItemEvent.SELECTED)
    {
      studioPhones.setText("Studio<p>H/phone<p>3 Stereo","<html><font size=-2 face=dialog>");
    }
    studioPhonesOutput.setOutputSettings(getStudioPhonesSettings());
  }
  
  /**
   * Refreshes only the headphone diagram.
   */
  void studioPhonesPhCentre_itemStateChanged(java.awt.event.ItemEvent event)
  {
    studioPhonesOutput.setOutputSettings(getStudioPhonesSettings());
  }

  void studioPhonesLFEOff_itemStateChanged(java.awt.event.ItemEvent event)
  {
    studioPhonesOutput.setOutputSettings(getStudioPhonesSettings());
  }

  /**
   * Loads settings from IniFile 
   * @param setupIni IniFile
   */
  @Override
  public void loadSettings(IniFile setupIni) throws
      IniFileHeadingException, IniFileItemException
  {
    int outputSettings;
    String heading;
    int index = 1;
    
    // Post-increment means the headings read are "LS Sel 1", "LS Sel 2" and "LS Sel 3", in that
    // order, each feeding one setter.
    heading = "LS Sel " + index++;
    // An exception from any heading propagates at once, leaving the outputs loaded before it
    // already applied.
    outputSettings = setupIni.getIntValue(heading,"Output");
    setStudioLS1Settings(outputSettings);

    heading = "LS Sel " + index++;
    outputSettings = setupIni.getIntValue(heading,"Output");
    setStudioLS2Settings(outputSettings);

    heading = "LS Sel " + index++;
    outputSettings = setupIni.getIntValue(heading,"Output");
    setStudioPhonesSettings(outputSettings);
  }

  /**
   * Saves settings to IniFile
   * @param setupIni IniFile
   */
  @Override
  public void saveSettings(IniFile setupIni)
  {
    int index = 1;
    String heading;
    
    // Clear mic open on "LS Sel 0" where that item exists
    String deskHPHeading = "LS Sel 0";
    // Only an existing "Mic Open" item on "LS Sel 0" is reset; nothing is created when it is
    // missing.
    if (setupIni.itemExists(deskHPHeading, "Mic Open"))
    {
      setupIni.setValue(deskHPHeading, "Mic Open", 0);  
    }

    // Save studio LS1
    heading = "LS Sel " + index++;
    // Writes the same headings that loadSettings reads, so Output round-trips through the getter
    // and setter bit layout.
    setupIni.setValue(heading,"Name", "Studio LS 1");
    setupIni.setValue(heading,"Output", getStudioLS1Settings());
    setupIni.setValue(heading,"Mic Open", 1);
    setupIni.setValue(heading,"Studio TB", 1);
    
    // Save studio LS2
    heading = "LS Sel " + index++;
    setupIni.setValue(heading,"Name", "Studio LS 2");
    setupIni.setValue(heading,"Output", getStudioLS2Settings());
    // The three outputs get Mic Open values 1, 2 and 0 respectively, while Studio TB is 1 for all
    // three.
    setupIni.setValue(heading,"Mic Open", 2);
    setupIni.setValue(heading,"Studio TB", 1);

    // Save studio phones
    heading = "LS Sel " + index++;
    setupIni.setValue(heading,"Name", "Studio HP");
    setupIni.setValue(heading,"Output", getStudioPhonesSettings());
    setupIni.setValue(heading,"Mic Open", 0);
    setupIni.setValue(heading,"Studio TB", 1);

    // Set rest to undefined
    int myIndex = index;
    // After the three saves index is 4, so headings "LS Sel 4" and "LS Sel 5" are blanked,
    // overwriting any earlier content.
    for (index = myIndex; index<6; index++)
    {
      saveBlank(setupIni,index);
    }
  }
  
  /**
   * Part of save method - for blank entries
   * @param setupIni IniFile
   * @param index loudspeaker selection index
   */
  private void saveBlank(final IniFile setupIni, final int index)
  {
    // A blank entry has an empty name and zeros for Output, Mic Open and Studio TB.
    final String heading = "LS Sel " + index;
    setupIni.setValue(heading,"Name", "");
    setupIni.setValue(heading,"Output", 0);
    setupIni.setValue(heading,"Mic Open", 0);
    setupIni.setValue(heading,"Studio TB", 0);
  }
}
