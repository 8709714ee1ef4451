/*
 * Builds the OPT sync panel, where a user picks an available source and patches it into a
 * selected-source slot, switches the video standard between NTSC and PAL, resets, sets all sources
 * to 48 and locks a slot. The panel owns a SyncModel created from the message handler, plus two
 * table models over that model. The components, listeners and buttons are built lazily by the
 * first activate() call. Model events refresh single table rows and keep the video buttons in step
 * with the model, while button clicks and table selections call back into the model. activate()
 * and deactivate() toggle the model's active flag each time.
 */
package com.welvevia.zeus.common.gui.opt.sync;

import com.welvevia.gui.Activateable;
import com.welvevia.gui.button.ActionButton;
import com.welvevia.gui.button.MutexButtonPanel;
import com.welvevia.gui.button.PanelButton;
import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.util.event.EventListener;
import com.welvevia.util.event.EventType;
import com.welvevia.zeus.common.gui.button.LockButton;
import com.welvevia.zeus.common.gui.lockabletable.LockableJTable;
import com.welvevia.zeus.common.gui.opt.FlashFileView;
import com.welvevia.zeus.common.model.BaseMsgHandler;
import com.welvevia.zeus.common.model.opt.FlashFileModel;
import com.welvevia.zeus.common.model.opt.sync.SyncModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Description: This is the sync screen for the OPT screen.</p>
 */
