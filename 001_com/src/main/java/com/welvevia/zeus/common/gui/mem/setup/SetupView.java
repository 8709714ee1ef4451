/*
 * Builds the memory setup screen and keeps it in step with one MemoryModel owned by this panel.
 * The constructor hands that model to the two table models, the next and previous stack panels and
 * a MemSetupController, then registers one listener that turns model events into table refreshes,
 * button states and confirm or label dialogs. User presses on load, save, clear, reset stack and
 * memory table rows go back to the model as send requests, each skipped while the model's
 * blockSending() is true. The fields selectedMemory, sceneMemory and memLabeller carry state
 * between events, and the middle column switches between a memory mode and a stack mode that
 * controls labels, arrows and button enabling. activate and deactivate must be paired, since
 * activate adds the same listener to the file transfer model and deactivate removes it.
 */
package com.welvevia.zeus.common.gui.mem.setup;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.DeskColours;
import com.welvevia.gui.ParentFrameHolder;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.CardSwitchDialog;
import com.welvevia.zeus.common.gui.button.DeskLiveButton;
import com.welvevia.zeus.common.gui.oas.Drawing;
import com.welvevia.zeus.common.model.WelveviaPanelWithId;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.filexfer.FileXferModel;
import com.welvevia.zeus.common.model.mem.MemConstants;
import com.welvevia.zeus.common.model.mem.setup.Memory;
import com.welvevia.zeus.common.model.mem.setup.MemoryModel;
import com.welvevia.zeus.common.model.mem.setup.StackItem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionListener;

/**
 * Memory setup view.
 * Middle column is switched from memory to stack, or stack to memory.
 */


