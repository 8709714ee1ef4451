/*
 * Builds the setup screen page for a control room: an absolutely positioned signal-flow diagram
 * above an option area whose cards change with the selected diagram button. The diagram buttons
 * share one group, so selecting one fires a single item listener that sets the header text and
 * shows the matching option card. Format choices on the Main LS, Small LS and desk headphone cards
 * are packed into bitmask integers by the get*Settings methods and unpacked by the set*Settings
 * methods, and each change pushes a fresh mask to that output's OutputDiagramPanel. Talkback
 * routing is delegated to two TalkBack objects: selecting the left or right talkback button makes
 * one of them current, and the talkback card's buttons act on it. Callers construct the panel, may
 * call initDeskType and removeStudioHeadPhones to adapt it, and call madeVisible when the page is
 * shown again.
 */
package com.welvevia.setupapp;

import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.system.kind.DeskType;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Panel representing the views on the control room page
 */
public class ControlRoomPanel extends JPanel implements ConsoleConstants {

    /**
     * Currently selected TalkBack, either tbs[0] or tbs[1]; it stays null until a left or right
     * talkback diagram button is selected, and the talkback card's handlers dereference it.
     */
    private TalkBack tb;
    /**
     * Holds the two TalkBack objects, filled in the constructor before the GUI is built; index 0
     * is the left talkback path and index 1 the right, matching the getTBObject calls in the two
     * talkback button handlers.
     */
    private TalkBack tbs[] = new TalkBack[2];

	/**
	 * Upper area of the page; it is given a null layout in jbInit, so every child is placed by its
	 * setBounds call, and it takes all extra vertical space in this panel's GridBagLayout.
	 */
	private JPanel diagPanel = new JPanel();
	/**
	 * Raised bevel created in jbInit and given to the diagram buttons the user can click (Sw 3,
	 * Main LS, Small LS, desk headphones and both talkback buttons), so they stand apart from the
	 * flat, disabled boxes.
	 */
	private Border bevelBorder2;

	/**
	 * Right-hand header text naming the diagram button that is currently selected; each diagram
	 * selection handler overwrites it before switching the card.
	 */
	private JLabel buttonSelLabel = new JLabel();
	private JPanel optionPanel = new JPanel();
	/**
	 * Holds one card per option page, keyed by the names "sw3Panel", "deskHPhonesPanel",
	 * "mainLSPanel", "smallLSPanel" and "talkback"; only one card is visible at a time.
	 */
	private JPanel optionCardPanel = new JPanel();
	/**
	 * Cached reference to optionCardPanel's CardLayout, taken right after that layout is installed
	 * in jbInit; the selection handlers call show on it with a card name.
	 */
	private CardLayout cardLayout;
	private JPanel headerPanel = new JPanel();
	private Border etchedBorder1 = BorderFactory.createEtchedBorder();
	private BorderLayout borderLayout2 = new BorderLayout();
	private JLabel panelSelLabel = new JLabel();
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	/**
	 * Transparent null-layout layer laid over diagPanel that carries most diagram parts: the Main
	 * LS row near y 31, the Small LS row near y 138, the desk headphone row near y 246 and the
	 * talkback paths on the left.
	 */
	private JPanel lsPanelButtonGroup = new JPanel();
	/**
	 * Makes the diagram buttons mutually exclusive, so selecting one deselects the last; that
	 * deselection fires a DESELECTED event the handlers ignore, and madeVisible reads the current
	 * choice from this group.
	 */
	private ButtonGroup lsButtonGroup = new ButtonGroup();
	private MonitorToggleButton sw1 = new MonitorToggleButton();
	private MonitorToggleButton sw2 = new MonitorToggleButton();
	private MonitorToggleButton sw5 = new MonitorToggleButton();
	private MonitorToggleButton sw6 = new MonitorToggleButton();
	private MonitorToggleButton smallLSCO = new MonitorToggleButton();
	private MonitorToggleButton mainLSLevel1 = new MonitorToggleButton();
	private MonitorToggleButton mainLS = new MonitorToggleButton();
	private HorizontalLine horizontalLine6 = new HorizontalLine();
	private MonitorToggleButton sw3 = new MonitorToggleButton();
	private MonitorToggleButton sw4 = new MonitorToggleButton();
	private MonitorToggleButton smallLS = new MonitorToggleButton();
	/**
	 * Plain black line border for display-only boxes such as the level and switch boxes, which are
	 * disabled and never raise selection events.
	 */
	private Border activeBoxBorder = BorderFactory.createLineBorder(Color.black);
	private HorizontalLine horizontalLine10 = new HorizontalLine();
	private VerticalLine verticalLine3 = new VerticalLine();
	private JLabel onLabelSw1 = new JLabel();
	private JLabel aflLabel = new JLabel();
	private HorizontalLine horizontalLine11 = new HorizontalLine();
	private VerticalLine verticalLine4 = new VerticalLine();
	private JLabel onLabelSw2 = new JLabel();
    private JLabel pflToMonLabel = new JLabel();
    private JLabel onLabelSw5 = new JLabel();
	private HorizontalLine horizontalLine12 = new HorizontalLine();
	private JLabel offLabelMain = new JLabel();
	private VerticalLine verticalLine5 = new VerticalLine();
	private HorizontalLine horizontalLine17 = new HorizontalLine();
	private HorizontalLine horizontalLine18 = new HorizontalLine();
	private VerticalLine verticalLine6 = new VerticalLine();
	private JLabel notUsedLabelC = new JLabel();
	private VerticalLine verticalLine7 = new VerticalLine();
	private VerticalLine verticalLine8 = new VerticalLine();
    private HorizontalLine horizontalLine19 = new HorizontalLine();
    private VerticalLine verticalLine9 = new VerticalLine();
    private JLabel offLabelSmall = new JLabel();
    private MonitorToggleButton smallLSLevel = new MonitorToggleButton();
	private MonitorToggleButton mainLSLevel2 = new MonitorToggleButton();
    private JLabel dbLabel = new JLabel();
    private JLabel onLabelSw4 = new JLabel();
    private HorizontalLine horizontalLine23 = new HorizontalLine();
    private VerticalLine verticalLine11 = new VerticalLine();
    private VerticalLine verticalLine12 = new VerticalLine();
    private HorizontalLine horizontalLine24 = new HorizontalLine();
    private JLabel sw3Label1 = new JLabel();
    private JLabel sw3Label2 = new JLabel();
    private JPanel lsSelPanel = new JPanel();
    private JLabel lsSelLabel = new JLabel();
    private HorizontalLine horizontalLine29 = new HorizontalLine();
    private HorizontalLine horizontalLine32 = new HorizontalLine();
    private JLabel aflLabel2 = new JLabel();
    private JLabel aflLsLabel = new JLabel();
    private JLabel notUsedLabelA = new JLabel();
    private JLabel notUsedLabelB = new JLabel();
    private HorizontalLine horizontalLine4 = new HorizontalLine();
    private HorizontalLine lineLeftLRM = new HorizontalLine();
    private MonitorToggleButton JToggleButtonTalkBackL = new MonitorToggleButton();
    private HorizontalLine lineLeftOut = new HorizontalLine();
    private HorizontalLine lineLeftRTB2 = new HorizontalLine();
    private HorizontalLine lineLeftRTB3 = new HorizontalLine();
    private HorizontalLine lineLeftRTB4 = new HorizontalLine();
    private JLabel JLabelLeftRTB4 = new JLabel();
    private JLabel JLabelLeftRTB3 = new JLabel();
    private JLabel JLabelLeftRTB2 = new JLabel();
    private JLabel JLabelLeftRTB1 = new JLabel();
    private JLabel JLabelLeftLRM = new JLabel();
    private HorizontalLine lineRightRTB1 = new HorizontalLine();
    private HorizontalLine lineRightRTB2 = new HorizontalLine();
    private HorizontalLine lineRightRTB3 = new HorizontalLine();
    private HorizontalLine lineRightRTB4 = new HorizontalLine();
    private HorizontalLine lineRightLRM = new HorizontalLine();
    private HorizontalLine lineRightOut = new HorizontalLine();
    private MonitorToggleButton JToggleButtonTalkBackR = new MonitorToggleButton();
    private JLabel JLabelRightLRM = new JLabel();
    private JLabel JLabelRightRTB1 = new JLabel();
    private JLabel JLabelRightRTB2 = new JLabel();
    private JLabel JLabelRightRTB3 = new JLabel();
    private JLabel JLabelRightRTB4 = new JLabel();
    private HorizontalLine lineLeftRTB1 = new HorizontalLine();
    private JLabel pflLabelLeft = new JLabel();
    private JLabel pflLabelRight = new JLabel();
    private JLabel pflRtbLabel = new JLabel();
    private JLabel lsLabel = new JLabel();
    private JLabel leftLabel = new JLabel();
    private JLabel rightLabel = new JLabel();
    private MonitorToggleButton sw9 = new MonitorToggleButton();
    private MonitorToggleButton sw8 = new MonitorToggleButton();
    private HorizontalLine horizontalLine31 = new HorizontalLine();
    private VerticalLine verticalLine14 = new VerticalLine();
    private HorizontalLine horizontalLine30 = new HorizontalLine();
    private VerticalLine verticalLine13 = new VerticalLine();
    private JLabel notUsedLabelD = new JLabel();
    private JLabel notUsedLabelE = new JLabel();

