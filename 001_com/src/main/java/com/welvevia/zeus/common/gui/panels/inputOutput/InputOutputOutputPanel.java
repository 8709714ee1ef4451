/*
 * Shows the output section of the input/output screen for the console's current path: a direct
 * output level trimod, a pre-fader width trimod and a front pan trimod, each with nudge buttons,
 * plus a grid of LED buttons. Two listeners drive it: model events either rebuild everything
 * through updateValues or refresh only the trimod values through updateLevels, and a change of
 * master path also calls updateValues. updateValues picks which graphics and buttons apply from
 * the path's type, then sets button states from the model's bit sets, then refreshes levels. The
 * updates use fields that jbInit fills in, so createPanel must run before any update. activate and
 * deactivate add and remove the path listener as a pair.
 */
package com.welvevia.zeus.common.gui.panels.inputOutput;

import com.welvevia.gui.WelveviaPanel;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.graphics.VerticalLine;
import com.welvevia.hermes.ButtonPressPacket;
import com.welvevia.hermes.ButtonReleasePacket;
import com.welvevia.hermes.Communicator;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.GroupStereo;
import com.welvevia.zeus.common.data.Main;
import com.welvevia.zeus.common.data.MonoChannel;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.data.SurroundChannel;
import com.welvevia.zeus.common.gui.button.DeskLEDColourBtn;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.panels.InterrogateNotifyPanel;
import com.welvevia.zeus.common.gui.panels.RoutingButton;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCD14ZeroTriangleTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.PanTrimodShowValUI;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.CurrentDeskAndPcFdrPathModel;
import com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel;
import com.welvevia.zeus.common.model.panels.inputOutput.OutputData;
import com.welvevia.zeus.common.model.people.BussesModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Panel for output section of IO
 */
public class InputOutputOutputPanel extends WelveviaPanel {

	private static final Logger logger = Logger.getLogger(InputOutputOutputPanel.class);
	/**
	 * Holds every button made by createBasicButton plus busBtn, so the bulk enable and deselect
	 * loops cover those; toneBtn and the hidden placeholder are not in it.
	 */
	private List buttonList = new ArrayList();
	private InputOutputModel model;
	private BussesModel busesModel = BussesModel.getBussesModel();
	/**
	 * Last master path acted on; it starts null, so the first non-null master always triggers a
	 * refresh.
	 */
	private Path masterPath = null;

	private GridBagLayout gridBagLayout = new GridBagLayout();

	private InputOutputComp directComp;
	private InputOutputComp widthComp;
	private InputOutputComp frontComp;

	private BaseTrimod directTrimod;
	private PanTrimod widthTrimod;
	private BaseTrimod frontTrimod;

	private RoutingButton busBtn;
	private DeskLEDColourBtn mixMinusBtn;
	private DeskLEDColourBtn preEqBtn;
	private DeskLEDColourBtn preFdrBtn;
	private DeskLEDColourBtn toneBtn;
	private DeskLEDColourBtn aflBtn;
	private DeskLEDColourBtn tbBtn;
	private DeskLEDColourBtn panInBtn;
	private DeskLEDColourBtn lcrBtn;
	private DeskLEDColourBtn stereoInBtn;
	private InterrogateNotifyPanel interrogateNotifyPanel;

	/**
	 * A snapshot event rebuilds graphics and buttons; a level event only pushes new values into
	 * the three trimods; any other event is ignored.
	 */
	private EventListener inputOutputListener = new EventListener() {
		public void eventGenerated(EventType event, Object closure, Object source) {

			if (event == InputOutputModel.OUTPUT_SNAPSHOT) {
				updateValues();
			} else if (event == InputOutputModel.OUTPUT_LEVEL_UPDATE) {
				updateLevels();
			}
		}
	};

	/**
	 * Only reacts to CUR_DESK_PC_PATH, and skips a null master or one equal to the stored one, so
	 * repeated notifications for the same path do not redraw; the refresh itself reads the model's
	 * current path number, not masterPath.
	 */
	private EventListener currenPathListener = new EventListener() {
		public void eventGenerated(EventType type, Object objectName, Object objectValue) {

			if (type == CurrentDeskAndPcFdrPathModel.CUR_DESK_PC_PATH) {
				Path updatedMaster = ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().getMasterPath();
				if ((updatedMaster != null) && (!updatedMaster.equals(masterPath))) {
					masterPath = updatedMaster;
					updateValues();
				}
			}
		}
	};

