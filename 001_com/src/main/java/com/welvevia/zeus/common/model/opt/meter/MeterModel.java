package com.welvevia.zeus.common.model.opt.meter;

import com.welvevia.gui.oas.StatusMsgTypes;
import com.welvevia.hermes.Communicator;
import com.welvevia.hermes.OutgoingPacket;
import com.welvevia.system.audio.common.AudioSystem;
import com.welvevia.system.meter.MeterDisplay;
import com.welvevia.system.meter.MeterDisplayType;
import com.welvevia.system.meter.MeterStyle;
import com.welvevia.util.MiscUtils;
import com.welvevia.util.event.DefaultEventType;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.util.inifile.IniFile;
import com.welvevia.util.inifile.IniFileException;
import com.welvevia.util.io.WelveviaDataInput;
import com.welvevia.util.io.WelveviaDataOutput;
import com.welvevia.util.io.StreamFactory;
import com.welvevia.util.pc.WelveviaDLL;
import com.welvevia.zeus.apollo.Apollo;
import com.welvevia.zeus.apollo.IncomingMsg;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.BaseMsgReceiver;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.RestoreException;
import com.welvevia.zeus.common.model.SaveException;
import com.welvevia.zeus.common.model.SaveRestoreInterface;
import com.welvevia.zeus.common.model.filexfer.FileData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import lombok.SneakyThrows;

import org.apache.log4j.Logger;

/**
 * This is the model that is associated with the FrontEnds views.
 * Will have to run with or without the files from the core.
 *
 */
public class MeterModel extends BaseMsgReceiver implements SaveRestoreInterface {

    static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.zeus.common.model.opt.meter.Res");
    private static final Logger logger = Logger.getLogger(MeterModel.class);
    /** Event type to indicate that the Layout has been changed */
    public static final EventType LAYOUT_CHANGED = new DefaultEventType();
    /** Event type to indicate that the setup (brightness and channel order) has been changed */
    public static final EventType SETUP_CHANGED = new DefaultEventType();
    /** Event type to indicate that the meter settings have been changed */
    public static final EventType METER_SETTINGS_CHANGED = new DefaultEventType();
    /** Payload is a message that needs to be shown to the user */
    public static final EventType MESSAGE = new DefaultEventType();
    /** Channel order has changed */
    public static final EventType CHAN_ORDER_CHANGED = new DefaultEventType();
    public static final int MAX_ROWS_PER_SIDE = 3;
    /** Maximum number of columns in the display */
    public static final int MAX_COLS = 6;
    /** Maximum number of rows in the display */
    public static final int MAX_ROWS = 6;
    private static final int NUM_SURROUND_LEGS = 6;
    /**
     * Number of display slots read from the core settings
     */
    private static final int MAX_PANELS = 32;
    /**
     * Holds the layout of the displays for a meter panel (AI, Meter and aux output)
     * Key: Integer - panel no (0 - 32)
     * Value DisplaySlotSettings
     */
    private Map panels = new HashMap();
    /**
     * Holds the brightness of the screens.
     * Key: Integer - panel no (0 - 32)
     * Value Integer - value of the brightness
     */
    private Map brightnessLevels = new HashMap();
    private int globalBrightnessLevel = 0;
    private MeterColoursHolder meterColoursHolder = new MeterColoursHolder();
    /**
     * Determines the order of the channels in the surround panner meters
     * List of Integers
     */
    private List surroundOrder = new ArrayList();
    private MeterStyle defaultMeterStyle;
    /**
     * Name of the configuration, either as sent from the core or the INI file name
     */
    private String currentConfigName = "";
    private String coreName = "";
    /**
     * Mapping of the core display slots to the panels being used
     * Key Integer display slot of the panel
     * Value Integer panel number
     */
    private Map slotToPanel = new HashMap();
    private boolean init = false;
    private boolean stateChanged = false;
    private EventListener receiver = new EventListener() {
        public void eventGenerated(EventType eventType, Object closure, Object source) {
            // report the start and end of meter file transfers
            if (eventType == DisplaySettingsFileData.METER_FILE_START) {
                DisplaySettingsFileData fd = (DisplaySettingsFileData) closure;
                if (fd.getDirection() == FileData.OUTGOING) {
                    fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Sending_Meter"), MeterModel.this);
                }
            } else {
                if (eventType == DisplaySettingsFileData.METER_FILE_END) {
                    DisplaySettingsFileData fd = (DisplaySettingsFileData) closure;
                    if (fd.getDirection() == FileData.INCOMING) {
                        meterFileReceived(fd);
                    } else {
                        fireEventChanged(StatusMsgTypes.STATUS_MSG, res.getString("Finished_sending"), MeterModel.this);
                    }
                }
            }
        }
    };

    /**
     * Constructor
     *
     * @param msgHandler BaseMsgHandler
     */
    public MeterModel(BaseMsgHandler msgHandler) {
        super(msgHandler);
        initModel();
    }

    /**
     * Initialise the model
     * defaultMeterStyle from AudioSystem and put it in local variable
     * Create all the panels and put them in the map panels
     * Initialise the brightnessLevels map
     * Initialise the surroundOrder list
     */
    private void initModel() {
        defaultMeterStyle = AudioSystem.getAudioSystem().getMeterStyleInfo().getDefaultMeterStyle();

        initPanels();
        Iterator iter = AudioSystem.getAudioSystem().getAllMeters();
        while (iter.hasNext()) {
            Integer panelNum = (Integer) iter.next();

            // Every meter starts at brightness 5 until a file or the core supplies a value.
            brightnessLevels.put(panelNum, new Integer("5"));
        }

        // The default surround order is legs 0 to 5 in sequence.
        for (int index = 0; index < NUM_SURROUND_LEGS; index++) {
            surroundOrder.add(new Integer(index));
        }
    }

    /**
     * Initialise the hash map that contains a list of the meters in the system
     * Key - Integer starting at 0 up to the number of meters in the system (max 32)
     * Value - DisplaySlotSettings  unique for each meter, allows us to have different meters that have
     * different displays.
     */
    private void initPanels() {
        Iterator iter = AudioSystem.getAudioSystem().getAllMeters();
        while (iter.hasNext()) {
            Integer panelNum = (Integer) iter.next();

            MeterDisplay meterDisplay = AudioSystem.getAudioSystem().getMeterDisplay(panelNum);
            MeterDisplayType displayType = meterDisplay.getDisplayType();
            int rows = displayType.getMaxRows();

            RowDefn rowDefn = RowDefn.getDefaultRowDefn(displayType);
            DisplaySlotSettings dispSlotSettings = new DisplaySlotSettings(meterDisplay);

            for (int index = 0; index < rows; index++) {
                dispSlotSettings.addRow(new DisplayBlockRow(rowDefn));
            }
            // Every panel is filled to MAX_ROWS rows. Rows beyond what the display type supports
            // are UNUSED, so row indices 0-5 are always valid.
            for (int index = rows; index < MAX_ROWS; index++) {
                dispSlotSettings.addRow(new DisplayBlockRow(RowDefn.UNUSED));
            }
            panels.put(panelNum, dispSlotSettings);

            // Records which panel owns each core display slot. It is used when sending, saving and
            // loading, which all work in slot order.
            slotToPanel.put(new Integer(dispSlotSettings.getSlot()), panelNum);
        }
    }

    /**
     * Takes in to account that there are a maximum of 3 rows on the left and right hand side.
     * Rows 0 to 2 are on the left hand side
     *
     * @param rowIndex int
     * @return boolean
     */
    public static boolean isLHS(int rowIndex) {
        return (rowIndex < MAX_ROWS_PER_SIDE);
    }

    /**
     * Takes in to account that there are a maximum of 3 rows on the left and right hand side.
     * Rows 3 to 5 are on the right hand side
     *
     * @param rowIndex int
     * @return boolean
     */
    public static boolean isRHS(int rowIndex) {
        return !isLHS(rowIndex);
    }

