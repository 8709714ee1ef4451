/*
 * Shows the delay set on the currently selected path: a left display with the delay value as a bar
 * in milliseconds or frames, a right display with delay resources used against those available (or
 * the group number), LED buttons for the delay position, and IN, INTER, ASS and unit buttons. A
 * DelayPanelModel and a DelayStateModel are built in the constructor, and their events reach the
 * display methods through modelListener and interModelListener. updateDelay is the central
 * refresh, and it runs its steps in a fixed order so that later steps can replace the display type
 * chosen by earlier ones. The two displays are swapped for other trimod types by
 * changeTrimodGraphic and changeDelayUnitGraphic, which track the shown type in currentMode and
 * currentUnitMode. activate and deactivate turn both models on or off and attach or detach the
 * listener on the console-wide active path model.
 */
package com.welvevia.zeus.common.gui.panels.delay;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.graphics.HorizontalLine;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.KnobRotatedPacket;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.data.Group;
import com.welvevia.zeus.common.data.Path;
import com.welvevia.zeus.common.gui.button.DeskLEDColourBtn;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.button.DeskNudgeButtons;
import com.welvevia.zeus.common.gui.button.knob.WelveviaPanelKnob;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.BaseTrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar14Trimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar14TrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8Trimod;
import com.welvevia.zeus.common.gui.panels.trimods.LCDBar8TrimodUI;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimod;
import com.welvevia.zeus.common.gui.panels.trimods.TwoLineTextTrimodUI;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.PcActivePathModel;
import com.welvevia.zeus.common.model.panels.delay.DelayPanelModel;
import com.welvevia.zeus.common.model.panels.delay.DelayStateModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The panel that shows the current input and output delays for the currently selected path.
 *
 */
public class DelayPanel extends JPanel implements Activateable {

    /**
     * Supplies the label text for the DELAY, IN, INTER, ASS, RESOURCE_USED and INPUT_DELAY keys
     * used in jbInit.
     */
    static ResourceBundle res =
            ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    //Predefined Trimod Sizes.  Used for ease of coding
    private static final int trimodSize = 140; //default size for square trimods


    //trimod Types
    private static final int BLANK = 0; //Base Trimod
    /**
     * Display modes passed to changeTrimodGraphic and changeDelayUnitGraphic. LCD_14 is only built
     * for delayMs and LCD_8 only for delayBlocks. BLANK is 0, the default of currentMode and
     * currentUnitMode, so a first request for BLANK does not rebuild the display.
     */
    private static final int LCD_14 = 1;    //Base Bar LCD
    private static final int TEXT = 2;  //2 line LCD text
    private static final int LCD_8 = 3;  //8 block Bar LCD

    //Text displayed on Trimod
    private static final String NO_DELAY = "NO DELAY"; //String displayed on LCD for no input delay
    /**
     * NO_DELAY and RESOURCE fill the two lines of the TEXT display when no delay is assigned.
     */
    private static final String RESOURCE = "RESOURCE"; //String displayed on LCD when no resource available
    /**
     * Prefix that getGroupString puts before the 1-based group number.
     */
    private static final String GROUP = "GROUP"; //String displayed on large LCD to display current group number

    /**
     * Also read back in the swap methods, so that a replacement trimod is added with the
     * constraints of the one it replaces.
     */
    private GridBagLayout gridBagLayout = new GridBagLayout();//Panels Layout

    /**
     * Console-wide model; its listener is added in activate and removed in deactivate.
     */
    private PcActivePathModel pcActivePathModel = ConsoleState.getConsoleState().getPcActivePathModel();


