/*
 * Builds a panel that lists AWACS messages in a table, lets the user toggle which message
 * categories and history appear, and shows the full text of the selected message below the table.
 * Data flows from the console-wide AwacsModel into an AwacsTableModel, through a TableSorter, and
 * then through a chain of four AwacsTableFilter stages (error, warning, info, history), and the
 * table views the outermost stage. Each filter button's handler flips its own selection and then
 * sets the matching stage's bypass flag from the new state. Selecting a row copies column 6 into
 * the description area and writes true into column 0 of the filtered model.
 */
package com.welvevia.zeus.common.gui.awacs;

import com.welvevia.gui.oas.WelveviaScrollPane;
import com.welvevia.gui.table.HeaderListener;
import com.welvevia.gui.table.JWelveviaTable;
import com.welvevia.gui.table.SortButtonRenderer;
import com.welvevia.gui.table.TableSorter;
import com.welvevia.util.event.EventListener;
import com.welvevia.zeus.common.model.ConsoleState;
import com.welvevia.zeus.common.model.awacs.AwacsModel;
import com.welvevia.zeus.common.model.awacs.Category;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class AwacsView extends JPanel {

    public static final String CARDNAME = "awacsCard";

    /**
     * Supplies the configuration strings passed to AwacsButton.setConfig for the four filter
     * buttons.
     */
    private static ResourceBundle res = ResourceBundle.getBundle("com.welvevia.gui.button.ButtonRes");
    /**
     * Loads this package's Res bundle, which holds the no-selection message shown in the
     * description area.
     */
    private static ResourceBundle ares = ResourceBundle.getBundle("com.welvevia.zeus.common.gui.awacs.Res");

    //UI components
    /** Layout of the view */
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /** Scroll pane holding the table */
    private WelveviaScrollPane tableScrollPane = new WelveviaScrollPane();
    /** Contains label */
    private JPanel labelPanel = new JPanel();
    /** Indicates the description field */
    private JLabel lbldescription = new JLabel();
    /** Contains the description text */
    private WelveviaScrollPane descScrollPane = new WelveviaScrollPane();
    /** Description text */
    private JTextArea sdescription = new JTextArea();

    /** Main parent panel for filter controls; these use button-like controls. */
    private JPanel filterPan = new JPanel();
    /** Layout for filter button controls */
    private GridLayout gridLayout1 = new GridLayout();
    /** Button to control history viewing of messages */
    private AwacsButton historyButton;
    /** Button to control information message viewing of messages */
    private AwacsButton infoButton;
    /** Button to control warning message viewing of messages */
    private AwacsButton warnButton;
    /** Button to control error message viewing of messages */
    private AwacsButton errorButton;

    //end UI

    private AwacsModel awacsmodel;
    
    /**
     * Wraps the shared AwacsModel; it is the innermost table model and also answers
     * getHighestCategory.
     */
    private AwacsTableModel mymodel;
    
    /**
     * Sorter placed directly over mymodel, beneath every filter stage; the header listener sorts
     * through this object.
     */
    private TableSorter ts;

    /** The table (view) */
    private JWelveviaTable awacstable;
    /** Indicates whether row is selectable in the AWACS view */
    private static final boolean ALLOW_ROW_SELECTION = true;
    
    /** Contains last selected row */
    private int selectedRow;
    /** Filter for error */
    private AwacsTableFilter errortablefilter;
    /** Filter for warning */
    private AwacsTableFilter warningtablefilter;
    /** Filter for informational */
    private AwacsTableFilter infotablefilter;
    /** History filter */
    private AwacsTableFilter historytablefilter;

    /** Indicates whether history viewing is enabled */
    private boolean userHistoryOption = false;

    /**
     * @param listener listener passed to the table model
     */
    public AwacsView(EventListener listener){
        // The view shares the console-wide AwacsModel, so listeners added through addAwacsListener
        // register on the same model this table reads from.
        awacsmodel = ConsoleState.getConsoleState().getAwacsModel();
        mymodel = new AwacsTableModel(awacsmodel,listener);
        ts = new TableSorter(mymodel);

        // The table and the four buttons must exist before jbInit, which attaches filters,
        // renderers and handlers to them.
        awacstable = new JWelveviaTable();
        // Create buttons:
        historyButton = new AwacsButton();
        infoButton = new AwacsButton();
        warnButton = new AwacsButton();
        errorButton = new AwacsButton();

        jbInit();
    }

    private void jbInit() {

        // Each category filter is built from the ID of a single Category.
        AwacsCategoryFilter errorfilter = new AwacsCategoryFilter(Category.ERROR_MESSAGE.getCategoryID(),Category.ERROR_MESSAGE.getCategoryID(),1);
        AwacsCategoryFilter warningfilter = new AwacsCategoryFilter(Category.WARNING_MESSAGE.getCategoryID(),Category.WARNING_MESSAGE.getCategoryID(),1);
        AwacsCategoryFilter informationfilter = new AwacsCategoryFilter(Category.INFO_MESSAGE.getCategoryID(),Category.INFO_MESSAGE.getCategoryID(),1);

        // Each stage wraps the previous one, so rows pass the sorter, then the error, warning,
        // info and history stages in that order before reaching the table.
        this.errortablefilter = new AwacsTableFilter(ts,errorfilter,1);
        this.warningtablefilter = new AwacsTableFilter(errortablefilter,warningfilter,1);
        this.infotablefilter = new AwacsTableFilter(warningtablefilter,informationfilter,1);

        AwacsHistoryFilter historyfilter = new AwacsHistoryFilter(false);
        this.historytablefilter = new AwacsTableFilter(infotablefilter,historyfilter,7);

        // All stages start with bypass off; the error, warning and info stages are bypassed again
        // further down once their buttons are selected.
        errortablefilter.setBypass(false);
        warningtablefilter.setBypass(false);
        infotablefilter.setBypass(false);
        historytablefilter.setBypass(false);
        
        // Because the table's model is the outermost stage, selection indexes and the calls made
        // in row_valueChanged refer to that stage's rows.
        awacstable.setModel(historytablefilter);


        this.setLayout(gridBagLayout1);

        lbldescription.setText("Message Description");

		// Wrap long messages in the description box
		sdescription.setEditable(false);
        // Placeholder text that stays until the first selection event replaces it.
        sdescription.setText("message description");
		sdescription.setLineWrap(true);
		sdescription.setRows(6);
		sdescription.setWrapStyleWord(true);

        filterPan.setLayout(gridLayout1);
        // Initialize filter buttons.
        historyButton.setConfig(res.getString("View_Pending1"));
        infoButton.setConfig(res.getString("Info1"));
        warnButton.setConfig(res.getString("Warn1"));
        errorButton.setConfig(res.getString("Error1"));
        // One 60 by 60 size is used as preferred, minimum and maximum for all four buttons; the
        // history handler later restores its preferred size from this minimum.
        Dimension btnSize = new Dimension(60, 60);
        historyButton.setPreferredSize(btnSize);
        infoButton.setPreferredSize(btnSize);
        warnButton.setPreferredSize(btnSize);
        errorButton.setPreferredSize(btnSize);
        historyButton.setMinimumSize(btnSize);
        infoButton.setMinimumSize(btnSize);
        warnButton.setMinimumSize(btnSize);
        errorButton.setMinimumSize(btnSize);
        historyButton.setMaximumSize(btnSize);
        infoButton.setMaximumSize(btnSize);
        warnButton.setMaximumSize(btnSize);
        errorButton.setMaximumSize(btnSize);
        historyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                historyButton_actionPerformed(e);
            }
        });
        // The history button starts selected, matching the bypass of false already set on its
        // stage.
        historyButton.setSelected(true);
        errorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                errorButton_actionPerformed(e);
            }
        });
        warnButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                warnButton_actionPerformed(e);
            }
        });
        infoButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                infoButton_actionPerformed(e);
            }
        });

        gridLayout1.setHgap(5);
        gridLayout1.setVgap(10);
        // Category buttons start selected with their stages bypassed, the same
        // selected-means-bypassed relation their handlers keep.
        errorButton.setSelected(true);
        errortablefilter.setBypass(true);
        warnButton.setSelected(true);
        warningtablefilter.setBypass(true);
        infoButton.setSelected(true);
        infotablefilter.setBypass(true);

        // Add filter buttons to filter panel.
        filterPan.add(errorButton, null);
        filterPan.add(warnButton, null);
        filterPan.add(infoButton, null);
        filterPan.add(historyButton, null);

        tableScrollPane.getViewport().add(awacstable);

        // String cells and Category cells get renderers by column class, while column 0 gets an
        // explicit renderer that takes its place.
        awacstable.setDefaultRenderer(String.class,
                                       new AwacsStringRenderer());

        // Renderer showing whether a message has been read
        awacstable.getColumnModel().getColumn(0).setCellRenderer(new AwacsReadCellRenderer());
        awacstable.getColumnModel().getColumn(0).setPreferredWidth(90);



        awacstable.setDefaultRenderer(Category.class,
                                      new AwacsCategoryRenderer());

        TableColumnModel tblcmodel = awacstable.getColumnModel();
        SortButtonRenderer renderer = new SortButtonRenderer();
        int nbrCol = tblcmodel.getColumnCount();
        // Every column shares one SortButtonRenderer so the HeaderListener can both update the
        // header look and sort ts from header clicks.
        for (int i = 0; i < nbrCol; i++) {
            tblcmodel.getColumn(i).setHeaderRenderer(renderer);
        }

        JTableHeader header = awacstable.getTableHeader();
        header.addMouseListener(new HeaderListener(header, renderer, ts));

        // Enable single row selection for user to easily view the full text for the message
        // related to the selected row. This requires the JTextArea for viewing full messages.
    	awacstable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	// With single selection, the minimum selection index is the only selected row.
    	ListSelectionModel rowSM = awacstable.getSelectionModel();
    	rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				row_valueChanged(e);
		   	}
		});

        /**
         * Add permanent components below
         */
        this.add(filterPan, new GridBagConstraints(0, 0, 1, 1, 0.0,
                                                   0.0, GridBagConstraints.WEST,
                                                   GridBagConstraints.NONE,
                                                   new Insets(5, 5, 5, 0), 0,
                                                   0));
        // The table gets weighty 1.0 and the description pane 0.25, so spare height splits 4 to 1:
        // of 100 spare pixels the table gains 80 and the description 20, while the filter row and
        // label keep their preferred height.
        this.add(tableScrollPane,
                 new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));

  
        this.add(labelPanel,
                 new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(0, 0, 0, 0), 0, 0));

        labelPanel.add(lbldescription, null);
        this.add(descScrollPane,
                 new GridBagConstraints(0, 3, 1, 1, 1.0, 0.25,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));

        descScrollPane.getViewport().add(sdescription, null);
    }

    /**
     * The handler flips the selection itself. Selected turns the history stage's bypass off and
     * sets the user history option false; deselected reapplies the View_Pending1 config, bypasses
     * the stage and sets the option true.
     */
    void historyButton_actionPerformed(ActionEvent e) {
        historyButton.setSelected(!historyButton.isSelected());
        if (historyButton.isSelected()) {
            historytablefilter.setBypass(false);
            setUserHistoryOption(false);
        } else {
            historyButton.setConfig(res.getString("View_Pending1"));
            historytablefilter.setBypass(true);
            setUserHistoryOption(true);
        }
        // Pins the preferred size back to the button's minimum size after the config may have been
        // reapplied.
        historyButton.setPreferredSize(historyButton.getMinimumSize());

    }

    /**
     * Selected means this stage is bypassed; the warn and info handlers keep the same rule for
     * their stages.
     */
    void errorButton_actionPerformed(ActionEvent e) {
        errorButton.setSelected(!errorButton.isSelected());
        errortablefilter.setBypass(errorButton.isSelected());
    }

    void warnButton_actionPerformed(ActionEvent e) {
        warnButton.setSelected(!warnButton.isSelected());
        warningtablefilter.setBypass(warnButton.isSelected());
    }

    void infoButton_actionPerformed(ActionEvent e) {
        infoButton.setSelected(!infoButton.isSelected());
        infotablefilter.setBypass(infoButton.isSelected());
    }

    /**
     * True only while the history button is deselected; the history handler sets it back to false
     * on reselection.
     */
    boolean getUserHistoryOption() {
        return userHistoryOption;
    }

    void setUserHistoryOption(boolean option) {
        userHistoryOption = option;
    }

    /**
     * Registers on the shared console model, not on this view's table model.
     */
    public void addAwacsListener(EventListener listener) {
        awacsmodel.addListener(listener);
    }

    /**
     * Delegates to the table model built over the shared AwacsModel.
     */
    public Category getHighestCategory() {
        return mymodel.getHighestCategory();
    }

    /**
     * Shows the description of the selected row and marks it as read.
     */
    void row_valueChanged(ListSelectionEvent e) {
        // Skips intermediate events while the selection is still changing, so the description and
        // read flag update once per final selection.
        if (e.getValueIsAdjusting()) { return; }
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        // An empty selection shows the bundle's no-selection text and leaves selectedRow at its
        // last value.
        if (lsm.isSelectionEmpty()){
            sdescription.setText(ares.getString("No_row_is_selected_"));
        } else {
            selectedRow = lsm.getMinSelectionIndex();
            // Column 6 of the filtered row is cast to String and shown with word wrapping; the
            // same row's column 0 is then set true to mark it read.
            sdescription.setText((String)((AwacsTableFilter) awacstable.getModel()).getValueAt(selectedRow,6));
            ((AwacsTableFilter) awacstable.getModel()).setValueAt(new Boolean(true),selectedRow,0);	  	  
        }
        
        
    }
}