    /**
     * Send a packet asking the core for the last settings file
     */
    @SneakyThrows
    public void askCoreForSettings() {
        // The change flag is cleared before asking the core for settings.
        fireStateChanged(false);
        Communicator.instance().sendPacket(new OutgoingPacket() {
            public int getProtocolID() {
                // This requests the last settings file from the core. The packet body is a single
                // request type byte of 0.
                return 75;
            }

            /**
             * Writes the request type (0)
             * @param dos DataOutput
             * @throws IOException
             */
            public void siphonData(DataOutput dos) throws IOException {
                dos.writeByte(0);
            }
        });
    }

    // sorting out panels

    /**
     * Find out how many rows are in the RHS or LHS of the specific panel
     * Really important that the number is correct, otherwise things dont reflect whats happening in the core
     *
     * @param panelNumber int - panel number that the settings come from
     * @param rowIndex    int - index of the set of row (RHS or LHS) (0-2 LHS and 3-5 for the RHS)
     * @return int - Number of rows that are being used on the side (RHS or LHS)
     */
    public int getNumRows(int panelNumber, int rowIndex) {
        return getDisplaySlotSettings(panelNumber).getNumRows(rowIndex);
    }

    /**
     * How many rows are visible on the LHS of the meter display
     *
     * @param panelNumber panel to count the rows of
     * @return the number of rows on the LHS of the view
     */
    public int getNumRowsLHS(int panelNumber) {
        return getDisplaySlotSettings(panelNumber).getNumRowsLHS();
    }

    /**
     * How many rows are visible on the RHS of the meter display
     *
     * @param panelNumber panel to count the rows of
     * @return the number of rows on the RHS of the view
     */
    public int getNumRowsRHS(int panelNumber) {
        return getDisplaySlotSettings(panelNumber).getNumRowsRHS();
    }

    /**
     * Number of panels held in the model
     */
    public int getNumMeters() {
        return panels.size();
    }

    /**
     * Find a number of panels (up to 8) to be displayed in the tabbed area, given a start point in the tabbedpane.
     *
     * @param startIndex
     * @return List
     */
    public List getMeters(int startIndex) {
        // get up to 8 displays, one per tab
        List meters = new ArrayList();
        // This covers eight consecutive panel numbers from startIndex. Missing or empty panels are
        // skipped, so fewer than eight may come back.
        int lastIndex = startIndex + 8;
        // populate all the tabs
        for (int index = startIndex; index < lastIndex; index++) {
            Integer position = new Integer(index);
            DisplaySlotSettings dispSlotSettings = (DisplaySlotSettings) panels.get(position);
            if (dispSlotSettings != null && !dispSlotSettings.isEmpty()) {
                meters.add(dispSlotSettings);
            }
        }
        return meters;
    }

    /**
     * Get the GUI panel display that contains the rows of meters
     *
     * @param panelNumber - id of the panel
     * @return DisplaySlotSettings - representation of the panel display and its rows
     */
    private DisplaySlotSettings getDisplaySlotSettings(int panelNumber) {
        return (DisplaySlotSettings) panels.get(new Integer(panelNumber));
    }

    /**
     * Get me the DisplayBlockRow so I can view its contents
     *
     * @param panelNumber Integer - which panel to get the row from (tab)
     * @param rowIndex    int - index into the set of rows in the panel (LHS is 0,1 and 2  RHS is 3,4 and 5)
     * @return DisplayBlockRow
     */
    public DisplayBlockRow getRow(int panelNumber, int rowIndex) {
        DisplaySlotSettings dispSlotSettings = getDisplaySlotSettings(panelNumber);
        return dispSlotSettings.getRow(rowIndex);
    }

    // end of sorting out panels

    /**
     * Get me all the meter data that are in the audio path, in order
     *
     * @return List of MeterNodes
     */
    public List getMeterData() {
        return MeterFactory.getMeters();
    }

    /**
     * Allows us to get me all the auxs
     *
     * @return List of MeterNodes
     */
    public List getAuxMeterData() {
        return MeterFactory.getAuxMeters();
    }

    /**
     * Allows us to get me all the meters that have no inputs
     *
     * @return List of MeterNodes
     */
    public List getNoInputsMeterData() {
        return MeterFactory.getMetersWithNoInputs();
    }

    /**
     * Meter nodes are 1 dimensional so return just this child or an empty list if there isnt one.
     * In some cases for the tracks, child node is the next one in the list.
     *
     * @param meterNode MeterNode to find the child for
     * @return List of MeterNodes
     */
    public List getMultipleNodeChildren(MeterNode meterNode) {
        List children = new ArrayList();
        List allChildren = null;
        // should only be tracks here
        if (meterNode.getID() == 18) {
            allChildren = MeterFactory.getTrackChildren();
        }

        if (allChildren != null) {
            int selectedPos = allChildren.indexOf(meterNode);
            if (selectedPos > -1) {
                // have found it
                if (selectedPos + 1 < allChildren.size()) {// not on last one
                    children.add(allChildren.get(selectedPos + 1));
                }
            }
        }
        return children;
    }

    /**
     * Perform the tasks required to update the layout of the panel.
     * 1) Update the number of columns on the row
     * 2) Update rows on the LHS or RHS of the panel
     * 3) Update the height of a meter block
     *
     * @param panelNumber int - panel used that meter needs to change
     * @param rowIndex    int - index into the row 0-2 is LHS and 3-5 RHS
     * @param colIndex    int - index into the meter bar
     * @param numRows     int - number of rows in the set with the rowIndex
     * @param numCols     int - number of columns
     * @param blockHeight int - number of rows the meter bar spans
     * @return String - empty string means no problems.
     *         Otherwise the string will contain information on problem
     */
    public String updateLayout(int panelNumber, int rowIndex, int colIndex, int numRows, int numCols, int blockHeight) {
        String msg = "";
        final DisplaySlotSettings dispSlotSettings = getDisplaySlotSettings(panelNumber);
        // The order matters here. The columns are set first, because the row count and block
        // height checks read the row's current column count.
        updateNumCols(panelNumber, rowIndex, numCols);
        updateNumRows(panelNumber, dispSlotSettings, rowIndex, numRows);
        msg = updateBlockHeight(panelNumber, rowIndex, dispSlotSettings, colIndex, blockHeight);
        fireEventChanged(LAYOUT_CHANGED);
        fireStateChanged(true);
        return msg;
    }

    /**
     * Store the new state and fire that the state has changed
     *
     * @param newState boolean - stateChanged to have
     */
    public void fireStateChanged(boolean newState) {
        stateChanged = newState;
        fireEventChanged(com.welvevia.zeus.common.model.State.STATE_CHANGED);
    }

    /**
     * Works out what the number of rows are on the left or right hand side of the display
     * Find out where the new number should be going and if it is increasing or decreasing
     * If going to be decreasing then adjust the height of some of the meter blocks, to make it fill the space
     *
     * @param panelNumber
     * @param dispSlotSettings
     * @param rowIndex
     * @param numRows
     */
    private void updateNumRows(int panelNumber, final DisplaySlotSettings dispSlotSettings, int rowIndex, int numRows) {
        // Block heights are reduced before the row count is lowered, so that no block spans a row
        // that is being removed. Raising the count needs no adjustment.
        if (isLHS(rowIndex)) {
            if (numRows == dispSlotSettings.getNumRowsLHS()) {
                return;
            } else {
                if (numRows < dispSlotSettings.getNumRowsLHS()) {
                    int startIndex = 0;
                    int endIndex = MAX_ROWS_PER_SIDE - 1;
                    adjustBlockHeightForRowRemoval(startIndex, endIndex, panelNumber, dispSlotSettings);
                }
            }
        } else {
            if (numRows == dispSlotSettings.getNumRowsRHS()) {
                return;
            } else {
                if (numRows < dispSlotSettings.getNumRowsRHS()) {
                    int startIndex = MAX_ROWS_PER_SIDE;
                    int endIndex = MAX_ROWS - 1;
                    adjustBlockHeightForRowRemoval(startIndex, endIndex, panelNumber, dispSlotSettings);
                }
            }
        }
        dispSlotSettings.updateNumRows(rowIndex, numRows);
    }