    /**
     * Button IDs are set in jbInit: delayIn 2, delayInter 3, delayAss 4, msUnits 6, palUnits 7,
     * ntscUnits 8.
     */
    private DeskLiveButton delayIn = new DeskLiveButton(WelveviaPanelWithId.DELAY_PANEL, false);
    private DeskLiveButton delayInter = new DeskLiveButton(WelveviaPanelWithId.DELAY_PANEL, false);
    private DeskLiveButton delayAss = new DeskLiveButton(WelveviaPanelWithId.DELAY_PANEL, false);
    private JLabel lblPanel = new JLabel();
    private DeskLiveButton msUnits = new DeskLiveButton(WelveviaPanelWithId.DELAY_PANEL, false);
    private DeskLiveButton palUnits = new DeskLiveButton(WelveviaPanelWithId.DELAY_PANEL, false);
    private DeskLiveButton ntscUnits = new DeskLiveButton(WelveviaPanelWithId.DELAY_PANEL, false);
    /**
     * Rotary control with button ID 0. Its value is only sent to the desk while the left display
     * is the LCD_14 bar.
     */
    private WelveviaPanelKnob knob;
    /**
     * Left display. changeTrimodGraphic replaces this object when the mode changes, so code must
     * read the field each time and not keep its own reference.
     */
    private BaseTrimod delayMs;
    private JLabel lblDelay1 = new JLabel();
    /**
     * Right display, replaced in the same way by changeDelayUnitGraphic.
     */
    private BaseTrimod delayBlocks;
    private JLabel lblResUsed = new JLabel();
    private JLabel lblDelay2 = new JLabel();
    private HorizontalLine component1;
    private HorizontalLine lineSep;   //Seperation Line
    /**
     * Built in the constructor from the message handler. It is the source of the delay value,
     * selection, LEDs, layer and resource counts.
     */
    private DelayPanelModel model; //The panel's model
    private DelayStateModel interModel; //Delay's state Model
    /**
     * This is set to 256 in jbInit, then to the resources available when they arrive, and used as
     * the bar maximum each time an LCD_8 display is rebuilt.
     */
    private int numDelayBlocks;//The Max (for default mode) LCD box values

    /**
     * Suffix set by both updateDelayMS and updateUnits. It only reaches the screen while delayMs
     * is an LCDBar14Trimod.
     */
    private String unitString = " mS"; //Default string fro trimod display
    /**
     * 0 is milliseconds, 1 is PAL frames and 2 is NTSC frames. -1 means no units have arrived yet.
     * In that state updateDelayMS keeps the previous message and scales by 10, and the first units
     * event forces a full refresh.
     */
    private int delayUnits = -1; //Tells the panel what units to use, milli seconds, PAL etc

    private String message; //Message to be displayed on trimod

    /**
     * Given to every newly built trimod, so a swapped display keeps the colour last chosen by
     * updateFrg.
     */
    private Color trimodColor = DeskColours.GREEN_ON; //Current Colour for trimod display

    /**
     * Holds the six delay-position LEDs in a 2 by 3 grid. The LEDs get IDs 9 to 14 in initSelBtn.
     */
    private JPanel selBtnPanel = new JPanel();
    private GridLayout btnLayout = new GridLayout();
    private DeskLEDColourBtn inp1 = new DeskLEDColourBtn(WelveviaPanelWithId.DELAY_PANEL);
    private DeskLEDColourBtn inp2 = new DeskLEDColourBtn(WelveviaPanelWithId.DELAY_PANEL);
    private DeskLEDColourBtn op = new DeskLEDColourBtn(WelveviaPanelWithId.DELAY_PANEL);
    private DeskLEDColourBtn insSend = new DeskLEDColourBtn(WelveviaPanelWithId.DELAY_PANEL);
    private DeskLEDColourBtn insRet = new DeskLEDColourBtn(WelveviaPanelWithId.DELAY_PANEL);
    private DeskLEDColourBtn spare = new DeskLEDColourBtn(WelveviaPanelWithId.DELAY_PANEL);
    /**
     * Both modes start at 0 (BLANK) even though jbInit builds an LCD_8 trimod for delayBlocks.
     */
    private int currentMode; //Current mode that trimod is set to
    private int currentUnitMode; //Mode last sent for the unit display graphic

    /**
     * Derived by updateMaximum from maxVal: maxVal / 10 in milliseconds, maxVal / 100 in frames.
     * For example, 27300 becomes 2730 or 273. It is used as the bar maximum when a new LCD_14
     * display is built.
     */
    private int maximum; //The current maximum value of milli seconds for this display config.
    /**
     * Kept so updateUnits can recompute maximum when the units change without a new value from the
     * server.
     */
    private int maxVal; //Records the maximum value sent from the server

    /**
     * Compared against the raw value before scaling. In milliseconds, 2730 is shown as "273.0" mS,
     * while 15000 reaches the limit and is shown as "1.500" S.
     */
    private static final int MS_LIM = 10000; //The limit to the level LCD progressbar can display, after this 'x1000' larger
    /**
     * Also used for NTSC. A raw 2500 shows "25.00" F, and 12340 shows "123.4" F because the format
     * drops to one decimal.
     */
    private static final int PAL_LIM = 10000; //For frames display.
    private static final DecimalFormat msFormat = new DecimalFormat("##0.0");
    private static final DecimalFormat sFormat = new DecimalFormat("#0.000");
    private static final DecimalFormat frame1Format = new DecimalFormat("##0.00");
    private static final DecimalFormat frame2Format = new DecimalFormat("###0.0");