	/**
	 * Constructs the panel
	 * @param model see {@link com.welvevia.zeus.common.model.panels.inputOutput.InputOutputModel}
	 */
	public InputOutputOutputPanel(InputOutputModel model) {
		this.model = model;
		model.addListener(inputOutputListener);
	}

	/**
	 * Creates the panel
	 */
	public void createPanel() {
		jbInit();
	}

	/**
	 * Called when the path changes.
	 */
	public void updateValues() {
		// Numbers from 0 to 488 inclusive with a known path are shown; -1, 489 or a missing path
		// fall through to processUnassignedPath, which blanks the trimods and clears and disables
		// the buttons.
		int pathNum = model.getCurrentPathNum();
		Path path = ConsoleState.getConsoleState().getPathModel().getPath(pathNum);

		if ((path != null) && (pathNum >= 0) && (pathNum <= 488)) {
			updateScreenColour(path);
			// Everything is enabled first and then narrowed: stereo IN starts disabled and only
			// the stereo branches turn it back on, and later steps disable buttons again, so this
			// order must be kept.
			allButtonsEnabled(true);
			stereoInBtn.setEnabled(false);

			if (path instanceof Group) {
				Group group = (Group)path;
				// if a group make sure it's not a surround
				if (Group.isGroupMaster(pathNum) && busesModel.isGroupSurround(group.getGroupNumber())) {
					processSurroundMasterGraphics(path);
				} else {
					processGroup(path);
				}
				// Runs after either group branch, so Pre Eq is disabled for every group.
				preEqBtn.setEnabled(false);
			} else if (path instanceof SurroundChannel) {
				// surround spill only
				processSurroundMasterGraphics(path);
			} else if (path instanceof Main) {
				// A Main path has no output controls: the trimods are blanked and the listed
				// buttons disabled, though button states and levels are still applied below.
				blankPanel();
				allButtonsEnabled(false);
			} else {
				// just channel left
				processChannel(path);
			}
			updateButtons();
			// Must follow updateButtons and the enabling above, since it only ever disables and
			// relies on earlier steps to enable.
			cOnlyDisableBtns();
			updateLevels();
		} else {
			processUnassignedPath();
		}
	}

	/**
	 * Direct-set bits drive Bus, Mix Minus, Tone and TB; the direct source picks Pre Eq or Pre
	 * Fdr; AFL follows the model's flag; surround bits drive pan IN, L-C-R and stereo IN.
	 */
	private void updateButtons() {
		processDirectSet(model.getDirectSet());
		processPreEqPreFdr(model.getDirectSource());
		aflBtn.setSelected(model.getDirAflState());
		outputProcessSurround(model.getSurroundSet());
	}

	/**
	 * Bit 2 of the surround set is the C ONLY state; besides returning it, each call switches the
	 * front pan display to or from the "C ONLY" text.
	 */
	private boolean showCOnly() {
		BitSet surrSet = model.getSurroundSet();
		boolean val = surrSet.get(2);
		frontComp.changeToDisplayTxt(val, "C ONLY");
		return val;
	}

	private void processUnassignedPath() {
		blankPanel();
		deSelectAllButtons();
	}

	private void processGroup(Path path) {

		changeFirstCompGraphic(InputOutputTrimodHolder.LEVEL_TRIANGLE);
		changeThirdCompGraphic(InputOutputTrimodHolder.PAN_VAL_GRAPHIC);
		groupSpillIsStereo(path);
	}