public class SetupView extends JPanel implements Activateable {
    /**
     * Shared by every instance; the "Load", "Loading", "Save" and "Saving" keys also act as state,
     * because loadButton_mousePressed compares the current label with the "Loading" text to refuse
     * a second press.
     */
    static ResourceBundle res = ResourceBundle.getBundle(
            "com.welvevia.zeus.common.gui.mem.setup.MemRes");
    public static String CARDNAME = "memSetupCard";
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private JPanel memButtonPanel = new JPanel();
    private JButton clrButton = new JButton();
    private PanelButton loadButton = new PanelButton();
    private PanelButton saveButton = new PanelButton();
    private GridLayout memButtonLayout = new GridLayout();
    /**
     * Shows either the selected memory or the selected stack item; its isMemActive() flag decides
     * the remove button label, whether the side arrows are drawn and whether enableBtns does
     * anything.
     */
    private StackSelPanel selectedStackMemPanel = new StackSelPanel();
    private MemDescPanel liveMemDescPanel = new MemDescPanel(true);
    private JPanel liveMemPanel = new JPanel();
    private MemManagement memManagementPanel = new MemManagement();
    private StackManagement stackManagementPanel = new StackManagement();
    private WelveviaScrollPane memoryScroll = new WelveviaScrollPane();
    private WelveviaScrollPane stackTableScroll = new WelveviaScrollPane();
    private JWelveviaTable memoryTable = new JWelveviaTable();
    private JWelveviaTable sceneTable = new JWelveviaTable();
    private MemoryTableModel memTableModel = new MemoryTableModel();
    private StackTableModel stackTableModel = new StackTableModel();
    private JPanel tablePanel = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
    private NextStackPanel nextStack = new NextStackPanel();
    private PreviousStackPanel previousStack = new PreviousStackPanel();
    /**
     * The label of this button follows the mode: "changeToStack" in memory mode and
     * "_html_Remove_br_From" in stack mode (see changeToMemory and changeToScene).
     */
    private DeskLiveButton stkRemoveBtn = new DeskLiveButton(WelveviaPanelWithId.MEMORY_PANEL,
            false);
    private DeskLiveButton stkInsertBtn = new DeskLiveButton(WelveviaPanelWithId.MEMORY_PANEL,
            false);
    private ActionButton stkResetBtn = new ActionButton();
    private JPanel stackButtons = new JPanel();
    private GridLayout gridLayout1 = new GridLayout();
    /**
     * Created per view and never replaced, so the table models, stack panels and controller set up
     * in the constructor all work on this same instance.
     */
    private MemoryModel memoryModel = new MemoryModel();
    private MemSetupController controller;
    /**
     * Last memory delivered as MEM_SELECTED whose isInverse() is true; the default branch of
     * memoryUpdated compares later updates with it through equals.
     */
    private Memory selectedMemory;
    /**
     * Last memory delivered as MEM_SELECTED whose isInverse() is false, i.e. the stack-side
     * selection, also returned by getSelectedSceneMemory.
     */
    private Memory sceneMemory;
    /**
     * Holds the most recent label dialog so removeDialog can close it when any model event
     * arrives; the reference is kept after dispose, so later removeDialog calls dispose it again.
     */
    private MemLabeller memLabeller;
    /**
     * Listens for any events from model.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType type, Object closure, Object source) {
            removeDialog();
            if (type == MemoryModel.MEM_UPDATED || type == MemoryModel.BLANK_UPDATED) {
                // The cast and the two get calls require a list holding the Memory at index 0 and
                // the Integer context at index 1; any other shape throws here.
                ArrayList closureList = (ArrayList)closure;
                memoryUpdated((Memory)closureList.get(0), (Integer)closureList.get(1));
            } else if (type == MemoryModel.STACK_RESET) {
                stackReset();
            } else if (type == MemoryModel.STACK_INSERT) {
                stackInsert((Integer)closure);
            } else if (type == MemoryModel.STACK_REMOVE) {
                stackRemove((Integer)closure);
            } else if (type == MemoryModel.STACK_POSITION_UPDATED) {
                stackPositionChanged((Integer)closure);
            } else if (type == MemoryModel.STACK_UPDATED) {
                // Unboxing the Integer row; a null closure would throw a NullPointerException, so
                // stack events must always carry a row.
                int row = (Integer)closure;
                stackTableModel.fireTableRowsUpdated(row, row);
            } else if (type == MemoryModel.LABEL_REQUESTED_EVENT) {
                requestLabel((Memory)closure);
            } else if (type == MemoryModel.MEMORY_LOAD_REQUESTED_EVENT) {
                memLoadRequested((Memory)closure);
            } else if (type == MemoryModel.DELETE_REQUESTED_EVENT) {
                memClrRequested();
            } else if (type == MemoryModel.MEM_LOAD_FINISHED) {
                toggleLoad(false);
            } else if (type == MemoryModel.ENABLE_BR_BUTTONS) {
                getMemManagement().setBRButtonsEnabled(true);
                getStackManagement().setBRButtonsEnabled(true);
            } else if (type == MemoryModel.LAST_LOAD_POS) {
                stackTableModel.fireTableDataChanged();
            } else if (type == FileXferModel.OUT_BUSY || type == FileXferModel.IN_BUSY) {
                //stops you loading memory while a file transfer is busy
                 enableLoad(!(Boolean)closure);
            }
        }
    };
    private Border border5;
    private Border border6;
    private BorderLayout borderLayout2 = new BorderLayout();
    private JLabel liveMemLabel = new JLabel();
    /**
     * Receives saveButton when the field is initialised; toggleSave(false) later asks this panel
     * for the save button's text.
     */
    private PartMemStatusPane partMemStatusPanel = new PartMemStatusPane(saveButton);

    /**
     * The model is attached to the table models and stack panels before jbInit so the tables are
     * given ready models; the listener is added after the controller exists, and setActive(true)
     * runs last, once every part is wired.
     */
    public SetupView() {
        memTableModel.setModel(memoryModel);
        stackTableModel.setModel(memoryModel);
        nextStack.setMemoryModel(memoryModel);
        previousStack.setMemoryModel(memoryModel);
        initLoadSaveButtons();
        initStackButtons();
        jbInit();
        controller = new MemSetupController(this, memoryModel);
        memoryModel.addListener(modelListener);
        CardSwitchDialog.instance().setController(controller);
        memoryModel.setActive(true);
    }