    private JLabel lblDummy = new JLabel();
    private JButton btDummy = new JButton();

    // The event listener will process specific events that are posted from the delay model.
    private EventListener modelListener = new EventListener() {
        // Runs on every event posted by the delay model and picks the update by event type.
        public void eventGenerated(EventType event, Object closure, Object source) {

            // A general delay change redraws everything through updateDelay.
            if (event.equals(DelayPanelModel.DELAY_UPDATED)) {
                updateDelay();

            } else if (event.equals(DelayPanelModel.DELAY_MAX_UPDATED)) {
                // The closure is expected to be an Integer holding the raw maximum. The cast fails
                // on any other type.
                maxVal = ((Integer) closure).intValue(); //Records the maximum value sent over the network
                updateMaximum(maxVal);
            } else if (event == DelayPanelModel.DELAY_AVAILABLE) {
                // Stored so every later LCD_8 rebuild in changeDelayUnitGraphic uses the new
                // count. It is also set at once on whatever right display is current, which may be
                // the group text display.
                numDelayBlocks = model.getResourceAvail();
                delayBlocks.setMaximum(numDelayBlocks);
                updateDelayBlocks();
            }
        }
    };

    private EventListener interModelListener = new EventListener() {
        // Handles events from the state model: the interrogate LED and the display units.
        public void eventGenerated(EventType event, Object closure, Object source) {

            if (event.equals(DelayStateModel.DELAY_INTERROGATE_UPDATE)) {
                updateDelayInterrogate();
            } else if (event.equals(DelayStateModel.DELAY_UNITS_UPDATE)) {
                updateUnits();
            }

        }
    };

    private EventListener activePathListener = new EventListener() {
        // Passes isDisabled() as followDesk, so the interrogate button is enabled exactly when the
        // active path model reports disabled.
        public void eventGenerated(EventType eventType, Object closure, Object source) {

            if (eventType == PcActivePathModel.ENABLED_UPDATE) {
                updateShowInterrogate(pcActivePathModel.isDisabled());
            }

        }
    };

    /**
     * Constructor for delay panel, which creates the models and registers for their events.
     *
     * @param msgHandler hander where the model will register its packets.
     */
    public DelayPanel(BaseMsgHandler msgHandler) {
        // Listeners are registered here for the panel's whole life. The models only start working
        // once activate() sets them active.
        model = new DelayPanelModel(msgHandler);
        interModel = new DelayStateModel();

        model.addListener(modelListener);
        interModel.addListener(interModelListener);
        jbInit();
    }