    private JPanel sw3Panel = new JPanel();
	private JLabel sw3InputLabel = new JLabel();
	/**
	 * Groups the three Switch 3 input radio buttons so exactly one stays selected; getSw3Settings
	 * maps that choice to 0, 1 or 2.
	 */
	private ButtonGroup btnGroup12 = new ButtonGroup();
	private JPanel JButtonGroupPanel2 = new JPanel();
	private JPanel pflPanel = new JPanel();
	private JLabel pflOptionLabel = new JLabel();
	private JLabel notToMonLabel = new JLabel();
	private JPanel apflPanel = new JPanel();
	private JLabel apflOptionLabel = new JLabel();
	private JLabel pflNotToMonLabel = new JLabel();
	private JPanel notUsedPanel = new JPanel();
	private JLabel blankOptionLabel = new JLabel();
	private JLabel notUsedOptionLabel = new JLabel();
	private JRadioButton sw3PFLNotToMon = new JRadioButton();
	private JRadioButton sw3APFLPFLNotToMon = new JRadioButton();
	private JRadioButton sw3NotUsed = new JRadioButton();
	private JPanel mainLSPanel = new JPanel();
	private JLabel mainLSOutputLabel = new JLabel();
	/**
	 * Groups the Main LS 5.1, 3 Stereo and Stereo buttons so only one format is active; Phantom
	 * Centre and LFE Off are not in it and toggle on their own.
	 */
	private ButtonGroup btnGroup3 = new ButtonGroup();
	private JPanel JButtonGroupPanel3 = new JPanel();
	private MonitorToggleButton mainLS51 = new MonitorToggleButton();
	private MonitorToggleButton mainLS3Stereo = new MonitorToggleButton();
	private MonitorToggleButton mainLSStereo = new MonitorToggleButton();
	private MonitorToggleButton mainLSPhCentre = new MonitorToggleButton();
	private MonitorToggleButton mainLSLFEOff = new MonitorToggleButton();
	private JPanel smallLSPanel = new JPanel();
	private JLabel smallLSOutputLabel = new JLabel();
	private JPanel JButtonGroupPanel4 = new JPanel();
	/**
	 * Same format grouping as btnGroup3 for the Small LS buttons; Phantom Centre and LFE Off stay
	 * outside it.
	 */
	private ButtonGroup buttonGroup4 = new ButtonGroup();
	private MonitorToggleButton smallLS51 = new MonitorToggleButton();
	private MonitorToggleButton smallLS3Stereo = new MonitorToggleButton();
	private MonitorToggleButton smallLSStereo = new MonitorToggleButton();
	private MonitorToggleButton smallLSPhCentre = new MonitorToggleButton();
	private MonitorToggleButton smallLSLFEOff = new MonitorToggleButton();
	private JPanel JPanelTalkBack = new JPanel();
    private JLabel JLabelReverseTalkback = new JLabel();
    private JToggleButton jtbRTB1 = new JToggleButton();
    private JToggleButton jtbRTB2 = new JToggleButton();
    private JToggleButton jtbRTB3 = new JToggleButton();
    private JToggleButton jtbRTB4 = new JToggleButton();
    private JPanel JButtonGroupTalkBack = new JPanel();
    /**
     * Groups OFF, LEFT, RIGHT and MONO on the talkback card so one source is chosen at a time; the
     * four RTB buttons are outside it and toggle independently.
     */
    private ButtonGroup buttonGroupTalkback = new ButtonGroup();
    private JToggleButton jtbMono = new JToggleButton();
    private JToggleButton jtbLeft = new JToggleButton();
    private JToggleButton jtbRight = new JToggleButton();
    private JToggleButton jtbOff = new JToggleButton();
    private JLabel pflLabel = new JLabel();
    private JPanel deskHPhonesPanel = new JPanel();
	private JLabel deskHPhonesOutputLabel = new JLabel();
	private JPanel buttonGroupPanelDeskHP = new JPanel();
	/**
	 * Format grouping for the desk headphone 5.1, 3 Stereo and Stereo buttons, with Phantom Centre
	 * and LFE Off left as independent toggles.
	 */
	private ButtonGroup buttonGroupDeskHP = new ButtonGroup();
	private MonitorToggleButton deskHPhones51 = new MonitorToggleButton();
	private MonitorToggleButton deskHPhones3Stereo = new MonitorToggleButton();
	private MonitorToggleButton deskHPhonesStereo = new MonitorToggleButton();
	private MonitorToggleButton deskHPhonesPhCentre = new MonitorToggleButton();
	private MonitorToggleButton deskHPhonesLFEOff = new MonitorToggleButton();
	private MonitorToggleButton deskHPhones = new MonitorToggleButton();
    private HorizontalLine horizontalLine28 = new HorizontalLine();
    private HorizontalLine horizontalLine33 = new HorizontalLine();
    private MonitorToggleButton level = new MonitorToggleButton();
    private JPanel deskHPhonesSelPanel = new JPanel();
    private JLabel deskLabel = new JLabel();
    private JLabel headphonesLabel = new JLabel();
    private JLabel selLabel = new JLabel();
    private JLabel offLabelDeskHP = new JLabel();
    /**
     * The three output diagrams sit at the right end of each diagram row; each receives the
     * bitmask from its get*Settings method whenever one of its option buttons changes.
     */
    private OutputDiagramPanel mainLSOutput = new OutputDiagramPanel();
    private OutputDiagramPanel smallLSOutput = new OutputDiagramPanel();
    private OutputDiagramPanel deskHPhoneOutput = new OutputDiagramPanel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private GridBagLayout gridBagLayout3 = new GridBagLayout();
	private GridBagLayout gridBagLayout5 = new GridBagLayout();
	private GridBagLayout gridBagLayout4 = new GridBagLayout();

	/**
	 * Constructor
	 */
	public ControlRoomPanel() {
        // Both TalkBack objects must exist before jbInit, because jbInit installs the listeners
        // and ends by selecting Sw 3, and a selected talkback button later fetches them through
        // getTBObject.
        tbs[0] = new TalkBack(0);
        tbs[1] = new TalkBack(1);
		jbInit();
	}

	/**
	 * Disable sigma/zeta buttons
	 */
	public void initDeskType() {
		// For Sigma or Zeta desk types RTB 3 and RTB 4 are disabled; the buttons stay on the
		// talkback card and keep their selected state, but the user can no longer click them.
		if (DeskType.isSigma() || DeskType.isZeta()) {
            jtbRTB3.setEnabled(false);
            jtbRTB4.setEnabled(false);
		}
	}

	/**
	 * GUI initialisation
	 */
	private void jbInit()  {
		// Light grey on the raised outer edges and dark grey on the shadowed ones give the
		// clickable diagram buttons a raised look.
		bevelBorder2 = BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray, Color.darkGray, Color.darkGray);
		this.setOpaque(false);
		this.setLayout(gridBagLayout1);

        // With no layout manager every diagram part keeps the pixel bounds set below, so moving a
        // part means editing its setBounds numbers and those of the lines that join it.
        diagPanel.setLayout(null);
        diagPanel.setBackground(Color.white);

		optionCardPanel.setOpaque(false);

        // Only mainLS51 gets fixed sizes, and its preferred size of 70 by 40 feeds the GridLayout
        // in its row, whose cells are sized from the largest preferred size among the row's
        // buttons.
        mainLS51.setMaximumSize(new Dimension(70, 40));
        mainLS51.setMinimumSize(new Dimension(70, 40));
        mainLS51.setPreferredSize(new Dimension(70, 40));
        smallLS51.setMinimumSize(new Dimension(70, 40));
        smallLS51.setPreferredSize(new Dimension(70, 40));

		deskHPhonesOutputLabel.setText("Desk Headphone output");
		deskHPhonesPanel.setLayout(gridBagLayout4);