    /**
     * loop through the rows on one side (LHS or RHS) of the display looking to only have the rows that are going to be the last rows to have their blockHeight adjusted
     * Loop through all the meters in that row and reduce their block height
     * @param startIndex int - index into the DisplaySlotSettings to start (0 or 3)
     * @param endIndex int - index into DisplaySlotSettings to finish (2 or 5)
     * @param panelNumber int - panel used
     * @param dispSlotSettings DisplaySlotSettings
     */
    private void adjustBlockHeightForRowRemoval(int startIndex, int endIndex, int panelNumber, final DisplaySlotSettings dispSlotSettings) {
        // endIndex is excluded, so only the first two rows of the side are examined. A top block
        // of height 3 shrinks to 2, and a middle block of height 2 shrinks to 1.
        for (int panelRowIndex = startIndex; panelRowIndex < endIndex; panelRowIndex++) {
            DisplayBlockRow dispBlockRow = dispSlotSettings.getRow(panelRowIndex);
            if ((panelRowIndex == 0) || (panelRowIndex == 3)) {

                for (int colIndex = 0; colIndex < dispBlockRow.getNumColsOnRow(); colIndex++) {
                    MeterBlockSettings meterBlock = dispBlockRow.getMeterBlock(colIndex);
                    if (meterBlock.getBlockHeight() == 3) {
                        updateBlockHeight(panelNumber, panelRowIndex, dispSlotSettings, colIndex, 2);
                    }
                }
            }
            if ((panelRowIndex == 1) || (panelRowIndex == 4)) {
                for (int colIndex = 0; colIndex < dispBlockRow.getNumColsOnRow(); colIndex++) {
                    MeterBlockSettings meterBlock = dispBlockRow.getMeterBlock(colIndex);
                    if (meterBlock.getBlockHeight() == 2) {
                        updateBlockHeight(panelNumber, panelRowIndex, dispSlotSettings, colIndex, 1);
                    }
                }
            }
        }
    }

    /**
     * Do we need to adjust the blockHeight down for a specific meter
     * Think about row 2 when a 3 block height meter is moved
     *
     * @param panelNumber     int - panel to use
     * @param rowIndex        int - row in the panel
     * @param dispSlotSettings
     * @param colIndex        int - column the meter to be adjusted is in
     * @param blockHeight     int - no of rows requested
     * @return String - empty string means no problems, otherwise the problem
     */
    private String updateBlockHeight(int panelNumber, int rowIndex, DisplaySlotSettings dispSlotSettings, int colIndex, int blockHeight) {
        String errormsg;
        int panelRowIndex = rowIndex;
        if (rowIndex >= MAX_ROWS_PER_SIDE) {
            panelRowIndex = rowIndex - MAX_ROWS_PER_SIDE;
        }

        // Heights are checked within one side. For example, row 4 is side row 1, and a height of 3
        // would need 1+3=4 rows, which is more than 3, so it is refused.
        if ((panelRowIndex + blockHeight) > MAX_ROWS_PER_SIDE) {
            errormsg = "Cannot increase " + rowIndex + " to a height of " + blockHeight + " rows";
            logger.error(errormsg);
            return errormsg;
        }

        MeterBlockSettings meterBlock = dispSlotSettings.getRow(rowIndex).getMeterBlock(colIndex);
        if (blockHeight == meterBlock.getBlockHeight()) {
            return "";
        }


        boolean diffNumCols = false;

        int numCols = dispSlotSettings.getRow(rowIndex).getNumColsOnRow();
        // The block may only grow when every row it would cover has the same column count as its
        // own row.
        for (int index = rowIndex; index < rowIndex + blockHeight; index++) {
            int newNumCols = dispSlotSettings.getRow(index).getNumColsOnRow();
            if (numCols != newNumCols) {
                diffNumCols = true;
                break;
            }
        }
        if (diffNumCols) {
            return "Meter would be spanning different column widths";
        }
        meterBlock.setBlockHeight(blockHeight);
        // now adjust the others
        DisplaySlotSettings displaySlot = getDisplaySlotSettings(panelNumber);
        int maxRow;
        if (rowIndex < MAX_ROWS_PER_SIDE) {
            maxRow = MAX_ROWS_PER_SIDE;
        } else {
            maxRow = MAX_ROWS;
        }
        // The rows below on the same side are adjusted. With a height of 3 they are emptied to
        // height 0. With a height of 2 the next row is emptied and any further row gets height 1.
        // With a height of 1 they all return to height 1.
        for (int index = rowIndex + 1; index < maxRow; index++) {
            MeterBlockSettings blockToAlter = displaySlot.getRow(index).getMeterBlock(colIndex);
            if (blockHeight == 1) {
                blockToAlter.setBlockHeight(1);
            } else if (blockHeight == 2) {
                if (index == rowIndex + 1) {
                    blockToAlter.resetEverything();
                    blockToAlter.setBlockHeight(0);
                } else {
                    blockToAlter.setBlockHeight(1);
                }
            } else if (blockHeight == 3) {
                blockToAlter.resetEverything();
                blockToAlter.setBlockHeight(0);
            }
        }
        return "";
    }

    /**
     * Update the number of cols in a specific row
     *
     * @param panelNumber - gui panel display
     * @param rowIndex    - row to add the cols to
     * @param numCols     - how many are on the whole row, assume the rest are unused
     */
    private void updateNumCols(int panelNumber, int rowIndex, int numCols) {
        DisplayBlockRow displayBlockRow = getRow(panelNumber, rowIndex);
        MeterDisplayType meterType = AudioSystem.getAudioSystem().getMeterDisplay(panelNumber).getDisplayType();
        RowDefn newRowDefn = RowDefn.getRowDefn(numCols, meterType, rowIndex);
        if (displayBlockRow != null) {
            RowDefn rowDefn = displayBlockRow.getRowDefn();
            if (rowDefn != newRowDefn) {
                displayBlockRow.setRowDefn(newRowDefn);
            }
        }
    }

    // end of layout changes

    /**
     * All global setting are put into the Ini file 'Global Settings'
     *
     * @param inifile initFile
     */
    private void saveGlobalSettings(IniFile inifile) {
        meterColoursHolder.saveFile(inifile);
        int index = 0;
        // order of the surround
        for (Iterator iter = surroundOrder.iterator(); iter.hasNext();) {
            Integer id = (Integer) iter.next();
            inifile.setValue("Global Settings", "Surround Order " + index++, id.intValue());
        }
        // An extra entry follows the six legs. This matches the byte sent after the surround order
        // in writeGlobalMeterSettings.
        inifile.setValue("Global Settings", "Surround Order " + index++, 9);
        inifile.setValue("Global Settings", "Global Brightness", globalBrightnessLevel);
        inifile.setValue("Global Settings", "MS Type", MSTypes.getDefault().getID());     // as only have one global setting
    }

    /**
     * All global setting are put into the Ini file 'Global Settings'
     *
     * @param inifile initFile
     * @throws IniFileException
     */
    private void restoreGlobalSettings(IniFile inifile) throws IniFileException {
        // The state is only flagged as changed when the file's name differs from the current
        // config name.
        if (!currentConfigName.equals(inifile.getValue("Meter", "Name"))) {
            currentConfigName = inifile.getValue("Meter", "Name");
            fireStateChanged(true);
        }
        meterColoursHolder.loadFile(inifile);

        // order of the surround
        surroundOrder.clear();
        // Exactly NUM_SURROUND_LEGS entries are read, so the extra entry that saveGlobalSettings
        // writes after them is ignored.
        for (int index = 0; index < NUM_SURROUND_LEGS; index++) {
            surroundOrder.add(new Integer(inifile.getIntValue("Global Settings", "Surround Order " + index)));
        }
        globalBrightnessLevel = inifile.getIntValue("Global Settings", "Global Brightness");

    }