    /**
     * {@inheritDoc}
     */
    public void activate() {
        controller.activate();
        ConsoleState.getConsoleState().activatePartialMemoryModel();
        enableLoad(!ConsoleState.getConsoleState().getFileXferModel().isSending());
        ConsoleState.getConsoleState().getFileXferModel().addListener(modelListener);
        memManagementPanel.activate();

    }

    /**
     * {@inheritDoc}
     */
    public void deactivate() {
        controller.deactivate();
        ConsoleState.getConsoleState().deactivatePartialMemoryModel();
        ConsoleState.getConsoleState().getFileXferModel().removeListener(modelListener);
    }

    public MemManagement getMemManagement() {
        return memManagementPanel;
    }

    public StackManagement getStackManagement() {
        return stackManagementPanel;
    }

    /**
     * Both stack buttons share the green off/on colours and differ only in their panel ID; each
     * sends a press but not a release.
     */
    private void initStackButtons() {
        stkInsertBtn.setOffColour(DeskColours.GREEN_OFF);
        stkInsertBtn.setOnColour(DeskColours.GREEN_ON);
        stkInsertBtn.setButtonID(WelveviaPanelWithId.INSERT_INTO_STACK.getPanelID());
        stkInsertBtn.sendButtonRelease(false);
        stkInsertBtn.sendButtonPress(true);
        stkRemoveBtn.setOffColour(DeskColours.GREEN_OFF);
        stkRemoveBtn.setOnColour(DeskColours.GREEN_ON);
        stkRemoveBtn.setButtonID(WelveviaPanelWithId.REMOVE_FROM_STACK.getPanelID());
        stkRemoveBtn.sendButtonRelease(false);
        stkRemoveBtn.sendButtonPress(true);
    }

    /**
     * The selected colour is the _OFF shade and the deselected colour the _ON shade, red for load
     * and green for save, so a button that is in use shows its off colour.
     */
    private void initLoadSaveButtons() {
        loadButton.setSelectedColour(DeskColours.RED_OFF);
        loadButton.setDeselectedColour(DeskColours.RED_ON);
        saveButton.setSelectedColour(DeskColours.GREEN_OFF);
        saveButton.setDeselectedColour(DeskColours.GREEN_ON);
    }