public class SyncView
    extends JPanel
    implements Activateable {
     static ResourceBundle res =
        ResourceBundle.getBundle("com.welvevia.zeus.common.gui.opt.OptRes");

    public static final String CARDNAME = "syncCard";

    private JPanel availableSourcePanel = new JPanel();
    //add video button panel to available source panel
    private JPanel videoTypeButtonPanel = new JPanel();
    //add available source table to available source panel
    private WelveviaScrollPane availableSourceScroll = new WelveviaScrollPane();
    private LockableJTable availableSourceTable = new LockableJTable();


    private JPanel selectedSourcesPanel = new JPanel();
     //add scrollpane to selectedSourcesPanel
    private WelveviaScrollPane selectedSourceScroll = new WelveviaScrollPane();
    private LockableJTable selectedSourceTable = new LockableJTable();

    private JPanel ntscButtonPanelHolder = new JPanel();
    private JPanel buttonPanel = new JPanel();
    private ActionButton patchButton = new ActionButton();
    private ActionButton resetButton = new ActionButton();
    private ActionButton allTo48Button = new ActionButton();

    private LockButton lockButton = new LockButton();


    private FlashFileView flashFileView = new FlashFileView();

    /**
     * Set by the first init() call so that later activations neither rebuild components nor
     * register listeners twice.
     */
    private boolean init = false;

    /**
     * The closure carries the changed row as an Integer and is cast without a check, so the model
     * must send one for both update types.
     */
    private EventListener modelListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {

            if (event.equals(SyncModel.SELECTED_SOURCE_UPDATE)) {
                int row = (Integer)closure;
                selectedSourceTableChanged(row);
            }
            else if (event.equals(SyncModel.AVAILABLE_SOURCE_UPDATE)) {
                int row = (Integer)closure;
                // Only that one row is repainted before the video buttons are compared with the
                // model.
                availableSourceTableModel.fireTableRowsUpdated(row, row);
                String currentVideoType = syncModel.getCurrentVideoType();
                // The panel is reselected only when its selection differs from the model's video
                // type; a matching panel is left as it is.
                if (!currentVideoType.equals(videoButtonPanel.getSelectedButton())) {
                    videoButtonPanel.selectButton(currentVideoType);
                }
            }
        }
    };


    /**
     * Passes a selection on the NTSC/PAL panel to the model; the closure holds the name of the
     * selected button.
     */
    private EventListener videoTypeListener = new EventListener() {
        public void eventGenerated(EventType event, Object closure, Object source) {
            if (event.equals(MutexButtonPanel.BUTTON_SELECTED)) {
                videoTypeChanged((String)closure);
            }
        }
    };

    /**
     * Created with the view, but its buttons are only added by initButtons during init().
     */
    private MutexButtonPanel videoButtonPanel = new MutexButtonPanel();

    private List videoButtonList;

    private SyncModel syncModel;
    private SelectedSourceTableModel selectedSourceTableModel;
    private AvailableSourceTableModel availableSourceTableModel;
    private TitledBorder titledBorder1;
    private TitledBorder titledBorder2;

    /**
     * Builds a view with its own message handler labelled "Opt"; being private, it is reachable
     * only from inside this class.
     */
    private SyncView() {
        this(new BaseMsgHandler("Opt"));
    }


    /**
     * Only the model is created here; the table models and layout stay unset until activate() runs
     * init().
     */
    public SyncView(BaseMsgHandler msgHandler) {
        syncModel = new SyncModel(msgHandler);
    }

    private void init() {
        if (init) {
            return;
        }

        init = true;
        syncModel.addListener(modelListener);

        // set up the tables
        availableSourceTableModel = new AvailableSourceTableModel(syncModel);
        availableSourceTable.setModel(availableSourceTableModel);
        selectedSourceTableModel = new SelectedSourceTableModel(syncModel);
        selectedSourceTable.setModel(selectedSourceTableModel);

        // Layout runs after both table models are set, and the selection listeners are added after
        // the video buttons exist.
        jbInit();
        initButtons();
        initTableListeners();

        // One SymAction instance serves all four buttons and dispatches by comparing the event
        // source.
        SymAction lSymAction = new SymAction();
        patchButton.addActionListener(lSymAction);
        resetButton.addActionListener(lSymAction);
        allTo48Button.addActionListener(lSymAction);
        lockButton.addActionListener(lSymAction);
    }

    /**
     * Each activation marks the model active; only the first one also builds the view.
     */
    public void activate() {
        syncModel.setActive(true);
        init();
    }


    /**
     * Only clears the model's active flag; components and listeners stay in place for the next
     * activate().
     */
    public void deactivate() {

        syncModel.setActive(false);

    }

    /**
     * Each call adds the child components again, so this runs once, from init(). The grid puts the
     * available panel in column 0 across three rows, and the selected table, buttons and flash
     * file view in rows 0, 1 and 2 of column 1.
     */
    public void jbInit() {

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                          new Color(
                                                                              148, 145, 140)), res.getString("Available_Sources"));
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,
                                                                          new Color(
                                                                              148, 145, 140)), res.getString("Synchronisation"));

        setLayout(new GridBagLayout());

        // Available Panel.
        availableSourcePanel.setLayout(new BorderLayout(5, 5));
        availableSourcePanel.setBorder(titledBorder1);
        selectedSourcesPanel.setBorder(titledBorder2);
        // gridheight 3 lets the available panel stand beside all three right-hand rows, and
        // weights of 1.0 let it take spare space.
        add(availableSourcePanel,
            new GridBagConstraints(0, 0, 1, 3, 1.0, 1.0 , GridBagConstraints.WEST,
                                   GridBagConstraints.BOTH,
                                   new Insets(5, 5, 5, 5), 0, 0));
        availableSourceScroll.setOpaque(true);
        availableSourceTable.setBounds(0, 0, 101, 0);
        videoTypeButtonPanel.setLayout(new BorderLayout(0, 0));
        // The video type buttons sit under the table, inside the same titled panel.
        availableSourcePanel.add("South", videoTypeButtonPanel);
        availableSourcePanel.add("Center", availableSourceScroll);
        availableSourceScroll.getViewport().add(availableSourceTable);
        // available panel.

        // selected panel
        selectedSourcesPanel.setLayout(new GridBagLayout());
        add(selectedSourcesPanel,
            new GridBagConstraints(1, 0, 1, 1 , 1.0, 1.0 , GridBagConstraints.EAST,
                                   GridBagConstraints.BOTH,
                                   new Insets(5, 5, 5, 5), 0, 0));
        selectedSourceScroll.setOpaque(true);
        selectedSourcesPanel.add(selectedSourceScroll,
                                 new GridBagConstraints(0, 0, 1, 1, 1.0 , 1.0 , GridBagConstraints.CENTER,
                                                        GridBagConstraints.BOTH,
                                                        new Insets(5, 5, 5, 5), 0, 0));
        selectedSourceScroll.getViewport().add(selectedSourceTable);
        selectedSourceTable.setBounds(0, 0, 529, 0);
        ntscButtonPanelHolder.setLayout(new BorderLayout(0, 0));

        // the button panel
        buttonPanel.setLayout(new GridLayout(1, 4, 5, 0));
        add(buttonPanel,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5), 0, 0));
        // All three action buttons share the same action command; SymAction ignores it and
        // dispatches on the event source.
        patchButton.setActionCommand(res.getString("enableButton"));
        buttonPanel.add(patchButton);
        patchButton.setBackground(new Color(124, 174, 125));
        resetButton.setActionCommand(res.getString("enableButton"));
        buttonPanel.add(resetButton);
        resetButton.setBackground(new Color(124, 174, 125));
        allTo48Button.setActionCommand(res.getString("enableButton"));
        buttonPanel.add(allTo48Button);
        allTo48Button.setBackground(new Color(124, 174, 125));
        allTo48Button.setFont(new Font("Dialog", 0, 10));
        lockButton.setHorizontalAlignment(SwingConstants.LEFT);
        lockButton.setActionCommand("LOCK");
        buttonPanel.add(lockButton);
        lockButton.setBackground(new Color(187, 151, 149));

        // ipadx 158 widens the flash file view beyond its preferred width, while the SOUTHEAST
        // anchor and NONE fill keep it in the bottom-right corner.
        add(flashFileView,
            new GridBagConstraints(1, 2, 1, 1, 1.0 , 1.0 , GridBagConstraints.SOUTHEAST,
                                   GridBagConstraints.NONE,
                                   new Insets(5, 5, 5, 5), 158, 0));
        flashFileView.jbInit();
        patchButton.setText(res.getString("_html_font_face"));
        resetButton.setText(res.getString("_html_font_face1"));
        resetButton.setEnabled(true);
        allTo48Button.setText(res.getString("_html_font_face2"));
        allTo48Button.setEnabled(true);
        // The lock button starts hidden; a later row selection in the selected table calls
        // showButton depending on whether a row is selected.
        lockButton.showButton(true);
        lockButton.setVisible(false);
    }

    public void setFlashFileModel(FlashFileModel model) {
        flashFileView.setFlashFileModel(model);
    }

    private void initTableListeners() {

        // Both listeners skip events while the selection is still adjusting, such as during a
        // mouse drag, so each handler runs once per settled selection.
        availableSourceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    availableSourceTableRowSelected();
                }
            }
        });


        selectedSourceTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                if (!event.getValueIsAdjusting()) {
                    selectedSourceTableRowSelected();
                }
            }
        });

    }

    /**
     * Builds the NTSC/PAL mutex panel from a 60x30 template button, with NTSC selected until an
     * AVAILABLE_SOURCE_UPDATE reports the model's own type.
     */
    private void initButtons() {
        PanelButton templateButton = new PanelButton();

        templateButton.setPreferredSize(new Dimension(60, 30));

        videoButtonList = new ArrayList();
        videoButtonList.add("NTSC");
        videoButtonList.add("PAL");
        videoButtonPanel.initButtonPanel(
            videoButtonList, true, MutexButtonPanel.HORIZONTAL, MutexButtonPanel.CENTRE,
            templateButton);
        // The default is selected before videoTypeListener is added, so this choice is not sent to
        // the model.
        videoButtonPanel.selectButton("NTSC");
        videoButtonPanel.addListener(videoTypeListener);
        videoTypeButtonPanel.add(videoButtonPanel, BorderLayout.WEST);

    }

    class SymAction
        implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == patchButton) {
                patchButton_actionPerformed(event);
            }
            else if (object == resetButton) {
                resetButton_actionPerformed(event);
            }
            else if (object == allTo48Button) {
                allTo48Button_actionPerformed(event);
            }
            else if (object == lockButton) {
                lockButton_actionPerformed(event);
            }
        }


    }

    /**
     * A patch needs a row selected in both tables, a target row below 5 and an unlocked target;
     * otherwise the click does nothing. For example, available row 2 into selected row 1 with PAL
     * shown calls patch(2, 1, true).
     */
    void patchButton_actionPerformed(ActionEvent event) {
        int fromRow = availableSourceTable.getSelectedRow();
        int toRow = selectedSourceTable.getSelectedRow();
        if (fromRow >= 0 && toRow >= 0 && toRow < 5 &&
            !selectedSourceTableModel.isLocked(toRow, 0)) {
            // Any selection other than "PAL" counts as NTSC.
            boolean isPal = videoButtonPanel.getSelectedButton().equals("PAL");
            syncModel.patch(fromRow, toRow, isPal);
        }
    }

    void resetButton_actionPerformed(ActionEvent event) {
        syncModel.reset();
    }

    void allTo48Button_actionPerformed(ActionEvent event) {
        syncModel.setAllTo48();
    }

    void lockButton_actionPerformed(ActionEvent event) {
        // getSelectedRow gives -1 when nothing is selected, and that value is passed to the model
        // unchanged.
        int rowIndex = selectedSourceTable.getSelectedRow();
        syncModel.lockSelectedSource(rowIndex);
    }

    private void selectedSourceTableChanged(int row) {
        // Only the changed row is repainted; the video button refresh follows only when that row
        // is also the selected one.
        selectedSourceTableModel.fireTableRowsUpdated(row, row);
        // if the selected row is changed and it is the current row then update
        // ntsc button panel
        if (row == selectedSourceTable.getSelectedRow()) {
            selectNTSCButton(row);
        }

    }

    private void selectedSourceTableRowSelected() {
        int rowIndex = selectedSourceTable.getSelectedRow();
        // getSelectedRow gives -1 with no selection, so the lock button is shown only while a row
        // is selected; the patch button is rechecked after that.
        boolean showButtons = (rowIndex > -1);
        lockButton.showButton(showButtons);
        checkPatchButton();
        selectNTSCButton(rowIndex);
    }

    private void selectNTSCButton(int row) {
    }

    private void availableSourceTableRowSelected() {
        checkPatchButton();
    }

    /**
     * Enables patching only when both tables have a selection and the target row is assignable.
     * For example, selected row 5 always disables it, and selected row 2 with available row -1
     * disables it too. With no target selected, isRowAssignable(-1) is true, and the -1 check then
     * disables the button.
     */
    private void checkPatchButton() {
        int selectedTableRow = selectedSourceTable.getSelectedRow();
        int availableTableRow = availableSourceTable.getSelectedRow();

        if (!selectedSourceTableModel.isRowAssignable(selectedTableRow)) {
            patchButton.setEnabled(false);
        }
        else {
            patchButton.setEnabled((selectedTableRow > -1) &&
                                   (availableTableRow > -1));
        }
    }

    private void videoTypeChanged(String buttonName) {
        // The model receives the new type first, and the view then refreshes for the current
        // selection.
        syncModel.setVideoType(buttonName);
        selectNTSCButton(selectedSourceTable.getSelectedRow());

    }

}