    /**
     * Update the order of the channel order of the 6 surround meters
     *
     * @param widthOrder List (Integers)
     */
    public void updateChanOrder(List widthOrder) {
        surroundOrder.clear();

        for (Iterator iter = widthOrder.iterator(); iter.hasNext();) {
            surroundOrder.add(iter.next());
        }
        fireEventChanged(CHAN_ORDER_CHANGED);
        fireStateChanged(true);
    }

    /**
     * Update the bar colours for all bars
     *
     * @param topColour MeterBarColourDefn new colour for the top part of the meter bar.
     * @param middleColour
     * @param bottomColour
     * @param barColours      MeterBarColours
     */
    public void updateBarColours(MeterBarColourDefn topColour, MeterBarColourDefn middleColour,
                                 MeterBarColourDefn bottomColour, MeterBarColours barColours) {
        barColours.setTop(topColour);
        barColours.setMiddle(middleColour);
        barColours.setBottom(bottomColour);
        fireStateChanged(true);
    }

    /**
     * Brightness could have changed, update and fire an event
     *
     * @param value int
     */
    public void setGlobalBrightnessLevel(int value) {
        this.globalBrightnessLevel = value;
        fireEventChanged(SETUP_CHANGED);
        fireStateChanged(true);
    }

    public List getSurroundOrder() {
        return surroundOrder;
    }

    public int getGlobalBrightnessLevel() {
        return globalBrightnessLevel;
    }

    /**
     * Set the brightness level for the requested panel.
     * May have changed, update it
     *
     * @param panelNum int - panel needing the brightness changing
     * @param level    Integer
     */
    public void setBrightnessLevel(int panelNum, Integer level) {
        brightnessLevels.put(new Integer(panelNum), level);
        fireEventChanged(SETUP_CHANGED);
        fireStateChanged(true);
    }

    /**
     * Get I the brightnessLevel for the panel that you have requested
     *
     * @param panelNum int - panel of meter requested
     * @return Integer
     */
    public Integer getBrightnessLevel(int panelNum) {
        return (Integer) brightnessLevels.get(new Integer(panelNum));
    }

    /**
     * Get me the default meter style for all meters
     * The style to use if the meter style isn't set
     *
     * @return MeterStyle
     */
    public MeterStyle getDefaultMeterStyle() {
        return defaultMeterStyle;
    }

    /**
     * the Default MS type could have changed, update it
     *
     * @param newMSType MSTypes new MS type
     */
    public void setDefaultMSType(MSTypes newMSType) {
        MSTypes.setDefault(newMSType);
        fireStateChanged(true);
    }

    /**
     * Given the meter settings, set them in the appropriate MeterBlockSettings
     *
     * @param meterBlock MeterBlockSettings - to alter block
     * @param meterNodes List of MeterNodes that need to be set into the block
     * @param rowIndex   - int index of the row that the meterBlock is on
     * @param col int - index into the surround
     * @param panelNumber int - panel that the meter is on
     */
    public void setMeterSettings(MeterBlockSettings meterBlock, List meterNodes, int rowIndex, int col, int panelNumber) {
        DisplaySlotSettings dispSlotSettings = getDisplaySlotSettings(panelNumber);
        DisplayBlockRow dispBlockRow = dispSlotSettings.getRow(rowIndex);
        RowDefn rowDefn = dispBlockRow.getRowDefn();

        // might need to remove old surround settings
        if ((rowDefn == RowDefn.LED_BG) && (meterBlock.getAudioWidth() == WidthMeterNode.SURROUND.getID())) {
            // A surround on an LED_BG row covers its own column and the next two. The old
            // followers are reset before the new settings are applied.
            int endIndex = col + 3;
            int startIndex = col + 1;
            for (int index = startIndex; index < endIndex; index++) {
                MeterBlockSettings nextBlock = dispBlockRow.getMeterBlock(index);
                nextBlock.resetEverything();
            }
            fireEventChanged(LAYOUT_CHANGED);
        }
        MeterDisplayType mdt = AudioSystem.getAudioSystem().getMeterDisplay(panelNumber).getDisplayType();
        // Multichannel PPM and VU display types force their style onto the block. Other types keep
        // the block's current style.
        if (((mdt == MeterDisplayType.MONO_MC_PPM) || (mdt == MeterDisplayType.STEREO_MC_PPM)) ||
                (mdt == MeterDisplayType.MC_MTR_PPM_SURROUND)) {
            meterBlock.setMeterStyle(MeterStyle.PPM);
        } else {
            if (((mdt == MeterDisplayType.MONO_MC_VU) || (mdt == MeterDisplayType.STEREO_MC_VU)) ||
                    (mdt == MeterDisplayType.MC_MTR_VU_SURROUND)) {
                meterBlock.setMeterStyle(MeterStyle.VU);
            }
        }

        doSetMeterSettings(meterBlock, meterNodes);

        // might need to set surround details
        if ((rowDefn == RowDefn.LED_BG) && (meterBlock.getAudioWidth() == WidthMeterNode.SURROUND.getID())) {
            int endIndex = col + 3;
            int startIndex = col + 1;
            for (int index = startIndex; index < endIndex; index++) {
                MeterBlockSettings nextBlock = dispBlockRow.getMeterBlock(index);
                setMeterStyle(nextBlock, meterBlock.getMeterStyle());
                doSetMeterSettings(nextBlock, meterNodes);
                nextBlock.setPartOfSurround(true);
            }
            fireEventChanged(LAYOUT_CHANGED);
        } else {
            fireEventChanged(METER_SETTINGS_CHANGED, meterBlock, this);
        }
        fireStateChanged(true);
    }

    /**
     * As the first node could be a software fader and it could be a phase meter, work as though it was,
     * can only have a phase meter on a real width (mono, stereo, quad or 5.1).
     * Look at all the nodes and if one of them is a phase, change the meter style to phase
     *
     * @param meterBlock
     * @param meterNodes List
     * @return MeterStyle as per description
     */
    private MeterStyle adjustWidthNode(MeterBlockSettings meterBlock, List meterNodes) {
        MeterStyle meterStyle = meterBlock.getMeterStyle();
        // An unset or phase style falls back to the default. Then any phase width node forces
        // PHASE, so phase only holds while such a node is present.
        if ((meterBlock.getMeterStyle() == MeterStyle.NO_STYLE) || (meterBlock.getMeterStyle() == MeterStyle.PHASE)) {
            meterStyle = defaultMeterStyle;
        }
        for (int index = 0; index < meterNodes.size(); index++) {
            MeterNode node = (MeterNode) meterNodes.get(index);
            if (node instanceof WidthMeterNode) {
                if (((WidthMeterNode) node).isPhase()) {
                    meterStyle = MeterStyle.PHASE;
                }
            }
        }
        return meterStyle;
    }

    /**
     * As the first node could be a software fader and it could be a phase meter, work as though it was
     * can only have a phase meter on a real width (mono, stereo, quad or 5.1)
     *
     * @param meterBlock
     * @param meterNodes List
     */
    private void doSetMeterSettings(MeterBlockSettings meterBlock, List meterNodes) {
        MeterStyle styleInNodes = adjustWidthNode(meterBlock, meterNodes);
        setMeterStyle(meterBlock, styleInNodes);
        meterBlock.setMeterBlockSettings(meterNodes);
        // A block with assignment 0 ends up with no style after its nodes are set.
        if (meterBlock.getMeterAssignment() == 0) {
            setMeterStyle(meterBlock, MeterStyle.NO_STYLE);
        }
    }

    public void setMeterStyle(MeterBlockSettings meterBlock, MeterStyle meterStyle) {
        meterBlock.setMeterStyle(meterStyle);
        fireEventChanged(METER_SETTINGS_CHANGED, meterBlock, this);
        fireStateChanged(true);
    }