    /**
     * Initiates the GUI components for the panel
     */
    private void jbInit() {
        // Must be set before delayBlocks is built below, because that LCD_8 trimod takes it as its
        // maximum.
        numDelayBlocks = 256; //Max LCD value for default mode
        knob = new WelveviaPanelKnob();
        //Create Trimment for LCD displays
        delayBlocks = new LCDBar8Trimod(0, 0, numDelayBlocks, new LCDBar8TrimodUI()); //Create the LCD bar Trimod for delay blocks
        delayBlocks.changeSize(trimodSize);
        delayBlocks.setBackground(Color.black);
        // Starts as a plain base trimod with maximum 273. The first updateDelayMS replaces it with
        // the LCD_14 bar.
        delayMs = new BaseTrimod(0, 0, 273, new BaseTrimodUI());
        delayMs.changeSize(trimodSize);

        // The speed ratio, value per revolution and finger settings below shape how far one turn
        // moves the value sent in the property listener.
        knob.setSpeedRatio(10);
        knob.setPanelIdent(WelveviaPanelWithId.DELAY_PANEL);
        knob.setUI(new BasicShaftControlUI());

        component1 = new HorizontalLine();
        lineSep = new HorizontalLine();  //Line seperator


        delayIn.setOnColour(DeskColours.RED_ON);
        delayIn.setBackground(DeskColours.SPEARMINT_OFF);
        delayInter.setOnColour(DeskColours.GREEN_ON);
        delayAss.setOnColour(DeskColours.ORANGE_ON);
        msUnits.setOnColour(DeskColours.GREEN_ON);
        palUnits.setOnColour(DeskColours.GREEN_ON);
        ntscUnits.setOnColour(DeskColours.GREEN_ON);

        // Nudge buttons for this panel, placed in row 6 under the knob.
        DeskNudgeButtons nudgeBtns = new DeskNudgeButtons(0, 1, WelveviaPanelWithId.DELAY_PANEL); //Create nudge buttons for panel

        this.setLayout(gridBagLayout);

        knob.setMinimumSize(new Dimension(50, 50));
        knob.setPreferredSize(new Dimension(50, 50));
        knob.setValuePerRevolution(70);
        knob.setDialInsets(new Insets(1, 1, 1, 1));
        knob.setFingerColor(Color.white);
        knob.setSurfaceColor(Color.red);
        knob.setFingerSlotDisplacement(10);

        delayMs.setForeground(DeskColours.GREEN_ON);

        lblDelay1.setFont(new java.awt.Font("Dialog", 1, 12));
        lblDelay1.setText(res.getString("DELAY"));
        lblDelay1.setHorizontalTextPosition(SwingConstants.CENTER);

        delayIn.setText(res.getString("IN"));
        delayIn.setHorizontalTextPosition(SwingConstants.CENTER);

        delayInter.setLowerText(res.getString("INTER"));

        delayAss.setText(res.getString("ASS"));

        delayBlocks.setForeground(DeskColours.GREEN_ON);

        lblResUsed.setFont(new java.awt.Font("Dialog", 1, 12));
        lblResUsed.setHorizontalAlignment(SwingConstants.LEFT);
        lblResUsed.setHorizontalTextPosition(SwingConstants.LEFT);
        lblResUsed.setText(res.getString("RESOURCE_USED"));

        lblDelay2.setFont(new java.awt.Font("Dialog", 1, 12));
        lblDelay2.setText(res.getString("DELAY"));
        lblDelay2.setHorizontalAlignment(SwingConstants.CENTER);

        lblPanel.setFont(new java.awt.Font("Dialog", 1, 16));
        lblPanel.setHorizontalAlignment(SwingConstants.CENTER);
        lblPanel.setHorizontalTextPosition(SwingConstants.CENTER);
        lblPanel.setText(res.getString("INPUT_DELAY"));

        // Unit buttons take HTML markup for their text. The PAL and NTSC buttons use upper and
        // lower text lines.
        msUnits.setText("<font size=-1 face=DialogInput><p align=left>mS</p>");
        msUnits.setPreferredSize(new Dimension(50, 40));
        msUnits.setMinimumSize(new Dimension(50, 40));
        msUnits.setMaximumSize(new Dimension(50, 40));
        palUnits.setLowerText("<font size=-1 face=DialogInput><p align=left>Frames</p>");
        palUnits.setUpperText("<font size=-1 face=DialogInput><p align=left>PAL</p>");
        palUnits.setPreferredSize(new Dimension(50, 40));
        palUnits.setMinimumSize(new Dimension(50, 40));
        palUnits.setMaximumSize(new Dimension(50, 40));
        ntscUnits.setLowerText("<font size=-1 face=DialogInput><p align=left>Frames</p>");
        ntscUnits.setUpperText("<font size=-1 face=DialogInput><p align=left>NTSC</p>");
        ntscUnits.setPreferredSize(new Dimension(50, 40));
        ntscUnits.setMinimumSize(new Dimension(50, 40));
        ntscUnits.setMaximumSize(new Dimension(50, 40));

        lblDummy.setMaximumSize(new Dimension(50, 50));
        lblDummy.setMinimumSize(new Dimension(50, 50));
        lblDummy.setPreferredSize(new Dimension(50, 50));
        lblDummy.setText("      ");
        btDummy.setMaximumSize(new Dimension(35, 30));
        btDummy.setMinimumSize(new Dimension(35, 30));
        btDummy.setOpaque(false);
        btDummy.setPreferredSize(new Dimension(35, 30));
        btDummy.setBorderPainted(false);
        btDummy.setText("");

        // One row of three cells with gaps of 10 and 5. The same layout object is shared by the
        // unit button panel and the IN, INTER, ASS panel.
        GridLayout gridLayout = new GridLayout(1, 3, 10, 5);
        JPanel unitBtnPanel = new JPanel(gridLayout);
        unitBtnPanel.add(msUnits);
        unitBtnPanel.add(palUnits);
        unitBtnPanel.add(ntscUnits);

        JPanel btnPanel = new JPanel(gridLayout);
        btnPanel.setOpaque(false);
        btnPanel.add(delayIn);
        btnPanel.add(delayInter);
        btnPanel.add(delayAss);

        // Two rows of three with gaps of 10. GridLayout fills row by row in add order.
        selBtnPanel.setLayout(btnLayout);
        btnLayout.setHgap(10);
        btnLayout.setVgap(10);
        btnLayout.setRows(2);
        btnLayout.setColumns(3);

        // IDs 9 to 14 follow creation order, not grid position. The add calls below put spare, op
        // and insSend on the top row and inp1, inp2 and insRet on the bottom row.
        initSelBtn(inp1, "<html><center>I/P<br>2.73s</html>", 9);
        initSelBtn(inp2, "<html><center>I/P<br>+2.73s</html>", 10);
        initSelBtn(op, "O/P", 11);
        initSelBtn(insSend, "<html><center>Ins<br>Send", 12);
        initSelBtn(insRet, "<html><center>Ins<br>Ret", 13);
        initSelBtn(spare, "", 14);

        selBtnPanel.add(spare, null);
        selBtnPanel.add(op, null);
        selBtnPanel.add(insSend, null);
        selBtnPanel.add(inp1, null);
        selBtnPanel.add(inp2, null);
        selBtnPanel.add(insRet, null);

        // Hidden, but delaySel can still select it for selection 6.
        spare.setVisible(false);

        // Grid rows: 0 position LEDs, 1 separator across 8 columns, 2 unit buttons, 3 the two
        // displays, 4 knob and resource label, 6 nudge and IN, INTER, ASS buttons, 7 the DELAY
        // labels, 8 the panel title.
        this.add(selBtnPanel, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 10, 5), 0, 0));
        this.add(lineSep, new GridBagConstraints(0, 1, 8, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10, 0), 0, 0));
        this.add(unitBtnPanel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 40, 0, 0), 0, 0));
        this.add(delayMs, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(20, 10, 0, 0), 0, 0));
        this.add(knob, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(20, 10, 10, 0), 0, 0));
        this.add(nudgeBtns, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.add(lblDelay1, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.add(delayBlocks, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(20, 10, 0, 10), 0, 0));
        this.add(btnPanel, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 20, 0, 10), 0, 0));
        this.add(lblResUsed, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(10, 20, 0, 10), 0, 0));
        this.add(lblDelay2, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 0, 80), 0, 0));
        this.add(lblPanel, new GridBagConstraints(0, 8, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 45, 0, 0), 0, 0));
        this.add(btDummy, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));

        // These IDs identify each button in the packets the desk buttons send.
        delayIn.setButtonID(2);
        delayInter.setButtonID(3);
        delayAss.setButtonID(4);
        knob.setButtonID(0);

        msUnits.setButtonID(6);
        palUnits.setButtonID(7);
        ntscUnits.setButtonID(8);

        // Listens for knob value changes and forwards them to the server.
        knob.addPropertyChangeListener(
                new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent e) {
                        if (e.getPropertyName() == "value") {
                            // Knob movements are only sent while the LCD bar display is shown
                            if (currentMode == LCD_14) {

                                // The value is cast to short and sent with the knob's button ID
                                // and the numeric value of the panel identifier.
                                KnobRotatedPacket packet = new KnobRotatedPacket((short) knob.getValue(), knob.getButtonID(),
                                        knob.getPanelIdent().getPanelValue());
                                Communicator.instance().sendPacket(packet);
                            }
                        }
                    }
                }
        );

    }

    /**
     * Updates the panel with the delay info.
     */
    private void updateDelay() {
        // The order matters. updateDelayMS forces the LCD_14 bar, updateDelayAss may replace it
        // with the NO DELAY text, delaySel chooses the right display through displayGroup, and
        // updateFrg runs last so a layer 2 blank overrides all of these.
        updateDelayMS(model.getDelayMs());
        delaySel(model.getDelaySel());
        updateDelayIn(model.getDelayInLED());
        updateDelayAss(model.getAssLED());
        updateDelayBlocks();
        updateFrg();
    }

    /**
     * Updates trimods with correct colours according to current fragmention.
     * Layer 1 shows orange, layer 2 blanks the displays, anything else shows green.
     */
    private void updateFrg() {
        // For example, layer 1 sets both displays and trimodColor to orange. Layer 2 swaps in
        // blank trimods without touching trimodColor, so the next rebuild uses the previous
        // colour.
        int frg = model.getDelayLayer();
        if (frg == 1) {
            Color colour = DeskColours.ORANGE_ON;
            delayMs.setForeground(colour);
            delayBlocks.setForeground(colour);
            trimodColor = colour;
        } else if (frg == 2) {
            changeTrimodGraphic(BLANK); //Force blank base trimod
            changeDelayUnitGraphic(BLANK);
        } else {
            Color colour = DeskColours.GREEN_ON;
            delayMs.setForeground(colour);
            delayBlocks.setForeground(colour);
            trimodColor = colour;
        }
    }


    /**
     * Gives one position LED its ID, a 60 by 35 size, the font prefix, its label, and red on,
     * yellow on and yellow off colours.
     */
    private void initSelBtn(DeskLEDColourBtn btn, String label, int id) {

        btn.setButtonID(id);
        btn.setPreferredSize(new Dimension(60, 35));
        btn.setMinimumSize(new Dimension(60, 35));
        btn.setFontString("<font size=-1 align=left face=DialogInput><p align=left>");
        btn.setText(label);
        btn.setOnColour(DeskColours.RED_ON);
        btn.setBtnOn(DeskColours.YELLOW_ON);
        btn.setBtnOff(DeskColours.YELLOW_OFF);

    }

    /***
     * Activates the models and starts listening for active path changes.
     */
    public void activate() {
        // The listener is added here and removed in deactivate, so only an active panel follows
        // active path changes.
        interModel.setActive(true);
        model.setActive(true);
        pcActivePathModel.addListener(activePathListener);
    }

    /***
     * Deactivates the models and stops listening for active path changes.
     *
     */
    public void deactivate() {
        model.setActive(false);
        interModel.setActive(false);
        pcActivePathModel.removeListener(activePathListener);
    }

    /**
     * Delay Interrogate LED on?
     */
    private void updateDelayInterrogate() {
        // Mirrors the state model's interrogate mode on the INTER button.
        delayInter.setSelected(interModel.getInterrogateMode());
    }

    /**
     * Delay display
     * Method checks delay units set in state model, then deals with units.
     *
     * @param val the delay value as sent by the model
     */
    private void updateDelayMS(double val) {
        // Ensures the bar display is shown. This does nothing if it is already the current mode.
        changeTrimodGraphic(LCD_14);
        // This scaling stays in effect when delayUnits is -1 or unknown, because the default case
        // changes nothing.
        double percent = val / 10;
        switch (delayUnits) {
            case 0: //MS

                // The bar gets tenths of the raw value in milliseconds, which matches
                // updateMaximum dividing maxVal by 10.
                percent = val / 10;

                if (val < MS_LIM) {

                    message = msFormat.format(val / 10);
                    unitString = " mS";
                } else if (val >= MS_LIM) {

                    message = sFormat.format(val / 10000);
                    unitString = " S";
                }

                break;
            case 1: //PAL
                // Frames scale by 100 for both the bar and the text. For example, a raw 2500 gives
                // a bar value of 25 and the text "25.00".
                percent = val / 100;
                if (val < PAL_LIM)
                    message = frame1Format.format(val / 100);
                else if (val >= PAL_LIM)
                    message = frame2Format.format(val / 100);
                unitString = " F";
                break;

            case 2: //NTSC

                percent = val / 100;
                if (val < PAL_LIM)
                    message = frame1Format.format(val / 100);
                else if (val >= PAL_LIM)
                    message = frame2Format.format(val / 100);
                unitString = " F";
                break;

            default://Should never get here
                break;

        }

        // The cast truncates, so a scaled 273.9 is shown as bar level 273.
        delayMs.setValue((int) percent);
        delayMs.setMessage(message);
        // Units are only set on the bar type, because other trimod types have no units field.
        if (delayMs instanceof LCDBar14Trimod)
            ((LCDBar14Trimod) delayMs).setUnits(unitString);
    }

    private void updateDelayIn(boolean value) {
        delayIn.setSelected(value);
    }

    /**
     * Shows whether a delay is assigned. When none is, the left display is replaced by the NO
     * DELAY text.
     */
    private void updateDelayAss(boolean value) {
        delayAss.setSelected(value);

        // The IN button sends its press and release to the desk only while a delay is assigned.
        delayIn.sendButtonPress(value);
        // The same flag goes to both the press and the release, so the IN button signals a full
        // press only when a delay is assigned.
        delayIn.sendButtonRelease(value);

        if (!delayAss.isSelected())//The gui component seems to swop the no delay message, so we deal here
        {

            // Replaces the bar that updateDelayMS has just drawn.
            changeTrimodGraphic(TEXT);//Change Trimod to large LCD display

            if (delayMs instanceof TwoLineTextTrimod) {
                TwoLineTextTrimod twoLineTrimod = (TwoLineTextTrimod) delayMs;
                // The text is only written when it is not already NO DELAY, so repeated updates
                // leave an existing text display unchanged.
                if (!twoLineTrimod.getLineOneTxt().equals(NO_DELAY)) {
                    twoLineTrimod.setLineOneTxt(NO_DELAY);
                    twoLineTrimod.setLineTwoTxt(RESOURCE);
                }
            }
        }

    }


    /**
     * Shows the counts as text. For example, 12 used of 256 available displays "12 / 256" with the
     * bar at 12.
     */
    private void updateDelayBlocks() {
        delayBlocks.setValue(model.getResourcesUsed());
        delayBlocks.setMessage("" + model.getResourcesUsed() + " / " + model.getResourceAvail());
    }

    /**
     * Clears all six LEDs, then lights the one for the selection. Selection 2 lights both inp1 and
     * inp2, and any value outside 1 to 6 leaves all of them off.
     */
    private void delaySel(int selection)//Gui component deals with btns on and off
    {

        inp1.setSelected(false);
        inp2.setSelected(false);
        op.setSelected(false);
        insSend.setSelected(false);
        insRet.setSelected(false);
        spare.setSelected(false);


        switch (selection) {
            case 1:

                inp1.setSelected(true);
                break;
            case 2:
                inp1.setSelected(true);
                inp2.setSelected(true);
                break;
            case 3:

                op.setSelected(true);
                break;
            case 4:

                insSend.setSelected(true);
                break;
            case 5:

                insRet.setSelected(true);
                break;
            case 6:

                spare.setSelected(true);
                break;
            default:
                break;

        }
        // The group number only replaces the resource display when selection 1 is active, so this
        // check follows every selection change.
        displayGroup();  //Called here since the display depends on the current selection
    }


    private void updateUnits() { //What units am I displaying in?
        boolean updateDelay = false;
        // The first units event always forces a full refresh, even if the units match, because -1
        // means the display was never drawn in any units.
        if (delayUnits == -1) updateDelay = true;

        int newUnits = interModel.getDelayUnits();

        // A change of units rescales the bar maximum from the stored maxVal before the refresh
        // redraws the value. For example, going from ms to PAL changes a maxVal of 27300 from 2730
        // to 273.
        if (newUnits != delayUnits) //We must have changed display
        {
            delayUnits = newUnits;
            updateDelay = true;
            updateMaximum(maxVal);
        }

        // Lights only the button for the current units and sets the matching suffix.
        switch (delayUnits) {

            case 0: //MS

                msUnits.setSelected(true);
                palUnits.setSelected(false);
                ntscUnits.setSelected(false);
                unitString = " mS";

                break;

            case 1: //PAL

                palUnits.setSelected(true);
                msUnits.setSelected(false);
                ntscUnits.setSelected(false);
                unitString = " F";
                break;

            case 2: //NTSC

                ntscUnits.setSelected(true);
                msUnits.setSelected(false);
                palUnits.setSelected(false);
                unitString = " F";
                break;

            default://Should never get here
                break;

        }
        // The full refresh, not updateDelayMS alone, so the NO DELAY text of an unassigned delay
        // and the layer 2 blank are laid over the redrawn bar again.
        if (updateDelay)
            updateDelay();
    }


    /**
     * Converts the raw server maximum into display units, using the same divisor as updateDelayMS.
     * When delayUnits is still -1, maximum keeps its previous value.
     */
    private void updateMaximum(int max) {

        switch (delayUnits) {
            case 0: //MS
                maximum = max / 10;
                break;
            case 1: //Frames
                maximum = max / 100;
                break;
            case 2: //Frames

                maximum = max / 100;
                break;

            default:
                break;

        }
        // Applied to the current left display, whatever its type. The stored value also seeds the
        // next LCD_14 rebuild.
        delayMs.setMaximum(maximum);
    }


    private void updateShowInterrogate(boolean followDesk) {
        // The interrogate button is usable, and sends its press and release, only while following
        // the desk.
        delayInter.setEnabled(followDesk);

        delayInter.sendButtonPress(followDesk);
        delayInter.sendButtonRelease(followDesk);
    }


    /**
     * Shows "GROUP n" on the right display only when the current path is a group and selection 1
     * is active. Otherwise it restores the resource bar.
     */
    private void displayGroup() {
        if (model.isCurrentPathAGroup() && model.getDelaySel() == 1) {
            changeDelayUnitGraphic(TEXT);
            // The cast relies on currentUnitMode matching the real type of delayBlocks. After the
            // TEXT request, the field holds a TwoLineTextTrimod.
            TwoLineTextTrimod txtTrimod = (TwoLineTextTrimod) delayBlocks;
            txtTrimod.setLineOneTxt(getGroupString());
            txtTrimod.setLineTwoTxt("");
            txtTrimod.repaint();

        } else {
            changeDelayUnitGraphic(LCD_8);//Change back to default
        }
    }

    /**
     * Replaces the left display with a new trimod of the requested type. It does nothing if that
     * type is already shown.
     */
    private void changeTrimodGraphic(int graphicMode) {
        if (graphicMode != currentMode) {
            currentMode = graphicMode;

            // Constraints must be read before remove, because GridBagLayout drops the stored
            // constraints of a component when it is removed.
            GridBagConstraints gbc = gridBagLayout.getConstraints(delayMs);
            this.remove(delayMs);

            switch (graphicMode) {
                case BLANK:
                    delayMs = new BaseTrimod(new BaseTrimodUI());
                    break;

                case LCD_14:
                    // The new bar starts at value 0 with the current maximum until the caller sets
                    // a value.
                    delayMs = new LCDBar14Trimod(0, 0, maximum, new LCDBar14TrimodUI());
                    break;

                case TEXT:
                    delayMs = new TwoLineTextTrimod(new TwoLineTextTrimodUI());
                    break;
            }
            delayMs.setForeground(trimodColor);
            delayMs.setBackground(Color.black);
            delayMs.changeSize(trimodSize);

            this.add(delayMs, gbc);
            delayMs.repaint();
            // validate lays the panel out again, so the new component gets its cell at once.
            this.validate();
        }
    }

    /**
     * Works in the same way as changeTrimodGraphic for the right display, with its own
     * currentUnitMode.
     */
    private void changeDelayUnitGraphic(int graphicMode) {
        if (graphicMode != currentUnitMode) {
            currentUnitMode = graphicMode;

            GridBagConstraints gbc = gridBagLayout.getConstraints(delayBlocks);
            this.remove(delayBlocks);

            switch (graphicMode) {
                case BLANK:
                    delayBlocks = new BaseTrimod(new BaseTrimodUI());
                    break;

                case TEXT:
                    delayBlocks = new TwoLineTextTrimod(new TwoLineTextTrimodUI());
                    break;

                case LCD_8:
                    // Uses the most recent resource count, so a rebuild after DELAY_AVAILABLE
                    // keeps the new maximum.
                    delayBlocks = new LCDBar8Trimod(0, 0, numDelayBlocks, new LCDBar8TrimodUI()); //Max val for LCDBlox
                    break;
            }
            delayBlocks.setForeground(trimodColor);
            delayBlocks.setBackground(Color.black);
            delayBlocks.changeSize(trimodSize);

            this.add(delayBlocks, gbc);
            delayBlocks.repaint();
            this.validate();
        }
    }

    /**
     * Builds the group label shown on the right display. Group numbers are shown 1-based, so group
     * 0 reads "GROUP 1".
     */
    private String getGroupString() {
        // Stays -1 when the current path is not a Group, which gives "GROUP 0".
        int groupNum = -1;
        Path path = model.getCurrentPath();
        if (path instanceof Group) {
            Group group = (Group) path;
            groupNum = group.getGroupNumber();
        }

        StringBuffer buffer = new StringBuffer();

        buffer.append(GROUP);
        buffer.append(" ");
        buffer.append(groupNum + 1);

        return buffer.toString();
    }

}