		// Row 0 with weighty 1.0 and fill BOTH lets the diagram absorb all spare space, while the
		// option panel in row 1 has weighty 0.0 and keeps its preferred height.
		this.add(diagPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		// The option panel stretches only sideways; its header goes north and the card stack fills
		// the centre.
		this.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		headerPanel.setBorder(etchedBorder1);
		headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		headerPanel.setBackground(Color.white);
		panelSelLabel.setText("Control Room:  ");
		headerPanel.add(panelSelLabel);
        panelSelLabel.setForeground(Color.black);
		buttonSelLabel.setText("(nothing selected)");
		headerPanel.add(buttonSelLabel);
		optionPanel.setBorder(etchedBorder1);
		optionPanel.setLayout(borderLayout2);
		// The CardLayout is created here and read back at once into cardLayout, so the cached
		// field and optionCardPanel.getLayout() refer to the same object.
		optionCardPanel.setLayout(new CardLayout(0, 0));
		cardLayout = (CardLayout) optionCardPanel.getLayout();
		optionPanel.add(optionCardPanel, BorderLayout.CENTER);
		optionPanel.add(headerPanel, BorderLayout.NORTH);

        Font labelFont =new Font("Dialog", Font.PLAIN, 10);

		// The layer is transparent so diagPanel's white background shows through; its lightGray
		// background is therefore not painted.
		lsPanelButtonGroup.setOpaque(false);
        lsPanelButtonGroup.setLayout(null);
        diagPanel.add(lsPanelButtonGroup);
        lsPanelButtonGroup.setBackground(Color.lightGray);
        // The offsets of -2 and 4 shift the whole layer relative to diagPanel, and its 842 by 462
        // size must cover the rightmost part, smallLSOutput, at x 787 plus width 48.
        lsPanelButtonGroup.setBounds(-2, 4, 842, 462);

        deskHPhones.setActionCommand("Main|LS");
        deskHPhones.setBorder(bevelBorder2);
        lsPanelButtonGroup.add(deskHPhones);
        deskHPhones.setBackground(new Color(204, 204, 204));
        deskHPhones.setFont(labelFont);
        deskHPhones.setBounds(655, 246, 48, 48);
        lsPanelButtonGroup.add(horizontalLine28);
        horizontalLine28.setBounds(445, 270, 126, 2);
        // The level box is disabled and never added to lsButtonGroup, so it only labels the level
        // stage of the desk headphone path.
        level.setHorizontalTextPosition(SwingConstants.CENTER);
		level.setBorder(activeBoxBorder);
		level.setEnabled(false);
		lsPanelButtonGroup.add(level);
		level.setBackground(Color.white);
        level.setFont(labelFont);
        level.setBounds(571, 246, 48, 48);
        lsPanelButtonGroup.add(horizontalLine33);
        horizontalLine33.setBounds(619, 270, 36, 2);
        deskHPhonesSelPanel.setBorder(activeBoxBorder);
        deskHPhonesSelPanel.setLayout(new GridLayout(3, 1, 0, 0));
        lsPanelButtonGroup.add(deskHPhonesSelPanel);
        deskHPhonesSelPanel.setBackground(Color.white);
        deskHPhonesSelPanel.setFont(labelFont);
        deskHPhonesSelPanel.setBounds(365, 245, 83, 49);
        deskLabel.setHorizontalAlignment(SwingConstants.CENTER);
        deskLabel.setText("Desk");
        deskHPhonesSelPanel.add(deskLabel);
        deskLabel.setForeground(Color.black);
        deskLabel.setFont(labelFont);
        headphonesLabel.setHorizontalAlignment(SwingConstants.CENTER);
        headphonesLabel.setText("Headphones");
        deskHPhonesSelPanel.add(headphonesLabel);
        headphonesLabel.setForeground(Color.black);
        headphonesLabel.setFont(labelFont);
        selLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selLabel.setText("Sel");
        deskHPhonesSelPanel.add(selLabel);
        selLabel.setForeground(Color.black);
        selLabel.setFont(labelFont);
        offLabelDeskHP.setHorizontalAlignment(SwingConstants.CENTER);
        offLabelDeskHP.setText("+0 / OFF");
        lsPanelButtonGroup.add(offLabelDeskHP);
        offLabelDeskHP.setForeground(Color.black);
        offLabelDeskHP.setFont(labelFont);
        offLabelDeskHP.setBounds(571, 294, 48, 12);

        // Sw 1 and Sw 2 are drawn as disabled line-bordered boxes; they belong to lsButtonGroup,
        // but SymItem has no branch for them and no listener is registered on them.
        sw1.setHorizontalTextPosition(SwingConstants.CENTER);
        sw1.setActionCommand("Sw 1");
        sw1.setBorder(activeBoxBorder);
        sw1.setEnabled(false);
        lsPanelButtonGroup.add(sw1);
		// Each diagram button is added both to lsPanelButtonGroup for display and to lsButtonGroup
		// for exclusive selection; the two calls serve different purposes.
		lsButtonGroup.add(sw1);
		sw1.setBackground(Color.white);
        sw1.setFont(labelFont);
        sw1.setBounds(102, 31, 48, 48);
        sw2.setHorizontalTextPosition(SwingConstants.CENTER);
        sw2.setActionCommand("Sw 2");
        sw2.setBorder(activeBoxBorder);
        sw2.setEnabled(false);
        lsPanelButtonGroup.add(sw2);
		lsButtonGroup.add(sw2);
		sw2.setBackground(Color.white);
        sw2.setFont(labelFont);
        sw2.setBounds(186, 31, 48, 48);
        sw5.setHorizontalTextPosition(SwingConstants.CENTER);
        sw5.setActionCommand("Sw 5");
        sw5.setBorder(activeBoxBorder);
        sw5.setEnabled(false);
        lsPanelButtonGroup.add(sw5);
		lsButtonGroup.add(sw5);
		sw5.setBackground(Color.white);
		sw5.setForeground(Color.black);
        sw5.setFont(labelFont);
        sw5.setBounds(402, 31, 48, 48);
        // Sw 5 and Sw 6, with their linking lines and NOT USED labels further down, are created
        // hidden; nothing here makes them visible again.
        sw5.setVisible(false);
        sw6.setHorizontalTextPosition(SwingConstants.CENTER);
        sw6.setActionCommand("Sw 6");
        sw6.setBorder(activeBoxBorder);
        sw6.setEnabled(false);
        lsPanelButtonGroup.add(sw6);
		lsButtonGroup.add(sw5);
		sw6.setBackground(Color.white);
		sw6.setForeground(Color.black);
        sw6.setFont(labelFont);
        sw6.setBounds(486, 31, 48, 48);
        sw6.setVisible(false);
		smallLSCO.setActionCommand("Small|LS C/O");
		smallLSCO.setBorder(activeBoxBorder);
		smallLSCO.setEnabled(false);
		lsPanelButtonGroup.add(smallLSCO);
		lsButtonGroup.add(smallLSCO);
		smallLSCO.setBackground(Color.white);
        smallLSCO.setFont(labelFont);
        smallLSCO.setBounds(294, 31, 48, 48);

        // Main LS row: Sw 1 and Sw 2 on the left, the Small LS C/O box at x 294, this Main LS
        // Level box at x 570, then the clickable Main LS button at x 654 feeding mainLSOutput at x
        // 703.
        mainLSLevel1.setActionCommand("Main LS|Level");
        mainLSLevel1.setBorder(activeBoxBorder);
        mainLSLevel1.setEnabled(false);
        lsPanelButtonGroup.add(mainLSLevel1);
		lsButtonGroup.add(mainLSLevel1);
		mainLSLevel1.setBackground(Color.white);
        mainLSLevel1.setFont(labelFont);
        mainLSLevel1.setBounds(570, 31, 48, 48);
        // mainLS is one of the clickable diagram buttons: selecting it shows the mainLSPanel card,
        // and the Main LS format handlers rewrite its caption to the chosen format.
        mainLS.setActionCommand("Main|LS");
		mainLS.setBorder(bevelBorder2);
		lsPanelButtonGroup.add(mainLS);
		lsButtonGroup.add(mainLS);
		mainLS.setBackground(new Color(204, 204, 204));
        mainLS.setFont(labelFont);
        mainLS.setBounds(654, 31, 48, 48);
        lsPanelButtonGroup.add(horizontalLine6);
        // The long line at y 55 runs through the middle of the 48-pixel boxes at y 31 and forms
        // the Main LS signal path from x 65 to x 665.
        horizontalLine6.setBounds(65, 55, 600, 2);
        // Sw 3 is the only raised, clickable switch box, and jbInit selects it last, after the
        // listeners exist, so the page opens with its card and header.
        sw3.setHorizontalTextPosition(SwingConstants.CENTER);
        sw3.setActionCommand("Sw 3");
        sw3.setBorder(bevelBorder2);
        lsPanelButtonGroup.add(sw3);
		lsButtonGroup.add(sw3);
        sw3.setForeground(Color.black);
        sw3.setFont(labelFont);
        sw3.setBounds(486, 138, 48, 48);
        sw4.setHorizontalTextPosition(SwingConstants.CENTER);
        sw4.setActionCommand("Sw 4");
        sw4.setBorder(activeBoxBorder);
        sw4.setEnabled(false);
        lsPanelButtonGroup.add(sw4);
		lsButtonGroup.add(sw4);
		sw4.setBackground(Color.white);
        sw4.setFont(labelFont);
        sw4.setBounds(570, 138, 48, 48);
        sw4.setVisible(false);
        // Small LS row: a second Main LS Level box at x 403, Sw 3 at x 486, hidden Sw 4 at x 570,
        // Small LS Level at x 654, this clickable smallLS button at x 739 and smallLSOutput at x
        // 787.
        smallLS.setActionCommand("Small|LS");
		smallLS.setBorder(bevelBorder2);
		lsPanelButtonGroup.add(smallLS);
		lsButtonGroup.add(smallLS);
		smallLS.setBackground(new Color(204, 204, 204));
        smallLS.setFont(labelFont);
        smallLS.setBounds(739, 138, 48, 48);
        lsPanelButtonGroup.add(horizontalLine10);
        horizontalLine10.setBounds(78, 67, 24, 2);
        lsPanelButtonGroup.add(verticalLine3);
        verticalLine3.setBounds(78, 67, 2, 22);
        onLabelSw1.setHorizontalAlignment(SwingConstants.CENTER);
        onLabelSw1.setText("ON");
        lsPanelButtonGroup.add(onLabelSw1);
        onLabelSw1.setForeground(Color.black);
        onLabelSw1.setFont(labelFont);
        onLabelSw1.setBounds(78, 67, 24, 12);
        aflLabel.setHorizontalAlignment(SwingConstants.CENTER);
        aflLabel.setText("AFL");
        lsPanelButtonGroup.add(aflLabel);
        aflLabel.setForeground(Color.black);
        aflLabel.setFont(labelFont);
        aflLabel.setBounds(66, 91, 24, 12);
        lsPanelButtonGroup.add(horizontalLine11);
        horizontalLine11.setBounds(162, 67, 24, 2);
        lsPanelButtonGroup.add(verticalLine4);
        verticalLine4.setForeground(Color.black);
        verticalLine4.setBounds(378, 67, 2, 22);
        verticalLine4.setVisible(false);
        onLabelSw2.setHorizontalAlignment(SwingConstants.CENTER);
        onLabelSw2.setText("ON");
        lsPanelButtonGroup.add(onLabelSw2);
        onLabelSw2.setForeground(Color.black);
        onLabelSw2.setFont(labelFont);
        onLabelSw2.setBounds(162, 67, 24, 12);
        pflToMonLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pflToMonLabel.setText("PFL (to mon)");
        lsPanelButtonGroup.add(pflToMonLabel);
        pflToMonLabel.setForeground(Color.black);
        pflToMonLabel.setFont(labelFont);
        pflToMonLabel.setBounds(126, 91, 72, 12);
        onLabelSw5.setHorizontalAlignment(SwingConstants.CENTER);
        onLabelSw5.setText("ON");
        lsPanelButtonGroup.add(onLabelSw5);
        onLabelSw5.setForeground(Color.black);
        onLabelSw5.setFont(labelFont);
        onLabelSw5.setBounds(341, 66, 24, 12);
        lsPanelButtonGroup.add(horizontalLine12);
        horizontalLine12.setBounds(341, 66, 24, 2);
        offLabelMain.setHorizontalAlignment(SwingConstants.CENTER);
        offLabelMain.setText("+0 / OFF");
        lsPanelButtonGroup.add(offLabelMain);
        offLabelMain.setForeground(Color.black);
        offLabelMain.setFont(labelFont);
        offLabelMain.setBounds(570, 19, 48, 12);
        lsPanelButtonGroup.add(verticalLine5);
        // This vertical line drops from the Main LS path at y 66 to y 162, where horizontalLine4
        // carries the signal across to the Small LS row.
        verticalLine5.setBounds(365, 66, 2, 96);
        lsPanelButtonGroup.add(horizontalLine17);
        horizontalLine17.setForeground(Color.black);
        horizontalLine17.setBounds(378, 67, 24, 2);
        horizontalLine17.setVisible(false);
        lsPanelButtonGroup.add(horizontalLine18);
        horizontalLine18.setForeground(Color.black);
        horizontalLine18.setBounds(462, 67, 24, 2);
        horizontalLine18.setVisible(false);
        lsPanelButtonGroup.add(verticalLine6);
        verticalLine6.setForeground(Color.black);
        verticalLine6.setBounds(462, 67, 2, 22);
        verticalLine6.setVisible(false);
        notUsedLabelC.setHorizontalAlignment(SwingConstants.CENTER);
        notUsedLabelC.setText("NOT USED");
        lsPanelButtonGroup.add(notUsedLabelC);
        notUsedLabelC.setBackground(Color.black);
        notUsedLabelC.setForeground(Color.black);
        notUsedLabelC.setFont(labelFont);
        notUsedLabelC.setBounds(451, 90, 60, 12);
        notUsedLabelC.setVisible(false);
        lsPanelButtonGroup.add(verticalLine7);
        verticalLine7.setBounds(162, 67, 2, 22);
        lsPanelButtonGroup.add(verticalLine8);
        // The light grey lines from x 427 to x 595 link the two Main LS Level boxes; lightGray
        // makes them lighter than the black signal lines.
        verticalLine8.setForeground(Color.lightGray);
        verticalLine8.setBounds(427, 114, 2, 24);
        lsPanelButtonGroup.add(horizontalLine19);
        horizontalLine19.setForeground(Color.lightGray);
        horizontalLine19.setBounds(427, 114, 168, 2);
        lsPanelButtonGroup.add(verticalLine9);
        verticalLine9.setForeground(Color.lightGray);
        verticalLine9.setBounds(594, 79, 1, 35);
        offLabelSmall.setHorizontalAlignment(SwingConstants.CENTER);
        offLabelSmall.setText("+0 / OFF");
        lsPanelButtonGroup.add(offLabelSmall);
        offLabelSmall.setForeground(Color.black);
        offLabelSmall.setFont(labelFont);
        offLabelSmall.setBounds(403, 186, 48, 12);
        smallLSLevel.setActionCommand("Small LS|Level");
        smallLSLevel.setBorder(activeBoxBorder);
        smallLSLevel.setEnabled(false);
        lsPanelButtonGroup.add(smallLSLevel);
		lsButtonGroup.add(smallLSLevel);
		smallLSLevel.setBackground(Color.white);
        smallLSLevel.setFont(labelFont);
        smallLSLevel.setBounds(654, 138, 48, 48);
        mainLSLevel2.setActionCommand("Main LS|Level");
        mainLSLevel2.setBorder(activeBoxBorder);
        mainLSLevel2.setEnabled(false);
        lsPanelButtonGroup.add(mainLSLevel2);
		lsButtonGroup.add(mainLSLevel2);
		mainLSLevel2.setBackground(Color.white);
        mainLSLevel2.setFont(labelFont);
        mainLSLevel2.setBounds(403, 138, 48, 48);
        dbLabel.setHorizontalAlignment(SwingConstants.CENTER);
        dbLabel.setText("+/- 10 dB");
        lsPanelButtonGroup.add(dbLabel);
        dbLabel.setForeground(Color.black);
        dbLabel.setFont(labelFont);
        dbLabel.setBounds(655, 186, 48, 12);
        onLabelSw4.setHorizontalAlignment(SwingConstants.CENTER);
        onLabelSw4.setText("ON");
        lsPanelButtonGroup.add(onLabelSw4);
        onLabelSw4.setForeground(Color.black);
        onLabelSw4.setFont(labelFont);
        onLabelSw4.setBounds(463, 174, 24, 12);
        lsPanelButtonGroup.add(horizontalLine23);
        horizontalLine23.setBounds(463, 174, 24, 2);
        lsPanelButtonGroup.add(verticalLine11);
        verticalLine11.setBounds(463, 174, 2, 22);
        lsPanelButtonGroup.add(verticalLine12);
        verticalLine12.setBounds(547, 174, 2, 22);
        verticalLine12.setVisible(false);
        lsPanelButtonGroup.add(horizontalLine24);
        horizontalLine24.setBounds(547, 174, 24, 2);
        horizontalLine24.setVisible(false);
        // sw3Label1 and sw3Label2 caption Sw 3 on the diagram, and the three Switch 3 radio-button
        // handlers rewrite them to match the chosen input.
        sw3Label1.setHorizontalAlignment(SwingConstants.LEFT);
        sw3Label1.setText("PFL");
        lsPanelButtonGroup.add(sw3Label1);
        sw3Label1.setForeground(Color.black);
        sw3Label1.setFont(labelFont);
        sw3Label1.setBounds(451, 198, 36, 12);
        sw3Label2.setHorizontalAlignment(SwingConstants.LEFT);
        sw3Label2.setText("(not to mon)");
        lsPanelButtonGroup.add(sw3Label2);
        sw3Label2.setForeground(Color.black);
        sw3Label2.setFont(labelFont);
        sw3Label2.setBounds(451, 210, 96, 12);
        // The LS Sel box opens the Main LS path; it has a BorderLayout so its single bold label
        // fills the box.
        lsSelPanel.setBorder(activeBoxBorder);
        lsSelPanel.setLayout(new BorderLayout(0, 0));
        lsPanelButtonGroup.add(lsSelPanel);
        lsSelPanel.setFont(labelFont);
        lsSelPanel.setBounds(7, 30, 60, 48);
        lsSelLabel.setHorizontalAlignment(SwingConstants.CENTER);
        lsSelLabel.setText("LS Sel");
        lsSelLabel.setOpaque(true);
        lsSelPanel.add(BorderLayout.CENTER, lsSelLabel);
        lsSelLabel.setBackground(Color.white);
        lsSelLabel.setForeground(Color.black);
        lsSelLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        lsPanelButtonGroup.add(horizontalLine29);
        horizontalLine29.setBounds(163, 66, 24, 2);
        lsPanelButtonGroup.add(horizontalLine32);
        horizontalLine32.setBounds(40, 125, 125, 2);
        aflLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        aflLabel2.setText("AFL");
        lsPanelButtonGroup.add(aflLabel2);
        aflLabel2.setForeground(Color.black);
        aflLabel2.setFont(labelFont);
        aflLabel2.setBounds(5, 115, 24, 24);
        aflLsLabel.setHorizontalAlignment(SwingConstants.LEFT);
        aflLsLabel.setText("AFL LS");
        lsPanelButtonGroup.add(aflLsLabel);
        aflLsLabel.setForeground(Color.black);
        aflLsLabel.setFont(labelFont);
        aflLsLabel.setBounds(170, 115, 36, 24);
        notUsedLabelA.setHorizontalAlignment(SwingConstants.CENTER);
        notUsedLabelA.setText("NOT USED");
        lsPanelButtonGroup.add(notUsedLabelA);
        notUsedLabelA.setBackground(Color.black);
        notUsedLabelA.setForeground(Color.black);
        notUsedLabelA.setFont(labelFont);
        notUsedLabelA.setBounds(365, 90, 60, 12);
        notUsedLabelA.setVisible(false);
        notUsedLabelB.setHorizontalAlignment(SwingConstants.CENTER);
        notUsedLabelB.setText("NOT USED");
        lsPanelButtonGroup.add(notUsedLabelB);
        notUsedLabelB.setBackground(Color.black);
        notUsedLabelB.setForeground(Color.black);
        notUsedLabelB.setFont(labelFont);
        notUsedLabelB.setBounds(521, 198, 60, 12);
        notUsedLabelB.setVisible(false);
        lsPanelButtonGroup.add(horizontalLine4);
        horizontalLine4.setBounds(365, 162, 384, 2);
        // Left talkback path: lines and labels for L / R / M and RTB 1 to 4 enter the tall left
        // button at x 75, and lineLeftOut leaves it toward the L label; these parts are exposed
        // through the getters below, and the TalkBack drawing methods are given this panel.
        lsPanelButtonGroup.add(lineLeftLRM);
        lineLeftLRM.setForeground(Color.black);
        lineLeftLRM.setBounds(40, 175, 35, 2);
        // The 75-pixel-tall left talkback button belongs to lsButtonGroup; selecting it makes
        // tbs[0] current and shows the talkback card.
        JToggleButtonTalkBackL.setHorizontalTextPosition(SwingConstants.CENTER);
        JToggleButtonTalkBackL.setActionCommand("Sw 3");
        JToggleButtonTalkBackL.setBorder(bevelBorder2);
        lsPanelButtonGroup.add(JToggleButtonTalkBackL);
        JToggleButtonTalkBackL.setForeground(Color.black);
        JToggleButtonTalkBackL.setFont(new Font("Dialog", Font.PLAIN, 14));
        JToggleButtonTalkBackL.setBounds(75, 170, 48, 75);
        lsPanelButtonGroup.add(lineLeftOut);
        lineLeftOut.setForeground(Color.black);
        lineLeftOut.setBounds(120, 205, 35, 2);
        lsPanelButtonGroup.add(lineLeftRTB2);
        lineLeftRTB2.setForeground(Color.black);
        lineLeftRTB2.setBounds(40, 205, 35, 2);
        lsPanelButtonGroup.add(lineLeftRTB3);
        lineLeftRTB3.setForeground(Color.black);
        lineLeftRTB3.setBounds(40, 220, 35, 2);
        lsPanelButtonGroup.add(lineLeftRTB4);
        lineLeftRTB4.setForeground(Color.black);
        lineLeftRTB4.setBounds(40, 235, 35, 2);
        JLabelLeftRTB4.setText("RTB 4");
        lsPanelButtonGroup.add(JLabelLeftRTB4);
        JLabelLeftRTB4.setForeground(Color.black);
        JLabelLeftRTB4.setFont(labelFont);
        JLabelLeftRTB4.setBounds(5, 230, 32, 15);
        JLabelLeftRTB3.setText("RTB 3");
        lsPanelButtonGroup.add(JLabelLeftRTB3);
        JLabelLeftRTB3.setForeground(Color.black);
        JLabelLeftRTB3.setFont(labelFont);
        JLabelLeftRTB3.setBounds(5, 215, 32, 14);
        JLabelLeftRTB2.setText("RTB 2");
        lsPanelButtonGroup.add(JLabelLeftRTB2);
        JLabelLeftRTB2.setForeground(Color.black);
        JLabelLeftRTB2.setFont(labelFont);
        JLabelLeftRTB2.setBounds(5, 200, 35, 15);
        JLabelLeftRTB1.setText("RTB 1");
        lsPanelButtonGroup.add(JLabelLeftRTB1);
        JLabelLeftRTB1.setForeground(Color.black);
        JLabelLeftRTB1.setFont(labelFont);
        JLabelLeftRTB1.setBounds(5, 185, 36, 12);
        JLabelLeftLRM.setText("L / R / M");
        lsPanelButtonGroup.add(JLabelLeftLRM);
        JLabelLeftLRM.setForeground(Color.black);
        JLabelLeftLRM.setFont(labelFont);
        JLabelLeftLRM.setBounds(5, 165, 35, 15);
        // The right talkback path repeats the left one about 115 pixels lower, ending in the right
        // button at x 75, y 285 and lineRightOut toward the R label.
        lsPanelButtonGroup.add(lineRightRTB1);
        lineRightRTB1.setForeground(Color.black);
        lineRightRTB1.setBounds(40, 305, 35, 2);
        lsPanelButtonGroup.add(lineRightRTB2);
        lineRightRTB2.setForeground(Color.black);
        lineRightRTB2.setBounds(40, 320, 35, 2);
        lsPanelButtonGroup.add(lineRightRTB3);
        lineRightRTB3.setForeground(Color.black);
        lineRightRTB3.setBounds(40, 335, 35, 2);
        lsPanelButtonGroup.add(lineRightRTB4);
        lineRightRTB4.setForeground(Color.black);
        lineRightRTB4.setBounds(40, 350, 35, 2);
        lsPanelButtonGroup.add(lineRightLRM);
        lineRightLRM.setForeground(Color.black);
        lineRightLRM.setBounds(40, 290, 35, 2);
        lsPanelButtonGroup.add(lineRightOut);
        lineRightOut.setForeground(Color.black);
        lineRightOut.setBounds(120, 320, 30, 2);
        JToggleButtonTalkBackR.setHorizontalTextPosition(SwingConstants.CENTER);
        JToggleButtonTalkBackR.setActionCommand("Sw 3");
        JToggleButtonTalkBackR.setBorder(bevelBorder2);
        lsPanelButtonGroup.add(JToggleButtonTalkBackR);
        JToggleButtonTalkBackR.setForeground(Color.black);
        JToggleButtonTalkBackR.setFont(new Font("Dialog", Font.PLAIN, 14));
        JToggleButtonTalkBackR.setBounds(75, 285, 48, 70);
        JLabelRightLRM.setText("L / R / M");
        lsPanelButtonGroup.add(JLabelRightLRM);
        JLabelRightLRM.setForeground(Color.black);
        JLabelRightLRM.setFont(labelFont);
        JLabelRightLRM.setBounds(5, 280, 35, 20);
        JLabelRightRTB1.setText("RTB 1");
        lsPanelButtonGroup.add(JLabelRightRTB1);
        JLabelRightRTB1.setForeground(Color.black);
        JLabelRightRTB1.setFont(labelFont);
        JLabelRightRTB1.setBounds(5, 300, 36, 12);
        JLabelRightRTB2.setText("RTB 2");
        lsPanelButtonGroup.add(JLabelRightRTB2);
        JLabelRightRTB2.setForeground(Color.black);
        JLabelRightRTB2.setFont(labelFont);
        JLabelRightRTB2.setBounds(5, 315, 35, 15);
        JLabelRightRTB3.setText("RTB 3");
        lsPanelButtonGroup.add(JLabelRightRTB3);
        JLabelRightRTB3.setForeground(Color.black);
        JLabelRightRTB3.setFont(labelFont);
        JLabelRightRTB3.setBounds(5, 330, 32, 14);
        JLabelRightRTB4.setText("RTB 4");
        lsPanelButtonGroup.add(JLabelRightRTB4);
        JLabelRightRTB4.setForeground(Color.black);
        JLabelRightRTB4.setFont(labelFont);
        JLabelRightRTB4.setBounds(5, 345, 32, 19);
        lsPanelButtonGroup.add(lineLeftRTB1);
        lineLeftRTB1.setForeground(Color.black);
        lineLeftRTB1.setBounds(40, 190, 35, 2);
        pflLabelLeft.setText("PFL");
        lsPanelButtonGroup.add(pflLabelLeft);
        pflLabelLeft.setForeground(Color.black);
        pflLabelLeft.setFont(labelFont);
        pflLabelLeft.setBounds(5, 155, 47, 12);
        pflLabelRight.setText("PFL");
        lsPanelButtonGroup.add(pflLabelRight);
        pflLabelRight.setForeground(Color.black);
        pflLabelRight.setFont(labelFont);
        pflLabelRight.setBounds(5, 275, 42, 12);
        pflRtbLabel.setText("PFL / RTB ");
        lsPanelButtonGroup.add(pflRtbLabel);
        pflRtbLabel.setForeground(Color.black);
        pflRtbLabel.setFont(new Font("Dialog", Font.BOLD, 10));
        pflRtbLabel.setBounds(75, 250, 50, 15);
        lsLabel.setText("LS");
        lsPanelButtonGroup.add(lsLabel);
        lsLabel.setForeground(Color.black);
        lsLabel.setFont(new Font("Dialog", Font.BOLD, 10));
        lsLabel.setBounds(90, 265, 20, 15);
        leftLabel.setText("L");
        lsPanelButtonGroup.add(leftLabel);
        leftLabel.setForeground(Color.black);
        leftLabel.setFont(new Font("Dialog", Font.BOLD, 10));
        leftLabel.setBounds(160, 195, 15, 16);
        rightLabel.setText("R");
        lsPanelButtonGroup.add(rightLabel);
        rightLabel.setForeground(Color.black);
        rightLabel.setFont(new Font("Dialog", Font.BOLD, 10));
        rightLabel.setBounds(155, 310, 12, 17);
        // Sw 8 and Sw 9 with their lines and NOT USED labels are added straight to diagPanel
        // rather than to the layer, are created hidden, and take no part in any button group.
        sw9.setHorizontalTextPosition(SwingConstants.CENTER);
        sw9.setActionCommand("Sw 3");
        sw9.setBorder(activeBoxBorder);
        sw9.setEnabled(false);
        diagPanel.add(sw9);
        sw9.setBackground(Color.white);
        sw9.setFont(labelFont);
        sw9.setBounds(653, 354, 48, 48);
        sw9.setVisible(false);
        sw8.setHorizontalTextPosition(SwingConstants.CENTER);
        sw8.setActionCommand("Sw 3");
        sw8.setBorder(activeBoxBorder);
        sw8.setEnabled(false);
        diagPanel.add(sw8);
        sw8.setBackground(Color.white);
        sw8.setFont(labelFont);
        sw8.setBounds(569, 354, 48, 48);
        sw8.setVisible(false);

        diagPanel.add(horizontalLine31);
        horizontalLine31.setBounds(629, 390, 24, 2);
        horizontalLine31.setVisible(false);
        diagPanel.add(verticalLine14);
        verticalLine14.setBounds(629, 390, 2, 22);
        verticalLine14.setVisible(false);
        diagPanel.add(horizontalLine30);
        horizontalLine30.setBounds(545, 390, 24, 2);
        horizontalLine30.setVisible(false);
        diagPanel.add(verticalLine13);
        verticalLine13.setBounds(545, 390, 2, 22);
        verticalLine13.setVisible(false);
        notUsedLabelD.setHorizontalAlignment(SwingConstants.CENTER);
        notUsedLabelD.setText("NOT USED");
        diagPanel.add(notUsedLabelD);
        notUsedLabelD.setBackground(Color.black);
        notUsedLabelD.setForeground(Color.black);
        notUsedLabelD.setFont(labelFont);
        notUsedLabelD.setBounds(521, 414, 60, 12);
        notUsedLabelD.setVisible(false);
        notUsedLabelE.setHorizontalAlignment(SwingConstants.CENTER);
        notUsedLabelE.setText("NOT USED");
        diagPanel.add(notUsedLabelE);
        notUsedLabelE.setBackground(Color.black);
        notUsedLabelE.setForeground(Color.black);
        notUsedLabelE.setFont(labelFont);
        notUsedLabelE.setBounds(605, 414, 60, 12);
        notUsedLabelE.setVisible(false);

        // The switch boxes use MonitorToggleButton's two-argument setText, which is given an HTML
        // font prefix; the <p> tags in the captions below split them over several lines.
        sw1.setText("Sw 1", "<html><font size=-2 face=dialog>");
        sw2.setText("Sw 2", "<html><font size=-2 face=dialog>");
        sw3.setText("Sw 3", "<html><font size=-2 face=dialog>");
        sw4.setText("Sw 4", "<html><font size=-2 face=dialog>");
        sw5.setText("Sw 5", "<html><font size=-2 face=dialog>");
        sw6.setText("Sw 6", "<html><font size=-2 face=dialog>");
        sw8.setText("Sw 8");
        sw9.setText("Sw 9");

		smallLSCO.setText("Small<p>LS<p>C/O", "<html><font size=-2 face=dialog>");
		mainLSLevel1.setText("Main<p>LS<p>Level", "<html><font size=-2 face=dialog>");
		
        mainLSLevel2.setText("Main<p>LS<p>Level", "<html><font size=-2 face=dialog>");
		smallLSLevel.setText("Small<p>LS<p>Level", "<html><font size=-2 face=dialog>");
		mainLS.setText("Main<p>LS<p>5.1", "<html><font size=-2 face=dialog>");
        smallLS.setText("Small<p>LS<p>5.1", "<html><font size=-2 face=dialog>");
        level.setText("Desk<p>H/P<p>Level", "<html><font size=-2 face=dialog>");
		
		
        // Both talkback buttons join the same group as the loudspeaker buttons, so choosing
        // talkback deselects whichever speaker or switch button was selected.
        lsButtonGroup.add(JToggleButtonTalkBackL);
        lsButtonGroup.add(JToggleButtonTalkBackR);
        // Each output diagram is sized like the 48-pixel buttons and sits at the right end of its
        // own row.
        lsPanelButtonGroup.add(mainLSOutput);
        mainLSOutput.setBounds(703, 30, 48, 48);
        lsPanelButtonGroup.add(smallLSOutput);
        smallLSOutput.setBounds(787, 138, 48, 48);
        lsPanelButtonGroup.add(deskHPhoneOutput);
        deskHPhoneOutput.setBounds(703, 246, 48, 48);
		// The desk headphone card is one GridBag row: the label, then the three format buttons in
		// a weighted GridLayout panel, then Phantom Centre and LFE Off in columns 2 and 3.
		deskHPhonesPanel.add(deskHPhonesOutputLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
        deskHPhonesOutputLabel.setForeground(Color.black);
        deskHPhonesOutputLabel.setBounds(34, 84, 144, 17);
		buttonGroupPanelDeskHP.setLayout(new GridLayout(1, 3, 10, 0));
		deskHPhonesPanel.add(buttonGroupPanelDeskHP, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 10), 0, 0));
        buttonGroupPanelDeskHP.setBounds(178, 68, 336, 50);
		// Selecting the default here, before initListeners runs, fires no handler, so neither the
		// deskHPhones caption nor deskHPhoneOutput is updated until the user changes a format.
		deskHPhones51.setActionCommand("5.1");
		deskHPhones51.setSelected(true);
        // deskHPhones is added to lsButtonGroup here, away from its other setup, so it behaves
        // like the other diagram buttons.
        lsButtonGroup.add(deskHPhones);
        buttonGroupPanelDeskHP.add(deskHPhones51);
		buttonGroupDeskHP.add(deskHPhones51);
        deskHPhones51.setFont(new Font("Dialog", Font.BOLD, 12));
		deskHPhones3Stereo.setActionCommand("3 Stereo");
		buttonGroupPanelDeskHP.add(deskHPhones3Stereo);
		buttonGroupDeskHP.add(deskHPhones3Stereo);
        deskHPhones3Stereo.setFont(new Font("Dialog", Font.BOLD, 12));
		deskHPhonesStereo.setActionCommand("Stereo");
		buttonGroupPanelDeskHP.add(deskHPhonesStereo);
		buttonGroupDeskHP.add(deskHPhonesStereo);
        deskHPhonesStereo.setFont(new Font("Dialog", Font.BOLD, 12));
		deskHPhonesPhCentre.setActionCommand("Ph. Centre");
		// Phantom Centre and LFE Off go straight into the card rather than into the format group,
		// so each toggles on its own and feeds bits 2 and 1 of the settings mask.
		deskHPhonesPanel.add(deskHPhonesPhCentre, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 50, 10, 10), 0, 0));
        deskHPhonesPhCentre.setFont(new Font("Dialog", Font.BOLD, 12));
        deskHPhonesPhCentre.setBounds(562, 69, 96, 48);
		deskHPhonesLFEOff.setActionCommand("LFE Off");
		deskHPhonesPanel.add(deskHPhonesLFEOff, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 10, 50), 0, 0));
        deskHPhonesLFEOff.setFont(new Font("Dialog", Font.BOLD, 12));
        deskHPhonesLFEOff.setBounds(670, 69, 96, 48);
		
		// These strings are the card names later passed to cardLayout.show; a handler that passes
		// a name not added here shows nothing new.
		optionCardPanel.add("sw3Panel", sw3Panel);
		optionCardPanel.add("deskHPhonesPanel", deskHPhonesPanel);
		sw3InputLabel.setText("Switch 3 input");
		sw3Panel.add(sw3InputLabel);
		sw3InputLabel.setForeground(Color.black);
		// A 2 by 3 grid: the first three cells hold the stacked caption panels and the next three
		// hold the matching radio buttons, so each caption sits above its button.
		JButtonGroupPanel2.setLayout(new GridLayout(2, 3, 0, 0));
		sw3Panel.add(JButtonGroupPanel2);
		pflPanel.setLayout(new GridLayout(2, 1, 0, 0));
		JButtonGroupPanel2.add(pflPanel);
        pflOptionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		pflOptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pflOptionLabel.setText("PFL");
		pflPanel.add(pflOptionLabel);
		pflOptionLabel.setForeground(Color.black);
        notToMonLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		notToMonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		notToMonLabel.setText("(not to mon)");
		pflPanel.add(notToMonLabel);
		notToMonLabel.setForeground(Color.black);
		apflPanel.setLayout(new GridLayout(2, 1, 0, 0));
		JButtonGroupPanel2.add(apflPanel);
        apflOptionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		apflOptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		apflOptionLabel.setText("APFL");
		apflPanel.add(apflOptionLabel);
		// The APFL caption is grey and its radio button is disabled below, so the user cannot
		// choose it, though setSw3Settings(1) can still select it from code.
		apflOptionLabel.setForeground(Color.gray);
        pflNotToMonLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		pflNotToMonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		pflNotToMonLabel.setText("(PFL not to mon)");
		apflPanel.add(pflNotToMonLabel);
		pflNotToMonLabel.setForeground(Color.gray);
		notUsedPanel.setLayout(new GridLayout(2, 1, 0, 0));
		JButtonGroupPanel2.add(notUsedPanel);
        blankOptionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		blankOptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		notUsedPanel.add(blankOptionLabel);
		blankOptionLabel.setForeground(Color.black);
        notUsedOptionLabel.setHorizontalTextPosition(SwingConstants.CENTER);
		notUsedOptionLabel.setHorizontalAlignment(SwingConstants.CENTER);
		notUsedOptionLabel.setText("Not used");
		notUsedPanel.add(notUsedOptionLabel);
		notUsedOptionLabel.setForeground(Color.black);
        sw3PFLNotToMon.setHorizontalTextPosition(SwingConstants.CENTER);
        sw3PFLNotToMon.setVerticalTextPosition(SwingConstants.TOP);
		sw3PFLNotToMon.setHorizontalAlignment(SwingConstants.CENTER);
		// PFL (not to mon) is the default; it is set before the listeners are installed, so
		// sw3Label1 and sw3Label2 keep their initial PFL captions without a handler running.
		sw3PFLNotToMon.setSelected(true);
		JButtonGroupPanel2.add(sw3PFLNotToMon);
		btnGroup12.add(sw3PFLNotToMon);
        sw3APFLPFLNotToMon.setHorizontalTextPosition(SwingConstants.CENTER);
        sw3APFLPFLNotToMon.setVerticalTextPosition(SwingConstants.TOP);
		sw3APFLPFLNotToMon.setHorizontalAlignment(SwingConstants.CENTER);
		sw3APFLPFLNotToMon.setEnabled(false);
		JButtonGroupPanel2.add(sw3APFLPFLNotToMon);
		btnGroup12.add(sw3APFLPFLNotToMon);
        sw3NotUsed.setHorizontalTextPosition(SwingConstants.CENTER);
        sw3NotUsed.setVerticalTextPosition(SwingConstants.TOP);
		sw3NotUsed.setHorizontalAlignment(SwingConstants.CENTER);
		JButtonGroupPanel2.add(sw3NotUsed);
		btnGroup12.add(sw3NotUsed);
		// The Main LS card matches the desk headphone card: label, weighted three-format
		// GridLayout panel, then Phantom Centre and LFE Off in columns 2 and 3.
		mainLSPanel.setLayout(gridBagLayout2);
		optionCardPanel.add("mainLSPanel", mainLSPanel);
		// CardLayout switches card visibility itself, so hiding a card here only sets its state
		// until the first show call.
		mainLSPanel.setVisible(false);
		mainLSOutputLabel.setText("Main LS output");
		mainLSPanel.add(mainLSOutputLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        mainLSOutputLabel.setForeground(Color.black);
		JButtonGroupPanel3.setLayout(new GridLayout(1, 3, 10, 0));
		mainLSPanel.add(JButtonGroupPanel3, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 0), 0, 0));
		// 5.1 is the default Main LS format, set before listeners exist, so mainLS keeps the 5.1
		// caption given in jbInit.
		mainLS51.setActionCommand("5.1");
		mainLS51.setSelected(true);
		btnGroup3.add(mainLS51);
		JButtonGroupPanel3.add(mainLS51);
        mainLS51.setFont(new Font("Dialog", Font.BOLD, 12));
		mainLS3Stereo.setActionCommand("3 Stereo");
		btnGroup3.add(mainLS3Stereo);
		JButtonGroupPanel3.add(mainLS3Stereo);
        mainLS3Stereo.setFont(new Font("Dialog", Font.BOLD, 12));
		mainLSStereo.setActionCommand("Stereo");
		btnGroup3.add(mainLSStereo);
		JButtonGroupPanel3.add(mainLSStereo);
        mainLSStereo.setFont(new Font("Dialog", Font.BOLD, 12));
		mainLSPhCentre.setActionCommand("Ph. Centre");
		mainLSPanel.add(mainLSPhCentre, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 50, 10, 0), 0, 0));
        mainLSPhCentre.setFont(new Font("Dialog", Font.BOLD, 12));
        mainLSPhCentre.setBounds(562, 70, 96, 48);
		mainLSLFEOff.setActionCommand("LFE Off");
		mainLSPanel.add(mainLSLFEOff, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 50), 0, 0));
        mainLSLFEOff.setFont(new Font("Dialog", Font.BOLD, 12));
        mainLSLFEOff.setBounds(670, 70, 96, 48);
		smallLSPanel.setLayout(gridBagLayout3);
		optionCardPanel.add("smallLSPanel", smallLSPanel);
		smallLSPanel.setVisible(false);
		smallLSOutputLabel.setText("Small LS output");
		// Unlike the other two cards, the Small LS label spans two grid rows, but the card has
		// only one row in use, so the layout looks the same.
		smallLSPanel.add(smallLSOutputLabel, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 0), 0, 0));
        smallLSOutputLabel.setForeground(Color.black);
		JButtonGroupPanel4.setLayout(new GridLayout(1, 3, 10, 0));
		smallLSPanel.add(JButtonGroupPanel4, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 0), 0, 0));
		smallLS51.setActionCommand("5.1");
		smallLS51.setSelected(true);
		JButtonGroupPanel4.add(smallLS51);
		buttonGroup4.add(smallLS51);
        smallLS51.setFont(new Font("Dialog", Font.BOLD, 12));
		smallLS3Stereo.setActionCommand("3 Stereo");
		JButtonGroupPanel4.add(smallLS3Stereo);
		buttonGroup4.add(smallLS3Stereo);
        smallLS3Stereo.setFont(new Font("Dialog", Font.BOLD, 12));
		smallLSStereo.setActionCommand("Stereo");
		JButtonGroupPanel4.add(smallLSStereo);
		buttonGroup4.add(smallLSStereo);
        smallLSStereo.setFont(new Font("Dialog", Font.BOLD, 12));
		smallLSPhCentre.setActionCommand("Ph. Centre");
        smallLSPhCentre.setFont(new Font("Dialog", Font.BOLD, 12));
        // The setBounds calls on components inside GridBag-managed cards are replaced when the
        // card is laid out, so the odd -36 offset has no lasting effect.
        smallLSPhCentre.setBounds(new Rectangle(-36, 0, 96, 48));
		smallLSLFEOff.setActionCommand("LFE Off");
        smallLSLFEOff.setFont(new Font("Dialog", Font.BOLD, 12));
        smallLSLFEOff.setBounds(670, 69, 96, 48);
		// LFE Off is added before Phantom Centre here, but gridx 3 and gridx 2 fix their columns,
		// so on screen the order matches the other cards.
		smallLSPanel.add(smallLSLFEOff, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 50), 0, 0));
		smallLSPanel.add(smallLSPhCentre, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 50, 10, 0), 0, 0));
		
		// The talkback card has the source buttons in a null-layout panel at column 0 spanning
		// both rows, a Reverse Talkback caption over columns 1 to 4, and the four RTB buttons in
		// row 1.
		JPanelTalkBack.setLayout(gridBagLayout5);
		optionCardPanel.add("talkback", JPanelTalkBack);
		JPanelTalkBack.setVisible(false);
        JLabelReverseTalkback.setText("Reverse Talkback");
        JPanelTalkBack.add(JLabelReverseTalkback, new GridBagConstraints(1, 0, 4, 1, 0.0, 0.0
        ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 0, 0, 0), 0, 0));
		JLabelReverseTalkback.setForeground(Color.black);
		// All four RTB buttons start selected and share no group, so each routes independently;
		// the selection is made before listeners exist, so no TalkBack call happens here.
		jtbRTB1.setText("RTB 1");
        jtbRTB1.setActionCommand("5.1");
        jtbRTB1.setSelected(true);
        JPanelTalkBack.add(jtbRTB1, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 20, 5), 0, 0));
		jtbRTB1.setFont(new Font("Dialog", Font.BOLD, 12));
		jtbRTB1.setBounds(488, 44, 105, 65);
		jtbRTB2.setText("RTB 2");
		jtbRTB2.setActionCommand("5.1");
		jtbRTB2.setSelected(true);
        JPanelTalkBack.add(jtbRTB2, new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 20, 5), 0, 0));
		jtbRTB2.setFont(new Font("Dialog", Font.BOLD, 12));
		jtbRTB2.setBounds(598, 44, 105, 65);
		jtbRTB3.setText("RTB 3");
		jtbRTB3.setActionCommand("5.1");
		jtbRTB3.setSelected(true);
        JPanelTalkBack.add(jtbRTB3, new GridBagConstraints(3, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 20, 5), 0, 0));
		jtbRTB3.setFont(new Font("Dialog", Font.BOLD, 12));
		jtbRTB3.setBounds(708, 44, 105, 65);
		jtbRTB4.setText("RTB 4");
		jtbRTB4.setActionCommand("5.1");
		jtbRTB4.setSelected(true);
        JPanelTalkBack.add(jtbRTB4, new GridBagConstraints(4, 1, 1, 1, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(15, 0, 20, 5), 0, 0));
		jtbRTB4.setFont(new Font("Dialog", Font.BOLD, 12));
		jtbRTB4.setBounds(818, 44, 105, 65);
		JButtonGroupTalkBack.setLayout(null);
        // A container without a layout manager reports no useful preferred size, so the internal
        // padding of 479 by 114 is what gives the source-button area its room in the GridBag.
        JPanelTalkBack.add(JButtonGroupTalkBack, new GridBagConstraints(0, 0, 1, 2, 1.0, 1.0
        ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(9, 3, 0, 0), 479, 114));
        // Source order on screen is OFF at x 5, LEFT at x 120, RIGHT at x 230 and MONO at x 340;
        // SymItem turns each into a TB_ constant from ConsoleConstants.
        jtbMono.setText("MONO");
        jtbMono.setActionCommand("jtoggleButton");
        JButtonGroupTalkBack.add(jtbMono);
        buttonGroupTalkback.add(jtbMono);
        jtbMono.setBounds(340, 30, 102, 65);
        jtbLeft.setText("LEFT");
        jtbLeft.setActionCommand("jtoggleButton");
        JButtonGroupTalkBack.add(jtbLeft);
        buttonGroupTalkback.add(jtbLeft);
        jtbLeft.setBounds(120, 30, 105, 65);
        jtbRight.setText("RIGHT");
        jtbRight.setActionCommand("jtoggleButton");
        JButtonGroupTalkBack.add(jtbRight);
        buttonGroupTalkback.add(jtbRight);
        jtbRight.setBounds(230, 30, 105, 65);
        jtbOff.setText("OFF");
        jtbOff.setActionCommand("OFF");
        JButtonGroupTalkBack.add(jtbOff);
        buttonGroupTalkback.add(jtbOff);
        jtbOff.setBounds(5, 30, 109, 65);
        pflLabel.setText("PFL");
        JButtonGroupTalkBack.add(pflLabel);
        pflLabel.setForeground(Color.black);
        pflLabel.setBounds(5, -2, 107, 17);
        
        headerPanel.setBorder(etchedBorder1);
		headerPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		headerPanel.setBackground(Color.white);
		panelSelLabel.setText("Control Room:  ");
		headerPanel.add(panelSelLabel);

		panelSelLabel.setForeground(Color.black);
		buttonSelLabel.setText("(nothing selected)");
		headerPanel.add(buttonSelLabel);
        // buttonSelLabel gets black text here; the header lines just above repeat the earlier
        // header setup, and re-adding a child to headerPanel keeps the same left-to-right order.
        buttonSelLabel.setForeground(Color.black);

		
        // The option buttons use the one-argument setText; Phantom Centre and LFE Off use <p> to
        // break their captions over two lines.
        mainLS51.setText("5.1");
		mainLS3Stereo.setText("3 Stereo");
		mainLSStereo.setText("Stereo");
		mainLSPhCentre.setText("Phantom<p>Centre");
		mainLSLFEOff.setText("LFE<p>Off");
        smallLS51.setText("5.1");
		smallLS3Stereo.setText("3 Stereo");
		smallLSStereo.setText("Stereo");
		smallLSPhCentre.setText("Phantom<p>Centre");
		smallLSLFEOff.setText("LFE<p>Off");
        deskHPhones51.setText("5.1");
		deskHPhones3Stereo.setText("3 Stereo");
		deskHPhonesStereo.setText("Stereo");
		deskHPhonesPhCentre.setText("Phantom<p>Centre");
		deskHPhonesLFEOff.setText("LFE<p>Off");
		
		
		// Listeners must be installed before sw3 is selected so that selection runs
		// sw3_itemStateChanged, which changes the header from "(nothing selected)" to "Sw 3" and
		// shows sw3Panel.
		initListeners();
		sw3.setSelected(true);

	}

	/**
	 * Add listeners
	 */
	private void initListeners(){
		// A single SymItem instance serves every registered button; a component not registered
		// here, or with no branch in SymItem, gets no reaction.
		SymItem lSymItem = new SymItem();
		sw3.addItemListener(lSymItem);
		smallLS.addItemListener(lSymItem);
		mainLS.addItemListener(lSymItem);
		JToggleButtonTalkBackL.addItemListener(lSymItem);
		JToggleButtonTalkBackR.addItemListener(lSymItem);
		mainLS51.addItemListener(lSymItem);
		mainLSStereo.addItemListener(lSymItem);
		smallLSStereo.addItemListener(lSymItem);
		mainLS3Stereo.addItemListener(lSymItem);
		smallLS51.addItemListener(lSymItem);
		smallLS3Stereo.addItemListener(lSymItem);
		mainLSPhCentre.addItemListener(lSymItem);
		mainLSLFEOff.addItemListener(lSymItem);
		smallLSPhCentre.addItemListener(lSymItem);
		smallLSLFEOff.addItemListener(lSymItem);
		sw3PFLNotToMon.addItemListener(lSymItem);
		sw3APFLPFLNotToMon.addItemListener(lSymItem);
		sw3NotUsed.addItemListener(lSymItem);
        deskHPhones.addItemListener(lSymItem);
		deskHPhones51.addItemListener(lSymItem);
		deskHPhones3Stereo.addItemListener(lSymItem);
		deskHPhonesStereo.addItemListener(lSymItem);
		deskHPhonesPhCentre.addItemListener(lSymItem);
		deskHPhonesLFEOff.addItemListener(lSymItem);

        jtbMono.addItemListener(lSymItem);
        jtbLeft.addItemListener(lSymItem);
        jtbRight.addItemListener(lSymItem);
        jtbOff.addItemListener(lSymItem);
        jtbRTB1.addItemListener(lSymItem);
        jtbRTB2.addItemListener(lSymItem);
        jtbRTB3.addItemListener(lSymItem);
        jtbRTB4.addItemListener(lSymItem);
	}

	/**
	 * Dispatches item events by comparing the event source with each field by identity; the first
	 * match wins and unmatched sources are ignored. The four source buttons pass a TB_ source
	 * constant and the four RTB buttons a TB_RTB constant to shared handlers.
	 */
	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == sw3)
				sw3_itemStateChanged(event);
			else if (object == smallLS)
				smallLS_itemStateChanged(event);
			else if (object == mainLS)
				mainLS_itemStateChanged(event);
			else if (object == JToggleButtonTalkBackL)
				JToggleButtonTalkBackL_itemStateChanged(event);
			else if (object == JToggleButtonTalkBackR)
					JToggleButtonTalkBackR_itemStateChanged(event);
			else if (object == mainLSStereo)
				mainLSStereo_itemStateChanged(event);
			else if (object == smallLSStereo)
				smallLSStereo_itemStateChanged(event);
			else if (object == mainLS51)
				mainLS51_itemStateChanged(event);
			else if (object == mainLS3Stereo)
				mainLS3Stereo_itemStateChanged(event);
			else if (object == smallLS51)
				smallLS51_itemStateChanged(event);
			else if (object == smallLS3Stereo)
				smallLS3Stereo_itemStateChanged(event);
			else if (object == mainLSPhCentre)
				mainLSPhCentre_itemStateChanged(event);
			else if (object == mainLSLFEOff)
				mainLSLFEOff_itemStateChanged(event);
			else if (object == smallLSPhCentre)
				smallLSPhCentre_itemStateChanged(event);
			else if (object == smallLSLFEOff)
				smallLSLFEOff_itemStateChanged(event);
			else if (object == sw3PFLNotToMon)
				sw3PFLNotToMon_itemStateChanged(event);
			else if (object == sw3APFLPFLNotToMon)
				sw3APFLPFLNotToMon_itemStateChanged(event);
			else if (object == sw3NotUsed)
				sw3NotUsed_itemStateChanged(event);
			else if (object == jtbOff)
			    jtbSource_itemStateChanged(event, TB_OFF);
			else if (object == jtbLeft)
                jtbSource_itemStateChanged(event, TB_LEFT);
		    else if (object == jtbRight)
                jtbSource_itemStateChanged(event, TB_RIGHT);
            else if (object == jtbMono)
                jtbSource_itemStateChanged(event, TB_MONO);
		    else if (object == jtbRTB1)
                jtbRTB_itemStateChanged(event, TB_RTB1);
		    else if (object == jtbRTB2)
                jtbRTB_itemStateChanged(event, TB_RTB2);
		    else if (object == jtbRTB3)
                jtbRTB_itemStateChanged(event, TB_RTB3);
		    else if (object == jtbRTB4)
                jtbRTB_itemStateChanged(event, TB_RTB4);
			else if (object == deskHPhones)
				deskHPhones_itemStateChanged(event);
			else if (object == deskHPhonesStereo)
				deskHPhonesStereo_itemStateChanged(event);
			else if (object == deskHPhones51)
				deskHPhones51_itemStateChanged(event);
			else if (object == deskHPhones3Stereo)
				deskHPhones3Stereo_itemStateChanged(event);
			else if (object == deskHPhonesPhCentre)
				deskHPhonesPhCentre_itemStateChanged(event);
			else if (object == deskHPhonesLFEOff)
				deskHPhonesLFEOff_itemStateChanged(event);
			
		}
	}

    /**
     * Reacts only to SELECTED, so the DESELECTED event for the previous source in
     * buttonGroupTalkback causes just a repaint. It stores the source in the current TalkBack and
     * asks it to redraw the path and the RTB and source label colours; tb must already be set,
     * which a talkback diagram selection does before this card is shown.
     */
    private void jtbSource_itemStateChanged(ItemEvent event, int idx) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            tb.setLRM(idx);
			//show input/output path on diagram here
            tb.showLMRPathAndOutput(tb,this);

			//now change the text colour on the diagram
			tb.drawRTBTextColour(tb, this);
			tb.drawSourceTextColour(tb, this);
        }
		// The repaint runs for both selection and deselection so the diagram layer reflects any
		// colours the TalkBack calls changed.
		lsPanelButtonGroup.repaint();
    }

    /**
     * RTB buttons are independent toggles, so this runs on both selection and deselection and lets
     * TalkBack.toggleRTB flip routing for the given RTB index. The RTB flag gate makes it ignore
     * changes made while the talkback handlers redraw button states with the flag cleared.
     */
    private void jtbRTB_itemStateChanged(ItemEvent event, int idx) {
		if (tb.getRTBFlag()){
            tb.toggleRTB(idx,tb,this);

			//change the text colour on the diagram
	        tb.drawRTBTextColour(tb, this);

			lsPanelButtonGroup.repaint();
		}
    }


	/**
	 * Acts only on SELECTED; the matching DESELECTED event of the button that lost selection in
	 * lsButtonGroup is ignored, so the header and card change once per choice.
	 */
	void deskHPhones_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			buttonSelLabel.setText("Desk H/Phones");
			cardLayout.show(optionCardPanel, "deskHPhonesPanel");			
		}
	}
	/**
	 * Reads the layout from optionCardPanel rather than the cached cardLayout field, but both
	 * refer to the same CardLayout.
	 */
	void sw3_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			buttonSelLabel.setText("Sw 3");
			((CardLayout)optionCardPanel.getLayout()).show(optionCardPanel, "sw3Panel");			
		}
	}
	void smallLS_itemStateChanged(java.awt.event.ItemEvent event){
		if (event.getStateChange() == ItemEvent.SELECTED){
			buttonSelLabel.setText("Small LS");
			cardLayout.show(optionCardPanel, "smallLSPanel");			
		}
	}
	void mainLS_itemStateChanged(java.awt.event.ItemEvent event){
		if (event.getStateChange() == ItemEvent.SELECTED){
			buttonSelLabel.setText("Main LS");
			cardLayout.show(optionCardPanel, "mainLSPanel");			
		}
	}
    /**
     * Makes the left TalkBack current, highlights the left button yellow and the right one black,
     * then lets TalkBack set the card's buttons to its stored state.
     */
    private void JToggleButtonTalkBackL_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
				buttonSelLabel.setText("PFL / RTB LS  LEFT");
				cardLayout.show(optionCardPanel, "talkback");

				JToggleButtonTalkBackL.setForeground(Color.yellow);
				JToggleButtonTalkBackR.setForeground(Color.black);

				// tb is switched before any drawing, so the later draw calls and the card's source
				// and RTB handlers all act on the left path's TalkBack.
				tb = getTBObject(0);

				tb.drawButtonStates(tb, this);

				//RTB button states
				tb.setRTBFlag(false);
				tb.drawButtonStatesRTB(tb,this);
				tb.setRTBFlag(true);

				lsPanelButtonGroup.repaint();
		}

    }

    /**
     * Mirror of the left handler for tbs[1]: it swaps the highlight colours and redraws button
     * states from the right TalkBack, using the same RTB flag guard.
     */
    private void JToggleButtonTalkBackR_itemStateChanged(ItemEvent event) {
		if (event.getStateChange() == ItemEvent.SELECTED) {
			buttonSelLabel.setText("PFL / RTB LS  RIGHT");
			cardLayout.show(optionCardPanel, "talkback");

			JToggleButtonTalkBackR.setForeground(Color.yellow);
			JToggleButtonTalkBackL.setForeground(Color.black);

			tb = getTBObject(1);

			tb.drawButtonStates(tb, this);

			//RTB button states
			tb.setRTBFlag(false);
			tb.drawButtonStatesRTB(tb,this);
			tb.setRTBFlag(true);

			lsPanelButtonGroup.repaint();
		}

    }


	/**
	 * Returns selected radio button in buttonGroup
	 * @param buttonGroup button group to check
	 * @return selected button or null
	 */
	private AbstractButton getSelectedButton(ButtonGroup buttonGroup) {
		AbstractButton selectedBtn = null;
		// ButtonGroup gives only the selected model, so the loop walks the group's buttons to find
		// the one owning that model; with no selection the model is null, nothing matches and null
		// is returned.
		ButtonModel selectedModel = buttonGroup.getSelection();
		Enumeration buttonEnum = buttonGroup.getElements();
		while (buttonEnum.hasMoreElements()) {
			AbstractButton btn = (AbstractButton)buttonEnum.nextElement();
			if (btn.getModel() == selectedModel) {
				selectedBtn = btn;
				break;
			}
		}

		return selectedBtn;
	}

	/**
	 * Resets the header text and reselects the currently selected loudspeaker button
	 */
	public void madeVisible() {
		// Restores the header prefix and selects the group's current button again; with no
		// selection in lsButtonGroup nothing is done.
		panelSelLabel.setText("Control Room:  ");
		AbstractButton b = getSelectedButton(lsButtonGroup);
		if (b != null) {
			b.setSelected(true);
		}
	}

	/**
	 * Maps the Switch 3 radio choice to a code: APFL gives 1, Not used 0 and PFL (not to mon) 2;
	 * if none were selected the result would stay 0, the same as Not used.
	 */
	public int getSw3Settings(){
		int result = 0;
		if (sw3APFLPFLNotToMon.isSelected()){
			result = 1;
		} else if (sw3NotUsed.isSelected()){
			result = 0;
		} else if(sw3PFLNotToMon.isSelected()){
			result = 2;
		}
		return result;
	}

	/**
	 * Builds a bitmask: LFE Off adds 1, Phantom Centre 2, Stereo 4, 3 Stereo 8 and 5.1 16. Stereo
	 * forces the first two on, giving 4 + 2 + 1 = 7; 3 Stereo with Phantom Centre alone gives 8 +
	 * 2 = 10; plain 5.1 gives 16.
	 */
	public int getDeskHPhonesSettings(){
		int result = 0;
		if (deskHPhonesLFEOff.isSelected()){
			result++;
		}
		if (deskHPhonesPhCentre.isSelected()){
			result+=2;
		}
		if (deskHPhonesStereo.isSelected()){
			result+=4;
		}
		if (deskHPhones3Stereo.isSelected()){
			result+=8;
		}
		if (deskHPhones51.isSelected()){
			result+=16;
		}
		return result;
	}
	
	/**
	 * Same encoding as getDeskHPhonesSettings for the Main LS buttons; the grouped formats make at
	 * most one of bits 4, 8 and 16 set.
	 */
	public int getMainLSSettings(){
		int result = 0;
		if (mainLSLFEOff.isSelected()){
			result++;
		}
		if (mainLSPhCentre.isSelected()){
			result+=2;
		}
		if (mainLSStereo.isSelected()){
			result+=4;
		}
		if (mainLS3Stereo.isSelected()){
			result+=8;
		}
		if (mainLS51.isSelected()){
			result+=16;
		}
		return result;
	}

	/**
	 * Same encoding for the Small LS buttons; mainLSOutput, smallLSOutput and deskHPhoneOutput
	 * receive masks built this way.
	 */
	public int getSmallLSSettings(){
		int result = 0;
		if (smallLSLFEOff.isSelected()){
			result++;
		}
		if (smallLSPhCentre.isSelected()){
			result+=2;
		}
		if (smallLSStereo.isSelected()){
			result+=4;
		}
		if (smallLS3Stereo.isSelected()){
			result+=8;
		}
		if (smallLS51.isSelected()){
			result+=16;
		}
		return result;
	}

	/**
	 * Inverse of getSw3Settings: 0, 1 and 2 select Not used, APFL and PFL (not to mon); any other
	 * value leaves the selection as it is.
	 */
	public void setSw3Settings(int value){
		if (value == 0){
			sw3NotUsed.setSelected(true);
		} else if (value == 1){
			sw3APFLPFLNotToMon.setSelected(true);
		} else if (value == 2){
			sw3PFLNotToMon.setSelected(true);
		}
	}

	/**
	 * Bits 1 and 2 are always written, on or off; then the first set bit among 4, 8 and 16 picks
	 * the format, so a mask with none of them keeps the current format. Example: 10 turns LFE Off
	 * off, turns Phantom Centre on and selects 3 Stereo.
	 */
	public void setDeskHPhonesSettings(int value){
		if ((value & 1) == 1){
			deskHPhonesLFEOff.setSelected(true);
		} else {
			deskHPhonesLFEOff.setSelected(false);
		}
		if ((value & 2) == 2){
			deskHPhonesPhCentre.setSelected(true);
		} else {
			deskHPhonesPhCentre.setSelected(false);
		}
		// Format selection comes after the two toggles so that, when Stereo becomes selected, its
		// handler forces Phantom Centre and LFE Off on after the toggle bits were written,
		// matching the mask 7 that getDeskHPhonesSettings produces for Stereo.
		if ((value & 4) == 4){
			deskHPhonesStereo.setSelected(true);
		} else if ((value & 8) == 8){
			deskHPhones3Stereo.setSelected(true);
		} else if ((value & 16) == 16){
			deskHPhones51.setSelected(true);
		}
	}
	
	/**
	 * Same decoding as setDeskHPhonesSettings for Main LS; each changed button fires its handler,
	 * so mainLSOutput may be updated several times before the final mask is in place.
	 */
	public void setMainLSSettings(int value){
		if ((value & 1) == 1){
			mainLSLFEOff.setSelected(true);
		} else {
			mainLSLFEOff.setSelected(false);
		}
		if ((value & 2) == 2){
			mainLSPhCentre.setSelected(true);
		} else {
			mainLSPhCentre.setSelected(false);
		}
		if ((value & 4) == 4){
			mainLSStereo.setSelected(true);
		} else if ((value & 8) == 8){
			mainLS3Stereo.setSelected(true);
		} else if ((value & 16) == 16){
			mainLS51.setSelected(true);
		}
	}

	/**
	 * Same decoding for Small LS, with the same effect on smallLSOutput.
	 */
	public void setSmallLSSettings(int value){
		if ((value & 1) == 1){
			smallLSLFEOff.setSelected(true);
		} else {
			smallLSLFEOff.setSelected(false);
		}
		if ((value & 2) == 2){
			smallLSPhCentre.setSelected(true);
		} else {
			smallLSPhCentre.setSelected(false);
		}
		if ((value & 4) == 4){
			smallLSStereo.setSelected(true);
		} else if ((value & 8) == 8){
			smallLS3Stereo.setSelected(true);
		} else if ((value & 16) == 16){
			smallLS51.setSelected(true);
		}
	}

	/**
	 * Stereo forces Phantom Centre and LFE Off on and locks them so they cannot be changed; when
	 * Stereo is deselected because another format was picked, they are unlocked but stay on.
	 */
	void mainLSStereo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			// Selecting these toggles fires their own handlers, which push intermediate masks to
			// mainLSOutput before the final update at the end of this method.
			mainLSPhCentre.setSelected(true);
			mainLSPhCentre.setEnabled(false);
			mainLSLFEOff.setSelected(true);
			mainLSLFEOff.setEnabled(false);
			mainLS.setText("Main<p>LS<p>Stereo", "<html><font size=-2 face=dialog>");
		} else {
			mainLSPhCentre.setEnabled(true);
			mainLSLFEOff.setEnabled(true);
		}
		// The output is refreshed on both selection and deselection; in a ButtonGroup the old
		// format's DESELECTED event arrives first, so a short-lived mask with no format bit is
		// sent before the new format's handler sends the final one.
		mainLSOutput.setOutputSettings(getMainLSSettings());
	}

	/**
	 * Only the caption on the mainLS diagram button depends on the format; Phantom Centre and LFE
	 * Off are reflected only in the output diagram.
	 */
	void mainLS51_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			mainLS.setText("Main<p>LS<p>5.1", "<html><font size=-2 face=dialog>");
		}
		mainLSOutput.setOutputSettings(getMainLSSettings());
	}

	void mainLS3Stereo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			mainLS.setText("Main<p>LS<p>3 Stereo", "<html><font size=-2 face=dialog>");
		}
		mainLSOutput.setOutputSettings(getMainLSSettings());
	}

	/**
	 * Phantom Centre and LFE Off change only mask bits 2 and 1, so their handlers only push the
	 * new mask to the output diagram.
	 */
	void mainLSPhCentre_itemStateChanged(java.awt.event.ItemEvent event)
	{
		mainLSOutput.setOutputSettings(getMainLSSettings());
	}

	void mainLSLFEOff_itemStateChanged(java.awt.event.ItemEvent event)
	{
		mainLSOutput.setOutputSettings(getMainLSSettings());
	}
	
	/**
	 * Small LS counterpart of mainLSStereo_itemStateChanged, with the same lock on Phantom Centre
	 * and LFE Off and the same intermediate-mask order.
	 */
	void smallLSStereo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			smallLSPhCentre.setSelected(true);
			smallLSPhCentre.setEnabled(false);
			smallLSLFEOff.setSelected(true);
			smallLSLFEOff.setEnabled(false);
			smallLS.setText("Small<p>LS<p>Stereo", "<html><font size=-2 face=dialog>");
		} else {
			smallLSPhCentre.setEnabled(true);
			smallLSLFEOff.setEnabled(true);
		}
		smallLSOutput.setOutputSettings(getSmallLSSettings());
	}

	void smallLS51_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			smallLS.setText("Small<p>LS<p>5.1", "<html><font size=-2 face=dialog>");
		}
		smallLSOutput.setOutputSettings(getSmallLSSettings());
	}

	void smallLS3Stereo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			smallLS.setText("Small<p>LS<p>3 Stereo", "<html><font size=-2 face=dialog>");
		}
		smallLSOutput.setOutputSettings(getSmallLSSettings());
	}

	void smallLSPhCentre_itemStateChanged(java.awt.event.ItemEvent event)
	{
		smallLSOutput.setOutputSettings(getSmallLSSettings());
	}

	void smallLSLFEOff_itemStateChanged(java.awt.event.ItemEvent event)
	{
		smallLSOutput.setOutputSettings(getSmallLSSettings());
	}

	/**
	 * Each Switch 3 handler rewrites the two caption lines under Sw 3 on the diagram; the
	 * DESELECTED event of the previous choice is ignored.
	 */
	void sw3PFLNotToMon_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			sw3Label1.setText("PFL");
			sw3Label2.setText("(not to mon)");
		}
	}

	void sw3APFLPFLNotToMon_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			sw3Label1.setText("APFL");
			sw3Label2.setText("(not to mon)");
		}
	}

	/**
	 * Not used splits the NOT USED text across both caption lines so it fits the space under Sw 3.
	 */
	void sw3NotUsed_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			sw3Label1.setText("NOT");
			sw3Label2.setText("USED");
		}
	}
	
	/**
	 * Desk headphone counterpart of mainLSStereo_itemStateChanged; here the caption uses
	 * "H/phone", not the "H/P" given to the level box.
	 */
	void deskHPhonesStereo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			deskHPhonesPhCentre.setSelected(true);
			deskHPhonesPhCentre.setEnabled(false);
			deskHPhonesLFEOff.setSelected(true);
			deskHPhonesLFEOff.setEnabled(false);
			deskHPhones.setText("Desk<p>H/phone<p>Stereo", "<html><font size=-2 face=dialog>");
		} else {
			deskHPhonesPhCentre.setEnabled(true);
			deskHPhonesLFEOff.setEnabled(true);
		}
		deskHPhoneOutput.setOutputSettings(getDeskHPhonesSettings());
	}

	void deskHPhones51_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			deskHPhones.setText("Desk<p>H/phone<p>5.1", "<html><font size=-2 face=dialog>");
		}
		deskHPhoneOutput.setOutputSettings(getDeskHPhonesSettings());
	}

	void deskHPhones3Stereo_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED){
			deskHPhones.setText("Desk<p>H/phone<p>3 Stereo", "<html><font size=-2 face=dialog>");
		}
		deskHPhoneOutput.setOutputSettings(getDeskHPhonesSettings());
	}

	void deskHPhonesPhCentre_itemStateChanged(java.awt.event.ItemEvent event)
	{
		deskHPhoneOutput.setOutputSettings(getDeskHPhonesSettings());
	}

	void deskHPhonesLFEOff_itemStateChanged(java.awt.event.ItemEvent event)
	{
		deskHPhoneOutput.setOutputSettings(getDeskHPhonesSettings());
	}

	/**
	 * The following getters hand the talkback card's buttons and the diagram's talkback lines and
	 * labels to outside code, including the TalkBack methods that receive this panel, so routing
	 * state can be drawn on them.
	 */
	public JToggleButton getJtbRTB1() {
		return jtbRTB1;
	}

	public JToggleButton getJtbRTB2() {
		return jtbRTB2;
	}

	public JToggleButton getJtbRTB3() {
		return jtbRTB3;
	}

	public JToggleButton getJtbRTB4() {
		return jtbRTB4;
	}

	public JToggleButton getJtbMono() {
		return jtbMono;
	}

	public JToggleButton getJtbLeft() {
		return jtbLeft;
	}

	public JToggleButton getJtbRight() {
		return jtbRight;
	}

	public JToggleButton getJtbOff() {
		return jtbOff;
	}

	public HorizontalLine getLineLeftLRM() {
		return lineLeftLRM;
	}

	public HorizontalLine getLineLeftOut() {
		return lineLeftOut;
	}

	public HorizontalLine getLineLeftRTB2() {
		return lineLeftRTB2;
	}

	public HorizontalLine getLineLeftRTB3() {
		return lineLeftRTB3;
	}

	public HorizontalLine getLineLeftRTB4() {
		return lineLeftRTB4;
	}

	public JLabel getJLabelLeftRTB4() {
		return JLabelLeftRTB4;
	}

	public JLabel getJLabelLeftRTB3() {
		return JLabelLeftRTB3;
	}

	public JLabel getJLabelLeftRTB2() {
		return JLabelLeftRTB2;
	}

	public JLabel getJLabelLeftRTB1() {
		return JLabelLeftRTB1;
	}

	public JLabel getJLabelLeftLRM() {
		return JLabelLeftLRM;
	}

	public HorizontalLine getLineRightRTB1() {
		return lineRightRTB1;
	}

	public HorizontalLine getLineRightRTB2() {
		return lineRightRTB2;
	}

	public HorizontalLine getLineRightRTB3() {
		return lineRightRTB3;
	}

	public HorizontalLine getLineRightRTB4() {
		return lineRightRTB4;
	}

	public HorizontalLine getLineRightLRM() {
		return lineRightLRM;
	}

	public HorizontalLine getLineRightOut() {
		return lineRightOut;
	}

	public JLabel getJLabelRightLRM() {
		return JLabelRightLRM;
	}

	public JLabel getJLabelRightRTB1() {
		return JLabelRightRTB1;
	}

	public JLabel getJLabelRightRTB2() {
		return JLabelRightRTB2;
	}

	public JLabel getJLabelRightRTB3() {
		return JLabelRightRTB3;
	}

	public JLabel getJLabelRightRTB4() {
		return JLabelRightRTB4;
	}

	public HorizontalLine getLineLeftRTB1() {
		return lineLeftRTB1;
	}

	/**
	 * Hides every part of the desk headphone row, but the parts stay in their groups and
	 * deskHPhonesPanel stays in the card stack.
	 */
	public void removeStudioHeadPhones() {

		deskHPhones.setVisible(false);
		deskHPhonesSelPanel.setVisible(false);
		horizontalLine28.setVisible(false);
		horizontalLine33.setVisible(false);
		level.setVisible(false);
		deskHPhoneOutput.setVisible(false);
		offLabelDeskHP.setVisible(false);
	}
    /**
     * Index 0 returns the left TalkBack and 1 the right; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public TalkBack getTBObject(int idx) {
        return tbs[idx];
    }

}