    /**
     * Copy one bar's style to the remaining columns in the row
     *
     * @param copyBlockColIndex - meter block's column to copy from
     * @param rowIndex          - row to copy within
     * @param panelNumber       - id for the GUI panel
     */
    public void copyStyleToEnd(int panelNumber, int rowIndex, int copyBlockColIndex) {
        DisplaySlotSettings dispSlotSettings = getDisplaySlotSettings(panelNumber);
        DisplayBlockRow row = dispSlotSettings.getRow(rowIndex);
        MeterBlockSettings blockToCopy = row.getMeterBlock(copyBlockColIndex);
        MeterStyle styleToCopy = blockToCopy.getMeterStyle();
        boolean success = copyStyleToHalf(styleToCopy, copyBlockColIndex, row, dispSlotSettings);

        // if didn't manage to copy on this half, no point copying across
        if (success) {
            // copy onto the matching row on the right hand side
            if (rowIndex < MAX_ROWS_PER_SIDE) {
                int otherSideRowIndex = getOtherRowToCopy(rowIndex, dispSlotSettings.getDisplayType());
                DisplayBlockRow otherSideRow = dispSlotSettings.getRow(otherSideRowIndex);
                logger.warn(otherSideRowIndex + " rowDefn: " + otherSideRow.getRowDefn());
                // The style is only mirrored onto the right-side row when it has the same row
                // definition as the source row.
                if (otherSideRow.getRowDefn() == row.getRowDefn()) {
                    copyStyleToHalf(styleToCopy, -1, otherSideRow, dispSlotSettings);
                }
            }
        }
        fireEventChanged(LAYOUT_CHANGED);
    }

    /**
     * Copy the meterStyle across the row
     *
     * @param meterStyle
     * @param copyBlockColIndex if copying across a row then this is the column that the style is taking from, otherwise -1
     * @param row
     * @param dispSlotSettings
     * @return boolean has succeeded in doing the copy
     */
    private boolean copyStyleToHalf(MeterStyle meterStyle, int copyBlockColIndex, DisplayBlockRow row, final DisplaySlotSettings dispSlotSettings) {
        boolean success = true;
        // With -1 the copy starts at column 0, which is how the other side's row is filled. The
        // copy stops at the first surround follower or empty block, and returns false.
        for (int index = copyBlockColIndex + 1, max = row.getNumColsOnRow(); index < max; index++) {
            MeterBlockSettings nextBlock = row.getMeterBlock(index);
            if (nextBlock.isPartOfSurround() || (nextBlock.getBlockHeight() <= 0)) {
                success = false;
                break;
            } else {
                setMeterStyle(nextBlock, meterStyle);
            }
        }
        return success;
    }

    /**
     * Determine whether the inputs assignment is one of the main outputs of the desk.
     *
     * @param assignmentId int - id of the input to look for
     * @return boolean - true if the input is a main output
     */
    public static boolean isMainOutput(int assignmentId) {
        return ((assignmentId == 13) || (assignmentId == 14) ||
                (assignmentId == 25) || (assignmentId == 15) ||
                (assignmentId == 1));
    }

    /**
     * Clear all the settings as a new meter config is being brought up
     */
    public void clearAll() {
        setCurrentName("");
        panels.clear();
        slotToPanel.clear();
        // The panels are rebuilt to the defaults. Brightness levels, colours and surround order
        // are left as they are.
        initPanels();
        stateChanged = false;
        fireEventChanged(FILE_LOADED);
        fireEventChanged(LAYOUT_CHANGED);
    }

    /**
     * Copy one bar settings to the remaining columns in the row to the end of the display (can be multiple rows)
     *
     * @param panelNumber       int - id for the GUI panel
     * @param rowIndex          int index of the row to copy the settings within
     * @param copyBlockColIndex int - meter block's column to copy
     */
    public void copyToEnd(int panelNumber, int rowIndex, int copyBlockColIndex) {
        DisplaySlotSettings dispSlotSettings = getDisplaySlotSettings(panelNumber);
        DisplayBlockRow row = dispSlotSettings.getRow(rowIndex);
        MeterBlockSettings blockToCopy = row.getMeterBlock(copyBlockColIndex);
        blockToCopy = copyBlockAlongRow(copyBlockColIndex, row, panelNumber, blockToCopy, rowIndex, dispSlotSettings);

        // if didn't manage to copy on this half, no point copying across
        if (blockToCopy != null) {
            if (rowIndex < MAX_ROWS_PER_SIDE) {
                int otherSideRowIndex = getOtherRowToCopy(rowIndex, dispSlotSettings.getDisplayType());
                DisplayBlockRow otherSideRow = dispSlotSettings.getRow(otherSideRowIndex);
                // The copy continues on the matching right-side row only when that row is used and
                // has the same definition. It starts from the last block copied on the left.
                if ((otherSideRow.getRowDefn() != RowDefn.UNUSED) && (otherSideRow.getRowDefn() == row.getRowDefn())) {
                    copyBlockAlongRow(-1, otherSideRow, panelNumber, blockToCopy, otherSideRowIndex, dispSlotSettings);
                }
            }
        }
        fireEventChanged(LAYOUT_CHANGED);
    }

    /**
     * If copying a row across the left hand side and across the right hand side, then know which index needs to be copied
     * onto, the matching row on the right hand side.
     * lhs taken to be 0,1 and 2
     *
     * @param rowIndex     index into the row to copy from (0 - 5, but only lhs or rhs will be called at a time)
     * @param displayType
     * @return index into the panel that the row will be on (0 - 5)
     */
    private int getOtherRowToCopy(int rowIndex, MeterDisplayType displayType) {
        // The matching row is always three rows lower. The display type is not used.
        return rowIndex + MAX_ROWS_PER_SIDE;
    }

    /**
     * Copy the settings of the blockToCopy across the row
     *
     * @param copyBlockColIndex column being copied (or -1 if other row)
     * @param row               DisplayBlockRow to copy the settings along
     * @param panelNumber       id for the GUI panel
     * @param blockToCopy       info about block that is going to be given to other meters
     * @param rowIndex          int index of the row settings are to be copied within
     * @param dispSlotSettings DisplaySlotSettings
     * @return MeterBlockSettings - the last one that was copied to, or null if the copy stopped early
     */
    private MeterBlockSettings copyBlockAlongRow(int copyBlockColIndex, DisplayBlockRow row, int panelNumber,
                                                 MeterBlockSettings blockToCopy, int rowIndex, final DisplaySlotSettings dispSlotSettings) {
        // Each column takes the next meter after the block copied before it, so the assignments
        // step along the row. Null is returned if a surround follower or an empty block stops the
        // copy.
        for (int colIndex = copyBlockColIndex + 1, max = row.getNumColsOnRow(); colIndex < max; colIndex++) {
            MeterBlockSettings nextBlock = row.getMeterBlock(colIndex);
            if (nextBlock.isPartOfSurround() || (nextBlock.getBlockHeight() <= 0)) {
                blockToCopy = null;
                break;   // if got surround or unused block
            } else {
                updateBlockHeight(panelNumber, rowIndex, dispSlotSettings, colIndex, blockToCopy.getBlockHeight());
                setMeterStyle(nextBlock, blockToCopy.getMeterStyle());
                List meterNodes = MeterFactory.getNextMeter(blockToCopy);
                doSetMeterSettings(nextBlock, meterNodes);
                blockToCopy = nextBlock;
            }
        }
        return blockToCopy;
    }

    public MeterColoursHolder getMeterColours() {
        return meterColoursHolder;
    }

/*
---------------------------------------------------------------------------
 Meter files - load, save, send and receive
---------------------------------------------------------------------------
*/