	/**
	 * Does nothing unless the path is a Group; a GroupStereo gets the width graphic and a usable
	 * stereo IN button, any other group a blank width slot and disabled stereo IN.
	 */
	private void groupSpillIsStereo(Path path) {
		if (path instanceof Group) {
			Group group = (Group)path;

			if (path instanceof GroupStereo) {
				changeSecCompGraphic(InputOutputTrimodHolder.WIDTH_GRAPHIC);
				stereoInBtn.setEnabled(true);
			} else {
				changeSecCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
				stereoInBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Mono channels have no width control; any other channel reaching here gets the width graphic
	 * and stereo IN enabled.
	 */
	private void processChannel(Path path) {
		changeFirstCompGraphic(InputOutputTrimodHolder.LEVEL_TRIANGLE);
		changeThirdCompGraphic(InputOutputTrimodHolder.PAN_VAL_GRAPHIC);

		if (path instanceof MonoChannel) {
			changeSecCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
		} else {
			changeSecCompGraphic(InputOutputTrimodHolder.WIDTH_GRAPHIC);
			stereoInBtn.setEnabled(true);
		}
	}

	private void updateLevels() {
		OutputData outputData = model.getOutputData();

		// With no output data yet, the trimods keep their old values.
		if (outputData != null) {
			updateDirectTrimod(outputData.getDirectLevel());
			updateWidthTrimod(outputData.getWidth());
			updateFrontTrimod(outputData.getFrontPan());
		}
	}

	private void jbInit() {
		this.setLayout(gridBagLayout);
		createButtons();

		JLabel outputLabel = new JLabel("OUTPUT");
		outputLabel.setFont(new Font("Dialog", 1, 16));
		// The direct level trimod; the width and front trimods below are built the same way,
		// coloured green and sized to 140.
		directTrimod = new LCD14ZeroTriangleTrimod(0, 0, 251, new LCD14ZeroTriangleTrimodUI());
		directTrimod.setForeground(DeskColours.GREEN_ON);
		directTrimod.changeSize(140);

		InputOutputNudgeButtons directNudgeBtns =
			new InputOutputNudgeButtons(8, directTrimod, WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
		directNudgeBtns.setModel(model);
		directComp = new InputOutputComp(directTrimod, directNudgeBtns, "DIRECT OUTPUT");

		JPanel topPanel = new JPanel(gridBagLayout);

		// invisible placeholder keeping the first slot of the tone button row empty
		DeskLiveButton dummyBtn = new DeskLiveButton();
		dummyBtn.setVisible(false);

		// Top row, left to right: a hidden placeholder, Tone, AFL, TB.
		JPanel toneBtnGrpPan = createBtnGroup(dummyBtn, toneBtn, aflBtn, tbBtn);

		// Bottom row, left to right: Pre Eq, Pre Fdr, Bus, Mix Minus.
		JPanel mixMinusBtnGrpPan = createBtnGroup(preEqBtn, preFdrBtn, busBtn, mixMinusBtn);

		widthTrimod = new PanTrimod(0, 0, 180, new PanTrimodShowValUI());
		widthTrimod.setForeground(DeskColours.GREEN_ON);
		widthTrimod.changeSize(140);
		// M and W label the two ends of the width trimod and S its centre message;
		// changeSecCompGraphic sets the same labels again when it swaps graphics.
		widthTrimod.setLeftStr("M");
		widthTrimod.setRightStr("W");
		widthTrimod.setMessage("S");
		WidthNudgeButtons widthNudgeBtns =
			new WidthNudgeButtons(2, widthTrimod, WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
		widthNudgeBtns.setModel(model);
		widthNudgeBtns.setZeroBtnTxt("S");
		widthComp = new InputOutputComp(widthTrimod, widthNudgeBtns, "PRE FADER WIDTH");

		JPanel rightBottomPanel = new JPanel(gridBagLayout);
		// The width control sits above the stereo IN button in one column.
		rightBottomPanel.add(
			widthComp,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.8,
				GridBagConstraints.NORTH,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));
		rightBottomPanel.add(
			stereoInBtn,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.5,
				0.5,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));

		frontTrimod = new PanTrimod(0, -90, 90, new PanTrimodShowValUI());
		frontTrimod.setForeground(DeskColours.GREEN_ON);
		frontTrimod.changeSize(140);

		InputOutputNudgeButtons frontNudgeBtns = new InputOutputNudgeButtons(3, frontTrimod, WelveviaPanelWithId.INPUT_OUTPUT_SHAFT_PANEL_ID);
		frontNudgeBtns.setModel(model);

		frontComp = new InputOutputComp(frontTrimod, frontNudgeBtns, "FRONT PAN");
		JPanel twoBtnPan = new JPanel(new GridLayout(1, 2, 8, 8));

		twoBtnPan.setOpaque(false);
		twoBtnPan.add(panInBtn);
		twoBtnPan.add(lcrBtn);

		JPanel rightTopPanel = new JPanel(gridBagLayout);

		// The front pan control sits above the pan IN and L-C-R buttons.
		rightTopPanel.add(
			frontComp,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.8,
				GridBagConstraints.NORTH,
				GridBagConstraints.NONE,
				new Insets(0, 0, 5, 0),
				0,
				0));

		rightTopPanel.add(
			twoBtnPan,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.5,
				0.5,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 7, 0),
				0,
				0));

		JPanel buttonPanel = new JPanel(new GridLayout(2, 1, 10, 10));
		buttonPanel.add(toneBtnGrpPan);
		buttonPanel.add(mixMinusBtnGrpPan);

		// Preferred and minimum size are both 200 by 25 so the grid layout cannot shrink the
		// notify strip below that.
		interrogateNotifyPanel = new InterrogateNotifyPanel(DeskColours.PANEL_BG, Color.red);
		Dimension intPanSize = new Dimension(200, 25);
		interrogateNotifyPanel.setPreferredSize(intPanSize);
		interrogateNotifyPanel.setMinimumSize(intPanSize);

		// rightTopPanel (front pan) is stacked above rightBottomPanel (width), and this stack is
		// placed in column 0.
		JPanel leftPanel = new JPanel(new GridBagLayout());
		leftPanel.add(
			rightTopPanel,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 4, 0, -4),
				0,
				0));
		leftPanel.add(
			rightBottomPanel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				1.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 5, 5, -5),
				0,
				0));

		// Column 0 spans two rows; the negative insets pull it up and toward the divider line in
		// column 1.
		this.add(
			leftPanel,
			new GridBagConstraints(
				0,
				0,
				1,
				2,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(-10, 0, 0, -20),
				0,
				0));

		JPanel rightPan = new JPanel(new GridBagLayout());

		rightPan.add(
			directComp,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0),
				0,
				0));
		rightPan.add(
			buttonPanel,
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(10, 0, 0, 0),
				0,
				0));
		rightPan.add(
			interrogateNotifyPanel,
			new GridBagConstraints(
				0,
				2,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(20, 0, 0, 0),
				0,
				0));

		// Column 2 holds the direct output control, the two button rows and the notify strip,
		// raised by a negative top inset.
		this.add(
			rightPan,
			new GridBagConstraints(
				2,
				0,
				1,
				2,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(-80, 0, 0, 0),
				0,
				0));
		VerticalLine vLine = new VerticalLine();
		vLine.setBackground(Color.black);
		// The OUTPUT title and the vertical line share column 1, the line filling vertically
		// between its insets.
		this.add(
			outputLabel,
			new GridBagConstraints(
				1,
				3,
				1,
				3,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.NONE,
				new Insets(-22, 20, 7, -20),
				0,
				0));
		this.add(
			vLine,
			new GridBagConstraints(
				1,
				0,
				1,
				3,
				0.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL,
				new Insets(45, 15, 110, -15),
				0,
				0));
	}

	/**
	 * Called when a panel is activated
	 */
	public void activate() {
		super.activate();
		// The model, buses model, path model listeners and notify panel are all switched on here
		// and switched off in deactivate, so both methods must keep the same set of calls.
		model.activateModel();
		busesModel.setActive(true);
		ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().addListeners();
		ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().addListener(currenPathListener);
		interrogateNotifyPanel.activate();
	}

	/**
	 * Called when a panel is deactivated
	 */
	public void deactivate() {
		super.deactivate();
		model.deactivateModel();
		busesModel.setActive(false);
		ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().removeListeners();
		ConsoleState.getConsoleState().getCurrentDeskAndPcFdrPathModel().removeListener(currenPathListener);
		interrogateNotifyPanel.deactivate();
	}

	/**
	 * Lays the four buttons out left to right in equal cells with 8-pixel gaps, on a transparent
	 * panel.
	 */
	private JPanel createBtnGroup(DeskLiveButton btn1, DeskLiveButton btn2, DeskLiveButton btn3, DeskLiveButton btn4) {
		JPanel btnPan = new JPanel(new GridLayout(1, 4, 8, 8));
		btnPan.add(btn1);
		btnPan.add(btn2);
		btnPan.add(btn3);
		btnPan.add(btn4);
		btnPan.setOpaque(false);
		return btnPan;
	}

	private void createButtons() {
		// IDs 18 to 27 identify each button to the desk; Pre Eq, Pre Fdr and Tone are set not to
		// send a release on their own.
		preEqBtn = createBasicButton(Color.white, 23, "<html><font face=\"Dialog\" size=\"-2\"><center>Pre<P>Eq");

		preEqBtn.sendButtonRelease(false);
		preEqBtn.setBackground(Color.white);
		preFdrBtn = createBasicButton(Color.white, 24, "<html><font face=\"Dialog\" size=\"-2\"><center>Pre<P>Fdr");

		preFdrBtn.sendButtonRelease(false);
		preFdrBtn.setBackground(Color.white);

		// Bus is a routing button with ID 21; it is added to buttonList by hand because it is not
		// built by createBasicButton.
		busBtn = new RoutingButton(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID, DeskColours.RED_ON, Color.white);
		busBtn.setText("<html><font face=\"Dialog\" size=\"-2\"><center>Bus");
		busBtn.setButtonID(21);
		busBtn.setOnColour(Color.yellow);
		buttonList.add(busBtn);

		mixMinusBtn = createBasicButton(Color.white, 22, "<html><font face=\"Dialog\" size=\"-2\"><center>Mix<P>Minus");
		mixMinusBtn.setBackground(Color.white);

		// Built directly rather than through createBasicButton, so Tone is never in buttonList and
		// is skipped by the bulk enable and deselect loops.
		toneBtn = new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID, Color.red, DeskColours.MAIN_LED_OFF);
		toneBtn.setOnColour(Color.yellow);
		toneBtn.setOffColour(DeskColours.MAIN_LED_OFF);
		toneBtn.setButtonID(25);
		toneBtn.setText("<html><font face=\"Dialog\" size=\"-2\"><center>Tone");
		toneBtn.sendButtonRelease(false);
		toneBtn.setBackground(Color.red);

		tbBtn = createBasicButton(DeskColours.DODGER_BLUE, 26, "<html><font face=\"Dialog\" size=\"-2\"><center>TB");
		tbBtn.setBackground(DeskColours.DODGER_BLUE);

		aflBtn = createBasicButton(Color.white, 27, "<html><font face=\"Dialog\" size=\"-2\"><center>AFL");
		aflBtn.setBackground(Color.white);
		// AFL is set to send neither press nor release by itself; the mouse listener below sends
		// both packets instead.
		aflBtn.sendButtonPress(false);
		aflBtn.sendButtonRelease(false);
		aflBtn.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				aflBtnPress(e);
			}

			public void mouseReleased(MouseEvent e) {
				aflBtnRelease(e);
			}
		});

		panInBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 18, "<html><font face=\"Dialog\" size=\"-2\"><center>IN");

		lcrBtn = createBasicButton(Color.white, 19, "<html><font face=\"Dialog\" size=\"-2\"><center>L-C-R");
		lcrBtn.setBackground(Color.white);

		stereoInBtn = createBasicButton(DeskColours.DEFAULT_BUTTON_OFF, 20, "<html><font face=\"Dialog\" size=\"-2\"><center>IN");
	}

	/**
	 * Every button made here goes into buttonList, so updateValues and processUnassignedPath can
	 * enable, disable and clear it with the others.
	 */
	private DeskLEDColourBtn createBasicButton(Color offColour, int buttonId, String txt) {
		DeskLEDColourBtn btn =
			new DeskLEDColourBtn(WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID, DeskColours.RED_ON, offColour);
		btn.setText(txt);
		btn.setOnColour(Color.yellow);
		btn.setButtonID(buttonId);
		buttonList.add(btn);
		return btn;
	}

	/**
	 * Sends a release for AFL's ID (27) tagged with this panel's value through the shared
	 * Communicator; aflBtnPress does the same for the press.
	 */
	private void aflBtnRelease(MouseEvent e) {
		ButtonReleasePacket aflPacket =
			new ButtonReleasePacket(aflBtn.getButtonID(), WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());
		Communicator.instance().sendPacket(aflPacket);
	}

	private void aflBtnPress(MouseEvent e) {
		ButtonPressPacket aflPacket =
			new ButtonPressPacket(aflBtn.getButtonID(), WelveviaPanelWithId.INPUT_OUTPUT_PANEL_ID.getPanelValue());


		Communicator.instance().sendPacket(aflPacket);
	}

	/**
	 * Source 1 selects Pre Eq, 2 selects Pre Fdr, 3 clears both; any other value leaves both
	 * buttons as they were.
	 */
	private void processPreEqPreFdr(int val) {
		switch (val) {
			case 1 :
				preEqBtn.setSelected(true);
				preFdrBtn.setSelected(false);
				break;
			case 2 :
				preFdrBtn.setSelected(true);
				preEqBtn.setSelected(false);
				break;
			case 3 :
				preEqBtn.setSelected(false);
				preFdrBtn.setSelected(false);
				break;
		}
	}

	private void widthAndPanBtnEnabled(boolean enabledVal) {
		panInBtn.setEnabled(enabledVal);
		lcrBtn.setEnabled(enabledVal);
		stereoInBtn.setEnabled(enabledVal);
	}

	/**
	 * Only disables: with bit 2 clear, pan IN and L-C-R keep whatever state updateValues gave
	 * them.
	 */
	private void cOnlyDisableBtns() {
		BitSet surrSet = model.getSurroundSet();
		boolean val = surrSet.get(2);
		if (val) {
			panInBtn.setEnabled(false);
			lcrBtn.setEnabled(false);
		}
	}

	/**
	 * Only the direct level is shown; width and front pan are blanked and Mix Minus and the width
	 * and pan buttons disabled, then a stereo group gets the width graphic and stereo IN back
	 * through groupSpillIsStereo, which must therefore come last.
	 */
	private void processSurroundMasterGraphics(Path path) {
		changeFirstCompGraphic(InputOutputTrimodHolder.LEVEL_TRIANGLE);
		changeSecCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
		changeThirdCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
		mixMinusBtn.setEnabled(false);
		widthAndPanBtnEnabled(false);
		groupSpillIsStereo(path);
	}

	/**
	 * Bits 0 to 3 map to Bus, Mix Minus, Tone and TB in that order.
	 */
	private void processDirectSet(BitSet directSet) {
		busBtn.setSelected(directSet.get(0));
		mixMinusBtn.setSelected(directSet.get(1));
		toneBtn.setSelected(directSet.get(2));
		tbBtn.setSelected(directSet.get(3));
	}

	/**
	 * Bits 0, 1 and 10 map to pan IN, L-C-R and stereo IN; bit 2 is handled by showCOnly and
	 * cOnlyDisableBtns.
	 */
	private void outputProcessSurround(BitSet surroundSet) {
		panInBtn.setSelected(surroundSet.get(0));
		lcrBtn.setSelected(surroundSet.get(1));
		stereoInBtn.setSelected(surroundSet.get(10));
	}

	/**
	 * The direct control updates both its value and its trimod graphic, while the width control
	 * only updates its value.
	 */
	private void updateDirectTrimod(int value) {
		directComp.updateTrimodVal(value);
		directComp.updateTrimod(value);
	}

	private void updateWidthTrimod(int value) {
		widthComp.updateTrimodVal(value);
	}

	private void updateFrontTrimod(int value) {
		// In C ONLY mode the front pan value is not shown at all; otherwise, with L-C-R selected
		// (surround bit 1) the value is shown with a "C" marker, else as a plain pan value.
		if (!showCOnly()) {
			frontTrimod.setValue(value);

			if (model.getSurroundSet().get(1)) {
				frontComp.updatePanTrimod("C", value);
			} else {
				frontComp.updatePanValue(value);
			}
		}
	}

	private void updateScreenColour(Path currentPath) {
		// The colour comes from the model, not from the path passed in, and is applied to all
		// three trimods.
		Color fdrColour = model.getPathColour();
		directComp.setTrimodColour(fdrColour);
		widthComp.setTrimodColour(fdrColour);
		frontComp.setTrimodColour(fdrColour);
	}

	private void blankPanel() {
		changeFirstCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
		changeSecCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
		changeThirdCompGraphic(InputOutputTrimodHolder.BLANK_GRAPHIC);
	}

	private void changeFirstCompGraphic(int trimodNum) {
		directComp.changeTrimodGraphic(trimodNum);
	}

	private void changeSecCompGraphic(int trimodNum) {
		widthComp.changeTrimodGraphic(trimodNum);

		// When the number is 8, the width graphic is given its M, W and S labels again after the
		// swap.
		if (trimodNum == 8) {
			widthComp.changePanGaphics("M", "W", "S");
		}
	}

	private void changeThirdCompGraphic(int trimodNum) {
		frontComp.changeTrimodGraphic(trimodNum);
	}

	/**
	 * Clearing is followed by disabling, so an unassigned path leaves every listed button off and
	 * unusable.
	 */
	private void deSelectAllButtons() {
		Iterator iter = buttonList.iterator();
		DeskLiveButton btn;

		while (iter.hasNext()) {
			btn = (DeskLiveButton)iter.next();
			btn.setSelected(false);
		}
		allButtonsEnabled(false);
	}

	private void allButtonsEnabled(boolean state) {
		Iterator iter = buttonList.iterator();
		DeskLiveButton btn;

		while (iter.hasNext()) {
			btn = (DeskLiveButton)iter.next();
			btn.setEnabled(state);
		}
	}
}