    /**
     * Grid bag cells, as (column,row): status panel (0,0), live memory (1,0), load/save/clear
     * (1,1), next stack (0,2), middle panel (1,2), previous stack (2,2), memory management (0,3),
     * stack buttons (1,3), stack management (2,3), and the tables at (0,4) spanning three columns.
     * Only the tables have both weights at 1.0, so they take all spare height; the middle column
     * grows only in width.
     */
    private void jbInit() {
        // border5 and border6 are built identically but as separate instances, one for the stack
        // management panel and one for the memory management panel.
        border5 =
                BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
                        Color.white, new Color(148, 145, 140)),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5));
        border6 =
                BorderFactory.createCompoundBorder(new EtchedBorder(EtchedBorder.RAISED,
                        Color.white, new Color(148, 145, 140)),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.setLayout(gridBagLayout1);
        clrButton.setMinimumSize(new Dimension(85, 50));
        clrButton.setPreferredSize(new Dimension(85, 40));
        clrButton.setText(res.getString("_html_Clr_br_Mem_html"));
        clrButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                clrButton_mousePressed(e);
            }
        });
        loadButton.setText(res.getString("Load"));
        loadButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                loadButton_mousePressed(e);
            }
        });
        saveButton.setText(res.getString("Save"));
        saveButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                saveButton_mousePressed(e);
            }
        });
        memButtonPanel.setLayout(memButtonLayout);
        memButtonLayout.setColumns(3);
        memButtonLayout.setHgap(10);
        tablePanel.setLayout(borderLayout1);
        borderLayout1.setHgap(20);
        stackButtons.setLayout(gridLayout1);
        gridLayout1.setHgap(10);
        stkResetBtn.setText(res.getString("_html_Reset_br_Stack"));
        stkResetBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                stkResetBtn_actionPerformed(e);
            }
        });
        stackManagementPanel.setBorder(border5);
        memManagementPanel.setBorder(border6);
        liveMemPanel.setLayout(borderLayout2);
        liveMemLabel.setFont(new Font("Dialog", 1, 16));
        liveMemLabel.setHorizontalAlignment(SwingConstants.CENTER);
        liveMemLabel.setText("Live Memory");
        liveMemPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        memButtonPanel.add(loadButton, null);
        memButtonPanel.add(saveButton, null);
        memButtonPanel.add(clrButton, null);
        this.add(memButtonPanel,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.NONE, new Insets(10, 0, 10, 0), 0, 0));
        this.add(selectedStackMemPanel,
                new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
        this.add(liveMemPanel,
                new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
        this.add(memManagementPanel,
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 10, 10, 0), 0, 0));
        this.add(stackManagementPanel,
                new GridBagConstraints(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 0, 10, 10), 0, 0));
        liveMemPanel.add(liveMemDescPanel, BorderLayout.CENTER);
        liveMemPanel.add(liveMemLabel, BorderLayout.NORTH);
        tablePanel.add(stackTableScroll, BorderLayout.CENTER);
        // The memory table sits west at its preferred width and the stack table in the centre
        // takes the rest, with a 20 pixel gap from borderLayout1.
        tablePanel.add(memoryScroll, BorderLayout.WEST);
        this.add(tablePanel,
                new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        memoryScroll.getViewport().add(memoryTable, null);
        stackTableScroll.getViewport().add(sceneTable, null);
        memoryTable.setModel(memTableModel);
        sceneTable.setModel(stackTableModel);
        // A press on the memory table sends the selected row to the model; programmatic selection
        // by checkMemTableSelection does not pass through this path.
        memoryTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                mem_table_mouse_press();
            }
        });
        this.add(nextStack,
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.25, GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL, new Insets(10, 10, 5, 0), 0, 0));
        this.add(previousStack,
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                        GridBagConstraints.VERTICAL, new Insets(10, 0, 10, 10), 0, 0));
        stkRemoveBtn.setMinimumSize(new java.awt.Dimension(60, 65));
        stkRemoveBtn.setText(res.getString("changeToStack"));
        stkInsertBtn.setMinimumSize(new java.awt.Dimension(60, 65));
        stkInsertBtn.setText(res.getString("_html_Insert_br_into"));
        stackButtons.add(stkInsertBtn, null);
        stackButtons.add(stkRemoveBtn, null);
        stackButtons.add(stkResetBtn, null);
        this.add(partMemStatusPanel,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 1));
        this.add(stackButtons,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                        GridBagConstraints.NONE, new Insets(0, 0, 10, 10), 0, 0));
        stkInsertBtn.setPreferredSize(new java.awt.Dimension(60, 65));
        stkRemoveBtn.setPreferredSize(new java.awt.Dimension(60, 65));
    }

    /**
     * JComponent paints children after paintComponent, so the arrows drawn here end up under the
     * child components and show only in the gaps between them.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        drawComponents(g);
    }

    /**
     * All positions are read from the current layout on each paint; button X values are relative
     * to their own panel, so the panel's X is added. Example: memButtonPanel at x=200 and
     * loadButton at x=0 with width 85 give centreLoad = 200 + 0 + 42 = 242.
     */
    private void drawComponents(Graphics g) {
        // set up load buttons & live mem
        int centreLoad = memButtonPanel.getX() + loadButton.getX() + loadButton.getWidth() / 2;
        Drawing.upArrow(centreLoad,
                memButtonPanel.getY(),
                centreLoad,
                liveMemPanel.getY() + liveMemPanel.getHeight(),
                g);

        Drawing.upArrow(centreLoad, selectedStackMemPanel.getY(), centreLoad,
                memButtonPanel.getY() + memButtonPanel.getHeight(), g);

        // set up save & clear buttons
        int centreSave = memButtonPanel.getX() + saveButton.getX() + saveButton.getWidth() / 2;
        Drawing.downArrow(centreSave,
                memButtonPanel.getY() + memButtonPanel.getHeight(),
                centreSave,
                selectedStackMemPanel.getY(),
                g);

        int centreClr = memButtonPanel.getX() + clrButton.getX() + clrButton.getWidth() / 2;
        Drawing.downArrow(centreClr,
                memButtonPanel.getY() + memButtonPanel.getHeight(),
                centreClr,
                selectedStackMemPanel.getY(),
                g);

        // The insert button gets two arrows, from the middle panel down to the stack buttons and
        // from the stack buttons down to the tables; the remove button gets only the first.
        int centreInsert = stkInsertBtn.getX() + stkInsertBtn.getWidth() / 2 + stackButtons.getX();
        Drawing.downArrow(centreInsert,
                stackButtons.getY() + stackButtons.getHeight(),
                centreInsert,
                tablePanel.getY(),
                g);

        Drawing.downArrow(centreInsert, selectedStackMemPanel.getY() + selectedStackMemPanel.getHeight(),
                centreInsert, stackButtons.getY(), g);


        int centreRemove = stkRemoveBtn.getX() + stkRemoveBtn.getWidth() / 2 + stackButtons.getX();
        Drawing.downArrow(centreRemove, selectedStackMemPanel.getY() + selectedStackMemPanel.getHeight(),
                centreRemove, stackButtons.getY(), g);


        // The side arrows from the next and previous stack panels to the middle panel are drawn
        // only in stack mode; their height is each panel's Y plus its getStackY() plus 10.
        if (!selectedStackMemPanel.isMemActive()) {
            int centreYlhs = nextStack.getY() + nextStack.getStackY() + 10;
            Drawing.leftToRightArrow(nextStack.getX() + nextStack.getWidth(), centreYlhs,
                    selectedStackMemPanel.getX(), centreYlhs, g);

            int centreYrhs = previousStack.getY() + previousStack.getStackY() + 10;

            Drawing.rightToLeftArrow(previousStack.getX(), centreYrhs,
                    selectedStackMemPanel.getX() + selectedStackMemPanel.getWidth(), centreYrhs, g);
        }
    }

    StackPanel getNextStack() {
        return nextStack;
    }

    StackPanel getPreviousStack() {
        return previousStack;
    }

    /**
     * Like every user-input handler in this class, this returns without sending while the model
     * blocks sending.
     */
    private void clrButton_mousePressed(MouseEvent e) {
        if (memoryModel.blockSending()) {
            return;
        }
        memoryModel.sendClearSelectedMemory();
    }

    /**
     * Listeners also hear selections made in code, such as setRowSelectionInterval in
     * checkMemTableSelection, since JTable's selection model fires for those too.
     */
    void addMemoryTableSelectionListener(ListSelectionListener listener) {
        memoryTable.getSelectionModel().addListSelectionListener(listener);
    }

    void addSceneTableSelectionListener(ListSelectionListener listener) {
        sceneTable.getSelectionModel().addListSelectionListener(listener);
    }

    /**
     * Acts only on an actual switch, so repeated memory updates in memory mode neither relabel the
     * button nor repaint.
     */
    private void changeToMemory() {
        if (!selectedStackMemPanel.isMemActive()) {
            selectedStackMemPanel.setMemActive();
            stkRemoveBtn.setText(res.getString("changeToStack"));
            repaint();
        }
    }

    private void changeToScene() {
        if (selectedStackMemPanel.isMemActive()) {
            selectedStackMemPanel.setStackActive();
            stkRemoveBtn.setText(res.getString("_html_Remove_br_From"));
            repaint();
        }
    }

    /**
     * Every update first resets the save button, then acts on the context. Example: MEM_SELECTED
     * with an inverse memory of id 5 while id 3 was selected switches to memory mode, stores it,
     * selects table row 4 and enables load only if the memory is valid; the memory table then
     * refreshes row 4.
     */
    private void memoryUpdated(Memory memory, Integer context) {
        int memType = context.intValue();
        toggleSave(false);

        switch (memType) {
            case MemConstants.MEM_LIVE: {
                // live memory
                liveMemDescPanel.setMemory(memory);
                break;
            }
            case MemConstants.MEM_NEXT:
            case MemConstants.MEM_LAST:
                break;
            case MemConstants.MEM_SELECTED: {
                if (memory.isInverse()) {
                    changeToMemory();
                    int oldId = -1;
                    if (selectedMemory != null) {
                        oldId = selectedMemory.getId();
                    }
                    selectedMemory = memory;
                    selectedStackMemPanel.setMemoryItem(memory);
                    // Reselecting only when the id changes keeps a refresh of the same memory from
                    // forcing the table selection back each time.
                    if (oldId != memory.getId()) {
                        checkMemTableSelection(memory);
                    }

                    loadButton.setEnabled(memory.isValid());

                } else {
                    changeToScene();
                    sceneMemory = memory;
                    selectedStackMemPanel.setSceneItem(memory);
                }
                break;
            }
            default: {
                // Other contexts update the middle panel only when the memory equals the one
                // currently shown on that side.
                if (selectedMemory != null && selectedMemory.equals(memory)) {
                    selectedStackMemPanel.setMemoryItem(memory);
                    checkMemTableSelection(memory);
                } else if (sceneMemory != null && sceneMemory.equals(memory)) {
                    selectedStackMemPanel.setSceneItem(memory);
                }
                break;
            }
        }

        // mem selection changed updated
        memTableModel.fireTableRowsUpdated(memory.getId() - 1, memory.getId() - 1);
        stackTableModel.update(memory);
    }

    private void stackReset() {
        stackTableModel.fireTableDataChanged();
    }

    private void stackInsert(int row) {
        stackTableModel.fireTableRowsInserted(row, row);
    }

    private void stackRemove(int row) {
        stackTableModel.fireTableRowsDeleted(row, row);
    }

    /**
     * Setting the interval also fires the stack table's selection listeners; the row must be valid
     * for getStackItemAt, since its result is used without a null check.
     */
    private void stackPositionChanged(int row) {
        sceneTable.getSelectionModel().setSelectionInterval(row, row);
        StackItem item = memoryModel.getStackItemAt(row);
        selectedStackMemPanel.setSceneItem(item.getMemory());
        enableBtns(row);
    }

    /**
     * Only in stack mode: row 0 disables both save and load, any other row such as 3 enables them;
     * in memory mode the buttons are left as they are.
     */
    private void enableBtns(int row) {
        if (!selectedStackMemPanel.isMemActive()) {
            saveButton.setEnabled(row != 0);
            loadButton.setEnabled(row != 0);
        }
    }


    /**
     * A press is ignored while the label reads "Loading" or the button is disabled.
     * toggleLoad(true) disables it until MEM_LOAD_FINISHED or a declined confirm; a file transfer
     * finishing re-enables it but leaves the "Loading" label, which still blocks presses here.
     */
    private void loadButton_mousePressed(MouseEvent e) {
        if (memoryModel.blockSending()) {
            return;
        }
        if (!loadButton.getText().equals(res.getString("Loading")) && loadButton.isEnabled()) {
            toggleLoad(true);
            memoryModel.sendLoad();
        }
    }

    /**
     * Confirming sends sendExec, any other answer sends sendClr.
     */
    private void memClrRequested() {
        boolean result = MemDlgMgr.showOptionDialog(ParentFrameHolder.instance().getMainFrame(),
                res.getString("Confirm_Clear"));

        if (result) {
            // confirmed clear
            memoryModel.sendExec();
        } else {
            memoryModel.sendClr();
        }
    }

    /**
     * Load is shown as in progress while the confirm dialog is up. If the last dialog value is
     * JOptionPane.UNINITIALIZED_VALUE, no choice was recorded, so nothing is sent and only the
     * load button is reset; a refusal sends sendClr and resets it too.
     */
    private void memLoadRequested(Memory memory) {
        // disable load show "loader"
        toggleLoad(true);
        boolean result = MemDlgMgr.showOptionDialog(ParentFrameHolder.instance().getMainFrame(),
                res.getString("Confirm_Load") + memory.getLabel());
        Object lastVal = MemDlgMgr.getLastVal();
        if (lastVal != JOptionPane.UNINITIALIZED_VALUE) {
            if (result) {
                memoryModel.sendLoadExec();
            } else {
                memoryModel.sendClr();
                toggleLoad(false);
            }
        } else {
            toggleLoad(false);
        }
    }

    /**
     * The "Saving" state set here is cleared by toggleSave(false), which runs on the next memory
     * update or when labelling is cancelled.
     */
    private void saveButton_mousePressed(MouseEvent e) {
        if (memoryModel.blockSending()) {
            return;
        }
        if (saveButton.isEnabled()) {
            saveButton.setSelected(true);
            saveButton.setText(res.getString("Saving"));
            memoryModel.sendSave();
        }
    }

    /**
     * The save button shows "Saving" while the label dialog is open. isSaving() is compared by
     * reference with Boolean.FALSE and Boolean.TRUE, so a null result sends nothing and leaves the
     * button in the "Saving" state.
     */
    private void requestLabel(Memory memory) {
        toggleSave(true);
        memLabeller = new MemLabeller(ParentFrameHolder.instance().getMainFrame(), memory);
        memLabeller.setVisible(true);
        Boolean isSaving = memLabeller.isSaving();
        if (isSaving == Boolean.FALSE) {
            memoryModel.sendClr();
            toggleSave(false);
        } else if (isSaving == Boolean.TRUE) {
            memoryModel.sendSaveWithLabel(memory.getId(), memLabeller.getLabelText(), memLabeller.getDescText());
        }
        memLabeller.dispose();
    }

    /**
     * Runs before every model event is handled, so a dialog still open when the model moves on is
     * closed rather than answered later.
     */
    private void removeDialog() {
        MemDlgMgr.removeOptionDialog();
        if (memLabeller != null) {
            memLabeller.setVisible(false);
            memLabeller.dispose();
        }

    }

    /**
     * Changes only the enabled state; the label and selection stay, unlike toggleLoad.
     */
    private void enableLoad(boolean enable) {
        loadButton.setEnabled(enable);
    }

    private void toggleLoad(boolean turnOn) {

        if (turnOn) {
            loadButton.setSelected(true);
            loadButton.setText(res.getString("Loading"));
            loadButton.setEnabled(false);
        } else {
            loadButton.setSelected(false);
            loadButton.setText(res.getString("Load"));
            loadButton.setEnabled(true);
        }
    }

    /**
     * The on path leaves the enabled state untouched; the off path enables the button and takes
     * its text from the status panel rather than from the "Save" key.
     */
    private void toggleSave(boolean turnOn) {
        if (turnOn) {
            saveButton.setSelected(true);
            saveButton.setText(res.getString("Saving"));
        } else {
            saveButton.setSelected(false);
            saveButton.setText(partMemStatusPanel.getSaveButtonText());
            saveButton.setEnabled(true);
        }
    }

    /**
     * JTable returns -1 when no stack row is selected.
     */
    public int getSelectedSceneIndex() {
        return sceneTable.getSelectedRow();
    }

    public Memory getSelectedSceneMemory() {
        return sceneMemory;
    }

    public Memory getSelectedMemory() {
        return selectedMemory;
    }

    public MemoryModel getMemoryModel() {
        return memoryModel;
    }


    private void stkResetBtn_actionPerformed(ActionEvent e) {
        if (memoryModel.blockSending()) {
            return;
        }
        memoryModel.sendResetStack();
    }

    /**
     * Converts the 1-based id to a row and selects it only when it is in range and not already
     * selected. Example: id 1 selects row 0, while id 0 gives -1 and a row at or past
     * getRowCount() are both skipped.
     */
    private void checkMemTableSelection(Memory memory) {
        // check you dont have a non table selection
        int mem = memory.getId() - 1;
        if (memoryTable.getSelectedRow() != mem && mem < memoryTable.getRowCount() && mem >= 0) {
            // select this memory as it has changed 
            memoryTable.setRowSelectionInterval(mem, mem);
        }
    }

    /**
     * The selected row is turned back into a 1-based id for the model, so row 2 sends 3; with no
     * selection (-1) nothing is sent.
     */
    private void mem_table_mouse_press() {
        if (memoryModel.blockSending()) {
            return;
        }
        if (memoryTable.getSelectedRow() > -1) {
            memoryModel.sendMemSelect(memoryTable.getSelectedRow() + 1);
        }

    }
}