    public void save(File file) throws SaveException {
        try {
            String filename = file.getName();
            // The config name is the file name without its extension. A name with no dot makes
            // lastIndexOf return -1, and substring then throws, which is reported as a
            // SaveException.
            String newFileName = filename.substring(0, filename.lastIndexOf("."));
            setCurrentName(newFileName);
            fireEventChanged(EDIT_FILENAME_CHANGE);
            // save the entire meter settings
            IniFile inifile = new IniFile();
            inifile.setValue("Meter", "version", "1.0");// version of the file format
            inifile.setValue("Meter", "Name", getFilename());
            saveGlobalSettings(inifile);

            // Slots are written in sorted order so the INI sections come out in slot order.
            Set sortedSlots = new TreeSet(slotToPanel.keySet());
            // will iterate through the core settings in order
            for (Iterator sortedSlotIter = sortedSlots.iterator(); sortedSlotIter.hasNext();) {
                Integer sortedSlot = (Integer) sortedSlotIter.next();
                // find out where in the The displays that we need to retrieve the settings for this meter from
                Integer meterPos = (Integer) slotToPanel.get(sortedSlot);

                DisplaySlotSettings dispBlockSetting = getDisplaySlotSettings(meterPos);
                int slot = dispBlockSetting.getSlot();
                String heading = "Display Slot " + slot;
                inifile.setValue(heading, "Display Slot", slot);
                inifile.setValue(heading, "Meter Type", dispBlockSetting.getDisplayType().getId());
                inifile.setValue(heading, "Brightness", ((Integer) brightnessLevels.get(meterPos)).intValue());

                // display blocks
                for (int rowIndex = 0; rowIndex < MAX_ROWS; rowIndex++) {
                    DisplayBlockRow displayBlockRow = dispBlockSetting.getRow(rowIndex);
                    inifile.setValue(heading, "No Cols for row " + rowIndex, displayBlockRow.getRowDefn().getNumMeters());

                    // Every row stores columns up to the width of RowDefn.TWELVE, whatever its
                    // actual column count, so unused blocks are saved too.
                    for (int colIndex = 0; colIndex < RowDefn.TWELVE.getNumMeters(); colIndex++) {
                        String blockHeading = heading + " " + "Row" + " " + rowIndex + " " + "Col" + " " + colIndex;
                        MeterBlockSettings meterBlock = displayBlockRow.getMeterBlock(colIndex);
                        inifile.setValue(blockHeading, "Meter Assignment", meterBlock.getMeterAssignment());
                        inifile.setValue(blockHeading, "Index", meterBlock.getIndex());
                        inifile.setValue(blockHeading, "Layer", meterBlock.getLayer());
                        MeterStyle meterStyle = meterBlock.getMeterStyle();
                        // that needed for LED displays only
                        if ((dispBlockSetting.getDisplayType() == MeterDisplayType.LED_EIGHT_WAY) ||
                                (dispBlockSetting.getDisplayType() == MeterDisplayType.LED_SIXTEEN_WAY) ||
                                (dispBlockSetting.getDisplayType() == MeterDisplayType.AUX_FOUR_WAY) ||
                                (dispBlockSetting.getDisplayType() == MeterDisplayType.AUX_EIGHT_WAY)) {
                            meterStyle = MeterStyle.convertToLEDMeterStyle(meterStyle);
                        }
                        inifile.setValue(blockHeading, "Meter Type", meterStyle.getID());
                        inifile.setValue(blockHeading, "Block Height", meterBlock.getBlockHeight());
                        inifile.setValue(blockHeading, "Audio Width", meterBlock.getAudioWidth());
                        if (meterBlock.isMSEnabled()) {
                            inifile.setValue(blockHeading, "MS Type", MSTypes.getDefault().getID());
                        } else {
                            inifile.setValue(blockHeading, "MS Type", MSTypes.NO_MS.getID());
                        }
                    }
                }
            }
            inifile.saveText(file.getPath());
        } catch (Exception ex) {
            logger.error("Could not save " + getFilename(), ex);
            throw new SaveException(getFilename() + ex.getMessage());
        }
    }

    public void restore(File file) throws RestoreException {
        logger.warn("restoring " + file.getName());
        try {
            IniFile inifile = new IniFile();
            inifile.loadText(file.getPath());
            restoreGlobalSettings(inifile);
            setCurrentName(inifile.getValue("Meter", "Name"));
            // The same slot loader handles INI files and core data through LoadHandler. The global
            // settings must be restored first.
            readDisplaySlotSettings(new LoadHandler(inifile));
        } catch (Exception ex) {
            logger.error("Could not load " + file.getName(), ex);
            throw new RestoreException(file.getName() + ex.getMessage());
        }
        fireEventChanged(FILE_LOADED);
    }

    /**
     * Stored name of the configuration that is being looked at,
     * either the name from the core or the filename of a file loaded
     *
     * @param name
     */
    public void setCurrentName(String name) {
        currentConfigName = name;
    }

    public String getFilename() {
        return currentConfigName;
    }

    public File getCurrentFile() {
        return new File(MeterPath.getMeterPath() + currentConfigName + ".ini");
    }

    /**
     * Send all the meter settings to the core, unless a file transfer is already in progress
     */
    public boolean send() {
        boolean sent = true;
        // Settings are only sent when the file transfer model is neither sending nor receiving.
        // Otherwise the user gets a MESSAGE event and false is returned.
        if ((!ConsoleState.getConsoleState().getFileXferModel().isReceiving()) &&
                (!ConsoleState.getConsoleState().getFileXferModel().isSending())) {
            // The packet is built and compressed on its own thread. This means a true return only
            // says the send was started, and any failure inside is only logged.
            new Thread() {
                public void run() {
                    try {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        WelveviaDataOutput dos = StreamFactory.getOutputStream(baos);
                        writeGlobalMeterSettings(dos);

                        // will iterate through the core slot settings in order
                        Set sortedSlots = new TreeSet(slotToPanel.keySet());
                        for (Iterator sortedSlotIter = sortedSlots.iterator(); sortedSlotIter.hasNext();) {
                            Integer sortedSlot = (Integer) sortedSlotIter.next();
                            // find out where in the The displays that we need to retrieve the settings for this meter from
                            Integer meterPos = (Integer) slotToPanel.get(sortedSlot);

                            DisplaySlotSettings dispSlotSettings = getDisplaySlotSettings(meterPos);
                            if (logger.isInfoEnabled()) {
                                logger.info("*** Panel " + meterPos);
                            }
                            dos.writeByte(dispSlotSettings.getSlot());
                            dos.writeByte(dispSlotSettings.getDisplayType().getId());
                            if (logger.isInfoEnabled()) {
                                logger.info("Display_slot =/" + dispSlotSettings.getSlot() + "/");
                                logger.info("Display_type =/" + dispSlotSettings.getDisplayType().getId() + "/");
                            }

                            // display blocks
                            for (int rowIndex = 0; rowIndex < MAX_ROWS; rowIndex++) {
                                DisplayBlockRow rowDefn = dispSlotSettings.getRow(rowIndex);
                                dos.writeByte(rowDefn.getRowDefn().getNumMeters());
                                if (logger.isInfoEnabled()) {
                                    logger.info("No_of_row_rowIndex_columns =/" + rowDefn.getRowDefn().getNumMeters() + "/");
                                }
                            }
                            // Brightness goes out as a short, after the six row column counts and
                            // before the block data.
                            dos.writeShort(((Integer) brightnessLevels.get(meterPos)).intValue());// for brightness

                            if (logger.isInfoEnabled()) {
                                logger.info("Screen_brightness =/" + brightnessLevels.get(meterPos) + "/");
                            }

                            for (int rowIndex = 0; rowIndex < MAX_ROWS; rowIndex++) {
                                if (logger.isInfoEnabled()) {
                                    logger.info("** row " + rowIndex);
                                }
                                DisplayBlockRow displayBlockRow = dispSlotSettings.getRow(rowIndex);
                                // Each block is MAX_COLS columns of fixed bytes, ending in a spare
                                // zero byte. Every row writes all six whether used or not, so the
                                // record size per slot is fixed.
                                for (int colIndex = 0; colIndex < MAX_COLS; colIndex++) {
                                    MeterBlockSettings meterBlock = displayBlockRow.getMeterBlock(colIndex);

                                    dos.writeByte(meterBlock.getMeterAssignment());
                                    dos.writeByte(meterBlock.getIndex());
                                    dos.writeByte(meterBlock.getLayer());

                                    MeterStyle meterStyle = meterBlock.getMeterStyle();
                                    // that needed for LED displays only
                                    if ((dispSlotSettings.getDisplayType() == MeterDisplayType.LED_EIGHT_WAY) ||
                                            (dispSlotSettings.getDisplayType() == MeterDisplayType.LED_SIXTEEN_WAY) ||
                                            (dispSlotSettings.getDisplayType() == MeterDisplayType.AUX_FOUR_WAY) ||
                                            (dispSlotSettings.getDisplayType() == MeterDisplayType.AUX_EIGHT_WAY)) {
                                        meterStyle = MeterStyle.convertToLEDMeterStyle(meterStyle);
                                    }
                                    dos.writeByte(meterStyle.getID());
                                    dos.writeByte(meterBlock.getBlockHeight());
                                    dos.writeByte(meterBlock.getAudioWidth());
                                    if (meterBlock.isMSEnabled()) {
                                        dos.writeByte(MSTypes.getDefault().getID());
                                    } else {
                                        dos.writeByte(MSTypes.NO_MS.getID());
                                    }
                                    dos.writeByte(0);
                                    if (logger.isInfoEnabled()) {
                                        logger.info("Meter_assignment =/" + meterBlock.getMeterAssignment() + "/" +
                                                " Index =/" + meterBlock.getIndex() + "/" +
                                                " Layer =/" + meterBlock.getLayer() + "/" +
                                                " Meter_style =/" + meterStyle.getID() + "/" +
                                                " Block_Height =/" + meterBlock.getBlockHeight() + "/" +
                                                " Audio_Width =/" + meterBlock.getAudioWidth() + "/" +
                                                " MS_Type =/" + meterBlock.isMSEnabled() + "/"
                                        );
                                    }
                                }
                            }
                        }
                        final byte[] compressedData = WelveviaDLL.compress(baos.toByteArray(), true);
                        // hand the compressed settings to the file transfer model
                        DisplaySettingsFileData fileData = new DisplaySettingsFileData(compressedData, true);
                        if (fileData != null) {
                            ConsoleState.getConsoleState().getFileXferModel().sendFileData(fileData);
                            if (logger.isInfoEnabled()) {
                                logger.info("Sending meter settings");
                            }
                            // The change flag is cleared once the data has been handed to the
                            // transfer model, not when the core confirms it.
                            stateChanged = false;
                            fireEventChanged(SETTINGS_SENT);
                        }
                    } catch (Exception ex) {
                        logger.error("sending Display Slot Settings to the core", ex);
                    }

                }
            }.start();
        } else {
            fireEventChanged(MESSAGE, "Config not sent. Please send again when the memory/options backup/restore has completed", this);
            sent = false;
        }
        return sent;
    }

    private void writeGlobalMeterSettings(WelveviaDataOutput dos) throws IOException {
        // The name is padded to the same 32 bytes that readGlobalSettings reads back from the
        // core.
        String paddedName = MiscUtils.padString(currentConfigName, 32);
        dos.writeBytes(paddedName);
        meterColoursHolder.writeColours(dos);
        // This byte keeps the layout the reader expects, where one byte is skipped after the
        // colours.
        dos.writeByte(0);// spare space for future meter colours

        if (logger.isInfoEnabled()) {
            logger.info("Configuration_name =/" + paddedName + "/");
            logger.info(meterColoursHolder);
        }
        //surround_order
        for (Iterator iter = surroundOrder.iterator(); iter.hasNext();) {
            Integer id = (Integer) iter.next();
            dos.writeByte(id.intValue());
            if (logger.isInfoEnabled()) {
                logger.info("surround_order_leg_id =/" + id + "/");
            }
        }
        // extra entry after the surround legs
        dos.writeByte(8);
        dos.writeByte(globalBrightnessLevel);
        // The MS type and the spare field are written as shorts, and readGlobalSettings reads them
        // with readUnsignedShort. Changing their width breaks the reading side.
        dos.writeShort(MSTypes.getDefault().getID());// as only have one global setting
        dos.writeShort(0);// spare space for future meter settings
        if (logger.isInfoEnabled()) {
            logger.info("Global_brightness_offset =/" + globalBrightnessLevel + "/");
            logger.info("defaultMSType =/" + MSTypes.getDefault() + "/");
        }

    }

    public String getCoreName() {
        return coreName;
    }

    public void processQueueMsg(IncomingMsg msg) {
        try {
            if (msg.getMemorySubType() == 141) {
                WelveviaDataInput dis = msg.getInputStream();
                byte[] name = new byte[32];
                dis.readFully(name);
                coreName = new String(name).trim();
                // The same NUL and trim handling is used as when reading the name in a settings
                // transfer.
                int nullIndex = coreName.indexOf((char) 0);
                if (nullIndex > -1) {
                    coreName = coreName.substring(0, nullIndex);
                }
                coreName = coreName.trim();
                if (coreName.length() == 0) {
                    logger.error("CoreName is not set so ignore settings from core");
                }
                if (logger.isInfoEnabled()) {
                    logger.info("RX_METER_DATA received new core file /" + coreName + "/");
                }
                fireEventChanged(CORE_CHANGED, coreName, this);
                // if not on the core settings and not the one we already have
                if ((currentConfigName.length() > 0) && (!coreName.equals(currentConfigName))) {
                    fireStateChanged(true);
                }
            }
        } catch (IOException ex) {
            logger.error("Receiving RX_METER_DATA ignoring msg", ex);
        }
    }

    /**
     * This triggers the loading of all the meter settings from the core.
     *
     * @param fd DisplaySettingsFileData - has all the details ready to read the displays
     */
    private void meterFileReceived(final DisplaySettingsFileData fd) {
        final byte[] compressedData = fd.getFileData();
        // The transfer carries data compressed with WelveviaDLL.compress, which send() uses, so it
        // must be decompressed before reading.
        final byte[] data = WelveviaDLL.decompress(compressedData, compressedData.length, false);
        WelveviaDataInput dis = StreamFactory.getInputStream(new ByteArrayInputStream(data));
        // the display slots read in will be sent over in the order of the slots and they may not
        // match the order the displays are in the panels map
        try {
            // If the core name is blank the rest of the data is not read, and no
            // RCVD_CORE_SETTINGS event is sent.
            if (readGlobalSettings(dis)) {
                readDisplaySlotSettings(new LoadHandler(dis));
                fireEventChanged(RCVD_CORE_SETTINGS);
            }
        } catch (Exception ex) {
            logger.error("unable to understand the DisplaySettings", ex);
        }
    }

    /**
     * Read the global settings sent from the core
     *
     * @param dis WelveviaDataInput
     * @return false if the core name is not set and the settings should be ignored
     * @throws IOException
     */
    private boolean readGlobalSettings(WelveviaDataInput dis) throws IOException {
        // The name is cleared first, so a transfer whose core name is blank leaves the model with
        // no config name and false is returned.
        currentConfigName = "";
        //core_name
        byte[] name = new byte[32];
        dis.readFully(name);
        String coreName = new String(name).trim();
        // The 32-byte name is fixed width. Anything from the first NUL onward is dropped, and the
        // result is trimmed again, because trim() only strips at the ends, and it runs before the
        // NUL cut.
        int nullIndex = coreName.indexOf((char) 0);
        if (nullIndex > -1) {
            coreName = coreName.substring(0, nullIndex);
        }
        coreName = coreName.trim();
        if (coreName.length() == 0) {
            logger.error("CoreName is not set so ignore settings from core");
            return false;
        }
        currentConfigName = coreName;
        meterColoursHolder.readMeterBarColours(dis);
        // The byte after the colours, the sixth surround entry and the trailing short are read and
        // discarded. They mirror the padding and extra bytes written by writeGlobalMeterSettings,
        // and skipping any of them would shift every later field.
        dis.readByte(); // for the spare byte that is added into the core settings

        //need to read the surround
        surroundOrder.clear();
        for (int index = 0; index < NUM_SURROUND_LEGS; index++) {
            // replace the current order by what the core thinks the order of the meters are
            surroundOrder.add(new Integer(dis.readUnsignedByte()));
        }
        dis.readUnsignedByte(); // extra entry after the surround legs, dont store

        // global brightness
        globalBrightnessLevel = dis.readUnsignedByte();
        int msTypeValue = dis.readUnsignedShort();
        MSTypes.setDefault(msTypeValue);
        dis.readUnsignedShort(); // spare for future meter settings
        return true;
    }

    /**
     * Read the DisplaySlot settings
     * For each panel read the details
     * Check with the AudioSystem that the meter has found is the one that we want to be using
     *
     * @param loadHandler
     * @throws Exception
     */
    private void readDisplaySlotSettings(LoadHandler loadHandler) throws Exception {

        // read all the slots from the core
        for (int slotIndex = 0; slotIndex < MAX_PANELS; slotIndex++) {
            int coreDisplaySlot = loadHandler.getCoreDisplaySlot(slotIndex);
            if (logger.isInfoEnabled()) {
                logger.info("** Display_slot " + coreDisplaySlot);
            }
            int coreDisplayType = loadHandler.getCoreDisplayType(slotIndex);

            // Core slots are mapped back to panel numbers through slotToPanel, because the core
            // sends slots in slot order, not panel order. A slot with no mapping has its data
            // skipped.
            Integer displayPos = (Integer) slotToPanel.get(new Integer(coreDisplaySlot));
            if (logger.isInfoEnabled()) {
                logger.info(coreDisplaySlot + " Display_type " + coreDisplayType);
            }
            if (displayPos == null) {
                logger.error(coreDisplaySlot + " Display_slot has no panel, ignoring settings");
                loadHandler.ignoreRestOfPanel();
                continue;
            }
            MeterDisplay meterDisplay = AudioSystem.getAudioSystem().getMeterDisplay(displayPos);
            DisplaySlotSettings dispSlotSettings = (DisplaySlotSettings) panels.get(displayPos);
            // A slot is loaded only when the core's display type id matches the type this system
            // has for that panel. On a mismatch the panel's meter settings are cleared and the
            // loader skips the rest of that slot's data, so later slots stay aligned in the
            // stream.
            if (meterDisplay.getDisplayType().getId() == coreDisplayType) {
                dispSlotSettings.clearRows();
                int numRows = 0;
                for (int rowIndex = 0; rowIndex < MAX_ROWS; rowIndex++) {
                    int numCols = loadHandler.getNumOfCols(slotIndex, rowIndex);
                    final RowDefn rowDefn = RowDefn.getRowDefn(numCols, meterDisplay.getDisplayType(), rowIndex);
                    if (logger.isInfoEnabled()) {
                        logger.info("No_of_row " + rowIndex + " columns" + numCols + " RowDefn " + rowDefn);
                    }
                    dispSlotSettings.addRow(new DisplayBlockRow(rowDefn));
                    // Rows 0-2 form the left side and rows 3-5 the right. When the loop reaches
                    // row 3, the count so far is stored as the LHS count and reset, so the RHS
                    // count after the loop covers only rows 3-5. Only rows with more than zero
                    // columns are counted, so column counts of 4,0,2,6,6,0 give LHS 2 and RHS 2.
                    if (rowIndex == MAX_ROWS_PER_SIDE) {
                        dispSlotSettings.setNumRowsLHS(numRows);
                        numRows = 0;
                    }
                    if (numCols > 0) {
                        numRows++;
                    }
                }
                dispSlotSettings.setNumRowsRHS(numRows);
                int brightness = loadHandler.getBrightness(slotIndex);
                if (logger.isInfoEnabled()) {
                    logger.info("Screen_brightness " + brightness);
                }
                // Brightness is stored before the block settings are read, matching the order in
                // which send() writes them per slot.
                brightnessLevels.put(displayPos, new Integer(brightness));
                for (int rowIndex = 0; rowIndex < MAX_ROWS; rowIndex++) {
                    readDisplayBlockSettings(loadHandler, rowIndex, slotIndex, displayPos);
                }
            } else {
                logger.error(coreDisplaySlot + " Display_type from core " + coreDisplayType + " FE thinks " + meterDisplay.getDisplayType() + " ignoring settings");
                dispSlotSettings.clearMeterSettings();
                loadHandler.ignoreRestOfPanel();
            }
        }
    }

    private void readDisplayBlockSettings(LoadHandler loadHandler, int rowIndex, int displaySlot, int panelNumber) throws Exception {
        DisplayBlockRow meterBlockRow = getRow(panelNumber, rowIndex);
        RowDefn rowDefn = meterBlockRow.getRowDefn();
        // An UNUSED row still has data in the stream. The loader is told to skip it rather than
        // read it, keeping the read position in step.
        if (rowDefn == RowDefn.UNUSED) {
            if (logger.isInfoEnabled()) {
                logger.info(rowIndex + " reading and ignoring as UNUSED " + meterBlockRow.getRowDefn());
            }
            loadHandler.ignoreMeterBlock();
        } else {
            boolean foundLEDSurr = false;
            for (int colIndex = 0; colIndex < MAX_COLS; colIndex++) {
                loadHandler.readMeterBlock(displaySlot, rowIndex, colIndex);
                int meterAssignment = loadHandler.getMeterAssignment();
                int index = loadHandler.getIndex();
                int layer = loadHandler.getLayer();
                int meterStyle = loadHandler.getMeterStyle();
                int blockHeight = loadHandler.getBlockHeight();
                int audioWidth = loadHandler.getAudioWidth();
                MSTypes msType = loadHandler.getMSType();
                boolean msEnabled = !msType.equals(MSTypes.NO_MS);
                if (logger.isInfoEnabled()) {
                    logger.info("row " + rowIndex + " col " + colIndex +
                            " Meter_assignment " + meterAssignment + " index " + index +
                            " Layer " + layer + " Meter_style " + meterStyle + " blockHeight " + blockHeight +
                            " audioWidth " + audioWidth + " msType " + msType + " msEnabled " + msEnabled);
                }
                MeterBlockSettings meterBlock = meterBlockRow.getMeterBlock(colIndex);
                meterBlock.setMeterBlockSettings(meterAssignment, index, layer, meterStyle, audioWidth, blockHeight, msEnabled);
                // On an LED_BG row, the first surround-width block found is the one that owns the
                // surround. Every later surround-width block on the row is marked as part of it,
                // the same way setMeterSettings marks the two columns after the owner.
                if ((rowDefn == RowDefn.LED_BG) && (meterBlock.getAudioWidth() == WidthMeterNode.SURROUND.getID())) {
                    if (foundLEDSurr) {
                        meterBlock.setPartOfSurround(true);
                    } else {
                        foundLEDSurr = true;
                    }
                }
            }
        }
    }

    public boolean hasStateChanged() {
        return stateChanged;
    }

    public void registerListeners() {
        // The core is asked for settings only on the first registration, while message and
        // transfer listeners are added every time.
        if (!init) {
            init = true;
            askCoreForSettings();   // only want to request the settings if we didnt already have them
        }
        startReceiving(Apollo.RX_METER_DATA);
        ConsoleState.getConsoleState().getFileXferModel().addListener(receiver);
    }

    public void unregisterListeners() {
        stopReceiving(Apollo.RX_METER_DATA);
        ConsoleState.getConsoleState().getFileXferModel().removeListener(receiver);
    }

    public String getDefaultPath() {
        return MeterPath.getMeterPath();
    }

}
